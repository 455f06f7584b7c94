/*
 * Holds one use case statement as actor, business value and function strings, together with its
 * own int id, an optional use case id and the basic records of linked user stories.
 */
package com.vp.vpserver.shared.uexceler;

public class UxUseCaseStatementDTO implements java.io.Serializable {
	private String modelId;
	private String actor;
	private String businessValue;
	private String function;
	/**
	 * Is an Integer and may be null, unlike the int useCaseId on UxUseCaseDTO and UxUserStoryDTO,
	 * which default to 0; unbox it only after a null check.
	 */
	private Integer useCaseId;
	private int useCaseStatementId;
	/**
	 * Stories are held as UxUserStoryBasicDTO, which carries only a model id, a name and an id.
	 */
	private UxUserStoryBasicDTO[] userStories;

	public String getModelId() {
		return modelId;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public String getActor() {
		return actor;
	}

	public void setActor(String actor) {
		this.actor = actor;
	}

	public String getBusinessValue() {
		return businessValue;
	}

	public void setBusinessValue(String businessValue) {
		this.businessValue = businessValue;
	}

	public String getFunction() {
		return function;
	}

	public void setFunction(String function) {
		this.function = function;
	}

	public Integer getUseCaseId() {
		return useCaseId;
	}

	public void setUseCaseId(Integer useCaseId) {
		this.useCaseId = useCaseId;
	}

	public int getUseCaseStatementId() {
		return useCaseStatementId;
	}

	public void setUseCaseStatementId(int useCaseStatementId) {
		this.useCaseStatementId = useCaseStatementId;
	}

	public UxUserStoryBasicDTO[] getUserStories() {
		return userStories;
	}

	public void setUserStories(UxUserStoryBasicDTO[] userStories) {
		this.userStories = userStories;
	}
}
