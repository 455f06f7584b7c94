package model.elements;

/**
 * Stand-in for an element showing a model (whose name it carries) of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the element comparers of app.sync, app.syncfields and app.diff read and copy it, and it
 * reads no project file.
 */
public class NamedElement extends model.element.Label {
	private Model model = new Model();

	public Model getModel() { return model; }
	public void setModel(Model model) { this.model = model; }

	/** The model the element shows: its name. */
	public static class Model {
		private String name;

		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
	}
}
