// Stand-in for the server API: only what the plug-in calls, not the real API.
package org.bukkit.event;

public interface Listener {
}
