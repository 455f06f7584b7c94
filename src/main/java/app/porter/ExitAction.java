/*
 * Button listener that ends the program through the porter's exit method, which calls
 * System.exit(0).
 */
package app.porter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitAction implements ActionListener {
    final RepositoryPorter2    owner ;

    ExitAction(RepositoryPorter2 owner){
        super() ;
        this.owner = owner ;
    }

    public void actionPerformed(ActionEvent ev){
        owner.exit() ;
    }
}
