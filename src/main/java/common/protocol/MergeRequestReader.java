package common.protocol;

import core.comm.BeanXml;
import core.dto.MergeRequest;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a MergeRequest sent by the desktop client in its XML form (see {@link BeanXml}).
 */
public class MergeRequestReader {

	/** The MergeRequest the stream holds, or null where it holds none. */
	public MergeRequest read(InputStream in) throws IOException {
		return BeanXml.read(in, MergeRequest.class);
	}
}
