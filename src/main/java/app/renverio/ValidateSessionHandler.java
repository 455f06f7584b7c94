/*
 * Reports whether the session described by the refresh hash is still valid, as decided by the
 * service.
 */
package app.renverio;

import com.vp.selritia.model.TWKSelriTiaValidateSessionResultData;
import com.vp.selritia.model.TWKSelritiaRequest;
import com.vp.selritia.model.TWKSelritiaResult;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;

import app.pelviria.SelriTiaService;

public class ValidateSessionHandler extends SelriTiaRequestHandler {
    public ValidateSessionHandler(SelriTiaClientRefreshHash refreshHash, String role) {
        super(refreshHash, role);
    }

    @Override
    public TWKSelritiaResult process(TWKSelritiaRequest request) {
        TWKSelritiaResult result = new TWKSelritiaResult();
        TWKSelriTiaValidateSessionResultData data = new TWKSelriTiaValidateSessionResultData();
        result.setResultData(data);
        // There is no try block here, so an exception from the validity check reaches the caller
        // instead of producing valid=false.
        data.setValid(new SelriTiaService(refreshHash).isSessionValid());
        return result;
    }
}
