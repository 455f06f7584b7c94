package core.json;

/**
 * A reference to a model element by address: "[projectAlias:]elementId[$nestedId]". The element
 * id may be followed by the ids of nested objects in its content, joined by "$" (e.g.
 * stereotypeId$containerId$entryId); a leading project alias points into a referenced project,
 * which makes the reference external.
 */
public class ModelReference {
	private static final char ALIAS_SEPARATOR = ':';
	private static final char NESTED_SEPARATOR = '$';

	private final String address;
	private final String projectAlias;
	private final String elementId;
	private final String nestedId;

	public ModelReference(String address) {
		this.address = address;
		int a = address.indexOf(ALIAS_SEPARATOR);
		projectAlias = a > 0 ? address.substring(0, a) : null;
		String local = a > 0 ? address.substring(a + 1) : address;
		int n = local.indexOf(NESTED_SEPARATOR);
		elementId = n >= 0 ? local.substring(0, n) : local;
		nestedId = n >= 0 ? local.substring(n + 1) : null;
	}

	/** Whether the address points into another project. */
	public static boolean isExternal(String address) {
		return address != null && new ModelReference(address).getProjectAlias() != null;
	}

	public String getAddress() { return address; }
	public String toAddress() { return address; }
	public String getId() { return elementId; }
	public String getElementId() { return elementId; }
	public String getProjectAlias() { return projectAlias; }
	/** The alias of the project the reference points into, or null for a local reference. */
	public String getExternalId() { return projectAlias; }
	public boolean hasNestedId() { return nestedId != null; }
	public String getNestedId() { return nestedId; }

	/** The reference without its project alias. */
	public ModelReference getLocalReference() {
		return projectAlias == null ? this : new ModelReference(address.substring(projectAlias.length() + 1));
	}

	@Override
	public String toString() { return address; }
}
