/*
 * Orders files by the number ending their name just before a ".vpp" extension, matched
 * case-insensitively, so the highest version sorts last. Names without such a number rank below
 * numbered ones, and non-File values sort after files.
 */
package app.porter;

import java.io.File;
import java.util.Comparator;

class VersionComparator implements Comparator {

    VersionComparator(){
        super() ;
    }

    public int compare(Object o1, Object o2){
        if( o1 instanceof File && o2 instanceof File ){
            File   f1 = (File)o1 ;
            File   f2 = (File)o2 ;
            int    i1 = versionOf(f1.getName()) ;
            int    i2 = versionOf(f2.getName()) ;

            // Two unnumbered names (-1) tie; otherwise both values are non-negative, so i1 - i2
            // cannot overflow.
            return ( i1 == -1 ? (i2 == -1 ? 0 : -1) :
                     i2 == -1 ? 1  : (i1 - i2) ) ;
        }else if( o2 instanceof File ){
            return 1 ;
        }else{
            // Two non-file values compare as equal; a file compares as -1 against a non-file value.
            return ( o1 instanceof File ) ? -1 : 0 ;
        }
    }

    private int   versionOf(String fileName){
        int        version = -1 ;
        fileName = fileName.toLowerCase() ;
        if( fileName.endsWith(".vpp")){
            char[] name = fileName.substring(0, fileName.length() - ".vpp".length()).toCharArray() ;
            StringBuffer buf = new StringBuffer(4) ;

            // Collects the trailing digits backwards: "plan0012.vpp" gives "0012", parsed as 12,
            // and "a1b.vpp" gives none and -1; a run too long for an int makes parseInt throw,
            // also giving -1.
            for( int i = name.length -1 ; i >= 0 ; i--){
                if( Character.isDigit(name[i])){
                    buf.insert(0, name[i]) ;
                }else{
                    break;
                }
            }

            if( buf.length() > 0 ){
                try{
                    version = Integer.parseInt(buf.toString()) ;
                } catch(Exception exc){
                    version = -1 ;
                }
            }
        }
        return version ;
    }
}
