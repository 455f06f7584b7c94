package app.web;

import app.dispatch.RequestHandler;

/**
 * Base of the floating-licence key server's handlers (app.handler): RequestDispatchServlet makes a
 * new one for each request and calls its handle.
 */
public abstract class BaseCellModel implements RequestHandler {
}
