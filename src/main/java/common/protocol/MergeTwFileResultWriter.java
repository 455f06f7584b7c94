package common.protocol;

import core.comm.BeanXml;
import java.io.IOException;

/**
 * Writes a MergeTwFileResult for the desktop client in its XML form (see {@link BeanXml}).
 */
public class MergeTwFileResultWriter {

	public String write(MergeTwFileResult value) throws IOException {
		return BeanXml.toXml("mergeTwFileResult", value);
	}
}
