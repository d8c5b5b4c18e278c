// Stand-in for the Paper server API.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.persistence.PersistentDataContainer;

/**
 * ItemMeta is an interface in Bukkit, but here it is a concrete class that Damageable extends.
 */
public class ItemMeta implements Cloneable {
    private PersistentDataContainer container = new PersistentDataContainer();
    private List<Component> lore;
    private boolean unbreakable;

    public PersistentDataContainer getPersistentDataContainer() {
        return container;
    }

    public List<Component> lore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    public void lore(List<? extends Component> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    public boolean isUnbreakable() {
        return unbreakable;
    }

    public void setUnbreakable(boolean unbreakable) {
        this.unbreakable = unbreakable;
    }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.container = new PersistentDataContainer();
            container.copyTo(copy.container, true);
            copy.lore = lore();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
