/*
 * Pairs an archive folder prefix with the source directory that entry names are made relative to,
 * and keeps the exporter that created it.
 */
package app.export2;

/*
 *  Export 될 압축 파일 안에서의 그룹 폴더
 */
class ExportRoot {  
    private final String prefix;
    private final String path;
    final ServerExporter owner;

    public ExportRoot(ServerExporter owner, String prefix, String path) {
        this.owner = owner;
        this.prefix = prefix;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getPrefix() {
        return prefix;
    }
}
