/*
 * Receives one id and the array of values gathered for it, in the form that
 * ModelCollector.forEachEntry supplies.
 */
package app.big;

public interface ValuesHandler {

    void handle(String id, String[] col);

}
