/*
 * Refresh message carrying an updated card object together with its card type code, which is held
 * as a short separately from the card.
 */
package com.vp.vpserver.shared.scrum.refresh;

import com.vp.vpserver.shared.scrum.ScCardDTO;

public class ScCardUpdatedDTO extends ScRefreshMessageDTO {
	private short cardType;
	private ScCardDTO card;

	public short getCardType() {
		return cardType;
	}

	public void setCardType(short cardType) {
		this.cardType = cardType;
	}

	public ScCardDTO getCard() {
		return card;
	}

	public void setCard(ScCardDTO card) {
		this.card = card;
	}
}
