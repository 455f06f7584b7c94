/*
 * Manages a project's stored data on the server: it prepares or clears the data when a project is
 * initialized, bulk-deletes every record tied to a project, moves records from one project to
 * another, and renders diagrams to PNG files in a per-project cache. initializeProject owns the
 * transaction and calls deleteProjectData, which runs inside that same session together with its
 * two HQL delete helpers. Every bulk delete is scoped to the default organization id.
 * getDiagramImageFile and deleteDiagramCache both find the cache through getDiagramCacheDir, so an
 * image once written is served again until the cache is deleted.
 */
package app.diagram.render;

import com.vp.vpserver.server.model.ScCard;
import com.vp.vpserver.server.model.ScCardCriteria;
import com.vp.vpserver.server.model.ScCardDAO;
import com.vp.vpserver.server.model.ScModelElement;
import com.vp.vpserver.server.model.ScRelease;
import com.vp.vpserver.server.model.ScReleaseCriteria;
import com.vp.vpserver.server.model.ScReleaseDAO;
import com.vp.vpserver.server.model.ScTeam;
import com.vp.vpserver.server.model.ScTeamCriteria;
import com.vp.vpserver.server.model.ScTeamDAO;
import com.vp.vpserver.server.model.ScTeamMember;
import com.vp.vpserver.server.model.ScTeamMemberCriteria;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TWReferencedProject;
import com.vp.vpserver.server.model.TWTerm;
import com.vp.vpserver.server.model.TWTermCriteria;
import com.vp.vpserver.server.model.TWTermDAO;
import com.vp.vpserver.server.model.UxReferencedDiagram;
import com.vp.vpserver.server.model.UxReferencedDiagramCriteria;
import com.vp.vpserver.server.model.UxReferencedDiagramDAO;
import com.vp.vpserver.server.model.UxSprint;
import com.vp.vpserver.server.model.UxSprintCriteria;
import com.vp.vpserver.server.model.UxSprintDAO;
import com.vp.vpserver.server.model.UxTag;
import com.vp.vpserver.server.model.UxTagCriteria;
import com.vp.vpserver.server.model.UxTagDAO;
import com.vp.vpserver.server.model.UxTaggedValueEnumType;
import com.vp.vpserver.server.model.UxTaggedValueEnumTypeCriteria;
import com.vp.vpserver.server.model.UxTaggedValueEnumTypeDAO;
import com.vp.vpserver.server.model.UxUseCase;
import com.vp.vpserver.server.model.UxUseCaseCriteria;
import com.vp.vpserver.server.model.UxUseCaseDAO;
import com.vp.vpserver.server.model.UxUseCaseStatement;
import com.vp.vpserver.server.model.UxUseCaseStatementCriteria;
import com.vp.vpserver.server.model.UxUseCaseStatementDAO;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryCriteria;
import com.vp.vpserver.server.model.UxUserStoryDAO;
import com.vp.vpserver.server.model.UxUserStoryStatus;
import com.vp.vpserver.server.model.UxUserStoryStatusCriteria;
import com.vp.vpserver.server.model.UxUserStoryStatusDAO;
import com.vp.vpserver.server.model.VPProcess;
import com.vp.vpserver.server.model.VPProcessCriteria;
import com.vp.vpserver.server.model.VPProcessDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.uexceler.rest.ProjectResource;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.RenderedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.org.InstanceConfig;
import app.org.PublishDiagramHelper;
import app.pelviria.PublisherHelper;
import app.project.ProjectLookup;
import app.servercomm.UserSession;
import app.file.ModelSyncService;

import core.cache.ModelCache;
import core.index.ModelIndexer;
import core.event.EventSink;
import core.listeners.ListenerAdapter;
import core.paths.ProjectPaths;
import v.AppLog.ErrorLogger;
import core.services.AppServices;
import core.project.ProjectDocument;
import core.model.DiagramUtils;
import core.model.ProjectEntry;
import core.model.WireframeData;
import core.diagram.DiagramElement;
import core.diagram.DiagramModel;
import core.diagram.DiagramRenderParams;
import core.diagram.RenderMode;
import core.diagram.ViewOptions;
import core.diagram.WireframeDiagram;
import core.diagram.WireframeOptions;
import core.model.ModelListenerHub;
import app.org.FileUtils2;

public class ProjectDataHelper {

	/**
	 * Opens its own transaction on the shared session. A non-scrum project has its data cleared,
	 * and a scrum project gets default statuses keyed by its string twId.
	 */
	public static void initializeProject(TWProject project) {
		PersistentTransaction trans = null;
		try {
			trans = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

			if (!project.getScrum()) {
				deleteProjectData(project);
			}

			else {
				// Create default statuses if scrum projects
				ProjectResource.createDefaultStatuses(project.getTwId());
			}

			// Commits only if the branch above finished, so a partial delete is never made
			// permanent.
			trans.commit();
		} catch (PersistentException e) {
			// A PersistentException is logged and the transaction rolled back, but it is not
			// rethrown, so the caller sees a normal return.
			ErrorLogger.logException((e));
			if (trans != null) {
				try {
					trans.rollback();
				} catch (PersistentException e1) {
					ErrorLogger.logException((e1));
				}
			}
		} catch (RuntimeException e) {
			// Runtime failures are rolled back the same way and then rethrown at the end of this
			// block.
			if (trans != null) {
				try {
					trans.rollback();
				} catch (PersistentException e1) {
					ErrorLogger.logException((e1));
				}
			}
			throw e;
		}
	}

	/**
	 * Runs inside the caller's session and does not commit. A PersistentException is logged and
	 * rethrown, so the caller can roll back a partial delete.
	 */
	public static void deleteProjectData(final TWProject project) throws PersistentException {
		try {
			// The project's UeXceler data goes first
			ModelSyncService.deleteProjectData(project.getTwId());

			// Find the model elements referenced by the cards
			final ScCardCriteria cardCriteria = new ScCardCriteria();
			// Card rows are matched by the int projectId, not the string twId. The projection
			// returns only the ids of each card's sendFrom model element.
			cardCriteria.projectId.eq(project.getProjectId());
			cardCriteria.setProjection(Projections.property("sendFrom.Id"));
			// These ids must be read before the cards are deleted below. Once the cards are gone,
			// the model elements they pointed at can no longer be found.
			final List scModelElementIds = cardCriteria.list();
			Integer[] scModelElementArray = new Integer[scModelElementIds.size()];
			for (int i = 0; i < scModelElementArray.length; i++) {
				// Each projected value goes through Number, so whatever numeric type the query
				// returns becomes an int. An empty result gives an empty array, which
				// deleteRecordsByIds skips.
				scModelElementArray[i] = ((Number) scModelElementIds.get(i)).intValue();
			}

			// Delete cards
			deleteRecordsByTwId(project.getProjectId(), ScCard.class.getName(), "orgId", "projectId");

			// Delete releases
			deleteRecordsByTwId(project.getProjectId(), ScRelease.class.getName(), "orgId",
					"projectId");

			// Delete scmodelelement
			deleteRecordsByIds(ScModelElement.class.getName(), "orgId", "Id",
					scModelElementArray);

			// Find all team members
			ScTeamMemberCriteria teamMemberCriteria = new ScTeamMemberCriteria();
			// Team members are reached through a join on their team's projectId. They have to be
			// collected before the teams themselves are deleted a few steps later.
			teamMemberCriteria.createTeamCriteria().projectId.eq(project.getProjectId());
			teamMemberCriteria.setProjection(Projections.property("Id"));
			final List scTeamMemberIds = teamMemberCriteria.list();
			Integer[] scTeamMemberArray = new Integer[scTeamMemberIds.size()];
			for (int i = 0; i < scTeamMemberArray.length; i++) {
				scTeamMemberArray[i] = ((Number) scTeamMemberIds.get(i)).intValue();
			}

			// Delete teammembers
			deleteRecordsByIds(ScTeamMember.class.getName(), "orgId", "Id",
					scTeamMemberArray);

			// Delete teams
			deleteRecordsByTwId(project.getProjectId(), ScTeam.class.getName(), "orgId", "projectId");

			// Delete processes
			final org.hibernate.Query query = VPServerDesignPersistentManager.instance().getSession().createQuery(
					String.format("delete from %s s where s.%s = :orgId and s.%s = :twId",
							VPProcess.class.getName(), "orgId", "twProjectId"));
			// Processes are keyed by the string twId, so the int-based deleteRecordsByTwId helper
			// cannot be used. The same query is written inline with setString.
			query.setInteger("orgId", InstanceConfig.getDefaultOrganizationId());
			query.setString("twId", project.getTwId());
			query.executeUpdate();

			// Delete diagram cache
			deleteDiagramCache(project.getProjectDir());
		} catch (PersistentException e) {
			// Logged here and rethrown, so the caller can still roll back.
			ErrorLogger.logException((e));
			throw e;
		}
	}

	/**
	 * Builds a bulk HQL delete from the entity class name and two property names. Here the
	 * parameter named twId always receives the project's int projectId. Bulk HQL deletes go
	 * straight to the database and do not update entities already loaded in the session.
	 */
	private static void deleteRecordsByTwId(final int twId, final String className, final String orgIdProperty,
			final String twIdProperty) throws PersistentException {
		final org.hibernate.Query query = VPServerDesignPersistentManager.instance().getSession().createQuery(
				String.format("delete from %s s where s.%s = :orgId and s.%s = :twId", className, orgIdProperty,
						twIdProperty));
		query.setInteger("orgId", InstanceConfig.getDefaultOrganizationId());
		query.setInteger("twId", twId);
		query.executeUpdate();
	}

	private static void deleteRecordsByIds(final String className, final String orgIdProperty, final String idProperty,
			final Integer[] ids) throws PersistentException {
		// When no ids were collected, no query is issued, so no empty in-list is ever sent.
		if (ids.length > 0) {
			final org.hibernate.Query query = VPServerDesignPersistentManager.instance().getSession().createQuery(
					String.format("delete from %s s where s.%s = :orgId and s.%s in (:ids)", className, orgIdProperty,
							idProperty));
			query.setInteger("orgId", InstanceConfig.getDefaultOrganizationId());
			query.setParameterList("ids", ids);
			query.executeUpdate();
		}
	}

	/**
	 *
	 * Copy user story map structure from one project to the other
	 *
	 * @param source
	 *            Which user story map to get structure from
	 * @param target
	 *            Which user story map to set structure
	 * @throws PersistentException
	 */
	public static void copyProjectContents(final TWProject source, final TWProject target) throws PersistentException {
		// One timestamp is shared by every card and release below, so they all get the same
		// modifiedAt.
		final long now = System.currentTimeMillis();

		//Copy map structure
		target.setUserStoryMapStructure(source.getUserStoryMapStructure());

		//Copy diagram references
		final UxReferencedDiagramCriteria diagramCriteria = new UxReferencedDiagramCriteria();
		// Each loop below moves existing rows rather than duplicating them. It points each
		// record's project key at the target and saves it, so afterwards the source no longer owns
		// those records. The UX records are matched by the string twId.
		diagramCriteria.twProjectId.eq(source.getTwId());
		for (final UxReferencedDiagram diagram : diagramCriteria.listUxReferencedDiagram()) {
			diagram.setTwProjectId(target.getTwId());
			UxReferencedDiagramDAO.save(diagram);
		}

		//Copy use case statements
		final UxUseCaseStatementCriteria useCaseStatementCriteria = new UxUseCaseStatementCriteria();
		useCaseStatementCriteria.twProjectId.eq(source.getTwId());
		for (final UxUseCaseStatement useCaseStatements : useCaseStatementCriteria.listUxUseCaseStatement()) {
			useCaseStatements.setTwProjectId(target.getTwId());
			UxUseCaseStatementDAO.save(useCaseStatements);
		}

		//Copy user stories
		final UxUserStoryCriteria userStoryCriteria = new UxUserStoryCriteria();
		userStoryCriteria.twProjectId.eq(source.getTwId());
		for (final UxUserStory userStory : userStoryCriteria.listUxUserStory()) {
			userStory.setTwProjectId(target.getTwId());
			UxUserStoryDAO.save(userStory);
		}

		//Copy sprints
		final UxSprintCriteria sprintCriteria = new UxSprintCriteria();
		sprintCriteria.twProjectId.eq(source.getTwId());
		for (final UxSprint sprint : sprintCriteria.listUxSprint()) {
			sprint.setTwProjectId(target.getTwId());
			UxSprintDAO.save(sprint);
		}

		//Copy Use cases
		final UxUseCaseCriteria useCaseCriteria = new UxUseCaseCriteria();
		useCaseCriteria.twProjectId.eq(source.getTwId());
		for (final UxUseCase useCase : useCaseCriteria.listUxUseCase()) {
			useCase.setTwProjectId(target.getTwId());
			UxUseCaseDAO.save(useCase);
		}

		//Copy user story status
		final UxUserStoryStatusCriteria userStoryStatusCriteria = new UxUserStoryStatusCriteria();
		userStoryStatusCriteria.twProjectId.eq(source.getTwId());
		for (final UxUserStoryStatus status : userStoryStatusCriteria.listUxUserStoryStatus()) {
			status.setTwProjectId(target.getTwId());
			UxUserStoryStatusDAO.save(status);
		}

		//Copy tags
		final UxTagCriteria uxTagCriteria = new UxTagCriteria();
		uxTagCriteria.twProjectId.eq(source.getTwId());
		for (final UxTag uxTag : uxTagCriteria.listUxTag()) {
			uxTag.setTwProjectId(target.getTwId());
			UxTagDAO.save(uxTag);
		}
		//Copy enum types
		final UxTaggedValueEnumTypeCriteria uxTaggedValueEnumTypeCriteria = new UxTaggedValueEnumTypeCriteria();
		uxTaggedValueEnumTypeCriteria.twProjectId.eq(source.getTwId());
		for (final UxTaggedValueEnumType uxTaggedValueEnumType: uxTaggedValueEnumTypeCriteria.listUxTaggedValueEnumType()) {
			uxTaggedValueEnumType.setTwProjectId(target.getTwId());
			UxTaggedValueEnumTypeDAO.save(uxTaggedValueEnumType);
		}


		// Copy terms
		final TWTermCriteria twTermCriteria = new TWTermCriteria();
		// Terms are matched by the source's ORM id and relinked through setProject(target) instead
		// of an id field.
		twTermCriteria.projectId.eq(source.getORMID());
		for (final TWTerm twTerm : twTermCriteria.listTWTerm()) {
			twTerm.setProject(target);
			TWTermDAO.save(twTerm);
		}

		// Copy reference
		TWReferencedProject[] reference = source.referencedProjects.toArray();
		source.referencedProjects.clear();
		for (TWReferencedProject ref : reference) {
			target.referencedProjects.add(ref);
		}

		// Copy cards
		final ScCardCriteria cardCriteria = new ScCardCriteria();
		// Cards, releases and teams use the int projectId. Cards and releases also get the shared
		// timestamp as their modifiedAt.
		cardCriteria.projectId.eq(source.getProjectId());
		for (final ScCard card : cardCriteria.listScCard()) {
			card.setProjectId(target.getProjectId());
			card.setModifiedAt(now);
			ScCardDAO.save(card);
		}

		// Copy releases
		final ScReleaseCriteria releaseCriteria = new ScReleaseCriteria();
		releaseCriteria.projectId.eq(source.getProjectId());
		for (final ScRelease release : releaseCriteria.listScRelease()) {
			release.setProjectId(target.getProjectId());
			release.setModifiedAt(now);
			ScReleaseDAO.save(release);
		}

		// Copy teams
		final ScTeamCriteria teamCriteria = new ScTeamCriteria();
		teamCriteria.projectId.eq(source.getProjectId());
		for (final ScTeam team : teamCriteria.listScTeam()) {
			team.setProjectId(target.getProjectId());
			ScTeamDAO.save(team);
		}

		// Copy processes
		final VPProcessCriteria vpProcessCriteria = new VPProcessCriteria();
		// Processes, like the UX records, are keyed by the string twId.
		vpProcessCriteria.twProjectId.eq(source.getTwId());
		for (final VPProcess process : vpProcessCriteria.listVPProcess()) {
			process.setTwProjectId(target.getTwId());
			VPProcessDAO.save(process);
		}
		
		// Copy last UserInfo id
		target.setLastUserStoryUserIdValue(source.getLastUserStoryUserIdValue());
		
		// Copy last term delete value
		target.setLastTermDeletedAt(source.getLastTermDeletedAt());
		
		//Save changes in target.		
		TWProjectDAO.save(target);
	}

	/**
	 * The cache file is named after the diagram id, with "_" and the theme appended when a theme
	 * is given; diagram "d1" with theme "Dark" is stored as "d1_Dark". An existing file is
	 * returned without rendering. The same File is returned even if the diagram is missing or
	 * rendering fails, so callers must check that it exists.
	 */
	public static File getDiagramImageFile(final UserSession userSession, final TWProject project, final String diagramId,
			final String themeName) {
		final File cacheDir = getDiagramCacheDir(project.getProjectDir());
		final String imageName = themeName != null ? diagramId + "_" + themeName : diagramId;
		final File imageFile = new File(cacheDir, imageName);
		
		if (imageFile.exists()) {
			return imageFile;
		}

		// Ensures the cache directory exists before ImageIO writes into it.
		cacheDir.mkdirs();
				
		//get diagram (open document)
		ProjectDocument doc = null;
		try {
			final UserSession session = userSession; 
			// The project is opened at its current revision, so the image reflects the latest
			// committed model.
			final int revision = ProjectLookup.currentRevision(ProjectLookup.createSource(project));
			doc = PublisherHelper.openProjectForRendering(session, project.getTwId(), revision);
			final DiagramModel diagramModel = doc.getDiagramModel();
			final DiagramElement diagram = diagramModel.findDiagram(diagramId);
			if (diagram != null) {
				final Rectangle bounds = new Rectangle();

				// A separate EventSink and its listener hub carry model events to the indexer and
				// cache created below while the diagram renders.
				final EventSink session2 = new EventSink();
				final DiagramEditorCallback callback = new DiagramEditorCallback(session2);
				final ListenerAdapter adapter = new ListenerAdapter(callback);
				diagramModel.addListener(adapter);
				PublishDiagramHelper.registerListener(doc);
				
				final ModelCache modelCache = new ModelCache(AppServices.getInstance().getContext());
				final ModelIndexer modelIndexer = new ModelIndexer(doc.getModelRoot());

				// The hub is reached by casting through Object, because the declared type returned
				// by getListenerHub is not ModelListenerHub.
				final ModelListenerHub hub = (ModelListenerHub) (Object) session2.getListenerHub();
				
				hub.addListener(modelIndexer);
				hub.addListener(modelCache);

				final DiagramRenderParams params = new DiagramRenderParams();
				params.element = diagram;

				boolean hideAllBoundaryElements = false;
				// Only diagrams of type "UserInterfaceDiagram" are rendered with all boundary
				// elements hidden.
				if ("UserInterfaceDiagram".equals(diagram.getDiagramType())) {
					hideAllBoundaryElements = true;
				}

				params.showBackground = true;
				params.showGrid = true;
				params.detailLevel = 6;
				params.renderMode = RenderMode.PERFECT;
				// An empty Rectangle is passed as the clip area.
				params.clipArea = bounds;

				if (diagram.getDiagramType().equals("Brainstorm")) {
					params.brainstorm = true;
				}
				
				// For wireframe diagrams, themeName is also looked up as a project entry. When
				// that entry exists it is cast to WireframeData and used as the wireframe source;
				// otherwise no source is set.
				if ((Object) diagram instanceof WireframeDiagram) {
					final WireframeOptions options = new WireframeOptions();
					options.setShowBorders(true);
					final ProjectEntry entry = doc.getEntries().findEntry(themeName);
					if (entry != null) {
						options.setSource(DiagramUtils.createSource((WireframeDiagram) (Object) diagram, (WireframeData) entry));
					}
					options.setShowDetails(true);
					options.setRenderer(new ViewOptions());
					params.wireframeOptions = options;
				}
				final Image image2 = PublishDiagramHelper.renderImage(diagramModel, params, hideAllBoundaryElements);
				// The indexer and cache are disposed and the diagram released before the image is
				// written, whether or not rendering produced an image.
				modelIndexer.dispose();
				modelCache.dispose();
				session2.release(diagram);
				
				if (image2 !=null) {
					// A null render leaves no file on disk, so the next call tries to render
					// again.
					ImageIO.write((RenderedImage) image2, "png", imageFile);
				}
			} else {
				ErrorLogger.logError("Diagram " + diagramId + " not found");
			}
		} catch (final Throwable t) {
			ErrorLogger.logException((t));
		} finally {
			// close document
			if (doc != null) {
				// Runs whenever a document was opened, even after a failure, so the listener
				// registered above is removed and the document is closed.
				PublishDiagramHelper.unregisterListener(doc);
				ProjectDocument.close(doc);
			}
		}
		return imageFile;
	}

	public static File getDiagramCacheDir(String projectDir) {
		// The work directory is resolved from the project directory and the organization's
		// repository folder. Diagram images live in "cache/diagrams" beneath it.
		String workModelDir = ProjectPaths.resolveWorkDir(projectDir,
				InstanceConfig.getOrganization().getRepositoryFolder(), false);
		return new File(workModelDir, "cache/diagrams");
	}

	public static void deleteDiagramCache(String projectDir) {
		File diagramDir = getDiagramCacheDir(projectDir);
		// A missing cache directory is left alone. Otherwise the whole directory and every cached
		// image in it are removed.
		if (diagramDir.exists()) {
			FileUtils2.deleteRecursively(diagramDir);
		}
	}

}
