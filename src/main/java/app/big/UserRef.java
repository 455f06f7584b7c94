/*
 * Refers to a user by twId, returned unchanged as the key. fromTwId and fromUser map null to no
 * reference. The constructor keeps a null twId, and key() then returns null.
 */
package app.big;

import com.vp.vpserver.server.model.VPUser;

public class UserRef implements Keyable {
        public final String twId;

        public UserRef(String pTwId) {
            this.twId = pTwId;
        }

        public static UserRef fromTwId(String pId) {
            return pId == null ? null : new UserRef(pId);
        }

        public static UserRef fromUser(VPUser pUser) {
            return pUser == null ? null : new UserRef(pUser.getTwId());
        }

        @Override
        public String key() {
            return twId;
        }

        @Override
        public String toString() {
            return key();
        }
    }
