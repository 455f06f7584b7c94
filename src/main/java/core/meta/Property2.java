package core.meta;

/**
 * A property of a model type: its name, the name shown for it, its kind and value type id.
 */
public class Property2 {
	private final String name;
	private final String displayName;
	private final int kind;
	private final int typeId;

	public Property2(String name, String displayName, int kind, int typeId) {
		this.name = name;
		this.displayName = displayName;
		this.kind = kind;
		this.typeId = typeId;
	}

	public String getName() { return name; }
	public String getDisplayName() { return displayName != null ? displayName : name; }
	public int getKind() { return kind; }
	public int getTypeId() { return typeId; }
}
