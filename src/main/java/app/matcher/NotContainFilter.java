/*
 * Filter type named "not.contain" that builds the same case-sensitive, unanchored RegexFilter from
 * its first argument as the contain type and returns it wrapped in a NotMatcher, with its display
 * name resolved from its bundle key.
 */
package app.matcher;

import java.util.Locale;

class NotContainFilter implements FilterType
{
   final Class valueType;

   final String bundleKey;

   final FilterFactory registry;


   NotContainFilter(FilterFactory registry, Class valueType, String bundleKey) {
      this.registry = registry;
      this.valueType = valueType;
      this.bundleKey = bundleKey;
   }


   @Override
   public Filter2 create(Object...args) {
      RegexFilter rule = new RegexFilter<>((String)args[0]);
      rule.setIgnoreCase(false);
      rule.setAnchorStart(false);
      rule.setAnchorEnd(false);
      // Negation comes only from this wrapper, so serializeFilter writes "not" in the negation
      // field for the result.
      return new NotMatcher(rule);
   }


   @Override
   public Class[] getValueTypes() {
      return new Class[] {valueType};
   }


   @Override
   public String getName() {
      return "not.contain";
   }

   @Override
   public String getLocalizedName(Locale locale) {
      return DebugFlags.lookupMessage(locale, bundleKey, getName());
   }
}
