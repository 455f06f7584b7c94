/*
 * Exports all WebDiagram records to XML, one WebDiagram child each. writeDiagram writes the scalar
 * columns under fixed keys, choosing writeInt, writeLong, writeShort, writeString, writeBoolean or
 * writeChar to match each getter, and the OrNull variants for the nullable ones. The pages
 * collection is written last as a WebDiagramPage relationship holding only page ids.
 * WebDiagramImporter turns those ids back into page objects through its cache.
 */
package app.transfer;

import com.vp.vpserver.server.model.WebDiagram;
import com.vp.vpserver.server.model.WebDiagramCriteria;
import com.vp.vpserver.server.model.WebDiagramPage;

import java.util.Iterator;
import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class WebDiagramExporter extends XmlModelWriter {

	@Override
	protected void writeModel(XmlElement parent) throws PersistentException {
		List<WebDiagram> diagrams = new WebDiagramCriteria().list();
		for (WebDiagram diagram : diagrams) {
			XmlElement element = parent.addChild("WebDiagram");
			this.writeDiagram(element, diagram);
		}
	}

	protected void writeDiagram(XmlElement element, WebDiagram diagram) {
		// The key is "Id" with a capital I, matching the key WebDiagramImporter reads. Some other
		// exporters here use "id", so the casing is chosen per type.
		this.writeInt(element, "Id", diagram.getId());
		this.writeInt(element, "diagramId", diagram.getDiagramId());
		this.writeString(element, "name", diagram.getName());
		this.writeString(element, "type", diagram.getType());
		this.writeLong(element, "createAt", diagram.getCreateAt());
		this.writeInt(element, "projectId", diagram.getProjectId());
		this.writeInt(element, "latestRevision", diagram.getLatestRevision());
		this.writeString(element, "galleryId", diagram.getGalleryId());
		this.writeShort(element, "status", diagram.getStatus());
		this.writeString(element, "vpId", diagram.getVpId());
		this.writeString(element, "keywords", diagram.getKeywords());
		this.writeBoolean(element, "template", diagram.getTemplate());
		this.writeShort(element, "kind", diagram.getKind());
		this.writeString(element, "caption", diagram.getCaption());
		this.writeString(element, "lang", diagram.getLang());
		// originalDiagramId, inno2sBoardModifiedAt, deletedAt, width, height, aspectRatio and
		// parentDiagramId are boxed and may be null, hence the OrNull writers. The importer reads
		// each one with the matching OrNull reader.
		this.writeIntegerOrNull(element, "originalDiagramId", diagram.getOriginalDiagramId());
		// projectMemberPermission is a single character, written with writeChar and read back with
		// readChar.
		this.writeChar(element, "projectMemberPermission", diagram.getProjectMemberPermission());
		this.writeLongOrNull(element, "inno2sBoardModifiedAt", diagram.getInno2sBoardModifiedAt());
		this.writeString(element, "contentId", diagram.getContentId());
		this.writeLongOrNull(element, "deletedAt", diagram.getDeletedAt());
		this.writeIntegerOrNull(element, "width", diagram.getWidth());
		this.writeIntegerOrNull(element, "height", diagram.getHeight());
		this.writeFloatOrNull(element, "aspectRatio", diagram.getAspectRatio());
		this.writeIntegerOrNull(element, "parentDiagramId", diagram.getParentDiagramId());
		
		this.writeLong(element, "size", diagram.getSize());
		this.writeLong(element, "lastModifiedAt", diagram.getLastModifiedAt());
		this.writeLong(element, "lastSizeUpdatedAt", diagram.getLastSizeUpdatedAt());
		this.writeShort(element, "externalStorageType", diagram.getExternalStorageType());
		this.writeString(element, "externalStorageFileId", diagram.getExternalStorageFileId());
		this.writeString(element, "externalStorageFileName", diagram.getExternalStorageFileName());
		this.writeString(element, "externalStorageFileInfo", diagram.getExternalStorageFileInfo());
		this.writeString(element, "namespace", diagram.getNamespace());
		this.writeString(element, "url", diagram.getUrl());
		// An empty page collection produces no relationship element, so the import finds no page
		// entries for that diagram.
		if (!diagram.pages.isEmpty()) {
			XmlElement r = this.addRelationship(element, "WebDiagramPage");
			Iterator<WebDiagramPage> pageIterator = diagram.pages.getIterator();
			while (pageIterator.hasNext()) {
				WebDiagramPage page = pageIterator.next();
				this.writeEntry(r, page.getId());
			}
		}
	}

}
