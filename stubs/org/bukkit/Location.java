// Stand-in for the Paper server API.
package org.bukkit;

import org.bukkit.util.Vector;

public class Location {
    private final World world;
    private final double x;
    private final double y;
    private final double z;
    private Vector direction = new Vector(0, 0, 1);

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vector getDirection() {
        return direction;
    }

    public Location setDirection(Vector vector) {
        // Keeps the vector as given; Bukkit converts it to yaw and pitch.
        direction = vector;
        return this;
    }
}
