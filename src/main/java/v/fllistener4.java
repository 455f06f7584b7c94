/*
 * Subclasses AppLifecycleListener without adding or overriding anything, so it behaves exactly
 * like its superclass.
 */
package v;

import app.teamwork.AppLifecycleListener;

public class fllistener4 extends AppLifecycleListener {

}
