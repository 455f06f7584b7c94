/*
 * Renders a single WHERE predicate as the quoted column, the given operator and a ? placeholder.
 * For example, column id with = gives "id" = ?.
 */
package app.big;

public class Condition {

    private final String column;
    private final String operator;

    public Condition(String c, String o) {
        column = c;
        operator = o;
    }

    public String toSql() {
        return new StringBuilder("\"").append(column).append("\" ").append(operator).append(" ?").toString();
    }

}
