/*
 * Mutable task record with a field-by-field copy and value equality over id, title, count and
 * showCount.
 */
package app.task.model;

import kotlin.jvm.internal.Intrinsics;

public final class TaskModel {
    public int id;
    public int count;
    public boolean showCount;
    public String title = "";

    public final TaskModel copy() {
        TaskModel taskModel = new TaskModel();
        taskModel.id = this.id;
        // The copy shares this title string. Strings are immutable, so a later reassignment on
        // either object leaves the other unchanged.
        taskModel.title = this.title;
        taskModel.count = this.count;
        taskModel.showCount = this.showCount;
        return taskModel;
    }

    public final int getCount() {
        return this.count;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TaskModel)) {
            return super.equals(obj);
        }
        TaskModel other = (TaskModel) obj;
        return this.id == other.id && Intrinsics.areEqual((Object) this.title, (Object) other.title) &&
                this.count == other.count && this.showCount == other.showCount;
    }

    @Override
    public int hashCode() {
        // Boolean hashes are 1231 for true and 1237 for false. Example: id 0, empty title, count 2
        // and false give 31*2+1237 = 1299.
        return (31 * ((31 * ((31 * this.id) + this.title.hashCode())) + this.count))
                + Boolean.valueOf(this.showCount).hashCode();
    }
}
