package core.comm;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a DiffRequest sent by the desktop client in its XML form (see {@link BeanXml}).
 */
public class FileRequestParser {

	/** The DiffRequest the stream holds, or null where it holds none. */
	public DiffRequest parse(InputStream in) throws IOException {
		return BeanXml.read(in, DiffRequest.class);
	}
}
