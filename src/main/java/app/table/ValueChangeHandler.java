package app.table;

/**
 * <table>
 *    <tr><th>Class             </th><th>ValueChangeHandler                        </th></tr>
 *    <tr><td>File              </td><td>ValueChangeHandler.java                   </td></tr>
 *    <tr><td>Goal              </td><td>Clears other selections when a selection  </td></tr>
 *    <tr><td>                  </td><td>source changes its value                  </td></tr>
 * </table>
 */
class ValueChangeHandler implements SelectionChangeListener
{
   // variables
   final SelectionRegistry owner;

   /**
    * Called from the SelectionRegistry class to couple the two.
    *
    * <ul>
    * <i>Arguments:</i>
    * <li>owner = the SelectionRegistry we are attached to</li>
    * </ul>
    *
    * @param  owner      the registry we are attached to
    */
   ValueChangeHandler(SelectionRegistry owner)
   {
      this.owner = owner;
   }
   @Override
   public void onSelectionChanged(SelectionChange event)
   {
      // Intermediate events are ignored, so only the final event of a change can clear other
      // selections.
      if (event.getValueIsAdjusting()) return;
      // some items may report a value change ahead of being adjusted, so make
      // sure and pay attention to other indicators to be sure we do not take
      // control or make the decision to clear selections for another component
      // before the source is fully completed making the change
      if (event.getSource() instanceof SelectionSource)
      {
         // The source's own adjusting flag is checked as well. Events from sources that are not a
         // SelectionSource never clear anything here.
         if (!((SelectionSource)event.getSource()).isAdjusting())
         {
            // The source is passed so that clearOthers keeps its selection while releasing every
            // other item.
            owner.clearOthers(event.getSource());
         }
      }

   }

   /**
    * Serial ID
    *
    */
   private static final long serialVersionUID = -3992051567818194061L;
}
