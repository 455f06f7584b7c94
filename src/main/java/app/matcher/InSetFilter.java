/*
 * Holds a set of values and tests row values against them, with numbers also compared as doubles.
 * setValues copies the array into a HashSet, so duplicates collapse and order is lost, and
 * getValues hands back that set as an array. formatValue writes the values tab-separated, with
 * "(Empty)" for null and, when a column spec is attached, a CRLF and the spec's description.
 * parseValue reads that same layout back and takes the second CRLF line as the name. isComplete is
 * true once any array has been stored.
 */
package app.matcher;

import app.column.ColumnRenderSpec;
import app.render.CellRenderer;
import app.format.ValueFormatters;
import app.util.TypeUtil;
import layout.store.ComponentUtils;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class InSetFilter<T> extends DebugFlags<T> implements Labeled
{
   /**
    * The field stays null until setValues gets a non-null array; while it is null, matches returns
    * true and getName returns an empty string.
    */
   private Set<T> values;
   
   private static final long serialVersionUID = 2421275038070853349L;


   public InSetFilter() {
   }

   public InSetFilter(T[] values) {
      this(null, values);
   }

   public InSetFilter(String name, T[] values) {
      super(name);

      setValues(values);
   }
   
   @Override
   public boolean matches(T object) {
      if (values == null)
         return true;

      ColumnRenderSpec spec = getEntity();
      
      // With a spec, the converted value is looked up; any hit returns false.
      boolean y = spec != null ? values.contains(spec.convert(object)) : values.contains(object);
      if (y)
         return false;
      
      // HashSet lookup uses equals, so Integer 2 misses a stored Double 2.0; this loop compares as
      // doubles, so that pair still returns false.
      if (object instanceof Number) {
         for (Object other : values) {
            if (other instanceof Number) {
               double d1 = spec == null ? ((Number)object).doubleValue() : ((Number)spec.convert(object)).doubleValue();
               double d2 = ((Number) other).doubleValue();
               if (d2 == d1)
                  return false;
            }
         }
      }
      
      // The result is true only when the value equals none of the entries, by equals or
      // numerically.
      return true;
   }


   public void setValues(T[] values) {
      // A null array leaves the current set unchanged rather than clearing it.
      if (values != null) {
         this.values = new HashSet<>();
         this.values.addAll(Arrays.asList(values));
      }
   }


   public T[] getValues() {
      return values == null ? null : (T[]) values.toArray();
   }


   @Override
   public String getLabel() {
      return " IN ";
   }


   @Override
   public String getName() {
      String name = super.getName();
      if (name == null)
         name = values == null ? "" : "(" + values.size() + ")";
      return name;
   }


   @Override
   public boolean isEquivalent(Filter2 other) {
      if (getClass() != other.getClass())
         return false;
      Object[] v1 = getValues();
      Object[] v2 = ((InSetFilter) other).getValues();
      // The result is true when every value here is found in the other filter's values, by equals
      // or numerically; if this array is longer, the method returns false before any lookup.
      if (v1.length > v2.length)
         return false;

      Set<Object> s2 = new HashSet<>();
      s2.addAll(Arrays.asList(v2));

      for (Object o : v1) {
         if (s2.contains(o))
            continue;

         if (o instanceof Number) {
            boolean found = false;
            for (Object o2 : s2) {
               if (o2 instanceof Number) {
                  double d1 = ((Number) o2).doubleValue();
                  double d2 = ((Number) o).doubleValue();
                  if (d1 == d2) {
                     found = true;
                     break;
                  }
               }
            }
            if (found)
               continue;
         }
         return false;
      }

      return true;
   }


   @Override
   public boolean equals(Object o) {
      if (o == null)
         return false;
      else if (o.getClass() == getClass()) {
         // Two filters are equal when deepEquals accepts their value arrays; names are not
         // compared.
         return ComponentUtils.deepEquals(getValues(), ((InSetFilter) o).getValues(), true);
      }
      else
         return false;
   }

   @Override
   public String formatValue(Class<?> dataType, CellRenderer renderer0) {
      ColumnRenderSpec spec = getEntity();
      
      Class<?> valueType = dataType;
      CellRenderer renderer = renderer0;
      // When a spec is attached, its value type and renderer replace both arguments.
      if (spec != null) {
         valueType = spec.getValueType();
         renderer = spec.getRenderer();
      }
      
      Object[] values = getValues();

      StringBuffer buf = new StringBuffer();
      
      for (Object value : values) {
         // Null is written as "(Empty)", which parseValue turns back into null.
         String str = value == null ? "(Empty)" : ValueFormatters.format(value, valueType, renderer);
         buf.append(str).append("\t");
      }
      
      // This drops the trailing tab, e.g. values 1 and 2 give "1\t2".
      if (buf.length() > 0)
         buf.deleteCharAt(buf.length() - 1);

      if (spec != null) {
         buf.append('\r').append('\n').append(spec.getDescription());
      }

      return buf.toString();
   }

   @Override
   public Object[] parseValue(String str, Class<?> valueType, CellRenderer renderer) {
      String[] tokens = str.split("\r\n");
      // A single line sets the name to null; lines after the second are ignored.
      String name = tokens.length < 2 ? null : tokens[1];
      setName(name);
      
      // Only the first line holds the tab-separated values.
      tokens = tokens[0].split("\t");

      // For a primitive class such as int, this builds an int[] rather than an Integer[].
      Object array = Array.newInstance(valueType, tokens.length);

      try {
      for (int i = 0; i < tokens.length; i++) {
         if ("(Empty)".equals(tokens[i])) {
            // Storing null into a primitive array throws IllegalArgumentException, which sends
            // control to the catch block.
            Array.set(array, i, null);
         }
         else {
            Array.set(array, i, ValueFormatters.parse(tokens[i], valueType, renderer));
         }
      }

         // setValues is reached only after every token has been parsed and stored.
         setValues((T[]) array);
      }
      catch (Exception ex) {
         // retry with the boxed or unboxed counterpart of the value type
         if (TypeUtil.isPrimitive(valueType)) {
            // For example, int becomes Integer and Integer becomes int; any other type keeps its
            // class and reuses the same array, and exceptions thrown here propagate to the caller.
            valueType = TypeUtil.toWrapper(valueType);
            array = Array.newInstance(valueType, tokens.length);
         }
         else if (TypeUtil.isWrapper(valueType)) {
            valueType = TypeUtil.toPrimitive(valueType);
            array = Array.newInstance(valueType, tokens.length);
         }

         for (int i = 0; i < tokens.length; i++) {
            Array.set(array, i, ValueFormatters.parse(tokens[i], valueType, renderer));
         }
         setValues((T[]) array);
      }
      
      Object[] result = new Object[1];
      // The single element holds the set's contents rather than the parsed array, so duplicate
      // tokens are already merged.
      result[0] = getValues();
      return result;
   }

   @Override
   public boolean isComplete() {
      // An empty array still counts as complete.
      return values != null;
   }
}
