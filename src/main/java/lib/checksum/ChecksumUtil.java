package lib.checksum;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The MD5 digest of a file's bytes. */
public final class ChecksumUtil {
	private ChecksumUtil() {
	}

	public static byte[] digest(File file) throws IOException {
		try (InputStream in = new FileInputStream(file)) {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				md.update(buf, 0, n);
			}
			return md.digest();
		} catch (NoSuchAlgorithmException ex) {
			throw new IOException(ex);
		}
	}
}
