/*
 * Shows a month picker: a header with previous-year and next-year arrows and a year label that
 * becomes a year spinner when clicked, a 4 by 3 grid of month cells, and an optional footer with
 * this-month and none buttons. Two calendars drive it. displayCalendar holds the year on screen,
 * and refresh rebuilds it, maps each cell to the first day of its month in dateByComponent and
 * styles the cell. selectedCalendar, selectedYear and selectedMonth hold the highlighted month.
 * Clicks, menu items, keys and the mouse wheel either set the value through setDate and
 * selectCalendar, which accept only calendars the CalendarSelection model calls selectable, or
 * move the selection with range checks. The constructor needs formats, then components, then
 * dates, then listeners, in that order.
 */
package app.color;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.text.JTextComponent;

import app.component.ComponentRegistry;
import app.dialog.Handle;
import app.swing.IconLoader;
import app.icon.ImageTinter;
import app.util.InputEvents;
import layout.store.ComponentUtils;
import layout.store.KeyAction;
import layout.store.LayoutPanel;
import layout.store.MinSizeComponent;
import app.store.PlainButton;
import app.ui.BorderLookup;

public class CalendarPanel extends PopupComponent implements ActionListener, ItemListener, MouseListener, MouseWheelListener, DateRangeListener {
   private Color background = BorderLookup.getColor("TextField.background");
   private Color foreground = BorderLookup.getColor("TextField.foreground");
   private Font font = BorderLookup.getFont("TextField.font");
   private Border outerBorder = BorderFactory.createEmptyBorder(6, 6, 6, 6);
   private Color titleBackground = BorderLookup.getColor("InternalFrame.activeTitleBackground");
   private Color titleForeground = BorderLookup.getColor("InternalFrame.activeTitleForeground");
   private Border panelBorder = BorderFactory.createEmptyBorder(4, 4, 4, 4);
   private Border footerBorder = BorderFactory.createEmptyBorder(4, 4, 4, 4);
   private Color textForeground = BorderLookup.getColor("TextField.foreground");
   private Color selectedForeground = BorderLookup.getColor("TextField.selectionForeground");
   private Color selectedBackground = BorderLookup.getColor("TextField.selectionBackground");
   private int horizontalGap = 5;
   private int verticalGap = 0;
   private int minButtonWidth = 70;
   private int minButtonHeight = 25;
   private Border cellBorder = BorderFactory.createEmptyBorder(1, 1, 1, 1);
   private Border selectedBorder = BorderFactory.createLineBorder(Color.red, 1);
   private int cellAlignment = 0;
   private boolean editingYear = false;
   private DateFormat monthFormat;
   private DateFormat yearFormat;
   private DateFormat weekdayFormat;
   private int todayYear;
   private int todayMonth;
   private int selectedYear;
   private int selectedMonth;
   /**
    * Maps each month cell to the first day of its month in the displayed year; refresh rewrites
    * all twelve entries, and clicks and actions look the clicked cell up here.
    */
   private HashMap<Component, Date> dateByComponent = new HashMap();
   /**
    * Holds the displayed year; after each refresh it sits on January 1 of that year, because the
    * twelve month rolls wrap back to January.
    */
   private Calendar displayCalendar;
   private Calendar todayCalendar;
   private Calendar selectedCalendar;
   private JButton nextButton;
   private JButton previousButton;
   private JButton noneButton;
   private JButton thisMonthButton;
   private JComponent monthLabel;
   JComponent yearSpinner;
   /**
    * One cell per month, filled by createDayGrid in grid order, so index 0 is January and index 11
    * is December.
    */
   private JComponent[] dayCells = new JComponent[12];
   private JPanel headerPanel;
   private boolean showNoneButton = true;
   private boolean showThisMonthButton = true;
   private boolean viewOnly;
   private Handle footer;
   public static final String VIEW_ONLY_PROPERTY = "viewonly";
   /**
    * Static, so the arrow-button size is shared by every instance and is read only when the header
    * is built.
    */
   public static int buttonHeight = 18;
   public static int buttonWidth = 20;
   private CalendarSelection model;
   /**
    * Stays false until the constructor ends, so setLocale skips its refresh while the grid is
    * still being built.
    */
   boolean initialized = false;

   public CalendarPanel() {
      this(new SelectableDateModel(), true);
   }

   public CalendarPanel(CalendarSelection model) {
      this(model, true);
   }

   public CalendarPanel(boolean showNoneButton) {
      this(new SelectableDateModel(), showNoneButton);
   }

   public CalendarPanel(CalendarSelection model, boolean showNoneButton) {
      this(model, showNoneButton, Locale.getDefault());
   }

   /**
    * setLocale and initFormats run first because the footer text comes from getLocale and the
    * cells use the formats; initLayout must come before initDates, whose setYear calls refresh and
    * needs monthLabel and dayCells. Listeners are added after initDates, so the first clearing of
    * the value happens before this panel reacts to its own item events.
    */
   public CalendarPanel(CalendarSelection model, boolean showNoneButton, Locale locale) {
      this.model = model;
      this.showNoneButton = showNoneButton;
      this.setLocale(locale);
      this.initFormats(locale);
      this.initLayout();
      this.initDates();
      this.addItemListener(this);
      this.addMouseWheelListener(this);
      this.refresh();
      this.initialized = true;
   }

   public CalendarSelection getModel() {
      return this.model;
   }

   /**
    * When ignoreEvents is false, passing the current model returns at once; otherwise the old
    * model is detached before the new one is stored and attached, so a panel listens to one model
    * at a time.
    */
   public void setModel(CalendarSelection model) {
      if (!ignoreEvents) {
         if (this.model == model) {
            return;
         }

         if (this.model != null) {
            this.detachModel();
         }

         this.model = model;
      }

      if (this.model != null) {
         this.attachModel();
      }
   }

   protected void attachModel() {
      this.model.addListener(this);
   }

   protected void detachModel() {
      this.model.removeListener(this);
   }

   @Override
   public void dateRangeChanged(DateRangeEvent e) {
      this.refresh();
   }

   @Override
   public void mouseClicked(MouseEvent e) {
      if (!ignoreEvents) {
         if (this.isViewOnly()) {
            return;
         }

         Object source = e.getSource();
         if (source instanceof Component) {
            Component component = (Component)source;
            if (this.dateByComponent.containsKey(component)) {
               this.setDate(this.dateByComponent.get(component));
               this.repaint();
            }
         }
      }

      this.mousePressed(e);
   }

   @Override
   public void mousePressed(MouseEvent e) {
      if (!ignoreEvents) {
         if (this.isViewOnly()) {
            return;
         }

         Object source = e.getSource();
         if (source != this.monthLabel) {
            this.showMonthLabel();
            return;
         }

         this.showYearSpinner();
         return;
      }

      this.showMonthLabel();
   }

   /**
    * Swaps the year label for the spinner, seeded with the displayed year. The top-level window is
    * made focusable so that the spinner can take keyboard focus. The editingYear flag makes a
    * second call, such as the one from mouseReleased after mousePressed, return early.
    */
   private void showYearSpinner() {
      if (!ignoreEvents) {
         if (this.editingYear) {
            return;
         }

         this.headerPanel.remove(this.monthLabel);

         try {
            ((JSpinner)this.yearSpinner).setValue(this.displayCalendar.get(1));
         } catch (NumberFormatException ignored) {
         }
      }

      this.headerPanel.add(this.yearSpinner);
      Container ancestor = this.getTopLevelAncestor();
      if (!ignoreEvents) {
         if (ancestor != null) {
            if (ancestor instanceof Window) {
               ((Window)ancestor).setFocusableWindowState(true);
            }

            ancestor.setFocusable(true);
         }

         this.yearSpinner.requestFocus();
         this.headerPanel.revalidate();
         this.headerPanel.repaint();
         this.repaint();
      }

      this.editingYear = true;
   }

   /**
    * Swaps the spinner back for the label and applies the typed year through setYear. When the
    * model rejects that year, setYear returns false and the display keeps its old year; the label
    * then shows that old year again at the next refresh. When no year edit is open, this returns
    * early.
    */
   final void showMonthLabel() {
      if (!ignoreEvents) {
         if (!this.editingYear) {
            return;
         }

         this.headerPanel.remove(this.yearSpinner);
         this.headerPanel.add(this.monthLabel);
         Object value = ((JSpinner)this.yearSpinner).getValue();
         if (value instanceof Integer) {
            this.setYear(((Integer)value).intValue());
            this.headerPanel.revalidate();
            this.headerPanel.repaint();
            this.refresh();
         }
      } else {
         this.headerPanel.revalidate();
         this.headerPanel.repaint();
         this.refresh();
      }

      this.editingYear = false;
   }

   @Override
   public void mouseReleased(MouseEvent e) {
      if (!ignoreEvents) {
         if (this.isViewOnly()) {
            return;
         }

         Object source = e.getSource();
         if (source != this.monthLabel) {
            return;
         }
      }

      this.showYearSpinner();
   }

   @Override
   public void mouseEntered(MouseEvent e) {
   }

   @Override
   public void mouseExited(MouseEvent e) {
   }

   @Override
   public void mouseWheelMoved(MouseWheelEvent e) {
      boolean up = e.getUnitsToScroll() < 0;
      if (!ignoreEvents) {
         if (up) {
            if (ComponentUtils.isModifierDown(e)) {
               this.previousYear();
               return;
            }

            this.previousMonth();
            return;
         }
      }

      if (ComponentUtils.isModifierDown(e)) {
         this.nextYear();
      } else {
         this.nextMonth();
      }
   }

   /**
    * Removing before adding keeps the panel registered only once as its own wheel listener.
    */
   public void refreshWheelListener() {
      this.removeMouseWheelListener(this);
      this.addMouseWheelListener(this);
   }

   public void removeWheelListener() {
      this.removeMouseWheelListener(this);
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      Object source = e.getSource();
      if (!(source instanceof Component)) {
         return;
      }

      Component component = (Component)source;
      if (!ignoreEvents) {
         if (this.dateByComponent.containsKey(component)) {
            this.setDate(this.dateByComponent.get(component));
            this.selectedCalendar = this.getCalendar();
            this.fireSelectionChanged();
            this.refresh();
            return;
         }

         if (source instanceof JMenuItem) {
            Container container = ((JMenuItem)source).getParent();

            for(int i = 0; i < container.getComponentCount(); ++i) {
               Component c = container.getComponent(i);
               if (ignoreEvents) {
                  return;
               }

               if (c == source) {
                  this.displayCalendar.set(2, i);
                  this.refresh();
                  return;
               }
            }
         }
      }

      if (source == this.previousButton) {
         this.showMonthLabel();
         this.displayCalendar.roll(1, -1);
         this.refresh();
      }

      if (source == this.nextButton) {
         this.showMonthLabel();
         this.displayCalendar.roll(1, 1);
         this.refresh();
      }

      if (source == this.noneButton) {
         this.showMonthLabel();
         this.setDate((Date)null);
      }

      if (source == this.thisMonthButton) {
         this.showMonthLabel();
         this.selectCalendar(this.todayCalendar);
      }

   }

   public Date getDate() {
      // getCalendar is called twice, and each call builds a new copy, so the result is always a
      // fresh Date.
      return this.getCalendar() == null ? null : this.getCalendar().getTime();
   }

   /**
    * Always returns a copy: a stored Calendar is cloned and a stored Date is wrapped in a new
    * Calendar. Changing the result never changes the panel's value. Any other value, including
    * null, gives null.
    */
   public Calendar getCalendar() {
      Object value = this.getValue2();
      if (!(value instanceof Calendar)) {
         if (value instanceof Date) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime((Date)value);
            return calendar;
         } else {
            return null;
         }
      } else {
         return (Calendar)((Calendar)value).clone();
      }
   }

   /**
    * A null date clears the value directly. Any other date goes through selectCalendar, so a month
    * the model rejects leaves the value unchanged.
    */
   public void setDate(Date date) {
      if (date == null) {
         this.setValue2((Object)null);
      } else {
         Calendar calendar = this.createMonthCalendar();
         calendar.setTime(date);
         this.selectCalendar(calendar);
      }

   }

   /**
    * Builds the current month at midnight of its first day. For example, a call made on the 17th
    * at 14:35 gives the 1st at 00:00:00.000 of the same month and year; both the 12-hour and
    * 24-hour hour fields are zeroed.
    */
   protected Calendar createMonthCalendar() {
      Calendar calendar = Calendar.getInstance();
      calendar.set(5, 1);
      calendar.set(10, 0);
      calendar.set(11, 0);
      calendar.set(12, 0);
      calendar.set(13, 0);
      calendar.set(14, 0);
      return calendar;
   }

   protected void resetToFirstDay(Calendar calendar) {
      calendar.set(5, 1);
   }

   /**
    * The model decides first; a calendar it rejects is dropped without notice. The stored value is
    * a clone, so the caller may keep changing its own calendar afterward.
    */
   public void selectCalendar(Calendar calendar) {
      if (this.model.isSelectable(calendar)) {
         if (calendar != null) {
            this.setValue2(calendar.clone());
         } else {
            this.setValue2((Object)null);
         }
      }

   }

   /**
    * Closes any year edit, then selects a new calendar at the instant of selectedCalendar. The
    * value is reset to the selected month, subject to the model's isSelectable check.
    */
   final void reapplyDate() {
      this.showMonthLabel();
      Date date = this.selectedCalendar.getTime();
      if (date != null) {
         Calendar c = Calendar.getInstance();
         c.setTime(date);
         this.selectCalendar(c);
      } else {
         this.selectCalendar((Calendar)null);
      }

   }

   /**
    * Keeps the current month and day 1 and replaces only the year. It returns false, leaving the
    * display alone, when the model rejects the year. On success, refresh moves the display to
    * January of that year.
    */
   public boolean setYear(int year) {
      Calendar newDisplay = this.createMonthCalendar();
      newDisplay.set(1, year);
      if (this.model.isSelectableYear(newDisplay)) {
         this.displayCalendar = newDisplay;
         this.refresh();
         return true;
      } else {
         return false;
      }
   }

   @Override
   public void itemStateChanged(ItemEvent e) {
      if (!ignoreEvents) {
         if (e.getStateChange() != 1) {
            return;
         }

         if (this.getCalendar() == null) {
            this.selectedYear = this.selectedMonth = 0;
         } else {
            this.selectedCalendar = this.getCalendar();
            this.fireSelectionChanged();
            this.setYear(this.selectedCalendar.get(1));
         }
      }

      this.refresh();
   }

   protected Component createMainPanel() {
      JPanel main = this.createStyledPanel(new BorderLayout());
      main.add(this.createDayGrid(), "Center");
      main.setBackground(this.background);
      main.setForeground(this.foreground);
      return main;
   }

   /**
    * A 4 by 3 grid gives exactly the twelve slots that dayCells needs, filled row by row from
    * January.
    */
   protected Component createDayGrid() {
      boolean flag = ignoreEvents;
      JPanel calendar = this.createStyledPanel(new GridLayout(4, 3, this.horizontalGap, this.verticalGap));

      for(int i = 0; i < this.dayCells.length; ++i) {
         this.dayCells[i] = this.createDayButton(i);
         calendar.add(this.dayCells[i]);
         if (flag) {
            break;
         }
      }

      calendar.setBackground(this.background);
      calendar.setForeground(this.foreground);
      calendar.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
      return calendar;
   }

   @Override
   void applyStyle(KeyAction style) {
      boolean flag = ignoreEvents;
      JComponent[] cells = this.dayCells;
      int count = cells.length;

      for(int i = 0; i < count; ++i) {
         JComponent dayCell = cells[i];
         if (dayCell != null) {
            KeyAction.register(dayCell, 0, KeyStroke.getKeyStroke(10, 0), style);
         }

         if (flag) {
            break;
         }
      }

   }

   /**
    * Raises the look-and-feel size to at least 70 by 25; for example, a 50 by 20 caption becomes
    * 70 by 25, while a 90 by 30 one stays as it is.
    */
   Dimension getPreferredCaptionSize(AbstractButton button) {
      Dimension preferredSize = BasicGraphicsUtils.getPreferredButtonSize(button, button.getIconTextGap());
      if (!ignoreEvents) {
         if (preferredSize.width < this.minButtonWidth) {
            preferredSize.width = this.minButtonWidth;
         }

         if (preferredSize.height < this.minButtonHeight) {
            preferredSize.height = this.minButtonHeight;
         }
      }

      return preferredSize;
   }

   /**
    * Every cell starts with the text "0" and gets its month name at the first refresh. A null font
    * makes the cell inherit its parent's font. The mouse listener routes clicks into mouseClicked.
    */
   protected JComponent createDayButton(int index) {
      PlainButton b = new CaptionLabel(this, "0");
      b.setHorizontalAlignment(this.cellAlignment);
      b.addMouseListener(this);
      b.setBackground(this.background);
      b.setForeground(this.foreground);
      b.setBorder(this.cellBorder);
      b.setFont((Font)null);
      return b;
   }

   /**
    * Returns null when the spinner uses an editor that is not a DefaultEditor, so callers must
    * check for null before styling the field.
    */
   protected JTextField getSpinnerTextField(JSpinner spinner) {
      JComponent editor = spinner.getEditor();
      if (!ignoreEvents) {
         if (editor instanceof JSpinner.DefaultEditor) {
            return ((JSpinner.DefaultEditor)editor).getTextField();
         }

         System.err.println("Unexpected editor type: " + spinner.getEditor().getClass() + " isn't a descendent of DefaultEditor");
      }

      return null;
   }

   /**
    * headerPanel holds either monthLabel or yearSpinner, and the two show methods swap them. The
    * spinner runs from 1900 to 2100 in steps of 1 and starts at the current year. The "#" pattern
    * keeps grouping separators out of the year, and alignment 4 right-aligns it. The arrow icons
    * are recoloured from black to the title foreground so that they match the title bar.
    */
   protected Component createHeaderPanel() {
      boolean flag = ignoreEvents;
      this.monthLabel = this.createYearField();
      this.monthLabel.addMouseListener(this);
      SpinnerNumberModel model = new SpinnerNumberModel(this.createMonthCalendar().get(1), 1900, 2100, 1);
      this.yearSpinner = new JSpinner(model);
      ComponentRegistry.register((JSpinner)this.yearSpinner);
      this.yearSpinner.setFont(this.getFont());
      ((JSpinner)this.yearSpinner).setEditor(new JSpinner.NumberEditor((JSpinner)this.yearSpinner, "#"));
      this.yearSpinner.setBorder(BorderFactory.createEmptyBorder());
      this.yearSpinner.setForeground(this.titleForeground);
      this.yearSpinner.setBackground(this.titleBackground);
      JTextField textField = this.getSpinnerTextField((JSpinner)this.yearSpinner);
      if (!flag) {
         if (textField != null) {
            textField.setBorder(BorderFactory.createEmptyBorder());
            textField.setColumns(3);
            textField.setHorizontalAlignment(4);
            textField.addKeyListener(new EnterKeyHandler(this));
         }

         ((JSpinner)this.yearSpinner).addChangeListener(new YearSpinnerListener(this));
         this.headerPanel = this.createStyledPanel(new FlowLayout());
         this.headerPanel.setOpaque(false);
         this.headerPanel.add(this.monthLabel);
      }

      JPanel panel = new JPanel(new BorderLayout());
      panel.setFont((Font)null);
      this.previousButton = new PlainButton(new ImageIcon(ImageTinter.recolor(IconLoader.loadIcon("jide/direction_left.gif").getImage(), Color.BLACK, this.titleForeground)));
      this.previousButton.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
      InputEvents.styleButton((JComponent)this.previousButton);
      this.previousButton.addActionListener(this);
      JPanel left = ComponentUtils.wrapInPanel(this.previousButton);
      left.setOpaque(false);
      panel.add(left, "Before");
      this.nextButton = new PlainButton(new ImageIcon(ImageTinter.recolor(IconLoader.loadIcon("jide/direction_right.gif").getImage(), Color.BLACK, this.titleForeground)));
      this.nextButton.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
      InputEvents.styleButton((JComponent)this.nextButton);
      this.nextButton.addActionListener(this);
      JPanel right = ComponentUtils.wrapInPanel(this.nextButton);
      right.setOpaque(false);
      panel.add(right, "After");
      panel.add(this.headerPanel, "Center");
      this.previousButton.setVisible(!this.isViewOnly());
      this.nextButton.setVisible(!this.isViewOnly());
      panel.setBorder(this.panelBorder);
      panel.setBackground(this.titleBackground);
      panel.setForeground(this.titleForeground);
      return panel;
   }

   /**
    * The mnemonic is the first character of each localized mnemonic string, so those resources
    * must not be empty. updateFooter then adds or removes each button according to its show flag,
    * and the footer is made transparent so the panel background shows through.
    */
   protected Component createFooterPanel() {
      this.footer = new StyledPanel(this);
      this.thisMonthButton = new JButton(this.getLocalizedString("Date.thismonth"));
      this.thisMonthButton.setName("Date.thismonth");
      this.thisMonthButton.setMnemonic(this.getLocalizedString("Date.thismonth.mnemonic").charAt(0));
      this.thisMonthButton.addActionListener(this);
      this.footer.addButton(this.thisMonthButton);
      this.noneButton = new JButton(this.getLocalizedString("Date.none"));
      this.noneButton.setName("Date.none");
      this.noneButton.setMnemonic(this.getLocalizedString("Date.none.mnemonic").charAt(0));
      this.noneButton.addActionListener(this);
      this.footer.addButton(this.noneButton);
      JPanel panel = this.createStyledPanel(new FlowLayout());
      panel.add(this.footer);
      panel.setBorder(this.footerBorder);
      panel.setBackground(this.background);
      panel.setForeground(this.foreground);
      this.updateFooter();
      ComponentUtils.setOpaqueRecursively(panel, false);
      return panel;
   }

   /**
    * today's year and month are taken once, at construction, and drive the red today border. The
    * selection calendar starts at the current month, but selectedYear and selectedMonth start at
    * 0, so nothing is highlighted until a selection fires. setYear then shows the current year.
    */
   protected void initDates() {
      this.todayCalendar = this.createMonthCalendar();
      this.todayYear = this.todayCalendar.get(1);
      this.todayMonth = this.todayCalendar.get(2);
      this.setDate((Date)null);
      this.selectedCalendar = this.createMonthCalendar();
      this.selectedYear = 0;
      this.selectedMonth = 0;
      this.setYear(this.selectedCalendar.get(1));
   }

   @Override
   public void updateUI() {
      super.updateUI();
      this.setBorder(this.outerBorder);
      this.setBackground(this.background);
      this.setForeground(this.foreground);
      this.setFont(this.font);
   }

   /**
    * The footer is built only when showNoneButton is true at this point; without it, footer stays
    * null and the later show-button setters do nothing. registerKeys binds keys that work while
    * focus is anywhere inside the panel.
    */
   protected void initLayout() {
      this.setLayout(new BorderLayout(6, 6));
      this.setBorder(this.outerBorder);
      this.setBackground(this.background);
      this.setForeground(this.foreground);
      this.setFont(this.font);
      this.add(this.createHeaderPanel(), "First");
      this.add(this.createMainPanel(), "Center");
      if (!ignoreEvents) {
         if (this.showNoneButton) {
            this.add(this.createFooterPanel(), "Last");
         }

         this.setRequestFocusEnabled(true);
         this.setFocusable(true);
         this.registerKeys();
      }

      this.applyComponentOrientation(this.getComponentOrientation());
   }

   /**
    * On the first call, the display is created at the current year. Later calls pull a display
    * outside the model's range back to the model's max or min date. Both paths then move to
    * January 1. The loop gives each cell the current month's date, highlights it, then rolls the
    * month forward; for any year, cell 0 gets January 1 and cell 11 gets December 1, and the
    * twelfth roll wraps back to January without changing the year.
    */
   public void refresh() {
      boolean flag = ignoreEvents;
      if (!flag) {
         if (this.displayCalendar == null) {
            this.displayCalendar = this.createMonthCalendar();
            this.updateYearLabel(this.monthLabel, this.displayCalendar);
            this.displayCalendar.set(2, 0);
            this.resetToFirstDay(this.displayCalendar);
         } else {
            boolean inRange = this.getModel().isInRange(this.displayCalendar);
            if (!inRange) {
               // Clamp the displayed year into the model's bounds
               if (this.getModel().getMaxDate() != null && this.displayCalendar.getTimeInMillis() > this.getModel().getMaxDate().getTimeInMillis()) {
                  this.displayCalendar = this.getModel().getMaxDate();
               } else if (this.getModel().getMinDate() != null && this.displayCalendar.getTimeInMillis() < this.getModel().getMinDate().getTimeInMillis()) {
                  this.displayCalendar = this.getModel().getMinDate();
               }
            }

            this.updateYearLabel(this.monthLabel, this.displayCalendar);
            this.displayCalendar.set(2, 0);
            this.resetToFirstDay(this.displayCalendar);
         }
      }

      for(int i = 0; i < 12; ++i) {
         this.dateByComponent.put(this.dayCells[i], this.displayCalendar.getTime());
         // Selection is matched by year and month from the selectedYear and selectedMonth fields,
         // not from the stored value.
         boolean isSelected = this.isSelectedMonth(this.displayCalendar);
         boolean isToday = this.isTodayMonth(this.displayCalendar);
         this.styleDayCell(this.dayCells[i], this.displayCalendar, isSelected, isToday);
         this.displayCalendar.roll(2, 1);
         this.resetToFirstDay(this.displayCalendar);
         if (flag) {
            break;
         }
      }

      this.invalidate();
   }

   /**
    * Every styled panel also reports mouse presses here, so a click on empty space closes the year
    * spinner.
    */
   private JPanel createStyledPanel(LayoutManager layout) {
      JPanel panel = new LayoutPanel(layout);
      panel.addMouseListener(this);
      return panel;
   }

   public boolean isViewOnly() {
      return this.viewOnly;
   }

   /**
    * When the flag really changes, a "viewonly" property change fires, the arrows hide and the
    * footer and its wrapping panel hide. refresh then redraws the cells, and styleDayCell drops
    * their highlights.
    */
   public void setViewOnly(boolean viewOnly) {
      if (!ignoreEvents) {
         if (this.viewOnly == viewOnly) {
            return;
         }

         this.viewOnly = viewOnly;
         this.firePropertyChange("viewonly", !this.viewOnly, this.viewOnly);
      }

      if (this.nextButton != null) {
         this.nextButton.setVisible(!viewOnly);
      }

      if (this.previousButton != null) {
         this.previousButton.setVisible(!viewOnly);
      }

      if (this.footer != null) {
         this.footer.setVisible(!viewOnly);
         this.footer.getParent().setVisible(!viewOnly);
      }

      this.revalidate();
      this.refresh();
   }

   /**
    * Writes the abbreviated weekday of the calendar into labels or text components; other
    * component types are left unchanged.
    */
   protected void updateDayLabel(JComponent comp, Calendar calendar) {
      if (!ignoreEvents) {
         if (comp instanceof JLabel) {
            ((JLabel)comp).setText(this.weekdayFormat.format(calendar.getTime()));
            return;
         }

         if (comp instanceof JTextComponent) {
            ((JTextComponent)comp).setText(this.weekdayFormat.format(calendar.getTime()));
            return;
         }
      }

   }

   /**
    * Labels and buttons show the full month name, while a text component shows the zero-based
    * month number, for example "0" for January. A month the model rejects is disabled and greyed
    * whatever its selection state. Buttons show selection through setSelected, and other cells
    * swap to the selection colours. Today's month gets the red line border, and every other cell
    * gets the plain one-pixel border.
    */
   protected void styleDayCell(JComponent label, Calendar calendar, boolean isSelected, boolean isToday) {
      boolean allow;
      if (label instanceof JLabel) {
         ((JLabel)label).setText(this.monthFormat.format(calendar.getTime()));
         allow = this.isViewOnly();
      } else if (label instanceof AbstractButton) {
         ((AbstractButton)label).setText(this.monthFormat.format(calendar.getTime()));
         allow = this.isViewOnly();
      } else {
         if (label instanceof JTextComponent) {
            ((JTextComponent)label).setText(String.valueOf(calendar.get(2)));
         }

         allow = this.isViewOnly();
      }

      // View-only mode drops the selection and today highlights
      if (allow) {
         isSelected = false;
         isToday = false;
      }

      allow = this.model.isSelectable(calendar);
      if (!allow) {
         label.setEnabled(false);
         label.setBackground(new Color(230, 230, 230));
         if (label instanceof AbstractButton) {
            ((AbstractButton)label).setSelected(false);
         }
      } else {
         label.setEnabled(true);
         if (isSelected) {
            if (label instanceof AbstractButton) {
               ((AbstractButton)label).setSelected(isSelected);
            } else {
               label.setBackground(this.selectedBackground);
               label.setForeground(this.selectedForeground);
            }
         } else if (label instanceof AbstractButton) {
            ((AbstractButton)label).setSelected(isSelected);
         } else {
            label.setBackground(this.background);
            label.setForeground(this.textForeground);
         }
      }

      if (isToday) {
         label.setBorder(this.selectedBorder);
      } else {
         label.setBorder(this.cellBorder);
      }

   }

   /**
    * When ignoreEvents is false, components that are not JLabel are skipped, so the cast below
    * runs only on labels.
    */
   protected void updateYearLabel(JComponent label, Calendar calendar) {
      if (!(label instanceof JLabel)) {
         if (!ignoreEvents) {
            return;
         }
      }

      // Shows the year of the displayed calendar, not of the argument
      ((JLabel)label).setText(this.yearFormat.format(this.displayCalendar.getTime()));
   }

   protected JComponent createYearField() {
      return new MinSizeComponent("0000");
   }

   /**
    * Steps the selection back one month, and a year at January. When the model's range rejects the
    * result, the step is undone and an error is signalled; otherwise selection changes fire and
    * the display jumps to the new year.
    */
   final void previousMonth() {
      this.showMonthLabel();
      this.selectedCalendar.add(2, -1);
      if (this.isOutOfRange(this.selectedCalendar)) {
         this.selectedCalendar.add(2, 1);
      } else {
         this.fireSelectionChanged();
         this.setYear(this.selectedCalendar.get(1));
      }
   }

   /**
    * Mirrors previousMonth: from December, the selection moves to January of the next year, and
    * setYear then shows that year.
    */
   final void nextMonth() {
      this.showMonthLabel();
      this.selectedCalendar.add(2, 1);
      if (this.isOutOfRange(this.selectedCalendar)) {
         this.selectedCalendar.add(2, -1);
      } else {
         this.fireSelectionChanged();
         this.setYear(this.selectedCalendar.get(1));
      }
   }

   /**
    * Moves the selection three months at a time, with the same undo on an out-of-range result.
    */
   final void previousQuarter() {
      this.showMonthLabel();
      this.selectedCalendar.add(2, -3);
      if (this.isOutOfRange(this.selectedCalendar)) {
         this.selectedCalendar.add(2, 3);
      } else {
         this.fireSelectionChanged();
         this.setYear(this.selectedCalendar.get(1));
      }
   }

   /**
    * Moves the selection forward three months, undoing the move when the model's range rejects the
    * result.
    */
   final void nextQuarter() {
      this.showMonthLabel();
      this.selectedCalendar.add(2, 3);
      if (this.isOutOfRange(this.selectedCalendar)) {
         this.selectedCalendar.add(2, -3);
      } else {
         this.fireSelectionChanged();
         this.setYear(this.selectedCalendar.get(1));
      }
   }

   /**
    * Steps the selection back one year, undoing the step when the result is out of range.
    */
   final void previousYear() {
      this.showMonthLabel();
      this.selectedCalendar.add(1, -1);
      if (this.isOutOfRange(this.selectedCalendar)) {
         this.selectedCalendar.add(1, 1);
      } else {
         this.fireSelectionChanged();
         this.setYear(this.selectedCalendar.get(1));
      }
   }

   /**
    * Steps the selection forward one year, undoing the step when the result is out of range.
    */
   final void nextYear() {
      this.showMonthLabel();
      this.selectedCalendar.add(1, 1);
      if (this.isOutOfRange(this.selectedCalendar)) {
         this.selectedCalendar.add(1, -1);
      } else {
         this.fireSelectionChanged();
         this.setYear(this.selectedCalendar.get(1));
      }
   }

   /**
    * Jumps to the first month of the selected year. If that month is out of range, the selection
    * becomes the model's min date instead. Unlike the step methods, this always fires selection
    * changes.
    */
   final void moveToMinMonth() {
      this.showMonthLabel();
      this.selectedCalendar.set(2, this.selectedCalendar.getActualMinimum(2));
      if (this.isOutOfRange(this.selectedCalendar)) {
         this.selectedCalendar = this.model.getMinDate();
      }

      this.fireSelectionChanged();
      this.setYear(this.selectedCalendar.get(1));
   }

   /**
    * Jumps to the last month of the selected year, or to the model's max date when that month is
    * out of range.
    */
   final void moveToMaxMonth() {
      this.showMonthLabel();
      this.selectedCalendar.set(2, this.selectedCalendar.getActualMaximum(2));
      if (this.isOutOfRange(this.selectedCalendar)) {
         this.selectedCalendar = this.model.getMaxDate();
      }

      this.fireSelectionChanged();
      this.setYear(this.selectedCalendar.get(1));
   }

   /**
    * Condition 1 makes each key work while focus is on any descendant, such as the spinner field.
    * Left and right go to the month actions, up and down to the close and confirm actions, Page Up
    * and Page Down to the year actions, Home and End to the clear and reset actions, and Enter to
    * the reapply action.
    */
   protected void registerKeys() {
      this.registerKeyboardAction(new PreviousMonthAction(this), KeyStroke.getKeyStroke(37, 0), 1);
      this.registerKeyboardAction(new NextMonthAction(this), KeyStroke.getKeyStroke(39, 0), 1);
      this.registerKeyboardAction(new CloseCalendarAction(this), KeyStroke.getKeyStroke(38, 0), 1);
      this.registerKeyboardAction(new ConfirmDateAction(this), KeyStroke.getKeyStroke(40, 0), 1);
      this.registerKeyboardAction(new PreviousYearAction(this), KeyStroke.getKeyStroke(33, 0), 1);
      this.registerKeyboardAction(new NextYearAction(this), KeyStroke.getKeyStroke(34, 0), 1);
      this.registerKeyboardAction(new ClearSelectionAction(this), KeyStroke.getKeyStroke(36, 0), 1);
      this.registerKeyboardAction(new ResetDateAction(this), KeyStroke.getKeyStroke(35, 0), 1);
      this.registerKeyboardAction(new ReapplyDateAction(this), KeyStroke.getKeyStroke(10, 0), 1);
   }

   /**
    * Copies year and month from selectedCalendar into the fields that isSelectedMonth reads, then
    * fires both property changes. An unchanged value fires nothing, because firePropertyChange
    * skips equal old and new ints.
    */
   private void fireSelectionChanged() {
      int oldSelectedYear = this.selectedYear;
      int oldSelectedMonth = this.selectedMonth;
      this.selectedYear = this.selectedCalendar.get(1);
      this.selectedMonth = this.selectedCalendar.get(2);
      this.firePropertyChange("selectedYear", oldSelectedYear, this.selectedYear);
      this.firePropertyChange("selectedMonth", oldSelectedMonth, this.selectedMonth);
   }

   /**
    * Requires footer to be non-null; the setters check this before calling. Each button is added
    * or removed to match its show flag. With both buttons off, the footer hides; otherwise its
    * visibility follows view-only mode.
    */
   protected void updateFooter() {
      boolean flag = ignoreEvents;
      if (!flag) {
         if (!this.isShowThisMonthButton()) {
            this.footer.removeButton(this.thisMonthButton);
            if (flag) {
               this.footer.addButton(this.thisMonthButton);
            }
         } else {
            this.footer.addButton(this.thisMonthButton);
         }
      } else {
         this.footer.addButton(this.thisMonthButton);
      }

      if (!flag) {
         if (!this.isShowNoneButton()) {
            this.footer.removeButton(this.noneButton);
            if (flag) {
               this.footer.addButton(this.noneButton);
            }
         } else {
            this.footer.addButton(this.noneButton);
         }
      } else {
         this.footer.addButton(this.noneButton);
      }

      if (!flag) {
         if (!this.isShowNoneButton() && !this.isShowThisMonthButton()) {
            this.footer.setVisible(false);
            return;
         }
      }

      this.footer.setVisible(!this.isViewOnly());
   }

   public boolean isShowNoneButton() {
      return this.showNoneButton;
   }

   /**
    * The flag is stored even without a footer, but it takes effect only if a footer exists.
    */
   public void setShowNoneButton(boolean showNoneButton) {
      this.showNoneButton = showNoneButton;
      if (!ignoreEvents) {
         if (this.footer == null) {
            return;
         }
      }

      this.updateFooter();
   }

   public boolean isShowThisMonthButton() {
      return this.showThisMonthButton;
   }

   public void setShowThisMonthButton(boolean showThisMonthButton) {
      this.showThisMonthButton = showThisMonthButton;
      if (this.footer != null) {
         this.updateFooter();
      }
   }

   /**
    * True only when both year and month match the selection; for example, with March of year Y
    * selected, the cell for March of year Y+1 fails the year test.
    */
   protected boolean isSelectedMonth(Calendar calendar) {
      boolean flag = ignoreEvents;
      if (!flag) {
         if (calendar.get(1) == this.selectedYear) {
            if (flag) {
               return calendar.get(2) != 0;
            }

            return calendar.get(2) == this.selectedMonth;
         }

         return false;
      } else {
         return calendar.get(2) == this.selectedMonth;
      }
   }

   /**
    * Works like isSelectedMonth but uses today's year and month taken in initDates.
    */
   protected boolean isTodayMonth(Calendar calendar) {
      boolean flag = ignoreEvents;
      if (!flag) {
         if (calendar.get(1) == this.todayYear) {
            if (flag) {
               return calendar.get(2) != 0;
            }

            return calendar.get(2) == this.todayMonth;
         }

         return false;
      } else {
         return calendar.get(2) == this.todayMonth;
      }
   }

   protected String getLocalizedString(String key) {
      return DateComboBoxResources.getBundle(this.getLocale()).getString(key);
   }

   /**
    * "MMMM" gives the full month name for the cells, "yyyy" gives the year label and "E" gives the
    * short weekday, all in the given locale.
    */
   protected void initFormats(Locale locale) {
      this.monthFormat = new SimpleDateFormat("MMMM", locale);
      this.yearFormat = new SimpleDateFormat("yyyy", locale);
      this.weekdayFormat = new SimpleDateFormat("E", locale);
   }

   @Override
   public void setLocale(Locale locale) {
      boolean flag = ignoreEvents;
      super.setLocale(locale);
      this.initFormats(locale);
      if (!flag) {
         if (!this.initialized) {
            return;
         }

         if (this.dateByComponent == null) {
            return;
         }
      }

      this.refresh();
   }

   /**
    * Signals an error as a side effect, so callers get feedback from a failed step without making
    * their own call.
    */
   protected boolean isOutOfRange(Calendar calendar) {
      if (!this.model.isInRange(calendar)) {
         InputEvents.signalError();
         return true;
      } else {
         return false;
      }
   }

   /**
    * Returns the live calendar, not a copy, so changes by the caller alter the panel's selection
    * without firing events.
    */
   public Calendar getSelectedCalendar() {
      return this.selectedCalendar;
   }

   public DateFormat getMonthFormat() {
      return this.monthFormat;
   }

   /**
    * refresh redraws the month names right away using the new format.
    */
   public void setMonthFormat(DateFormat monthFormat) {
      this.monthFormat = monthFormat;
      this.refresh();
   }
}
