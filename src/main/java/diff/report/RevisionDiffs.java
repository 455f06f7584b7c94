/*
 * Records which model elements and diagrams changed in a revision, working from a copy of the
 * previous diff file and the newly committed project. It can then query those records back to find
 * the revisions that touched an element, a diagram type or a parent. diffProjectFiles opens the
 * project and passes it to diffProject, which walks diagrams and then model elements for each diff
 * type 'c', 'u' and 'd'. Every hit goes through recordModelElement or recordDiagramElement, which
 * share one set of ids so that each id gets only one detail per run. The find methods build
 * criteria on detail rows and hand them to listRevisions, which maps the matches to their previous
 * revisions. The class also exports project files under a shape path as a zip and holds two static
 * flags.
 */
package diff.report;

import com.vp.vpserver.server.model.TWProjectRevision;
import com.vp.vpserver.server.model.TWProjectRevisionCriteria;
import com.vp.vpserver.server.model.TWProjectRevisionDetail;
import com.vp.vpserver.server.model.TWProjectRevisionDetailCriteria;
import com.vp.vpserver.server.model.TWProjectRevisionDetailDAO;
import com.vp.vpserver.server.model.VPServer;
import com.vp.vpserver.server.model.VPServerCriteria;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.hibernate.criterion.Restrictions;
import org.orm.PersistentException;

import app.upgrade.RevisionDetailUpgrade;

import lib.common.Log;
import lib.path.PathUtil;
import lib.project.Diagram;
import model.core.ModelElement;
import lib.project.ModelElementInfo;
import lib.project.Project;
import core.model.ProjectEntry;
import lib.projectdiff.DiagramReferences;
import core.io.FileCopier;
import lib.projectdiff.ProjectDiff;
import common.io.StreamUtil;
import lib.xmlparser.XmlParseException;
import lib.xmlparser.XmlParser;

public class RevisionDiffs {
	/**
	 * Types listed here are skipped only by recordModelElement; diagrams are never filtered by
	 * type.
	 */
	private static Set<String> excludedTypes = new HashSet<String>();
	
	
	static {
		excludedTypes.add("ProjectFillColorModel");
		excludedTypes.add("ProjectDefaultLineModel");
		excludedTypes.add("ProjectFormat");
		excludedTypes.add("ValueSpecification");
		excludedTypes.add("ModelRelationshipContainer");
		excludedTypes.add("WSDLContainer");
		excludedTypes.add("PMAuthorContainer");
		excludedTypes.add("PMDifficulty");
		excludedTypes.add("PMDifficultyContainer");
		excludedTypes.add("PMDiscipline");
		excludedTypes.add("PMDisciplineContainer");
		excludedTypes.add("PMIteration");
		excludedTypes.add("PMIterationContainer");
		excludedTypes.add("PMPhase");
		excludedTypes.add("PMPhaseContainer");
		excludedTypes.add("PMPriority");
		excludedTypes.add("PMPriorityContainer");
		excludedTypes.add("PMStatus");
		excludedTypes.add("PMStatusContainer");
		excludedTypes.add("PMVersion");
		excludedTypes.add("PMVersionContainer");
		excludedTypes.add("BMMAssessmentCategory");
		excludedTypes.add("BMMAssessmentCategoryContainer");
		excludedTypes.add("BMMAssetCategory");
		excludedTypes.add("BMMAssetCategoryContainer");
		excludedTypes.add("BMMBusinessRuleEnforcementLevel");
		excludedTypes.add("BMMBusinessRuleEnforcementLevelContainer");
		excludedTypes.add("BMMInfluencerCategory");
		excludedTypes.add("BMMInfluencerCategoryContainer");
		excludedTypes.add("BusinessRuleType");
		excludedTypes.add("BusinessRuleTypeContainer");
		excludedTypes.add("BRKeyword");
		excludedTypes.add("BRKeywords");
		excludedTypes.add("BrainstormNoteTag");
		excludedTypes.add("BrainstormNoteTagContainer");
		excludedTypes.add("ChartType");
		excludedTypes.add("ChartTypeContainer");
	}
	
	/**
	 * Record the detail revision of a model element, unless its type is excluded.
	 * @param element the changed model element
	 * @param diffType 'c', 'u' or 'd'
	 * @param revisionDetails make sure that the element is not repeatedly added, the set will be updated.
	 */
	public static void recordModelElement(ModelElement element, char diffType, String oldParentId, TWProjectRevision newRevision, TWProjectRevision prevRevision, Set<String> revisionDetails) {
		String elementId = element.getId();
		// An id already in the set is skipped even if it comes back with another diff type, so the
		// first type seen wins; diffProject feeds 'c', then 'u', then 'd'.
		if (!revisionDetails.contains(elementId) && !excludedTypes.contains(element.getType())) {
			revisionDetails.add(elementId);
			// The detail is only created and filled here; this method neither saves it nor returns
			// it.
			TWProjectRevisionDetail newDetail = TWProjectRevisionDetailDAO.createTWProjectRevisionDetail();
			// Kind 'a' marks model-element details; the find methods filter on it, and diagrams
			// use 'b'.
			newDetail.setElementKind('a');
			newDetail.setElementID(elementId);
			newDetail.setElementType(element.getType());
			newDetail.setDiffType(diffType);
            newDetail.setParentModelId(element.getParentId());
            // diffProject passes null here unless it found a differing parent, so
            // findRevisionsByParent can also match on this column.
            newDetail.setOldParentModelId(oldParentId);
			newDetail.setRevision(newRevision);
			newDetail.setPreviousRevision(prevRevision);
		}
	}

	/**
	 * Diagram counterpart of recordModelElement: it uses the same id set, kind 'b', no type
	 * exclusion and no old parent id.
	 */
	public static void recordDiagramElement(Diagram diagram, char diffType, TWProjectRevision newRevision, TWProjectRevision prevRevision, Set<String> revisionDetails) {
		String elementId = diagram.getId();
		if (!revisionDetails.contains(elementId)) {
			revisionDetails.add(elementId);
			TWProjectRevisionDetail newDetail = TWProjectRevisionDetailDAO.createTWProjectRevisionDetail();
			newDetail.setElementKind('b');
			newDetail.setElementID(elementId);
			newDetail.setElementType(diagram.getType());
			newDetail.setDiffType(diffType);
			newDetail.setParentModelId(diagram.getParentModelId());
			newDetail.setRevision(newRevision);
			newDetail.setPreviousRevision(prevRevision);
		}
	}
		
	public static void diffProjectFiles(TWProjectRevision newRevision, TWProjectRevision prevRevision, File prevVppdifFile, File newProjectFile, boolean enableReportDiagram) {
		// The project is closed in the finally block even when diffProject throws.
		Project project = Project.open(newProjectFile, true, false);
		try {
			diffProject(newRevision, prevRevision, prevVppdifFile, project, enableReportDiagram);
		} finally {
			project.close();
		}
	}

	private static void diffProject(TWProjectRevision newRevision, TWProjectRevision prevRevision, File prevVppdifFile, Project newProject,
			boolean enableReportDiagram) {
		// One set serves diagrams, referencing diagrams and report diagrams, so a diagram already
		// recorded directly is not recorded again later as 'u'.
		Set<String> revisionDetails = new HashSet<String>();
		File vppdifFile = null;
		try {
			ReportDiagramCollector reportCollector = null;
			if (enableReportDiagram) {
				reportCollector = new ReportDiagramCollector();
				reportCollector.load(newProject);
			}

			// The diff is read from a temporary copy, so prevVppdifFile is not opened itself; the
			// copy is deleted in the outer finally block.
			vppdifFile = File.createTempFile("vptw", ".vppdif");
			FileCopier.copy(prevVppdifFile, vppdifFile);
			ProjectDiff diff = ProjectDiff.open(vppdifFile, true);
			try {
				// diagrams first.
				char[] diffTypes = { 'c', 'u', 'd' };
				// Diagrams go first so that a diagram listed in the diff keeps its own diff type
				// before element references could record it as 'u'.
				for (char diffType : diffTypes) {
					for (Diagram diagram: diff.getDiagrams(diffType)) {
						recordDiagramElement(diagram, diffType, newRevision, prevRevision, revisionDetails);
					}
				}
				
				// then model elements.
				for (char diffType : diffTypes) {
					for (ModelElementInfo v: diff.getModelElements(diffType)) {
						String oldParentModelId = null;
						// For updates the parent is read from the element as found in the new
						// project and cleared when it equals the diff entry's parent; new parent
						// "P1" and diff parent "P2" store "P1", while "P1" for both stores null,
						// and so does an element not found.
						if (diffType == 'u') {
							ModelElement[] newElement = newProject.getModelStore().findModelElements(new String[] {v.getId()}); 
							if (newElement.length > 0) {
								oldParentModelId = newElement[0].getParentId();
								if (oldParentModelId != null && oldParentModelId.equals(v.getParentId())) {
									oldParentModelId = null;
								}
							}
						}
						// The cast requires every ModelElementInfo from the diff to be a
						// ModelElement; any other entry would throw ClassCastException.
						recordModelElement((ModelElement) v, diffType, oldParentModelId, newRevision, prevRevision, revisionDetails);
												
						if (diffType == 'u') {
							try {
								// Diagrams referenced in an updated element's XML are recorded as
								// updated; each is looked up in the diff first and then in the new
								// project, and ids found in neither are skipped.
								String[] diagramIds = DiagramReferences.findDiagramIds(XmlParser.parse(v.getXml()));
								for (String diagramId : diagramIds) {
									if (!revisionDetails.contains(diagramId)) {
										Diagram diagram = diff.findDiagram(diagramId);
										if (diagram == null) {
											diagram = newProject.getDiagramStore().findDiagram(diagramId);
										}
										if (diagram != null) {
											recordDiagramElement(diagram, 'u', newRevision, prevRevision, revisionDetails);
										}
									}
								}
							} catch (XmlParseException e) {
								// A parse failure only skips these references; the element's own
								// detail is already recorded.
								Log.error(e);
							}
						}
						
						// reportCollector is non-null exactly when this flag is true, because it
						// was created under the same check.
						if (enableReportDiagram) {
							reportCollector.visitElement(v);
						}
					}
				}

				// Record the report diagrams whose details were changed.
				if (enableReportDiagram) {
					// Report diagrams are recorded only after every element has been visited, and
					// only if their ids are not already in the set.
					reportCollector.recordChanges(newRevision, prevRevision, revisionDetails);
				}
			} finally {
				// The diff is closed before the outer finally deletes its backing temp file.
				diff.close();
			}
		} catch (IOException e) {
			// Failures in temp-file creation, copying or opening are logged and not rethrown;
			// details recorded before the failure remain.
			Log.error(e);
		} finally {
			if (vppdifFile != null) {
				vppdifFile.delete();
			}
		}
	}
	
	/**
	 * Matches kind 'b' details for one diagram id, excluding creations unless includeCreated is
	 * set. An SRNumber of zero or less means no upper bound on revision. twProjectId takes
	 * precedence, and the branch id is used only when it is null. Returns null on a persistence
	 * error and an empty array when nothing matches.
	 */
	public static TWProjectRevision[] findDiagramElementRevisions(String twProjectId, String twBranchId, String diagramId, int SRNumber, boolean includeCreated) {
		try {
			TWProjectRevisionDetailCriteria detailCriteria = new TWProjectRevisionDetailCriteria();
			detailCriteria.elementID.eq(diagramId);
			detailCriteria.elementKind.eq('b');
			if (!includeCreated) {
				detailCriteria.diffType.ne('c');
			}
			TWProjectRevisionCriteria revisionCriteria = detailCriteria.createRevisionCriteria();
			if (SRNumber > 0) {
				revisionCriteria.Revision.le(SRNumber);
			}
			if (twProjectId != null) {
				revisionCriteria.createTWProjectCriteria().TwId.eq(twProjectId);
			} else {
				revisionCriteria.createTWBranchCriteria().TwId.eq(twBranchId);
			}
			
			return listRevisions(detailCriteria);
		} catch (PersistentException e) {
			Log.error(e);
		}
		return null;
	}
	
	/**
	 * Same as the diagram lookup, but keyed on diagram type with no creation filter, so creations
	 * are included.
	 */
	public static TWProjectRevision[] findDiagramTypeRevisions(String twProjectId, String twBranchId, String diagramType, int SRNumber) {
		try {
			TWProjectRevisionDetailCriteria detailCriteria = new TWProjectRevisionDetailCriteria();
			detailCriteria.elementType.eq(diagramType);
			detailCriteria.elementKind.eq('b');

			TWProjectRevisionCriteria revisionCriteria = detailCriteria.createRevisionCriteria();
			if (SRNumber > 0) {
				revisionCriteria.Revision.le(SRNumber);
			}
			if (twProjectId != null) {
				revisionCriteria.createTWProjectCriteria().TwId.eq(twProjectId);
			} else {
				revisionCriteria.createTWBranchCriteria().TwId.eq(twBranchId);
			}
			return listRevisions(detailCriteria);
		} catch (PersistentException e) {
			Log.error(e);
		}
		return null;
	}

	/**
	 * Model-element version of the diagram lookup, using kind 'a'.
	 */
	public static TWProjectRevision[] findModelElementRevisions(String twProjectId, String twBranchId, String objectId, int SRNumber, boolean includeCreated) {
		try {
			TWProjectRevisionDetailCriteria detailCriteria = new TWProjectRevisionDetailCriteria();
			detailCriteria.elementID.eq(objectId);
			detailCriteria.elementKind.eq('a');
			if (!includeCreated) {
				detailCriteria.diffType.ne('c');
			}
			TWProjectRevisionCriteria revisionCriteria = detailCriteria.createRevisionCriteria();
			if (SRNumber > 0) {
				revisionCriteria.Revision.le(SRNumber);
			}
			if (twProjectId != null) {
				revisionCriteria.createTWProjectCriteria().TwId.eq(twProjectId);
			} else {
				revisionCriteria.createTWBranchCriteria().TwId.eq(twBranchId);
			}
			
			return listRevisions(detailCriteria);
		} catch (PersistentException e) {
			Log.error(e);
		}
		return null;

	}
	
	/**
	 * The revision in which parentId itself was created is looked up first and excluded from the
	 * results; this lookup has no kind filter.
	 */
	public static TWProjectRevision[] findRevisionsByParent(String twProjectId, String twBranchId, String parentId, int SRNumber) {
		try {
		    int excludeRevision = -1;
		    if (parentId != null) {
		        TWProjectRevisionDetailCriteria detailCriteria = new TWProjectRevisionDetailCriteria();
		        detailCriteria.elementID.eq(parentId);
		        detailCriteria.diffType.eq('c');
		        TWProjectRevisionCriteria revisionCriteria = detailCriteria.createRevisionCriteria();
		        if (twProjectId != null) {
		            revisionCriteria.createTWProjectCriteria().TwId.eq(twProjectId);
		        } else {
		            revisionCriteria.createTWBranchCriteria().TwId.eq(twBranchId);
		        }
		        
		        TWProjectRevisionDetail[] revisionDetails = detailCriteria.listTWProjectRevisionDetail();
		        if (revisionDetails.length > 0) {
		            // Only the first returned creation row is used; for example, a parent created
		            // in revision 5 drops every matching detail at revision 5.
		            excludeRevision = revisionDetails[0].getRevision().getRevision();
		        }
		    }
			
			TWProjectRevisionDetailCriteria detailCriteria = new TWProjectRevisionDetailCriteria();
			if (parentId == null) {
				// For a null parent this matches details where the new parent is null.
				detailCriteria.add(Restrictions.isNull("parentModelId"));				
			} else {
				// Matches elements that sit under the parent now or sat under it before, as stored
				// in oldParentModelId.
				detailCriteria.add(Restrictions.or(Restrictions.eq("parentModelId", parentId), Restrictions.eq("oldParentModelId", parentId)));
			}
			TWProjectRevisionCriteria revisionCriteria = detailCriteria.createRevisionCriteria();
			if (SRNumber > 0) {
				revisionCriteria.Revision.le(SRNumber);
			}
			// -1 means there was no parent or no creation row was found, so no revision is
			// excluded.
			if (excludeRevision != -1) {
			    revisionCriteria.Revision.ne(excludeRevision);
			}
			if (twProjectId != null) {
				revisionCriteria.createTWProjectCriteria().TwId.eq(twProjectId);
			} else {
				revisionCriteria.createTWBranchCriteria().TwId.eq(twBranchId);
			}
			
			return listRevisions(detailCriteria);
		} catch (PersistentException e) {
			Log.error(e);
		}
		return null;
	}

	/**
	 * Returns the distinct previous revisions of the matching details, not the revisions the
	 * details belong to. For example, details at 7 and 9 with previous revisions 6 and 8 yield 6
	 * and 8, and two details sharing previous revision 6 yield one entry. With no match it returns
	 * an empty array without a second query.
	 */
	private static TWProjectRevision[] listRevisions(TWProjectRevisionDetailCriteria detailCriteria) throws PersistentException {
		TWProjectRevisionDetail[] revisionDetails = detailCriteria.listTWProjectRevisionDetail();
		
		if (revisionDetails.length > 0) {
			Set<Integer> idSet = new HashSet<Integer>();
			for (TWProjectRevisionDetail detail : revisionDetails) {
				// Each matching detail must have a previous revision, or this call throws
				// NullPointerException.
				idSet.add(detail.getPreviousRevision().getId());
			}
			Integer[] ids = idSet.toArray(new Integer[idSet.size()]);
			
			TWProjectRevisionCriteria criteria = new TWProjectRevisionCriteria();
			criteria.Id.in(ids);
			criteria.Revision.order(true);
			
			return criteria.listTWProjectRevision();
		} else {
			return new TWProjectRevision[0];
		}
	}

	/**
	 * Export the project files under the shape path as a zip.
	 * @return true if any file was exported
	 */
	public static boolean exportDiagramShape(File projectPath, String shapePath, OutputStream os) {
		long start = 0;
		start = System.currentTimeMillis();
		Project project = Project.open(projectPath, true, false);
		Log.debug("exportVPDiagramShape: open project = " + (System.currentTimeMillis() - start) + "ms");
		start = System.currentTimeMillis();
		try {
			// Entry names are paths relative to the shape folder; if normalize yields "a/b", the
			// file "a/b/c.png" is zipped as "c.png".
			String prefixPath = PathUtil.normalize(shapePath) + "/";
			ProjectEntry[] files = project.getFileStore().listFiles(prefixPath);
			Log.debug("exportVPDiagramShape: list project file = " + (System.currentTimeMillis() - start) + "ms, files count = " + (files == null ? 0 : files.length));
			start = System.currentTimeMillis();
			// With no files nothing is written to os and the method returns false.
			if (files.length > 0) {
				try {
					ZipOutputStream zos = new ZipOutputStream(os);
					for (ProjectEntry file : files) {
						zos.putNextEntry(new ZipEntry(file.getPath().substring(prefixPath.length())));
						StreamUtil.copy(new ByteArrayInputStream(file.getContent()), zos);
						zos.closeEntry();
					}
					// Closing the ZipOutputStream writes the zip directory and also closes os.
					zos.close();
					Log.debug("exportVPDiagramShape: zip = " + (System.currentTimeMillis() - start) + "ms");
					return true;
				} catch (IOException e) {
					// On a write error it logs and returns false, and os may already hold a
					// partial zip.
					Log.error(e);
				}
			}
		} finally {
			// The project is closed on every path, including early returns.
			project.close();
		}
		return false;
	}

	/**
	 * Null means not computed yet; isBgDataCompatible caches its result here.
	 */
	private static Boolean bgDataCompatible;

	/**
	 * Passing null clears the cache, so the next isBgDataCompatible call queries the server again.
	 */
	public static void setBgDataCompatible(Boolean compatible) {
		bgDataCompatible = compatible;
	}

	public static boolean isBgDataCompatible() {
		if (bgDataCompatible == null) {
			try {
				VPServer server = new VPServerCriteria().uniqueVPServer();
				String compVersion = new RevisionDetailUpgrade().getVersion();
				// Versions are compared as strings, which is lexicographic ("10" sorts before
				// "9"); a null server version counts as incompatible.
				bgDataCompatible = server.getBgDataVersion() != null && server.getBgDataVersion().compareTo(compVersion) >= 0;
			} catch (PersistentException e) {
				Log.error(e);
				// A failure is cached as false, so it is not retried until the setter resets the
				// value.
				bgDataCompatible = false;
			}
		}
		return bgDataCompatible;
	}

	/**
	 * Process-wide toggle shared by every caller of the getter and setter below.
	 */
	private static boolean overrideFlag = false;
	public static void setOverrideFlag(boolean overrideFlag) {
		RevisionDiffs.overrideFlag = overrideFlag;
	}
	public static boolean isOverrideFlag() {
		return overrideFlag;
	}
	
	
}
