package core.model;

import java.io.Serializable;

/**
 * A folder of a document package.
 */
public class FolderItem implements Serializable {

	private static final long serialVersionUID = 1L;
}
