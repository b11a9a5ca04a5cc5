/*
 * Keeps a friend list for each player in the plugin config and cancels damage that a player deals
 * to anyone on it, whether by hand or by a projectile they shot. Entries are stored at
 * friends.<owner UUID>.ally.<target UUID> as enabled or disabled, and
 * friends.<UUID>.disable-message is a boolean. The three commands write these keys and save at
 * once, and the damage listener only reads them.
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

/**
 * Acts as both plugin and listener, so the same instance is passed twice when events are
 * registered.
 */
public class Main extends JavaPlugin implements Listener {


    public void onEnable() {
        System.out.println("Friends Logger: Enabled");
        // The position in which the event is registered / listened to.
        PluginManager pm = getServer().getPluginManager();
        // The setup for following events, listen for events in this class.
        pm.registerEvents(this, this);


    }

    public void onDisable() {
        System.out.println("Friends Logger: Disabled");
    }

    public void onReload() {

    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e){

        // Each join registers a config default keyed by the player's own UUID, then saves the
        // config file.
        String pUUID = e.getPlayer().getUniqueId().toString();
        getConfig().addDefault("friends." + pUUID + ".ally", pUUID );
        saveConfig();


    }




    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        // Console and command blocks are refused first, because every branch below reads the
        // sender's UUID.
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.GOLD + ">> " + ChatColor.RED + "Only players can use this command!");
            return true;
        }
        Player player = (Player) sender;
        // Needs exactly one argument, compared case-insensitively; any other word or argument
        // count only prints help.
        if (cmd.getName().equalsIgnoreCase("friendwarn")) {
            if (args.length == 1) {
                String toggle = args[0];

                if (toggle.equalsIgnoreCase("disable")) {
                    // When true, the damage listener sends no refusal message to this player, but
                    // the attack is still cancelled.
                    getConfig().set("friends." + player.getUniqueId() + ".disable-message", true);
                    saveConfig();
                    sender.sendMessage(ChatColor.GOLD + ">> " + ChatColor.GRAY + "Friend Notifications " + ChatColor.DARK_RED + "Disabled");
                    return true;
                } else if (toggle.equalsIgnoreCase("enable")) {
                    getConfig().set("friends." + player.getUniqueId() + ".disable-message", false);
                    saveConfig();
                    sender.sendMessage(ChatColor.GOLD + ">> " + ChatColor.GRAY + "Friend Notifications " + ChatColor.GREEN + "Enabled");
                    return true;
                } else {
                    sender.sendMessage(ChatColor.GOLD + ">> " + ChatColor.GRAY + "Use Enable or Disable ");
                    return true;
                }


            } else {

                sender.sendMessage(ChatColor.RED + "Use As: " + "/friendwarn enable / disable");
                return true;
            }


        }


        if (cmd.getName().equalsIgnoreCase("friend")) {
            if (args.length == 1) {
                String friend = args[0];

                if(friend == null){
                    player.sendMessage(ChatColor.GOLD + ">> " + ChatColor.RED + "Player Is Not Online!");
                    return true;
                }

                // The friend must be online, because the UUID comes from the live player object.
                if (getServer().getPlayer(friend) != null && getServer().getPlayer(friend).isOnline()) {


                    Player friendPlayer = getServer().getPlayer(friend);
                    String friendUuid = friendPlayer.getUniqueId().toString();

                    // Writes only to the sender's own list, so the friend gains no entry for the
                    // sender. Adding the same player again rewrites the same value, and no
                    // confirmation is sent.
                    getConfig().set("friends." + player.getUniqueId().toString() + "." + "ally" + "." + friendUuid, "enabled");
                    saveConfig();
                    return true;


                } else {

                    sender.sendMessage("The player is not online. Unable to get UUID");
                    return true;

                }


            } else {
                sender.sendMessage(ChatColor.RED + "Usage: /friend <player>");

                return true;
            }

        }


        if (cmd.getName().equalsIgnoreCase("unfriend")) {
            if (args.length == 1) {
                String friend = args[0];


                if (getServer().getPlayer(friend) != null && getServer().getPlayer(friend).isOnline()) {


                    Player friendPlayer = getServer().getPlayer(friend);
                    String friendUuid = friendPlayer.getUniqueId().toString();

                    // getString yields null when this pair has no entry.
                    String ConfigCheck = getConfig().getString("friends." + player.getUniqueId().toString() + "." + "ally" + "." + friendUuid);


                    if (ConfigCheck != null && ConfigCheck.equalsIgnoreCase("enabled")) {
                        // The entry is marked disabled rather than removed. The damage listener
                        // treats disabled like a missing entry, and a later /friend sets it back
                        // to enabled.
                        getConfig().set("friends." + player.getUniqueId().toString() + "." + "ally" + "." + friendUuid, "disabled");
                        saveConfig();
                    } else {

                        // Reached both when no entry exists and when the entry already reads
                        // disabled.
                        sender.sendMessage("This player is already not a friend!");
                    }

                    return true;


                } else {

                    sender.sendMessage("The player is not online. Unable to get UUID");
                    return true;

                }


            } else {
                sender.sendMessage(ChatColor.RED + "Usage: /unfriend <player>");

                return true;
            }
        }
        // Returning false for any other command name lets Bukkit print its usage text; the three
        // handled commands always return true.
        return false;
    }

    @EventHandler
    public void PvP(EntityDamageByEntityEvent event) {
        //This event here below is using entity to prep for both living creatures and players

        Entity p = event.getEntity();
        // The damaged entity may be any entity, and its UUID is the one looked up.
        Entity offense = event.getDamager();


        if (offense instanceof Player) {
            Player Attacker = (Player) event.getDamager();
            // Protection is one-way. If A ran /friend B, then friends.A.ally.B reads enabled and
            // A's hit on B is cancelled, while B's hit on A finds null and goes through.
            String ConfigCheck = getConfig().getString("friends." + Attacker.getUniqueId().toString() + "." + "ally" + "." + p.getUniqueId().toString());
            if (ConfigCheck != null) {
                if (getConfig().getString("friends." + Attacker.getUniqueId().toString() + "." + "ally" + "." + p.getUniqueId().toString()).equalsIgnoreCase("enabled")) {
                    event.setCancelled(true);
                    // getBoolean gives false for a missing key, so the message shows until the
                    // attacker runs /friendwarn disable.
                    if(getConfig().getBoolean("friends." + Attacker.getUniqueId() + "." + "disable-message") != true){
                        Attacker.sendMessage(ChatColor.GRAY + "You cannot attack friends!");

                    }
                }
            }
        } else if (event.getDamager() instanceof Projectile) {

            Projectile arrow = (Projectile) offense;

            // Projectiles whose shooter is not a player, such as those from mobs or dispensers,
            // are left alone.
            if (arrow.getShooter() instanceof Player) {
                Player BowMan = (Player) arrow.getShooter();

                String ConfigCheck = getConfig().getString("friends." + BowMan.getUniqueId().toString() + "." + "ally" + "." + p.getUniqueId().toString());

                if (ConfigCheck != null) {
                    if (getConfig().getString("friends." + BowMan.getUniqueId().toString() + "." + "ally" + "." + p.getUniqueId().toString()).equalsIgnoreCase("enabled")) {
                        event.setCancelled(true);
                        if(getConfig().getBoolean("friends." + BowMan.getUniqueId() + "." + "disable-message") != true){
                        BowMan.sendMessage(ChatColor.GRAY + "You cannot attack friends!");
                    }

                }


            }
        }
    }
    }
}
