package app.defaults;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the modelling engine's default values of model-type properties (the engine's
 * metamodel is not rebuilt). It holds the defaults put into it; a value is one a model document
 * holds (String, Long, Double, Boolean, ...).
 */
public final class ValueLookup {
	private static final Map<String, Object> VALUES = new HashMap<String, Object>();

	private ValueLookup() {
	}

	public static synchronized void put(String modelType, String property, Object value) {
		VALUES.put(modelType + '/' + property, value);
	}

	/** The default of the property; null when none is held. */
	public static synchronized Object findValue(String modelType, String property) {
		return VALUES.get(modelType + '/' + property);
	}
}
