/*
 * Recreates the link rows between tags and assets from WebAssetTags child elements and saves each
 * one. Both ends are resolved through the shared cache by exported id. The WebAssetTag and
 * WebAsset importers need to have filled that cache first for the links to point at imported
 * records.
 */
package app.transfer;

import com.vp.vpserver.server.model.WebAsset;
import com.vp.vpserver.server.model.WebAssetTag;
import com.vp.vpserver.server.model.WebAssetTags;
import com.vp.vpserver.server.model.WebAssetTagsDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class WebAssetTagsImporter extends XmlModelReader {
  @Override
  protected void parse(XmlElement parent) throws PersistentException {
    Iterator iterator = parent.getChildren("WebAssetTags");
    while (iterator.hasNext()) {
      XmlElement element = (XmlElement) iterator.next();
      WebAssetTags o = WebAssetTagsDAO.createWebAssetTags();
      int ref = readInt("Id", element);
      cache.putObject("WebAssetTags", o, ref);
      Integer tagRef = readInt("tag", element);
      // The lookup runs only when a tag value was read, matching the exporter, which writes the
      // attribute only for a non-null tag.
      if(tagRef != null) o.setTag( (WebAssetTag)cache.getObject("WebAssetTag", tagRef));
      Integer assetRef = readInt("asset", element);
      if(assetRef != null) o.setAsset( (WebAsset)cache.getObject("WebAsset", assetRef));
      WebAssetTagsDAO.save( o );
    }
  }
}
