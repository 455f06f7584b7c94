/*
 * Reads a named setting from the JVM system properties first, then from the environment.
 */
package app.db;

public class Settings {
    public static String getSetting(String name) {
        var setting = System.getProperty(name);
        if (setting == null)
            setting = System.getenv(name);
        return setting;
    }

}
