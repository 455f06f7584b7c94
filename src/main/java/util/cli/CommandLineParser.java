package util.cli;

import java.util.Properties;

/**
 * Reads command-line options of the form "-name value" into properties keyed by the name without
 * its dash; an option followed by no value (the end, or another option) is set to "true".
 */
public class CommandLineParser {

	public static Properties parse(String[] args) {
		Properties options = new Properties();
		for (int i = 0; i < args.length; i++) {
			if (args[i].startsWith("-") && args[i].length() > 1) {
				String name = args[i].substring(1);
				if (i + 1 < args.length && !args[i + 1].startsWith("-")) {
					options.setProperty(name, args[++i]);
				} else {
					options.setProperty(name, "true");
				}
			}
		}
		return options;
	}
}
