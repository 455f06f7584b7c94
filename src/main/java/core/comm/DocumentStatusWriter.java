package core.comm;

import java.io.IOException;

/**
 * Writes a DocumentStatus for the desktop client in its XML form (see {@link BeanXml}).
 */
public class DocumentStatusWriter {

	public byte[] write(DocumentStatus value) throws IOException {
		return BeanXml.toBytes("documentStatus", value);
	}
}
