/*
 * Handles the KeepAlive request type from SelriTiaServlet by looking up the second refresh hash's
 * client id in SelriTiaRefreshController, then answering with an empty result.
 */
package app.handler2;

import com.vp.selritia.model.TWKSelritiaRequest;
import com.vp.selritia.model.TWKSelritiaResult;
import com.vp.selritia.model.TWKSelritiaResultData;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;

import app.pelviria.SelriTiaRefreshController;
import app.renverio.SelriTiaRequestHandler;

class KeepAliveAction extends SelriTiaRequestHandler {

    final SelriTiaClientRefreshHash refreshHash2;

    KeepAliveAction(SelriTiaClientRefreshHash refreshHash, String userRole, SelriTiaClientRefreshHash refreshHash2) {
        super(refreshHash, userRole);
        this.refreshHash2 = refreshHash2;
    }

    @Override
    public TWKSelritiaResult process(TWKSelritiaRequest request) {
        // The lookup is skipped when the client sent no refresh hash that could be mapped, since
        // SelriTiaServlet passes the same hash for both constructor arguments.
        if (refreshHash2 != null) {
            SelriTiaRefreshController.getInstance().findHash(refreshHash2.getClientId());
        }
        TWKSelritiaResult result = new TWKSelritiaResult();
        // SelriTiaServlet calls getErrorMessage() on the result data, so a data object has to be
        // present; with no error message set, the servlet can attach the refresh hash.
        result.setResultData(new TWKSelritiaResultData());
        return result;
   }

}
