/*
 * Holds a named color theme read by Gson from name, work_color and task_color, compared and hashed
 * by all three strings.
 */
package app.task.model;

import kotlin.jvm.internal.Intrinsics;

public final class ColorTheme {
    @com.google.gson.annotations.SerializedName("name")
    public String name = "";
    @com.google.gson.annotations.SerializedName("work_color")
    public String workColor = "";
    @com.google.gson.annotations.SerializedName("task_color")
    public String taskColor = "";

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ColorTheme)) {
            return super.equals(obj);
        }
        ColorTheme colorTheme = (ColorTheme) obj;
        return Intrinsics.areEqual(this.name, colorTheme.name) && Intrinsics.areEqual(this.workColor, colorTheme.workColor)
                && Intrinsics.areEqual(this.taskColor, colorTheme.taskColor);
    }

    @Override
    public int hashCode() {
        // Each field starts as an empty string, whose hash is 0, so a default theme hashes to 0.
        // The order name, workColor, taskColor fixes how each field is weighted.
        return (((this.name.hashCode() * 31) + this.workColor.hashCode()) * 31) + this.taskColor.hashCode();
    }
}
