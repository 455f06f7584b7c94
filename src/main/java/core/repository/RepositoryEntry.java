package core.repository;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One file of a content repository, by its path (e.g. "project/.project"). What is written to its
 * output stream replaces its contents when the stream is closed.
 */
public class RepositoryEntry {
	private final String name;
	private byte[] data;

	RepositoryEntry(String name, byte[] data) {
		this.name = name;
		this.data = data;
	}

	public String getName() {
		return name;
	}

	synchronized byte[] getData() {
		return data;
	}

	public synchronized InputStream openInputStream() {
		return new ByteArrayInputStream(data);
	}

	public OutputStream openOutputStream() {
		return new ByteArrayOutputStream() {
			@Override
			public void close() {
				synchronized (RepositoryEntry.this) {
					data = toByteArray();
				}
			}
		};
	}
}
