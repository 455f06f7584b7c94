package app.creditcard;

import javax.swing.Icon;

/**
 * Discover card type implementation
 * 
 * <p>
 * It should accept 16 digits. First should be 6011. 
 * If not, it should return the default code.
 * 
 */
public class Discover implements CardType {

	/**
	 * Card name
	 */
	public static final String NAME = "Discover";
	
	/**
     * Default code 
     */
    public static final int DEFAULT_CODE = 400;
	
	/**
	 * Card icon
	 */
	private Icon icon;

	/* (non-Javadoc)
	 * @see app.creditcard.CardType#prefixCode(java.lang.String)
	 */
	@Override
	public int prefixCode(String input) {
		
	    /* if 16 digits, check the prefix else return invalid length code
	     */
		if(input.length() == 16){
		    // The first four characters are parsed as one int. For example, "6011..." gives 6011.
		    // Non-digits throw NumberFormatException.
		    int cardValue = Integer.valueOf(input.substring(0,4));
		    if(cardValue == 6011)
		    {
		        return 0;
		    }
		    else
		    {
		        return DEFAULT_CODE;
		    }
		}
		else
		{
			// Any length other than 16 returns 1 before the prefix is parsed, so a non-numeric
			// string of the wrong length does not throw.
			return 1;
		}
	}
	
	/* (non-Javadoc)
	 * @see app.creditcard.CardType#getName()
	 */
	@Override
	public String getName() {
		return NAME;
	}
	
	/* (non-Javadoc)
	 * @see app.creditcard.CardType#getIcon()
	 */
	@Override
	public Icon getIcon() {
		
		/* initialise icon if null and return icon
		 */
	    if(CardResources.tamperFlag == 0)
        {
            if(this.icon == null)
            {
                this.icon = CardResources.loadIcon("icons/Discover.png");
            }
        }
		return this.icon;
	}
	
	/**
	 * Sets the card icon.
	 */
	public void setIcon(Icon icon){
		
		/* set icon which is passed
		 */
		this.icon = icon;
	}

}
