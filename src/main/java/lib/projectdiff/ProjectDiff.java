package lib.projectdiff;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.project.Diagram;
import lib.project.ModelElementInfo;

/**
 * Stand-in for the modelling engine's reader of a project diff file (.vppdif), whose format this
 * program does not read: it holds the diagrams and model elements added to it by kind ('c'
 * created, 'u' updated, 'd' deleted), so a diff opened from a file is empty.
 */
public class ProjectDiff {
	private final File file;
	private final Map<Character, List<Diagram>> diagrams = new HashMap<Character, List<Diagram>>();
	private final Map<Character, List<ModelElementInfo>> elements = new HashMap<Character, List<ModelElementInfo>>();

	private ProjectDiff(File file) {
		this.file = file;
	}

	public static ProjectDiff open(File file, boolean readOnly) {
		return new ProjectDiff(file);
	}

	public File getFile() { return file; }

	public void addDiagram(char kind, Diagram diagram) {
		diagrams.computeIfAbsent(kind, k -> new ArrayList<Diagram>()).add(diagram);
	}

	public void addModelElement(char kind, ModelElementInfo element) {
		elements.computeIfAbsent(kind, k -> new ArrayList<ModelElementInfo>()).add(element);
	}

	public Diagram[] getDiagrams(char kind) {
		return diagrams.getOrDefault(kind, new ArrayList<Diagram>()).toArray(new Diagram[0]);
	}

	public ModelElementInfo[] getModelElements(char kind) {
		return elements.getOrDefault(kind, new ArrayList<ModelElementInfo>()).toArray(new ModelElementInfo[0]);
	}

	/** The created or updated diagram of that id; null when the diff has none. */
	public Diagram findDiagram(String id) {
		for (char kind : new char[] {'c', 'u'}) {
			for (Diagram d : getDiagrams(kind)) {
				if (d.getId().equals(id)) {
					return d;
				}
			}
		}
		return null;
	}

	public void close() {
		diagrams.clear();
		elements.clear();
	}
}
