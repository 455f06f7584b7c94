/*
 * Checks that three licence paths refuse input they cannot verify. The server licence manager
 * stays unlicensed both with an empty directory and with a three-byte licence file in it. A signed
 * per-user licence decoded under another account gives null, and loading it falls back to an
 * express licence with no seats. A floating-licence key upload that cannot be read is rejected
 * with a message and deleted.
 */
package app.license;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.bootstrap.FloatingLicenseManager;
import app.checkin.BasicLicense;
import app.checkin.License;

/** The server licence, the signed per-user licences and the floating-licence key upload refuse what they cannot verify. */
class LicenseRefusalTest {

	@Test
	void serverStaysUnlicensedWithOrWithoutALicenceFile(@TempDir Path webInf) throws Exception {
		// getInstance returns the manager that both halves of this test use; applyDirectory first
		// points it at the empty temporary directory, which gives the not-found status.
		LicenseManager2 lm = LicenseManager2.getInstance();
		lm.applyDirectory(webInf.toString());
		assertFalse(lm.isLicenseValid());
		assertEquals(LicenseManager2.STATUS_NOT_FOUND, lm.getLicenseStatus());

		// Three arbitrary bytes under the licence file name make a file that is present but cannot
		// be verified, so after reload the status moves from not found to invalid.
		Files.write(webInf.resolve("tw.zvpl"), new byte[] { 1, 2, 3 });
		lm.reload(webInf.toFile());
		assertFalse(lm.isLicenseValid());
		assertEquals(LicenseManager2.STATUS_INVALID, lm.getLicenseStatus(webInf.toFile()));
		// An invalid licence file also leaves no evaluation fallback.
		assertFalse(lm.isEvalAvailable());
	}

	@Test
	void licenceSignedForAnotherAccountFallsBackToExpress() {
		BasicLicense paid = new BasicLicense();
		paid.setEdition(License.EDITION_BUSINESS);
		paid.setQuantity(5);
		// The token is bound to the account string passed to encode, so decoding with the same
		// string gives back the business edition.
		String token = paid.encode("owner@example.com");

		assertEquals(License.EDITION_BUSINESS, BasicLicense.decode("owner@example.com", token).getEdition());
		assertNull(BasicLicense.decode("other@example.com", token));
		// Unlike decode, load does not return null for a token from another account; it returns an
		// express licence with quantity 0.
		BasicLicense loaded = BasicLicense.load("other@example.com", token);
		assertEquals(License.EDITION_EXPRESS, loaded.getEdition());
		assertEquals(0, loaded.getQuantity());
	}

	@Test
	void uploadedKeyFileNoLoaderReadsIsRefusedAndRemoved(@TempDir Path dir) throws Exception {
		Path upload = Files.write(dir.resolve("upload.keys"), "not a key file".getBytes("UTF-8"));
		// The importer reports failure as a returned message rather than an exception, and the
		// uploaded file is gone afterwards.
		assertEquals("Invalid file.", FloatingLicenseManager.importKeyFile(upload.toFile()));
		assertFalse(Files.exists(upload));
	}
}
