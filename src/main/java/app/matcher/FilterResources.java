/*
 * Holds the filter message bundle, loaded once at class initialization, and looks up the same base
 * name again for any requested locale.
 */
package app.matcher;

import java.util.Locale;
import java.util.ResourceBundle;

public class FilterResources
{
   static final ResourceBundle bundle;

   static {
      String bundleName = "com.jidesoft.filter.filter";
      bundle = ResourceBundle.getBundle(bundleName);
   }


   public static ResourceBundle getBundle(Locale locale) {
      String bundleName = "com.jidesoft.filter.filter";
      return ResourceBundle.getBundle(bundleName, locale);
   }
}
