/* Stand-in for the Spigot API 1.20.4 type of the same name, which can't be had here: only what the plugin and the stand-in server call. */
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Entity extends CommandSender {
    UUID getUniqueId();

    Location getLocation();

    World getWorld();

    EntityType getType();

    void remove();

    void setInvulnerable(boolean flag);

    void setGravity(boolean gravity);

    void setCustomName(String name);

    String getCustomName();

    void setCustomNameVisible(boolean flag);
}
