package app.handler2;

import com.vp.selritia.model.TWKSelritiaRequest;
import com.vp.selritia.model.TWKSelritiaResult;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;

import app.renverio.SelriTiaRequestHandler;

/**
 * Handler for TestConnection. It only proves the request reached this point.
 */
class TestConnectionAction extends SelriTiaRequestHandler {

    TestConnectionAction(SelriTiaClientRefreshHash refreshHash, String userRole) {
        super(refreshHash, userRole);
    }

    @Override
    public TWKSelritiaResult process(TWKSelritiaRequest request) {
        // The result has no result data set. SelriTiaServlet reads getResultData() on every
        // non-null result, so this depends on the result creating its own data.
        return new TWKSelritiaResult();
    }

}
