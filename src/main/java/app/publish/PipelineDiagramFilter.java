package app.publish;

import org.hibernate.Query;
import org.orm.PersistentException;

import com.vp.vpserver.server.model.WebDiagramCriteria;

/**
 * Web diagram types the web viewer does not show: the palettes of the diagram bundle (see
 * FileLibraryContext), which are kept as diagrams but only serve as shape libraries. They get no
 * keywords, and their rendered pages are kept as PNG beside the SVG for the palette pickers.
 */
public final class PipelineDiagramFilter {

	static final String[] INVISIBLE_TYPES = { "RegionPalette", "MemoPalette", "FontAwesomePalette", "TextPalette",
			"StickyPalette" };

	private PipelineDiagramFilter() {
	}

	/** Binds the query's ":invisibleTypes" list. */
	public static void setInvisibleTypesParameter(Query query) {
		query.setParameterList("invisibleTypes", INVISIBLE_TYPES);
	}

	/** Whether the organization's web diagram of that id is of an invisible type. */
	public static boolean isExcluded(int orgId, int diagramId) throws PersistentException {
		WebDiagramCriteria c = new WebDiagramCriteria();
		c.orgId.eq(orgId);
		c.diagramId.eq(diagramId);
		c.type.in(INVISIBLE_TYPES);
		return c.listWebDiagram().length > 0;
	}
}
