/*
 * Subclasses ContentServlet without adding or overriding anything, so it behaves exactly like its
 * superclass.
 */
package v;

import app.content.ContentServlet;

public class flservlet2 extends ContentServlet {

}
