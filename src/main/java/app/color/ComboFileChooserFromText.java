package app.color;

import javax.swing.JFileChooser;

class ComboFileChooserFromText extends FileChooserPanel {

    final ComboFileEditor owner;

    ComboFileChooserFromText(ComboFileEditor owner, String path) {
        // set before the super constructor, which already creates the chooser
        this.owner = owner;
        super(path);
    }

    /**
     * Applies the owner's file filter to every chooser built, including during construction.
     */
    @Override
    protected JFileChooser createChooser(){
        JFileChooser aChooser = super.createChooser();
        owner.applyFileFilter(aChooser);
        return aChooser;
    }
}
