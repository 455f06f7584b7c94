/*
 * Serves REST calls that create, recolor, rename and delete the labels of one process map in the
 * caller's project. The project comes from the client info. Every change first checks commit
 * permission, then opens a persistence transaction and loads the map through
 * ProcessMapResource.getMap. After committing, it pushes the map's DTO to other clients through
 * ScClientController, passing _clientId. A PersistentException rolls the transaction back and is
 * rethrown. The lookup failures, and the "label in use" case on delete, roll back explicitly
 * before throwing HTTP errors.
 */
package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.PmCell;

import com.vp.vpserver.server.model.PmCellItem;
import com.vp.vpserver.server.model.PmCellItemDAO;
import com.vp.vpserver.server.model.PmLabel;
import com.vp.vpserver.server.model.PmLabelDAO;
import com.vp.vpserver.server.model.PmMap;
import com.vp.vpserver.server.model.PmMapDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.shared.processmap.PmProcessMapLabelDTO;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.BadRequestException;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;

import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.diskusage.OrganizationIdSequencer;

@Path("process-map/{mapId}/label")
public class ProcessMapLabelResource extends ScClientResource {

	/**
	 * Injected from the URL. The handler methods use their own mapId parameter, bound to the same
	 * path segment.
	 */
	@PathParam(value="mapId")
	int mapId;
	
	@POST
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized(edition="se", onlineEdition="st")
	public int createLabel(@PathParam(value="mapId") int mapId, PmProcessMapLabelDTO dto) throws PersistentException {
		checkCommitPermission();
		int projectId = getClientInfo().getProjectId();
		
		PersistentTransaction tx = null;
		try {
			tx = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			PmMap map = ProcessMapResource.getMap(projectId, mapId, null);
			
			PmLabel label = new PmLabel();
			// The label id comes from the organization-wide sequencer and not from the map, and it
			// is the value returned to the client.
			int labelId = OrganizationIdSequencer.getCurrent().nextLabelId();
			label.setLabelId(labelId);
			label.setName(dto.getName());
			label.setColor(dto.getColor());
			map.labels.add(label);
			
			// The new label is attached to the map and the map is saved. No separate label save is
			// done here.
			PmMapDAO.save(map);
			tx.commit();
			
			// Notification happens only after commit, so clients receive the committed state.
			ScClientController.instance().processMapUpdated(getClientInfo().getProjectId(), 
					ProcessMapResource.toDto(map), _clientId);
			return label.getLabelId();
		} catch (PersistentException e) {
			if(tx != null) tx.rollback();
			throw e;
		}
	}
	
	@PUT
	@Path("/{labelId}/color")
	@Consumes(MediaType.APPLICATION_JSON)
	@Authorized(edition="se", onlineEdition="st")
	public void updateLabelColor(@PathParam(value="mapId") int mapId, 
			@PathParam(value="labelId") int labelId, 
			final String color) throws PersistentException {
		
		// Checks that colors are unique across the map's labels, before the transaction in
		// updateLabel opens. For example, if label 3 is red, setting label 3 to red returns 304
		// and setting label 4 to red returns 400.
		for(PmLabel label : ProcessMapResource.getMap(
				getClientInfo().getProjectId(), mapId, null).labels.toArray()) {
			if(label.getColor().equals(color)) {
				if(label.getLabelId() == labelId) {
					// Set color to the same color, return 304
					throw new WebApplicationException(HttpURLConnection.HTTP_NOT_MODIFIED);
				}
				throw new BadRequestException("Color used in other label.");
			}
		}
		
		updateLabel(mapId, labelId, new ScUpdateDelegate<PmLabel>() {

			@Override
			public void perform(PmLabel item) throws PersistentException {
				item.setColor(color);
			}

			@Override
			public void postCommit(PmLabel item) {
			}
		});
	}
	
	/**
	 * Shared update path for color and name. It finds the label by id, lets the delegate change
	 * it, then commits and broadcasts.
	 */
	private void updateLabel(int mapId, int labelId, ScUpdateDelegate<PmLabel> delegate) throws PersistentException {
		checkCommitPermission();
		int projectId = getClientInfo().getProjectId();
		
		PersistentTransaction tx = null;
		try {
			tx = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			boolean blnFound = false;
			PmMap map = ProcessMapResource.getMap(projectId, mapId, null);
			for(PmLabel label : map.labels.toArray()) {
				if(label.getLabelId() == labelId) {
					blnFound = true;
					delegate.perform(label);
					break;
				}
			}
			
			// NotFoundException is not a PersistentException, so the catch below won't roll back.
			// The rollback must happen here.
			if(!blnFound) {
				tx.rollback();
				throw new NotFoundException("Label #" + labelId + " not found in map #" + mapId);
			}
			
			tx.commit();
			ScClientController.instance().processMapUpdated(getClientInfo().getProjectId(), 
					ProcessMapResource.toDto(map), _clientId);
		} catch (PersistentException e) {
			if(tx != null) tx.rollback();
			throw e;
		}
	}
	
	@PUT
	@Path("/{labelId}/name")
	@Consumes(MediaType.APPLICATION_JSON)
	@Authorized(edition="se", onlineEdition="st")
	public void updateLabelName(@PathParam(value="mapId") int mapId, 
			@PathParam(value="labelId") int labelId, 
			final String name) throws PersistentException {
		// Unlike color, names are not checked for duplicates.
		updateLabel(mapId, labelId, new ScUpdateDelegate<PmLabel>() {

			@Override
			public void perform(PmLabel item) throws PersistentException {
				item.setName(name);
			}

			@Override
			public void postCommit(PmLabel item) {
			}
		});
	}
	
	@DELETE
	@Path("/{labelId}")
	@Authorized(edition="se", onlineEdition="st")
	public void deleteLabel(@PathParam(value="mapId") int mapId, @PathParam(value="labelId") int labelId) throws PersistentException {
		checkCommitPermission();
		int projectId = getClientInfo().getProjectId();
		
		PersistentTransaction tx = null;
		try {
			tx = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			
			PmMap map = ProcessMapResource.getMap(projectId, mapId, null);
			PmLabel labelToDelete = null;
			for(PmLabel label : map.labels.toArray()) {
				if(label.getLabelId() == labelId) {
					labelToDelete = label;
					break;
				}
			}
			
			if(labelToDelete == null) {
				tx.rollback();
				throw new NotFoundException("Label #" + labelId + " not found in map #" + mapId);
			}
			
			// Collects each cell that has at least one item tagged with this label. The break
			// keeps a cell from being listed twice.
			List<PmCell> cellList = new ArrayList<PmCell>();
			for(PmCell cell : map.cells.toArray()) {
				for(PmCellItem item : cell.items.toArray()) {
					Integer itemLabelId = item.getLabelId();
					if(itemLabelId != null && itemLabelId.intValue() == labelId) {
						cellList.add(cell);
						break;
					}
				}
			}
			PmCell[] cells = cellList.toArray(new PmCell[cellList.size()]);
			// All cells are checked before any item changes, so a style-2 cell rejects the request
			// with nothing modified.
			if(cells.length > 0) {
				for(PmCell cell : cells) {
					if(cell.getStyle() == 2) {
						tx.rollback();
						throw new BadRequestException("Label in use, cannot delete.");
					}
				}
				// Else, remove the label from the items
				for(PmCell cell : cells) {
					for(PmCellItem item : cell.items.toArray()) {
						// Check item labels
						Integer itemLabelId = item.getLabelId();
						if(itemLabelId != null && itemLabelId.intValue() == labelId) {
							item.setLabelId(null);
							PmCellItemDAO.save(item);
						}
					}
				}
			}
			
			// The label is detached from the map's collection before the DAO deletes it.
			map.labels.remove(labelToDelete);
			PmLabelDAO.delete(labelToDelete);
			
			tx.commit();
			ScClientController.instance().processMapUpdated(getClientInfo().getProjectId(), 
					ProcessMapResource.toDto(map), _clientId);
		} catch (PersistentException e) {
			if(tx != null) tx.rollback();
			throw e;
		}
	}
}
