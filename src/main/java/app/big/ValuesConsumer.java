/*
 * Receives one id together with the array of values collected for it, as
 * RelationshipIndex.forEachEntry passes them.
 */
package app.big;

public interface ValuesConsumer {

    void handle(String id, String[] col);
}
