package app.config;

import java.util.Properties;

/**
 * The settings the program was started with (its system properties, "-Dname=value"), taken once,
 * for the parts that set themselves up from them (texts and their locale, ...).
 */
public class ConfigProvider {
	private static final ConfigProvider instance = new ConfigProvider();

	private final Properties properties = new Properties();

	private ConfigProvider() {
		properties.putAll(System.getProperties());
	}

	public static ConfigProvider getInstance() {
		return instance;
	}

	public Properties getProperties() {
		return properties;
	}

	public Properties getConfig() {
		return properties;
	}
}
