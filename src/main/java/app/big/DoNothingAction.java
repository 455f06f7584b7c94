/*
 * Supplies the DO NOTHING action for an ON CONFLICT clause.
 */
package app.big;

class DoNothingAction implements ConflictAction {

    @Override
    public String toSql() {
        return ("DO NOTHING");
    }

}
