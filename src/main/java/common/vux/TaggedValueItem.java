package common.vux;

/** A tagged value of the project (no user story) or of a user story; its id is the tagged value id. */
public class TaggedValueItem extends Row {
	private String name;
	private short type;
	private String value;
	private Integer enumId;
	private String modelId;
	private Integer userStoryId;

	public void setId(int id) { this.id = id; }
	public void setTaggedValueId(int taggedValueId) { this.id = taggedValueId; this.key = String.valueOf(taggedValueId); }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public short getType() { return type; }
	public void setType(short type) { this.type = type; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
	/** The id of the value's enumeration type row, or null. */
	public Integer getEnumTypeId() { return enumId; }
	public void setEnumId(Integer enumId) { this.enumId = enumId; }
	public String getModelId() { return modelId; }
	public void setModelId(String modelId) { this.modelId = modelId; }
	public Integer getUserStoryId() { return userStoryId; }
	public void setUserStoryId(Integer userStoryId) { this.userStoryId = userStoryId; }
}
