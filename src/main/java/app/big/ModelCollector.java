/*
 * Describes a collector that groups model addresses by id and hands each id with its addresses to
 * a ValuesHandler.
 */
package app.big;

public interface ModelCollector {

    void addAddress(String id, String modelAddress);

    void forEachEntry(ValuesHandler h);

}
