package app.shape;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the modelling engine's default values of shape properties, by shape type (the
 * engine is not rebuilt). It holds the defaults put into it.
 */
public final class ShapeDefaults {
	private static final Map<String, Object> DEFAULTS = new HashMap<String, Object>();

	private ShapeDefaults() {
	}

	public static synchronized void put(String shapeType, String property, Object value) {
		DEFAULTS.put(shapeType + '/' + property, value);
	}

	/** The default of the property; null when none is held. */
	public static synchronized Object findDefault(String shapeType, String property) {
		return DEFAULTS.get(shapeType + '/' + property);
	}
}
