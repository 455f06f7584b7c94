/*
 * Rebuilds WebAsset records from WebAsset child elements, mirroring the exporter field by field,
 * and saves each one. Each asset is cached under its exported Id before its fields are set, so
 * later importers can resolve references to it. Linked meta records are looked up in the cache by
 * the ids listed under the WebAssetMeta relationship. They resolve only if the meta import already
 * ran on the same cache.
 */
package app.transfer;

import com.vp.vpserver.server.model.WebAsset;
import com.vp.vpserver.server.model.WebAssetDAO;
import com.vp.vpserver.server.model.WebAssetMeta;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class WebAssetImporter extends XmlModelReader {
  @Override
  protected void parse(XmlElement parent) throws PersistentException {
    Iterator iterator = parent.getChildren("WebAsset");
    while (iterator.hasNext()) {
      XmlElement element = (XmlElement) iterator.next();
      WebAsset o = WebAssetDAO.createWebAsset();
      int ref = readInt("Id", element);
      // The object cached here is the same instance that is filled in and saved below.
      cache.putObject("WebAsset", o, ref);
      o.setType(readString("type", element));
      o.setContent(readBlob("content", element));
      o.setAssetId(readString("assetId", element));
      o.setThumbnail(readBlob("thumbnail", element));
      o.setName(readString("name", element));
      o.setContentType(readString("contentType", element));
      o.setLastModified(readLong("lastModified", element));
      o.setSize(readLong("size", element));
      o.setSource(readString("source", element));
      o.setSourceId(readString("sourceId", element));
      o.setHash(readString("hash", element));
      o.setParentId(readString("parentId", element));
      o.setIsPublic(readBoolean("isPublic",element));
      o.setCreateAt(readLong("createAt", element));
      o.setDescription(readString("description", element));
      o.setGroupId(readString("groupId", element));
      o.setNamespace(readString("namespace", element));
      String[] metaRefs = readEntryValues(element, "WebAssetMeta");
      // No array means there are no meta links to restore for this asset.
      if (metaRefs != null ) {
        for(String _metaRef : metaRefs ) {
          WebAssetMeta _meta = (WebAssetMeta)cache.getObject("WebAssetMeta", _metaRef);
          // Ids the cache does not know are skipped rather than failing the import, so the asset
          // is saved with only the meta records that resolved.
          if (_meta == null) continue;
          o.meta.add(_meta);
        }
      }
      WebAssetDAO.save( o );
    }
  }
}
