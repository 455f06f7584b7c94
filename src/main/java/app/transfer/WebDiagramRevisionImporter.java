/*
 * Recreates WebDiagramRevision records from their child elements and saves each one. The owning
 * diagram is resolved through the cache under the WebDiagram key, so diagrams need to be imported
 * into the same cache beforehand. Revision number, time and user fields are copied as exported.
 */
package app.transfer;

import com.vp.vpserver.server.model.WebDiagram;
import com.vp.vpserver.server.model.WebDiagramRevision;
import com.vp.vpserver.server.model.WebDiagramRevisionDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class WebDiagramRevisionImporter extends XmlModelReader {
  @Override
  protected void parse(XmlElement parent) throws PersistentException {
    Iterator iterator = parent.getChildren("WebDiagramRevision");
    while (iterator.hasNext()) {
      XmlElement element = (XmlElement) iterator.next();
      WebDiagramRevision o = WebDiagramRevisionDAO.createWebDiagramRevision();
      int ref = readInt("Id", element);
      cache.putObject("WebDiagramRevision", o, ref);
      Integer diagramRef = readInt("diagram", element);
      // Only a present diagram value triggers the lookup, matching the exporter's omission of the
      // attribute for a null diagram.
      if(diagramRef != null) o.setDiagram( (WebDiagram)cache.getObject("WebDiagram", diagramRef));
      o.setRevision(readInt("revision", element));
      o.setModifiedAt(readLong("modifiedAt", element));
      // Stored exactly as exported, with no mapping through the VPUserInfo cache, unlike submitBy
      // in job history imports.
      o.setUpdateByUserInfoId(readInt("updateByUserInfoId", element));
      o.setUpdateByUserEmail(readString("updateByUserEmail", element));
      WebDiagramRevisionDAO.save( o );
    }
  }
}
