package core.comm;

import java.io.IOException;
import java.util.zip.ZipOutputStream;

/**
 * Writes the outcome of a check-in for the desktop client in its XML form (see {@link BeanXml});
 * the caller adds it to the zip as the entry "result", after which the project file follows.
 */
public class DiagramWriter {

	public byte[] write(DiagramModel value, ZipOutputStream zip) throws IOException {
		return BeanXml.toBytes("checkInResult", value);
	}
}
