/*
 * Imports use cases, user stories and project-level information from a model archive file into a
 * project. A use case counts only when it carries the Case Story stereotype. Each one is saved
 * through UxUseCaseService, and user stories are then created and linked to the saved use case
 * that matches their parent. When no branch is given, the importer also stores use case diagram
 * references, enumeration types, referenced projects and the glossary. The two id sets live on the
 * instance, so one importer reused across files skips elements it already imported.
 */
package app.file;

import com.vp.vpserver.server.model.UxReferencedDiagram;
import com.vp.vpserver.server.model.UxReferencedDiagramDAO;
import com.vp.vpserver.server.uexceler.rest.ProjectResource;
import com.vp.vpserver.shared.uexceler.UxUseCaseDetailDTO;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.orm.PersistentException;

import app.org.ProjectLoader;
import app.org.PublishDiagramHelper;
import app.project.MergeSource;
import app.project.ProjectLookup;

import v.AppLog.ErrorLogger;
import core.archive.ArchiveElement;
import core.archive.DependencyIndex;
import app.model.DiagramChange;
import core.archive.DocumentationFormatter;
import core.importer.ImportFlags;
import core.importer.ImportOptions;
import core.json.JsonException;
import core.json.JsonParser2;
import app.json.JsonObject2;
import core.json.JsonValue;
import core.json.ModelReference;
import core.project.ProjectDocument;

class UeXcelerImporter {
	private Set<String> importedUseCaseIds = new HashSet<String>(); 
	private Set<String> importedUserStoryIds = new HashSet<String>();
	

	public void importFile(File f, String twProjectId, String twBranchId, int userId) throws PersistentException {
		DependencyIndex idx = DependencyIndex.open(f, true, false);
		try {
			ArchiveElement caseStory = null;

			// Only the first Stereotype element named Case Story is used. Without one, use case
			// and user story import is skipped, but the branch-less project part below still runs.
			ArchiveElement[] csc = idx.getElements().findByName("Case Story", "Stereotype");
			if ((csc != null) && (csc.length > 0)) {
				caseStory = csc[0];
			}

			if (caseStory != null) {
				// find all UseCase objects with the stereotype Case Story
				List usList = new ArrayList();

				ArchiveElement[] useCases = idx.getElements().findByType("UseCase");
				if (useCases != null) {
					for (ArchiveElement e: useCases) {
						// check stereotypes
						try {
							// A use case whose content fails to parse is logged and left out,
							// while the remaining use cases are still checked.
							JsonObject2 content = JsonParser2.parse(e.getContent());
							JsonValue v = content.get("stereotypes");
							if (v != null) {
								ModelReference[] stereotypes = v.getReferences();
								if ((stereotypes != null) && (stereotypes.length > 0)) {
									for (ModelReference s: stereotypes) {
										if (s.getId().equals(caseStory.getId())) {
											usList.add(e);
											break;
										}
									}
								}
							}
						} catch (JsonException ex) {
							ErrorLogger.log(ex);
						}
					}
				}

				Map importedUseCaseMapping = new HashMap();
				UxUseCaseService ucService = new UxUseCaseService(twProjectId);
				// The project is loaded at most once, and only when some use case has non-empty
				// documentation. It is then reused and released in the finally block even if a
				// save throws.
				ProjectDocument listener = null;
				
				try {
					for (Object o: usList) {
						ArchiveElement e = (ArchiveElement)o;

						if (importedUseCaseIds.contains(e.getId())) {
							// skip use cases that were already imported
							continue;
						}

						String docu = null;
						// resolve documentation
						try {
							JsonObject2 content = JsonParser2.parse(e.getContent());
							JsonValue v = content.get("documentation");
							if ((v != null) && v.hasValue()) {
								String docs = v.getString();
								if ((docs != null) && (docs.length() > 0)) {
									// need to import the project to resolve documentation elements!
									// Note: the loaded project is reused for the following use cases
									if (listener == null) {
										listener = PublishDiagramHelper.createListener();
										ImportOptions importOptions = new ImportOptions(listener, null);
										// The load is read-only, unmerged, and runs without a
										// dialog, progress display or validation.
										importOptions.setMerge(false, false);
										importOptions.setShowDialog(false);
										ImportFlags importFlags = new ImportFlags();
										importFlags.setReadOnly(true);
										importFlags.setShowProgress(false);
										importFlags.setValidate(false);
										importOptions.setFlags(importFlags);

										// The task returned by load is run immediately on this
										// thread, so the model is available on the next line.
										listener.load(f, importOptions, false, null).run();
									}
									// The documentation is formatted against the model element
									// with the same id in the loaded project.
									docs = DocumentationFormatter.format(docs, listener.getModel().findById(e.getId()), listener);
									docu = docs;
								}
							}
						} catch (JsonException ex) {
							ErrorLogger.log(ex);
						}

						// docu stays null when there is no documentation or its parsing failed.
						// The use case is still saved.
						UxUseCaseDetailDTO ucdx = ucService.saveUseCase(e.getName(), docu, e.getId(), twBranchId, userId, true, null);
						// This maps the archive id to the newly saved use case id, and is used
						// below to link user stories to their use case.
						importedUseCaseMapping.put(e.getId(), ucdx.getUseCaseId());
						importedUseCaseIds.add(e.getId());
					}
				} finally {
					if (listener != null) {
						ProjectDocument.release(listener);
					}
				}

				// find UserStory elements and import them
				ArchiveElement[] userStories = idx.getElements().findByType("UserStory");
				if (userStories != null) {
					for (ArchiveElement e: userStories) {

						if (importedUserStoryIds.contains(e.getId())) {
							// skip user stories that were already imported
							continue;
						}

						// The mapping only covers use cases saved in this call. A story whose
						// parent was not a Case Story use case, or was saved by an earlier call,
						// gets a null use case id.
						String innerImportedUseCaseId = e.getParentId();
						// resolve new use case id for import
						Integer useCaseIdForImport = (Integer)importedUseCaseMapping.get(innerImportedUseCaseId);

						ProjectResource.createUserStoryImpl(e.getName(), e.getId(), twProjectId, twBranchId, null, null, useCaseIdForImport, null, null, null, null, true, null, null, true);
						importedUserStoryIds.add(e.getId());
					}
				}

			}
			
			// import UeXceler project infos - only when no branch is given
			if (twBranchId == null) {
				
				// resolve UseCase diagram association
				ArchiveElement[] us = idx.getElements().findByType("UeXcelerInfo");
				// This part runs only without a branch, and it reads only the first UeXcelerInfo
				// element.
				if ((us != null) && (us.length > 0)) {
					try {
						JsonObject2 content = JsonParser2.parse(us[0].getContent());
						// first look for a list of ids
						String[] ids = null;
						// The list attribute takes precedence, and a single useCaseDiagramId is
						// used only when the list is absent or empty of value.
						JsonValue v = content.get("useCaseDiagramIds");
						if ((v != null) && v.hasValue()) {
							ids = v.getStringArray();
						} else {
							// check for single-id attribute
							v = content.get("useCaseDiagramId");
							if ((v != null) && v.hasValue()) {
								String id = v.getString();
								ids = new String[] { id };
							}
						}
						if (ids != null) {
							// index records each diagram's position in the list, starting at 0. A
							// name is set only when the archive contains a diagram with that id.
							int index = 0;
							for (String id: ids) {
								// create a new UxReferencedDiagram instance
								UxReferencedDiagram d = UxReferencedDiagramDAO.createUxReferencedDiagram();
								d.setTwProjectId(twProjectId);
								// These rows carry the fixed composite property name UeXceler and
								// set no branch or model id.
								d.setCompositePropertyName("UeXceler");
								DiagramChange dc = idx.getDiagrams().findById(id);
								if (dc != null) {
									d.setName(dc.getName());
								}
								d.setDiagramVpId(id);
								d.setUeXcelerDiagramListIndex(index++);
								d.setOutdated(true);
								UxReferencedDiagramDAO.save(d);
							}
						}
					} catch (JsonException ex) {
						ErrorLogger.log(ex);
					}
				}

				// create enumeration types
				long ts = System.currentTimeMillis();
				ArchiveElement[] tvEnums = idx.getElements().findByType("TaggedValueEnumeration");
				if ((tvEnums != null) && (tvEnums.length > 0)) {
					int number = 1;
					for (ArchiveElement e: tvEnums) {
						ModelSyncService.createEnumType(twProjectId, ts, number++, e.getContent());
					}
				}

				// resolve project references
				MergeSource tp = ProjectLookup.findTarget(twProjectId, false);
				try {
					// A JSON failure while syncing referenced projects is only logged, so the
					// glossary sync below still runs.
					ModelSyncService.syncReferencedProjects(tp, idx.getProjectReferences(), ProjectLoader.findRevision(twProjectId, false), null);
				} catch (JsonException ex) {
					ErrorLogger.log(ex);
				}
				// and finally also the glossary
				try {
					ModelSyncService.syncTerms(tp.getProject(), idx.getElements().findByType("Glossary"), true, null);
				} catch (JsonException ex) {
					ErrorLogger.log(ex);
				}

			}
			
		} finally {
			// The archive index is closed once opened, whatever happens in the import.
			idx.close();
		}
		
		
	}
	
}
