package lib.result;

import java.io.Serializable;

/**
 * The answer to cancelling a purge (PurgeService.cancelPurge): the purge flag is dropped and the
 * generated files deleted whatever happens, so it carries nothing.
 */
public class PurgeCancelResult implements Serializable {

	private static final long serialVersionUID = 1L;
}
