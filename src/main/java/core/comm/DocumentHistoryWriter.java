package core.comm;

import java.io.IOException;

/**
 * Writes a DocumentHistory for the desktop client in its XML form (see {@link BeanXml}).
 */
public class DocumentHistoryWriter {

	public byte[] write(DocumentHistory value) throws IOException {
		return BeanXml.toBytes("documentHistory", value);
	}
}
