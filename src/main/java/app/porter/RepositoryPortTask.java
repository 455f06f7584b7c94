/*
 * Runs on a background thread to port each entry of the original directory into a same-named entry
 * under the ported directory. It stops at the first entry whose port fails, and runs the
 * completion callback only after every entry succeeds.
 */
package app.porter;

import java.awt.Component;
import java.io.File;

final class RepositoryPortTask implements Runnable {

    final File               originalRepository ;
    final File               portedRepository ;
    final ProgressSink       progressSink ;
    final Component          parentComponent ;
    final Runnable           runnable ;

    RepositoryPortTask(File originalRepository, File portedRepository, ProgressSink sink, Component parentComponent, Runnable runnable){
        super() ;

        this.originalRepository = originalRepository ;
        this.portedRepository = portedRepository ;
        this.progressSink       = sink ;
        this.parentComponent    = parentComponent ;
        this.runnable           = runnable ;
    }

    public void run(){

        File[]  files = originalRepository.listFiles() ;
        // A null listing, for a missing or unreadable directory, counts as no entries, so the
        // callback still runs.
        int     n     = files == null ? 0 : files.length ;

        for( int i = 0 ; i < n ; i++ ){
            if( !RepositoryPorter2.portLatestVersion(files[i], new File(portedRepository, files[i].getName()), progressSink, parentComponent) ){
                return ;
            }
        }

        runnable.run() ;
    }
}
