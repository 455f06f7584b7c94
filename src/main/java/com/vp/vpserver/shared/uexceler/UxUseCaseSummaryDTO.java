/*
 * Summarises a use case by its int id, a primary actor string and an array of KeyValueDTO for
 * context use cases, a lighter shape than UxUseCaseDetailDTO.
 */
package com.vp.vpserver.shared.uexceler;

public class UxUseCaseSummaryDTO implements java.io.Serializable {
	private int useCaseId;
	private String primaryActor;
	private KeyValueDTO[] contextUseCases;

	public int getUseCaseId() {
		return useCaseId;
	}

	public void setUseCaseId(int useCaseId) {
		this.useCaseId = useCaseId;
	}

	public String getPrimaryActor() {
		return primaryActor;
	}

	public void setPrimaryActor(String primaryActor) {
		this.primaryActor = primaryActor;
	}

	public KeyValueDTO[] getContextUseCases() {
		return contextUseCases;
	}

	public void setContextUseCases(KeyValueDTO[] contextUseCases) {
		this.contextUseCases = contextUseCases;
	}
}
