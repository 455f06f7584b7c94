/*
 * Defines a check that decides from the HTTP request alone whether a client may be accepted.
 */
package servercomm;

import javax.servlet.http.HttpServletRequest;

public interface RequestVerifier {
  public boolean verify(HttpServletRequest request);
}
