/*
 * A checked exception that holds only a message and no cause.
 */
package app.config;

public class ConfigurationException extends java.lang.Exception{

  public ConfigurationException(String message){
    super(message);
  }
}
