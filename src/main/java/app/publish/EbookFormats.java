/*
 * Holds the list of ebook file extensions accepted for conversion and adds a slide-video
 * conversion that posts a file through the inherited postFile.
 */
package app.publish;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.apache.http.client.ClientProtocolException;

public class EbookFormats extends PdfConversionClient {
	
	public static final String[] SUPPORTED_EXTENSIONS = {
		".azw4", ".cbr", ".chm", ".comic", ".djvu", ".epub", ".fb2", ".htlz", ".html",
		".lit", ".lrf", ".mobi", ".pdb", ".pml", ".rb", ".rtf", ".recipe", ".snb", ".tcr", ".txt" 		
	};
	
	/**
	 * Takes the extension from the last dot, dot included, so "notes.v2.txt" gives ".txt"; a name
	 * with no dot is rejected. Matching is case-sensitive, so ".EPUB" fails.
	 */
	public static boolean hasSupportedExtension(String fileName) {
		int pos = fileName.lastIndexOf('.');
		if (pos < 0)
			return false;
		String extension = fileName.substring(pos);
		return isSupportedExtension(extension);
	}
	
	public static boolean isSupportedExtension(String extension) {
		return Arrays.asList(SUPPORTED_EXTENSIONS).contains(extension);
	}
	
	public byte[] convertSlideVideo(File content, String lang)
			throws ClientProtocolException, IOException {
		return postFile("https://online-convert.vendor.example/convert/slideVideo", content, lang);
	}	
}
