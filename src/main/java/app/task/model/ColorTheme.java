package app.task.model;

import i.g.b.d;

public final class ColorTheme {
    @g.f.c.b0.c("name")
    public String name = "";
    @g.f.c.b0.c("work_color")
    public String workColor = "";
    @g.f.c.b0.c("task_color")
    public String taskColor = "";

    @Override
    public boolean equals(Object obj) {
        // Any non-ColorTheme falls back to Object identity, which is false.
        if (!(obj instanceof ColorTheme)) {
            return super.equals(obj);
        }
        ColorTheme colorTheme = (ColorTheme) obj;
        return d.a((Object) this.name, (Object) colorTheme.name) && d.a((Object) this.workColor, (Object) colorTheme.workColor)
                && d.a((Object) this.taskColor, (Object) colorTheme.taskColor);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals. All three strings must be non-null, or hashCode
        // throws.
        return (((this.name.hashCode() * 31) + this.workColor.hashCode()) * 31) + this.taskColor.hashCode();
    }
}
