/*
 * Provides REST endpoints under /document-logs to create, list, update and delete WebDocumentLog
 * records, converting between persistent objects and WDDocumentLogDTO. Deletion is soft: the
 * record's deleted flag is set, and listing returns only records whose flag is false. Create and
 * update copy DTO fields onto the entity through applyDtoToLog, save through WebDocumentLogDAO,
 * and return the saved state as a DTO.
 */
package com.vp.vpserver.server.diagram.rest;

import com.vp.vpserver.server.model.WebDocumentLog;
import com.vp.vpserver.server.model.WebDocumentLogCriteria;
import com.vp.vpserver.server.model.WebDocumentLogDAO;
import com.vp.vpserver.shared.webdiagram.WDDocumentLogDTO;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.orm.PersistentException;

@Path("/document-logs")
public class WDDocumentLogResource extends WDResource {
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	public WDDocumentLogDTO[] listDocumentLogs() throws PersistentException {
		WebDocumentLogCriteria criteria = new WebDocumentLogCriteria();
		criteria.deleted.eq(false);
		return toDtoArray(criteria.listWebDocumentLog());
	}
	
	@POST
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public WDDocumentLogDTO createDocumentLog(WDDocumentLogDTO dto) throws PersistentException {
		WebDocumentLog object = applyDtoToLog(dto, new WebDocumentLog());
		// A save that returns false is reported as a 500 rather than as a persistence exception.
		if (!WebDocumentLogDAO.save(object)) {
            throw new InternalServerErrorException("Create document log failed");
		}

		return toDocumentLogDto(object);
	}
	
	@PUT
	@Path("/{id}")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public WDDocumentLogDTO updateDocumentLog(@PathParam("id") int documentLogId, WDDocumentLogDTO dto) throws PersistentException {
		// The lookup by ORM id does not check the deleted flag, so soft-deleted logs can still be
		// updated or deleted again; an unknown id gives a 404.
		WebDocumentLog object = WebDocumentLogDAO.getWebDocumentLogByORMID(documentLogId);
		if (object == null) {
       		throw new NotFoundException("Document log id not found");
		}

		object = applyDtoToLog(dto, object);
		if (!WebDocumentLogDAO.save(object)) {
			throw new InternalServerErrorException("Update document log failed");
		}
		
		return toDocumentLogDto(object);
	}

	@DELETE
	@Path("/{id}")
	public void deleteDocumentLog(@PathParam("id") int documentLogId) throws PersistentException {
		WebDocumentLog object = WebDocumentLogDAO.getWebDocumentLogByORMID(documentLogId);
		if (object == null) {
       		throw new NotFoundException("Document log id not found");
		}

		object.setDeleted(true);
		if (!WebDocumentLogDAO.save(object)) {
			throw new InternalServerErrorException("Delete document log failed");
		}
	}
	
	/**
	 * Copies every client-editable field but leaves the id and the soft-delete flag unchanged. The
	 * DTO's deleted value goes to documentDeleted instead, and a null kind is stored as 0.
	 */
	private WebDocumentLog applyDtoToLog(WDDocumentLogDTO dto, WebDocumentLog object) {
		object.setDocumentId(dto.getDocumentId());
		object.setDocumentType(dto.getDocumentType());
		object.setMode(dto.getMode());
		object.setName(dto.getName());
		object.setProjectId(dto.getProjectId());
		object.setUsername(dto.getUsername());
		object.setLogAt(dto.getLogAt());
		object.setDocumentDeleted(dto.isDeleted());
		object.setKind(dto.getKind() == null? 0: dto.getKind());
		return object;
	}

	
	/**
	 * Returns null rather than an empty array when the criteria list is null.
	 */
	private WDDocumentLogDTO[] toDtoArray(WebDocumentLog[] objects) {
		WDDocumentLogDTO[] dtos = null;
		if (objects != null) {
			dtos = new WDDocumentLogDTO[objects.length];
			for (int i = 0; i < dtos.length; i++) {
				dtos[i] = toDocumentLogDto(objects[i]);
			}
		}
		return dtos;
	}

	private WDDocumentLogDTO toDocumentLogDto(WebDocumentLog object) {
		WDDocumentLogDTO dto = new WDDocumentLogDTO();
		dto.setId(object.getId());
		dto.setDocumentId(object.getDocumentId());
		dto.setDocumentType(object.getDocumentType());
		dto.setMode(object.getMode());
		dto.setName(object.getName());
		dto.setProjectId(object.getProjectId());
		dto.setUsername(object.getUsername());
		dto.setLogAt(object.getLogAt());
		// The DTO's deleted value reflects documentDeleted, not the soft-delete flag used by
		// listing and DELETE.
		dto.setDeleted(object.getDocumentDeleted());
		dto.setKind(object.getKind());
		return dto;
	}
}
