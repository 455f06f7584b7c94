/*
 * An empty marker interface that declares no methods.
 */
package app.servercomm;

public interface ServiceMarker {

}
