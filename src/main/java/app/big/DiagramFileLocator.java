package app.big;

/**
 * Column lists of the SQL builder: each name is quoted as an identifier, so mixed-case names such
 * as "orgId" keep their case. An expression (anything but a plain name) is left as written.
 */
final class DiagramFileLocator {
    private DiagramFileLocator() {
    }

    static String quoteColumn(String column) {
        return column.matches("[A-Za-z_][A-Za-z0-9_]*") ? "\"" + column + "\"" : column;
    }

    /** For { "orgId", "id" } this gives "orgId", "id" (quoted, joined by ", "). */
    static String joinColumns(String[] columns) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(quoteColumn(columns[i]));
        }
        return sb.toString();
    }
}
