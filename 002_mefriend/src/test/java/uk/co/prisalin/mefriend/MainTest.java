/*
 * Checks the friend plug-in end to end by feeding StandInServer scripted lines and comparing the
 * whole printed output, in order. Most plug-in replies here carry ChatColor codes, so the expected
 * strings are built from the same colour constants. play restarts the server on the test's folder
 * each time, which lets the last test read and reuse what the plug-in saved.
 */
package uk.co.prisalin.mefriend;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import org.bukkit.ChatColor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInServer;

class MainTest {
    /**
     * Sent to Alice, after her name prefix, when her hit on a friend is stopped while warnings are
     * on.
     */
    private static final String WARNING = "[Alice] " + ChatColor.GRAY + "You cannot attack friends!";
    /**
     * Shared start of the /friendwarn replies. The tests append the state word, in its own colour,
     * to it.
     */
    private static final String NOTIFICATIONS = "[Alice] " + ChatColor.GOLD + ">> " + ChatColor.GRAY + "Friend Notifications ";

    @TempDir
    File folder;
    StandInServer server;

    /** Starts the server on the folder, lets Alice and Bob join, plays the lines and returns what it printed. */
    private List<String> play(String... lines) throws Exception {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush, and UTF-8 on both the write and the read, keep the section sign of the colour
        // codes intact.
        server = new StandInServer(folder, new PrintStream(printed, true, StandardCharsets.UTF_8));
        server.run(new BufferedReader(new StringReader("join Alice\njoin Bob\n" + String.join("\n", lines))));
        return printed.toString(StandardCharsets.UTF_8).lines().toList();
    }

    @Test
    void friendStopsOnlyOwnHits() throws Exception {
        // An empty /friend gets a usage line and a console sender is refused, each in its own
        // colour.
        assertEquals(List.of(WARNING, "Alice hits Bob: cancelled", "Bob hits Alice: dealt",
                "[Alice] The player is not online. Unable to get UUID",
                "[Alice] " + ChatColor.RED + "Usage: /friend <player>",
                "[console] " + ChatColor.GOLD + ">> " + ChatColor.RED + "Only players can use this command!"),
                play("Alice /friend Bob", "hit Alice Bob", "hit Bob Alice", "Alice /friend Carol", "Alice /friend",
                        "console /friend Bob"));
    }

    @Test
    void arrowsOfAFriendAreStoppedButMobsHurt() throws Exception {
        assertEquals(List.of(WARNING, "Alice shoots Bob: cancelled", "zombie hits Bob: dealt",
                "skeleton shoots Bob: dealt"),
                play("Alice /friend Bob", "shoot Alice Bob", "hit zombie Bob", "shoot skeleton Bob"));
    }

    @Test
    void unfriendLetsHitsThrough() throws Exception {
        assertEquals(List.of("Alice hits Bob: dealt", "[Alice] This player is already not a friend!"),
                play("Alice /friend Bob", "Alice /unfriend Bob", "hit Alice Bob", "Alice /unfriend Bob"));
    }

    @Test
    void friendwarnTurnsOnlyTheWarningOff() throws Exception {
        // The reply to "maybe" ends in a space. With warnings off the hit is still cancelled, only
        // silently.
        assertEquals(List.of(
                NOTIFICATIONS + ChatColor.DARK_RED + "Disabled",
                "Alice hits Bob: cancelled",
                NOTIFICATIONS + ChatColor.GREEN + "Enabled",
                WARNING, "Alice hits Bob: cancelled",
                "[Alice] " + ChatColor.GOLD + ">> " + ChatColor.GRAY + "Use Enable or Disable ",
                "[Alice] " + ChatColor.RED + "Use As: /friendwarn enable / disable"),
                play("Alice /friend Bob", "Alice /friendwarn disable", "hit Alice Bob", "Alice /friendwarn enable",
                        "hit Alice Bob", "Alice /friendwarn maybe", "Alice /friendwarn"));
    }

    @Test
    void joinAddsDefaultAndFriendsSurviveRestart() throws Exception {
        play("Alice /friend Bob");
        String bob = UUID.nameUUIDFromBytes("Bob".getBytes(StandardCharsets.UTF_8)).toString();
        // Reads the plug-in from the first play, before the next play replaces server.
        assertEquals(bob, server.plugin.getConfig().getString("friends." + bob + ".ally"));
        // A new server reading config.yml from the same folder still stops the hit.
        assertEquals(List.of(WARNING, "Alice hits Bob: cancelled"), play("hit Alice Bob"));
    }
}
