/*
 * Holds one column name and type and renders them as the double-quoted name followed by the type's
 * toString text, for an ADD COLUMN action.
 */
package app.big;

class ColumnDef {

    private final String name;
    private final ColumnType type;

    public ColumnDef(String name, ColumnType type) {
        this.name = name;
        this.type = type;
    }

    public String toSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("\"").append(name).append("\" ").append(type.toString());
        return sb.toString();
    }
}
