/*
 * Subclasses UpdateServerContextListener without adding or overriding anything, so it behaves
 * exactly like its superclass.
 */
package v;

import app.update.UpdateServerContextListener;

public class fllistener2 extends UpdateServerContextListener {

}
