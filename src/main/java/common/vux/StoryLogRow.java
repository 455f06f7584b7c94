/*
 * Records one change log entry of a user story, filled through setters only: the logging user's id
 * and name, a time value, a type, new and previous content with their ids, and use case, sprint,
 * reference, tagged value and estimation fields.
 */
package common.vux;

/** A change log entry of a user story (who, when, what changed from what); its id is the log's id. */
public class StoryLogRow extends Row {
	private int userStoryId;
	private int logBy;
	private String logByName;
	private long logAt;
	private short type;
	private String content;
	private String fromContent;
	/**
	 * From here on the fields are boxed, so they can hold null, while the primitive fields above
	 * fall back to 0 when their setter is never called; an entry can leave its unset boxed fields
	 * null rather than 0.
	 */
	private Integer contentId;
	private Integer fromContentId;
	private Integer useCaseStatementId;
	private Integer useCaseId;
	private Integer fromUseCaseId;
	private Integer sprintId;
	private Integer referenceId;
	private Short refType;
	private String refContent;
	private Integer refContentId;
	private Short taggedValueType;
	/**
	 * These snake_case names carry into the setters, so callers must use setEstimation_days, not
	 * setEstimationDays.
	 */
	private Integer estimation_user_info_id;
	private String estimation_user_name;
	private Integer estimation_from_user_info_id;
	private String estimation_from_user_name;
	private Float estimation_days;
	private Float estimation_original_days;

	/**
	 * Ignores any model id, so the key is always the log id as text, e.g. "17" for log 17.
	 */
	public String key() { return keyOf(null); }
	/**
	 * Sets the inherited id directly; Row's key field is left as it is, so getKey still answers
	 * whatever setKey last stored.
	 */
	public void setId(int id) { this.id = id; }
	public void setUserStoryId(int userStoryId) { this.userStoryId = userStoryId; }
	public void setLogBy(int logBy) { this.logBy = logBy; }
	public void setLogByName(String logByName) { this.logByName = logByName; }
	public void setLogAt(long logAt) { this.logAt = logAt; }
	public void setType(short type) { this.type = type; }
	public void setContent(String content) { this.content = content; }
	public void setFromContent(String fromContent) { this.fromContent = fromContent; }
	public void setContentId(Integer contentId) { this.contentId = contentId; }
	public void setFromContentId(Integer fromContentId) { this.fromContentId = fromContentId; }
	public void setUseCaseStatementId(Integer id) { this.useCaseStatementId = id; }
	public void setUseCaseId(Integer useCaseId) { this.useCaseId = useCaseId; }
	public void setFromUseCaseId(Integer fromUseCaseId) { this.fromUseCaseId = fromUseCaseId; }
	public void setSprintId(Integer sprintId) { this.sprintId = sprintId; }
	public void setReferenceId(Integer referenceId) { this.referenceId = referenceId; }
	public void setRefType(Short refType) { this.refType = refType; }
	public void setRefContent(String refContent) { this.refContent = refContent; }
	public void setRefContentId(Integer refContentId) { this.refContentId = refContentId; }
	public void setTaggedValueType(Short taggedValueType) { this.taggedValueType = taggedValueType; }
	public void setEstimation_user_info_id(Integer v) { this.estimation_user_info_id = v; }
	public void setEstimation_user_name(String v) { this.estimation_user_name = v; }
	public void setEstimation_from_user_info_id(Integer v) { this.estimation_from_user_info_id = v; }
	public void setEstimation_from_user_name(String v) { this.estimation_from_user_name = v; }
	public void setEstimation_days(Float v) { this.estimation_days = v; }
	public void setEstimation_original_days(Float v) { this.estimation_original_days = v; }
}
