import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Each runType value exercises a different mix of Content-Length and flushing, so a client's
 * keep-alive handling can be checked against each one.
 */
public class KeepAliveServlet extends HttpServlet {

    /**
     * Writes the page in the way chosen by the runType parameter.
     *
     * @param req              The servlet request we are processing
     * @param res              The servlet response we are creating
     */
    public void doGet(HttpServletRequest req, HttpServletResponse res)
                            throws ServletException, IOException {

        res.setContentType("text/html");
        ServletOutputStream out = res.getOutputStream();

        // Our content
        String header = "<HTML><HEAD><TITLE> Keep-Alive Servlet Output" +
                    "</TITLE></HEAD><BODY>\r\n";
        String heading = "<h1> Keep-Alive Servlet Output </h1>\r\n";
        String paragraph = "<P>This is output from Keep-Alive Servlet.\r\n";
        String footer = "</BODY></HTML>\r\n";

        // The respective lengths
        int headerLength = header.length();
        // Content-Length counts bytes while these are char counts; they match only because every
        // character here is ASCII.
        int headingLength = heading.length();
        int paragraphLength = paragraph.length();
        int footerLength = footer.length();

        // Get the query part of the request
        String runType = req.getParameter("runType");

        // A missing runType falls into the same path as "short nohead" rather than the help text.
        if (runType == null || runType.equals("short nohead")) {
            // No Content-Length header, and no flushes.

            // Send our content
            out.print(header);
            out.print(heading);
            out.print(paragraph);
            out.print(footer);

            // Close the output stream
            out.close();
        }
        else if (runType.equals("short nohead flush")) {
            // No Content-Length header, but the output is flushed
            // before the footer is sent.

            // Send our content
            out.print(header);
            out.print(heading);
            out.print(paragraph);
            // Flushing before the footer commits the response early, so the container must send
            // the body without a length it knows in advance.
            out.flush();
            out.print(footer);

            // Close the output stream
            out.close();
        }
        else if (runType.equals("long nohead")) {
            // Longer data without a Content-Length header.

            // Send our content
            out.print(header);
            out.print(heading);
            // Send paragraph a hundred times
            for (int i=0; i<100; i++)
                out.println(paragraph);
            // println adds a line separator after each paragraph, so this body is longer than the
            // "long head" body and could not reuse its Content-Length.
            out.print(footer);

            // Close the output stream
            out.close();
        }
        else if (runType.equals("short head")) {
            // Explicit Content-Length header
            res.setContentLength(headerLength + headingLength + paragraphLength +
                                    footerLength);

            // Send our content
            out.print(header);
            out.print(heading);
            out.print(paragraph);
            out.print(footer);

            // Close the output stream
            out.close();
        }
        else if (runType.equals("long head")) {
            // Explicit Content-Length header
            res.setContentLength(headerLength + headingLength + paragraphLength*100 +
                                    footerLength);

            // Send our content
            out.print(header);
            out.print(heading);
            // Send paragraph a hundred times
            for (int i=0; i<100; i++)
                out.print(paragraph);
            out.print(footer);

            // Close the output stream
            out.close();
        }
        else {
            // A documentary message
            out.println("<HTML><HEAD><TITLE> Keep-Alive Servlet Output </TITLE></HEAD><BODY>");
            out.println("<h1> Keep-Alive Servlet Output </h1>");
            out.println("<P>Bogus value set for querystring.");
            out.println("<P>Set the runType parameter to one of:.");
            // The listed values use '+' because a '+' in a query string decodes to a space, which
            // matches the equals checks above.
            out.println("short+nohead");
            out.println("short+head");
            out.println("long+nohead");
            out.println("long+head");
            out.println("</BODY></HTML>");

            // Close the output stream
            out.close();
        }
    }

    /**
     * Return information about this servlet.
     */
    public String getServletInfo() {
        return "A servlet which demonstrates keep-alive programming";
    }
}
