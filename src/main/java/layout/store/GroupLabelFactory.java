package layout.store;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the {@link GroupLabel} of a header title. A title may mark parts of its text with style
 * keys, as {text:keys}: keys separated by commas, b (bold), i (italic), u (underline) or a colour
 * (#rrggbb or a java.awt.Color constant name such as red). A backslash takes the next character
 * as it is. The label's text is the title without the keys, so a title without keys gives a label
 * of the same text.
 */
public final class GroupLabelFactory {

	private GroupLabelFactory() {
	}

	/** The label of the title, null for a null title. */
	public static GroupLabel create(String title) {
		if (title == null) return null;
		List<GroupLabel.Run> runs = new ArrayList<GroupLabel.Run>();
		StringBuilder plain = new StringBuilder();
		StringBuilder text = new StringBuilder();
		int i = 0;
		while (i < title.length()) {
			char ch = title.charAt(i);
			if (ch == '\\' && i + 1 < title.length()) {
				text.append(title.charAt(i + 1));
				i += 2;
				continue;
			}
			int close = ch == '{' ? title.indexOf('}', i) : -1;
			int colon = close < 0 ? -1 : title.lastIndexOf(':', close);
			if (close > 0 && colon > i) {
				add(runs, plain, text.toString(), Font.PLAIN, false, null);
				text.setLength(0);
				int style = Font.PLAIN;
				boolean underline = false;
				Color color = null;
				for (String key : title.substring(colon + 1, close).split(",")) {
					key = key.trim();
					if (key.equals("b")) style |= Font.BOLD;
					else if (key.equals("i")) style |= Font.ITALIC;
					else if (key.equals("u")) underline = true;
					else if (key.length() > 0) color = color(key);
				}
				add(runs, plain, title.substring(i + 1, colon), style, underline, color);
				i = close + 1;
				continue;
			}
			text.append(ch);
			i++;
		}
		add(runs, plain, text.toString(), Font.PLAIN, false, null);
		return new GroupLabel(plain.toString(), runs);
	}

	/** The same as {@link #create}. */
	public static GroupLabel createLabel(String title) {
		return create(title);
	}

	private static void add(List<GroupLabel.Run> runs, StringBuilder plain, String text, int style,
			boolean underline, Color color) {
		if (text.length() == 0) return;
		runs.add(new GroupLabel.Run(text, style, underline, color));
		plain.append(text);
	}

	private static Color color(String key) {
		if (key.startsWith("#")) {
			try {
				return Color.decode(key);
			} catch (NumberFormatException e) {
				return null;
			}
		}
		try {
			Object c = Color.class.getField(key).get(null);
			return c instanceof Color ? (Color) c : null;
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}
}
