package core.comm;

import java.io.Serializable;

/**
 * The revisions of one project file.
 */
public class DocumentHistory implements Serializable {

	private static final long serialVersionUID = 1L;
}
