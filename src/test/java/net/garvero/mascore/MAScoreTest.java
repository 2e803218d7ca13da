/*
 * Each test gets a fresh temporary folder and a new server that loads the plugin from the test
 * class path. Output from every player and from the console goes into one buffer, and run and
 * ticks clear it first, so each call returns only what its own lines or ticks printed. Nested
 * classes group the staff mode, freeze, report and staff-tool cases. Ticks are advanced by hand,
 * so the freeze tests can count reminders to the exact tick.
 */
package net.garvero.mascore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loads the plugin from plugin.yml as the stand-in server does, then drives it with console lines
 * and reads what was printed and written.
 */
class MAScoreTest {
	/**
	 * Appended to a join line, these become the player's whole permission list; the Player here
	 * matches nodes exactly, so no wildcard can replace them.
	 */
	static final String STAFF = "mascore.staff.isStaff mascore.staff.freeze mascore.reports.report";

	@TempDir
	File dir;
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;

	@BeforeEach
	void start() throws Exception {
		// Written as UTF-8 here and decoded as UTF-8 in run and ticks, so the section sign in
		// colour codes compares correctly.
		server = new Server(dir, new PrintStream(out, true, "UTF-8"));
		// The data folder becomes dir/plugins/MAScore, which is the path data() builds on.
		server.enable(getClass().getClassLoader());
	}

	/** Runs the console lines and gives what they printed. */
	String run(String... lines) throws Exception {
		// Cleared first, so anything printed between calls is dropped and the result holds only
		// this call's output.
		out.reset();
		for (String line : lines) {
			server.line(line);
		}
		return out.toString("UTF-8");
	}

	/**
	 * The tick count carries over between calls, so ticks(1), ticks(59) and ticks(1) cover ticks 0
	 * to 60 in a row.
	 */
	String ticks(int n) throws Exception {
		out.reset();
		for (int i = 0; i < n; i++) {
			server.tick();
		}
		return out.toString("UTF-8");
	}

	File data(String path) {
		return new File(dir, "plugins/MAScore/" + path);
	}

	/**
	 * The limit of -1 keeps trailing empty pieces, so a match at the very end still counts:
	 * count("a,b,", ",") splits into a, b and "" and gives 2. part is a regex, which is why
	 * callers escape brackets and asterisks.
	 */
	static int count(String text, String part) {
		return text.split(part, -1).length - 1;
	}

	@Test
	void startSavesDefaultsAndWiresCommandsAndListeners() throws Exception {
		assertTrue(data("messages/messages.yml").isFile());
		assertTrue(data("messages/reports.yml").isFile());
		assertTrue(data("staff/config.yml").isFile());
		// The commands run without arguments, so this only proves that each name is bound; any
		// usage or error text they print is accepted.
		String seen = run("join Alice " + STAFF, "Alice: /staff help", "Alice: /freeze", "Alice: /report", "Alice: /view");
		// The line printed when Alice joins must come before any command output.
		assertTrue(seen.startsWith("[console] 0"));
		assertFalse(seen.contains("Unknown command"));
	}

	@Nested
	class Staff {
		@Test
		void onAndOff() throws Exception {
			run("join Bob", "join Alice " + STAFF, "Alice give DIAMOND 2");
			// The console has no line for armor, so it is set directly; the off check can then
			// prove that armor is restored too.
			server.getPlayer("Alice").getInventory().setArmorContents(new ItemStack[] { new ItemStack(Material.CHEST, 1) });
			// Both lines run in one call, so the result holds the mode switch and the inventory
			// listing after it.
			String on = run("Alice: /staff", "Alice inv");
			assertTrue(on.contains("Staff mode on."));
			assertTrue(on.contains("* Alice invulnerable true"));
			assertTrue(on.contains("* Alice game mode CREATIVE"));
			assertTrue(on.contains("* Bob cannot see Alice"));
			// With no DIAMOND in the listing, the survival items were taken out of the inventory
			// and not just covered by the tools.
			assertFalse(on.contains("DIAMOND"));
			for (int sfid = 1; sfid <= 5; sfid++) {
				assertTrue(on.contains("SFID: " + sfid));
			}
			assertTrue(on.contains("[0] ENDER_EYE x1 \"\u00a75Random teleport\""));
			// This saved copy is what the second /staff reads back to restore the two diamonds and
			// the chest armor.
			assertTrue(data("staff/inventory/Alice_inventory.yml").isFile());

			String off = run("Alice: /staff", "Alice inv");
			assertTrue(off.contains("Staff mode off."));
			assertTrue(off.contains("* Alice game mode SURVIVAL"));
			assertTrue(off.contains("* Alice invulnerable false"));
			assertTrue(off.contains("* Bob can see Alice"));
			assertTrue(off.contains("Alice's inventory: [0] DIAMOND x2; armor: [0] CHEST x1"));

			// The second /staff turned staff mode off, so this third one turns it on again and
			// rebuilds the tools from the edited config, now without the random teleport item.
			YamlConfiguration c = YamlConfiguration.loadConfiguration(data("staff/config.yml"));
			c.set("Config.interactibleObjects.RandomTeleport.enable", false);
			c.set("Config.interactibleObjects.RandomTeleport.name", null);
			c.save(data("staff/config.yml"));
			String disabled = run("Alice: /staff", "Alice inv");
			assertTrue(disabled.contains("[2] BLAZE_ROD"));
			assertFalse(disabled.contains("ENDER_EYE"));
		}

		@Test
		void withoutPermission() throws Exception {
			String seen = run("join Bob", "Bob: /staff");
			assertTrue(seen.contains("[Bob] \u00a7cYou do not have permission."));
			// No game mode line shows that the refused command changed nothing on Bob.
			assertFalse(seen.contains("game mode"));
		}

		@Test
		void helpAndCredits() throws Exception {
			// Alice joins with no permissions at all, so credits and help need none.
			run("join Alice");
			assertTrue(run("Alice: /staff credits").contains("CREDITOS"));
			// An unknown subcommand falls through to the help text, which lists credits without
			// showing them.
			String help = run("Alice: /staff anything");
			assertTrue(help.contains("/staff credits"));
			assertFalse(help.contains("CREDITOS"));
		}

		@Test
		void vanishedStaffHiddenFromJoiners() throws Exception {
			run("join Alice " + STAFF, "Alice: /staff");
			// Carl joins only after Alice vanished, so only the join listener can hide her from
			// him.
			String seen = run("join Carl");
			assertTrue(seen.contains("[console] 1"));
			assertTrue(seen.contains("* Carl cannot see Alice"));
		}
	}

	@Nested
	class Freeze {
		@Test
		void freezeTellsStaffAndRemindsEverySixtyTicks() throws Exception {
			run("join Alice " + STAFF, "join Bob");
			// Only the staff sender is told at once; Bob gets nothing until a tick runs.
			assertEquals(1, count(run("Alice: /freeze Bob"), "\\[Alice\\] \u00a7c\u00a7lFROZEN"));
			// No ticks have run before, so this is tick 0; ticks 1 to 59 are silent and tick 60
			// reminds again, so reminders come every 60 ticks starting at tick 0.
			assertEquals(1, count(ticks(1), "\\[Bob\\] \u00a7c\u00a7lFROZEN"));
			assertEquals(0, count(ticks(59), "FROZEN"));
			assertEquals(1, count(ticks(1), "\\[Bob\\] \u00a7c\u00a7lFROZEN"));
		}

		@Test
		void secondFreezeUnfreezes() throws Exception {
			run("join Alice " + STAFF, "join Bob", "Alice: /freeze Bob", "Alice: /freeze Bob");
			// Freezing twice takes Bob off again, so the next tick sends him nothing.
			assertFalse(ticks(1).contains("[Bob]"));
		}

		@Test
		void refusals() throws Exception {
			// Bob holds the freeze bypass node, so Alice may not freeze him.
			run("join Alice " + STAFF, "join Bob mascore.staff.freeze.bypass");
			assertTrue(run("Alice: /freeze Nobody").contains("That player is not online."));
			assertTrue(run("Alice: /freeze Bob").contains("You do not have permission."));
			assertTrue(run("Alice: /freeze").contains("Help"));
			// A line starting with / is run as the console, which is refused with its own message.
			assertTrue(run("/freeze Bob").contains("[console] \u00a74\u00a7lNo tienes permisos"));
			// None of the refused attempts left Bob frozen.
			assertFalse(ticks(1).contains("[Bob]"));
		}
	}

	@Nested
	class Reports {
		@Test
		void reportGoesToStaffAndIsStored() throws Exception {
			// Carl has only the staff node, which is enough to receive reports; Bob has none and
			// must not see the report about him.
			run("join Alice " + STAFF, "join Carl mascore.staff.isStaff", "join Bob");
			String seen = run("Alice: /report Bob x ray");
			assertEquals(1, count(seen, "\\[Alice\\] \u00a7aYou reported Bob."));
			// Alice is both the reporter and staff, so she gets the confirmation and the staff
			// notice exactly once each.
			assertEquals(1, count(seen, "\\[Alice\\] \u00a76Report: \u00a7eBob \u00a77for \u00a7fx ray \u00a77by \u00a7eAlice"));
			assertTrue(seen.contains("[Carl] \u00a76Report:"));
			assertFalse(seen.contains("[Bob]"));
			// Reports go to userdata/reports/NAME.yml under the keys report1, report2 and so on.
			YamlConfiguration stored = YamlConfiguration.loadConfiguration(data("userdata/reports/Bob.yml"));
			assertEquals("x ray", stored.getString("report1.reason"));
			assertEquals("Alice", stored.getString("report1.whoReported"));
		}

		@Test
		void missingArgumentsAndNumbering() throws Exception {
			run("join Alice " + STAFF);
			assertTrue(run("Alice: /report").contains("Usage: /report"));
			assertTrue(run("Alice: /report Bob").contains("Give a reason"));
			// With report1 and report3 on file, the new report must take report2, the lowest free
			// number; the count plus one would be 3, which is already taken.
			YamlConfiguration c = new YamlConfiguration();
			c.set("report1.reason", "a");
			c.set("report3.reason", "c");
			c.save(data("userdata/reports/Bob.yml"));
			run("Alice: /report Bob b");
			assertEquals("b", YamlConfiguration.loadConfiguration(data("userdata/reports/Bob.yml")).getString("report2.reason"));
		}

		@Test
		void escapingNameIsNotStored() throws Exception {
			run("join Alice " + STAFF);
			// The name is still shown to staff, but no file may appear where ../ would lead from
			// the reports folder.
			assertTrue(run("Alice: /report ../evil bad").contains("Report: \u00a7e../evil"));
			assertFalse(data("userdata/evil.yml").exists());
		}

		@Test
		void view() throws Exception {
			run("join Alice " + STAFF, "Alice: /report Bob first", "Alice: /report Bob second");
			// With only a name, /view shows the latest report, here the second one.
			assertTrue(run("Alice: /view Bob").contains("\u00a7fsecond"));
			assertTrue(run("Alice: /view Bob count").contains("\u00a7e2 \u00a77reports."));
			assertTrue(run("Alice: /view Bob 1").contains("\u00a7ffirst"));
			// 3 is past the two stored reports, ../x would leave the folder and Nobody has no
			// file; all three give the same not-found text.
			assertTrue(run("Alice: /view Bob 3").contains("Report not found."));
			assertTrue(run("Alice: /view ../x").contains("Report not found."));
			assertTrue(run("Alice: /view Nobody").contains("Report not found."));
			assertTrue(run("Alice: /view").contains("/view <Player>"));
		}
	}

	@Nested
	class Tools {
		@Test
		void used() throws Exception {
			run("join Alice " + STAFF, "Alice: /staff");
			// With only Alice online, the random teleport item has no target.
			assertTrue(run("Alice use").contains("No players to teleport to."));
			run("join Bob");
			// Bob joined second and so stands at x 1, because a join places each player at x equal
			// to the number already online.
			assertTrue(run("Alice use").contains("* Alice teleported to 1.0 64.0 0.0"));
			// Using the item in slot 8 makes Alice run a command that no plugin registers, so the
			// server gives its unknown-command reply.
			assertTrue(run("Alice hold 8", "Alice use").contains("[Alice] Unknown command"));
			// Using the item in slot 1 is cancelled for ordinary staff; the next test shows that
			// the Admin node lifts this.
			assertTrue(run("Alice hold 1", "Alice use").contains("PlayerInteractEvent cancelled"));
		}

		@Test
		void adminMayUseOtherItems() throws Exception {
			run("join Alice " + STAFF + " mascore.staff.Admin", "Alice: /staff");
			assertFalse(run("Alice hold 1", "Alice use").contains("cancelled"));
		}

		@Test
		void onAPlayerOncePerClick() throws Exception {
			run("join Alice " + STAFF, "join Bob", "Alice: /staff", "Bob give DIAMOND");
			// The server fires the entity click once for each hand, so exactly one FROZEN message
			// shows that the second firing does nothing.
			assertEquals(1, count(run("Alice hold 2", "Alice click Bob"), "FROZEN"));
			assertEquals(1, count(run("Alice hold 4", "Alice click Bob"), "\\* Alice opens Bob's inventory: \\[0\\] DIAMOND"));
			assertEquals(1, count(run("Alice hold 6", "Alice click Bob"), "\\* Alice opens Bob's ender chest"));
		}

		@Test
		void lock() throws Exception {
			// Max holds the bypass node and Bob is not staff, so only Alice's actions may be
			// blocked once staff mode is on.
			run("join Alice " + STAFF, "join Max " + STAFF + " mascore.staff.bypass", "join Bob");
			String[] actions = { "Alice invclick", "Alice drop", "Alice pickup DIAMOND", "Max invclick", "Bob invclick", "Bob drop", "Bob pickup DIAMOND" };
			// Before anyone enters staff mode, no action is blocked.
			assertFalse(run(actions).contains("cancelled"));
			run("Alice: /staff", "Max: /staff");
			String seen = run(actions);
			assertTrue(seen.contains("[Alice] InventoryClickEvent cancelled"));
			assertTrue(seen.contains("[Alice] PlayerDropItemEvent cancelled"));
			assertTrue(seen.contains("[Alice] EntityPickupItemEvent cancelled"));
			assertFalse(seen.contains("[Max] InventoryClickEvent"));
			assertFalse(seen.contains("[Bob]"));
		}
	}

	@Test
	void chatColours() throws Exception {
		// Ann's message reaches Ben with &a turned into the section sign; Ben lacks the node, so
		// his message reaches Ann as typed.
		String seen = run("join Ann mascore.chatmanager.use.&", "join Ben", "Ann: &ahi", "Ben: &ahi");
		assertTrue(seen.contains("[Ben] <Ann> \u00a7ahi"));
		assertTrue(seen.contains("[Ann] <Ben> &ahi"));
	}
}
