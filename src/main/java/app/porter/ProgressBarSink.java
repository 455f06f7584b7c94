/*
 * Forwards progress range, value and message updates to a Swing progress bar and a text area,
 * applying each change on the event dispatch thread. The last value set is also kept in a volatile
 * field, so a worker thread can read it back through getProgress without touching Swing.
 */
package app.porter;

import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

class ProgressBarSink implements ProgressSink{

    private final JProgressBar    progressBar ;
    private final JTextArea       logArea ;
    /**
     * Written before the Swing update is queued, so getProgress returns the new value even while
     * the bar still shows an older one.
     */
    private volatile int          progress ;

    public ProgressBarSink(JProgressBar progressBar, JTextArea logArea){
        this.progressBar = progressBar ;
        this.logArea     = logArea ;
        this.progress    = progressBar.getValue() ;
    }

    public void        setProgress(int progress){
        this.progress = progress ;
        onEdt(() -> progressBar.setValue(progress));
    }

    public int        getProgress(){
        return progress ;
    }

    public void        setMaximum(int maximum){
        onEdt(() -> progressBar.setMaximum(maximum));
    }
    public void        setMinimum(int minimum){
        onEdt(() -> progressBar.setMinimum(minimum));
    }

    public void        setMessage(String message){
        onEdt(() -> logArea.setText(message)) ;
    }

    private static void onEdt(Runnable task){
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            SwingUtilities.invokeLater(task);
        }
    }
}
