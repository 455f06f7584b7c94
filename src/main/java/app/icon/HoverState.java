package app.icon;

/**
 * A hover-state manager implements this to track state related to the highlight cues
 * being delivered. Icons use this state inspection to highlight themselves when drawn.
 *   
 *
 */
public interface HoverState {

    /**
     * Returns whether the client has taken steps to highlight graphics components
     * within it.
     */
    public boolean isHighlighted();
    
    /**
     * Returns the alpha channel value to apply to any highlighted icons.
     */
    public float getHighlightAlpha();
    
    /**
     * Inspects the current state of user interaction to see if the pointer is hovering
     * over the designated icon area.
     */
    public boolean isPointerOver(int x, int y, int iconWith, int iconHeight);
}
