/*
 * Holds one work row as mutable public fields, built empty with defaults and filled through the
 * fields or the setters. copy() duplicates all thirteen fields. equals and hashCode read every
 * field except important, so two entities that differ only in importance count as equal and hash
 * the same. Progress, task count, sequence and importance are plain stored numbers; nothing here
 * derives them from other data.
 */
package app.data.entity;

import android.graphics.Color;

import java.util.Objects;

/**
 * Mutable work item with progress, flag and default-list state. Fields are public, and the setters
 * validate nothing.
 */
public final class WorkEntity {


    public int id;

    public String title = "";
    public String description = "";
    /**
     * Has no initializer, so it starts at 0 by the Java default for int fields.
     */
    public int progress;

    public int color = Color.BLACK;
    public long startTime = 0L;
    public long endTime = 0L;
    public boolean completed = false;
    public boolean flagged = false;
    /**
     * Only stored and set through setTaskCount; nothing in this class counts tasks to keep it
     * current.
     */
    public int taskCount = 0;
    /**
     * Stored in column important.
     */
    public int important = 0;
    public int sequence = 0;
    /**
     * The only default-list state; it is false for a new entity and changes only through
     * setDefaultList or direct assignment.
     */
    public boolean defaultList = false;

    public WorkEntity() {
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

    public int getProgress() {
        return this.progress;
    }

    public void setProgress(int pStatus) {
        this.progress = pStatus;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isFlagged() {
        return this.flagged;
    }

    public void setFlagged(boolean flag) {
        this.flagged = flag;
    }

    public int getColor() {
        return this.color;
    }


    public void setColor(int color) {
        this.color = color;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setDefaultList(boolean defaultList) {
        this.defaultList = defaultList;
    }

    public boolean isDefaultList() {
        return this.defaultList;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }

    public int getImportant() {
        return this.important;
    }


    /**
     * Copies important as well, so a copy equals its source under equals below. Strings are
     * shared, which is harmless because they are immutable, while the primitives are independent
     * afterwards.
     */
    public WorkEntity copy() {
        WorkEntity copy = new WorkEntity();
        copy.id = this.id;
        copy.title = this.title;
        copy.description = this.description;
        copy.progress = this.progress;
        copy.startTime = this.startTime;
        copy.endTime = this.endTime;
        copy.color = this.color;
        copy.completed = this.completed;
        copy.flagged = this.flagged;
        copy.taskCount = this.taskCount;
        copy.important = this.important;
        copy.sequence = this.sequence;
        copy.defaultList = this.defaultList;
        return copy;
    }


    @Override
    public boolean equals(Object object) {
        if(object instanceof WorkEntity) {
            // Compares twelve fields and leaves out important, so changing only important on a
            // copy does not make it unequal to its source.
            return this.id == ((WorkEntity) object).id
                    && Objects.equals(this.title, ((WorkEntity) object).title)
                    && Objects.equals(this.description, ((WorkEntity) object).description)
                    && this.progress == ((WorkEntity) object).progress
                    && this.startTime == ((WorkEntity) object).startTime
                    && this.endTime == ((WorkEntity) object).endTime
                    && this.color == ((WorkEntity) object).color
                    && this.completed == ((WorkEntity) object).completed
                    && this.flagged == ((WorkEntity) object).flagged
                    && this.taskCount ==((WorkEntity) object).taskCount
                    && this.sequence ==((WorkEntity) object).sequence
                    && this.defaultList == ((WorkEntity) object).defaultList;
        }
        // Any argument that is not a WorkEntity, including null, reaches Object.equals and gets
        // false because it cannot be this instance.
        return super.equals(object);
    }

    @Override
    public int hashCode() {
        // Reads the same twelve fields as equals, so equal objects always get equal hashes. Title
        // and description must be non-null or String.hashCode throws. Example: flipping flagged
        // from false to true changes its Boolean term from 1237 to 1231, and three multiplications
        // by 31 follow, so the result shifts by -6 × 29791 = -178746, wrapping on overflow.
        int result = Integer.valueOf(this.id).hashCode();
        result = result * 31 + this.title.hashCode();
        result = result * 31 + this.description.hashCode();
        result = result * 31 + this.progress;
        result = result * 31 + Long.valueOf(this.startTime).hashCode();
        result = result * 31 + Long.valueOf(this.endTime).hashCode();
        result = result * 31 + this.color;
        result = result * 31 + Boolean.valueOf(this.completed).hashCode();
        result = result * 31 + Boolean.valueOf(this.flagged).hashCode();
        result = result * 31 + this.taskCount;
        result = result * 31 + this.sequence;
        result = result * 31 + Boolean.valueOf(this.defaultList).hashCode();
        return result;
    }

}
