package common.model;

/**
 * Stand-in for an entry of a cell of the infographic (infoart) editor's template model (see
 * Config): the edition code it needs ("st", "ad", "co").
 */
public class MilestoneStatuses {

	private final String edition;

	public MilestoneStatuses(String edition) {
		this.edition = edition;
	}

	public String getEdition() {
		return edition;
	}
}
