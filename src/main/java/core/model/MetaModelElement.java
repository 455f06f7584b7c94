package core.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a metamodel element of the modelling engine (not in this tree, not rebuilt): its
 * nickname and the composite elements held under property names. It holds what is set on it and
 * reads no project file.
 */
public class MetaModelElement {
	private String nickname;
	private final Map<String, MetaModelElement> composites = new HashMap<String, MetaModelElement>();

	public String getNickname() { return nickname; }
	public void setNickname(String nickname) { this.nickname = nickname; }

	/** The composite element held under the property name, or null. */
	public MetaModelElement getModelPropertyAsCompositeMetaModelElement(String property) {
		return composites.get(property);
	}

	public void setModelPropertyAsCompositeMetaModelElement(String property, MetaModelElement value) {
		composites.put(property, value);
	}
}
