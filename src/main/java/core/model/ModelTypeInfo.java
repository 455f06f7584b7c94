/*
 * Describes one model type of the metamodel: a name and kind fixed at construction, plus settings
 * and named properties that callers fill in later through the setters and addProperty. Properties
 * sit in a LinkedHashMap, so getProperties lists them in the order first added.
 */
package core.model;

import java.util.LinkedHashMap;
import java.util.Map;

import core.meta.Property2;

/**
 * A model type of the metamodel: its name and kind, what it may contain, its default name and
 * stereotype, and its properties by name.
 */
public class ModelTypeInfo {
	private final String typeName;
	private final int kind;
	/**
	 * Keyed by each property's name; adding a property under a name already present replaces it
	 * but keeps its first position.
	 */
	private final Map<String, Property2> properties = new LinkedHashMap<String, Property2>();
	/**
	 * The three type arrays start empty rather than null, so readers can loop over them before any
	 * setter runs; each setter stores the given array itself.
	 */
	private String[] allowContainModelTypes = new String[0];
	private String[] allowSubDiagramTypes = new String[0];
	private String[] preferredSubDiagramTypes = new String[0];
	/**
	 * Null until set, as is defaultStereotype; the two int settings start at 0.
	 */
	private String defaultName;
	private String defaultStereotype;
	private int addToRepository;
	private int allowDuplicateName;

	public ModelTypeInfo(String typeName, int kind) {
		this.typeName = typeName;
		this.kind = kind;
	}

	public String getTypeName() { return typeName; }
	public int getKind() { return kind; }

	public void addProperty(Property2 property) { properties.put(property.getName(), property); }
	/**
	 * Null when no property of that name was added.
	 */
	public Property2 getProperty(String name) { return properties.get(name); }
	/**
	 * A new array on each call, so changing it leaves the stored properties untouched.
	 */
	public Property2[] getProperties() { return properties.values().toArray(new Property2[0]); }

	public String[] getAllowContainModelTypes() { return allowContainModelTypes; }
	public void setAllowContainModelTypes(String[] types) { this.allowContainModelTypes = types; }
	public String[] getAllowSubDiagramTypes() { return allowSubDiagramTypes; }
	public void setAllowSubDiagramTypes(String[] types) { this.allowSubDiagramTypes = types; }
	public String[] getPreferredSubDiagramTypes() { return preferredSubDiagramTypes; }
	public void setPreferredSubDiagramTypes(String[] types) { this.preferredSubDiagramTypes = types; }
	public String getDefaultName() { return defaultName; }
	public void setDefaultName(String defaultName) { this.defaultName = defaultName; }
	public String getDefaultStereotype() { return defaultStereotype; }
	public void setDefaultStereotype(String defaultStereotype) { this.defaultStereotype = defaultStereotype; }
	public int getAddToRepository() { return addToRepository; }
	public void setAddToRepository(int addToRepository) { this.addToRepository = addToRepository; }
	public int getAllowDuplicateName() { return allowDuplicateName; }
	public void setAllowDuplicateName(int allowDuplicateName) { this.allowDuplicateName = allowDuplicateName; }
}
