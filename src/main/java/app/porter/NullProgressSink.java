/*
 * Progress sink that discards every update and reports progress 0, so callers can report progress
 * with no output.
 */
package app.porter;

public class NullProgressSink implements ProgressSink {

    public void     setProgress(int i){
    }
    public int      getProgress(){
        return 0 ;
    }
    public void     setMaximum(int maximum){
    }
    public void     setMinimum(int i){
    }
    public void     setMessage(String message){
    }
}
