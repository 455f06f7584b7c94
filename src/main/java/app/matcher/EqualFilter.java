/*
 * Describes the "equal" filter kind for one value type: create wraps its first argument in an
 * EqualMatcher, and getLocalizedName looks up a display name under bundleKey with getName() passed
 * as the third argument.
 */
package app.matcher;

import java.util.Locale;

class EqualFilter implements FilterType
{
   final Class valueType;

   final String bundleKey;
   final FilterFactory registry;


   EqualFilter(FilterFactory registry, Class valueType, String bundleKey) {
      this.registry = registry;
      this.valueType = valueType;
      this.bundleKey = bundleKey;
   }


   @Override
   public Filter2 create(Object...args) {
      // Only args[0] is used. It is passed through as the value to compare against.
      return new EqualMatcher<>(args[0]);
   }

    @Override
    public Class[] getValueTypes() {
      // A new one-element array is built on each call, so changing it does not change valueType.
      return new Class[] {valueType};
    }

   @Override
   public String getName() {
      return "equal";
   }

    @Override
    public String getLocalizedName(Locale locale) {
      return DebugFlags.lookupMessage(locale, bundleKey, getName());
    }
}
