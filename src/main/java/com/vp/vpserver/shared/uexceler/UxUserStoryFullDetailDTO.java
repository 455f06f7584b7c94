/*
 * Adds conversations, confirmations and references to UxUserStoryDetailDTO as typed arrays,
 * whereas UxRefreshData has fields of the same names typed as UxRefreshDataList.
 */
package com.vp.vpserver.shared.uexceler;

/**
 * A variable typed UxUserStoryDetailDTO, such as the userStoryDetail field of UxRefreshData, can
 * hold an instance of this class.
 */
public class UxUserStoryFullDetailDTO extends UxUserStoryDetailDTO {
	private UxConversationDTO[] conversations;
	private UxConfirmationDTO[] confirmations;
	private UxReferenceDTO[] references;

	public UxConversationDTO[] getConversations() {
		return conversations;
	}

	public void setConversations(UxConversationDTO[] conversations) {
		this.conversations = conversations;
	}

	public UxConfirmationDTO[] getConfirmations() {
		return confirmations;
	}

	public void setConfirmations(UxConfirmationDTO[] confirmations) {
		this.confirmations = confirmations;
	}

	public UxReferenceDTO[] getReferences() {
		return references;
	}

	public void setReferences(UxReferenceDTO[] references) {
		this.references = references;
	}
}
