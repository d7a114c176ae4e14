// Stand-in for the Bukkit server API: the item types the plug-in shows.
package org.bukkit;

public enum Material {
    AIR, ANVIL, ARROW, GRAY_STAINED_GLASS_PANE, NAME_TAG, OAK_BUTTON, PAPER, WITHER_SKELETON_SKULL;

    /** The type of that name, or null when this server has none. */
    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}
