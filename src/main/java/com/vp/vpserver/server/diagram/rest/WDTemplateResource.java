/*
 * Resolves template locations: the diagrams/templates directory under the web app's real WEB-INF
 * path, with each template file named by its numeric id, so id 7 gives diagrams/templates/7.
 */
package com.vp.vpserver.server.diagram.rest;

import java.io.File;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Path;

@Path("/templates")
public class WDTemplateResource extends WDResource {
  static File getTemplateDirectory(HttpServletRequest servletRequest) {
      ServletContext sc = servletRequest.getSession().getServletContext();
      String path = sc.getRealPath("/WEB-INF");
      return new File(path, "diagrams/templates/");
  }
  
  static File getTemplateFile(HttpServletRequest servletRequest, int id) {
      return new File(getTemplateDirectory(servletRequest), String.valueOf(id));
  }
}
