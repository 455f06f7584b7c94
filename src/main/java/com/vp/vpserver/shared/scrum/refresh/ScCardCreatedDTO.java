/*
 * Refresh message announcing a new card: the card itself, plus its placement given by optional
 * parent, release and before ids and a card type code.
 */
package com.vp.vpserver.shared.scrum.refresh;

import com.vp.vpserver.shared.scrum.ScCardDTO;

public class ScCardCreatedDTO extends ScRefreshMessageDTO {
	/**
	 * These three ids are Integer rather than int, so each can be null to mean no value, unlike
	 * the primitive cardType, which defaults to 0.
	 */
	private Integer parentCardId;
	private Integer releaseId;
	private Integer beforeId;
	private short cardType;
	private ScCardDTO card;

	public Integer getParentCardId() {
		return parentCardId;
	}

	public void setParentCardId(Integer parentCardId) {
		this.parentCardId = parentCardId;
	}

	public Integer getReleaseId() {
		return releaseId;
	}

	public void setReleaseId(Integer releaseId) {
		this.releaseId = releaseId;
	}

	public Integer getBeforeId() {
		return beforeId;
	}

	public void setBeforeId(Integer beforeId) {
		this.beforeId = beforeId;
	}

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
