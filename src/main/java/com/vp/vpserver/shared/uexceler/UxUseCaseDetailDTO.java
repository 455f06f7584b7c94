/*
 * Extends UxUseCaseDTO with a description, a primary actor string and a VpUseCaseDTO reference, so
 * one object carries the base identifiers as well as these extra details.
 */
package com.vp.vpserver.shared.uexceler;

import com.vp.vpserver.shared.uexceler.vp.VpUseCaseDTO;

public class UxUseCaseDetailDTO extends UxUseCaseDTO {
	private String description;
	private String primaryActor;
	private VpUseCaseDTO vpUseCase;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPrimaryActor() {
		return primaryActor;
	}

	public void setPrimaryActor(String primaryActor) {
		this.primaryActor = primaryActor;
	}

	public VpUseCaseDTO getVpUseCase() {
		return vpUseCase;
	}

	public void setVpUseCase(VpUseCaseDTO vpUseCase) {
		this.vpUseCase = vpUseCase;
	}
}
