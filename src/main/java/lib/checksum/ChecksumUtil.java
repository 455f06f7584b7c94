package lib.checksum;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * The MD5 digest of a packed file's content: of a zip archive, its entries' names and bytes in
 * name order (so archives with the same entries match whatever their order and compression);
 * of any other file, its bytes.
 */
public final class ChecksumUtil {
	private ChecksumUtil() {
	}

	public static byte[] digest(File file) throws IOException {
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException ex) {
			throw new IOException(ex);
		}
		try (ZipFile zip = new ZipFile(file)) {
			List<String> names = new ArrayList<String>();
			for (ZipEntry e : Collections.list(zip.entries())) {
				names.add(e.getName());
			}
			Collections.sort(names);
			for (String name : names) {
				md.update(name.getBytes(StandardCharsets.UTF_8));
				md.update((byte) 0);
				try (InputStream in = zip.getInputStream(zip.getEntry(name))) {
					update(md, in);
				}
			}
			return md.digest();
		} catch (ZipException notZip) {
			md.reset();
			try (InputStream in = new FileInputStream(file)) {
				update(md, in);
			}
			return md.digest();
		}
	}

	private static void update(MessageDigest md, InputStream in) throws IOException {
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			md.update(buf, 0, n);
		}
	}
}
