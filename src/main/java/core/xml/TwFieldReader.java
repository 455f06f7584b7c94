package core.xml;

import core.comm.BeanXml;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the list of TwFieldRequests the desktop client sends, in its XML form (see {@link BeanXml}).
 */
public class TwFieldReader {

	/** The entries the stream lists, or null where it holds no XML. */
	public TwFieldRequest[] read(InputStream in) throws IOException {
		return BeanXml.readArray(in, TwFieldRequest.class);
	}
}
