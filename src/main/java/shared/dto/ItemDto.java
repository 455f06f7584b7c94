package shared.dto;

import java.io.Serializable;

/** A process action recorded with a commit: its key (the revision), action type and the id of the element it acted on. */
public class ItemDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer key;
	private String actionType;
	private String eaIdType;
	private String eaId;

	public Integer getKey() {
		return key;
	}

	public void setKey(Integer key) {
		this.key = key;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public String getEaIdType() {
		return eaIdType;
	}

	public void setEaIdType(String eaIdType) {
		this.eaIdType = eaIdType;
	}

	public String getEaId() {
		return eaId;
	}

	public void setEaId(String eaId) {
		this.eaId = eaId;
	}

}
