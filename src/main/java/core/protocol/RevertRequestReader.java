package core.protocol;

import core.comm.BeanXml;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a RevertRequest sent by the desktop client in its XML form (see {@link BeanXml}).
 */
public class RevertRequestReader {

	/** The RevertRequest the stream holds, or null where it holds none. */
	public RevertRequest read(InputStream in) throws IOException {
		return BeanXml.read(in, RevertRequest.class);
	}
}
