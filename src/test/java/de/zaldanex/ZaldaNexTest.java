/*
 * Drives the ZaldaNex plugin through the Bukkit server classes. Before each test it loads the
 * plugin from plugin.yml into a fresh Server. It then builds a half cube of stone around the
 * origin and puts an op player with a diamond pickaxe a few blocks away, looking at 0,0,0.
 * Commands go through Server.dispatchCommand, and breaks go through Player.breakBlock or a
 * hand-made BlockBreakEvent. Results are read back from the held tool's meta (persistent data,
 * lore, damage), the player's collected messages and the captured log. The test object is itself a
 * Listener that vetoes breaks at x > 0, but only in the one test that registers it.
 */
package de.zaldanex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** Runs ZaldaNex as the stand-in server loads it from plugin.yml. */
public class ZaldaNexTest implements Listener {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Hooked to the root logger in start, so records from the plugin, the console sender and
     * World.playSound all end up in out.
     */
    private final StreamHandler logHandler = new StreamHandler(out, new SimpleFormatter());
    private final Server server = new Server();
    /**
     * Every block that look turned to stone, so assertions can check which of them have become
     * air.
     */
    private final List<Block> stone = new ArrayList<>();
    private World world;
    private Player player;
    private ZaldaNex plugin;

    @BeforeEach
    void start() throws Exception {
        Logger.getLogger("").addHandler(logHandler);
        // loadPlugin also enables the plugin, so its onEnable has already run when this returns.
        plugin = (ZaldaNex) server.getPluginManager().loadPlugin(ZaldaNex.class.getResourceAsStream("/plugin.yml"));
        // Default scene: facing +z from 3 blocks back, stone fills z 0..3 (7*7*4 = 196 blocks) and
        // the eye sits at 0.5, 0.5, -2.5, so the trace enters 0,0,0 through its north face.
        look(0, 0, 1, 3);
    }

    private String log() {
        // StreamHandler buffers its output; without the flush, recent records would be missing
        // from the string.
        logHandler.flush();
        return out.toString();
    }

    /** A new world: stone at 0,0,0 and behind it; an op player with a diamond pickaxe looks at it. */
    private void look(int dx, int dy, int dz, int distance) {
        world = new World();
        stone.clear();
        // 343 = 7*7*7 positions from -3 to 3 on each axis: x = i%7-3, y = i/7%7-3, z = i/49-3, so
        // i = 171 is 0,0,0.
        for (int i = 0; i < 343; i++) {
            Block block = world.getBlockAt(i % 7 - 3, i / 7 % 7 - 3, i / 49 - 3);
            // A block becomes stone when its dot product with the view direction is at least 0,
            // i.e. the half cube beyond the plane through the origin; looking down (0,-1,0) that
            // is the floor y <= 0, with 0,0,0 in its top layer.
            if (block.getX() * dx + block.getY() * dy + block.getZ() * dz >= 0) {
                block.setType(Material.STONE, false);
                stone.add(block);
            }
        }
        // The feet sit 1.62 below the eye, and the eye is at the centre of 0,0,0 moved distance
        // blocks back along the view; looking down from 3 puts the feet at y 1.88 and the eye at
        // 3.5.
        player = new Player(server, new Location(world, 0.5 - distance * dx, 0.5 - 1.62 - distance * dy,
                0.5 - distance * dz).setDirection(new Vector(dx, dy, dz)));
        player.setOp(true);
        player.getInventory().setItemInMainHand(new ItemStack(Material.DIAMOND_PICKAXE));
    }

    private ItemMeta meta() {
        // getItemMeta hands out a copy, so edits must go back through setItemMeta; it is null when
        // the hand holds air.
        return player.getInventory().getItemInMainHand().getItemMeta();
    }

    private Integer stored(NamespacedKey key) {
        // Null when the key was never set or has been removed.
        return meta().getPersistentDataContainer().get(key, PersistentDataType.INTEGER);
    }

    private List<String> lore() {
        List<Component> lore = meta().lore();
        // A missing lore stays null rather than becoming an empty list, so tests can tell no lore
        // from empty lore.
        return lore == null ? null : lore.stream().map(PlainTextComponentSerializer.plainText()::serialize).toList();
    }

    /** Breaks 0,0,0 and asserts that of the stone exactly the blocks within the bounds are gone. */
    private void assertBreaks(int x0, int x1, int y0, int y1, int z0, int z1) {
        // Goes through Player.breakBlock, which fires BlockBreakEvent to the registered listeners
        // before breaking 0,0,0 itself.
        player.breakBlock(world.getBlockAt(0, 0, 0));
        for (Block b : stone) {
            // Each stone block must be air exactly when it lies inside the box, so one block
            // broken too many or too few fails.
            assertEquals(b.getX() >= x0 && b.getX() <= x1 && b.getY() >= y0 && b.getY() <= y1 && b.getZ() >= z0
                    && b.getZ() <= z1, b.getType().isAir());
        }
    }

    @Test
    void startHandsOverMineOrDisablesWithoutIt() throws Exception {
        assertTrue(plugin.isEnabled());
        assertTrue(log().contains("ZaldaNex aktiviert. /mine ist bereit."));
        // A plugin.yml without a commands section leaves getCommand("mine") null; the expected
        // result is a plugin that disables itself and logs the reason.
        assertFalse(server.getPluginManager()
                .loadPlugin(new ByteArrayInputStream("name: ZaldaNex\nmain: de.zaldanex.ZaldaNex".getBytes()))
                .isEnabled());
        assertTrue(log().contains("Befehl 'mine' fehlt"));
    }

    @Test
    void mineWritesTheAreaAndReplacesItsLabel() {
        ItemMeta meta = meta();
        meta.lore(List.of(Component.text("Scharf")));
        player.getInventory().getItemInMainHand().setItemMeta(meta);

        // Both 'x' and '*' are expected to be accepted as the separator.
        server.dispatchCommand(player, "mine 3x4");
        assertEquals(3, stored(plugin.widthKey()));
        assertEquals(4, stored(plugin.heightKey()));
        server.dispatchCommand(player, "mine 5*5");
        // The unrelated lore line survives, and the earlier label is replaced rather than
        // appended.
        assertEquals(List.of("Scharf", "Mine 5*5"), lore());
        // Index 1 is the reply to the second command, since exactly one message per command is
        // expected.
        assertEquals("Mine 5*5 wurde auf dein Werkzeug uebertragen.", player.getMessages().get(1));
    }

    @Test
    void mineOffRemovesTheAreaAndAnEmptiedLore() {
        server.dispatchCommand(player, "mine 3*3");
        server.dispatchCommand(player, "mine off");
        assertNull(stored(plugin.widthKey()));
        assertNull(stored(plugin.heightKey()));
        // The label was the only lore line, so the expected result is null lore, not an empty
        // list.
        assertNull(lore());
    }

    @Test
    void mineCompletesByPrefix() {
        // An empty prefix lists every suggestion in this order; 'o' keeps only off.
        assertEquals(List.of("3*3", "5*5", "4*3", "7*7", "1*1", "off"),
                plugin.getCommand("mine").tabComplete(player, "mine", new String[] {""}));
        assertEquals(List.of("off"), plugin.getCommand("mine").tabComplete(player, "mine", new String[] {"o"}));
    }

    @ParameterizedTest
    @CsvSource({"console, mine 3*3, nur ein Spieler", "no op, mine 3*3, keine Rechte", "op, mine, Benutzung",
        "AIR, mine 3*3, Du musst ein Werkzeug", "STICK, mine 3*3, Du musst ein Werkzeug",
        "op, mine abc, 'Ungueltige Groesse. Beispiel: /mine 3*3, Benutzung'", "op, mine 0*3, mindestens 1*1",
        "op, mine 12*3, Maximale Groesse ist 11*11"})
    void mineRefusesAndLeavesTheToolAlone(String who, String command, String message) {
        // Every row except 'no op' runs as an operator.
        player.setOp(!who.equals("no op"));
        // Upper-case who values (AIR, STICK) are material names put in the hand; 'console', 'op'
        // and 'no op' change when upper-cased, so they are skipped here.
        if (who.equals(who.toUpperCase())) {
            player.getInventory().setItemInMainHand(new ItemStack(Material.valueOf(who)));
        }
        server.dispatchCommand(who.equals("console") ? server.getConsoleSender() : player, command);

        // Console replies go to the server log rather than to the player, so both sources are
        // searched.
        assertTrue((player.getMessages() + log()).contains(message), message);
        // Nothing may be written: either the hand has no meta (air), or it has neither lore nor a
        // width key.
        assertTrue(meta() == null || lore() == null && stored(plugin.widthKey()) == null);
    }

    @Test
    void breakingWithAnAreaBreaksTheSquareInTheWallFaced() {
        server.dispatchCommand(player, "mine 3*3");
        assertBreaks(-1, 1, -1, 1, 0, 0);
        // 8 is one point of damage per neighbour in the 3*3 square; Player.breakBlock never
        // touches the tool, so the centre adds nothing.
        assertEquals(8, ((Damageable) meta()).getDamage());
    }

    @ParameterizedTest
    @CsvSource({"0, -1, 0, 3, 3*3, -1, 1, 0, 0, -1, 1", "1, 0, 0, 3, 3*3, 0, 0, -1, 1, -1, 1",
        "0, 0, 1, 3, 4*2, -1, 2, 0, 1, 0, 0", "0, -1, 0, 8, 3*3, -1, 1, 0, 0, -1, 1"})
    void areaLiesInThePlaneOfTheFaceSeen(int dx, int dy, int dz, int distance, String size,
            int x0, int x1, int y0, int y1, int z0, int z1) {
        // A floor, an east or west wall, an even size, and a floor out of the trace's reach.
        look(dx, dy, dz, distance);
        // In the 4*2 row the wall at z = 0 gives x -1..2 and y 0..1, so the extra column and row
        // of an even size land on the positive side.
        server.dispatchCommand(player, "mine " + size);
        assertBreaks(x0, x1, y0, y1, z0, z1);
    }

    // A claim at x > 0.
    @EventHandler
    public void claim(BlockBreakEvent event) {
        // Keeps any earlier cancellation and vetoes every break at x > 0; it only runs once
        // miningRules registers it for the claimed row.
        event.setCancelled(event.isCancelled() || event.getBlock().getX() > 0);
    }

    @ParameterizedTest
    @CsvSource({"obstacles, 6, 5", "claimed, 5, 5", "creative, 8, 0", "unbreakable, 8, 0", "worn, 2, -1",
        "cancelled, 0, 0", "no area, 0, 0"})
    void miningRules(String rule, int air, int damage) {
        // A wooden pickaxe has durability 59, so with damage 57 the worn row expects two blocks
        // broken and the tool gone.
        ItemStack tool = new ItemStack(rule.equals("worn") ? Material.WOODEN_PICKAXE : Material.DIAMOND_PICKAXE);
        Damageable meta = (Damageable) tool.getItemMeta();
        meta.setUnbreakable(rule.equals("unbreakable"));
        meta.setDamage(rule.equals("worn") ? 57 : 0); // two uses left
        tool.setItemMeta(meta);
        player.getInventory().setItemInMainHand(tool);
        // Of the eight neighbours, one is already air, one is water and one is bedrock: 6 air are
        // counted, 5 are actually broken, hence damage 5.
        if (rule.equals("obstacles")) {
            world.setType(-1, -1, 0, Material.AIR);
            world.setType(1, -1, 0, Material.WATER);
            world.setType(1, 1, 0, Material.BEDROCK);
        }
        if (rule.equals("claimed")) {
            // Cancels the three neighbours with x = 1, so 5 of the 8 are broken.
            server.getPluginManager().registerEvents(this, plugin);
        }
        player.setGameMode(rule.equals("creative") ? GameMode.CREATIVE : GameMode.SURVIVAL);
        server.dispatchCommand(player, rule.equals("no area") ? "mine off" : "mine 3*3");
        // Fired directly instead of through breakBlock, so 0,0,0 itself stays stone and every
        // count covers only the eight neighbours.
        BlockBreakEvent event = new BlockBreakEvent(world.getBlockAt(0, 0, 0), player);
        event.setCancelled(rule.equals("cancelled"));
        server.getPluginManager().callEvent(event);

        assertEquals(air, stone.stream().filter(b -> b.getType().isAir()).count());
        assertEquals(rule.equals("worn"), log().contains("Sound ENTITY_ITEM_BREAK"));
        // -1 marks a hand without Damageable meta; AIR has null meta, so for the worn row it means
        // the tool is gone.
        assertEquals(damage, meta() instanceof Damageable d ? d.getDamage() : -1);
    }
}
