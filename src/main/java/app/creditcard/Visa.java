package app.creditcard;

import javax.swing.Icon;

/**
 * Visa type implementation
 * <p>
 * Visa should accept 13 or 16 digits, first digit should be equal to 4.
 * If the prefix is valid, return success or else return the default code.
 *
 */
public class Visa implements CardType {
    
    /**
     * Card name
     */
    public static final String NAME = "VISA";
    
    /**
     * Default code 
     */
    public static final int DEFAULT_CODE = 100;
    
    /**
     * Card icon
     */
    private Icon icon;

    /* (non-Javadoc)
     * @see app.creditcard.CardType#prefixCode(java.lang.String)
     */
    @Override
    public int prefixCode(String input) {
        
        /* if 13 or 16 digits, check the prefix else return invalid length code
         */
        if(input.length() == 13 || input.length() == 16){
            // Both accepted lengths use the same single-digit test. For example, "4..." gives 4. A
            // non-digit first character throws NumberFormatException.
            int cardValue = Integer.valueOf(input.substring(0,1));
            if(cardValue == 4)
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
            // 1 is returned for lengths 14, 15 and any other length except 13 or 16; the prefix is
            // not read.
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
        if(CardResources.tamperFlag  == 0)
        {
            if(this.icon == null)
            {
                this.icon = CardResources.loadIcon("icons/VISA.png");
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
