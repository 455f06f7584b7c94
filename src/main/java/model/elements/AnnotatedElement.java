package model.elements;

/**
 * Stand-in for an element with annotations of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the element comparers of app.sync, app.syncfields and app.diff read and copy it, and it
 * reads no project file.
 */
public class AnnotatedElement extends model.element.Label {
	private final java.util.List<Annotation> annotations = new java.util.ArrayList<Annotation>();

	public Annotation[] getAnnotations() { return annotations.toArray(new Annotation[0]); }
	public void addAnnotation(Annotation item) { annotations.add(item); }
	public void removeAnnotation(Annotation item) { annotations.remove(item); }
}
