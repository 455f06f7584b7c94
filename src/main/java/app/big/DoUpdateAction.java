/*
 * Renders DO UPDATE SET followed by each assignment's SQL, joined by commas in array order, for
 * use after an ON CONFLICT target.
 */
package app.big;

import java.util.Arrays;
import java.util.stream.Collectors;

public class DoUpdateAction implements ConflictAction {

    private final UpsertAssignment[] assignments;

    public DoUpdateAction(UpsertAssignment d[]) {
        this.assignments = d;
    }

    private String assignmentList() {
        return Arrays.stream(assignments).map(a -> a.toSql()).collect(Collectors.joining(", "));
    }

    @Override
    public String toSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("DO UPDATE SET ").append(assignmentList());
        return sb.toString();
    }

}
