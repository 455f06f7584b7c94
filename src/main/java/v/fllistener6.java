/*
 * Subclasses SessionListenerHub without adding or overriding anything, so it behaves exactly like
 * its superclass.
 */
package v;

import app.org.SessionListenerHub;

public class fllistener6 extends SessionListenerHub {

}
