/*
 * Groups model addresses by relationship id and passes each id with its addresses to a
 * ValuesConsumer.
 */
package app.big;

public interface RelationshipCollector {

    void addAddress(String id, String modelAddress);

    void forEachEntry(ValuesConsumer consumer);
}
