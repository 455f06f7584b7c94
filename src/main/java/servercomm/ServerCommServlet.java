/*
 * Routes GET and POST requests to the shared ServerComm instance, which does all of the work.
 */
package servercomm;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ServerCommServlet extends HttpServlet {
  @Override
  protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
    // Every GET gets 405 from handleGet.
    ServerComm.getInstance().handleGet(req, resp);
  }
  
  @Override
  protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
    ServerComm processor = ServerComm.getInstance();
    // Status and body are written by ServerComm, including any exception it rethrows.
    processor.handlePost(req, resp);
  }
}
