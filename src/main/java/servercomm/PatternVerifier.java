/*
 * Provides a base verifier that compiles a regular expression once and accepts a request only when
 * the string chosen by the subclass matches it entirely.
 */
package servercomm;

import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

public abstract class PatternVerifier implements RequestVerifier {
  private final Pattern pattern;
  public PatternVerifier(String patternString) {
    pattern = Pattern.compile(patternString);
  }
  
  public boolean verify(HttpServletRequest request) {
    return pattern.matcher(extractAddress(request)).matches();
  }
  
  protected abstract String extractAddress(HttpServletRequest request);
}
