package projector.text.resources;

import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.util.Locale;
import java.util.MissingResourceException;

import projector.util.ListResourceBundle;
import projector.util.ResourceBundle;

/**
 * Sert à définir les messages partagés entre les
 * diverses classes.
 */
public class Resources extends ListResourceBundle {
	/**
	 * L'ensemble des chaines de caractères disponible pour cet affichage.
	 */
	private static final ResourceBundle resources;
	static {
		resources = ResourceBundle.getBundle(
					"projector.text.resources.Resources");
	}
	/**
	 * L'objet contenant les symboles de décimaux.
	 */
	public static final DecimalFormatSymbols SYMBOLS =
			new DecimalFormatSymbols(Locale.CANADA);
	/**
	 * Retourne le format associé à la chaine de
	 * charactères <code>clé</code>.
	 *
	 * @exception MissingResourceException
	 */
	public static Format getFormat(
			final String clé) throws MissingResourceException {
		return resources.getFormat(clé);
	}
	/**
	 * Retourne le message à afficher pour le message identifié par
	 * la chaine de charactères <var>clé</var>.
	 *
	 * @exception MissingResourceException
	 */
	public static String format(final String clé)
											throws MissingResourceException {
		return resources.getString(clé);
	}
	/**
	 * Retourne le message à afficher pour le message identifié par
	 * la chaine de charactères <var>clé</var> en y insérant <var>arg0</var>.
	 *
	 * @exception MissingResourceException
	 */
	public static String format(final String clé,
								final Object arg0)
											throws MissingResourceException {
		return resources.format(clé, arg0);
	}
	/**
	 * Retourne le message à afficher pour le message identifié par
	 * la chaine de charactères <var>clé</var> en y insérant
	 * <var>arg0</var> et <var>arg1</var>.
	 *
	 * @exception MissingResourceException
	 */
	public static String format(final String clé,
								final Object arg0,
								final Object arg1) {
		return resources.format(clé, arg0, arg1);
	}
	/**
	 * Retourne le message à afficher pour le message identifié par
	 * la chaine de charactères <var>clé</var> en y insérant
	 * <var>arg0</var>, <var>arg1</var> et <var>arg2</var>.
	 *
	 * @exception MissingResourceException
	 */
	public static String format(final String clé,
								final Object arg0,
								final Object arg1,
								final Object arg2) {
		return resources.format(clé, arg0, arg1, arg2);
	}
	/**
	 * Retounre la locale utilisée pour les diverses ressources. Seule
	 * la langue de ce locale sera utilisée.
	 */
	public static Locale getPreferredLocale() {
		return resources.getPreferredLocale();
	}
	/**
	 * Retourne le noms de toutes les chaines de caractères,
	 * ainsi que leur traduction.
	 */
	protected Object[] getContents() {
		return Resources_fr.contents;
	}
}
