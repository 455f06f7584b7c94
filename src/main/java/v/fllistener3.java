/*
 * Subclasses ThumbnailContextListener without adding or overriding anything, so it behaves exactly
 * like its superclass.
 */
package v;

import app.pelviria.ThumbnailContextListener;

public class fllistener3 extends ThumbnailContextListener {

}
