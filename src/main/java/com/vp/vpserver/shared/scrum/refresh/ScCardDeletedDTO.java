/*
 * Refresh message that names a deleted card by its int id alone.
 */
package com.vp.vpserver.shared.scrum.refresh;

public class ScCardDeletedDTO extends ScRefreshMessageDTO {
	private int cardId;

	public int getCardId() {
		return cardId;
	}

	public void setCardId(int cardId) {
		this.cardId = cardId;
	}
}
