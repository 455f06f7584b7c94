package core.comm;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import common.model.CommitFileInfo;
import core.archive.ZipArchive;
import core.archive.ZipEntry2;
import core.files.TWFile;
import core.io.FileCopier;

/**
 * Reads the team-server files a commit carries: the entry "twFiles" lists them (in the XML form
 * of {@link BeanXml}) and each one's content is the entry "twFile/" + its id (twId), saved here to a
 * temporary folder that {@link CommitFileInfo#dispose()} deletes. Null where the commit carries
 * no team-server files.
 */
public class CommitFileInfoParser {

	public CommitFileInfo parse(ZipArchive zip) throws IOException {
		ZipEntry2 list = zip.getEntry("twFiles");
		if (list == null)
			return null;
		TWFileList files;
		try (InputStream in = list.openStream()) {
			files = BeanXml.read(in, TWFileList.class);
		}
		if (files == null || files.getFiles() == null)
			return null;
		File folder = FileCopier.createTempDirectory("twfiles");
		List<TWFile> read = new ArrayList<>();
		for (TWFile f : files.getFiles()) {
			if (f == null)
				continue;
			ZipEntry2 content = zip.getEntry("twFile/" + f.getTwId());
			if (content != null) {
				File target = new File(folder, String.valueOf(f.getTwId()));
				if (!target.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator))
					continue;
				try (InputStream in = content.openStream()) {
					FileCopier.copyToFile(in, target);
				}
			}
			read.add(f);
		}
		return new CommitFileInfo(read.toArray(new TWFile[read.size()]), folder);
	}

	/** The list of files as it is sent. */
	public static class TWFileList {
		private TWFile[] files;

		public TWFile[] getFiles() {
			return files;
		}

		public void setFiles(TWFile[] files) {
			this.files = files;
		}
	}
}
