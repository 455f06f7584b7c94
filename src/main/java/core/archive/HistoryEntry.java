package core.archive;

/**
 * One line of a commit's change log (history.txt of the history archive): the action, the kind
 * of entry, the element's id and an optional detail.
 */
public class HistoryEntry {
	private final char action;
	private final char type;
	private final String id;
	private final String detail;

	public HistoryEntry(char action, char type, String id, String detail) {
		this.action = action;
		this.type = type;
		this.id = id;
		this.detail = detail;
	}

	public char getAction() { return action; }
	public char getType() { return type; }
	public String getId() { return id; }
	public String getDetail() { return detail; }
}
