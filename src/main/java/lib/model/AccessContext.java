package lib.model;

import java.io.Serializable;

/**
 * Stand-in for an access-context entry of the modelling engine's project diff: only its name, as
 * PatchBuilder reads it. It reads no project file.
 */
public class AccessContext implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String name;

	public AccessContext(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
