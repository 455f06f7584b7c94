/*
 * Fans each session-created and session-destroyed event out to registered listeners, in the order
 * they were added. The most recently constructed instance is kept as the static instance, so
 * getInstance returns null until one exists.
 */
package app.org;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/**
 * Hub for session listeners; forwards session events to every registered listener.
 */
public class SessionListenerHub implements HttpSessionListener {
    private static SessionListenerHub _instance;
    private List<HttpSessionListener> _listeners;
    protected SessionListenerHub() {
        _instance = this;
        _listeners = new ArrayList<>();
    }
    public static SessionListenerHub getInstance() {
        return _instance;
    }
    @Override
    public void sessionCreated(HttpSessionEvent httpSessionEvent) {
        // A listener must not add or remove listeners from inside a callback, because changing the
        // ArrayList during this loop throws ConcurrentModificationException.
        for (HttpSessionListener listener : _listeners)
            listener.sessionCreated(httpSessionEvent);
    }
    @Override
    public void sessionDestroyed(HttpSessionEvent httpSessionEvent) {
        for (HttpSessionListener listener : _listeners) {
            listener.sessionDestroyed(httpSessionEvent);
        }
    }
    public void addListener(HttpSessionListener httpSessionListener){
        _listeners.add(httpSessionListener);
    }
    public void removeListener(HttpSessionListener httpSessionListener){
        _listeners.remove(httpSessionListener);
    }
}
