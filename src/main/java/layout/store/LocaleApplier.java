package layout.store;

import java.awt.Component;
import java.util.Locale;

/**
 * Sets components locale.
 * @see			Component
 * @see			Component#setLocale
 */
final class LocaleApplier implements DockAcceptor {
	final Locale locale;
	
	LocaleApplier(Locale locale) {
		this.locale = locale;
	}

	/**
	 * Returns <code>true</code>.
	 *
	 * @param		component ignored
	 * @return		<code>true</code> always
	 */
	@Override
	public boolean accept(Component component) {
		// Every visited component is accepted.
		return true;
	}
	
	/**
	 * Sets the locale for <code>component</code>.
	 *
	 * @param component the component
	 * @see Component#setLocale
	 */
	@Override
	public void apply(Component component) {
		// restore does nothing, so the previous locale is not kept.
		component.setLocale(locale);
	}
	
	/**
	 * Does nothing.
	 *
	 * @param component the component
	 */
	@Override
	public void restore(Component component) {
	}
}
