/*
 * Clears the value, reads the JSON string under diagramType and sets the value to the label
 * ModelTypeNames gives for that type.
 */
package app.diagram.json;

import base.types.ModelTypeNames;

/**
 * Translates diagram type identifiers into display labels.
 */
public class DiagramTypeProperty extends PropertyHandlerBase {
	public DiagramTypeProperty(PropertyContext context) {
		super(context);
	}

	@Override
	public void apply() {
		clearValue();
		String diagramType = getJsonString("diagramType");
		setValue(ModelTypeNames.getInstance().getLabel(diagramType));
	}
}
