/*
 * Wraps a numeric revision row id as a Keyable keyed by its decimal string, e.g. 5 gives "5".
 * fromId maps 0, and fromRevision maps null, to a null reference.
 */
package app.big;

import com.vp.vpserver.server.model.TWProjectRevision;

public class RevisionRef implements Keyable {
        public final int revisionId;

        public RevisionRef(int revisionId) {
            this.revisionId = revisionId;
        }

        public static RevisionRef fromId(int pId) {
            return pId == 0 ? null : new RevisionRef(pId);
        }

        public static RevisionRef fromRevision(TWProjectRevision pRevision) {
            return pRevision == null ? null : new RevisionRef(pRevision.getId());
        }

        @Override
        public String key() {
            return "" + revisionId;
        }

        @Override
        public String toString() {
            return key();
        }
    }
