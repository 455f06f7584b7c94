package lib.bundle;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the modelling engine's bundle conversion, which turns an exported process map zip
 * into the publishable form of its type. The engine is not in this tree: the zip is taken as it is
 * (copied to the target); no model is read from it.
 */
public class ZipUtil {

	private ZipUtil() {
	}

	public static void convert(File zipFile, short type, File target) throws IOException {
		Files.copy(zipFile.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
