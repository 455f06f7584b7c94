/*
 * Defines the service logic that ServerComm runs with a decoded request document.
 */
package servercomm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import common.xml.XmlDocument;

public interface ServiceHandler {
  /**
   * Returning null sends an empty, zero-length answer. Throwing a StatusException that carries a
   * status sets that HTTP status instead.
   */
  public XmlDocument handle(HttpServletRequest req, HttpServletResponse resp, XmlDocument request) throws StatusException;
}
