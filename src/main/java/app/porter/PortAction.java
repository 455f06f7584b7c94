/*
 * OK-button listener that hands control to the porter's startPort, which checks both paths before
 * any porting starts.
 */
package app.porter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PortAction implements ActionListener {
    final RepositoryPorter2    owner ;

    PortAction(RepositoryPorter2 owner){
        this.owner = owner ;
    }

    public void actionPerformed(ActionEvent ev) {
        owner.startPort() ;
    }
}
