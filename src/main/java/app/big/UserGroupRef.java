/*
 * Refers to a user group by its twId, used unchanged as the key. fromTwId and fromUserGroup return
 * null when given null. The constructor accepts null, and key() then returns null.
 */
package app.big;

import com.vp.vpserver.server.model.VPUserGroup;

public class UserGroupRef implements Keyable {
        public final String twId;

        public UserGroupRef(String twId) {
            this.twId = twId;
        }

        public static UserGroupRef fromTwId(String twId) {
            return twId == null ? null : new UserGroupRef(twId);
        }

        public static UserGroupRef fromUserGroup(VPUserGroup userGroup) {
            return userGroup == null ? null : new UserGroupRef(userGroup.getTwId());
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
