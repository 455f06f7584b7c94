/*
 * Recreates WebAssetTag records from WebAssetTag child elements and saves each one. Every record
 * is cached under its exported Id so the WebAssetTags importer can link to it later through the
 * same cache.
 */
package app.transfer;

import com.vp.vpserver.server.model.WebAssetTag;
import com.vp.vpserver.server.model.WebAssetTagDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class WebAssetTagImporter extends XmlModelReader {
  @Override
  protected void parse(XmlElement parent) throws PersistentException {
    Iterator iterator = parent.getChildren("WebAssetTag");
    while (iterator.hasNext()) {
      XmlElement element = (XmlElement) iterator.next();
      WebAssetTag o = WebAssetTagDAO.createWebAssetTag();
      int ref = readInt("Id", element);
      cache.putObject("WebAssetTag", o, ref);
      o.setName(readString("name", element));
      o.setType(readString("type", element));
      // tagId is a stored column copied as is; it is separate from the Id used as the cache key.
      o.setTagId(readInt("tagId", element));
      WebAssetTagDAO.save( o );
    }
  }
}
