package core.process;

/**
 * A process type of the enterprise-architecture processes: its id, name, kind and sub-kind,
 * description and the project that authored it. Two types are equal when their ids are.
 */
public class ProcessType {
	private final String id;
	private final String name;
	private final int kind;
	private final String subKind;
	private final String description;
	private final String authorProjectId;

	public ProcessType(String id, String name, int kind, String subKind, String description, String authorProjectId) {
		this.id = id;
		this.name = name;
		this.kind = kind;
		this.subKind = subKind;
		this.description = description;
		this.authorProjectId = authorProjectId;
	}

	public String getId() { return id; }
	public String getTypeId() { return id; }
	public String getName() { return name; }
	public int getKind() { return kind; }
	public String getSubKind() { return subKind; }
	public String getDescription() { return description; }
	public String getAuthorProjectId() { return authorProjectId; }

	@Override
	public boolean equals(Object o) {
		return o instanceof ProcessType && id != null && id.equals(((ProcessType) o).id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
