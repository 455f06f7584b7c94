package app.project;

import com.vp.vpserver.server.model.TWProject;

public class ProjectNames {

    /**
     * Display name of a project.
     * If set, it is preferred, otherwise system name is used.
     */
    public static String displayNameOf(TWProject project) {

        // Only a null display name falls back to the system name; an empty display name is still
        // returned.
        return project.getDisplayName() == null ? project.getName() : project.getDisplayName();
    }
}
