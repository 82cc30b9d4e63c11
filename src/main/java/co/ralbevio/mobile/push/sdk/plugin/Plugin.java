package co.ralbevio.mobile.push.sdk.plugin;

/**
 * An optional SDK part (such as the in-app plugin) registered by name at start.
 */
public interface Plugin {
}
