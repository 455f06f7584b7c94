package app.edit;

/**
 * The verdict on an edited cell value: a code, whether the value is accepted, the object that
 * judged it (usually the editor component) and a message for the user.
 */
public class EditResult {

    private final int code;
    private final boolean accepted;
    private final Object source;
    private final String message;

    public EditResult(int code, boolean accepted, Object source, String message) {
        this.code = code;
        this.accepted = accepted;
        this.source = source;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public Object getSource() {
        return source;
    }

    public String getMessage() {
        return message;
    }
}
