/*
 * Subclasses HealthServlet and overrides service only to call the superclass version, so every
 * request is handled exactly as HealthServlet handles it.
 */
package v;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.web.HealthServlet;

public class flservlet3 extends HealthServlet {
    
    @Override
    protected void service(HttpServletRequest req,        HttpServletResponse res)
        throws ServletException, IOException
    {
        super.service(req, res);
    }
}
