package layout.store;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;
import javax.swing.event.EventListenerList;

/**
 * <code>RepeatTimer</code> manages an action
 * repetition.
 *
 * To operate, just create a <code>RepeatTimer</code> on the
 * desired source <code>Component</code> with the desired
 * parameters and <code>start</code> it.
 * The <code>RepeatTimer</code> notifies the
 * listeners added through <code>addTickListener()</code>.
 * A <code>RepeatTimer</code> can be started again after
 * it stopped.
 *
 * @see layout.store.TickListener
 * @see java.awt.event.ActionListener
 */
public class RepeatTimer implements ActionListener {

/**
 * count holds the ticks since the last start or stop; a timer is present only while running.
 */
private final Component component;
private Timer timer;
private final int repeatLimit;
private int count;
protected int delay;
protected int initialDelay;
private EventListenerList listeners = new EventListenerList();

/**
 * Constructs a <code>RepeatTimer</code> with
 * default parameters:
 * <br> <code>delay</code> = 10 milliseconds
 * <br> <code>initialDelay</code> = 50 milliseconds
 * <br> <code>repeatLimit</code> = 10
 *
 * @param		component the component to repeat on
 */
public RepeatTimer(Component component) {
	this(component,
         50,		// initialDelay
         10,        // delay
         10);   	// repeatLimit
}


/**
 * Constructs a <code>RepeatTimer</code> with
 * specific parameters.
 *
 * @param component     the component to repeat on
 * @param initialDelay  the initial delay
 * @param delay         the delay
 * @param repeatLimit   the repeat limit, -1 for no limit
 */
public RepeatTimer(Component component,
                   int initialDelay,
                   int delay,
                   int repeatLimit) {
	this.component = component;
	this.repeatLimit = repeatLimit;
	this.delay = delay;
	this.initialDelay = initialDelay;
}

/**
 * Creates a timer for the action to repeat.
 *
 * @param initialDelay
 * @param delay
 * @return the timer just created
 */
protected Timer createTimer(int initialDelay,
                            int delay) {
	// The initial delay is set here, so overrides of newTimer need not set it.
	Timer timer = newTimer(delay,
                           this);
	timer.setInitialDelay(initialDelay);
	return timer;
}

/**
 * Creates the actual timer.
 * Override this to set up special
 * repeat strategies.
 */
protected Timer newTimer(int delay,
                         ActionListener listener) {
	return new Timer(delay,
                     listener);
}

/**
 * Adds a <code>TickListener</code>.
 *
 * @param l listener
 * @see javax.swing.event.EventListenerList
 */
public void addTickListener(TickListener l) {
    listeners.add(TickListener.class,
                  l);
}

/**
 * Removes a <code>TickListener</code>.
 * 
 * @param l listener
 * @see javax.swing.event.EventListenerList
 */
public void removeTickListener(TickListener l) {
    listeners.remove(TickListener.class,
                     l);
}

/**
 * Gets the <code>TickListener</code>s.
 *
 * @return the added <code>TickListener</code>s.
 * @see javax.swing.event.EventListenerList
 */
public TickListener[] getTickListeners() {
    return listeners.getListeners(TickListener.class);
}

/**
 * The tick.
 * Notifies the listeners and
 * manages the repeat loop.
 *
 * @param event
 */
@Override
public void actionPerformed(ActionEvent event) {
	// A null component makes ticks do nothing, so the timer never reaches its limit.
	if (component != null) {
        if (listeners != null) {
            TickListener[] listenerList = getTickListeners();
            for (int i = 0;
                 i < listenerList.length;
                 i++) {
                // Listeners see the count before it is incremented, so the first tick reports 0.
                listenerList[i].onTick(component,
                                     repeatLimit,
                                     count);
            }
        }
		count++;
		// With repeatLimit 10, ticks report counts 0 to 10, eleven in all, then the timer stops
		// and limitReached follows. -1 never stops.
		if (repeatLimit != -1 && count > repeatLimit) {
            stop();
            if (listeners != null) {
                TickListener[] listenerList = getTickListeners();
                for (int i = 0;
                     i < listenerList.length;
                     i++) {
                    listenerList[i].onStop(component);
                }
            }
        }
	}
}

/**
 * Starts the action repeat loop.
 */
public void start() {		
    if (listeners != null) {
        TickListener[] listenerList = getTickListeners();
        for (int i = 0;
             i < listenerList.length;
             i++) {
            // Listeners hear started before the timer runs.
            listenerList[i].onStart(component);
        }
    }
	startTimer();
	// start always resets the count; to resume a paused loop with its count, go through
	// startTimer.
	count = 0;
}

/**
 * Stops the loop (no more repeat).
 * Resets the count.		
 */
public void stop() {	
	stopTimer();
	count = 0;
}

/**
 * Starts the timer (for repetitions)
 */
void startTimer() {
	// A stopped timer is discarded, so the next start picks up the current delay and initialDelay.
	if (timer == null) {
		timer = createTimer(initialDelay,
                            delay);
	}
	timer.start();
}

/**
 * Stops the timer (no repetition)
 */
void stopTimer() {
	if (timer != null) {
		timer.stop();
		timer = null;
	}
}
/**
 * Pauses the actual <code>RepeatTimer</code>
 * without resetting the count.
 * It then may be started again.
 *
 * @see #start()
 */
public void pause() {
	stopTimer();
}

/**
 * Checks running status.
 *
 * @return
 * 		<code>true</code> if IS running.
 * @see #start()
 * @see #pause()
 */	
public boolean isRunning() {
	// Paused and stopped both read as not running.
	return timer != null;
}

/**
 * Sets the repetition delay.
 *
 * @param delay the number of millisecs between repetitions
 */
public void setDelay(int delay) {
	this.delay = delay;
	// A running timer takes the new delay at once; otherwise it applies at the next creation.
	if (timer != null) {
		timer.setDelay(this.delay);
	}
}

/**
 * Cleans all internal mechanisms and stops running
 */
public void dispose() {
	stop();
	if (timer != null) {
		timer.removeActionListener(this);
		timer = null;
	}
}
}
