/*
 * Replies with "true" and a line separator without reading the request or touching any session.
 */
package app.handler2;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.web.RequestContext;
import v.AppLog.ErrorLogger;

public class CommitProjectWithoutVppHandler extends StreamResponseHandler{

	@Override
	public void handle(RequestContext requestContext, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse){
		ErrorLogger.debug("==========  CommitProjectAfterUpdateProjectWithoutVpp20080229Handler  ==================");
		try{
			httpServletResponse.setContentType("text/html");
			PrintWriter sw = httpServletResponse.getWriter();
			// println(boolean) prints the word "true"; an IOException from getWriter is only
			// logged and leaves no body.
			sw.println(true);
		}catch( IOException e ){ErrorLogger.log(e);}
	}
}
