package core.comm;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the synchronisation patterns a client uploaded (saved to a file first), in their XML form
 * (see {@link BeanXml}).
 */
public class SyncPatternParser {

	/** The patterns the file holds, or null where it holds none. */
	public SyncPattern parse(File file) throws IOException {
		try (InputStream in = new FileInputStream(file)) {
			return BeanXml.read(in, SyncPattern.class);
		}
	}
}
