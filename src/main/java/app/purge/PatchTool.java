/*
 * Creates and applies entry-level patches between two archives. createPatch writes each entry of
 * the newer archive that is new or whose bytes changed. Names present only in the older archive go
 * into a deleted list under patch_info_000, along with a digest of the newer archive. applyPatch
 * rebuilds the newer archive from the older one plus the patch and keeps it only if its digest
 * matches the stored one. verifyChecksum repeats that comparison for an existing file.
 */
package app.purge;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import lib.checksum.ChecksumUtil;
import core.io.FileCopier;
import v.AppLog.ErrorLogger;
import core.archive.ArchiveEntry2;
import lib.zip.ArchiveReader;
import lib.zip.ArchiveWriter;

public class PatchTool {
	private static final String PATCH_INFO_DIR = "patch_info_000";
	private static final String DELETED_LIST_PATH =
		PATCH_INFO_DIR + "/deleted";
	private static final String CHECKSUM_PATH =
		PATCH_INFO_DIR + "/checksum.md5";
	
	/**
	 * Every name in old starts in deleted and is removed when latest has it, so afterwards the set
	 * holds names found only in old; for old {a, b} and latest {b, c}, a is listed as deleted, b
	 * is written only if its bytes differ, and c is written as new.
	 */
	public void createPatch(File old, File latest, File output) {
		ArchiveWriter writer = null;
		ArchiveReader oldZip = null;
		ArchiveReader latestZip = null;
		try {
			oldZip = new ArchiveReader(old);
			Set<String> deleted = new HashSet<String>();
			Enumeration e = oldZip.entries();
			if (e != null) {
				for (; e.hasMoreElements();) {
					ArchiveEntry2 entry = (ArchiveEntry2)e.nextElement();
					deleted.add(entry.getName());
				}
			}
			writer = new ArchiveWriter(new FileOutputStream(output));
			latestZip = new ArchiveReader(latest);
			e = latestZip.entries();
			if (e != null) {
				for (; e.hasMoreElements();) {
					ArchiveEntry2 entry = (ArchiveEntry2)e.nextElement();
					String name = entry.getName();
					boolean differs = true;
					if (deleted.contains(name)) {
						deleted.remove(name);
						InputStream is1 = latestZip.openEntry(entry, false);
						InputStream is2 = oldZip.openEntry(
								oldZip.getEntry(name), false);
						// Bytes are compared only when both streams report the same available
						// count; otherwise the entry counts as changed and is copied.
						if (is1.available() == is2.available()) {
							differs = !FileCopier.contentEquals(is1, is2);
						}
						is1.close();
						is2.close();
					}
					if (differs) {
						writer.putEntry(new ArchiveEntry2(entry), false);
						InputStream is = latestZip.openEntry(entry, false);
						FileCopier.copy(is, writer);
						is.close();
						writer.closeEntry();
					}
				}
			}
			if (!deleted.isEmpty()) {
				StringBuffer sb = new StringBuffer();
				for (String s : deleted) {
					sb.append(s+"\n");
				}
				writer.putEntry(new ArchiveEntry2(DELETED_LIST_PATH));
				writer.write(sb.toString().getBytes());
				writer.closeEntry();
			}
			// A digest of the whole latest archive is always stored, even when no entry differs,
			// so applyPatch can check its rebuilt file.
			byte[] checksum = ChecksumUtil.digest(latest);
			writer.putEntry(new ArchiveEntry2(CHECKSUM_PATH));
			writer.write(checksum);
			writer.closeEntry();
			oldZip.close();
			latestZip.close();
			writer.close();

		} catch (Exception ex) {
			// Any failure closes both readers and the writer and deletes the partly written
			// output, leaving no patch file behind.
			ErrorLogger.log(ex);
			closeReader(oldZip);
			closeReader(latestZip);
			if (writer != null) {
				try {
					writer.close();					
				} catch (IOException ex1) {
					ErrorLogger.log(ex1);
				}
			}
			if (output.exists()) {
				output.delete();
			}
		}
	}

	/**
	 * Patch entries take precedence over old entries with the same name, names in the deleted list
	 * are dropped, and the output survives only if its digest equals the one stored in the patch.
	 */
	public void applyPatch(File old, File patch, File latest) {
		ArchiveReader oldZip = null;
		ArchiveReader patchZip = null;
		ArchiveWriter writer = null;
		try {
			oldZip = new ArchiveReader(old);
			patchZip = new ArchiveReader(patch);
			writer = new ArchiveWriter(new FileOutputStream(latest));
			byte[] checksum = readChecksum(patchZip);
			Collection delete = new HashSet();
			// The deleted list is optional; when the patch has no such entry, delete stays empty
			// and every old entry not overridden is kept.
			ArchiveEntry2 tmp = patchZip.getEntry(DELETED_LIST_PATH);
			if (tmp != null) {
				InputStream is = patchZip.openEntry(tmp);
				if (is != null) {
					BufferedReader r = new BufferedReader(
							new InputStreamReader(is));
					String line = r.readLine();
					for (; line != null; line = r.readLine()) {
						delete.add(line);
					}
					is.close();
					r.close();
				}
			}
			Collection exist = new HashSet();
			for (Enumeration e = patchZip.entries(); e.hasMoreElements();) {
				ArchiveEntry2 entry = (ArchiveEntry2)e.nextElement();
				String path = entry.getName();
				// Entries under the patch info directory hold only metadata and are never copied
				// into the result.
				if (path.startsWith(PATCH_INFO_DIR)) {
					continue;
				}
				exist.add(path);
				InputStream is = patchZip.openEntry(entry, false);
				writer.putEntry(new ArchiveEntry2(entry), false);
				FileCopier.copy(is, writer);
				writer.closeEntry();
				is.close();
			}
			for (Enumeration e = oldZip.entries(); e.hasMoreElements();) {
				ArchiveEntry2 entry = (ArchiveEntry2)e.nextElement();
				String path = entry.getName();
				// Names already written from the patch are skipped, so each name is written once.
				if (!delete.contains(path) && !exist.contains(path)) {
					InputStream is = oldZip.openEntry(entry, false);
					writer.putEntry(new ArchiveEntry2(entry), false);
					FileCopier.copy(is, writer);
					writer.closeEntry();
					is.close();
				}
			}
			oldZip.close();
			patchZip.close();
			writer.close();

			// The digest is taken only after writer is closed, so it covers the finished file; on
			// a mismatch the output is deleted and the caller is not told.
			byte[] checksum2 = ChecksumUtil.digest(latest);
			if (!bytesEqual(checksum2, checksum)) {
				latest.delete();
			}

		} catch (Exception ex) {
			ErrorLogger.log(ex);
			closeReader(oldZip);
			closeReader(patchZip);
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException ex1) {
					ErrorLogger.log(ex1);
				}
				latest.delete();
			}
		}
	}

	/**
	 * Reads the whole checksum entry into memory; these bytes are compared unchanged against
	 * ChecksumUtil.digest output.
	 */
	private byte[] readChecksum(ArchiveReader zip) throws IOException {
		InputStream is = zip.openEntry(zip.getEntry(CHECKSUM_PATH));
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		FileCopier.copy(is, bos);
		byte[] checksum = bos.toByteArray();
		bos.close();
		is.close();
		return checksum;
	}

	/**
	 * Arrays of different length are unequal without any byte check; two empty arrays compare
	 * equal.
	 */
	private boolean bytesEqual(byte[] a, byte[] b) {
		if (a.length == b.length) {
			for (int i=0, l=a.length; i<l; i++) {
				if (a[i] != b[i]) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	private void closeReader(ArchiveReader zip) {
		if (zip != null) {
			try {
				zip.close();
			} catch (Exception ex) {
				ErrorLogger.log(ex);
			}
		}
	}

	/**
	 * Returns true only when the stored checksum matches the digest of latest; a null digest or
	 * any exception yields false, and the reader is closed in every case.
	 */
	public boolean verifyChecksum(File patch, File latest) {
		ArchiveReader patchZip = null;
		try {
			patchZip = new ArchiveReader(patch);
			byte[] checksum = readChecksum(patchZip);
			if (checksum == null) {
				return false;
			}
			byte[] checksum2 = ChecksumUtil.digest(latest);
			if (checksum2 == null) {
				return false;
			}
			return bytesEqual(checksum, checksum2);

		} catch (Exception ex) {
			ErrorLogger.log(ex);
		} finally {
			closeReader(patchZip);
		}
		return false;
	}

}
