/*
 * Filter type registered as "contain" that turns its first argument into a case-sensitive
 * RegexFilter with start and end anchoring turned off, and resolves its display name through the
 * shared message lookup with its bundle key.
 */
package app.matcher;

import java.util.Locale;

class ContainFilter implements FilterType
{
   final Class valueType;

   final String bundleKey;

   final FilterFactory registry;


   ContainFilter(FilterFactory registry, Class valueType, String bundleKey) {
      this.registry = registry;
      this.valueType = valueType;
      this.bundleKey = bundleKey;
   }


   @Override
   public Filter2 create(Object...args) {
      // args[0] must be a String, so a missing or non-String argument throws before any filter is
      // built.
      RegexFilter rule = new RegexFilter<>((String)args[0]);
      rule.setIgnoreCase(false);
      rule.setAnchorStart(false);
      rule.setAnchorEnd(false);
      return rule;
   }


   @Override
   public Class[] getValueTypes() {
      return new Class[] {valueType};
   }


   @Override
   public String getName() {
      return "contain";
   }

   @Override
   public String getLocalizedName(Locale locale) {
      return DebugFlags.lookupMessage(locale, bundleKey, getName());
   }
}
