/*
 * Supplies one fixed user name and password whenever the JDK asks the installed Authenticator for
 * credentials.
 */
package app.update;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

public class ProxyAuthenticator extends Authenticator 
{
  private final String username;
  private final char[] password;
  
  public ProxyAuthenticator(String u, String p)
  {
    username = u;
    // A null password stays null rather than becoming an empty array.
    if(p == null)
    {
      password = null;
    }
    else
    {
      password = p.toCharArray();
    }
  }
  
  @Override
  protected PasswordAuthentication getPasswordAuthentication()
  {
    return new PasswordAuthentication(username, password);
  }
}
