package common.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Passes everything written, blocks whole, to a stream that belongs to someone else (a response
 * stream the container closes): closing the wrapper flushes it and leaves the stream open.
 */
public class OutputStreamWrapper extends FilterOutputStream {
	public OutputStreamWrapper(OutputStream out) {
		super(out);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		out.write(b, off, len);
	}

	@Override
	public void close() throws IOException {
		flush();
	}
}
