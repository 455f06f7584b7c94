/*
 * Exports every merge request as a TWMergeRequest element. writeModel loads all rows, and
 * writeRequest copies each field into an attribute. User references are written as plain numeric
 * ids, which MergeRequestImport later maps to the matching cached users.
 */
package app.transfer;

import app.migration2.XmlModelWriter;
import com.vp.vpserver.server.model.TWMergeRequest;
import com.vp.vpserver.server.model.TWMergeRequestCriteria;
import util.xml.XmlElement;

import java.util.List;

import org.orm.PersistentException;

public class MergeRequestExport extends XmlModelWriter {


    @Override
    protected void writeModel(XmlElement xml) throws PersistentException {
        TWMergeRequestCriteria criteria = new TWMergeRequestCriteria();
        List<TWMergeRequest> requests = criteria.list();
        for (TWMergeRequest mergeRequest : requests) {
            XmlElement xRequest = xml.addChild("TWMergeRequest");
            writeRequest(xRequest, mergeRequest);
        }
    }

    protected void writeRequest(XmlElement xMergeRequest, TWMergeRequest mergeRequest) {
        // The keys here are lower-case ("id", "rev"), unlike the "Id" used by the other exporters,
        // and MergeRequestImport reads these same lower-case names.
        super.writeInt(xMergeRequest,"id", mergeRequest.getId());
        super.writeInt(xMergeRequest,"rev", mergeRequest.getRev());
        super.writeString(xMergeRequest,"reportId", mergeRequest.getReportId());
        super.writeInt(xMergeRequest,"requestUserId", mergeRequest.getRequestUserId());
        super.writeString(xMergeRequest,"requestDescription", mergeRequest.getRequestDescription());
        super.writeLong(xMergeRequest,"requestAt", mergeRequest.getRequestAt());
        super.writeShort(xMergeRequest,"requestStatus", mergeRequest.getRequestStatus());
        // The response user and response time go through the nullable writers, while the request
        // user, time and status use the plain writers.
        super.writeIntegerOrNull(xMergeRequest,"responseUserId", mergeRequest.getResponseUserId());
        super.writeString(xMergeRequest,"responseDescription", mergeRequest.getResponseDescription());
        super.writeString(xMergeRequest,"requestObjective", mergeRequest.getRequestObjective());
        super.writeString(xMergeRequest,"branchTwId", mergeRequest.getBranchTwId());
        super.writeLongOrNull(xMergeRequest,"responseAt", mergeRequest.getResponseAt());
    }
}
