package core.comm;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a ConflictCheckRequest sent by the desktop client in its XML form (see {@link BeanXml}).
 */
public class ConflictCheckRequestParser {

	/** The ConflictCheckRequest the stream holds, or null where it holds none. */
	public ConflictCheckRequest parse(InputStream in) throws IOException {
		return BeanXml.read(in, ConflictCheckRequest.class);
	}
}
