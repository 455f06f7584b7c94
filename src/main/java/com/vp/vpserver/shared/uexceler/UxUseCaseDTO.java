/*
 * Identifies a use case by an int id, a name, a branch id and a model id, and serves as the base
 * class of UxUseCaseDetailDTO.
 */
package com.vp.vpserver.shared.uexceler;

public class UxUseCaseDTO implements java.io.Serializable {
	private int useCaseId;
	private String name;
	private String branchId;
	private String modelId;

	/**
	 * Takes branchId first and the int id second, unlike the field order; modelId and name are
	 * both Strings, so swapping them at a call site still compiles.
	 */
	public UxUseCaseDTO(String branchId, int useCaseId, String modelId, String name) {
		this.branchId = branchId;
		this.useCaseId = useCaseId;
		this.modelId = modelId;
		this.name = name;
	}

	public UxUseCaseDTO() {
	}

	public int getUseCaseId() {
		return useCaseId;
	}

	public void setUseCaseId(int useCaseId) {
		this.useCaseId = useCaseId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBranchId() {
		return branchId;
	}

	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}

	public String getModelId() {
		return modelId;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}
}
