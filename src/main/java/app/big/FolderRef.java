/*
 * Wraps a numeric folder id as a Keyable whose key is the id in decimal, e.g. 17 gives "17".
 * fromId maps 0 to no reference, and fromFolder maps a null folder to no reference; both return
 * null.
 */
package app.big;

import com.vp.vpserver.server.model.TWProjectFolder;

public class FolderRef implements Keyable {
        private final int folderId;

        public FolderRef(int folderId) {
            this.folderId = folderId;
        }

        public static FolderRef fromId(int pId) {
            return pId == 0 ? null : new FolderRef(pId);
        }

        public static FolderRef fromFolder(TWProjectFolder pFolder) {
            return pFolder == null ? null : new FolderRef(pFolder.getId());
        }

        @Override
        public String key() {
            return "" + folderId;
        }

        @Override
        public String toString() {
            return key();
        }
    }
