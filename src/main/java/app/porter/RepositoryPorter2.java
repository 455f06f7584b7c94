/*
 * Ports a repository's project files into a second directory tree, from a Swing window or from
 * static entry points. startPort checks the two chosen folders, shows the progress card and calls
 * portRepositories, which counts projects, sets the sink's range and starts a RepositoryPortTask
 * thread. That thread calls portLatestVersion per project folder, which picks the greatest-named
 * subfolder for portProject to open its highest-numbered file, drop some HTML property entries and
 * save through a temporary file. The shared sink's range is set before the thread starts, and each
 * saved project adds one to its value.
 */
package app.porter;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.File;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import v.AppLog.ErrorLogger;
import core.project.ProjectDocument;
import core.repository.RepositoryEntry;

public class RepositoryPorter2 {

    /**
     * CardLayout root returned by getComponent, holding the "main" form card and the "progress"
     * card that porting switches to.
     */
    final JComponent        cardPanel ;

    /**
     * Both path fields share one directories-only chooser that starts in the working directory.
     */
    private final PathField        originalChooser ;
    private final PathField        portedChooser ;

    /**
     * Each port run wraps these two in a new ProgressBarSink, through which the worker thread
     * updates them.
     */
    private final JTextArea        logArea ;
    private final JProgressBar     progressBar ;

    /* (non javadoc)
     * Shows the porter window. When a single existing repository location
     * is given as argument, porting of that repository starts right away.
     * With the -noui argument the command line porter runs instead.
     */
    public static void main(String[] args){
        // Null args count as empty; "-noui" anywhere in the list hands all arguments to
        // RepositoryPorter.main before any Swing setup.
        int n = (args == null ? 0 : args.length) ;

        for( int i = 0 ; i < n ; i++ ){
            if(args[i].equals("-noui")){
                RepositoryPorter.main(args) ;
                return ;
            }
        }

        try {
            UIManager.setLookAndFeel(
               UIManager.getSystemLookAndFeelClassName());
        } catch(Exception exc) {}

        JFrame frame = new JFrame() ;
        frame.setTitle("Repository Porter") ;

        RepositoryPorter2 porter = new RepositoryPorter2();
        frame.getContentPane().add(porter.getComponent()) ;

        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE) ;
        frame.pack() ;

        // Centers the frame: a 1920-pixel-wide screen and a 400-pixel-wide frame give x = (1920 -
        // 400) / 2 = 760.
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize() ;
        frame.setLocation((dim.width - frame.getWidth()) / 2,
                          (dim.height - frame.getHeight()) / 2);
        frame.setVisible(true);

        try {
            // Exactly one argument naming an existing path starts porting at once with it as both
            // original and ported location, so results are written back into the same tree;
            // exceptions here are only logged.
            if( args != null && args.length == 1 ){
                String projectFile = args[0] ;
                if( projectFile != null && new File(projectFile).exists() ){
                    ErrorLogger.out().println("Start porting repository: " + projectFile);
                    File projectLocation = new File(projectFile);
                    porter.portRepository(projectLocation, projectLocation);
                }
            }
        } catch(Exception exc){
            ErrorLogger.log(exc) ;
        }
    }

    public Component getComponent(){
        return cardPanel ;
    }

    /*
     * Creates a RepositoryPorter component.
     */
    public RepositoryPorter2(){
        super() ;

        JFileChooser  chooser = new JFileChooser(new File(".")) ;
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY) ;

        originalChooser = new PathField(chooser) ;
        portedChooser   = new PathField(chooser) ;

        // CardLayout shows the first card added, so "main" stays visible until a port starts.
        JPanel    card0 = new JPanel(new CardLayout()) ;
        JPanel    pick  = new JPanel() ;
        GridBagLayout g = new GridBagLayout() ;
        GridBagConstraints c = new GridBagConstraints() ;
        pick.setLayout(g);

        JComponent original = originalChooser.getComponent() ;
        original.setBorder(BorderFactory.createTitledBorder(
                   BorderFactory.createEtchedBorder(), "Original Repository"));

        JComponent ported = portedChooser.getComponent() ;
        ported.setBorder(BorderFactory.createTitledBorder(
                           BorderFactory.createEtchedBorder(), "Ported Repository"));

        JPanel    buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT)) ;
        JPanel    rhs     = new JPanel(new GridLayout(1,2)) ;
        JButton   doit    = new JButton( "OK" ) ;
                  doit.setMnemonic('O') ;
        JButton   exit    = new JButton( "Close" ) ;
                  exit.setMnemonic('C') ;

        buttons.add(rhs) ;
        rhs.add( doit ) ;
        rhs.add( exit ) ;

        Component glue = Box.createGlue() ;

        // Every component takes a full row and stretches horizontally; setConstraints stores a
        // copy, so later edits to c reach only components set afterwards.
        c.fill = GridBagConstraints.HORIZONTAL ;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1.0 ;
        c.insets = new Insets(0,5,0,5) ;

        g.setConstraints(original, c);
        g.setConstraints(ported, c ) ;
        c.insets.bottom = 5 ;
        g.setConstraints(buttons, c) ;

        // The glue, added between the path fields and the buttons, takes all extra height, keeping
        // the fields at the top and the buttons at the bottom when the window grows.
        c.weighty = 1.0 ;
        c.insets.bottom = 0 ;
        g.setConstraints(glue, c) ;

        pick.add(original);
        pick.add(ported) ;
        pick.add(glue) ;
        pick.add(buttons);

        doit.addActionListener(new PortAction(this)) ;
        exit.addActionListener(new ExitAction(this)) ;

        card0.add(pick, "main") ;

        JProgressBar progressBar = new JProgressBar() ;
        JTextArea    textArea    = new JTextArea() ;
        JPanel        card1       = new JPanel() ;
        Component    glue2       = Box.createGlue() ;

        // Styles the text area as a read-only, transparent, unfocusable label in the label font
        // that wraps lines and may break them mid-word.
        textArea.setEditable(false) ;
        textArea.setOpaque(false) ;
        textArea.setFocusable(false) ;
        textArea.setLineWrap(true) ;
        textArea.setWrapStyleWord(false) ;
        textArea.setFont(UIManager.getFont("Label.font")) ;

        g = new GridBagLayout() ;
        c = new GridBagConstraints() ;
        card1.setLayout(g);
        // Text area above the bar, each a full row with 10-pixel side margins; glue2 takes the
        // leftover height so both stay at the top.
        c.insets.top = 10 ;
        c.insets.left = 10 ;
        c.insets.right = 10 ;
        c.insets.bottom = 5 ;
        c.fill = GridBagConstraints.BOTH ;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1.0 ;
        g.setConstraints(textArea, c) ;
        c.insets.top = 0 ;
        g.setConstraints(progressBar, c) ;
        c.weighty = 1.0 ;
        g.setConstraints(glue2, c) ;
        card1.add(textArea) ;
        card1.add(progressBar) ;
        card1.add(glue2) ;

        card0.add(card1, "progress") ;


        this.logArea = textArea ;
        this.progressBar = progressBar ;
        this.cardPanel = card0 ;
    }

    /**
     * Ends the JVM with status 0, along with any port thread still running.
     */
    final void exit(){
        System.exit(0) ;
    }

    final void startPort(){
        File  originalDir = originalChooser.asFile() ;
        File  portedDir   = portedChooser.asFile() ;

        // Checks run in order: original chosen, original an existing directory, ported chosen; the
        // first failure shows its dialog and nothing starts. A ported path that is missing, or
        // exists but is not a directory, proceeds without a prompt.
        if( originalDir != null ) {
            if( originalDir.exists() && originalDir.isDirectory()){
                if( portedDir != null ) {
                    boolean    allgood = false ;
                    if( portedDir.exists() && portedDir.isDirectory() ){
                        // showConfirmDialog returns 0 (YES_OPTION) only for Yes; No or closing the
                        // dialog leaves allgood false and the form on the main card.
                        allgood = JOptionPane.showConfirmDialog(cardPanel,
                                    "\"Ported Repository\" already exists, port the repository may replace the files. Continues?",
                                    "Directory Exists", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == 0 ;
                    }else{
                        allgood = true ;
                    }
    
                    if( allgood ){
                        // Switches to the "progress" card so progress and log updates are
                        // visible while the task runs.
                        ((CardLayout)cardPanel.getLayout()).show(cardPanel, "progress") ;
                        // Returns once the worker thread starts; the SuccessExitRunnable for this
                        // porter runs only after every project succeeds.
                        portRepositories(originalDir, portedDir, new SuccessExitRunnable(this), new ProgressBarSink(progressBar, logArea), cardPanel) ;
                    }
                } else {
                    JOptionPane.showMessageDialog(cardPanel,
                                         "Please select the \"Ported Repository\".", "Invalid Path",
                                         JOptionPane.ERROR_MESSAGE);
                }
            } else {
                JOptionPane.showMessageDialog(cardPanel,
                    "\"Original Repository\" does not exist.", "Invalid Path",
                                         JOptionPane.ERROR_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(cardPanel,
                  "Please select the \"Original Repository\".", "Invalid Path",
                                         JOptionPane.ERROR_MESSAGE);
        }
    }

    /*
     * Port repository in a background thread, and display the progress.
     */
    private void    portRepository(File originalDir, File portedDir){
        ((CardLayout)cardPanel.getLayout()).show(cardPanel, "progress") ;
        // Unlike startPort, this skips validation and the overwrite prompt, and finishes with an
        // ExitRunnable.
        portRepositoryAndExit(originalDir, portedDir,
            new ProgressBarSink(progressBar, logArea), cardPanel) ;
    }

    /**
     * Needs no window; with a null parentComponent, portProject reports failures through
     * ErrorLogger instead of dialogs.
     */
    public static void portRepositoryAndExit(File originalDir, File portedDir, ProgressSink sink, Component parentComponent){
        portRepositories(originalDir, portedDir, new ExitRunnable(), sink, parentComponent) ;
    }

    /**
     * Works on each directory's "Projects" subfolder; the ported one may be absent, as portProject
     * creates folders. Returns without waiting for the worker thread.
     */
    public static void portRepositories(File originalDir, File portedDir, Runnable runnable, ProgressSink sink, Component parentComponent){

        File   original = new File(originalDir, "Projects") ;
        File   ported   = new File(portedDir,   "Projects") ;

        int    nProjects = 0 ;
        File[] projects  = original.listFiles() ;

        // A missing or unreadable Projects folder lists as null and counts zero; the task then
        // ports nothing and runs the callback.
        int    n = projects == null ? 0 : projects.length ;
        ErrorLogger.out().println("Found " + n + " projects") ;

        // Counts a project once if any subfolder has a file accepted by the TaskIndexComparator
        // filter; k = j ends the inner loop at the first such subfolder, so subfolders holding 0
        // and 2 accepted files add 1.
        for( int i = 0 ; i < n ; i++ ){
            File[] versions = projects[i].listFiles() ;
            int    j = versions == null ? 0 : versions.length ;

            for( int k = 0 ; k < j ; k++ ){
                File[] tasks = versions[k].listFiles(new TaskIndexComparator()) ;
                int    l = tasks == null ? 0 : tasks.length ;

                if( l > 0 ){
                    nProjects++ ;
                    k = j ;
                }
            }
        }

        // Set on the calling thread before the worker starts, so progress runs from 0 up to
        // nProjects.
        sink.setMinimum(0);
        sink.setMaximum(nProjects);
        sink.setProgress(0);

        new Thread(new RepositoryPortTask(original, ported, sink, parentComponent, runnable)).start() ;
    }

    /**
     * Called per project folder by RepositoryPortTask; it returns false only when portProject
     * fails, which stops the run, and true for an empty or unreadable folder.
     */
    static boolean portLatestVersion(File originalRepository, File portedRepository, ProgressSink sink, Component parentComponent){
        /*
         * Ports only the entry with the greatest file name.
         */
        File[] files = originalRepository.listFiles() ;
        int    n = files == null ? 0 : files.length ;
        if( n > 0 ){
            // FileNameComparator orders names with String.compareTo, so of subfolders "9" and
            // "10", "9" sorts last and is chosen.
            Arrays.sort(files, new FileNameComparator()) ;
            if( !portProject(files[n-1], new File(portedRepository, files[n-1].getName()), sink, parentComponent) ){
                return false ;
            }
        }
        return true ;
    }

    /* port the project file with the highest version number in the directory
     */
    private static boolean portProject(File originalProject, File portedProject, ProgressSink sink, Component parentComponent){

        // With no accepted files, nothing is written and true is returned without advancing
        // progress.
        File[] files = originalProject.listFiles(new TaskIndexComparator()) ;
        int    n = files == null ? 0 : files.length ;

        if( n > 0 ){
            // VersionComparator sorts by the number before ".vpp", unnumbered names first, so the
            // last is the highest: b.vpp, a3.vpp, a12.vpp picks a12.vpp.
            Arrays.sort(files, new VersionComparator());
            File originalFile = files[n-1] ;

            // Creates the ported folder and any missing parents, including the ported Projects
            // folder; the result is not checked.
            portedProject.mkdirs() ;
            File   portedFile = new File(portedProject, originalFile.getName()) ;

            sink.setMessage("Loading Project... \n" + "   " + originalFile) ;
            ProjectDocument saxDoc = new ProjectDocument() ;

            try {
                boolean success = saxDoc.open(originalFile, false, null) ;

                ErrorLogger.out().println("Porting " + originalFile.getAbsolutePath() + "...");
                // A failed open shows a dialog when a parent component is given, else logs an
                // error; false stops RepositoryPortTask before later projects.
                if (! success) {
                    if( parentComponent != null ){
                        JOptionPane.showMessageDialog(parentComponent,
                          "Failed to open the project.\n" + originalFile.getPath(),
                          "Open Project Failed",
                          JOptionPane.ERROR_MESSAGE);
                    }else{
                         ErrorLogger.error("Failed to open the project. \""+originalFile.getPath()+"\"") ;
                    }
                    return false ;
                }

                // The version is compared as a string, so anything greater than "20060921", such
                // as "20070115", marks the project as current: true is returned, no file is saved
                // and progress does not advance.
                if( saxDoc.getSettings() != null && saxDoc.getSettings().getVersion() != null && saxDoc.getSettings().getVersion().compareTo("20060921") > 0 ){
                    return true;
                }

                saxDoc.prepareForSave();
    
                try {
                    sink.setMessage("Saving Project... \n" + "   " + portedFile);
    
                    // remove text and documentation entries of HTMLStringProperties
                    RepositoryEntry[] entries = saxDoc.getRepository().getEntries() ;
                    // A null entry array counts as empty; removes HTMLStringProperties entries
                    // ending in text, documentation or returnTypeDocumentation, e.g.
                    // "HTMLStringProperties/p1/text".
                    for( int i = 0, j = entries == null ? 0 : entries.length ; i < j ; i++ ){
                        RepositoryEntry    entry = entries[i] ;
                        if( entry.getName().startsWith("HTMLStringProperties/") &&
                            (entry.getName().endsWith("text") ||
                             entry.getName().endsWith("documentation") ||
                             entry.getName().endsWith("returnTypeDocumentation"))){

                            saxDoc.getRepository().removeEntry(entry) ;
                        }
                    }

                    // Saving to "<name>.saving" first means an existing ported file is deleted
                    // only after a successful save.
                    File saveFile = new File(portedProject, originalFile.getName() + ".saving");
                    if( saxDoc.save(saveFile) ){
                       // Deleted first because File.renameTo may fail on some platforms when the
                       // target exists.
                       if( portedFile.exists() ){
                           portedFile.delete() ;
                       }
                       // On a failed rename the new content stays in the .saving file, the old
                       // ported file may already be gone, and false stops the run.
                       if( !saveFile.renameTo(portedFile) ){
                           if( parentComponent != null ){
                               JOptionPane.showMessageDialog(parentComponent,
                                   "Failed to replace the ported project; the saved project remains at \n   " + saveFile,
                                   "Save Project Failed",
                                   JOptionPane.ERROR_MESSAGE);
                           } else {
                               ErrorLogger.error("Failed to replace the ported project. \""+saveFile.getPath()+"\"") ;
                           }
                           return false ;
                       }
                       // Progress advances only here, after a successful save and rename.
                       sink.setProgress(sink.getProgress() + 1 );
                       return true ;
                    }else{
                       // A failed save moves the output to the first free name of ".corrupted",
                       // ".corrupted2", ".corrupted3" and so on; if the first two exist, i goes
                       // from 2 to 4 and ".corrupted3" is used.
                       File corrupted = new File(portedProject, originalFile.getName() + ".corrupted");
                       int  i = 2 ;
                       while( corrupted.exists() ){
                           corrupted = new File(portedProject, originalFile.getName() + ".corrupted"+i++);
                       }
                       saveFile.renameTo(corrupted);
                       if( parentComponent != null ){
                           JOptionPane.showMessageDialog(parentComponent,
                               "Failed to save the project.\n" + originalFile.getPath(),
                               "Save Project Failed",
                               JOptionPane.ERROR_MESSAGE);
                       } else {
                           ErrorLogger.error("Failed to save the project. \""+originalFile.getPath()+"\"") ;
                       }
                       return false;
                    }
                } catch (Throwable exc) {
                    // Any Throwable from entry removal, saving or renaming is logged with the
                    // containing folder's path; a dialog follows only with a parent component.
                    ErrorLogger.error("Failed to save the project. \"" + originalFile.getParent()+"\"") ;
                    ErrorLogger.log( exc );
                    if( parentComponent != null ){
                        JOptionPane.showMessageDialog(parentComponent,
                          originalFile.getPath() + "\n" + exc.toString(),
                          "Save Project Failed",
                          JOptionPane.ERROR_MESSAGE);
                    }
                    return false ;
                }
            } catch (Throwable exc) {
                // Same handling for a Throwable from opening, the version check or prepareForSave,
                // titled as an open failure.
                ErrorLogger.error("Failed to save the project. \"" + originalFile.getParent()+"\"") ;
                ErrorLogger.log(exc);
                if( parentComponent != null ){
                    JOptionPane.showMessageDialog(parentComponent,
                      originalFile.getPath() + "\n" + exc.toString(),
                      "Open Project Failed",
                      JOptionPane.ERROR_MESSAGE);
                }
                return false ;
            }
        }
        return true ;
    }
}
