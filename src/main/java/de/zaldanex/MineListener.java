package de.zaldanex;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.FluidCollisionMode;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

/**
 * Hoert beim Abbau eines Blocks zu. Hat das Werkzeug einen gespeicherten
 * Mine-Bereich, werden alle umliegenden Bloecke mit abgebaut.
 *
 * Der Bereich wird senkrecht zu der FLAECHE orientiert, an der der Block
 * abgebaut wird:
 *   - Boden/Decke (Flaeche waagrecht)  -> Ebene X-Z
 *   - Wand Nord/Sued                   -> Ebene X-Y
 *   - Wand Ost/West                    -> Ebene Z-Y
 */
public class MineListener implements Listener {

    private final ZaldaNex plugin;
    /**
     * Players whose area is currently being broken, so that block-break events for the same player
     * during the loop are skipped.
     */
    private final Set<UUID> busy = new HashSet<>();

    public MineListener(ZaldaNex plugin) {
        this.plugin = plugin;
    }

    /**
     * MONITOR runs after all other handlers, and ignoreCancelled skips breaks another plugin has
     * already cancelled.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        if (busy.contains(player.getUniqueId())) {
            return;
        }

        ItemStack tool = player.getInventory().getItemInMainHand();
        if (tool.getType().isAir()) {
            return;
        }
        ItemMeta meta = tool.getItemMeta();
        if (meta == null) {
            return;
        }

        PersistentDataContainer pdc = meta.getPersistentDataContainer();
        Integer width = pdc.get(plugin.widthKey(), PersistentDataType.INTEGER);
        Integer height = pdc.get(plugin.heightKey(), PersistentDataType.INTEGER);
        if (width == null || height == null) {
            return;
        }
        // A 1*1 area adds no blocks beyond the one already broken.
        if (width <= 1 && height <= 1) {
            return;
        }

        Block origin = event.getBlock();
        BlockFace face = resolveFace(player);

        /* Achsen der Abbauebene je nach Seite, an der abgebaut wird:
         * breite = erste Achse, hoehe = zweite Achse. */
        int[] widthAxis, heightAxis;   // Indizes 0=X 1=Y 2=Z als dx,dy,dz-Vorlagen
        switch (face) {
            case UP, DOWN -> { // Boden/Decke -> X-Z Ebene
                widthAxis = new int[]{1, 0, 0};
                heightAxis = new int[]{0, 0, 1};
            }
            case NORTH, SOUTH -> { // Nord/Sued-Wand -> X-Y Ebene
                widthAxis = new int[]{1, 0, 0};
                heightAxis = new int[]{0, 1, 0};
            }
            default -> { // Ost/West-Wand -> Z-Y Ebene
                widthAxis = new int[]{0, 0, 1};
                heightAxis = new int[]{0, 1, 0};
            }
        }

        /* Bereich zentrieren: -> width*height */
        int wLow = -(width - 1) / 2;
        int wHigh = width / 2;
        int hLow = -(height - 1) / 2;
        int hHigh = height / 2;

        boolean creative = player.getGameMode() == GameMode.CREATIVE;
        // The finally block removes the entry again even on the early return for a broken tool.
        busy.add(player.getUniqueId());
        try {
            for (int i = wLow; i <= wHigh; i++) {
                for (int j = hLow; j <= hHigh; j++) {
                    // The centre is the block of the triggering event, which the server breaks
                    // itself.
                    if (i == 0 && j == 0) {
                        continue; // der urspruengliche Block wurde bereits abgebaut
                    }
                    Block b = origin.getWorld().getBlockAt(
                            origin.getX() + widthAxis[0] * i + heightAxis[0] * j,
                            origin.getY() + widthAxis[1] * i + heightAxis[1] * j,
                            origin.getZ() + widthAxis[2] * i + heightAxis[2] * j);
                    if (!canBreak(b)) {
                        continue;
                    }
                    // Other plugins (claims, regions) see each block as broken by the player.
                    BlockBreakEvent check = new BlockBreakEvent(b, player);
                    plugin.getServer().getPluginManager().callEvent(check);
                    if (check.isCancelled()) {
                        continue;
                    }
                    if (creative) {
                        // Im Kreativmodus wird einfach die Luft gesetzt
                        b.setType(Material.AIR, true);
                    } else {
                        // Drops follow the tool's own enchantments, and each extra block costs
                        // durability.
                        b.breakNaturally(tool, true, true);
                        damageTool(player, tool);
                        // damageTool may replace the main-hand item with nothing, so the stack is
                        // read again before the next block.
                        tool = player.getInventory().getItemInMainHand();
                        if (tool.getType().isAir()) {
                            return; // Werkzeug ist kaputt
                        }
                    }
                }
            }
        } finally {
            busy.remove(player.getUniqueId());
        }
    }

    private boolean canBreak(Block b) {
        if (b.getType().isAir() || b.isLiquid()) {
            return false;
        }
        // Bedrock is excluded by type in addition to the hardness check below.
        if (b.getType() == Material.BEDROCK) {
            return false;
        }
        // Unzerstoerbare Bloecke liefern eine negative Haerte.
        return b.getType().getHardness() >= 0.0f;
    }

    /** Ermittelt die angeschaute Seite (auch wenn man von oben/unten hinschaut). */
    private BlockFace resolveFace(Player player) {
        try {
            // Fluids are ignored, so looking through water still hits the solid block behind it;
            // the reach is 6.5 blocks.
            RayTraceResult result =
                    player.rayTraceBlocks(6.5, FluidCollisionMode.NEVER);
            if (result != null && result.getHitBlockFace() != null) {
                return result.getHitBlockFace();
            }
        } catch (Throwable ignored) {
            // Fehler beim Raytrace ignorieren
        }
        // Fallback: ueber die Blickrichtung bestimmen
        Vector d = player.getEyeLocation().getDirection();
        double ax = Math.abs(d.getX());
        double ay = Math.abs(d.getY());
        double az = Math.abs(d.getZ());
        // The dominant axis of the view direction decides; looking down (negative Y) means seeing
        // the top face, hence UP.
        if (ay >= ax && ay >= az) {
            return d.getY() > 0 ? BlockFace.DOWN : BlockFace.UP;
        } else if (ax >= az) {
            return d.getX() > 0 ? BlockFace.WEST : BlockFace.EAST;
        } else {
            return d.getZ() > 0 ? BlockFace.NORTH : BlockFace.SOUTH;
        }
    }

    /** Zieht durch den Abbau einen Haltbarkeitspunkt vom Werkzeug ab. */
    private void damageTool(Player player, ItemStack tool) {
        // Creative breaks never reach this method from onBreak, but the check keeps it safe for
        // other callers.
        if (player.getGameMode() == GameMode.CREATIVE) {
            return;
        }
        ItemMeta meta = tool.getItemMeta();
        if (!(meta instanceof Damageable damageable)) {
            return;
        }
        if (meta.isUnbreakable()) {
            return;
        }

        // Unbreaking beruecksichtigen: Schaden nur mit Wahrscheinlichkeit 1/(Stufe+1)
        int unbreaking = 0;
        for (Map.Entry<Enchantment, Integer> entry : tool.getEnchantments().entrySet()) {
            // Compares only the key name, without its namespace.
            if (entry.getKey().getKey().getKey().equals("unbreaking")) {
                unbreaking = entry.getValue();
                break;
            }
        }
        // Damage applies with chance 1/(level+1), e.g. Unbreaking III damages on about 25% of
        // blocks.
        if (unbreaking > 0 && Math.random() > (1.0 / (unbreaking + 1))) {
            return;
        }

        int max = tool.getType().getMaxDurability();
        int newDamage = damageable.getDamage() + 1;
        // A max of 0 means the material has no durability, so it never breaks here; e.g. max 250
        // at damage 249 reaches 250 and the item is removed.
        if (max > 0 && newDamage >= max) {
            player.getInventory().setItemInMainHand(null);
            player.getWorld().playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 1.0f, 1.0f);
        } else {
            damageable.setDamage(newDamage);
            tool.setItemMeta(meta);
        }
    }
}
