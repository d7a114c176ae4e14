// Stand-in for the Bukkit server API: a server-list icon that was loaded.
package org.bukkit.util;

import java.awt.image.BufferedImage;

public class CachedServerIcon {

    private final BufferedImage image;

    public CachedServerIcon(BufferedImage image) {
        this.image = image;
    }
}
