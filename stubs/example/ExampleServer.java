// Example: plays the server's part for ZaldaNex in the stand-in of the Paper server API.
package example;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.bukkit.FluidCollisionMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.util.RayTraceResult;

/** An op player with a diamond pickaxe faces stone; each input line is a "/command" or "break". */
public final class ExampleServer {
    public static void main(String[] args) throws Exception {
        // Server, World and Player are interfaces in Bukkit and cannot be created with new, but
        // these stubs build them directly.
        Server server = new Server();
        World world = new World();
        List<Block> stone = new ArrayList<>();
        for (int i = 0; i < 125; i++) {
            stone.add(world.getBlockAt(i % 5 - 2, i / 5 % 5, i / 25 + 2));
            stone.get(i).setType(Material.STONE, false);
        }
        Player player = new Player(server, new Location(world, 0.5, 0, 0.5));
        player.setOp(true);
        player.getInventory().setItemInMainHand(new ItemStack(Material.DIAMOND_PICKAXE));
        // Bukkit's PluginManager.loadPlugin takes a File, while this stub reads a plugin.yml
        // resource stream.
        server.getPluginManager().loadPlugin(ExampleServer.class.getResourceAsStream("/plugin.yml"));

        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            String line = in.nextLine();
            if (line.startsWith("/")) {
                server.dispatchCommand(player, line.substring(1));
            } else if (line.equals("break")) {
                RayTraceResult target = player.rayTraceBlocks(6.5, FluidCollisionMode.NEVER);
                int before = stone.size();
                if (target != null) {
                    player.breakBlock(target.getHitBlock());
                }
                stone.removeIf(block -> block.getType().isAir());
                System.out.println("Abgebaut: " + (before - stone.size()) + " Bloecke, Schaden: "
                        + (player.getInventory().getItemInMainHand().getItemMeta() instanceof Damageable meta
                                ? meta.getDamage() : "Werkzeug zerbrochen"));
            }
            player.getMessages().forEach(System.out::println);
            player.getMessages().clear();
        }
    }
}
