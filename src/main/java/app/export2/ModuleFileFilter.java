/*
 * Accepts names ending in .zvpl or equal to .eval.xml; neither the directory argument nor the
 * stored exporter is consulted.
 */
package app.export2;

import java.io.File;
import java.io.FilenameFilter;

class ModuleFileFilter implements FilenameFilter {
    final ServerExporter2 exporter;

    ModuleFileFilter(ServerExporter2 exporter) {
        this.exporter = exporter;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith(".zvpl") || name.equals(".eval.xml");
    }
}
