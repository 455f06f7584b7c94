/*
 * Exports every WebAssetTag that the unrestricted WebAssetTagCriteria lists, each as a
 * "WebAssetTag" child of the parent holding its id, name, type and tagId values. writeModel runs
 * the query and writeWebAssetTag fills one element per tag.
 */
package app.transfer;

import com.vp.vpserver.server.model.WebAssetTag;
import com.vp.vpserver.server.model.WebAssetTagCriteria;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class WebAssetTagExporter extends XmlModelWriter {
  @Override
  protected void writeModel(XmlElement parent) throws PersistentException {
    WebAssetTagCriteria criteria = new WebAssetTagCriteria();
    for (WebAssetTag dataObject : (List<WebAssetTag>) criteria.list()) {
      writeWebAssetTag(parent.addChild("WebAssetTag"), dataObject);
    }
  }
    
  protected void writeWebAssetTag(XmlElement element, WebAssetTag target) {
    // Id holds the persistent key, separate from the int tagId value written below.
    writeInt(element, "Id", target.getId());
    writeString(element, "name", target.getName());
    writeString(element, "type", target.getType());
    writeInt(element, "tagId", target.getTagId());
  }
}
