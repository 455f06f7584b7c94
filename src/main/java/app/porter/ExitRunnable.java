/*
 * Runnable that ends the JVM with status 0 as soon as it runs.
 */
package app.porter;

final class ExitRunnable implements Runnable {

    ExitRunnable(){
        super() ;
    }

    public void run(){
        System.exit(0) ;
    }
}
