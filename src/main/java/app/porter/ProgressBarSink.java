/*
 * Routes progress values to a Swing progress bar and messages to a text area. Each message
 * replaces the whole text of the area; it is not appended. getProgress reads the bar's own value,
 * which JProgressBar's model clamps to its minimum and maximum.
 */
package app.porter;

import javax.swing.JProgressBar;
import javax.swing.JTextArea;

class ProgressBarSink implements ProgressSink{

    private final JProgressBar    progressBar ;
    private final JTextArea       logArea ;

    public ProgressBarSink(JProgressBar progressBar, JTextArea logArea){
        this.progressBar = progressBar ;
        this.logArea     = logArea ;
    }

    public void        setProgress(int progress){
        progressBar.setValue(progress);
    }

    public int        getProgress(){
        return progressBar.getValue() ;
    }

    public void        setMaximum(int maximum){
        progressBar.setMaximum(maximum);
    }
    public void        setMinimum(int minimum){
        progressBar.setMinimum(minimum);
    }

    public void        setMessage(String message){
        logArea.setText(message) ;
    }
}
