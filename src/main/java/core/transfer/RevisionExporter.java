package core.transfer;

import java.io.File;
import java.io.IOException;

import core.archive.ArchiveEntry2;
import core.archive.ZipArchive;
import core.comm.BeanXml;

/**
 * Puts exported revisions into the zip sent to the client: the entry "xml" describes them (see
 * {@link BeanXml}) and each exported file follows as "file/" + its index in that list.
 */
public class RevisionExporter {

	public void export(RevisionExportData data, ZipArchive zip) throws IOException {
		zip.putBytes("xml", BeanXml.toBytes("revisionExport", data));
		File[] files = data == null ? null : data.getFiles();
		if (files != null)
			for (int i = 0; i < files.length; i++)
				if (files[i] != null)
					zip.addEntry(new ArchiveEntry2("file/" + i, files[i], false));
	}
}
