/*
 * Keeps per-player friend lists in the plugin config, keyed by UUID, and cancels damage a player
 * deals to a friend, whether by direct hit or by a projectile they shot. The commands write the
 * config entries that the damage handler reads. Each friend entry sits at
 * friends.<attacker>.ally.<target> and holds "enabled" or "disabled". A per-player boolean at
 * friends.<uuid>.disable-message controls the warning chat message. The config is saved after each
 * change.
 */
package uk.co.prisalin.mefriend;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

    @Override
    public void onEnable() {
        System.out.println("Friends Logger: Enabled");

        PluginManager pm = getServer().getPluginManager();
        // The plugin registers itself as the listener, so the two @EventHandler methods below only
        // receive events once this has run.
        pm.registerEvents(this, this);
    }
    @Override
    public void onDisable() {
        System.out.println("Friends Logger: Disabled");

    }
    public void onReload(){
    }
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e){
        String pUUID = e.getPlayer().getUniqueId().toString();
        // Registers a default value at the joining player's own ally path and then writes the
        // config to disk.
        getConfig().addDefault("friends."+ pUUID + ".ally", pUUID);
        saveConfig();
    }
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        if(!(sender instanceof Player)){
            sender.sendMessage("Only players can have friends!");
            return true;
        }
        // Stores the player's choice to mute or unmute the "You are friends" warning that the
        // damage handler sends.
        if(cmd.getName().equalsIgnoreCase("friendwarn")){
            if (args.length == 1) {
                String toggle = args[0];
                if (toggle.equalsIgnoreCase("disable")) {
                    // Only players get this far, so the cast is safe.
                    Player p = (Player) sender;
                    getConfig().set("friends." + p.getUniqueId() + ".disable-message", true);
                    saveConfig();
                    sender.sendMessage("Are you sure you want to do this? Of course you do why else would you have done the command...");
                    return true;
                }else if(toggle.equalsIgnoreCase("enable")){
                    Player p = (Player) sender;
                    getConfig().set("friends." + p.getUniqueId() + ".disable-message", false);
                    saveConfig();
                    sender.sendMessage("Can you hear me? Because you should if this is enabled.");
                    return true;
                }
                    // Reached when exactly one argument was given but it was neither "disable" nor
                    // "enabled" (case-insensitive).
                    sender.sendMessage("Sorry what did you say? I must be going death...");
                    return true;
            }else{
                sender.sendMessage("So do you want to disable or enable these messages?");
                return true;
            }
        }
        if(cmd.getName().equalsIgnoreCase("friend")){
            Player player = (Player) sender;
            if (args.length == 1) {
                String friend = args[0];
                // The friend's UUID can only be read from a live Player object, so a name that
                // does not match an online player is refused rather than stored.
                final Boolean online = getServer().getPlayer(friend) != null && getServer().getPlayer(friend).isOnline();
                if(online){
                    Player friendPlayer = getServer().getPlayer(friend);
                    String friendUuid = friendPlayer.getUniqueId().toString();
                    // Friendship is one-way: only the sender's section changes. For example, if A
                    // runs /friend B, then friends.A.ally.B becomes "enabled". A's hits on B are
                    // then cancelled, but B's hits on A look up friends.B.ally.A, find null, and
                    // still land.
                    getConfig().set("friends." + player.getUniqueId().toString() + ".ally." + friendUuid, "enabled");
                    saveConfig();
                    return true;
                }else{
                    sender.sendMessage("The player is not online. Unable to get UUID");
                    return true;
                }
            }else {
                sender.sendMessage("Who are you trying to add as a friend?");
                return true;
            }
        }
        if(cmd.getName().equalsIgnoreCase("unfriend")){
            Player player = (Player) sender;
            if (args.length == 1) {
                String friend = args[0];
                final Boolean online = getServer().getPlayer(friend) != null && getServer().getPlayer(friend).isOnline();
                if(online){
                    Player friendPlayer = getServer().getPlayer(friend);
                    String friendUuid = friendPlayer.getUniqueId().toString();
                    // getString returns null when the entry was never created, so the null check
                    // must come first to avoid calling equalsIgnoreCase on null.
                    String ConfigCheck = getConfig().getString("friends." + player.getUniqueId().toString() + ".ally." + friendUuid);
                    if(ConfigCheck != null && ConfigCheck.equalsIgnoreCase("enabled")) {
                        // The entry is set to "disabled" rather than removed. The damage handler
                        // finds it non-null but not "enabled", so damage goes through again.
                        getConfig().set("friends." + player.getUniqueId().toString() + ".ally." + friendUuid, "disabled");
                        saveConfig();
                    }else{
                        sender.sendMessage("This player is already not a friend!");
                    }
                    return true;
                }else{
                    sender.sendMessage("The player is not online. Unable to get UUID");
                    return true;
                }
            }else {
                sender.sendMessage("Who are you trying to remove as a friend?");
                return true;
            }
        }
        // Returning false for any other command lets Bukkit show that command's usage message.
        return false;
    }
    @EventHandler
    public void PvP(EntityDamageByEntityEvent event) {
        // The target may be any entity. It only matches an ally entry if its UUID was stored, and
        // /friend stores only online players' UUIDs.
        Entity p = event.getEntity();
        Entity offense = event.getDamager();
        if(offense instanceof Player) {
            Player Attacker = (Player) event.getDamager();
            // The entry is looked up twice: the first lookup guards against a missing key, which
            // returns null.
            if (getConfig().getString("friends." + Attacker.getUniqueId().toString() + ".ally." + p.getUniqueId().toString()) != null){
                if (getConfig().getString("friends." + Attacker.getUniqueId().toString() + ".ally." + p.getUniqueId().toString()).equalsIgnoreCase("enabled")) {
                    event.setCancelled(true);
                    // getBoolean gives false when the key was never set, so the warning is sent
                    // unless the player ran /friendwarn disable.
                    if (!getConfig().getBoolean("friends."+ Attacker.getUniqueId() + ".disable-message")) {
                        Attacker.sendMessage(ChatColor.DARK_AQUA + ("You are friends with that player!"));
                    }
                }
            }
        }else if (event.getDamager() instanceof Projectile) {
            // For projectiles, the shooter counts as the attacker, so arrows and other projectiles
            // from a player follow the same friend rule as direct hits. Projectiles from
            // non-player shooters are ignored.
            Projectile arrow = (Projectile) offense;
            if (arrow.getShooter() instanceof Player) {
                Player BowMan = (Player) arrow.getShooter();
                if (getConfig().getString("friends." + BowMan.getUniqueId().toString() + ".ally." + p.getUniqueId().toString()) != null) {
                    if (getConfig().getString("friends." + BowMan.getUniqueId().toString() + ".ally." + p.getUniqueId().toString()).equalsIgnoreCase("enabled")) {
                        event.setCancelled(true);
                        if (!getConfig().getBoolean("friends." + BowMan.getUniqueId() + ".disable-message")) {
                            BowMan.sendMessage(ChatColor.DARK_AQUA + ("You are friends with that player!"));
                        }
                    }
                }
            }
        }
    }
}
