// Stand-in for the Paper server API.
package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.block.Block;

public class World {
    private final Map<List<Integer>, Material> types = new HashMap<>();

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Material getType(int x, int y, int z) {
        // Unset positions read as air; a real world loads or generates them.
        return types.getOrDefault(List.of(x, y, z), Material.AIR);
    }

    public void setType(int x, int y, int z, Material material) {
        types.put(List.of(x, y, z), material);
    }

    /** Logs the sound. */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        Logger.getLogger("World").info("Sound " + sound);
    }
}
