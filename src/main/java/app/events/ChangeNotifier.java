/*
 * An Observable that wraps each published type and payload in a DataChangeEvent and sends it to
 * every registered observer.
 */
package app.events;

import java.util.Observable;

/**
 * Allow multiple subscribers
 */
public class ChangeNotifier<T> extends Observable {

    public ChangeNotifier() {}

    public void publish(String type, T data) {
        setChanged();
        notifyObservers(new DataChangeEvent<T>(type, data));
    }
}
