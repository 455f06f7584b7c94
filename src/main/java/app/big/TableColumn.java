/*
 * Describes one column for CREATE TABLE: its name, its type and whether it is part of the primary
 * key. toSql renders only the double-quoted name and the type's string form, because
 * CreateTableStatement renders the key separately.
 */
package app.big;

class TableColumn {

    private final String name;
    private final ColumnType type;
    private boolean primaryKey = false;

    public TableColumn(String n, ColumnType t) {
        name = n;
        type = t;
    }

    public void setPrimaryKey(boolean b) {
        this.primaryKey = b;
    }

    public boolean isPrimaryKey() {
        return primaryKey;
    }

    public String getName() {
        return name;
    }

    public String toSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("\"").append(this.name).append("\" ").append(this.type);
        return sb.toString();
    }

}
