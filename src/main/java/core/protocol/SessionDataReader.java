package core.protocol;

import core.comm.BeanXml;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a SessionData sent by the desktop client in its XML form (see {@link BeanXml}).
 */
public class SessionDataReader {

	/** The SessionData the stream holds, or null where it holds none. */
	public static SessionData read(InputStream in) throws IOException {
		return BeanXml.read(in, SessionData.class);
	}
}
