package app.creditcard;

import javax.swing.Icon;

/**
 * Diners club card type implementation
 * 
 * <p>
 * Diner's club card should accept 14 digits, first prefix 30 or 36 or 38.
 * If the prefix is equal to 30 then the third digit should be between 0 to 5.
 * Else it should return the default code.
 * 
 */
public class DinersClub implements CardType {

    /**
     * Card name
     */
    public static final String NAME = "Diner's Club";
    
    /**
     * Default code 
     */
    public static final int DEFAULT_CODE = 500;
    
    /**
     * Card icon
     */
    private Icon icon;

    /* (non-Javadoc)
     * @see app.creditcard.CardType#prefixCode(java.lang.String)
     */
    @Override
    public int prefixCode(String input) {
        
        /* if 14 digits, check the prefix else return invalid length code
         */
        if(input.length() == 14){
            // Only the length has been checked, so a non-digit in the first two characters makes
            // Integer.valueOf throw NumberFormatException. For example, "30..." gives 30.
            int cardValue = Integer.valueOf(input.substring(0,2));
            if(cardValue == 30 || cardValue == 36 || cardValue == 38)
            {
                /* if its prefix is 30, accept third digit
                 * value in between 0 - 5 else return default code
                 */
                if(cardValue == 30)
                {
                    // The third digit is read only for prefix 30. "305..." gives 5 and is
                    // accepted; "306..." gives 6 and returns DEFAULT_CODE.
                    int accept = Integer.valueOf(input.substring(2,3));
                    if(accept >= 0 && accept <= 5)
                    {
                        return 0;
                    }
                    else
                    {
                        return DEFAULT_CODE;
                    }
                }
                return 0;
            }
            else
            {
                return DEFAULT_CODE;
            }
        }
        else
        {
            // 1 means the length is wrong, kept apart from 0 (accepted) and DEFAULT_CODE (500, bad
            // prefix). The prefix is never read here.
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
            // Once loaded, the icon is cached, and a value from setIcon is returned without a
            // reload. Unless tamperFlag is 0, the current field, possibly null, is returned.
            if(this.icon == null)
            {
                this.icon = CardResources.loadIcon("icons/Dinersclub.png");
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
