// Stand-in for the Bukkit server API, which no registry serves: a plain replacement written from the plug-in's callers.
package org.bukkit;

/** The few materials that the default menus use, each with its legacy numeric id. */
public enum Material {
    AIR(0), STONE(1), BEDROCK(7), WOOL(35), TNT(46), STAINED_CLAY(159), DIAMOND_SWORD(276), COMPASS(345), BED(355);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The material of exactly this name, or null. */
    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }

    /** The material of this legacy id, or null. */
    public static Material getMaterial(int id) {
        for (Material material : values()) {
            if (material.id == id) {
                return material;
            }
        }
        return null;
    }
}
