/*
 * Calls setValue(float) through java.beans reflection, using a PropertyDescriptor with no read
 * method and setValue as its write method.
 */
package app.binding;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

public class ReflectiveSetterDemo {
    public void setValue(float value) {
        System.out.println("Cool " + value);
    }

    public static void main(String[] args) throws Exception {
        ReflectiveSetterDemo demo = new ReflectiveSetterDemo();
        Class<? extends ReflectiveSetterDemo> clazz = demo.getClass();
        PropertyDescriptor pd = new PropertyDescriptor("value", clazz, null, "setValue");
        Method writeMethod = pd.getWriteMethod();
        // Method.invoke unboxes the Float argument to the primitive float parameter.
        writeMethod.invoke(demo, new Float(2.0));

        // Prints false because the primitive float class is not assignable to Float.
        System.out.println(Float.class.isAssignableFrom(float.class));
    }
}
