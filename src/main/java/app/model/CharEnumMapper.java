package app.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the modelling engine's mapping of a character-coded enum property to the names of
 * its values (the engine's metamodel is not rebuilt). It holds the codes put into it; its subclasses
 * only tell the kind of enum, which decides how a name is written out.
 */
public abstract class CharEnumMapper {
	private final Map<Character, String> names = new HashMap<Character, String>();

	public void put(char code, String name) {
		names.put(code, name);
	}

	/** The name of the value of that code; null for a code not held. */
	public String toName(Character code) {
		return code == null ? null : names.get(code);
	}
}
