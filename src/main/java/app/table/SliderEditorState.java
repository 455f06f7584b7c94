package app.table;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;

/**
 * The component of SliderCellEditor: a slider with a text field beside it showing its value.
 * Moving the slider updates the field; a number typed in the field moves the slider (on Enter or
 * when the value is read).
 */
class SliderEditorState extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JSlider slider;
    private final JTextField textField = new JTextField(4);

    SliderEditorState() {
        this(0, 100);
    }

    SliderEditorState(int min, int max) {
        super(new BorderLayout());
        slider = new JSlider(min, max);
        slider.setOpaque(false);
        textField.setHorizontalAlignment(JTextField.TRAILING);
        textField.setText(String.valueOf(slider.getValue()));
        slider.addChangeListener(e -> textField.setText(String.valueOf(slider.getValue())));
        textField.addActionListener(e -> commitText());
        add(slider, BorderLayout.CENTER);
        add(textField, BorderLayout.LINE_END);
    }

    /** Moves the slider to the number typed in the field; other text is replaced by the slider's value. */
    private void commitText() {
        try {
            slider.setValue(Integer.parseInt(textField.getText().trim()));
        } catch (NumberFormatException ex) {
            textField.setText(String.valueOf(slider.getValue()));
        }
    }

    /** The slider's value, after a number typed in the field is taken. */
    Integer getValue() {
        commitText();
        return slider.getValue();
    }

    void setValue(int value) {
        slider.setValue(value);
    }

    JSlider getSlider() {
        return slider;
    }

    JTextField getTextField() {
        return textField;
    }
}
