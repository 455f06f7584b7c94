package platform.render;

/** What a reference names: whether it was found, the model type and the name to show. */
public class ResolvedReference {
	public final boolean resolved;
	public final String typeName;
	public final String displayName;

	public ResolvedReference(boolean resolved, String typeName, String displayName) {
		this.resolved = resolved;
		this.typeName = typeName;
		this.displayName = displayName;
	}
}
