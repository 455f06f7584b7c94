/*
 * Recreates merge requests from TWMergeRequest elements, caching each under its exported id and
 * saving it once all fields are set. The request and response user ids are plain numbers rather
 * than object links. Each is translated through the objects cached under VPUser. When no cached
 * user matches, the exported number is kept.
 */
package app.transfer;

import app.migration2.XmlModelReader;
import com.vp.vpserver.server.model.TWMergeRequest;
import com.vp.vpserver.server.model.TWMergeRequestDAO;
import com.vp.vpserver.server.model.VPUser;
import util.xml.XmlElement;

import java.util.Iterator;

import org.orm.PersistentException;

public class MergeRequestImport extends XmlModelReader {

    @Override
    protected void parse(XmlElement xml) throws PersistentException {

        Iterator iterator = xml.childrenNamed("TWMergeRequest");
        while (iterator.hasNext()) {
            XmlElement xMergeRequest = (XmlElement) iterator.next();
            TWMergeRequest mergeRequest = TWMergeRequestDAO.createTWMergeRequest();
            int mergeRequestId = super.readInt("id", xMergeRequest);
            cache.putObject("TWMergeRequest", mergeRequest, Integer.valueOf(mergeRequestId));

            mergeRequest.setRev(super.readInt("rev", xMergeRequest));
            mergeRequest.setReportId(super.readString("reportId", xMergeRequest));

            // Example: an exported requestUserId of 7 whose cached VPUser now has id 12 is stored
            // as 12; if nothing is cached under 7, the value 7 is kept unchanged.
            int requestUserId = super.readInt("requestUserId", xMergeRequest);
            VPUser requestUser = (VPUser) cache.getObject("VPUser", Integer.valueOf(requestUserId));
            if (requestUser != null)
                requestUserId = requestUser.getId();
            mergeRequest.setRequestUserId(requestUserId);

            mergeRequest.setRequestDescription(super.readString("requestDescription", xMergeRequest));
            mergeRequest.setRequestAt(super.readLong("requestAt", xMergeRequest));
            mergeRequest.setRequestStatus(super.readShort("requestStatus", xMergeRequest));
            // A null response user skips the lookup and is stored as null. A non-null id is
            // remapped the same way as the request user.
            Integer responseUserId = super.readIntegerOrNull("responseUserId", xMergeRequest);
            VPUser respUser = null;
            if (responseUserId != null)
                respUser = (VPUser) cache.getObject("VPUser", responseUserId);
            if (respUser != null)
                responseUserId = respUser.getId();

            mergeRequest.setResponseUserId(responseUserId);
            mergeRequest.setResponseDescription(super.readString("responseDescription", xMergeRequest));
            mergeRequest.setRequestObjective(super.readString("requestObjective", xMergeRequest));
            mergeRequest.setBranchTwId(super.readString("branchTwId", xMergeRequest));
            mergeRequest.setResponseAt(super.readLongOrNull("responseAt", xMergeRequest));

            TWMergeRequestDAO.save(mergeRequest);
        }
    }
}
