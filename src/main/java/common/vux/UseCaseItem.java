package common.vux;

/** A use case; its id is the use case id its statements and stories name. */
public class UseCaseItem extends Row {
	private String name;
	private String description;
	private String modelId;
	private Integer branchIndex;

	public String key() { return keyOf(modelId); }
	public void setUseCaseId(int useCaseId) { this.id = useCaseId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getModelId() { return modelId; }
	public void setModelId(String modelId) { this.modelId = modelId; }
	/** The id of the use case's branch row, or null. */
	public void setBranchIndex(Integer branchIndex) { this.branchIndex = branchIndex; }
}
