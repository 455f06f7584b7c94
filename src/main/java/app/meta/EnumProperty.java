package app.meta;

import app.model.CharEnumMapper;
import core.meta.Property2;

/**
 * Stand-in for the modelling engine's enum property of a model type: a property whose values are
 * character codes, with the mapper that names them.
 */
public class EnumProperty extends Property2 {
	private final CharEnumMapper enumMapper;

	public EnumProperty(String name, String displayName, int kind, int typeId, CharEnumMapper enumMapper) {
		super(name, displayName, kind, typeId);
		this.enumMapper = enumMapper;
	}

	public CharEnumMapper getEnumMapper() {
		return enumMapper;
	}
}
