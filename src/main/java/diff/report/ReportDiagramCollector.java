/*
 * Finds the report diagrams whose detail elements changed and records them as updated. load
 * indexes the project's report diagrams by an element id taken from each diagram's XML.
 * visitElement then climbs from each changed report element through its parents until it reaches a
 * ReportDiagramDetails element, and remembers that element's id. recordChanges turns the
 * remembered ids that match an indexed diagram into 'u' diagram details. Calls must follow that
 * order, and when load finds no report diagrams the other two methods do nothing.
 */
package diff.report;

import com.vp.vpserver.server.model.TWProjectRevision;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.util.AddressUtils;
import lib.common.Log;
import lib.project.Diagram;
import model.core.ModelElement;
import lib.project.ModelElementInfo;
import lib.project.Project;
import util.xml.XmlElement;
import lib.xmlparser.XmlParseException;
import lib.xmlparser.XmlParser;

public class ReportDiagramCollector {
	/**
	 * Static and shared by every instance; it is filled once, by the first initialize call of any
	 * collector.
	 */
	private static Set<String> reportElementTypes;
	private boolean hasDiagrams = false;
	private Map<String, Diagram> diagramsByAddress = null;
	private Set<String> visitedIds = null;
	private Set<String> reportDetailIds = null;
	private Project project;

	private void initialize() {
		if (reportElementTypes == null) {
			reportElementTypes = new HashSet<String>();
			reportElementTypes.addAll(
					Arrays.asList("ReportDiagramDetails", "RDDiagramElementBounds", "RDTable", "RDStyleRepository", "ReportHeaderFooterBlock",
					"RDParagraphBreak", "RDFreeStyleHtmlTemplate", "RDTableOfContentRow", "ReportPageInfo", "RDRevisionLogCell", "RDGroupItem",
					"RDHtmlTemplate", "RDText", "RDStyle", "ReportWatermarkOption", "RDImage", "ReportDiagramOption", "RDNumberingDetails",
					"RDRevisionLogRow", "RDTableCell", "RDNumberingSetting", "RDPageBreak", "RDPageBreakTemplate", "RDRevisionLogTemplate",
					"RDOOTemplate", "ReportDocInfo", "RDFreeStylePageTemplate", "RDRevisionLogColumn", "RDSpacing", "RDTableOfContentsTemplate",
					"RDTableRow"));
		}
		
		// These per-instance collections are created only when load finds report diagrams, so
		// every later use is guarded by hasDiagrams.
		diagramsByAddress = new HashMap<String, Diagram>();
		visitedIds = new HashSet<String>();
		reportDetailIds = new HashSet<String>();
	}
	
	public void load(Project project) {
		this.project = project;
		Diagram[] diagrams = project.getDiagramStore().findDiagramsByType("ReportDiagram");
		if (diagrams != null && diagrams.length > 0) {
			hasDiagrams = true;
			initialize();
			for (Diagram diagram : diagrams) {
				try {
					XmlElement rootElement = XmlParser.parse(diagram.getXml());
					XmlElement addElement = rootElement.getChild("genericXMLElementAddress");
					// Diagrams without address text are not indexed, so they can never be recorded
					// by recordChanges.
					if (addElement != null && addElement.hasText()) {
						String xPath = addElement.getText();
						// The key is the id taken from the address, which recordChanges later
						// matches against ReportDiagramDetails ids.
						diagramsByAddress.put(AddressUtils.idFromAddress(xPath), diagram);
					}
				} catch (XmlParseException e2) {
					Log.error(e2);
				}
			}
		}
	}
	
	public void visitElement(ModelElementInfo element) {
		if (hasDiagrams) {
			// The runtime object must be a ModelElement, or the cast throws.
			collectElement((ModelElement) element);
		}
	}
	
	private void collectElement(ModelElement element) {
		// Marking ids as visited means a shared parent is climbed only once, and the recursion
		// ends even if parent links form a loop.
		if (!visitedIds.contains(element.getId())) {
			visitedIds.add(element.getId());
			// A non-report type ends the climb. For example, a changed RDText inside an
			// RDTableCell inside a ReportDiagramDetails climbs two steps and stores the details
			// id.
			if (reportElementTypes.contains(element.getType())) {
				if ("ReportDiagramDetails".equals(element.getType())) {
					reportDetailIds.add(element.getId());
				} else if (element.getParentId() != null) {
					// Only the first match is followed, and the climb stops when the parent is not
					// found.
					ModelElement[] parents = project.getModelStore().findModelElements(new String[] {element.getParentId()});
					if (parents.length >= 1) {
						collectElement(parents[0]);
					}
				}
			}
		}
	}
	
	public void recordChanges(TWProjectRevision newRevision, TWProjectRevision prevRevision, Set<String> revisionDetails) {
		if (hasDiagrams) {
			// Ids with no indexed diagram are skipped. Diagrams already in revisionDetails are
			// left as recorded, because recordDiagramElement ignores known ids.
			for (String id : reportDetailIds) {
				Diagram diagram = diagramsByAddress.get(id);
				if (diagram != null) {
					RevisionDiffs.recordDiagramElement(diagram, 'u', newRevision, prevRevision, revisionDetails);
				}
			}
		}
	}
}
