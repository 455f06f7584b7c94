/*
 * Refresh message for a card that moved: its id and type code, plus the new parent, release and
 * before ids that give its new position.
 */
package com.vp.vpserver.shared.scrum.refresh;

public class ScCardReorderedDTO extends ScRefreshMessageDTO {
	private int cardId;
	private short cardType;
	/**
	 * The three position ids are Integer and may be null, so a receiver must check for null before
	 * unboxing them; cardId and cardType are primitives and are never null.
	 */
	private Integer newParentId;
	private Integer releaseId;
	private Integer beforeId;

	public int getCardId() {
		return cardId;
	}

	public void setCardId(int cardId) {
		this.cardId = cardId;
	}

	public short getCardType() {
		return cardType;
	}

	public void setCardType(short cardType) {
		this.cardType = cardType;
	}

	public Integer getNewParentId() {
		return newParentId;
	}

	public void setNewParentId(Integer newParentId) {
		this.newParentId = newParentId;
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
}
