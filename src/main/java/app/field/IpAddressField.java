package app.field;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.PlainDocument;

/**
 * Entry of an IPv4 address: four octet fields of up to three digits each, shown with dots
 * between them. The address is read and set as its dotted text.
 */
public class IpAddressField extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JTextField[] octets = new JTextField[4];

	public IpAddressField() {
		super(new FlowLayout(FlowLayout.LEADING, 0, 0));
		for (int i = 0; i < octets.length; i++) {
			if (i > 0)
				add(new JLabel("."));
			PlainDocument document = new PlainDocument();
			document.setDocumentFilter(new OctetFilter());
			octets[i] = new JTextField(document, null, 3);
			octets[i].setHorizontalAlignment(JTextField.CENTER);
			add(octets[i]);
		}
	}

	/** The four octet fields, first to last. */
	public JTextField[] getOctetFields() {
		return octets;
	}

	/**
	 * The dotted address, e.g. "192.168.0.1"; "" when every octet is empty. An empty octet
	 * between filled ones stays empty ("10..0.1").
	 */
	public String getAddress() {
		StringBuilder sb = new StringBuilder();
		boolean empty = true;
		for (int i = 0; i < octets.length; i++) {
			String text = octets[i].getText();
			empty &= text.isEmpty();
			if (i > 0)
				sb.append('.');
			sb.append(text);
		}
		return empty ? "" : sb.toString();
	}

	/**
	 * Splits the dotted text over the four octets; missing octets are cleared, parts beyond the
	 * fourth are dropped, and each octet keeps only what its field accepts (up to three digits).
	 */
	public void setAddress(String address) {
		String[] parts = address == null ? new String[0] : address.split("\\.", -1);
		for (int i = 0; i < octets.length; i++) {
			octets[i].setText(i < parts.length ? parts[i].trim() : "");
		}
	}

	/** Lets only digits into an octet, at most three of them. */
	static class OctetFilter extends DocumentFilter {
		@Override
		public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
				throws BadLocationException {
			replace(fb, offset, 0, text, attr);
		}

		@Override
		public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
				throws BadLocationException {
			StringBuilder digits = new StringBuilder();
			if (text != null)
				for (char c : text.toCharArray())
					if (c >= '0' && c <= '9')
						digits.append(c);
			int room = 3 - (fb.getDocument().getLength() - length);
			if (digits.length() > room)
				digits.setLength(Math.max(room, 0));
			fb.replace(offset, length, digits.toString(), attrs);
		}
	}
}
