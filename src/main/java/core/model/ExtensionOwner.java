package core.model;

/**
 * Stand-in for the modelling engine's holder of extensions (of a flow of events, an extension or a
 * step): its extension list, a child made empty on first use.
 */
public class ExtensionOwner extends ProjectEntry {

	public ExtensionOwner(String id) {
		super(id, null, "ExtensionOwner");
	}

	public ExtensionList getExtensions() {
		ExtensionList list = ModelParts.child(this, ExtensionList.class);
		if (list == null) {
			list = new ExtensionList(getId() + "_extensions");
			addChild(list);
		}
		return list;
	}
}
