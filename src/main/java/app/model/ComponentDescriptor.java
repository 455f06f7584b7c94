package app.model;

import java.util.Map;

/**
 * Describes the combo box a value is chosen in: the values offered, their type, the settings
 * the box takes (client properties by name) and the label shown for the value.
 */
public interface ComponentDescriptor {

	Object[] getElements();

	Class getValueType();

	Map<String, ?> getConfig();

	String getLabel();
}
