/*
 * Change callback that prints a timestamp with the old and new float values, then stores the new
 * value in the owner's currentValue field.
 */
package app.binding;

import java.text.SimpleDateFormat;
import java.util.Date;

import s.dh.ai;

final class ConsoleChangeListener implements ai<Float> {
    final CurrentValueDemo owner;

    ConsoleChangeListener(CurrentValueDemo owner) {
        this.owner = owner;
    }

    @Override
    public void a(Object bean, String propertyName, Float newValue) {
        // Seconds within the minute and milliseconds, such as "07.245".
        SimpleDateFormat sdf = new SimpleDateFormat("ss.SSS");
        float oldValue = this.owner.currentValue;
        System.out.println(sdf.format(new Date()) + " : " + oldValue + " -> " + newValue);
        this.owner.currentValue = newValue;
    }
}
