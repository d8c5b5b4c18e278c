// Stand-in for the Paper server API.
package org.bukkit;

import java.util.Arrays;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private final PluginManager pluginManager = new PluginManager(this);
    private final Logger logger = Logger.getLogger("Minecraft");
    private final CommandSender console = logger::info;

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    /** Runs a command line such as "mine 3*3" (without the slash) as the sender typed it. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        for (Plugin plugin : pluginManager.getPlugins()) {
            // Only exact declared names match; the real command map also resolves aliases and
            // ignores case.
            PluginCommand command = ((JavaPlugin) plugin).getCommand(parts[0]);
            if (command != null) {
                return command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
            }
        }
        return false;
    }
}
