/*
 * Holds one use case statement as actor, function and business value text, with its use case id
 * and list index; setUseCaseStatementId supplies the inherited id.
 */
package common.vux;

/** A use case statement (actor, function, business value); its id is the statement id stories name. */
public class UseCaseStatementItem extends Row {
	private String actor;
	private String function;
	private String businessValue;
	/**
	 * Boxed, so a statement can carry null here, and getUseCaseId then returns null rather than 0.
	 */
	private Integer useCaseId;
	private int listIndex;
	private String modelId;

	/**
	 * Uses the model id when one is set, otherwise the statement id as text.
	 */
	public String key() { return keyOf(modelId); }
	public void setUseCaseStatementId(int id) { this.id = id; }
	public String getActor() { return actor; }
	public void setActor(String actor) { this.actor = actor; }
	public String getFunction() { return function; }
	public void setFunction(String function) { this.function = function; }
	public String getBusinessValue() { return businessValue; }
	public void setBusinessValue(String businessValue) { this.businessValue = businessValue; }
	public Integer getUseCaseId() { return useCaseId; }
	public void setUseCaseId(Integer useCaseId) { this.useCaseId = useCaseId; }
	public void setListIndex(int listIndex) { this.listIndex = listIndex; }
	public String getModelId() { return modelId; }
	public void setModelId(String modelId) { this.modelId = modelId; }
}
