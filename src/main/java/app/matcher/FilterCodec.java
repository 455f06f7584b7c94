/*
 * Converts filters to and from one line of fields joined by double tabs, with ";" standing for an
 * empty field. serializeFilter writes group text, negation flag, filter class name, formatted
 * values and an optional description. parseFilter reverses this by instantiating the class
 * reflectively, letting it parse its own values, and then applying group, negation and name.
 */
package app.matcher;

import app.render.CellRenderer;
import app.reflect.ReflectUtil;

public class FilterCodec
{
   // Fields are separated by two tabs: group name, negation, filter class, values and an optional filter name.
   public static Filter2 parseFilter(String s, Class<?> valueType, CellRenderer renderer) {
      String[] parts = s.split("\t\t");
      Filter2 filter = null;
      
      // Reading parts[2] inside the try means a line with fewer than three fields returns null
      // through the catch, and the length check rejects lines without a values field.
      try {
         filter = (Filter2)ReflectUtil.newInstance(parts[2], new Class[0], new Object[0]);
         if (filter == null || parts.length < 4)
            return null;
      } catch (Exception e) {
         return null;
      }

      String groupName = null;
      if (parts[0].length() > 0) {
         if (!";".equals(parts[0])) {
            filter.setText(parts[0]);
            groupName = parts[0];
         }
      }

      // A ";" placeholder means the values field was empty when written, so it is turned back into
      // an empty string before parsing.
      if (";".equals(parts[3]))
         parts[3] = "";

      Object[] values = null;
      
      try {
         values = filter.parseValue(parts[3], valueType, renderer);

      } catch (Exception e) {
         return null;
      }
      
      // With a group name the registry builds a replacement filter from the parsed values; a
      // NotMatcher result takes the parsed filter as its operand, otherwise only the name is
      // copied across.
      if (groupName != null) {
         FilterFactory registry = FilterFactory.getInstance();
         Filter2 worker = registry.createMessage(groupName, valueType, values);
         if (worker instanceof NotMatcher) {
            ((NotMatcher)worker).setOperand(filter);
         }
         else if (worker instanceof Described && filter instanceof Described) {
            ((Described)worker).setName( ((Described)filter).getName());
         }
         
         filter = worker;
      }

      String neg = "not";
      
      // The check keeps an already negated group result from being wrapped twice.
      if (neg.equals(parts[1])) {
         if (!(filter instanceof NotMatcher))
            filter = new NotMatcher(filter);
      }
      
      if (parts.length >= 5)
         ((Described) filter).setName(parts[4]);
      
      return filter;
   }
   
   public static String serializeFilter(Filter2 filter, Class<?> valueType, CellRenderer renderer) {
      StringBuffer buf = new StringBuffer();
      
      if (filter.getText() != null) {
         buf.append(filter.getText());
      }
      else if (((Described) filter).getEntity() != null)
         buf.append(((Described) filter).getEntity().getName());
      else
         buf.append(";");
   
      buf.append( '\t' ).append( '\t' );
      
      String description = ((Described) filter).getName();
      
      // The description comes from the outer filter, but class name and values come from a
      // NotMatcher's operand, which is how parseFilter rebuilds negation from the second field.
      Filter2 underlying = filter;
      if (underlying instanceof NotMatcher) {
         buf.append("not").append( '\t' ).append( '\t' );
         underlying = ((NotMatcher)filter).getOperand();
      }
      else
         buf.append(";").append( '\t' ).append( '\t' );
   
      buf.append(underlying.getClass().getName()).append( '\t' ).append( '\t' );
      
      String values = underlying.formatValue(valueType, renderer);
      
      if (values.length() <= 0)
         values = ";";
      
      buf.append(values);
      
      if (description == null || description.length() <= 0)
         return buf.toString();
   
      buf.append( '\t' ).append( '\t' ).append(description);
      
      return buf.toString();
   }
}
