// Stand-in for the Bukkit server API: the mouse button of a click in a view.
package org.bukkit.event.inventory;

public enum ClickType {
    /**
     * Bukkit has more kinds, such as SHIFT_LEFT and MIDDLE.
     */
    LEFT, RIGHT;

    public boolean isLeftClick() {
        return this == LEFT;
    }

    public boolean isRightClick() {
        return this == RIGHT;
    }
}
