/*
 * Accepts file names that start with any of six fixed, case-sensitive prefixes, so "TW..." is
 * rejected; the directory argument is not consulted.
 */
package app.checkin;

import java.io.File;
import java.io.FilenameFilter;

class TeamworkFileFilter implements FilenameFilter {
    final AuthenticationService owner;

    TeamworkFileFilter(AuthenticationService owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.startsWith("vptw") || name.startsWith("vpts") || name.startsWith("vpst")
                || name.startsWith("tw") || name.startsWith("teamworkserver") || name.startsWith("teamworkServer");
    }
}
