/*
 * Mutable pair of one result value and an int index; until set, they hold null and 0.
 */
package app.diagram.render;

class ResultHolder<Result> {

    private Result result;
    private int index;

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public Result getResult() {
        return result;
    }
}
