package lib.result;

import java.io.Serializable;

/**
 * The answer to starting the generation of a purge's reverse diffs: the work runs in the background,
 * so it carries nothing; the caller polls the progress (PurgeService.getGenerateRdifProcess).
 */
public class GenerateRdifResult implements Serializable {

	private static final long serialVersionUID = 1L;
}
