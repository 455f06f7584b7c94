/*
 * Exports every WebAsset that an unrestricted WebAssetCriteria lists into XML, one "WebAsset"
 * child per object under the given parent. writeModel runs the query and passes each object with
 * its new element to writeWebAsset. That method stores the scalar properties as named values
 * through the inherited writers and records the meta collection only as a list of WebAssetMeta
 * ids.
 */
package app.transfer;

import com.vp.vpserver.server.model.WebAsset;
import com.vp.vpserver.server.model.WebAssetCriteria;
import com.vp.vpserver.server.model.WebAssetMeta;

import java.util.Iterator;
import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class WebAssetExporter extends XmlModelWriter {
  @Override
  protected void writeModel(XmlElement parent) throws PersistentException {
    WebAssetCriteria criteria = new WebAssetCriteria();
    // No restriction is added to the criteria, so each WebAsset it lists gets its own child
    // element, in list order.
    for (WebAsset dataObject : (List<WebAsset>) criteria.list()) {
      writeWebAsset(parent.addChild("WebAsset"), dataObject);
    }
  }
    
  protected void writeWebAsset(XmlElement element, WebAsset target) {
    writeInt(element, "Id", target.getId());
    writeString(element, "type", target.getType());
    writeBlob(element, "content", target.getContent());
    writeString(element, "assetId", target.getAssetId());
    writeBlob(element, "thumbnail", target.getThumbnail());
    writeString(element, "name", target.getName());
    writeString(element, "contentType", target.getContentType());
    writeLong(element, "lastModified", target.getLastModified());
    writeLong(element, "size", target.getSize());
    writeString(element, "source", target.getSource());
    writeString(element, "sourceId", target.getSourceId());
    writeString(element, "hash", target.getHash());
    writeString(element, "parentId", target.getParentId());
    writeBoolean(element, "isPublic",target.getIsPublic());
    writeLong(element, "createAt", target.getCreateAt());
    writeString(element, "description", target.getDescription());
    writeString(element, "groupId", target.getGroupId());
    writeString(element, "namespace", target.getNamespace());
    // The relationship element is added only when meta has entries, so an asset without meta gets
    // no WebAssetMeta child at all rather than an empty one.
    if (! target.meta.isEmpty() ) {
      XmlElement elementEntry = addRelationship(element, "WebAssetMeta");
      Iterator iterator = target.meta.getIterator();
      while (iterator.hasNext()) {
        WebAssetMeta _target = (WebAssetMeta) iterator.next();
        // Only the id of each meta row is written, and none of its other fields go into this
        // element.
        writeEntry(elementEntry, _target.getId());
      }
    }
  }
}
