package core.docmodel;

/**
 * Stand-in for what the modelling engine's document-template entries share (the engine is not part
 * of this program): an id, a name, the repository version it was last synchronized in, and whether
 * the client deleted it.
 */
public abstract class TemplateItem {

	private String id;
	private String name;
	private int version;
	private boolean deleted;

	protected TemplateItem(String id, String name, boolean deleted) {
		this.id = id;
		this.name = name;
		this.deleted = deleted;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public boolean isDeleted() {
		return deleted;
	}
}
