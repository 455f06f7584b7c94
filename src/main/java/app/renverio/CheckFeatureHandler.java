/*
 * Answers a feature check by reporting two capabilities, bulk sharing and getting project members,
 * as available. The request is never read, so every call gets the same result.
 */
package app.renverio;

import com.vp.selritia.model.TWKSelriTiaCheckFeatureResultData;
import com.vp.selritia.model.TWKSelritiaRequest;
import com.vp.selritia.model.TWKSelritiaResult;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;

public class CheckFeatureHandler extends SelriTiaRequestHandler {
    public CheckFeatureHandler(SelriTiaClientRefreshHash refreshHash, String role) {
        super(refreshHash, role);
    }

    @Override
    public TWKSelritiaResult process(TWKSelritiaRequest request) {

        TWKSelritiaResult result = new TWKSelritiaResult();
        TWKSelriTiaCheckFeatureResultData data = new TWKSelriTiaCheckFeatureResultData();
        // Both flags are set without condition; neither the role nor any request data affects
        // them.
        data.setBulkShare(true);
        data.setGetProjectMember(true);

        result.setResultData(data);
        return result;
    }
}
