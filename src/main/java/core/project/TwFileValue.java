package core.project;

import java.io.Serializable;

/**
 * The value of one team-server file field.
 */
public class TwFileValue implements Serializable {

	private static final long serialVersionUID = 1L;
}
