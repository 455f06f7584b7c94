/*
 * Migrates bookshelf and book web assets for one organization. It first collects the ids of all
 * book-folder assets. It then walks each bookshelf's JSON, dropping references to folders not in
 * that set and recording which bookshelves point at each remaining folder. Finally it appends
 * those bookshelf ids to each book whose folder was recorded, so the bookshelf pass must finish
 * before the book pass. readAssetJson takes asset JSON from the database blob or from the asset
 * file, and writeAssetJson writes the file and then clears any blob.
 */
package db.patch;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vp.vpserver.server.diagram.rest.WDAssetResource;
import com.vp.vpserver.server.model.WebAsset;
import com.vp.vpserver.server.model.WebAssetCriteria;
import com.vp.vpserver.server.model.WebAssetDAO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Blob;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.OrganizationPatch;
import app.upgrade.OrganizationStep;
import app.upgrade.PatchStatement;

import v.AppLog.ErrorLogger;
import app.org.FileUtils2;

public class BookshelfMigration extends OrganizationPatch implements OrganizationStep {
	
	@Override
	public String getVersion() {
		return "20210709";
	}

	@Override
	protected PatchStatement[] getScripts() {
		return null;
	}
	
	// OrganizationStep Start
	@Override
	public boolean applyToOrganization(int orgId, PersistentSession session) throws PersistentException {
		ErrorLogger.log("Patch WebAsset bookshelf for organization: " + orgId + "...");
		// Find out all book-folder assets
		WebAssetCriteria bfCrit = new WebAssetCriteria();
		bfCrit.type.eq("book-folder");
		// Projecting only assetId makes list() return plain id strings rather than whole entities.
		bfCrit.setProjection(Projections.property("assetId"));
		@SuppressWarnings("unchecked")
		List<String> fids = bfCrit.list();
		// The set gives fast membership checks in the bookshelf loop below and collapses duplicate
		// ids.
		Set<String> fidSet = new HashSet<String>();
		for (String fid : fids) {
			fidSet.add(fid);
		}
		// Find out all bookshelf assets
		Map<String, List<String>> folderIdbookshelfIdsPairs = new HashMap<String, List<String>>();
		WebAssetCriteria bsCrit = new WebAssetCriteria();
		bsCrit.type.eq("bookshelf");
		// With two projected properties each row is an Object[] of {assetId, content}, and the
		// indexes 0 and 1 below rely on this order.
		bsCrit.setProjection(Projections.projectionList().add(Projections.property("assetId")).add(Projections.property("content")));
		@SuppressWarnings("unchecked")
		List<Object[]> bsInfos = bsCrit.list();
		for (Object item : bsInfos) {
			Object[] itemArray = (Object[]) item;
			String bookshelfId = (String) itemArray[0];
			Blob content = (Blob) itemArray[1];
			// A null result means neither the blob nor the file held a JSON object, so that
			// bookshelf is skipped and maps no folders.
			JsonObject json = this.readAssetJson(bookshelfId, content);
			if (json != null) {
				boolean modified = false;
				// In this layout dataItems holds objects, and only those carrying assetBookIdref
				// are checked; other items are kept untouched.
				if (json.has("dataItems")) {
					JsonArray dataItems = json.get("dataItems").getAsJsonArray();
					// Stale entries are gathered first and removed after the loop, so the array is
					// not changed while it is being iterated.
					List<JsonElement> removeItems = new ArrayList<JsonElement>();
					for (Iterator<JsonElement> iterator = dataItems.iterator(); iterator.hasNext();) {
						JsonElement dataItem = iterator.next();
						JsonObject data = dataItem.getAsJsonObject();
						if (data.has("assetBookIdref")) {
							String fid = data.get("assetBookIdref").getAsString();
							if (fidSet.contains(fid)) {
								List<String> bookshelfIds = folderIdbookshelfIdsPairs.get(fid);
								if (bookshelfIds == null) {
									bookshelfIds = new ArrayList<String>();
									folderIdbookshelfIdsPairs.put(fid, bookshelfIds);
								}
								bookshelfIds.add(bookshelfId);
							} else {
								removeItems.add(dataItem);
							}
						}
					}
					if (! removeItems.isEmpty()) {
						modified = true;
						for (JsonElement removeItem : removeItems) {
							dataItems.remove(removeItem);
						}
					}
				} else {
					// The other layout is a plain string array of folder ids under
					// assetBookIdrefs, filtered by the same rule.
					boolean isOldBookshelf = json.has("assetBookIdrefs");
					if (isOldBookshelf) {
						JsonArray bookUrls = json.get("assetBookIdrefs").getAsJsonArray();
						List<JsonElement> removeItems = new ArrayList<JsonElement>();
						for (Iterator<JsonElement> iterator = bookUrls.iterator(); iterator.hasNext();) {
							JsonElement bookUrl = iterator.next();
							String fid = bookUrl.getAsString();
							if (fidSet.contains(fid)) {
								List<String> bookshelfIds = folderIdbookshelfIdsPairs.get(fid);
								if (bookshelfIds == null) {
									bookshelfIds = new ArrayList<String>();
									folderIdbookshelfIdsPairs.put(fid, bookshelfIds);
								}
								bookshelfIds.add(bookshelfId);
							} else {
								removeItems.add(bookUrl);
							}
						}
						if (! removeItems.isEmpty()) {
							modified = true;
							for (JsonElement removeItem : removeItems) {
								bookUrls.remove(removeItem);
							}
						}
					}
				}
				
				// A bookshelf is rewritten only when a reference was removed, so one whose
				// references are all valid keeps its current storage.
				if (modified) {
					this.writeAssetJson(bookshelfId, content, json);
				}
			}
		}
		// Add bookshelfIds into each book asset
		WebAssetCriteria bCrit = new WebAssetCriteria();
		bCrit.type.eq("book");
		bCrit.setProjection(Projections.projectionList().add(Projections.property("assetId")).add(Projections.property("content")));
		@SuppressWarnings("unchecked")
		List<Object[]> bInfos = bCrit.list();
		for (Object item : bInfos) {
			Object[] itemArray = (Object[]) item;
			String bassetId = (String) itemArray[0];
			Blob content = (Blob) itemArray[1];
			JsonObject json = this.readAssetJson(bassetId, content);
			// Books without assetFolderIdref cannot be matched to a folder and are left as they
			// are.
			if (json != null && json.has("assetFolderIdref")) {
				boolean modified = false;
				String fid = json.get("assetFolderIdref").getAsString();
				List<String> bookshelfIds = folderIdbookshelfIdsPairs.get(fid);
				if (bookshelfIds != null) {
					// Reusing an existing array keeps the book's earlier references, and new ids
					// are appended after them.
					JsonArray bookshelfIdrefs;
					if (json.has("bookshelfIdrefs")) {
						bookshelfIdrefs = json.get("bookshelfIdrefs").getAsJsonArray();
					} else {
						bookshelfIdrefs = new JsonArray();
					}
					for (String bookshelfId : bookshelfIds) {
						boolean exists = false;
						// Example: the book has ["s1"] and its folder maps to ["s1","s2"]; s1 is
						// found, s2 is appended, giving ["s1","s2"] with modified true. Ids
						// appended in this loop are also seen by later checks, so a bookshelf
						// listed twice is added once.
						for (Iterator<JsonElement> iterator = bookshelfIdrefs.iterator(); iterator.hasNext();) {
							JsonElement bookshelfIdref = iterator.next();
							if (bookshelfId.equals(bookshelfIdref.getAsString())) {
								exists = true;
								break;
							}
						}
						if (! exists) {
							bookshelfIdrefs.add(bookshelfId);
							modified = true;
						}
					}
					if (modified) {
						// Needed when the array was newly created, since it is not yet attached to
						// the object.
						json.add("bookshelfIdrefs", bookshelfIdrefs);
					}
				}
				if (modified) {
					this.writeAssetJson(bassetId, content, json);
				}
			}
		}
		
		// The result is true whatever was changed or skipped.
		return true;
	}
	// OrganizationStep End
	
	private void writeAssetJson(String assetId, Blob content, JsonObject json) throws PersistentException {
		File assetFile = WDAssetResource.getAssetFile(assetId, false);
		// Writing to a .new file and then renaming means a failed write leaves the existing asset
		// file in place.
		File tmpFile = new File(assetFile.getAbsolutePath() + ".new");
		File bakFile = new File(assetFile.getAbsolutePath() + ".bak");
		try {
			OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(tmpFile), "UTF-8");
			try {
				Gson gson = new Gson();
				gson.toJson(json, writer);
			} finally {
				writer.close();
			}
			
			if (assetFile.exists()) {
				// The previous file is kept as a .bak copy beside the new one.
				assetFile.renameTo(bakFile);
			}
			tmpFile.renameTo(assetFile);
		} catch (IOException e) {
			ErrorLogger.log(e);
			// Returning here skips the blob clearing below, so the database copy still holds the
			// data.
			return;
		}
		
		// cut old file to disk
		if (content != null) {
			// Only assets whose JSON came from a blob are looked up. Clearing the blob makes later
			// reads fall back to the file just written.
			WebAssetCriteria criteria = new WebAssetCriteria();
			criteria.assetId.eq(assetId);
			WebAsset asset = criteria.uniqueWebAsset();
			if (asset != null) {
				asset.setContent(null);
				WebAssetDAO.save(asset);
			}
		}
	}
	
	private JsonObject readAssetJson(String assetId, Blob content) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// A blob, when present, takes precedence over the file on disk.
		if (content != null) {
			try {
				FileUtils2.copy(content.getBinaryStream(), bos);
			} catch (IOException e) {
				// After a read error the bytes copied so far are still passed to the parser below.
				ErrorLogger.log(e);
			} catch (SQLException e) {
				ErrorLogger.log(e);
			}
		} else {
			File assetFile = WDAssetResource.getAssetFile(assetId, false);
			if (! assetFile.exists()) {
				// With no blob and no file there is nothing to parse.
				return null;
			}
			try {
				FileInputStream fis = new FileInputStream(assetFile);
				try {
					FileUtils2.copy(fis, bos);
				} finally {
					fis.close();
				}
			} catch (IOException e) {
				ErrorLogger.log(e);
			}
		}
		try {
			JsonParser parser = new JsonParser();
			JsonElement element = parser.parse(new InputStreamReader(new ByteArrayInputStream(bos.toByteArray()), "UTF-8"));
			// An empty blob or file parses to JSON null and is treated as having no object.
			if (element == null || element.isJsonNull()) {
				return null;
			}
			// A top-level value that is not an object throws here and is caught below, so it also
			// yields null.
			return element.getAsJsonObject();
		} catch (Exception e) {
			ErrorLogger.log(e);
			return null;
		}
	}
	

	@Override
	protected int[] listOrganizationIds(PersistentSession session) throws PersistentException {
		// The HQL query names the entity by its class name and returns each organization that has
		// at least one bookshelf asset once.
		List<?> orgIds = session.createQuery("select distinct orgId from " + WebAsset.class.getName() + " where type = 'bookshelf'").list();
		int[] ids = new int[orgIds.size()];
		int i = 0;
		for (Object orgId : orgIds) {
			// Each id is read through Number, so any numeric type the query returns converts to
			// int.
			ids[i++] = ((Number) orgId).intValue();
		}
		return ids;
	}

}
