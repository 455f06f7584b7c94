package core.model;

/** Stand-in for the modelling engine's list of the elements of a wireframe state: those added as children. */
public class ElementContainer extends ProjectEntry {

	public ElementContainer(String id) {
		super(id, null, "ElementContainer");
	}

	public ProjectEntry[] toMetaModelElementArray() {
		return toChildrenArray();
	}
}
