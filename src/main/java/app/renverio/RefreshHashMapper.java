/*
 * Converts the client refresh hash between the server client model and the TWK model, in both
 * directions. Each way copies the client id, the user info id and six per-area hashes, one field
 * at a time.
 */
package app.renverio;

import com.vp.selritia.model.TWKSelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;

public class RefreshHashMapper {

    /**
     * Builds a new TWK object from a non-null input. A field added to either model must be copied
     * here and in fromTwk, or it is lost in conversion.
     */
    public static TWKSelriTiaClientRefreshHash toTwk(SelriTiaClientRefreshHash refreshHash) {
        TWKSelriTiaClientRefreshHash twkRefreshHash = new TWKSelriTiaClientRefreshHash();

        twkRefreshHash.setClientId(refreshHash.getClientId());
        twkRefreshHash.setUserInfoId(refreshHash.getUserInfoId());
        twkRefreshHash.setMembersHash(refreshHash.getMembersHash());
        twkRefreshHash.setProjectsHash(refreshHash.getProjectsHash());
        twkRefreshHash.setDiagramsHash(refreshHash.getDiagramsHash());
        twkRefreshHash.setTopicsHash(refreshHash.getTopicsHash());
        twkRefreshHash.setRepliesHash(refreshHash.getRepliesHash());
        twkRefreshHash.setInboxHash(refreshHash.getInboxHash());

        return twkRefreshHash;
    }

    /**
     * Inverse of toTwk: a round trip through both methods keeps the eight copied fields, and any
     * other field is left at the new object's default.
     */
    public static SelriTiaClientRefreshHash fromTwk(TWKSelriTiaClientRefreshHash twkRefreshHash) {
        SelriTiaClientRefreshHash refreshHash = new SelriTiaClientRefreshHash();

        refreshHash.setClientId(twkRefreshHash.getClientId());
        refreshHash.setUserInfoId(twkRefreshHash.getUserInfoId());
        refreshHash.setMembersHash(twkRefreshHash.getMembersHash());
        refreshHash.setProjectsHash(twkRefreshHash.getProjectsHash());
        refreshHash.setDiagramsHash(twkRefreshHash.getDiagramsHash());
        refreshHash.setTopicsHash(twkRefreshHash.getTopicsHash());
        refreshHash.setRepliesHash(twkRefreshHash.getRepliesHash());
        refreshHash.setInboxHash(twkRefreshHash.getInboxHash());

        return refreshHash;
    }
}
