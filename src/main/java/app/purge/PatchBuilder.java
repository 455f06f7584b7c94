/*
 * Builds a packed reverse diff and applies patches. buildDiffPackage reads the diff stored next to
 * ocp and swaps its 'c' and 'd' entry lists for diagrams, properties, archive elements and access
 * contexts. It then resolves the names of its 'u' entries against the index opened on vpl, and
 * writes the result into the dif archive with two checksum entries. applyPatchFile chooses between
 * PatchTool and FileChecks based on the input file. The temporary diff file and the dependency
 * index are shared across the whole method and released in its outer finally.
 */
package app.purge;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;

import core.files.FileChecker;
import core.files.CanonicalFiles;
import core.diff.DiffFile;
import core.files.FileChecks;
import core.io.FileCopier;
import lib.model.AccessContext;
import core.archive.ArchiveElement;
import core.archive.DependencyIndex;
import app.model.DiagramChange;
import app.model.DiffPropertyEntry;
import core.files.NullPatchListener;
import v.AppLog.ErrorLogger;
import core.util.PasswordHasher;
import core.archive.ArchiveEntry2;
import lib.zip.ArchiveReader;
import lib.zip.ArchiveWriter;

public class PatchBuilder {

	public void buildDiffPackage(File ocp, File vpl, File dif) {
		// Both inputs must pass CanonicalFiles.isCanonical; otherwise the method returns before
		// opening anything and no dif file is written.
		if (!CanonicalFiles.isCanonical(ocp) || !CanonicalFiles.isCanonical(vpl)) {
			return;
		}
		File vpp = null;
		// The index over vpl supplies the root folder, the name lookups and the repository
		// checksum used below; it is closed in the outer finally on every path past this line.
		DependencyIndex dependencies = DependencyIndex.open(vpl, false, false);
		try {
			String fileName = ocp.getName();
			// The packed diff sits beside ocp under the same base name with the extension
			// replaced, so model.vpp maps to model.dif; a name with no dot makes lastIndexOf
			// return -1 and substring throw, which the IOException handler does not catch.
			File ocd = new File(ocp.getParentFile(), fileName.substring(0, 
				fileName.lastIndexOf('.'))+".dif");
			ArchiveReader reader = new ArchiveReader(ocd);
			try {
				ArchiveEntry2 entry = reader.getEntry("diff.vppdif");
				// The diff entry is unpacked to a temporary file so DiffFile can edit it in place;
				// the outer finally deletes this file.
				vpp = File.createTempFile("vptw", ".vppdif");
				FileCopier.copy(reader.openEntry(entry), vpp);
			} finally {
				reader.close();
			}
			if (vpp != null) {
				DiffFile ocpFile = DiffFile.open(vpp, false);
				try {
				ocpFile.setRoot(dependencies.getRootFolder());
				// swap created and deleted entries to reverse the diff
				DiagramChange[] createdDiagrams = ocpFile.getDiagramChanges('c');
				DiagramChange[] deletedDiagrams = ocpFile.getDiagramChanges('d');
				ocpFile.setDiagramChanges(createdDiagrams, 'd');
				ocpFile.setDiagramChanges(deletedDiagrams, 'c');
				DiffPropertyEntry[] createdProperties = ocpFile.getPropertyEntries('c');
				DiffPropertyEntry[] deletedProperties = ocpFile.getPropertyEntries('d');
				ocpFile.setPropertyEntries(createdProperties, 'd');
				ocpFile.setPropertyEntries(deletedProperties, 'c');
				ArchiveElement[] createdElements = ocpFile.getArchiveElements('c');
				ArchiveElement[] deletedElements = ocpFile.getArchiveElements('d');
				ocpFile.setArchiveElements(createdElements, 'd');
				ocpFile.setArchiveElements(deletedElements, 'c');
				AccessContext[] createdContexts = ocpFile.getAccessContexts('c');
				AccessContext[] deletedContexts = ocpFile.getAccessContexts('d');
				ocpFile.setAccessContexts(createdContexts, 'd');
				ocpFile.setAccessContexts(deletedContexts, 'c');
				// Each 'u' list is reduced to its names and resolved against the matching index of
				// vpl; the access index call also passes false.
				DiagramChange[] updatedDiagrams = ocpFile.getDiagramChanges('u');
				String[] refs1 = new String[updatedDiagrams.length];
				for (int i=0; i<refs1.length; i++) {
					refs1[i] = updatedDiagrams[i].getName();
				}
				ocpFile.setDiagramRefs(dependencies.getDiagramIndex().resolve(refs1));
				DiffPropertyEntry[] updatedProperties = ocpFile.getPropertyEntries('u');
				String[] refs2 = new String[updatedProperties.length];
				for (int i=0; i<refs2.length; i++) {
					refs2[i] = updatedProperties[i].getName();
				}
				ocpFile.setPropertyRefs(dependencies.getPropertyIndex().resolve(refs2));
				ArchiveElement[] updatedElements = ocpFile.getArchiveElements('u');
				String[] refs3 = new String[updatedElements.length];
				for (int i=0; i<refs3.length; i++) {
					refs3[i] = updatedElements[i].getName();
				}
				ocpFile.setArchiveRefs(dependencies.getArchiveIndex().resolve(refs3));
				AccessContext[] updatedContexts = ocpFile.getAccessContexts('u');
				String[] refs4 = new String[updatedContexts.length];
				for (int i=0; i<refs4.length; i++) {
					refs4[i] = updatedContexts[i].getName();
				}
				ocpFile.setAccessRefs(dependencies.getAccessIndex().resolve(refs4, false));
				// flush runs before close so that the swapped lists and resolved references reach
				// the temporary file packed below.
				ocpFile.flush();
				} finally {
					ocpFile.close();
				}
			}
			ArchiveWriter writer = new ArchiveWriter(new FileOutputStream(dif));
			try {
				writer.putEntry(new ArchiveEntry2("diff.vppdif"));
				FileCopier.copy(vpp, writer);
				writer.closeEntry();
				// The checksum is taken from the edited temporary file, so it describes the
				// reversed diff, not the one read from the .dif archive.
				String md5ocp = PasswordHasher.checksum(vpp);
				writer.putEntry(new ArchiveEntry2("diffMD5.txt"));
				writer.write(md5ocp.getBytes("UTF-8"));
				writer.closeEntry();
				try {
					String md5 = dependencies.getVppChecksum();
					writer.putEntry(new ArchiveEntry2("vppMD5.txt"));
					writer.write(md5.getBytes("UTF-8"));
					writer.closeEntry();
				} catch (SQLException ex) {
					ErrorLogger.log(ex);
				}
			} finally {
				writer.close();
			}
		} catch (IOException ex) {
			ErrorLogger.log(ex);
		} finally {
			dependencies.close();
			if (vpp != null) {
				vpp.delete();
			}
		}
	}
	
	public boolean canApply(File source, File patch) {
		return true;
	}

	/**
	 * Files accepted by FileChecker.isSupported are patched with PatchTool; all others go through
	 * FileChecks.run with a NullPatchListener and the single patch file.
	 */
	public void applyPatchFile(File vpw, File vpp, File vpwNew) {
		if (FileChecker.isSupported(vpw)) {
			PatchTool tool = new PatchTool();
			tool.applyPatch(vpw, vpp, vpwNew);
			
		} else {
			NullPatchListener listener = new NullPatchListener();
			FileChecks.run(vpw, new File[] { vpp }, vpwNew, listener, false, null);

		}
	}
}
