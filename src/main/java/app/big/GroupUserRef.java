/*
 * Identifies a group–user pairing by both twIds joined in one key: group "g1" and user "u1" give
 * "g1_u1".
 */
package app.big;

import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserGroup;

public class GroupUserRef implements Keyable {
        public final String groupTwId;
        public final String userTwId;

        public GroupUserRef(String groupTwId, String userTwId) {
            this.groupTwId = groupTwId;
            this.userTwId = userTwId;
        }

        public static GroupUserRef fromTwIds(String groupTwId, String userTwId) {
            // Only the group id is checked, so a null user id still yields a reference whose key
            // ends in "_null".
            return groupTwId == null ? null : new GroupUserRef(groupTwId, userTwId);
        }

        public static GroupUserRef fromGroupAndUser(VPUserGroup pGroup, VPUser pUser) {
            // pUser must be non-null whenever pGroup is, because its getTwId() is called without a
            // check.
            return pGroup == null ? null : new GroupUserRef(pGroup.getTwId(), pUser.getTwId());
        }

        @Override
        public String key() {
            return groupTwId + "_" + userTwId;
        }

        @Override
        public String toString() {
            return key();
        }
    }
