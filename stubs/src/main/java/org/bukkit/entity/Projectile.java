// Stand-in for the server API: only what the plug-in calls, not the real API.
package org.bukkit.entity;

public interface Projectile extends Entity {
    Entity getShooter();
}
