/*
 * Refers to a project by its twId string, which is also the key. fromTwId and fromProject return
 * null for a missing id or project.
 */
package app.big;

import com.vp.vpserver.server.model.TWProject;

public class ProjectRef implements Keyable {
        private final String twId;

        public ProjectRef(String pTwId) {
            // A null id is accepted here, and key() and toString() then return null.
            this.twId = pTwId;
        }

        public static ProjectRef fromTwId(String twId) {
            return twId == null ? null : new ProjectRef(twId);
        }

        public static ProjectRef fromProject(TWProject project) {
            return project == null ? null : new ProjectRef(project.getTwId());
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
