/*
 * Carries one sprint's name, start and finish values, status and model id, plus a story count, a
 * member count and fixed slots of story names, all filled by setters; setSprintId supplies the
 * inherited id, and key() follows Row's model-id-or-id rule.
 */
package common.vux;

/** A sprint with its counts and the names of its first and last done stories; its id is the sprint id. */
public class SprintItem extends Row {
	private String name;
	private long startDate;
	private long finishDate;
	private short status;
	private String modelId;
	private int storyCount;
	private int memberCount;
	/**
	 * Each name sits in its own numbered field with its own setter, so a seventh name would need a
	 * new field and setter; there is no list to grow.
	 */
	private String storyName1, storyName2, storyName3, storyName4, storyName5, storyName6;
	private String doneStoryName1, doneStoryName2, doneStoryName3;

	/**
	 * With no model id this is the sprint id as text, so sprint 5 gives "5".
	 */
	public String key() { return keyOf(modelId); }
	public void setSprintId(int sprintId) { this.id = sprintId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public long getStartDate() { return startDate; }
	public void setStartDate(long startDate) { this.startDate = startDate; }
	public long getFinishDate() { return finishDate; }
	public void setFinishDate(long finishDate) { this.finishDate = finishDate; }
	public short getStatus() { return status; }
	public void setStatus(short status) { this.status = status; }
	public String getModelId() { return modelId; }
	public void setModelId(String modelId) { this.modelId = modelId; }
	public void setStoryCount(int storyCount) { this.storyCount = storyCount; }
	public void setMemberCount(int memberCount) { this.memberCount = memberCount; }
	public void setStoryName1(String s) { storyName1 = s; }
	public void setStoryName2(String s) { storyName2 = s; }
	public void setStoryName3(String s) { storyName3 = s; }
	public void setStoryName4(String s) { storyName4 = s; }
	public void setStoryName5(String s) { storyName5 = s; }
	public void setStoryName6(String s) { storyName6 = s; }
	public void setDoneStoryName1(String s) { doneStoryName1 = s; }
	public void setDoneStoryName2(String s) { doneStoryName2 = s; }
	public void setDoneStoryName3(String s) { doneStoryName3 = s; }
}
