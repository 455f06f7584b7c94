package common.protocol;

import java.io.Serializable;

/**
 * A merge of one team-server file.
 */
public class MergeTwFileRequest implements Serializable {

	private static final long serialVersionUID = 1L;
}
