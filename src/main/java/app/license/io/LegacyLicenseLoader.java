/*
 * Reads an older license file that is a plain zip of key records and builds a LicenseStore from
 * it, then rewrites the same file in the gzip format through LicenseWriter. Every non-empty entry
 * is parsed as a key, and metadata is derived from the keys rather than read from the archive.
 * extract copies non-empty entries into a directory, guarded by entryFile.
 */
package app.license.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;

import app.license.LicenseInfo;
import app.license.LicenseLease;
import app.license.LicenseStore;
import core.archive.ZipArchive;
import core.archive.ZipEntry2;
import lib.keys.KeyRecordCodec;
import lib.licensing.LicenseKey;
import v.AppLog.ErrorLogger;

public class LegacyLicenseLoader extends LicenseLoader {
	@Override
	public boolean load(File file, LicenseStore[] container) {
		try {
			InputStream in = new FileInputStream(file);
			try {
				ZipArchive zip = new ZipArchive(in);
				ZipEntry2[] entries = zip.getEntries();
				Collection leases = new ArrayList();
				Collection serNos = new ArrayList();
				for (int i = 0; i < entries.length; i++) {
					ZipEntry2 entry = entries[i];
					if (entry.getSize() > 0) {
						LicenseKey key = KeyRecordCodec.read(entry.getData());
						// Keys are deduplicated by serial number: the first entry for a serial
						// wins, and later ones are ignored, as are entries whose key fails to
						// parse.
						if ((key != null) && (!serNos.contains(key.getSerialNo()))) {
							serNos.add(key.getSerialNo());
							LicenseLease lease = new LicenseLease(key, entry.getData());
							leases.add(lease);
						}
					}
				}
				int size = leases.size();
				// An archive with no usable keys returns false and leaves container[0] unset.
				if (size > 0) {
					LicenseLease[] array = new LicenseLease[size];
					leases.toArray(array);
					// Built without a version string, unlike the store GzipLicenseLoader creates.
					LicenseStore store = new LicenseStore();
					store.setLeases(array);
					// One LicenseInfo per lease, in the same order, copied from the key's own
					// fields and carrying no export details.
					LicenseInfo[] licInfos = new LicenseInfo[size];
					for (int i = 0; i < size; i++) {
						LicenseKey key = array[i].getLicense();
						LicenseInfo info = new LicenseInfo(key.getSerialNo(), key.getUserName(), key.getEmail(), key.getProductName(), key
								.getProductVersion(), key.getOndemand());
						licInfos[i] = info;
					}
					store.setKeys(licInfos);
					container[0] = store;
					return true;
				}
			} finally {
				// The rewrite runs in finally after the input is closed, so it also happens on the
				// successful return. It tests slot 0 rather than the outcome, and save errors are
				// logged inside LicenseWriter.
				in.close();
				// rewrite the converted store in the current format
				if (container[0] != null) {
					LicenseWriter w = new LicenseWriter();
					w.save(container[0], file);
				}
			}
		} catch (Exception e) {
			ErrorLogger.error(e);
		}
		return false;
	}

	@Override
	public boolean extract(File file, File dir) {
		try {
			InputStream in = new FileInputStream(file);
			try {
				ZipArchive zip = new ZipArchive(in);
				ZipEntry2[] entries = zip.getEntries();
				// Unlike GzipLicenseLoader.extract, the first failing entry ends the loop: the
				// exception reaches the outer catch, the method returns false, and files already
				// written stay on disk.
				for (int i = 0; i < entries.length; i++) {
					ZipEntry2 zipEntry2 = entries[i];
					if (zipEntry2.getSize() > 0) {
						FileOutputStream fileOutputStream = new FileOutputStream(entryFile(dir, entries[i].getName()));
						try {
							fileOutputStream.write(zipEntry2.getData());
						} finally {
							fileOutputStream.close();
						}
					}
				}
				return true;
			} finally {
				in.close();
			}
		} catch (Exception e) {
			ErrorLogger.error(e);
		}
		return false;
	}

	/**
	 * Same containment check as in GzipLicenseLoader: a canonical path outside dir throws
	 * IOException.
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
}
