/*
 * Wraps a numeric organization id as a Keyable keyed by its decimal string. fromId treats 0, and
 * fromOrganization treats null, as no reference and returns null.
 */
package app.big;

import com.vp.vpserver.server.model.VPOrganization;

public class OrgRef implements Keyable {
        private final int orgId;

        public OrgRef(int orgId) {
            this.orgId = orgId;
        }

        public static OrgRef fromId(int pId) {
            return pId == 0 ? null : new OrgRef(pId);
        }

        public static OrgRef fromOrganization(VPOrganization pOrg) {
            return pOrg == null ? null : new OrgRef(pOrg.getId());
        }

        @Override
        public String key() {
            return "" + orgId;
        }

        @Override
        public String toString() {
            return key();
        }
    }
