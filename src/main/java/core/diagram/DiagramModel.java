package core.diagram;

import java.awt.Dimension;
import java.awt.Image;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import core.project.ProjectDocument;
import core.svg.SvgImage;

/**
 * Stand-in for the diagram model of a loaded project in the modelling engine, which this program
 * does not hold: it keeps the diagrams added to it, by id and in groups by diagram type. The
 * engine's renderer is not rebuilt: render and renderImage give a blank image of the asked size (an
 * SvgImage, which the publishing servlet writes out as SVG).
 */
public class DiagramModel {
	private final ProjectDocument project;
	private final Map<String, DiagramElement> diagrams = new LinkedHashMap<String, DiagramElement>();
	private final Map<String, DiagramElementGroup> groups = new LinkedHashMap<String, DiagramElementGroup>();
	private final List<Object> listeners = new ArrayList<Object>();

	public DiagramModel(ProjectDocument project) {
		this.project = project;
	}

	public ProjectDocument getProject() { return project; }

	public File getProjectFile() { return project == null ? null : project.getProjectFile(); }

	public void addDiagram(DiagramElement diagram) {
		diagrams.put(diagram.getId(), diagram);
		diagram.setDiagramModel(this);
		String type = diagram.getDiagramType();
		DiagramElementGroup group = groups.get(type);
		if (group == null) {
			group = new DiagramElementGroup(type);
			groups.put(type, group);
		}
		group.add(diagram);
	}

	public DiagramElement findDiagram(String id) { return id == null ? null : diagrams.get(id); }
	public DiagramElement findElement(String id) { return findDiagram(id); }
	public DiagramElement find(String id) { return findDiagram(id); }
	public DiagramElement findDiagramElement(String id) { return findDiagram(id); }

	public Iterator<DiagramElement> elementIterator() { return diagrams.values().iterator(); }

	public DiagramElementGroup getGroup(String type) { return groups.get(type); }
	public DiagramElementGroup findByType(String type) { return groups.get(type); }
	public Iterator<DiagramElementGroup> groups() { return groups.values().iterator(); }

	/** Listeners told of the model's diagrams as they open; kept until dispose. */
	public void addListener(Object listener) { listeners.add(listener); }
	public void addRenderCallback(Object callback) { addListener(callback); }

	public Dimension getDiagramSize(DiagramElement diagram) {
		return new Dimension(Math.max(diagram.getWidth(), 1), Math.max(diagram.getHeight(), 1));
	}

	public Dimension getElementSize(DiagramElement element) { return getDiagramSize(element); }

	public Image render(DiagramRenderParams params) {
		int w = 1, h = 1;
		if (params.imageSize != null) { w = params.imageSize.width; h = params.imageSize.height; }
		else if (params.width > 0 && params.height > 0) { w = params.width; h = params.height; }
		else {
			DiagramElement d = params.element != null ? params.element : params.diagram;
			if (d != null) { Dimension s = getDiagramSize(d); w = s.width; h = s.height; }
		}
		return new SvgImage(Math.max(w, 1), Math.max(h, 1));
	}

	public Image renderImage(DiagramRenderParams params) { return render(params); }

	/** Brings the diagrams' views up to date; images are made blank on each render, so none is kept. */
	public void refresh() {
	}

	public void dispose() {
		listeners.clear();
		diagrams.clear();
		groups.clear();
	}
}
