package app.conditions;

/**
 * Result of one change check: conflict code, newest server revision, and net server actions.
 */
class ChangeResult {

    final ChangeAnalyzer analyzer;

    ChangeResult(ChangeAnalyzer analyzer) {
        this.analyzer = analyzer;
    }

    /**
     * Conflict code; 0 if there is none.
     */
    private int code;
    /**
     * Denotes the latest revision of the node.
     */
    private int revision;
    /**
     * Actions done with the node.
     */
    private char[] actions;

    /**
     * Zero means no conflict. The other values are set by ChangeAnalyzer.detectChange.
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getRevision() {
        return revision;
    }

    public void setRevision(int revision) {
        this.revision = revision;
    }

    public char[] getActions() {
        return actions;
    }

    public void setActions(char[] actions) {
        this.actions = actions;
    }

}
