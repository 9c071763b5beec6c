/* Stand-in for the Spigot API 1.20.4 type of the same name, which can't be had here: only what the plugin and the stand-in server call. */
package org.bukkit.block.data.type;

import org.bukkit.block.data.Directional;

public interface Chest extends Directional {
    Type getType();

    void setType(Type type);

    enum Type {
        SINGLE, LEFT, RIGHT
    }
}
