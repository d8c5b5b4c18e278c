/*
 * Handles the /mine command, which stores a mining area size on the tool in the player's main hand
 * or removes it. onCommand checks, in order, that the sender is a player, has the permission or is
 * an operator, gave exactly one argument and holds a pickaxe, axe, shovel or hoe. It then either
 * removes the mine or parses a width and height. applyMine and removeMine write or delete two
 * integers in the item's persistent data under keys supplied by the plugin. Both first strip any
 * old "Mine " lore line through strippedLore, so repeated use replaces the line instead of
 * stacking copies.
 */
package de.zaldanex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/**
 * Befehl, um einen Bereichs-Abbau auf das Werkzeug in der Hand zu legen oder zu
 * entfernen.
 *
 * /mine 3*3 , /mine 3x4 , /mine 5:7 , /mine 5,5, ... -> erlaubt sind bis zu 11*11
 * /mine off  -> entfernt die Mine wieder
 */
public class MineCommand implements CommandExecutor, TabCompleter {

    /**
     * Each side is capped separately, so 11*11 is accepted while 12*3 is rejected.
     */
    private static final int MAX_SIZE = 11;

    /**
     * Matches two numbers of one or two digits joined by one separator, with spaces allowed around
     * them; "5 x 7" gives groups 5 and 7. Three-digit input such as "100*3" fails to match and
     * gets the syntax error, not the size error.
     */
    private static final Pattern SIZE =
            Pattern.compile("^\\s*(\\d{1,2})\\s*[*xX:,\\-\u00D7]\\s*(\\d{1,2})\\s*$");

    /**
     * Used both to write the lore line and to find it again, so any plain lore line starting with
     * "Mine " is removed on apply or remove.
     */
    private static final String LORE_PREFIX = "Mine ";

    private final ZaldaNex plugin;

    public MineCommand(ZaldaNex plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("Diesen Befehl kann nur ein Spieler benutzen.");
            return true;
        }
        // Operators pass even without the zaldanex.mine permission.
        if (!player.isOp() && !player.hasPermission("zaldanex.mine")) {
            player.sendMessage(Component.text("Dazu hast du keine Rechte - nur OP.", NamedTextColor.RED));
            return true;
        }
        if (args.length != 1) {
            sendUsage(player);
            return true;
        }

        ItemStack tool = player.getInventory().getItemInMainHand();
        if (tool.getType().isAir() || !isTool(tool.getType())) {
            player.sendMessage(Component.text(
                    "Du musst ein Werkzeug (z.B. eine Spitzhacke) in der Hand halten.", NamedTextColor.RED));
            return true;
        }
        ItemMeta meta = tool.getItemMeta();
        if (meta == null) {
            player.sendMessage(Component.text("Dieses Item kann keinen Bereichs-Abbau bekommen.", NamedTextColor.RED));
            return true;
        }

        String arg = args[0].toLowerCase();
        // Checked before the size pattern, because "0" alone would not match the pattern and would
        // be reported as invalid syntax.
        if (arg.equals("off") || arg.equals("aus") || arg.equals("remove") || arg.equals("clear") || arg.equals("0")) {
            removeMine(tool, meta);
            player.sendMessage(Component.text("Bereichs-Abbau wurde von deinem Werkzeug entfernt.", NamedTextColor.YELLOW));
            return true;
        }

        Matcher m = SIZE.matcher(args[0]);
        if (!m.matches()) {
            player.sendMessage(Component.text("Ungueltige Groesse. Beispiel: /mine 3*3", NamedTextColor.RED));
            sendUsage(player);
            return true;
        }
        int width = Integer.parseInt(m.group(1));
        int height = Integer.parseInt(m.group(2));
        // Reachable because the pattern accepts zeros, for example "0*5" or "00*3".
        if (width < 1 || height < 1) {
            player.sendMessage(Component.text("Die Groesse muss mindestens 1*1 sein.", NamedTextColor.RED));
            return true;
        }
        if (width > MAX_SIZE || height > MAX_SIZE) {
            player.sendMessage(Component.text("Maximale Groesse ist " + MAX_SIZE + "*" + MAX_SIZE + ".", NamedTextColor.RED));
            return true;
        }

        // An existing mine is simply overwritten: the keys are set again and the old lore line is
        // stripped first.
        applyMine(tool, meta, width, height);
        player.sendMessage(Component.text(
                "Mine " + width + "*" + height + " wurde auf dein Werkzeug uebertragen.", NamedTextColor.GREEN));
        return true;
    }

    private void sendUsage(Player p) {
        p.sendMessage(Component.text("Benutzung: /mine <BxH>  -  z.B. /mine 3*3  oder  /mine 5*5", NamedTextColor.GRAY));
        p.sendMessage(Component.text("Entfernen:  /mine off", NamedTextColor.GRAY));
    }

    private boolean isTool(Material mat) {
        String n = mat.name();
        // Tool types are chosen by material-name suffix, so for example a sword is rejected.
        return n.endsWith("_PICKAXE") || n.endsWith("_AXE") || n.endsWith("_SHOVEL") || n.endsWith("_HOE");
    }

    private void applyMine(ItemStack tool, ItemMeta meta, int width, int height) {
        PersistentDataContainer pdc = meta.getPersistentDataContainer();
        pdc.set(plugin.widthKey(), PersistentDataType.INTEGER, width);
        pdc.set(plugin.heightKey(), PersistentDataType.INTEGER, height);

        List<Component> lore = strippedLore(meta);
        // Italic is switched off explicitly because the client otherwise renders lore in italics.
        lore.add(Component.text(LORE_PREFIX + width + "*" + height, NamedTextColor.GRAY)
                .decoration(TextDecoration.ITALIC, false));
        meta.lore(lore);
        // The changed meta only takes effect once it is written back to the stack.
        tool.setItemMeta(meta);
    }

    private void removeMine(ItemStack tool, ItemMeta meta) {
        PersistentDataContainer pdc = meta.getPersistentDataContainer();
        pdc.remove(plugin.widthKey());
        pdc.remove(plugin.heightKey());

        List<Component> lore = strippedLore(meta);
        // An empty list is replaced by null, so an item without other lore ends up with no lore at
        // all.
        meta.lore(lore.isEmpty() ? null : lore);
        tool.setItemMeta(meta);
    }

    private List<Component> strippedLore(ItemMeta meta) {
        List<Component> out = new ArrayList<>();
        List<Component> current = meta.lore();
        if (current != null) {
            for (Component line : current) {
                // Only the top-level text of a TextComponent is checked. A line whose prefix sits
                // in child components is kept.
                if (line instanceof TextComponent tc && tc.content().startsWith(LORE_PREFIX)) {
                    continue;
                }
                out.add(line);
            }
        }
        return out;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        List<String> out = new ArrayList<>();
        if (args.length == 1) {
            // Matching is case-insensitive on the typed text against fixed suggestions; for any
            // other argument count the list stays empty.
            String start = args[0].toLowerCase();
            for (String s : Arrays.asList("3*3", "5*5", "4*3", "7*7", "1*1", "off")) {
                if (s.startsWith(start)) {
                    out.add(s);
                }
            }
        }
        return out;
    }
}
