package core.diff;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.DiagramChange;
import app.model.DiffPropertyEntry;
import core.archive.ArchiveElement;
import core.archive.ModelDocument;

/**
 * The changes between two revisions of a project, kept in a file: the model elements, diagrams
 * and properties created ('c'), updated ('u') and deleted ('d'), and the project document.
 * Stand-in for the modelling engine's diff format: the file holds this class's own serialized
 * form, and an empty or missing file is an empty diff. Changes are written back on flush or close.
 */
public class DiffFile {
	private final File file;
	private final boolean readOnly;
	private State state;
	private boolean dirty;

	private DiffFile(File file, boolean readOnly) throws IOException {
		this.file = file;
		this.readOnly = readOnly;
		this.state = file.length() == 0 ? new State() : readState(file);
	}

	public static DiffFile open(File file) throws IOException {
		return new DiffFile(file, false);
	}

	public static DiffFile open(File file, boolean readOnly) throws IOException {
		return new DiffFile(file, readOnly);
	}

	public static DiffFile read(File file) throws IOException {
		return new DiffFile(file, true);
	}

	private static State readState(File file) throws IOException {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			return (State) in.readObject();
		} catch (ClassNotFoundException | ClassCastException e) {
			throw new IOException("not a diff file: " + file, e);
		}
	}

	public ArchiveElement[] getArchiveElements(char kind) {
		return state.elements.getOrDefault(kind, new ArchiveElement[0]);
	}

	public ArchiveElement[] getElements(char kind) { return getArchiveElements(kind); }
	public ArchiveElement[] getModelElements(char kind) { return getArchiveElements(kind); }
	public ArchiveElement[] getChangedElements(char kind) { return getArchiveElements(kind); }

	/** The created and updated elements of the given model type. */
	public ArchiveElement[] getElements(String modelType) {
		List<ArchiveElement> out = new ArrayList<ArchiveElement>();
		for (char kind : new char[] {'c', 'u'}) {
			for (ArchiveElement e : getArchiveElements(kind)) {
				if (modelType.equals(e.getModelType())) out.add(e);
			}
		}
		return out.toArray(new ArchiveElement[0]);
	}

	public void setArchiveElements(ArchiveElement[] elements, char kind) {
		state.elements.put(kind, elements);
		dirty = true;
	}

	public DiagramChange[] getDiagramChanges(char kind) {
		return state.diagrams.getOrDefault(kind, new DiagramChange[0]);
	}

	public DiagramChange[] getDiagrams(char kind) { return getDiagramChanges(kind); }
	public DiagramChange[] getChanges(char kind) { return getDiagramChanges(kind); }

	public void setDiagramChanges(DiagramChange[] diagrams, char kind) {
		state.diagrams.put(kind, diagrams);
		dirty = true;
	}

	/** The created or updated diagram of the given id, or null. */
	public DiagramChange findDiagramChange(String id) {
		for (char kind : new char[] {'c', 'u'}) {
			for (DiagramChange d : getDiagramChanges(kind)) {
				if (d.getId().equals(id)) return d;
			}
		}
		return null;
	}

	public DiffPropertyEntry[] getPropertyEntries(char kind) {
		return state.properties.getOrDefault(kind, new DiffPropertyEntry[0]);
	}

	public DiffPropertyEntry[] getProperties(char kind) { return getPropertyEntries(kind); }

	public void setPropertyEntries(DiffPropertyEntry[] properties, char kind) {
		state.properties.put(kind, properties);
		dirty = true;
	}

	public String[] getDeletedDiagrams() {
		DiagramChange[] d = getDiagramChanges('d');
		String[] ids = new String[d.length];
		for (int i = 0; i < d.length; i++) ids[i] = d[i].getId();
		return ids;
	}

	public String[] getDeletedModelElements() {
		ArchiveElement[] e = getArchiveElements('d');
		String[] ids = new String[e.length];
		for (int i = 0; i < e.length; i++) ids[i] = e[i].getId();
		return ids;
	}

	public String[] getDeletedProperties() {
		DiffPropertyEntry[] p = getPropertyEntries('d');
		String[] ids = new String[p.length];
		for (int i = 0; i < p.length; i++) ids[i] = p[i].getPropertyId();
		return ids;
	}

	/** The ids of the deleted diagrams and model elements. */
	public String[] getRemovedIds() {
		List<String> ids = new ArrayList<String>();
		for (String id : getDeletedDiagrams()) ids.add(id);
		for (String id : getDeletedModelElements()) ids.add(id);
		return ids.toArray(new String[0]);
	}

	/** The ids of the updated model elements: those the change keeps, with new content. */
	public String[] getKeptModelIds() {
		ArchiveElement[] e = getArchiveElements('u');
		String[] ids = new String[e.length];
		for (int i = 0; i < e.length; i++) ids[i] = e[i].getId();
		return ids;
	}

	public lib.model.AccessContext[] getAccessContexts(char kind) {
		return state.accessContexts.getOrDefault(kind, new lib.model.AccessContext[0]);
	}

	public void setAccessContexts(lib.model.AccessContext[] contexts, char kind) {
		state.accessContexts.put(kind, contexts);
		dirty = true;
	}

	/** The root folder the changes hang under (an element id of the project). */
	public void setRoot(String rootId) {
		state.root = rootId;
		dirty = true;
	}

	/** The updated ('u') entries, re-pointed at the entries of another index. */
	public void setDiagramRefs(DiagramChange[] diagrams) { setDiagramChanges(diagrams, 'u'); }
	public void setPropertyRefs(DiffPropertyEntry[] properties) { setPropertyEntries(properties, 'u'); }
	public void setArchiveRefs(ArchiveElement[] elements) { setArchiveElements(elements, 'u'); }
	public void setAccessRefs(lib.model.AccessContext[] contexts) { setAccessContexts(contexts, 'u'); }

	public ModelDocument getDocument() { return state.document; }
	public ModelDocument getModelDocument() { return state.document; }

	public void saveDocument(ModelDocument document) {
		state.document = document;
		dirty = true;
	}

	public void flush() {
		if (!dirty || readOnly) return;
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(state);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		dirty = false;
	}

	public void close() {
		flush();
	}

	private static class State implements Serializable {
		private static final long serialVersionUID = 1L;
		final Map<Character, ArchiveElement[]> elements = new HashMap<Character, ArchiveElement[]>();
		final Map<Character, DiagramChange[]> diagrams = new HashMap<Character, DiagramChange[]>();
		final Map<Character, DiffPropertyEntry[]> properties = new HashMap<Character, DiffPropertyEntry[]>();
		final Map<Character, lib.model.AccessContext[]> accessContexts = new HashMap<Character, lib.model.AccessContext[]>();
		String root;
		ModelDocument document;
	}
}
