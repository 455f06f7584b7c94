package core.transfer;

import core.comm.BeanXml;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a RevisionExportRequest sent by the desktop client in its XML form (see {@link BeanXml}).
 */
public class RevisionExportRequestParser {

	/** The RevisionExportRequest the stream holds, or null where it holds none. */
	public static RevisionExportRequest parse(InputStream in) throws IOException {
		return BeanXml.read(in, RevisionExportRequest.class);
	}
}
