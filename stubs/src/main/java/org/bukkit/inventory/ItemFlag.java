/* Stand-in for the Spigot API 1.20.4 type of the same name, which can't be had here: only what the plugin and the stand-in server call. */
package org.bukkit.inventory;

public enum ItemFlag {
    HIDE_ENCHANTS
}
