package app.porter;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by name in plain string order; non-file values sort before files.
 */
class FileNameComparator implements Comparator {

    FileNameComparator(){
        super() ;
    }

    public int compare(Object o1, Object o2){
        if( o1 instanceof File && o2 instanceof File ){
            File   f1 = (File)o1 ;
            File   f2 = (File)o2 ;
            return f1.getName().compareTo(f2.getName()) ;

        }else if( o2 instanceof File ){
            return 1 ;

        }else{
            // Two non-file values compare as equal; a file compares as -1 against a non-file value.
            return ( o1 instanceof File ) ? -1 : 0 ;
        }
    }
}
