/*
 * Checks a request's remote IP against one address. The address is turned into a regular
 * expression with literal dots and handed to PatternVerifier, which does the full-string match.
 * Failed checks are logged with the rejected address.
 */
package servercomm;

import javax.servlet.http.HttpServletRequest;

import v.AppLog.ErrorLogger;

public class IpVerifier extends PatternVerifier {
  private final String address;
  public IpVerifier(String address) {
    super(escapeDots(address));
    this.address = address;
  }
  
  @Override
  protected String extractAddress(HttpServletRequest request) {
    return request.getRemoteAddr();
  }

  @Override
  public boolean verify(HttpServletRequest request) {
    boolean result;
    if (!(result = super.verify(request))) 
      ErrorLogger.warn("IPVerifier failed: " + extractAddress(request));
    return result;
  }
  
  /**
   * The replacement "\\\\." produces a backslash before each dot, so every '.' matches only a dot.
   */
  protected static String escapeDots(String address) {
    return address.replaceAll("\\.", "\\\\.");
  }
  
  @Override
  public String toString() {
    return super.toString() + " : " + address;
  }
  
}
