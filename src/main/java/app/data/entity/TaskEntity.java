/*
 * Holds one task row as mutable public fields whose defaults give empty text, zero times, black
 * color and not completed. copy() duplicates every field, and equals and hashCode both read every
 * field, so a copy equals its source until either one is changed.
 */
package app.data.entity;

import android.graphics.Color;

import java.util.Objects;

public final class TaskEntity {

    public int id;

    public String title = "";
    public String description = "";


    public long startTime = 0L;
    public long endTime = 0L;

    public int color = Color.BLACK;
    public boolean completed = false;
    public int order = 0;
    public int workId = 0;

    public TaskEntity() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getColor() {
        return color;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    /**
     * Strings are shared with the source rather than duplicated, which is harmless because String
     * is immutable; every other field is a primitive, so later edits to either object leave the
     * other unchanged.
     */
    public TaskEntity copy() {
        TaskEntity entity = new TaskEntity();
        entity.id = this.id;
        entity.title = this.title;
        entity.description = this.description;
        entity.startTime = this.startTime;
        entity.endTime = this.endTime;
        entity.color = this.color;
        entity.completed = this.completed;
        entity.order = this.order;
        entity.workId = this.workId;
        return entity;
    }

    @Override
    public boolean equals(Object object) {
        if(object instanceof TaskEntity) {
            return this.id ==((TaskEntity) object).id
                    && Objects.equals(this.title, ((TaskEntity) object).title)
                    && Objects.equals(this.description, ((TaskEntity) object).description)
                    && this.startTime ==((TaskEntity) object).startTime
                    && this.endTime ==((TaskEntity) object).endTime
                    && this.color ==((TaskEntity) object).color
                    && this.completed ==((TaskEntity) object).completed
                    && this.order ==((TaskEntity) object).order
                    && this.workId ==((TaskEntity) object).workId;
        }
        // Any argument that is not a TaskEntity, including null, reaches Object.equals, which
        // returns false because it cannot be this instance.
        return super.equals(object);
    }

    @Override
    public int hashCode() {
        // Mixes every field with the multiplier 31. Title and description must be non-null here,
        // unlike in equals, or String.hashCode throws NullPointerException. The completed term
        // adds 1231 for true and 1237 for false.
        int result = Integer.valueOf(this.id).hashCode();
        result = result * 31 + this.title.hashCode();
        result = result * 31 + this.description.hashCode();
        result = result * 31 + this.color;
        result = result * 31 + Long.valueOf(this.startTime).hashCode();
        result = result * 31 + Long.valueOf(this.endTime).hashCode();
        result = result * 31 + Boolean.valueOf(this.completed).hashCode();
        result = result * 31 + this.workId;
        result = result * 31 + this.order;
        return result;
    }

}
