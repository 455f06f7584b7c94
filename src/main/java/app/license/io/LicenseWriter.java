/*
 * Serializes a LicenseStore into the format GzipLicenseLoader reads: a 16-byte version header and
 * a zip of info.dat plus one key record per lease, Base64-encoded and then gzip-compressed into
 * the file. save builds everything in memory with writeZip before touching the file.
 */
package app.license.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.license.LicenseInfo;
import app.license.LicenseLease;
import app.license.LicenseStore;
import lib.codec.Base64Codec;
import lib.keys.KeyRecordCodec;
import v.AppLog.ErrorLogger;

public class LicenseWriter {
	public void save(LicenseStore store, File file) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
			// version header, space-padded to 16 bytes
			byte[] versionBytes = "B-20060126".getBytes();
			out.write(versionBytes);
			// B-20060126 is 10 bytes, so 6 spaces are appended to fill the 16 bytes that the
			// loader reads and trims.
			int padding = 16 - versionBytes.length;
			if (padding > 0) {
				for (int i = 0; i < padding; i++) {
					out.write(" ".getBytes());
				}
			}
			// Closing the ZipOutputStream inside writeZip also closes out, which has no effect on
			// a ByteArrayOutputStream, so toByteArray still returns the full data.
			writeZip(store.getLeases(), store.getPending(), store.getKeys(), out);
			byte[] ncoded = Base64Codec.encode(out.toByteArray()).getBytes();

			OutputStream fileOutputStream = new FileOutputStream(file);
			try {
				GZIPOutputStream zout = new GZIPOutputStream(fileOutputStream);
				try {
					zout.write(ncoded);
				} finally {
					zout.close();
				}
			} finally {
				fileOutputStream.close();
			}
		} catch (Exception e) {
			ErrorLogger.warn(e);
		}
	}

	private void writeZip(LicenseLease[] leases, LicenseLease[] pending, LicenseInfo[] infos, OutputStream out) throws IOException {
		ZipOutputStream zout = new ZipOutputStream(out);
		try {
			zout.putNextEntry(new ZipEntry("info.dat"));

			MetaInfoCodec.write(infos, zout);
			zout.closeEntry();

			int n = leases == null ? 0 : leases.length;
			for (int i = 0; i < n; i++) {
				// Used leases are named 1.vpl, 2.vpl and so on; only the re-encoded key is stored,
				// not the lease's original bytes.
				zout.putNextEntry(new ZipEntry(i + 1 + ".vpl"));
				ByteArrayOutputStream key = new ByteArrayOutputStream(1024);
				KeyRecordCodec.write(leases[i].getLicense(), key);
				zout.write(key.toByteArray());
				zout.closeEntry();
			}
			if (pending != null) {
				for (int i = 0; i < pending.length; i++) {
					LicenseLease lease = pending[i];
					// The exported/ prefix is what the loader uses to put these back into the
					// pending list.
					zout.putNextEntry(new ZipEntry("exported/" + (i + 1) + ".vpl"));
					ByteArrayOutputStream key = new ByteArrayOutputStream(1024);
					KeyRecordCodec.write(lease.getLicense(), key);
					zout.write(key.toByteArray());
					zout.closeEntry();
				}
			}
		} finally {
			zout.close();
		}
	}
}
