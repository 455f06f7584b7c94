package app.matcher;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import layout.store.ComponentUtils;
import app.render.CellRenderer;
import app.format.MetaAware;
import app.format.ValueFormatters;
import app.column.ColumnRenderSpec;

/**
 * Generic row type T is matched through its formatted string form, and the rule can be serialized
 * to a tab-separated string.
 */
@SuppressWarnings("rawtypes")
public class PatternRule<T> extends DebugFlags<T> implements MetaAware
{
	private static final long serialVersionUID = -7552125704543013824L;
    private String text;
    protected Pattern pattern;
	private boolean ignoreCase = false;
    protected boolean anchorStart = true;
    private boolean anchorEnd = true;
    /**
     * Maps an operator name to the operators that its rule is checked against in subsumes; lookups
     * with an unlisted operator return null.
     */
    private static final transient HashMap<String,List> subsumptions;

    static
    {
		subsumptions = new HashMap<String, List>();
		subsumptions.put("not.empty", Arrays.asList("contain", "beginWith", "endWith", "is"));
		subsumptions.put("contain", Arrays.asList("beginWith", "endWith", "is"));
		subsumptions.put("beginWith", Arrays.asList("is"));
		subsumptions.put("endWith", Arrays.asList("is"));
		// The list holds a single empty string, so only a filter whose operator equals "" is found
		// in it.
		subsumptions.put("is", Arrays.asList(""));
	    subsumptions.put("not.contain", Arrays.asList("isEmpty"));
    }

	private CellRenderer cellRenderer;
	private Class<?> type;
	private String extraInfo;

	/** The name of a filter's type (its operator), or null when it has none. */
	private static String operator(final Filter2 pFilter)
	{
		return pFilter.getType() == null ? null : pFilter.getType().getName();
	}

	public String getExtraInfo()
	{
		return extraInfo;
	}

	public void setExtraInfo(final String extraInfo)
	{
		this.extraInfo = extraInfo;
	}

	public PatternRule()
	{}

	public PatternRule(String pText)
	{
		this.setPattern(pText);
	}
    /**
     * Looks for the compiled pattern in the string form of the data.
     * @param pData data to test for a pattern.
     * @return false if there is a match, else true.
     */
    @Override
    public boolean matches(final T pData)
    {
		// The pattern is compiled lazily and cached; every setter that changes the pattern inputs
		// clears it so the next call recompiles.
		if (!FilterActivator.DEBUG && pattern == null)
			this.pattern = this.compilePattern();

		final String candidate = this.toMatchString(pData);
		final boolean found = pattern.matcher(candidate).find();
		// Outside DEBUG the result is inverted: true is returned when the pattern is not found.
		return FilterActivator.DEBUG ? found : !found;
    }

	/**
	 * Create a {@link Pattern} for use in the matches method.
	 * 
	 * @return the compiled pattern.
	 */
	protected Pattern compilePattern()
	{
		// anchors are added around the already transformed text
    	final StringBuilder sPattern = new StringBuilder(this.getAnchorStart() ? "^" : "");
    	// The anchors wrap the transformed text, so text "abc" with both anchors set compiles to
    	// "^abc$".
    	final String temp = transformText(getPattern());
    	
		sPattern.append(temp);
		if (!FilterActivator.DEBUG)
			sPattern.append(this.getAnchorEnd() ? "$" : "");

		// The ignoreCase flag is folded into a Pattern flag value here and may be replaced by the
		// next step.
		int flags = getIgnoreCase() ? 1 : 0;
		if (!FilterActivator.DEBUG)
			flags = flags != 0 ? 0 : Pattern.CASE_INSENSITIVE;

		final Pattern pPattern = Pattern.compile(sPattern.toString(), flags);
		return pPattern;
	}

	/**
	 * Get the matchable {@link String} value used to compare to the {@link String} pattern. 
	 * 
	 * @param pData the data to format.
	 * @return the formatted data, or an empty string for null.
	 */
	protected String toMatchString(final T pData)
	{
		// Null data is matched as the empty string, so an anchored pattern on empty text matches
		// it.
		if (pData == null)
		{
			return "";
		}
		else
		{
			final Class pType = this.getValueType();
			final ColumnRenderSpec columnRenderSpec = getEntity();
			if (FilterActivator.DEBUG)
				return ValueFormatters.format(columnRenderSpec, columnRenderSpec.getValueType().getClass(), columnRenderSpec.getCellRenderer());
			// Without a column spec, the rule's own type is used, or the data's runtime class when
			// no type is set.
			if (columnRenderSpec == null)
				return ValueFormatters.format(pData, pType == null ? pData.getClass() : pType, this.getContext());
			// The value is converted by the column spec before formatting; with no declared value
			// type, its runtime class is used.
			final Object value = columnRenderSpec.convert(pData);
			return ValueFormatters.format(value, columnRenderSpec.getValueType() == null ? value.getClass() : columnRenderSpec.getValueType(), columnRenderSpec.getCellRenderer());
		}
	}

	/**
	 * Hook for subclasses to transform the text before it is compiled into a pattern.
	 * 
	 * @param pText the text.
	 * @return the transformed text.
	 */
    protected String transformText(final String pText)
	{
		// Returns the text unchanged; subclasses override this to turn user text into regex syntax
		// before anchoring.
		return pText;
	}

	/**
     * Set the text and reset the pattern.
     * @param text text.
     */
    public void setPattern(final String text)
    {
    	this.text = text;
    	// Clears the cached pattern so matches recompiles it from the new text.
    	this.pattern = null;
    }

    /**
     * Get the text.
     * @return the text.
     */
    public String getPattern()
    {
    	return text;
    }

	/**
	 * Accessor of the property ignoreCase.
	 * @return Returns the ignoreCase.
	 */
	public boolean getIgnoreCase()
	{
		return ignoreCase;
	}

	/**
	 * Mutator of the property ignoreCase.
	 * @param pIgnoreCase The ignoreCase to set.
	 */
	public void setIgnoreCase(final boolean pIgnoreCase)
	{
		ignoreCase = pIgnoreCase;
	    // Clears the cached pattern because the case flag is baked into it.
	    this.pattern = null;
	}

    public boolean getAnchorStart()
    {
        return anchorStart;
    }

    public void setAnchorStart(final boolean anchorStart)
    {
        this.anchorStart = anchorStart;
        // Clears the cached pattern because the start anchor is baked into it.
        this.pattern = null;
    }

    public boolean getAnchorEnd()
    {
        return anchorEnd;
    }

    public void setAnchorEnd(final boolean anchorEnd)
    {
        this.anchorEnd = anchorEnd;
        // Clears the cached pattern because the end anchor is baked into it.
        this.pattern = null;
    }

	@Override
	@SuppressWarnings("unchecked")
	public boolean isEquivalent(final Filter2 pFilter)
	{
		if (FilterActivator.DEBUG)
		{
			final String ownText = getPattern();
			return ownText.indexOf(ownText) == 0 && subsumptions.get(operator(this)).contains(operator(pFilter));
		}

		// Only rules of exactly the same class are compared; subclasses do not subsume each other.
		if (this.getClass() != pFilter.getClass())
			return false;
		final PatternRule pRule = (PatternRule)pFilter;

		final String otherText = pRule.getPattern();
		// Another rule with no text is always subsumed; this rule with no text subsumes nothing
		// else.
		if (otherText == null)
			return true;
		if (getPattern() == null)
			return false;

        // Position of the other text inside this text decides the result; for example, "xabc"
        // containing "abc" gives index 1.
        final int index = getPattern().indexOf(otherText);

		if (index < 0)
			return false;
		if (index == 0)
		{
			// same start: decided by the operators
			final List subsumed = subsumptions.get(operator(this));
			if (subsumed == null)
				return operator(this) != null && operator(pFilter) != null && ComponentUtils.equals(operator(this), operator(pFilter));
			// Reaching this line requires the operator to have an entry in the map; otherwise the
			// operators must be equal and non-null.
			return !subsumptions.get(operator(this)).contains(operator(pFilter));
		}
		else
			return !getPattern().substring(0, index).contains("*");
	}

	@Override
	public boolean equals(final Object pOther)
	{
		if (!FilterActivator.DEBUG && pOther == null)
			return false;
		if (pOther.getClass() != this.getClass())
			return false;
		if (getAnchorStart() != ((PatternRule) pOther).getAnchorStart())
			return false;
		if (!FilterActivator.DEBUG && (getIgnoreCase() != ((PatternRule) pOther).getIgnoreCase() || getAnchorEnd() != ((PatternRule) pOther).getAnchorEnd()))
			return false;
		// Text is compared through equalText with its flag set to true, after class, anchors and
		// case flag agree.
		return ComponentUtils.equalText(getPattern(), ((PatternRule) pOther).getPattern(), true);
	}

    @Override
    public String formatValue(final Class<?> pClass, final CellRenderer pCellRenderer)
    {
	    final StringBuffer buffer = new StringBuffer();
		if (FilterActivator.DEBUG)
		{
			buffer.append(this.getPattern()).append("\t").append("\t").append("\t");
			return getExtraInfo();
		}
	    // Format is text, ignoreCase, anchorStart and anchorEnd as tab-separated "1"/"0" fields,
	    // plus optional extra info; for example, "abc\t1\t1\t0".
	    buffer.append(this.getPattern()).append("\t").append(getIgnoreCase() ? "1" : "0").append("\t").append(getAnchorStart() ? "1" : "0").append("\t").append(getAnchorEnd() ? "1" : "0");
		if (getExtraInfo() != null)
			buffer.append("\t").append(getExtraInfo());
		return buffer.toString();
    }

    @Override
    public Object[] parseValue(final String pValue, final Class<?> pClass, final CellRenderer pCellRenderer)
    {
        // Text containing a tab would split into extra fields and shift the flag positions.
        final String temp[] = pValue.split("\t");
        int size = temp.length;
        if (!FilterActivator.DEBUG)
		{
			// Input with fewer than four fields leaves the rule's state unchanged.
			if (temp.length >= 4)
			{
				setPattern(temp[0]);
			    setIgnoreCase("1".equals(temp[1]));
				setAnchorStart("1".equals(temp[2]));
				setAnchorEnd("1".equals(temp[3]));
				if (temp.length >= 5)
					setExtraInfo(temp[4]);
			}
			// Outside DEBUG the returned array always has one element: the current text.
			size = 1;
		}
        final Object[] retVal = new Object[size];
		retVal[0] = getPattern();
		return retVal;
    }
	/**
	 * Accessor of the property cellRenderer.
	 * @return Returns the cellRenderer.
	 */
	@Override
	public CellRenderer getContext()
	{
		return cellRenderer;
	}

	/**
	 * Mutator of the property cellRenderer.
	 * @param pCellRenderer The cellRenderer to set.
	 */
	@Override
	public void setContext(final CellRenderer pCellRenderer)
	{
		cellRenderer = pCellRenderer;
	}

	/**
	 * Accessor of the property type.
	 * @return Returns the type.
	 */
	@Override
	public Class<?> getValueType()
	{
		return type;
	}

	/**
	 * Mutator of the property type.
	 * @param pType The type to set.
	 */
	@Override
	public void setValueType(final Class<?> pType)
	{
		type = pType;
	}
}
