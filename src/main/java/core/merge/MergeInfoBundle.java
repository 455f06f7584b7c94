package core.merge;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import util.xml.XmlElement;

/**
 * The merge records of a project or branch: for each project or branch merged into it, the
 * source's id, the merged revisions (the "revision" text, numbers separated by commas or spaces)
 * and the last merged revision. Read from and written to the XML form
 * MergedRevisionInfos/MergedRevisionInfo(fromProjectId, revision, lastMergedRevision).
 */
public class MergeInfoBundle implements Serializable {
	private static final long serialVersionUID = 1L;

	/** One merged source. */
	public static class Entry implements Serializable {
		private static final long serialVersionUID = 1L;
		public final String fromProjectId;
		public final String revision;
		public final int lastMergedRevision;

		public Entry(String fromProjectId, String revision, int lastMergedRevision) {
			this.fromProjectId = fromProjectId;
			this.revision = revision;
			this.lastMergedRevision = lastMergedRevision;
		}
	}

	private final List<Entry> entries = new ArrayList<Entry>();

	/** Replaces the records with those under the element's MergedRevisionInfos child. */
	public void load(XmlElement root) {
		entries.clear();
		XmlElement infos = root == null ? null : root.getChild("MergedRevisionInfos");
		if (infos == null) {
			return;
		}
		for (Iterator<XmlElement> it = infos.getChildren("MergedRevisionInfo"); it.hasNext();) {
			XmlElement info = it.next();
			entries.add(new Entry(info.getAttribute("fromProjectId"), info.getAttribute("revision"),
					info.hasAttribute("lastMergedRevision") ? info.getIntAttribute("lastMergedRevision") : 0));
		}
	}

	public void setRoot(XmlElement root) {
		load(root);
	}

	public boolean isEmpty() {
		return entries.isEmpty();
	}

	/**
	 * Adds a MergedRevisionInfos child holding every record to the parent. The flag is the
	 * callers' (all pass false); every record is written either way.
	 */
	public void writeTo(XmlElement parent, boolean flag) {
		XmlElement infos = parent.addChild("MergedRevisionInfos");
		for (Entry entry : entries) {
			XmlElement info = infos.addChild("MergedRevisionInfo");
			info.setAttribute("fromProjectId", entry.fromProjectId);
			info.setAttribute("revision", entry.revision);
			info.setIntAttribute("lastMergedRevision", entry.lastMergedRevision);
		}
	}

	private Entry find(String projectId) {
		for (Entry entry : entries) {
			if (entry.fromProjectId != null && entry.fromProjectId.equals(projectId)) {
				return entry;
			}
		}
		return null;
	}

	/** The last revision merged from the given source; 0 when it was never merged in. */
	public int getLastMergedFromRevision(String fromProjectId) {
		Entry entry = find(fromProjectId);
		return entry == null ? 0 : entry.lastMergedRevision;
	}

	/** Read on the source's own bundle: the last revision merged into it from the given project. */
	public int getLastMergedToRevision(String toProjectId) {
		return getLastMergedFromRevision(toProjectId);
	}

	/** The revisions already merged from the given source; empty when none. */
	public int[] getMergedRevisions(String fromProjectId) {
		Entry entry = find(fromProjectId);
		if (entry == null || entry.revision == null || entry.revision.trim().isEmpty()) {
			return new int[0];
		}
		String[] parts = entry.revision.trim().split("[,\\s]+");
		int[] revisions = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			revisions[i] = Integer.parseInt(parts[i]);
		}
		return revisions;
	}

	/** The ids of the merged sources, in record order. */
	public String[] getBranchNames() {
		String[] names = new String[entries.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = entries.get(i).fromProjectId;
		}
		return names;
	}
}
