/*
 * Subclasses RequestDispatchServlet without adding or overriding anything, so it behaves exactly
 * like its superclass.
 */
package v;

import app.web.RequestDispatchServlet;

public class flservlet1 extends RequestDispatchServlet {

}
