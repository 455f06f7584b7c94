/*
 * Builds wizards from test pages that record their page events and how often their button labels
 * were set. It drives the Next and Back actions directly, without buttons, and checks the current
 * page, the history and vetoes. Building a button bar needs a separate JVM: there the program
 * exits with code 255 and prints a licence message, which the last test reads from the child
 * process.
 */
package app.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import app.dialog.PageList;

/**
 * The wizard's page flow: Next and Back through the pages and the history, a page vetoing its
 * leaving, unique page titles; and its buttons stopping at the component library's licence check.
 */
class WizardPaneTest {

    /** A page with its own content and no side pane, telling which page events it saw. */
    static class Step extends WizardStep {
        private static final long serialVersionUID = 1L;
        /**
         * Event ids in the order the page received them.
         */
        final List<Integer> events = new ArrayList<>();
        /**
         * Counts calls to setButtonLabels, which happen when the page becomes current.
         */
        int labelled;

        Step(String title) {
            super(title);
            // Registered in the constructor, so the page records every event from the wizard's
            // first use onward.
            addPageListener(e -> events.add(e.getId()));
        }

        @Override
        public JComponent getPanel() {
            return new JPanel();
        }

        @Override
        public void setButtonLabels() {
            labelled++;
        }

        @Override
        public int getPanelPosition() {
            return 0;
        }
    }

    private static WizardPane wizard(Step... steps) {
        PageList pages = new PageList();
        for (Step s : steps) {
            pages.append(s);
        }
        WizardPane pane = new WizardPane();
        pane.setCustomSize(new Dimension(400, 300));
        pane.setLeftPaneWidth(100);
        pane.setPageList(pages);
        // createPanel must follow setPageList; it shows the first page, which sets that page's
        // labels once.
        pane.createPanel();
        return pane;
    }

    private static void next(WizardPane pane) {
        // Runs the Next action directly with a built event, so no button bar and no licence check
        // are involved.
        new NextAction(pane, "Next").actionPerformed(new ActionEvent(pane, 0, "next"));
    }

    private static void back(WizardPane pane) {
        new BackAction(pane, "Back").actionPerformed(new ActionEvent(pane, 0, "back"));
    }

    @Test
    void nextAndBackWalkThePagesAndTheHistory() {
        Step a = new Step("A"), b = new Step("B"), c = new Step("C");
        WizardPane pane = wizard(a, b, c);
        assertSame(a, pane.getCurrentPage());
        assertEquals(1, a.labelled);

        next(pane);
        next(pane);
        assertSame(c, pane.getCurrentPage());
        // Page a was left once and recorded exactly these three ids in this order; b's events go
        // to b's own list.
        assertEquals(List.of(3199, 3200, 3201), a.events);
        next(pane);
        // On the last page, Next leaves the current page where it is.
        assertSame(c, pane.getCurrentPage(), "no page after the last one");

        back(pane);
        assertSame(b, pane.getCurrentPage());
        // Going back removes b from the history, so only a is left.
        assertEquals(List.of(a), pane.getHistory());

        // goToPage finds the page by title and reports whether it moved there.
        assertTrue(pane.goToPage("A"));
        back(pane);
        // The move from b to A recorded b in the history, so Back returns to b rather than to a
        // page before A.
        assertSame(b, pane.getCurrentPage(), "Back returns to the page last left");
    }

    @Test
    void aPageMayVetoBeingLeft() {
        Step a = new Step("A"), b = new Step("B");
        WizardPane pane = wizard(a, b);
        a.addPageListener(e -> {
            // Refusing at id 3200 stops the move: the page stays current and id 3201 never
            // arrives.
            if (e.getId() == 3200) {
                a.setLeaveAllowed(false);
            }
        });
        next(pane);
        assertSame(a, pane.getCurrentPage());
        assertFalse(a.events.contains(3201));
        // While leaving is refused, finish fails as well.
        assertFalse(pane.finish());
    }

    @Test
    void pageTitlesMustDiffer() {
        PageList pages = new PageList();
        pages.append(new Step("A"));
        pages.append(new Step("A"));
        // Duplicate titles are rejected when the list is set, before any panel is built.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> new WizardPane().setPageList(pages));
        // The message counts pages from 1.
        assertTrue(e.getMessage().contains("Page 2 has a duplicated title 'A' with page 1"), e.getMessage());
    }

    /** Builds a wizard's button bar in the VM the test starts. */
    public static void main(String[] args) {
        wizard(new Step("A")).createButtons();
        // Reached only if createButtons returns normally, in which case the exit code is 0.
        System.exit(0);
    }

    @Test
    void theButtonBarStopsAtTheLicenceCheck() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Starts the running JRE's java with the same classpath and headless AWT, so main runs in
        // a fresh VM with no display.
        Process p = new ProcessBuilder(List.of(java, "-Djava.awt.headless=true", "-cp",
                System.getProperty("java.class.path"), WizardPaneTest.class.getName()))
                .redirectErrorStream(true).start();
        // Output is read to its end before waitFor, so a full pipe cannot block the child process.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Exit code 255 rather than 0 shows that createButtons did not return normally.
        assertEquals(255, p.waitFor(), out);
        assertTrue(out.contains("The Lm class is invalid"), out);
    }
}
