package common.model;

/**
 * Stand-in for an entry of a cell of the infographic (infoart) editor's template model (see
 * Config): the edition code it needs ("st", "ad", "co").
 */
public class AuthException {

	private final String edition;

	public AuthException(String edition) {
		this.edition = edition;
	}

	public String getEdition() {
		return edition;
	}
}
