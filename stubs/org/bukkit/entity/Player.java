// Stand-in for the Paper server API.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.FluidCollisionMode;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.CommandSender;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

public class Player implements CommandSender {
    private static final BlockFace[][] ENTRY_FACES = {
        {BlockFace.WEST, BlockFace.EAST}, {BlockFace.DOWN, BlockFace.UP}, {BlockFace.NORTH, BlockFace.SOUTH}};

    private final UUID uniqueId = UUID.randomUUID();
    private final PlayerInventory inventory = new PlayerInventory();
    private final List<String> messages = new ArrayList<>();
    private final Server server;
    private final Location location;
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean op;

    public Player(Server server, Location location) {
        this.server = server;
        this.location = location;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean value) {
        op = value;
    }

    /** Only operators hold a permission here. */
    public boolean hasPermission(String name) {
        return op;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    @Override
    public void sendMessage(Component message) {
        messages.add(PlainTextComponentSerializer.plainText().serialize(message));
    }

    /** Stand-in only: every message received so far. */
    public List<String> getMessages() {
        return messages;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode mode) {
        gameMode = mode;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location;
    }

    public Location getEyeLocation() {
        // Always 1.62 here; a real player's eye height drops when sneaking or swimming.
        return new Location(getWorld(), location.getX(), location.getY() + 1.62, location.getZ())
                .setDirection(location.getDirection());
    }

    /** Steps from the eye through the grid to the first block that is no air or liquid, or null. */
    public RayTraceResult rayTraceBlocks(double maxDistance, FluidCollisionMode mode) {
        // The mode is ignored and liquids are always passed through, which Bukkit does only for
        // NEVER. Every other non-air block counts as a full cube, where Bukkit tests the block's
        // real shape, and the eye's own cell is never tested.
        Location eye = getEyeLocation();
        Vector d = eye.getDirection();
        double length = Math.sqrt(d.getX() * d.getX() + d.getY() * d.getY() + d.getZ() * d.getZ());
        double[] start = {eye.getX(), eye.getY(), eye.getZ()};
        double[] dir = {d.getX() / length, d.getY() / length, d.getZ() / length};
        int[] cell = new int[3];
        double[] next = new double[3];
        double[] delta = new double[3];
        for (int a = 0; a < 3; a++) {
            cell[a] = (int) Math.floor(start[a]);
            delta[a] = Math.abs(1 / dir[a]);
            next[a] = dir[a] == 0 ? Double.POSITIVE_INFINITY
                    : (dir[a] > 0 ? cell[a] + 1 - start[a] : start[a] - cell[a]) * delta[a];
        }
        while (true) {
            int a = next[0] < next[1] ? (next[0] < next[2] ? 0 : 2) : (next[1] < next[2] ? 1 : 2);
            if (next[a] > maxDistance) {
                return null;
            }
            cell[a] += dir[a] > 0 ? 1 : -1;
            next[a] += delta[a];
            Block block = getWorld().getBlockAt(cell[0], cell[1], cell[2]);
            if (!block.getType().isAir() && !block.isLiquid()) {
                return new RayTraceResult(block, ENTRY_FACES[a][dir[a] > 0 ? 0 : 1]);
            }
        }
    }

    /** Sends the BlockBreakEvent, then breaks the block unless it was cancelled. */
    public boolean breakBlock(Block block) {
        BlockBreakEvent event = new BlockBreakEvent(block, this);
        server.getPluginManager().callEvent(event);
        // The held tool takes no damage here; on a Paper server a survival break also wears it.
        return !event.isCancelled() && block.breakNaturally(inventory.getItemInMainHand(), true, true);
    }
}
