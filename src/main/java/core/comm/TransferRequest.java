package core.comm;

import java.io.Serializable;

/**
 * What a client commits: the files and the settings of one check-in.
 */
public class TransferRequest implements Serializable {

	private static final long serialVersionUID = 1L;
}
