package core.comm;

import java.io.Serializable;

/**
 * The folders the server keeps after a pattern synchronisation.
 */
public class FolderList implements Serializable {

	private static final long serialVersionUID = 1L;
}
