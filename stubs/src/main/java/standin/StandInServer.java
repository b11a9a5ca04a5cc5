// Stand-in for the game server: loads the plug-in named by plugin.yml and drives it from typed lines.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Lines: "join NAME", "NAME /COMMAND ARGS...", "hit ATTACKER VICTIM", "shoot SHOOTER VICTIM", "stop".
 * A name that is not an online player stands for a mob; the name "console" runs a command from the console.
 */
public class StandInServer implements Server {
    private record OnlinePlayer(String name, UUID getUniqueId, PrintStream out) implements Player {
        public void sendMessage(String message) {
            out.println("[" + name + "] " + message);
        }

        public boolean isOnline() {
            return true;
        }
    }

    private record Arrow(UUID getUniqueId, Entity getShooter) implements Projectile {
    }

    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, Object> commands;
    private final PrintStream out;
    public final JavaPlugin plugin;

    @SuppressWarnings("unchecked")
    public StandInServer(File folder, PrintStream out) throws ReflectiveOperationException, IOException {
        this.out = out;
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        commands = (Map<String, Object>) description.getOrDefault("commands", Map.of());
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + description.get("name")));
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        new StandInServer(new File("."), System.out)
                .run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    /** Handles each line until "stop" or the end of input, then disables the plug-in. */
    public void run(BufferedReader in) throws IOException {
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            String[] words = line.trim().split("\\s+");
            if (words.length >= 2 && words[1].startsWith("/")) {
                command(words[0], words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
            } else if (words.length == 2 && words[0].equals("join")) {
                Player player = new OnlinePlayer(words[1],
                        UUID.nameUUIDFromBytes(words[1].getBytes(StandardCharsets.UTF_8)), out);
                players.put(words[1].toLowerCase(), player);
                pluginManager.callEvent(new PlayerJoinEvent(player));
            } else if (words.length == 3 && (words[0].equals("hit") || words[0].equals("shoot"))) {
                Entity attacker = entity(words[1]);
                Entity damager = words[0].equals("hit") ? attacker : new Arrow(UUID.randomUUID(), attacker);
                EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(damager, entity(words[2]));
                pluginManager.callEvent(event);
                out.println(words[1] + " " + words[0] + "s " + words[2] + ": "
                        + (event.isCancelled() ? "cancelled" : "dealt"));
            } else if (!line.isBlank()) {
                out.println("Unknown line; try: join NAME | NAME /COMMAND ARGS | hit A B | shoot A B | stop");
            }
        }
        plugin.onDisable();
    }

    private void command(String name, String label, String[] args) {
        CommandSender sender = name.equals("console") ? message -> out.println("[console] " + message) : getPlayer(name);
        if (sender == null) {
            out.println(name + " is not online.");
        } else if (!commands.containsKey(label.toLowerCase())) {
            out.println("Unknown command: /" + label);
        } else {
            plugin.onCommand(sender, new Command(label.toLowerCase()), label, args);
        }
    }

    private Entity entity(String name) {
        Player player = getPlayer(name);
        if (player != null) {
            return player;
        }
        UUID mob = UUID.randomUUID();
        return () -> mob;
    }

    @Override
    public Player getPlayer(String name) {
        // Finds only an exact name, ignoring case. Bukkit's getPlayer also matches an online
        // player by a name prefix.
        return players.get(name.toLowerCase());
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }
}
