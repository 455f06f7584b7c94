package core.comm;

import java.io.IOException;

/**
 * Writes a FolderList for the desktop client in its XML form (see {@link BeanXml}).
 */
public class FolderListWriter {

	public byte[] write(FolderList value) throws IOException {
		return BeanXml.toBytes("folderList", value);
	}
}
