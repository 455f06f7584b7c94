package app.creditcard;

import javax.swing.Icon;

/**
 * MasterCard type implementation
 * 
 * <p>
 * Mastercard should accept 16 digits; if the prefix 
 * is between 51 to 55 or 222100 to 272099 then accept code.
 * Else return the default code.
 * 
 *
 */
public class MasterCard implements CardType {

    /**
     * Card name
     */
    public static final String NAME = "MasterCard";
    
    /**
     * Basic default code 
     */
    public static final int PRIMARY_CODE = 201;
    
    /**
     * Secondary default code 
     */
    public static final int FALLBACK_CODE = 200;
    
    /**
     * Secondary default code 
     */
    public static final int SECONDARY_CODE = 200;
    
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
        if(input.length() == 16)
        {
            int cardValue = Integer.valueOf(input.substring(0,2));
            // The two-digit test admits 22 to 27 only so that the six-digit range below can
            // decide. A prefix from 51 to 55 is accepted on two digits alone.
            if((cardValue >= 51 && cardValue <= 55) || (cardValue >= 22 && cardValue <= 27))
            {
                /* if prefix is between 222100 to 272099 accept the code 
                 * else return default code
                 */
                if ( cardValue>= 22 && cardValue <= 27) 
                {
                    // "222100..." gives 222100 and is accepted. "222099..." and "272100..." fall
                    // just outside the range and return PRIMARY_CODE (201).
                    int alternateValue = Integer.valueOf(input.substring(0,6));
                    if(alternateValue >= 222100 && alternateValue <= 272099) {
                        return 0;
                    }
                    
                    /*
                     * if prefix is not in range, return code
                     */
                    else
                    {
                        return PRIMARY_CODE;
                    }
                }
                else
                {
                /* prefix between 51 and 55 is accepted
                 */
                return 0;
                }
            }
            else
            {
                // A two-digit prefix outside both ranges, such as 40, returns 200 (equal to
                // FALLBACK_CODE). A prefix in 22 to 27 that fails the six-digit range returns 201
                // instead.
                return SECONDARY_CODE;
            }
        }
        
        /* return invalid code
         */
        else
        {
            // 1 is returned for any length but 16; the prefix is not parsed.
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
                this.icon = CardResources.loadIcon("icons/MasterCard.png");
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
