// Stand-in for the Paper server API.
package org.bukkit.plugin.java;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private Server server;
    private String name;

    /** Stand-in only: called by the loader with the plugin.yml it read. */
    public final void init(Server server, Map<String, Object> description) {
        this.server = server;
        this.name = (String) description.get("name");
        if (description.get("commands") instanceof Map<?, ?> declared) {
            declared.keySet().forEach(command -> commands.put((String) command, new PluginCommand()));
        }
    }

    public void onEnable() {
    }

    public PluginCommand getCommand(String name) {
        // Exact name only; Bukkit also lower-cases it.
        return commands.get(name);
    }

    public Logger getLogger() {
        // No [name] prefix, unlike Bukkit's plugin logger.
        return Logger.getLogger(name);
    }

    public Server getServer() {
        return server;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isEnabled() {
        return server.getPluginManager().isPluginEnabled(this);
    }
}
