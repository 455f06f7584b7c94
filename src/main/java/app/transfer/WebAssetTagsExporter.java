/*
 * Exports every WebAssetTags link row as a "WebAssetTags" child element. Each element stores the
 * row's own id plus the ids of the WebAssetTag and WebAsset it joins, not their contents.
 */
package app.transfer;

import com.vp.vpserver.server.model.WebAsset;
import com.vp.vpserver.server.model.WebAssetTag;
import com.vp.vpserver.server.model.WebAssetTags;
import com.vp.vpserver.server.model.WebAssetTagsCriteria;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class WebAssetTagsExporter extends XmlModelWriter {
  @Override
  protected void writeModel(XmlElement parent) throws PersistentException {
    WebAssetTagsCriteria criteria = new WebAssetTagsCriteria();
    for (WebAssetTags dataObject : (List<WebAssetTags>) criteria.list()) {
      writeWebAssetTags(parent.addChild("WebAssetTags"), dataObject);
    }
  }
    
  protected void writeWebAssetTags(XmlElement element, WebAssetTags target) {
    writeInt(element, "Id", target.getId());
    WebAssetTag tag = target.getTag();
    // A null tag writes no "tag" value, so the element carries no tag reference rather than a
    // placeholder; asset below follows the same rule.
    if(tag != null) writeInt(element, "tag", tag.getId());
    WebAsset asset = target.getAsset();
    if(asset != null) writeInt(element, "asset", asset.getId());
  }
}
