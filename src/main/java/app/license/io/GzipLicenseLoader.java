/*
 * Reads and unpacks license files in a layered format: the file is gzip-compressed Base64 text,
 * which decodes to a 16-byte space-padded version header followed by a zip archive. load and
 * extract both run readGzip, decode the text, check the header with isSupportedVersion and then
 * walk the zip entries from offset 16. load turns the entries into a LicenseStore placed in
 * container[0], while extract copies them to disk. readAll buffers each entry, and entryFile keeps
 * extracted paths inside the target directory. LicenseWriter produces the same layout.
 */
package app.license.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.license.LicenseInfo;
import app.license.LicenseLease;
import app.license.LicenseStore;
import lib.codec.Base64Codec;
import lib.keys.KeyRecordCodec;
import lib.licensing.LicenseKey;
import v.AppLog.ErrorLogger;

public class GzipLicenseLoader extends LicenseLoader {
	public static final String INFO_ENTRY_NAME = "info.dat";
	public static final String LICENSE_ENTRY_SUFFIX = ".vpl";
	public static final String VERSION_PREFIX = "B-";
	/**
	 * Upper bound for accepted headers; isSupportedVersion compares against it as text, so later
	 * version strings are rejected.
	 */
	public static final String MAX_VERSION = "B-20060126";

	@Override
	public boolean load(File file, LicenseStore[] container) {
		// A null result means the file was missing or not valid gzip; readGzip has already logged
		// it, and load returns false.
		byte[] ungzipped = readGzip(file);
		if (ungzipped != null) {

			byte[] decoded = Base64Codec.decode(ungzipped);
			// the first 16 bytes hold the format version, the rest is a zip archive
			String version = new String(decoded, 0, 16).trim();
			if (isSupportedVersion(version)) {
				// Skips the 16 header bytes so that ZipInputStream starts at the archive's first
				// entry.
				InputStream byteArrayInputStream = new ByteArrayInputStream(decoded, 16, decoded.length - 16);
				ZipInputStream in = new ZipInputStream(byteArrayInputStream);
				try {
					// Entries under exported/ become pending leases, and all other .vpl entries
					// become used leases; both keep the raw entry bytes alongside the parsed key.
					Collection leases = new ArrayList();
					Collection pending = new ArrayList();
					LicenseInfo[] metaInfos = null;

					try {
						// Entries other than info.dat and *.vpl are skipped, and a .vpl entry
						// whose key record parses to null is dropped without error.
						for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
							if (entry.getName().equals("info.dat")) {
								ByteArrayOutputStream buff = readAll(in);
								metaInfos = parseInfo(new ByteArrayInputStream(buff.toByteArray()));
							} else if (entry.getName().endsWith(".vpl")) {
								ByteArrayOutputStream buff = readAll(in);
								LicenseKey key = parseEntry(new ByteArrayInputStream(buff.toByteArray()));
								if (key != null) {
									if (entry.getName().startsWith("exported/")) {
										pending.add(new LicenseLease(key, buff.toByteArray()));
									} else {
										leases.add(new LicenseLease(key, buff.toByteArray()));
									}
								}
							}
							in.closeEntry();
						}
					} catch (IOException e) {
						ErrorLogger.error(e);
					}
					// The info.dat entry is required: if it is absent or held no metaInfo
					// elements, load reports failure and leaves container untouched.
					if (metaInfos == null) {
						return false;
					}
					// The store keeps the trimmed header version string, e.g. B-20060126.
					LicenseStore container1 = new LicenseStore(version);
					container1.setKeys(metaInfos);
					LicenseLease[] usedLeases = new LicenseLease[leases.size()];
					leases.toArray(usedLeases);
					container1.setLeases(usedLeases);
					container1
					          .setPending((LicenseLease[]) pending.toArray(new LicenseLease[pending.size()]));
					// container is an out-parameter; only slot 0 is written, and only on this
					// successful path.
					container[0] = container1;

					return true;
				} finally {
					try {
						in.close();
					} catch (IOException e) {
						ErrorLogger.error(e);
					}
				}
			}
		}
		return false;
	}

	/**
	 * Returns the fully decompressed file contents, or null after logging a warning if the file
	 * cannot be opened or read.
	 */
	private byte[] readGzip(File file) {
		try {
			GZIPInputStream in = new GZIPInputStream(new FileInputStream(file));
			try {
				ByteArrayOutputStream byteArrayOutputStream = readAll(in);

				return byteArrayOutputStream.toByteArray();
			} finally {

				in.close();
			}
		} catch (FileNotFoundException e) {
			ErrorLogger.warn(e);
		} catch (IOException e) {
			ErrorLogger.warn(e);
		}

		return null;
	}

	/**
	 * Any parse exception is logged and turned into null, which load treats the same as a missing
	 * info.dat.
	 */
	private LicenseInfo[] parseInfo(InputStream in) {
		try {
			return MetaInfoCodec.read(in);
		} catch (Exception e) {
			ErrorLogger.error(e);
		}
		return null;
	}

	private LicenseKey parseEntry(InputStream in) {
		return KeyRecordCodec.read(in);
	}

	/**
	 * Copies the stream to its end in 1 KB chunks; read returns -1 at end of stream, which stops
	 * the loop, and with a non-empty buffer it does not return 0. On a ZipInputStream this reads
	 * only the current entry.
	 */
	private ByteArrayOutputStream readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
		byte[] chunk = new byte[1024];
		for (int n = in.read(chunk); n > 0; n = in.read(chunk)) {
			out.write(chunk, 0, n);
		}
		return out;
	}

	/**
	 * Resolves name under dir and rejects any entry whose canonical path leaves it, such as ../x.
	 * The separator is appended first so that, for dir /data/keys, a target /data/keys2/a does not
	 * pass the prefix test.
	 */
	private static File entryFile(File dir, String name) throws IOException {
		File target = new File(dir, name);
		String base = dir.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		if (!target.getCanonicalPath().startsWith(base)) {
			throw new IOException("Entry is outside the target directory: " + name);
		}
		return target;
	}

	/**
	 * Accepts strings that start with B- and sort at or before B-20060126 in string order:
	 * B-20050101 passes and B-20070101 fails. For equal-length date suffixes this matches date
	 * order.
	 */
	public static boolean isSupportedVersion(String version) {
		return (version.startsWith("B-")) && (version.compareTo("B-20060126") <= 0);
	}

	@Override
	public boolean extract(File file, File dir) {
		byte[] ungzipped = readGzip(file);
		if (ungzipped != null) {
			byte[] decoded = Base64Codec.decode(ungzipped);
			String version = new String(decoded, 0, 16).trim();
			if (isSupportedVersion(version)) {
				InputStream byteArrayInputStream = new ByteArrayInputStream(decoded, 16, decoded.length - 16);
				ZipInputStream in = new ZipInputStream(byteArrayInputStream);
				try {
					try {
						for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
							try {
								File entryFile = entryFile(dir, entry.getName());
								OutputStream os = new FileOutputStream(entryFile);
								try {
									os.write(readAll(in).toByteArray());
								} finally {
									os.close();
								}
							} catch (Exception e) {
								ErrorLogger.error(e);
							}
							in.closeEntry();
						}
					} catch (IOException e) {
						ErrorLogger.error(e);
					}
					boolean bool = true;
					return bool;
				} finally {
					try {
						in.close();
					} catch (IOException e) {
						ErrorLogger.error(e);
					}
				}
			}
		}
		return false;
	}

	/**
	 * Converts a legacy file to the current format and reads it back: the legacy loader fills
	 * containers[0] and also rewrites its own input, LicenseWriter saves the store to a new file,
	 * and this loader reloads that file into the same array before logging the result and lease
	 * count.
	 */
	public static void main(String[] args) {
		ErrorLogger.setEnabled(true);

		LegacyLicenseLoader l = new LegacyLicenseLoader();
		LicenseStore[] containers = new LicenseStore[1];
		l.load(new File("old_floatinglicense.keys"), containers);

		LicenseStore container = containers[0];
		LicenseWriter writer = new LicenseWriter();
		writer.save(container, new File("new_floatinglicense.keys"));

		GzipLicenseLoader loader = new GzipLicenseLoader();
		boolean b = loader.load(new File("new_floatinglicense.keys"), containers);

		ErrorLogger.error(">>> : " + b + ", " + containers[0].getLeases().length);
	}
}
