package core.resource;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * A file stored with a project (an image, an HTML string property, …): its name and bytes.
 */
public class Resource {
	private final String name;
	private final byte[] bytes;

	public Resource(String name, byte[] bytes) {
		this.name = name;
		this.bytes = bytes;
	}

	public String getName() { return name; }
	public byte[] getBytes() { return bytes; }
	/** The bytes read as UTF-8 text. */
	public String getText() { return new String(bytes, StandardCharsets.UTF_8); }
	public InputStream open() { return new ByteArrayInputStream(bytes); }
}
