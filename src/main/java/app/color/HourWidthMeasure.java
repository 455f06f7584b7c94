package app.color;

import java.awt.Dimension;
import java.util.Calendar;
import java.util.Date;

/**
 * Measures the preferred size with a two-digit hour, so that the width does
 * not change for hours below 10.
 */
class HourWidthMeasure extends app.field.FormattedField
{
	HourWidthMeasure(DateChooser owner, String a_popUpFormat)
	{
		super( a_popUpFormat );
		
		// Get local reference
		this.owner = owner;
	}

	/** Measure with an hour of 11 if the current hour has a single digit. */
	@Override
	public Dimension getPreferredSize()
	{
		Dimension dimension = super.getPreferredSize();

		// With the flag off, the size is measured with the current value.
		if ( ! app.config.FeatureFlags.isHourTemplateSizing() )
			return dimension;
		
		Object value = getValue();

		Calendar calendar;
		// A copy is used so that setting the hour leaves the stored calendar alone.
		if ( value instanceof Calendar )
			calendar = (Calendar) ( (Calendar) value ).clone();
		else if ( value instanceof Date )
		{
			calendar = Calendar.getInstance();
			calendar.setTime( (Date)value );
		}
		else
			return dimension;

		// HOUR runs 0 to 11, so hours 0 to 9 are measured as 11.
		int hour = calendar.get( Calendar.HOUR );
		if ( hour >= 10 )
			return dimension;

		// Owner listeners that check adjusting ignore the temporary values.
		owner.adjusting = true;
		try
		{
			calendar.set( Calendar.HOUR, 11 );
			if ( value instanceof Calendar )
				setValue( calendar );
			else
				setValue( calendar.getTime() );
			try
			{
				dimension = super.getPreferredSize();
			}
			finally
			{
				// The original value is restored even if measuring throws. The flag is reset in
				// the outer finally.
				setValue( value );
			}
		}
		finally
		{
			owner.adjusting = false;
		}
		return dimension;
	}
	

	// ------------------------------------------------------------ MEMBERS

	/** Owner chooser */
	final DateChooser owner;


} // HourWidthMeasure
