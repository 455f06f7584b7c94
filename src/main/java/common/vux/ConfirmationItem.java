/*
 * A confirmation row of a document table. setConfirmationId stores the inherited Row id,
 * userStoryId ties the row to a user story, and key() builds its key by passing modelId to Row's
 * keyOf.
 */
package common.vux;

/** A confirmation (acceptance criterion) of a user story; its id is the confirmation id its steps name. */
public class ConfirmationItem extends Row {
	private String name;
	private boolean confirmed;
	private int userStoryListIndex;
	/**
	 * An int, so getUserStoryId boxes it and never returns null; a row whose story was never set
	 * reads 0.
	 */
	private int userStoryId;
	private String modelId;

	public String key() { return keyOf(modelId); }
	public void setConfirmationId(int confirmationId) { this.id = confirmationId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public boolean isConfirmed() { return confirmed; }
	public void setConfirmed(boolean confirmed) { this.confirmed = confirmed; }
	public void setUserStoryListIndex(int index) { this.userStoryListIndex = index; }
	public Integer getUserStoryId() { return userStoryId; }
	public void setUserStoryId(int userStoryId) { this.userStoryId = userStoryId; }
	public String getModelId() { return modelId; }
	public void setModelId(String modelId) { this.modelId = modelId; }
}
