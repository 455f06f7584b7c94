package app.table;

import java.util.regex.Pattern;

import app.matcher.RegexFilter;
import app.format.ValueFormatters;

/**
 * Regex filter that matches combo items against the text the owning support shows for them.
 */
class SearchPattern extends RegexFilter {

    private static final long serialVersionUID = -5917829596087382136L;
    final ComboBoxShrinkSearchableSupport owner;

    SearchPattern(ComboBoxShrinkSearchableSupport owner, String pattern)
    {
        super(pattern);
        this.owner = owner;
    }

    protected @Override String toMatchString(Object item)
    {
        final Object r = null == getEntity() ?
            item : getEntity().convert(item);
        // The text comes from the owner's formatting first. It falls back to the base toMatchString
        // of the raw item, then to ValueFormatters of the rendered item.
        String text = owner.formatValue(r);
        if (text == null)
            text = super.toMatchString(item);
        return text != null ? text : ValueFormatters.format (r, null);
    }

    protected @Override Pattern compilePattern() {
        // Only "^" is added. The search text itself is taken as regex syntax, without escaping.
        String regex = getAnchorStart()?("^" + getPattern()):getPattern();
        return Pattern.compile(regex,
            getIgnoreCase() ? 0 : Pattern.CASE_INSENSITIVE);
    }
}
