/*
 * Recreates WebDiagram records from WebDiagram elements in a single pass. For each element it
 * creates an entity through the DAO and caches it under the exported "Id". It then copies every
 * scalar field with the reader that matches the exporter's writer, attaches the pages listed in
 * the WebDiagramPage relationship, and saves the diagram.
 */
package app.transfer;

import com.vp.vpserver.server.model.WebDiagram;
import com.vp.vpserver.server.model.WebDiagramDAO;
import com.vp.vpserver.server.model.WebDiagramPage;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class WebDiagramImporter extends XmlModelReader {

	@SuppressWarnings("unchecked")
	@Override
	protected void parse(XmlElement parent) throws PersistentException {
		Iterator<XmlElement> iterator = parent.childIterator("WebDiagram");
		while (iterator.hasNext()) {
			XmlElement element = iterator.next();
			
			WebDiagram diagram = WebDiagramDAO.createWebDiagram();
			// The key "Id" matches the casing WebDiagramExporter writes.
			int id = readInt("Id", element);
			// The cache entry lets later importers resolve references to this diagram by its
			// exported id.
			cache.putObject("WebDiagram", diagram, id);
			
			diagram.setDiagramId(readInt("diagramId", element));
			diagram.setName(readString("name", element));
			diagram.setType(readString("type", element));
			diagram.setCreateAt(readLong("createAt", element));
			diagram.setProjectId(readInt("projectId", element));
			diagram.setLatestRevision(readInt("latestRevision", element));
			diagram.setGalleryId(readString("galleryId", element));
			diagram.setStatus(readShort("status", element));
			diagram.setVpId(readString("vpId", element));
			diagram.setKeywords(readString("keywords", element));
			diagram.setTemplate(readBoolean("template", element));
			diagram.setKind(readShort("kind", element));
			diagram.setCaption(readString("caption", element));
			diagram.setLang(readString("lang", element));
			diagram.setOriginalDiagramId(readIntegerOrNull("originalDiagramId", element));
			diagram.setProjectMemberPermission(readChar("projectMemberPermission", element));
			diagram.setInno2sBoardModifiedAt(readLongOrNull("inno2sBoardModifiedAt", element));
			diagram.setContentId(readString("contentId", element));
			diagram.setDeletedAt(readLongOrNull("deletedAt", element));
			diagram.setWidth(readIntegerOrNull("width", element));
			diagram.setHeight(readIntegerOrNull("height", element));
			diagram.setAspectRatio(readFloatOrNull("aspectRatio", element));
			diagram.setParentDiagramId(readIntegerOrNull("parentDiagramId", element));
			diagram.setSize(readLong("size", element));
			diagram.setLastModifiedAt(readLong("lastModifiedAt", element));
			diagram.setLastSizeUpdatedAt(readLong("lastSizeUpdatedAt", element));
			diagram.setExternalStorageType(readShort("externalStorageType", element));
			diagram.setExternalStorageFileId(readString("externalStorageFileId", element));
			diagram.setExternalStorageFileName(readString("externalStorageFileName", element));
			diagram.setExternalStorageFileInfo(readString("externalStorageFileInfo", element));
			diagram.setNamespace(readString("namespace", element));
			diagram.setUrl(readString("url", element));
			
			// values may be null, so the loop is guarded. Each string is an exported page id and
			// is used as the cache key.
			String[] values = readEntryValues(element, "WebDiagramPage");
			if (values != null) {
				for (String value : values) {
					WebDiagramPage digramPage = (WebDiagramPage) cache.getObject("WebDiagramPage", value);
					// Pages are looked up, not created, so WebDiagramPage data must be imported
					// before diagrams. A page id with no cached page is skipped, and the diagram
					// is saved without it.
					if (digramPage != null) {
						diagram.pages.add(digramPage);
					}
				}
			}
			// Saved once, after the pages are attached; unlike PmCellItemImporter there is no
			// second pass.
			WebDiagramDAO.save(diagram);
		}
	}

}
