package core.transfer;

import core.comm.BeanXml;
import java.io.IOException;

/**
 * Writes a FileData for the desktop client in its XML form (see {@link BeanXml}).
 */
public class FileDataSerializer {

	public byte[] serialize(FileData value) throws IOException {
		return BeanXml.toBytes("fileData", value);
	}
}
