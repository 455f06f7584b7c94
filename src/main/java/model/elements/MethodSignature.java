package model.elements;

/**
 * Stand-in for a signature of a method element of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the element comparers of app.sync, app.syncfields and app.diff read and copy it, and it
 * reads no project file.
 */
public class MethodSignature {
	private String name;
	private final java.util.List<TypeReference> types = new java.util.ArrayList<TypeReference>();

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public TypeReference[] getTypes() { return types.toArray(new TypeReference[0]); }
	public void addType(TypeReference item) { types.add(item); }
}
