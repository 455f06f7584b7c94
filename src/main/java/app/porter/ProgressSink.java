/*
 * Receiver of porting progress: a bounded counter set through a minimum, a maximum and a current
 * value, plus a status message.
 */
package app.porter;

public interface ProgressSink {

    public void     setProgress(int i) ;
    public int      getProgress() ;
    public void     setMaximum(int maximum) ;
    public void     setMinimum(int i) ;
    public void     setMessage(String message) ;
}
