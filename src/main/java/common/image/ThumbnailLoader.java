package common.image;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a stored diagram thumbnail into memory for a publisher update.
 */
public class ThumbnailLoader {

	private ThumbnailLoader() {
	}

	public static byte[] load(InputStream in) throws IOException {
		return in.readAllBytes();
	}
}
