package core.model;

import java.io.Serializable;

/**
 * The tags of a project.
 */
public class TagInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
