/*
 * A conversation line of a user story. setConversationId stores the Row id, userStoryId ties the
 * line to a story, and key() passes modelId to keyOf.
 */
package common.vux;

/** A conversation line of a user story; its id is the conversation id. */
public class ConversationItem extends Row {
	private String name;
	private int indent;
	private int userStoryListIndex;
	private int userStoryId;
	private String modelId;

	public String key() { return keyOf(modelId); }
	public void setConversationId(int conversationId) { this.id = conversationId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public int getIndent() { return indent; }
	public void setIndent(int indent) { this.indent = indent; }
	public void setUserStoryListIndex(int index) { this.userStoryListIndex = index; }
	/**
	 * Boxes the int field, so it is never null; unset rows read 0, and StoryTable.getByUserStory
	 * with story id 0 matches them.
	 */
	public Integer getUserStoryId() { return userStoryId; }
	public void setUserStoryId(int userStoryId) { this.userStoryId = userStoryId; }
	public String getModelId() { return modelId; }
	public void setModelId(String modelId) { this.modelId = modelId; }
}
