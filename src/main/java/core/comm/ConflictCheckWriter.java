package core.comm;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the outcome of a conflict check for the desktop client in its XML form (see
 * {@link BeanXml}); the stream is left open.
 */
public class ConflictCheckWriter {

	public void write(ConflictCheckResult value, OutputStream out) throws IOException {
		out.write(BeanXml.toBytes("conflictCheckResult", value));
		out.flush();
	}
}
