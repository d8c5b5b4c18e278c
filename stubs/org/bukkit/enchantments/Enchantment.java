// Stand-in for the Paper server API.
package org.bukkit.enchantments;

import org.bukkit.NamespacedKey;

public enum Enchantment {
    UNBREAKING;

    public NamespacedKey getKey() {
        return NamespacedKey.minecraft(name().toLowerCase());
    }
}
