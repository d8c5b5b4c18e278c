// Stand-in for the Paper server API.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;

/** Components arrive through Audience.sendMessage(Component). */
public interface CommandSender extends Audience {
    void sendMessage(String message);
}
