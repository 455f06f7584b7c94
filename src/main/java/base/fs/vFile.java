package base.fs;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/** Stand-in for a file stored in a project of the modelling engine: its path and its bytes. */
public class vFile {
	private final String path;
	private final byte[] content;

	public vFile(String path, byte[] content) {
		this.path = path;
		this.content = content;
	}

	public String getPath() {
		return path;
	}

	public InputStream openStream() {
		return new ByteArrayInputStream(content == null ? new byte[0] : content);
	}
}
