/*
 * Recreates WebDiagramRef records from their child elements and saves each one. The referenced
 * WebAsset is resolved through the shared cache by its exported id, so the WebAsset importer needs
 * to have run first. documentType and documentId are copied as plain strings.
 */
package app.transfer;

import com.vp.vpserver.server.model.WebAsset;
import com.vp.vpserver.server.model.WebDiagramRef;
import com.vp.vpserver.server.model.WebDiagramRefDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class WebDiagramRefImporter extends XmlModelReader {
  @Override
  protected void parse(XmlElement parent) throws PersistentException {
    Iterator iterator = parent.getChildren("WebDiagramRef");
    while (iterator.hasNext()) {
      XmlElement element = (XmlElement) iterator.next();
      WebDiagramRef o = WebDiagramRefDAO.createWebDiagramRef();
      int ref = readInt("Id", element);
      cache.putObject("WebDiagramRef", o, ref);
      Integer refWebAsset = readInt("webAsset", element);
      // The lookup uses the "WebAsset" key that the asset importer registered under; an unresolved
      // id gives no linked asset.
      if(refWebAsset != null) o.setWebAsset( (WebAsset)cache.getObject("WebAsset", refWebAsset));
      o.setDocumentType(readString("documentType", element));
      o.setDocumentId(readString("documentId", element));
      WebDiagramRefDAO.save( o );
    }
  }
}
