/*
 * Writes PublishContent rows out as PublishContent elements carrying the asset id, the publish
 * time as a long, and the URL slug.
 */
package app.transfer;

import com.vp.vpserver.server.model.PublishContent;
import com.vp.vpserver.server.model.PublishContentCriteria;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class PublishContentExporter extends XmlModelWriter {

    @Override
    protected void writeModel(XmlElement root) throws PersistentException {
        // The rows come from a criteria query with no conditions added. Each row gets a fresh
        // child element that is handed straight to toRecord.
        for (final PublishContent publishContent: (List<PublishContent>) new PublishContentCriteria().list()) {
            toRecord(root.addChild("PublishContent"), publishContent);
        }
    }

    protected void toRecord(XmlElement rec, PublishContent publishContent) {
        // The key is "Id", which is what PublishContentImporter reads.
        super.writeInt(rec, "Id", publishContent.getId());
        super.writeString(rec, "assetId", publishContent.getAssetId());
        super.writeLong(rec, "publishedAt", publishContent.getPublishedAt());
        super.writeString(rec, "urlSlug", publishContent.getUrlSlug());
    }

}
