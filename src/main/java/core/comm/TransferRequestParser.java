package core.comm;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a TransferRequest sent by the desktop client in its XML form (see {@link BeanXml}).
 */
public class TransferRequestParser {

	/** The TransferRequest the stream holds, or null where it holds none. */
	public TransferRequest parse(InputStream in) throws IOException {
		return BeanXml.read(in, TransferRequest.class);
	}
}
