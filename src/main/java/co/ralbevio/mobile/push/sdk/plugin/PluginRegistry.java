package co.ralbevio.mobile.push.sdk.plugin;

import java.util.HashMap;
import java.util.Map;

public class PluginRegistry {

    private static final Map<String, Plugin> PLUGINS = new HashMap<String, Plugin>();

    public static synchronized void registerPlugin(String name, Plugin plugin) {
        PLUGINS.put(name, plugin);
    }

}
