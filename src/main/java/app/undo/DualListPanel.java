package app.undo;
public class DualListPanel extends javax.swing.JPanel {}
