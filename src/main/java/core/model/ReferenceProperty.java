package core.model;

import core.meta.Property2;

/**
 * Modelling-engine stand-in (the engine is not in this tree): a model type's property that refers
 * to other model elements; its data type is its kind (6, 7 and 8 hold several references) and it
 * may name the model types it accepts. It holds what it is given and reads no project file.
 */
public class ReferenceProperty extends Property2 {
	private final String[] allowedModelTypes;

	public ReferenceProperty(String name, String displayName, int kind, int typeId, String[] allowedModelTypes) {
		super(name, displayName, kind, typeId);
		this.allowedModelTypes = allowedModelTypes;
	}

	public int getDataType() { return getKind(); }
	public String[] getAllowedModelTypes() { return allowedModelTypes; }
}
