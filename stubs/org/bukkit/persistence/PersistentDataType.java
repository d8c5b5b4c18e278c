// Stand-in for the Paper server API.
package org.bukkit.persistence;

/** The type under which a value is stored; P is how it is stored, C how it is read. */
public interface PersistentDataType<P, C> {
    PersistentDataType<Integer, Integer> INTEGER = new PersistentDataType<>() {
    };
}
