/*
 * Wraps the numeric id of a VPUser_TWProject row as a Keyable keyed by its decimal string. fromId
 * maps 0, and fromUserProject maps null, to a null reference.
 */
package app.big;

import com.vp.vpserver.server.model.VPUser_TWProject;

public class UserProjectRef implements Keyable {
        public final int userProjectId;

        public UserProjectRef(int userProjectId) {
            this.userProjectId = userProjectId;
        }

        public static UserProjectRef fromId(int id) {
            return id == 0 ? null : new UserProjectRef(id);
        }

        public static UserProjectRef fromUserProject(VPUser_TWProject userProject) {
            return userProject == null ? null : new UserProjectRef(userProject.getId());
        }

        @Override
        public String key() {
            // This uses the same id source and key form as UserProjectLinkRef, so both yield the
            // same key, e.g. "12", for one VPUser_TWProject.
            return "" + userProjectId;
        }

        @Override
        public String toString() {
            return key();
        }
    }
