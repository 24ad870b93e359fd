/*
 * Holds a category read by Gson from the JSON keys id, name and description, with value equality
 * over all three fields so that equal categories also hash alike.
 */
package app.task.model;

import kotlin.jvm.internal.Intrinsics;

public final class Category {
    @com.google.gson.annotations.SerializedName("id")
    public int id;
    @com.google.gson.annotations.SerializedName("name")
    public String name = "";
    @com.google.gson.annotations.SerializedName("description")
    public String description = "";

    public final String getDescription() {
        return this.description;
    }

    public final String getName() {
        return this.name;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Category)) {
            // For any other type, including null, this falls back to Object identity, which yields
            // false because obj cannot be this.
            return super.equals(obj);
        }
        Category category = (Category) obj;
        return this.id == category.id && Intrinsics.areEqual(this.name, category.name) &&
                Intrinsics.areEqual(this.description, category.description);
    }

    @Override
    public int hashCode() {
        // Example: id 1 with empty name and description gives (1*31+0)*31+0 = 961.
        return (((this.id * 31) + this.name.hashCode()) * 31) + this.description.hashCode();
    }
}
