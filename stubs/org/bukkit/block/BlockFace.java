// Stand-in for the Paper server API.
package org.bukkit.block;

public enum BlockFace {
    /**
     * Bukkit also has SELF and the diagonal faces.
     */
    NORTH, EAST, SOUTH, WEST, UP, DOWN
}
