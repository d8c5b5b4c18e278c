// Stand-in for the Paper server API.
package org.bukkit.util;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

/**
 * Unlike Bukkit's RayTraceResult, this stub has no hit position or hit entity.
 */
public record RayTraceResult(Block getHitBlock, BlockFace getHitBlockFace) {
}
