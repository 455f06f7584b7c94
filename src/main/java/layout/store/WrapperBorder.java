package layout.store;

import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

/**
 * Border put in place of a component's own border by {@link BorderWrappingLogger}: it is painted
 * and measured as the border it wraps, which {@link #getInsideBorder()} gives back.
 */
class WrapperBorder extends CompoundBorder {

	private static final long serialVersionUID = 1L;

	WrapperBorder(Border inside) {
		super(null, inside);
	}
}
