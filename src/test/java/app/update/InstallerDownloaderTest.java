package app.update;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InstallerDownloaderTest {

	@Test
	void aFailedDownloadKeepsTheInstallersAlreadyThere(@TempDir Path tmp) throws Exception {
		Path site = Files.createDirectories(tmp.resolve("site/service"));
		Files.writeString(site.resolve("updatevp.jsp"), "<Versions><Version build=\"2\"><Installer><Site name=\"m\">"
				+ "<Platform name=\"Windows 64bit\" url=\"" + tmp.toUri() + "missing/Product_Win64.exe\"/>"
				+ "</Site></Installer></Version></Versions>");
		Path dest = Files.createDirectories(tmp.resolve("installer"));
		Files.writeString(dest.resolve("Product_Win64.exe"), "old");
		Files.writeString(dest.resolve("build"), "1\n");
		Files.writeString(dest.resolve("filemap.xml"), "<Files/>");

		InstallerDownloader d = new InstallerDownloader();
		// a server that answers no version list, then a mirror that fails the installer's download
		d.downloadInstallersFrom("file:" + tmp.resolve("none"), 2, "17.0", dest.toFile(), true, false, false, false, n -> { });
		d.downloadInstallersFrom("file:" + tmp.resolve("site"), 2, "17.0", dest.toFile(), true, false, false, false, n -> { });

		assertEquals("old", Files.readString(dest.resolve("Product_Win64.exe")));
		assertEquals("1", Files.readString(dest.resolve("build")).trim());
		assertEquals("<Files/>", Files.readString(dest.resolve("filemap.xml")));
	}
}
