package common.protocol;

import java.io.File;
import java.io.IOException;

import core.archive.ArchiveEntry2;
import core.archive.ZipArchive;
import core.comm.BeanXml;
import core.dto.MergeResult;

/**
 * Puts the outcome of a merge into the zip sent to the client: the entry "mergeResult" describes
 * it (see {@link BeanXml}) and the merged project file, where there is one, follows as
 * "latestFile".
 */
public class MergeResultWriter {

	public void write(MergeResult result, ZipArchive zip) throws IOException {
		zip.putBytes("mergeResult", BeanXml.toBytes("mergeResult", result));
		File latest = result.getLatestFile();
		if (latest != null && latest.isFile())
			zip.addEntry(new ArchiveEntry2("latestFile", latest, false));
	}
}
