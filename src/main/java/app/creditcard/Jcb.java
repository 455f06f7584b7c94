package app.creditcard;

import javax.swing.Icon;

/**
 * JCB card type implementation
 * <p>
 * JCB should accept 16 digits with first digit equal to 3,
 * or 15 digits with prefix 2131 or 1800.
 * If the prefix is valid, return success or else return the default code.
 *
 */
public class Jcb implements CardType {
    
    /**
     * Card name
     */
    public static final String NAME = "JCB";
    
    /**
     * Default code 
     */
    public static final int DEFAULT_CODE = 600;
    
    /**
     * Default code for 15 digit numbers
     */
    public static final int ALT_CODE = 601;
    
    /**
     * Card icon
     */
    private Icon icon;
    
    /* (non-Javadoc)
     * @see app.creditcard.CardType#prefixCode(java.lang.String)
     */
    @Override
    public int prefixCode(String input) {
        
        /* if 16 digits, check the prefix
         */
        if(input.length() == 16)
        {
            // For 16 digits only the first digit counts. "3..." gives 3 and is accepted, so both
            // "35..." and "30..." pass.
            int cardValue = Integer.valueOf(input.substring(0,1));
            if(cardValue == 3)
            {
                return 0;
            }
            else
            {
                return DEFAULT_CODE;
            }
        }
        
        /* if 15 digits, check the prefix else return invalid length code
         */
        else if(input.length() == 15)
        {
            // For 15 digits the first four characters are compared. "2131..." gives 2131 and
            // "1800..." gives 1800. Non-digits throw NumberFormatException.
            int cardValue = Integer.valueOf(input.substring(0,4));
            if(cardValue == 2131 || cardValue == 1800)
            {
                return 0;
            }
            else
            {
                // ALT_CODE (601) tells a bad 15-digit prefix apart from a bad 16-digit prefix,
                // which returns DEFAULT_CODE (600).
                return ALT_CODE;
            }
        }
        else
        {
            // Lengths other than 15 or 16 return 1 without parsing anything.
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
                this.icon = CardResources.loadIcon("icons/JCB.png");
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
