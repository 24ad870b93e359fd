package app.task.model;

import i.g.b.d;

public final class Category {
    @g.f.c.b0.c("id")
    public int id;
    @g.f.c.b0.c("name")
    public String name = "";
    @g.f.c.b0.c("description")
    public String description = "";

    public final String getDescription() {
        return this.description;
    }

    public final String getName() {
        return this.name;
    }

    @Override
    public boolean equals(Object obj) {
        // Any non-Category falls back to Object identity, which is false.
        if (!(obj instanceof Category)) {
            return super.equals(obj);
        }
        Category category = (Category) obj;
        return this.id == category.id && d.a((Object) this.name, (Object) category.name) &&
                d.a((Object) this.description, (Object) category.description);
    }

    @Override
    public int hashCode() {
        // id, name and description feed both equals and hashCode. A null name or description makes
        // hashCode throw.
        return (((this.id * 31) + this.name.hashCode()) * 31) + this.description.hashCode();
    }
}
