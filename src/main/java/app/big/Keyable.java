package app.big;

/** Supplies the string key identifying a referenced record.
 */
public interface Keyable {
    /**
     * Must identify the record uniquely within its own kind.
     */
    String key();
}
