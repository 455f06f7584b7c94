/*
 * Wraps a numeric user-info id as a Keyable keyed by its decimal string. fromId treats 0, and
 * fromUserInfo treats null, as no reference.
 */
package app.big;

import com.vp.vpserver.server.model.VPUserInfo;

public class UserInfoRef implements Keyable {
        public final int userInfoId;

        public UserInfoRef(int userInfoId) {
            this.userInfoId = userInfoId;
        }

        public static UserInfoRef fromId(int id) {
            return id == 0 ? null : new UserInfoRef(id);
        }

        public static UserInfoRef fromUserInfo(VPUserInfo userInfo) {
            return userInfo == null ? null : new UserInfoRef(userInfo.getUserInfoId());
        }

        @Override
        public String key() {
            // The constructor with 0 gives the key "0", whereas fromId(0) gives no reference at
            // all.
            return "" + userInfoId;
        }

        @Override
        public String toString() {
            return key();
        }
    }
