package model.elements;

/**
 * Stand-in for a method element of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the element comparers of app.sync, app.syncfields and app.diff read and copy it, and it
 * reads no project file.
 */
public class MethodElement extends model.element.Label {
	private int modifiers;
	private int visibility;
	private int category;
	private final java.util.List<MethodParameter> parameters = new java.util.ArrayList<MethodParameter>();
	private final java.util.List<MethodSignature> signatures = new java.util.ArrayList<MethodSignature>();

	public int getModifiers() { return modifiers; }
	public void setModifiers(int modifiers) { this.modifiers = modifiers; }
	public int getVisibility() { return visibility; }
	public void setVisibility(int visibility) { this.visibility = visibility; }
	public int getCategory() { return category; }
	public void setCategory(int category) { this.category = category; }
	public MethodParameter[] getParameters() { return parameters.toArray(new MethodParameter[0]); }
	public void addParameter(MethodParameter item) { parameters.add(item); }
	public void removeParameter(MethodParameter item) { parameters.remove(item); }
	public MethodSignature[] getSignatures() { return signatures.toArray(new MethodSignature[0]); }
	public void addSignature(MethodSignature item) { signatures.add(item); }
	public void removeSignature(MethodSignature item) { signatures.remove(item); }
}
