// Stand-in for the Paper server API.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

/** A position in a world, which keeps its type. */
public record Block(World getWorld, int getX, int getY, int getZ) {
    public Material getType() {
        return getWorld.getType(getX, getY, getZ);
    }

    public void setType(Material type, boolean applyPhysics) {
        // applyPhysics is ignored; Bukkit uses it to update neighbouring blocks.
        getWorld.setType(getX, getY, getZ, type);
    }

    public boolean isLiquid() {
        return getType() == Material.WATER || getType() == Material.LAVA;
    }

    /** Turns the block into air, dropping nothing; false for air. */
    public boolean breakNaturally(ItemStack tool, boolean triggerEffect, boolean dropExperience) {
        if (getType().isAir()) {
            return false;
        }
        setType(Material.AIR, true);
        return true;
    }
}
