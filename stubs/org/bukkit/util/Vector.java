// Stand-in for the Paper server API.
package org.bukkit.util;

/**
 * This stub is immutable and has only accessors, unlike Bukkit's mutable Vector.
 */
public record Vector(double getX, double getY, double getZ) {
}
