package de.zaldanex;

import org.bukkit.NamespacedKey;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Hauptklasse des ZaldaNex-Plugins.
 *
 * Idee: /mine <Breite>*<Hoehe> schreibt einen Bereichs-Abbau in ein Werkzeug.
 * Hat ein Werkzeug so einen gespeicherten Mine-Bereich, werden beim Abbau
 * eines Blocks die umliegenden Bloecke mit abgebaut.
 */
public final class ZaldaNex extends JavaPlugin {

    private NamespacedKey widthKey;
    private NamespacedKey heightKey;

    @Override
    public void onEnable() {
        // Keys are bound to this plugin's namespace; changing the names would leave already-marked
        // tools unreadable.
        widthKey = new NamespacedKey(this, "mine_width");
        heightKey = new NamespacedKey(this, "mine_height");

        // The keys are created before command and listener exist, so widthKey() and heightKey()
        // are set when they use them.
        MineCommand command = new MineCommand(this);
        PluginCommand mine = getCommand("mine");
        // getCommand returns null when plugin.yml does not declare the command; the plugin then
        // disables itself and registers no listener.
        if (mine == null) {
            getLogger().severe("Befehl 'mine' fehlt in der plugin.yml - Plugin wird deaktiviert.");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
        mine.setExecutor(command);
        mine.setTabCompleter(command);

        getServer().getPluginManager().registerEvents(new MineListener(this), this);

        getLogger().info("ZaldaNex aktiviert. /mine ist bereit.");
    }

    public NamespacedKey widthKey() {
        return widthKey;
    }

    public NamespacedKey heightKey() {
        return heightKey;
    }
}
