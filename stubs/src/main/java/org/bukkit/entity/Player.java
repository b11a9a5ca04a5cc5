// Stand-in for the server API: only what the plug-in calls, not the real API.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends Entity, CommandSender {
    boolean isOnline();
}
