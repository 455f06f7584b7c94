package core.archive;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import core.io.FileCopier;

/**
 * An archive entry whose content is read from a stream: the stream is read to its end into a
 * temporary file, which the archive deletes once it is done with it. The stream is left open.
 */
public class StreamArchiveEntry extends ArchiveEntry2 {

	public StreamArchiveEntry(String name, InputStream in) throws IOException {
		super(name, toTempFile(in), true);
	}

	private static File toTempFile(InputStream in) throws IOException {
		File f = File.createTempFile("vpentry", null);
		FileCopier.copyToFile(in, f);
		return f;
	}
}
