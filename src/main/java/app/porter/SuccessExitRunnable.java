/*
 * Completion step for ports started from the OK button. It shows a success dialog over the
 * porter's card panel, then ends the process with status 0 once the dialog is dismissed.
 */
package app.porter;

import javax.swing.JOptionPane;

class SuccessExitRunnable implements Runnable{
    final RepositoryPorter2    owner ;

    SuccessExitRunnable(RepositoryPorter2 owner){
        this.owner = owner ;
    }

    public void run(){
        JOptionPane.showMessageDialog(owner.cardPanel, "Repository is ported. Program will exit.", "Port Success", JOptionPane.INFORMATION_MESSAGE) ;
        System.exit(0) ;
    }
}
