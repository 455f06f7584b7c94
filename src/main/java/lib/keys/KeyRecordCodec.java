package lib.keys;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import lib.licensing.LicenseKey;
import v.AppLog.ErrorLogger;

/**
 * Reads and writes licence key records (the ".vpl" entries of a floating key file or a site
 * licence, an uploaded key, an exported key). A key record is signed by the licence issuer, and a
 * key may only be made from a record whose signature checks out. This build holds no key to verify that signature, so
 * every record read is refused: no key is ever made from a file or an upload, and the key server
 * stays without keys.
 */
public class KeyRecordCodec {

	private KeyRecordCodec() {
	}

	/**
	 * Returns the key of a verified record, or null when the record cannot be verified.
	 */
	public static LicenseKey read(InputStream in) {
		try {
			ByteArrayOutputStream buff = new ByteArrayOutputStream();
			byte[] chunk = new byte[1024];
			for (int n = in.read(chunk); n > 0; n = in.read(chunk))
				buff.write(chunk, 0, n);
			if (buff.size() > 0)
				ErrorLogger.warn("Key record (" + buff.size() + " bytes) cannot be verified: refused.");
		} catch (IOException e) {
			ErrorLogger.warn(e);
		}
		return null;
	}

	public static LicenseKey read(byte[] data) {
		return data == null ? null : read(new ByteArrayInputStream(data));
	}

	public static LicenseKey decode(InputStream in) {
		return read(in);
	}

	/**
	 * The key's record as it was read.
	 */
	public static String encode(LicenseKey key) {
		return key == null ? null : key.getEncoded();
	}

	public static void write(LicenseKey key, OutputStream out) throws IOException {
		String record = encode(key);
		if (record != null)
			out.write(record.getBytes("UTF-8"));
	}
}
