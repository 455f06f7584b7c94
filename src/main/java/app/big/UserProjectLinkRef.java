/*
 * Wraps the numeric id of a VPUser_TWProject link as a Keyable keyed by its decimal string. fromId
 * maps 0, and fromUserProjectLink maps null, to a null reference.
 */
package app.big;

import com.vp.vpserver.server.model.VPUser_TWProject;

public class UserProjectLinkRef implements Keyable {
        public final int linkId;

        public UserProjectLinkRef(int linkId) {
            this.linkId = linkId;
        }

        public static UserProjectLinkRef fromId(int id) {
            // Because zero counts as absent, a link with id 0 can be referenced only through the
            // constructor.
            return id == 0 ? null : new UserProjectLinkRef(id);
        }

        public static UserProjectLinkRef fromUserProjectLink(VPUser_TWProject link) {
            return link == null ? null : new UserProjectLinkRef(link.getId());
        }

        @Override
        public String key() {
            return "" + linkId;
        }

        @Override
        public String toString() {
            return key();
        }
    }
