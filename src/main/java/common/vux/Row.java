package common.vux;

/**
 * A keyed row of a UeXceler document (.vux): its id, unique in its table and named by the other
 * rows that point at it, and its key (the model id, or the id when there is no model).
 */
public abstract class Row {
	protected int id;
	protected String key;

	public int getId() { return id; }
	public String getKey() { return key; }
	public void setKey(String key) { this.key = key; }

	/** The key of a row: its model id, or its id when it has no model. */
	protected String keyOf(String modelId) { return modelId != null ? modelId : String.valueOf(id); }
}
