/*
 * Handles flipbook "drafting", which takes a published book back to a private, unpublished state,
 * for a single book and folder over REST or for every flipbook of an organization at once. For one
 * book, calculateDraftFlipbookValues reads the stored book JSON and builds an update payload that
 * keeps its description and promotions. draftFlipbookWithLock then holds write locks on the book
 * and folder ids while draftFlipbookImpl deletes the published content and rewrites both assets as
 * private. draftAllFlipbooksImpl rewrites each flipbook record in place, marks all book folders
 * private and then unpublishes every content type.
 */
package com.vp.vpserver.server.diagram.rest;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.vp.vpserver.server.model.WebAsset;
import com.vp.vpserver.server.model.WebAssetCriteria;
import com.vp.vpserver.server.model.WebAssetDAO;
import com.vp.vpserver.shared.webdiagram.WDUpdateAssetDTO;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.MediaType;

import org.orm.PersistentException;

import app.org.ReadWriteLockPool;

import v.AppLog.ErrorLogger;
import app.org.FileUtils2;

@Path("/flipbook")
public class WDFlipbookResource extends WDResource {
	/**
	 * Shared across all requests and keyed by asset id, so that book and folder updates made by
	 * different callers on the same ids are serialized.
	 */
	private static ReadWriteLockPool<String> locks = new ReadWriteLockPool<>(true);

	@PUT
	@Path("/draft/{bookId}/{folderId}")
	@Consumes({ MediaType.APPLICATION_JSON })
	public void draftFlipbook(@PathParam("bookId") String bookId, @PathParam("folderId") String folderId,
			WDUpdateAssetDTO dto) {
		// Its result is ignored; the call is made for the validation it performs before anything
		// is changed.
		validateAndGetUserInfoId();
		draftFlipbookWithLock(bookId, folderId, dto, _sessionId, servletRequest);
	}
	
	/**
	 * Holds the result of calculateDraftFlipbookValues so a caller can pass it into
	 * draftFlipbookWithLock.
	 */
	public static class DraftFlipbookValues {
		public String bookId;
		public String folderId;
		public WDUpdateAssetDTO bookDTO;
	}
	
	/**
	 * Values found under publishContent override the top-level description and promoBar, even when
	 * the published value is JSON null. A missing value becomes JSON null in the payload, because
	 * Gson stores a null member that way. The payload is Base64 of the UTF-8 JSON text and clears
	 * publishContentUrl and publishContent.
	 */
	public static DraftFlipbookValues calculateDraftFlipbookValues(String bookId) throws JsonSyntaxException, IOException {
		File bookFile = WDAssetResource.getAssetFile(bookId, false);
		if (!bookFile.exists()) throw new NotFoundException();

		JsonElement oldDesc = null;
		JsonElement oldPromotions = null;

		JsonObject bookJo = (new JsonParser()).parse(FileUtils2.readFileToString(bookFile)).getAsJsonObject();
		// A book without a folder reference cannot be drafted, since its folder must be updated as
		// well.
		if (!bookJo.has("assetFolderIdref")) throw new InternalServerErrorException();
		String folderId = bookJo.get("assetFolderIdref").getAsString();
		if (bookJo.has("description")) oldDesc = bookJo.get("description");
		if (bookJo.has("promoBar")) oldPromotions = bookJo.get("promoBar");
		if (bookJo.has("publishContent")) {
			JsonObject pubJo = bookJo.get("publishContent").getAsJsonObject();
			if (pubJo.has("description")) oldDesc = pubJo.get("description");
			if (pubJo.has("promoBar")) oldPromotions = pubJo.get("promoBar");
		}

		WDUpdateAssetDTO bookDTO = new WDUpdateAssetDTO();
		JsonObject content = new JsonObject();
		content.add("description", oldDesc);
		content.add("promoBar", oldPromotions);
		content.add("publishContentUrl", JsonNull.INSTANCE);
		content.add("publishContent", JsonNull.INSTANCE);
		content.addProperty("isPublic", false);
		bookDTO.setContent(Base64.getEncoder().encodeToString(content.toString().getBytes("UTF-8")));
		
		DraftFlipbookValues r = new DraftFlipbookValues();
		r.bookId = bookId;
		r.folderId = folderId;
		r.bookDTO = bookDTO;
		return r;
	}
	
	/**
	 * Takes the book lock first and then the folder lock, and releases them in the reverse order.
	 * IO and persistence failures are logged and turned into HTTP 500.
	 */
	public static void draftFlipbookWithLock(String bookId, String folderId, WDUpdateAssetDTO bookDTO, String sessionId, HttpServletRequest servletRequest) {
		try {
			ReadWriteLock lock = locks.acquireLock(bookId);
			lock.writeLock().lock();
			try {
				ReadWriteLock lock2 = locks.acquireLock(folderId);
				lock2.writeLock().lock();
				try {
					draftFlipbookImpl(bookId, folderId, bookDTO, sessionId, servletRequest);
				} finally {
					lock2.writeLock().unlock();
				}
			} finally {
				lock.writeLock().unlock();
			}
		} catch (IOException e) {
			ErrorLogger.logError(e);
			throw new InternalServerErrorException(e);
		} catch (PersistentException e) {
			ErrorLogger.logError(e);
			throw new InternalServerErrorException(e);
		}
	}
	
	/**
	 * Falls back to the plain book folder type when the book JSON has no "type" field.
	 */
	private static String getAssetFolderType(String bookId) throws JsonSyntaxException, IOException {
		File bookFile = WDAssetResource.getAssetFile(bookId, false);
		if (!bookFile.exists()) throw new NotFoundException();

		String resultFolderType = WDFlipbookUtils.BOOK_FOLDER;
		JsonObject bookJo = (new JsonParser()).parse(FileUtils2.readFileToString(bookFile)).getAsJsonObject();
		if (bookJo.has("type")) {
			resultFolderType = WDFlipbookUtils.getFolderFromType(bookJo.get("type").getAsString());
		}
		return resultFolderType;
	}

	/**
	 * Must run while holding both locks. The folder type is read from the book file before that
	 * file is rewritten.
	 */
	public static void draftFlipbookImpl(String bookId, String folderId, WDUpdateAssetDTO bookDTO, String sessionId,
			HttpServletRequest servletRequest) throws IOException, PersistentException {
		String folderType = getAssetFolderType(bookId);
		
		bookDTO.setId(bookId);
		bookDTO.setIsPublic(false);
		
		WDUpdateAssetDTO folderDTO = new WDUpdateAssetDTO();
		folderDTO.setId(folderId);
		folderDTO.setType(folderType);
		folderDTO.setIsPublic(false);

		// Published content is deleted before the updates, so the book never stays public with a
		// stale published copy.
		WDAssetResource.deletePublishContentImpl(bookId);
		WDAssetResource.updateAssetImpl(bookId, bookDTO, null, null, true, sessionId, servletRequest);
		WDAssetResource.updateAssetImpl(folderId, folderDTO, null, null, false, sessionId, servletRequest);
	}
	
	/**
	 * Callers pass assetIdLocks through to setPublicRecursive. SQLException from reading a content
	 * blob is rethrown as PersistentException.
	 */
	public static void draftAllFlipbooksImpl(int organizationId, String sessionId, String requestId, List<ReadWriteLock> assetIdLocks) throws IOException, PersistentException {
		try {
			String[] types = WDFlipbookUtils.ALL_TYPES;
			
			WebAssetCriteria wac = new WebAssetCriteria();
			wac.orgId.eq(organizationId);
			wac.type.in(types);
			for (WebAsset wa : wac.listWebAsset()) {
				File waFile = WDAssetResource.getAssetFile(wa.getAssetId(), true);
				Reader waReader;
				// Content stored in the database row takes priority over the file on disk.
				if (wa.getContent() != null) {
					waReader = new InputStreamReader(wa.getContent().getBinaryStream(),"utf-8");
				} else {
					waReader = new InputStreamReader(new FileInputStream(waFile), "utf-8");
				}
				try {
					JsonObject waJson = new JsonParser().parse(waReader).getAsJsonObject();
					// Only non-null published description and promoBar values replace the draft
					// ones, unlike calculateDraftFlipbookValues.
					if (waJson.has("publishContent")) {
						JsonObject pcJson = waJson.get("publishContent").getAsJsonObject();
						for (String key : new String[] { "description", "promoBar" }) {
							if (pcJson.has(key) && !pcJson.get(key).isJsonNull()) waJson.add(key, pcJson.get(key));
						}
					}
					waJson.addProperty("isPublic", false);
					waJson.remove("publishContent");
					waJson.remove("publishContentUrl");
					String strContent = new Gson().toJson(waJson);
					String base64content = Base64.getEncoder().encodeToString(strContent.getBytes("utf-8"));

					// The content moves out of the row and into the file, and the value returned
					// by writeBase64Content is stored as the asset hash.
					wa.setContent(null);
					wa.setHash(WDAssetResource.writeBase64Content(base64content, waFile, true));
					wa.setIsPublic(false);
					wa.setLastModified(System.currentTimeMillis());
					WebAssetDAO.save(wa);
				} catch (UnsupportedEncodingException e) {
					ErrorLogger.logError(e);
				} finally {
					waReader.close();
				}
			}
			
			// Second pass: every book folder of the organization is made private, along with what
			// setPublicRecursive reaches beneath it.
			WebAssetCriteria wac2 = new WebAssetCriteria();
			wac2.orgId.eq(organizationId);
			wac2.type.in(WDFlipbookUtils.FOLDERS);
			for (WebAsset wa : wac2.listWebAsset()) {
				wa.setIsPublic(false);
				WDAssetResource.setPublicRecursive(wa.getAssetId(), false, assetIdLocks);
				wa.setLastModified(System.currentTimeMillis());
				WebAssetDAO.save(wa);
			}
			
			// Runs only after all rows have been saved, for every flipbook type.
			WDAssetResource.unpublishAllContentImpl(sessionId, requestId, types);
		} catch (PersistentException pe) {
			throw pe;
		} catch (SQLException e) {
			throw new PersistentException(e);
		}
	}

}
