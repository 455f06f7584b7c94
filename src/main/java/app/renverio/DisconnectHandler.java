/*
 * Handles a disconnect by hiding the inbox for the client described by the refresh hash, then
 * returns an empty result.
 */
package app.renverio;

import com.vp.selritia.model.TWKSelritiaRequest;
import com.vp.selritia.model.TWKSelritiaResult;
import com.vp.selritia.model.TWKSelritiaResultData;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;

import app.pelviria.SelriTiaService;

public class DisconnectHandler extends SelriTiaRequestHandler {
    public DisconnectHandler(SelriTiaClientRefreshHash refreshHash, String role) {
        super(refreshHash, role);
    }

    @Override
    public TWKSelritiaResult process(TWKSelritiaRequest request) {
        TWKSelritiaResult result = new TWKSelritiaResult();
        result.setResultData(new TWKSelritiaResultData());
        // There is no error handling here, so an exception from hideInbox reaches the caller
        // instead of becoming an error message.
        new SelriTiaService(refreshHash).hideInbox();
        return result;
    }
}
