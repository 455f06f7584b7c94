package core.protocol;

import core.comm.BeanXml;
import java.io.IOException;

/**
 * Writes a RevertResult for the desktop client in its XML form (see {@link BeanXml}).
 */
public class RevertResultWriter {

	public String write(RevertResult value) throws IOException {
		return BeanXml.toXml("revertResult", value);
	}
}
