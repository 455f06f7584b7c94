package app.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.CellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;

import app.cache.ComponentCache;
import app.cache.Listener;

/**
 * The <code>CellEditorManager</code> is used to assign
 * cell editors to table cells by value class and key.<br>
 * It is initialized with default implementations for the
 * common Java data types. Editors can be changed to
 * application-specific editors by invoking the registerFactory() method.<br>
 *
 */
public class CellEditorManager {

  /**
   * The registered cell editor factories.
   */
  private static ComponentCache<Object, EditorContext> editorFactories = new 
      ComponentCache<Object, EditorContext>(EditorContext.DEFAULT);

  /**
   * The default cell editor factory.
   */
  private static CellEditorFactory defaultFactory = new TextCellEditorFactory();

  /**
   * A flag indicating if the table cell editor manager has been initialized.
   */
  private static boolean initialized = false;
  
  /**
   * A flag indicating if the table cell editor manager is initializing.
   */
  private static boolean initializing = false;

  /** The flag to enable or disable cell editor processing. */
  private static boolean enabled = true;

  /** The list of cell editor listeners. */
  private static List<EditorListener> editorListeners = new Vector<EditorListener>();

  /** A flag indicating if the look and feel listener has been added. */
  private static boolean lookAndFeelListenerAdded = false;

  /**
   * Registers an editor to use the cell class as a key by default.
   * @param editorClass Class
   * @param prototypeEditor TableCellEditor prototype that 
   * will be used to create the editor component or use another
   * kind of editor factory.
   * @param key the key to register against.
   * @deprecated for the more robust factory version.
   */
  @Deprecated
  public static void registerEditor(Class<?> editorClass, 
                                CellEditor prototypeEditor, EditorContext key) {
    // Registration order matters: when the manager is disabled the entry is stored directly
    // without registering defaults.
    if (editorClass == null) {
      throw new IllegalArgumentException("Parameter clazz cannot be null");
    }

    if (key == null) {
      key = EditorContext.DEFAULT;
    }

    if (!isEnabled()) {
      editorFactories.put(editorClass, prototypeEditor, key);
      return;
    }

    // The initializing check stops registerDefaults from recursing, since it registers through
    // these same methods.
    if (!initialized && !initializing) {
      registerDefaults();
    }

    editorFactories.put(editorClass, prototypeEditor, key);
  }

  /**
   * Registers an editor.
   * @param editorClass Class
   * @param prototypeEditor TableCellEditor prototype that 
   * will be used to create the editor component or use another
   * kind of editor factory.
   * @deprecated for the more robust factory version.
   */
  @Deprecated
  public static void registerEditor(Class<?> editorClass, 
                                CellEditor prototypeEditor) {
    CellEditorFactory factory = new FixedCellEditorFactory(prototypeEditor);
    registerFactory(editorClass, factory, EditorContext.DEFAULT);
  }

  /**
   * Registers an editor.
   * @param editorClass Class
   * @param factory the editor factory that 
   * will be used to create the editor.
   * @param key the key to register against.
   */
  public static void registerFactory(Class<?> editorClass, 
                                     CellEditorFactory factory,
                                     EditorContext key) {
    if (editorClass == null) {
      throw new IllegalArgumentException("Parameter clazz cannot be null");
    }

    if (key == null) {
      key = EditorContext.DEFAULT;
    }

    // When disabled, the factory is stored but the defaults are not loaded, so a later enable can
    // still load them on first use.
    if (!isEnabled()) {
      editorFactories.put(editorClass, factory, key);
      return;
    }

    if (!initialized && !initializing) {
      registerDefaults();
    }

    editorFactories.put(editorClass, factory, key);
  }

  /**
   * Registers an editor.
   * @param editorClass Class
   * @param factory the editor factory that 
   * will be used to create the editor.
   */
  public static void registerFactory(Class<?> editorClass, 
                                     CellEditorFactory factory) {
    registerFactory(editorClass, factory, EditorContext.DEFAULT);
  }

  /**
   * Registers an editor type. This allows the item type to be used as the default
   * key for an editor in lieu of having to explicitly list a key value.
   * @param editorClass Class
   * @param type the key to register against.
   */
  public static void registerEditorType(Class<?> editorClass, EditorContext type) {
    // Unlike registerFactory, a null class is not rejected here.
    if (type == null) {
      type = EditorContext.DEFAULT;
    }
    
    if (!isEnabled()) {
      editorFactories.put(editorClass, type);
      return;
    }    
    
    if (!initialized && !initializing) {
      registerDefaults();
    }

    editorFactories.put(editorClass, type);
  }
  
  /**
   * Registers an editor type. This allows the item type to be used as the default
   * key for an editor in lieu of having to explicitly list a key value.
   * @param editorClass Class
   */
  public static void registerEditorType(Class<?> editorClass) {
    registerEditorType(editorClass, EditorContext.DEFAULT);
  }
  
  /**
   * Removes all registered editors specified for the
   * specified class.
   *
   * @param editorClass the class the editors are registered for.
   */
  public static void unregisterEditor(Class<?> editorClass) {
    editorFactories.remove(editorClass);
  }

  /**
   * Removes all registered editors.
   */
  public static void reset() {
    editorFactories.clear();
  }

  /**
   * Returns the editor that was registered for the provided class or
   * a base class, or <code>null</code> if no editor could be found that 
   * were use for the provided class.
   * @param editorClass Class
   * @param key the key to register against.
   * @return TableCellEditor the registered table cell editor.
   */
  public static CellEditor getEditor(Class<?> editorClass, EditorContext key) {

    // Defaults are loaded lazily on the first lookup, but only while the manager is enabled.
    if (isEnabled() && !initialized && !initializing) {
      registerDefaults();
    }

    Object editorFactory = null;
    if (key == null) {
      key = EditorContext.DEFAULT;
    }

    editorFactory = editorFactories.get(editorClass, key);

    // KeyedCellEditorFactory gets a chance to build a key-specific editor; a null result falls back to
    // its plain create.
    if ((editorFactory != null) && (editorFactory instanceof KeyedCellEditorFactory)) {
      KeyedCellEditorFactory factory = (KeyedCellEditorFactory) editorFactory;
      CellEditor editor = factory.createEditor(key);
      if (editor == null) {
        editor = factory.create();
      }

      fireEditorCreated(editor);

      return editor;

    } else if ((editorFactory != null) && (editorFactory instanceof CellEditorFactory)) {
      CellEditorFactory factory = (CellEditorFactory) editorFactory;
      CellEditor editor = factory.create();
      fireEditorCreated(editor);
      return editor;
    }

    // A registered editor instance is handed back itself, so every caller shares that one editor.
    if ((editorFactory != null) && (editorFactory instanceof CellEditor)) {
      fireEditorCreated((CellEditor) editorFactory);

      return (CellEditor) editorFactory;
    }

    // Ends the fallback chain; without this check the DEFAULT lookup below would recurse forever.
    if (key.equals(EditorContext.DEFAULT)) {

      return null; // don't do anything.

    }

    // An unknown key retries once under DEFAULT, e.g. a String with an unregistered key gets the
    // plain string editor.
    return getEditor(editorClass, EditorContext.DEFAULT);
  }

  /**
   * Returns the editor that was registered for the provided class or
   * a base class, or <code>null</code> if no editor could be found that 
   * were use for the provided class.
   * @param editorClass Class
   * @return TableCellEditor the registered table cell editor.
   */
  public static CellEditor getEditor(Class<?> editorClass) {
    return getEditor(editorClass, EditorContext.DEFAULT);
  }

  /**
   * Refreshes the UI of the editor components. This is called
   * when the look and feel changes.
   */
  public static void refreshAll() {
    // The default factory is passed too, though only Component or cell editor values are updated
    // below.
    updateComponentUI(defaultFactory);
    for (Object item : editorFactories.values()) {
      updateComponentUI(item);
    }
  }

  /**
   * Updates the UI for the specified editor.
   * @param aRenderer to perform update on.
   */
  private static void updateComponentUI(Object aRenderer) {
    if (aRenderer == null) {
      return;
    }

    Component renderer = null;

    if (aRenderer instanceof Component) {
      renderer = (Component) aRenderer;
    }

    // The editor's own component is used when the value is a cell editor; a factory is neither, so
    // it is skipped.
    if (aRenderer instanceof DefaultCellEditor) {
      renderer = ((DefaultCellEditor) aRenderer).getComponent();
    } else if (aRenderer instanceof TableCellEditor) {
      // A TableCellEditor is asked for its component with null table and value at cell (0, 0),
      // only to reach the component to update.
      renderer = ((TableCellEditor) aRenderer).getTableCellEditorComponent(null, null, false,
                                                                           0, 0);
    }

    if (renderer == null) {
      return;
    }

    if (!(renderer instanceof JComponent)) {
      return;
    }

    JComponent aComp = (JComponent) renderer;
    aComp.updateUI();
  }

  /**
   * Returns if the editor manager is enabled or not.
   * @return <code>true</code> if the manager is enabled,
   * <code>false</code> if the manager is not enabled.
   */
  public static boolean isEnabled() {
    return CellEditorManager.enabled;
  }

  /**
   * Sets the enabled flag for the cell editor manager.
   * @param enabled <code>true</code> if the manager is to be
   * enabled, <code>false</code> if the manager is to be disabled.
   */
  public static void setEnabled(boolean enabled) {
    CellEditorManager.enabled = enabled;
  }

  /**
   * Adds a listener to the table cell editor manager for activity updates.
   * @param l Listener
   */
  public static void addListener(Listener l) {
    editorFactories.addListener(l);
  }

  /**
   * Removes a listener from the table cell editor manager for activity updates.
   * @param l Listener
   */
  public static void removeListener(Listener l) {
    editorFactories.removeListener(l);
  }

  /**
   * Returns the listeners on the table cell editor manager.
   * @return Listener[]
   */
  public static Listener[] getListeners() {
    return editorFactories.getListeners();
  }

  /**
   * Fires an editor created event to editor listeners.
   * @param editor the created editor.
   */
  private static void fireEditorCreated(CellEditor editor) {
    // A copy is iterated so listeners may add or remove listeners during the loop.
    Iterator<EditorListener> iter = new Vector<EditorListener>(editorListeners).iterator();
    while (iter.hasNext()) {
      EditorListener l = iter.next();
      if (l != null) {
        l.editorCreated(editor);
      }
    }
  }

  /**
   * Returns the editor listeners for the cell editor manager.
   * @return EditorListener[]
   */
  public static EditorListener[] getEditorListeners() {
    return editorListeners.toArray(new EditorListener[editorListeners.size()]);
  }

  /**
   * Adds a listener to the table cell editor manager for editor creation
   * event notifications
   * @param l EditorListener
   */
  public static void addEditorListener(EditorListener l) {
    // Duplicates are ignored so a listener is notified once per editor.
    if (!editorListeners.contains(l)) {
      editorListeners.add(l);
    }
  }

  /**
   * Removes a listener from the table cell editor manager for editor creation
   * event notifications.
   * @param l EditorListener
   */
  public static void removeEditorListener(EditorListener l) {
    if (editorListeners.contains(l)) {
      editorListeners.remove(l);
    }
  }

  /**
   * Returns the editor keys registered for the given class.
   * @param itemType Class that the types are to be retrieved for.
   * @return EditorContext[]
   */
  public static EditorContext[] getEditorTypes(Class<?> itemType) {
    return editorFactories.
            toArray(itemType, new EditorContext[0]);
  }
  
  /**
   * Registers the default implementations of all primitive 
   * data types.
   */
  public static void registerDefaults() {

    if (initialized) {
      return;
    }
    
    // Set before any registration so the nested registerFactory calls do not call back into this
    // method.
    initializing = true;

    try {
      
      // Refreshes the editors when the look and feel changes; added only once, as this runs again
      // after markUninitialized.
      if (!lookAndFeelListenerAdded) {
        UIManager.addPropertyChangeListener(new LookAndFeelChangeListener());
        lookAndFeelListenerAdded = true;
      }
  
      // Object classes.
      registerFactory(Number.class, new GenericEditorFactory());
      // Same class under several keys: the no-key entry is the DEFAULT editor and others are
      // picked by key.
      registerFactory(Number.class, new RendererEditorFactoryR(), SpinnerCellEditor.spinnerType);
      registerFactory(Byte.class, new RendererEditorFactoryS());
      registerFactory(Byte.TYPE, new RendererEditorFactoryT());
      registerFactory(Short.class, new RendererEditorFactoryU());
      registerFactory(Short.TYPE, new RendererEditorFactoryV());
      registerFactory(Integer.class, new IntegerEditorFactory());
      registerFactory(Integer.TYPE, new PrimitiveIntegerEditorFactory());
      registerFactory(Long.class, new RendererEditorFactoryB());
      registerFactory(Long.TYPE, new RendererEditorFactoryM());
      registerFactory(Double.class, new RendererEditorFactoryW());
      registerFactory(Double.TYPE, new RendererEditorFactoryX());
      registerFactory(Float.class, new RendererEditorFactoryY());
      registerFactory(Float.TYPE, new RendererEditorFactoryZ());
      registerFactory(Boolean.class, new RendererEditorFactoryEa());
      registerFactory(Boolean.TYPE, new PrimitiveBooleanEditorFactory());
      registerFactory(Boolean.class, new BooleanEditorFactory(), CheckBoxCellEditor.RENDERER_KEY);
      registerFactory(Boolean.TYPE, new PrimitiveBooleanValueEditorFactory(), CheckBoxCellEditor.RENDERER_KEY);
  
      // File
      registerFactory(File.class, new FileEditorFactory());
      registerFactory(File.class, new FileChooserEditorFactory(), FolderType.FOLDER);
      // Geometry types
      registerFactory(Rectangle.class, new RectangleEditorFactory());

      registerFactory(Dimension.class, new DimensionEditorFactory());

      registerFactory(Point.class, new PointEditorFactory());

      // Colors
      registerFactory(Color.class, new ColorEditorFactory());
  
      // Java date and calendar
      registerFactory(Date.class, new DateEditorFactory());
      registerFactory(Date.class, new DateEditorWithPickerFactory(), DateEditor.KEY);
      registerFactory(Calendar.class, new CalendarEditorFactory());
      registerFactory(Calendar.class, new CalendarDateEditorFactory(), DateEditor.KEY);
      registerFactory(Calendar.class, new CalendarPickerEditorFactory(), CalendarPickerEditor.KEY);
  
      // Register insets instance.
      registerFactory(Insets.class, new InsetsEditorFactory());
  
      //////////////////////////////////////////////////////////////////////
      // String types.
      //////////////////////////////////////////////////////////////////////
      registerFactory(String.class, new StringEditorFactory());
      registerFactory(String.class, new StringFieldEditorFactory(), FontNameEditor.FONT_NAME);
  
      ///////////////////////////////////////////////////
      // String editors registered under additional keys.
      //////////////////////////////////////////////////
      registerFactory(String.class, new RendererEditorFactoryC(), MultilineField.multilineType);
      // Same type as above under a different key.
      registerFactory(String.class, new RendererEditorFactoryD(), FileNameProperty.FILE_NAME_TYPE);
      // Same type as above under a different key.
      registerFactory(String.class, new RendererEditorFactoryG(), PasswordCellEditor.PASSWORD_TYPE);
      // Same type as above under a different key.
      registerFactory(String.class, new RendererEditorFactoryE(), FolderNameType.FOLDER_NAME);

      // Character arrays.
      registerFactory(char[].class, new RendererEditorFactoryG(), PasswordCellEditor.PASSWORD_TYPE);
      
      // String arrays.
      registerFactory(String[].class, new StringArrayEditorFactory());
  
      // Fonts.
      registerFactory(Font.class, new FontEditorFactory());
  
      registerFactory(Double.class, new RendererEditorFactoryJ(), 
                      CalculatorTable.calculatorType);
      registerFactory(Double.TYPE, new RendererEditorFactoryK(),
                      CalculatorTable.calculatorType);
      registerFactory(Integer.class, new RendererEditorFactoryL(), 
                      SliderCellEditor.SLIDER);
      registerFactory(Integer.TYPE, new RendererEditorFactoryN(),
                      SliderCellEditor.SLIDER);
      registerFactory(String.class, new RendererEditorFactoryO(), 
                    IpAddressCellEditor.ipAddressType);
      
      // One factory instance is shared by the primitive and boxed Integer entries under the
      // tristate key.
      RendererEditorFactoryP tristateFactory = new RendererEditorFactoryP(); 
      registerFactory(Integer.TYPE, tristateFactory, TristateCellEditor.tristateKey);
      registerFactory(Integer.class, tristateFactory, TristateCellEditor.tristateKey);
      
      registerFactory(BigDecimal.class, new BigDecimalEditorFactory());
      
    } finally {
      // Done in finally so a failing registration still ends initialization and stops later
      // retries.
      initializing = false;
      initialized = true;
    }

  }

  /**
   * Marks the registry as uninitialized so the defaults get registered again.
   */
  public static void markUninitialized() {
    // Keeps existing entries; the next registration or lookup reloads defaults over them.
    initialized = false;
  }

  /**
   * Clears and resets the table cell editor manager to its initialization 
   * condition.
   */
  public static void resetAll() {
    // Clears entries after marking uninitialized so the next use starts from only the defaults.
    markUninitialized();
    editorFactories.clear();
  }

}
