/*
 * Checks whether a file name ends in one of a fixed set of ebook extensions, and sends ebook
 * content to the configured server's "convert/ebook" endpoint. The upload itself goes through the
 * byte and file helpers inherited from PdfConversionClient.
 */
package app.publish;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.apache.http.client.ClientProtocolException;

import app.diskusage.InstanceManager;

public class EbookConverter extends PdfConversionClient {

	// must stay sorted, it is searched with Arrays.binarySearch
	public static final String[] EXTENSIONS = new String[] {
			".azw4", ".cbr", ".chm", ".comic", ".djvu", ".epub", ".fb2",
			".htlz", ".html", ".lit", ".lrf", ".mobi", ".pdb", ".pml",
			".rb", ".recipe", ".rtf", ".snb", ".tcr", ".txt"
	};

	public static boolean hasEbookExtension(String fileName) {
		// The suffix runs from the last dot, so "a.tar.epub" yields ".epub", and a name with no
		// dot is rejected. The comparison is case-sensitive, so ".EPUB" is not found.
		int index = fileName.lastIndexOf('.');
		if(index<0)
			return false;
		String se = fileName.substring(index);
		return isEbookExtension(se);
	}

	public static boolean isEbookExtension(String ext) {
		return Arrays.binarySearch(EXTENSIONS, ext) >= 0;
	}

	@Override
	public byte[] convertBytes(byte[] bytes, String fileName) throws ClientProtocolException, IOException {
		// "convert/ebook" is appended with no separator, so the configured server URL is expected
		// to end with a slash.
		byte[] ret = this.postBytes(InstanceManager.getInstance().getConfig().getServerUrl()+"convert/ebook", bytes, fileName);
		return ret;
	}

	@Override
	public byte[] convertFile(File is, String fileName) throws ClientProtocolException, IOException {
		byte[] ret = this.postFileToUrl(InstanceManager.getInstance().getConfig().getServerUrl()+"convert/ebook", is, fileName);
		return ret;
	}
}
