/*
 * Checks that the floating-licence key file is parsed but yields no leases from its key records. A
 * store saved by LicenseWriter keeps its key serial when read back by GzipLicenseLoader. A
 * hand-built file in the same layout still gives the key metadata from info.dat, while its extra
 * record adds no lease. A file whose version header the loader does not accept makes load return
 * false and leaves the output slot null.
 */
package app.license.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.Base64;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.license.LicenseInfo;
import app.license.LicenseStore;

/** The floating-licence key file: its format is read, but no key record in it becomes a key. */
class KeyFileRefusalTest {

	@Test
	void keyFileIsReadButItsKeyRecordsAreRefused(@TempDir Path dir) throws Exception {
		File file = dir.resolve("floatinglicense.keys").toFile();
		LicenseStore store = new LicenseStore();
		store.setKeys(new LicenseInfo[] { new LicenseInfo("S-1", "Ann", "ann@example.com", "Modeler", "17.0", "none") });
		new LicenseWriter().save(store, file);

		// load reports success as a boolean and hands the parsed store back through this
		// one-element array.
		LicenseStore[] out = new LicenseStore[1];
		assertTrue(new GzipLicenseLoader().load(file, out));
		assertEquals("S-1", out[0].getKeys()[0].getSerialNo());
		assertEquals(0, out[0].getLeases().length);

		// Overwrites the saved file with a hand-built one. findKey still finds S-1 with the
		// product name taken from info.dat, but the 1.vpl record adds no lease.
		write(file, "B-20060126", "1.vpl", "serial=S-1\nproduct=Modeler\n");
		assertTrue(new GzipLicenseLoader().load(file, out));
		assertEquals("Modeler", out[0].findKey("S-1").getProductName());
		assertEquals(0, out[0].getLeases().length);
	}

	@Test
	void keyFileOfANewerFormatIsNotRead(@TempDir Path dir) throws Exception {
		File file = dir.resolve("floatinglicense.keys").toFile();
		write(file, "B-20070101", "1.vpl", "serial=S-1\n");
		LicenseStore[] out = new LicenseStore[1];
		// The header differs from the one the loader accepted above, and the whole file is
		// rejected without out[0] being filled.
		assertFalse(new GzipLicenseLoader().load(file, out));
		assertNull(out[0]);
	}

	/** gzip(Base64(16-byte version header + zip with an info.dat of one key and one key entry)). */
	private static void write(File file, String version, String entry, String content) throws Exception {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		// %-16s left-aligns the version and pads it with spaces, so the ten-character headers used
		// here become 16 ASCII bytes with six trailing spaces, and the zip data begins at offset
		// 16.
		raw.write(String.format("%-16s", version).getBytes("US-ASCII"));
		// The zip stream writes into the same buffer, right after the header bytes.
		ZipOutputStream zip = new ZipOutputStream(raw);
		zip.putNextEntry(new ZipEntry("info.dat"));
		zip.write("<metaInfos><metaInfo serialNo=\"S-1\" productName=\"Modeler\" productVersion=\"17.0\"/></metaInfos>".getBytes("UTF-8"));
		zip.closeEntry();
		zip.putNextEntry(new ZipEntry(entry));
		zip.write(content.getBytes("UTF-8"));
		zip.closeEntry();
		// Closing the zip writes its central directory before the buffer is read; closing a
		// ByteArrayOutputStream has no effect, so toByteArray still works.
		zip.close();
		try (GZIPOutputStream gz = new GZIPOutputStream(new FileOutputStream(file))) {
			// The whole buffer is Base64-encoded and only then gzip-compressed. A reader must
			// therefore gunzip, decode, skip 16 bytes and then unzip.
			gz.write(Base64.getEncoder().encode(raw.toByteArray()));
		}
	}
}
