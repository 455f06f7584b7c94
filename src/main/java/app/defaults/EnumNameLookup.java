package app.defaults;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the modelling engine's names of integer-coded enum properties, by model type,
 * property and code (the engine's metamodel is not rebuilt). It holds the names put into it.
 */
public final class EnumNameLookup {
	private static final Map<String, String> NAMES = new HashMap<String, String>();

	private EnumNameLookup() {
	}

	public static synchronized void put(String modelType, String property, int code, String name) {
		NAMES.put(modelType + '/' + property + '/' + code, name);
	}

	/** The name of the code; null when none is held. */
	public static synchronized String findName(String modelType, String property, Integer code) {
		return code == null ? null : NAMES.get(modelType + '/' + property + '/' + code);
	}
}
