// Stand-in for the Paper server API.
package org.bukkit.plugin;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {
    private record Handler(Plugin plugin, Listener listener, Method method, EventHandler info) {
    }

    private final Server server;
    private final Map<Plugin, Boolean> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    public PluginManager(Server server) {
        this.server = server;
    }

    /** Stand-in only: creates and enables the main class that a plugin.yml names. */
    public Plugin loadPlugin(InputStream description) throws ReflectiveOperationException {
        Map<String, Object> yml = new Yaml().load(description);
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(server, yml);
        plugins.put(plugin, true);
        plugin.onEnable();
        return plugin;
    }

    public Plugin[] getPlugins() {
        return plugins.keySet().toArray(new Plugin[0]);
    }

    public boolean isPluginEnabled(Plugin plugin) {
        return plugins.getOrDefault(plugin, false);
    }

    public void disablePlugin(Plugin plugin) {
        plugins.put(plugin, false);
        // onDisable is not called; Bukkit calls it on disabling.
        handlers.removeIf(handler -> handler.plugin() == plugin);
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Public methods only, with signatures unchecked; Bukkit also takes non-public declared
        // ones and rejects wrong parameters.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler info = method.getAnnotation(EventHandler.class);
            if (info != null) {
                handlers.add(new Handler(plugin, listener, method, info));
            }
        }
        handlers.sort(Comparator.comparing(handler -> handler.info().priority()));
    }

    /** ignoreCancelled handlers are skipped once the event is cancelled. */
    public void callEvent(Event event) {
        for (Handler handler : List.copyOf(handlers)) {
            if (!handler.method().getParameterTypes()[0].isInstance(event)
                    || handler.info().ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) {
                continue;
            }
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (ReflectiveOperationException e) {
                // A handler's exception stops dispatch here; Bukkit logs it and calls the
                // remaining handlers.
                throw new IllegalStateException(e);
            }
        }
    }
}
