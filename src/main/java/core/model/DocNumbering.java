package core.model;

import java.io.Serializable;

/**
 * The numbering settings of a document package.
 */
public class DocNumbering implements Serializable {

	private static final long serialVersionUID = 1L;
}
