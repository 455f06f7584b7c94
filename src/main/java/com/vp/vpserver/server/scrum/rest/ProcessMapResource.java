package com.vp.vpserver.server.scrum.rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.TaskDetailDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;
import com.vp.vpserver.server.model.PmCell;
import com.vp.vpserver.server.model.PmCellDAO;
import com.vp.vpserver.server.model.PmCellItem;
import com.vp.vpserver.server.model.PmCellRole;
import com.vp.vpserver.server.model.PmColumn;
import com.vp.vpserver.server.model.PmLabel;
import com.vp.vpserver.server.model.PmMap;
import com.vp.vpserver.server.model.PmMapCriteria;
import com.vp.vpserver.server.model.PmMapDAO;
import com.vp.vpserver.server.model.PmRow;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.scrum.rest.model.ScClientInfo;
import com.vp.vpserver.shared.ixrevan.TmTaskRoleDTO;
import com.vp.vpserver.shared.processmap.PmProcessMapDTO;
import com.vp.vpserver.shared.processmap.PmProcessMapLabelDTO;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.ws.rs.BadRequestException;
import javax.ws.rs.GET;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.hibernate.LockMode;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.org.FileUtils2;
import app.publish.DiagramFiles;
import app.task.MilestoneTaskPool;
import app.task.PertTaskInfo;
import app.task.RefreshController;
import app.servercomm.UserSession;

import base.userinfo.UserInfoProvider;

/**
 * Process maps of a scrum project: the list of maps (per map type) and one map with its labels,
 * as the clients show them; also the map's rendered image, kept under the project's repository
 * folder in processmap/&lt;mapId&gt;.png, and the map exported as a zip for publishing. A map
 * linked to a task pool makes a task of each of its cells.
 */
@Path("/process-map")
public class ProcessMapResource extends ScResource {

	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized(viewer = true)
	public PmProcessMapDTO[] listProcessMaps(@QueryParam("type") Short type) throws PersistentException {
		ScClientInfo client = getClientInfo();
		client.setShowingProcessMapList(type);
		return listProcessMapImpl(client.getProjectId(), type);
	}

	@GET
	@Path("/{mapId}")
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized(viewer = true)
	public PmProcessMapDTO getProcessMap(@PathParam("mapId") int mapId) throws PersistentException {
		ScClientInfo client = getClientInfo();
		PmMap map = getMap(client.getProjectId(), mapId, null);
		client.setShowingProcessMap(mapId);
		return toDto(map);
	}

	@GET
	@Path("/{mapId}/image")
	@Produces("image/png")
	@Authorized(viewer = true)
	public Response getProcessMapImage(@PathParam("mapId") int mapId) throws PersistentException {
		int projectId = getClientInfo().getProjectId();
		getMap(projectId, mapId, null);
		File file = getMapImageFile(TWProjectDAO.loadByProjectId(projectId), mapId);
		if (!file.isFile()) {
			throw new NotFoundException("Process map image not rendered.");
		}
		return Response.ok(file).build();
	}

	/**
	 * Makes a task in the map's task pool for each cell without one, the cells in cell index order:
	 * the cell's name is its subject, its roles ordered by role give the task's roles (the first
	 * role's member is assigned), and the task belongs to the map; the cell keeps its task. Answers
	 * the new tasks' ids in that order.
	 */
	@POST
	@Path("/{mapId}/tasks")
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized(edition = "se", onlineEdition = "st")
	public int[] createCellTasks(@PathParam("mapId") int mapId) throws Exception {
		checkCommitPermission();
		ScClientInfo client = getClientInfo();
		PmMap map = getMap(client.getProjectId(), mapId, null);
		if (map.getMilestoneId() == null) {
			throw new BadRequestException("Process map has no task pool.");
		}
		PmCell[] cells = map.cells.toArray();
		Arrays.sort(cells, new CellIndexComparator(this));
		List<Integer> taskIds = new ArrayList<Integer>();
		ClientRefreshHash refreshHash = ScSprintResource.generateDummyRefreshHash(client.getUserInfoId());
		try {
			MilestoneTaskPool taskPool = new MilestoneTaskPool(map.getMilestoneId(), refreshHash);
			for (PmCell cell : cells) {
				if (cell.getTaskId() != null) {
					continue;
				}
				// each task closes the session (MilestoneTaskPool.rebuildPriorities): the cell is read again
				PmCellRole[] cellRoles = PmCellDAO.loadPmCellByORMID(cell.getId()).roles.toArray();
				TmTaskRoleDTO[] roles = new TmTaskRoleDTO[cellRoles.length];
				for (int i = 0; i < roles.length; i++) {
					roles[i] = new TmTaskRoleDTO();
					roles[i].setRole(cellRoles[i].getRoleType());
					roles[i].setUserInfoId(cellRoles[i].getAssignTo().getUserInfoId());
				}
				Arrays.sort(roles, new TaskRoleComparator(this));
				Integer assignTo = roles.length == 0 ? null : Integer.valueOf(roles[0].getUserInfoId());
				RequestResult<TaskDetailDTO> created = taskPool.createTaskWithPert(cell.getName(), null, null, null, assignTo, null, null,
						client.getUserInfoId(), null, roles, new PertTaskInfo(null, null, mapId));
				int taskId = created.getValue().getBasicInfo().getId();
				PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
				PmCell linked = PmCellDAO.loadPmCellByORMID(cell.getId());
				linked.setTaskId(taskId);
				PmCellDAO.save(linked);
				t.commit();
				taskIds.add(taskId);
			}
		} finally {
			RefreshController.getInstance().removeHash(refreshHash.getClientId());
		}
		ScClientController.instance().processMapUpdated(client.getProjectId(), toDto(getMap(client.getProjectId(), mapId, null)), _clientId);
		return taskIds.stream().mapToInt(Integer::intValue).toArray();
	}

	/**
	 * The map with the given id in the project; 404 when the project holds no such map. The lock
	 * mode, when given, applies to the query.
	 */
	public static PmMap getMap(int projectId, int mapId, LockMode lockMode) throws PersistentException {
		PmMapCriteria criteria = new PmMapCriteria();
		criteria.projectId.eq(projectId);
		criteria.mapId.eq(mapId);
		if (lockMode != null) {
			criteria.setLockMode(lockMode);
		}
		PmMap map = criteria.uniquePmMap();
		if (map == null) {
			throw new NotFoundException("Process map not found.");
		}
		return map;
	}

	/**
	 * The project's maps ordered by map id; all types when type is null.
	 */
	public static PmProcessMapDTO[] listProcessMapImpl(int projectId, Short type) throws PersistentException {
		PmMapCriteria criteria = new PmMapCriteria();
		criteria.projectId.eq(projectId);
		if (type != null) {
			criteria.type.eq(type.shortValue());
		}
		criteria.mapId.order(true);
		PmMap[] maps = criteria.listPmMap();
		PmProcessMapDTO[] result = new PmProcessMapDTO[maps.length];
		for (int i = 0; i < maps.length; i++) {
			result[i] = toDto(maps[i]);
		}
		return result;
	}

	public static PmProcessMapDTO toDto(PmMap map) {
		PmProcessMapDTO dto = new PmProcessMapDTO();
		dto.setId(map.getMapId());
		dto.setName(map.getName());
		dto.setType(map.getType());
		dto.setVpId(map.getVpId());
		dto.setStatus(map.getStatus());
		dto.setTemplate(map.getTemplate());
		dto.setModifiedAt(map.getModifiedAt());
		dto.setCreateAt(map.getCreateAt());
		PmLabel[] labels = map.labels.toArray();
		PmProcessMapLabelDTO[] labelDtos = new PmProcessMapLabelDTO[labels.length];
		for (int i = 0; i < labels.length; i++) {
			labelDtos[i] = new PmProcessMapLabelDTO();
			labelDtos[i].setLabelId(labels[i].getLabelId());
			labelDtos[i].setName(labels[i].getName());
			labelDtos[i].setColor(labels[i].getColor());
		}
		dto.setLabels(labelDtos);
		return dto;
	}

	public static File getMapImageFile(TWProject project, int mapId) {
		return new File(getMapDir(project), mapId + ".png");
	}

	private static File getMapDir(TWProject project) {
		return new File(DiagramFiles.getRepositoryPath(project), "processmap");
	}

	/**
	 * Writes the map as a zip: processmap.json (the map, its columns, rows, labels and cells, the
	 * cells ordered by sub-column and index) and, when rendered, processmap.png.
	 */
	public static void getProcessMapAsZip(int projectId, int mapId, OutputStream os) throws PersistentException, IOException {
		PmMap map = getMap(projectId, mapId, null);
		ZipOutputStream zip = new ZipOutputStream(os);
		zip.putNextEntry(new ZipEntry("processmap.json"));
		zip.write(toJson(map).toString().getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
		File image = getMapImageFile(TWProjectDAO.loadByProjectId(projectId), mapId);
		if (image.isFile()) {
			zip.putNextEntry(new ZipEntry("processmap.png"));
			Files.copy(image.toPath(), zip);
			zip.closeEntry();
		}
		zip.finish();
	}

	private static JsonObject toJson(PmMap map) {
		JsonObject json = new JsonObject();
		json.addProperty("id", map.getMapId());
		json.addProperty("name", map.getName());
		json.addProperty("type", map.getType());
		json.addProperty("showRow", map.getShowRow());
		json.addProperty("milestoneId", map.getMilestoneId());
		json.addProperty("customStyle", map.getCustomStyle());
		json.addProperty("cellStyle", map.getCellStyle());
		json.addProperty("isCellReferenceEnabled", map.getIsCellReferenceEnabled());
		json.addProperty("vpId", map.getVpId());
		JsonArray columns = new JsonArray();
		for (PmColumn column : map.columns.toArray()) {
			JsonObject c = new JsonObject();
			c.addProperty("id", column.getId());
			c.addProperty("name", column.getName());
			c.addProperty("description", column.getDescription());
			c.addProperty("subColumnSize", column.getSubColumnSize());
			c.addProperty("customStyle", column.getCustomStyle());
			columns.add(c);
		}
		json.add("columns", columns);
		JsonArray rows = new JsonArray();
		for (PmRow row : map.rows.toArray()) {
			JsonObject r = new JsonObject();
			r.addProperty("id", row.getId());
			r.addProperty("name", row.getName());
			r.addProperty("type", row.getType());
			r.addProperty("visible", row.getVisible());
			r.addProperty("data", row.getData());
			r.addProperty("chartConfiguration", row.getChartConfiguration());
			r.addProperty("customStyle", row.getCustomStyle());
			r.addProperty("bgUri", row.getBgUri());
			rows.add(r);
		}
		json.add("rows", rows);
		JsonArray labels = new JsonArray();
		for (PmLabel label : map.labels.toArray()) {
			JsonObject l = new JsonObject();
			l.addProperty("id", label.getLabelId());
			l.addProperty("name", label.getName());
			l.addProperty("color", label.getColor());
			labels.add(l);
		}
		json.add("labels", labels);
		PmCell[] cells = map.cells.toArray();
		Arrays.sort(cells, new SubColumnCellComparator(null));
		JsonArray cellArray = new JsonArray();
		for (PmCell cell : cells) {
			JsonObject c = new JsonObject();
			c.addProperty("id", cell.getId());
			c.addProperty("rowId", cell.getRowId());
			c.addProperty("colId", cell.getColId());
			c.addProperty("subColumnIndex", cell.getSubColumnIndex());
			c.addProperty("cellIndex", cell.getCellIndex());
			c.addProperty("type", cell.getType());
			c.addProperty("name", cell.getName());
			c.addProperty("style", cell.getStyle());
			c.addProperty("completed", cell.getCompleted());
			c.addProperty("taskId", cell.getTaskId());
			c.addProperty("data", cell.getData());
			c.addProperty("chartConfiguration", cell.getChartConfiguration());
			c.addProperty("behaviorType", cell.getBehaviorType());
			c.addProperty("customStyle", cell.getCustomStyle());
			c.addProperty("bgUri", cell.getBgUri());
			JsonArray items = new JsonArray();
			for (PmCellItem item : cell.items.toArray()) {
				JsonObject it = new JsonObject();
				it.addProperty("id", item.getId());
				it.addProperty("type", item.getType());
				items.add(it);
			}
			c.add("items", items);
			cellArray.add(c);
		}
		json.add("cells", cellArray);
		return json;
	}

	/**
	 * Deletes every map of the project and its rendered images.
	 */
	public static void deleteAllMaps(TWProject project) throws PersistentException {
		PmMapCriteria criteria = new PmMapCriteria();
		criteria.projectId.eq(project.getProjectId());
		for (PmMap map : criteria.listPmMap()) {
			PmMapDAO.delete(map);
		}
		FileUtils2.deleteRecursively(getMapDir(project));
	}

	/**
	 * Moves the maps of one project (a temporary one) into another, with their rendered images;
	 * clients of the target project showing a map list of a moved type are told, except clientId.
	 */
	public static void remapProject(TWProject from, TWProject to, String clientId) throws PersistentException {
		PmMapCriteria criteria = new PmMapCriteria();
		criteria.projectId.eq(from.getProjectId());
		Set<Short> types = new LinkedHashSet<Short>();
		for (PmMap map : criteria.listPmMap()) {
			File image = getMapImageFile(from, map.getMapId());
			if (image.isFile()) {
				File target = getMapImageFile(to, map.getMapId());
				target.getParentFile().mkdirs();
				FileUtils2.move(image, target);
			}
			map.setProjectId(to.getProjectId());
			PmMapDAO.save(map);
			types.add(map.getType());
		}
		for (Short type : types) {
			ScClientController.instance().processMapListUpdated(to.getProjectId(), type, clientId);
		}
	}

	/**
	 * Orders cells by ascending cell index; the subtraction assumes indexes small enough not to
	 * overflow.
	 */
	static class CellIndexComparator implements Comparator<PmCell> {
		
		final ProcessMapResource processMapResource;

		CellIndexComparator(ProcessMapResource processMapResource) {
			super();
			this.processMapResource = processMapResource;
		}

		public int compare(PmCell c1, PmCell c2) {
			int result = c1.getCellIndex() - c2.getCellIndex();
			return result;
		}
	}

	/**
	 * Orders cells by sub-column index, then by cell index within the same sub-column; plain
	 * subtraction assumes no int overflow.
	 */
	static class SubColumnCellComparator implements Comparator<PmCell> {
		
		final ProcessMapResource processMapResource;

		SubColumnCellComparator(ProcessMapResource processMapResource) {
			super();
			this.processMapResource = processMapResource;
		}

		public int compare(PmCell c1, PmCell c2) {
			int result = c1.getSubColumnIndex() - c2.getSubColumnIndex();
			if(result == 0) {
				result = c1.getCellIndex() - c2.getCellIndex();
			}
			return result;
		}
	}

	/**
	 * Orders task roles by ascending role number; subtraction assumes role values stay far from int
	 * limits.
	 */
	static class TaskRoleComparator implements Comparator<TmTaskRoleDTO> {
		
		final ProcessMapResource processMapResource;
		
		TaskRoleComparator(ProcessMapResource processMapResource) {
			super();
			this.processMapResource = processMapResource;
		}

		public int compare(TmTaskRoleDTO t1, TmTaskRoleDTO t2) {
			return t1.getRole() - t2.getRole();
		}
	}

	/**
	 * Supplies user details from the given session; product name and type are fixed constants,
	 * regardless of the session.
	 */
	static class SessionUserInfoProvider implements UserInfoProvider{

		final ProcessMapResource processMapResource;
		final UserSession session;
		
		
	    SessionUserInfoProvider(ProcessMapResource processMapResource, UserSession session) {
			super();
			this.processMapResource = processMapResource;
			this.session = session;
		}

		@Override
		public String getUserName() {
			return session.getFullName();
		}

		@Override
		public String getProductName() {
			return "Example Suite";
		}

		@Override
		public int getProductType() {
			return 3;
		}
	}
}
