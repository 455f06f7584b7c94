/*
 * Builds slash-separated string paths from their parts. buildVersionedPath and buildIdSpecPath
 * both start from buildPath's four-part prefix and then append a model segment.
 */
package app.db;

public class PathBuilder {
    public static final String MODEL = "model";
    public static final String ROOT = "root";

    private static final String SEPARATOR = "/";
    private static final String NAME_SEPARATOR = "$$";

    /**
     * Puts a slash before each part. For example, ("a", "b", "c", "d") gives "/a/b/c/d".
     * StringBuilder appends a null part as the text "null".
     */
    public static String buildPath(String root, String builderType, String buildVersion,
            String modelName) {
        StringBuilder builder = new StringBuilder();
        builder.append(SEPARATOR);
        builder.append(root);
        builder.append(SEPARATOR);
        builder.append(builderType);
        builder.append(SEPARATOR);
        builder.append(buildVersion);
        builder.append(SEPARATOR);
        builder.append(modelName);
        return builder.toString();
    }

    public static String buildVersionedPath(String kind, String builderType, String builder2,
            String builderTypeName, String modelName, String version, String modelVersion) {
        StringBuilder builder = new StringBuilder();
        // The first four arguments fill buildPath's root, builderType, buildVersion and modelName
        // slots in that order. For example, ("k", "t", "b", "n", "m", "1", "2") gives
        // "/k/t/b/n/m/1$$2".
        builder.append(buildPath(kind, builderType, builder2, builderTypeName));
        builder.append(SEPARATOR);
        builder.append(modelName);
        builder.append(SEPARATOR);
        builder.append(version);
        builder.append(NAME_SEPARATOR);
        builder.append(modelVersion);
        return builder.toString();
    }

    public static String buildIdSpecPath(String kind, String builderType, String builder2,
            String builderTypeName, String rawModelName, String versionSeparator, String version) {
        StringBuilder builder = new StringBuilder();
        // For example, ("k", "t", "b", "n", "r", "s", "3") gives
        // "/k/t/b/n/#id=r/s$$3&spec=General/Name".
        builder.append(buildPath(kind, builderType, builder2, builderTypeName));
        builder.append(SEPARATOR);
        builder.append("#id=");
        builder.append(rawModelName);
        builder.append(SEPARATOR);
        builder.append(versionSeparator);
        builder.append(NAME_SEPARATOR);
        builder.append(version);
        builder.append("&spec=General/Name");
        return builder.toString();
    }
}
