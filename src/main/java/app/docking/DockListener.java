package app.docking;

/**
 * Listener that processes docking/undocking events for a
 * <code>DockableComponent</code>.
 */
public interface DockListener
{
   /**
    * Called when the component starts to dock.
    */
   void onFrameDocking( DockableComponent dockableComponent );
   
   /**
    * Called when undocking finishes before the component was reported
    * as docked.
    */
   void onFrameUndocking( DockableComponent dockableComponent );

   /**
    * Called when the component has fully docked.
    */
   void onFrameDocked( DockableComponent dockableComponent );

   /**
    * Called when the component has fully undocked.
    */
   void onFrameUndocked( DockableComponent dockableComponent );
}
