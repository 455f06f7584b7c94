package core.naming;

import core.model.MetaModelElement;
import core.model.ModelProperty;

/**
 * Stand-in for the modelling engine's display names of model properties (not in this tree, not
 * rebuilt): a composite shows its nickname, a property its value's text; the display options are
 * not rebuilt. It reads no project file.
 */
public class DisplayNames {
	public static String forComposite(MetaModelElement owner, MetaModelElement composite, short kind, boolean qualified, boolean withType, Object options) {
		return composite.getNickname();
	}

	public static String forProperty(MetaModelElement owner, ModelProperty property, short kind, boolean qualified, Object options) {
		Object value = property.getValue();
		return value == null ? null : String.valueOf(value);
	}
}
