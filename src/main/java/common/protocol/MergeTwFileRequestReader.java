package common.protocol;

import core.comm.BeanXml;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a MergeTwFileRequest sent by the desktop client in its XML form (see {@link BeanXml}).
 */
public class MergeTwFileRequestReader {

	/** The MergeTwFileRequest the stream holds, or null where it holds none. */
	public MergeTwFileRequest read(InputStream in) throws IOException {
		return BeanXml.read(in, MergeTwFileRequest.class);
	}
}
