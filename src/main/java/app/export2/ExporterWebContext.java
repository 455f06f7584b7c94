/*
 * A WebAppContext whose getRealPath appends the path to the exporter's basePath, read on every
 * call; basePath ends with a slash, so plain concatenation forms a path under the web app.
 */
package app.export2;

import app.migration2.WebAppContext;

class ExporterWebContext extends WebAppContext {
    final ServerExporter2 exporter;

    ExporterWebContext(ServerExporter2 exporter, String basePath) {
        super(basePath);
        this.exporter = exporter;
    }

    @Override
    public String getRealPath(String path) {
        return exporter.basePath + path;
    }
}
