// Stand-in for the Paper server API.
package org.bukkit;

public enum Material {
    AIR(0, 0), STONE(1.5f, 0), WATER(100, 0), LAVA(100, 0), BEDROCK(-1, 0), STICK(0, 0),
    WOODEN_PICKAXE(0, 59), DIAMOND_PICKAXE(0, 1561);

    private final float hardness;
    private final short maxDurability;

    Material(float hardness, int maxDurability) {
        this.hardness = hardness;
        this.maxDurability = (short) maxDurability;
    }

    public boolean isAir() {
        // Bukkit also treats CAVE_AIR and VOID_AIR as air.
        return this == AIR;
    }

    public float getHardness() {
        return hardness;
    }

    public short getMaxDurability() {
        return maxDurability;
    }
}
