package app.profile;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A named set of look-and-feel defaults (colours, fonts, borders) the user can switch to.
 */
public class ProfileEntry {

	private final String name;
	private final Map<Object, Object> defaults = new LinkedHashMap<Object, Object>();

	public ProfileEntry(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** Sets a default this profile puts into the look and feel. */
	public void put(Object key, Object value) {
		defaults.put(key, value);
	}

	public Map<Object, Object> getDefaults() {
		return Collections.unmodifiableMap(defaults);
	}
}
