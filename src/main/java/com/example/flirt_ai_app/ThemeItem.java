/*
 * Immutable value holder for one theme's display data, with equality, hashing and text form all
 * based on the seven fields.
 */
package com.example.flirt_ai_app;

public final class ThemeItem {
    public final String id;
    public final String name;
    public final String icon;
    public final String description;
    public final String primaryColor;
    public final String secondaryColor;
    public final boolean hasEmoji;

    public ThemeItem(String id, String name, String icon, String description, String primaryColor, String secondaryColor, boolean hasEmoji) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.description = description;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.hasEmoji = hasEmoji;
    }

    /**
     * Equal only when every string field matches by String.equals and hasEmoji is the same.
     */
    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ThemeItem) {
                ThemeItem other = (ThemeItem) o;
                if (id.equals(other.id) && name.equals(other.name) && icon.equals(other.icon) && description.equals(other.description) && primaryColor.equals(other.primaryColor)
                        && secondaryColor.equals(other.secondaryColor) && hasEmoji == other.hasEmoji) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        // Produces ThemeItem(id=..., name=..., ...) with the fields in declaration order.
        StringBuilder builder = new StringBuilder("ThemeItem(id=").append(id).append(", name=").append(name).append(", icon=");
        builder.append(icon).append(", description=").append(description).append(", primaryColor=");
        builder.append(primaryColor).append(", secondaryColor=").append(secondaryColor).append(", hasEmoji=");
        return builder.append(hasEmoji).append(")").toString();
    }

    @Override
    public final int hashCode() {
        // Each step multiplies the running total by 31 before adding the next field's hash; e.g.
        // with id hash 1 and name hash 2 the first two steps give 31, then (2 + 31) * 31 = 1023.
        int hash = id.hashCode() * 31;
        int hash1 = (name.hashCode() + hash) * 31;
        int hash2 = (icon.hashCode() + hash1) * 31;
        int hash3 = (description.hashCode() + hash2) * 31;
        int hash4 = (primaryColor.hashCode() + hash3) * 31;
        int hash5 = (secondaryColor.hashCode() + hash4) * 31;
        // The last field's hash is added without the multiply; int overflow simply wraps.
        return Boolean.hashCode(hasEmoji) + hash5;
    }
}
