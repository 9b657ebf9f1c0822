package projector.map.resources;

import java.util.MissingResourceException;

import projector.util.ListResourceBundle;
import projector.util.ResourceBundle;

/**
 * Sert à définir les messages des paquets de cartographie.
 */
public class Resources extends ListResourceBundle {
	/**
	 * L'ensemble des chaines de caractères disponible pour cet affichage.
	 */
	private static final ResourceBundle resources;
	static {
		resources = ResourceBundle.getBundle(
					"projector.map.resources.Resources");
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
	 * Retourne le noms de toutes les chaines de caractères,
	 * ainsi que leur traduction.
	 */
	protected Object[] getContents() {
		return contents;
	}
	/**
	 * Contenu de cette classe. La chaine de caractères accédée avec la clé
	 * <code>contents[i]</code> contiendra la traduction anglaise de la chaine de caractères.
	 */
	static final String[] contents = new String[] {
					"Coordinate2D",
					"Geographic coordinate (longitude, latitude)",
					"IllegalTMZone",
					"{1} is not a valid {0} zone.",
					"InverseProjectionError",
					"The inverse projection gives {0}, which lies outside the "+
					"valid range of latitudes and longitudes.",
					"Lambert",
					"Lambert conformal conic",
					"LambertProjectionError",
					"The standard parallels {0} and {1} are out of order or "+
					"symmetric about the equator.",
					"LatitudeOutOfRange",
					"The latitude {0} is out of range.",
					"LongitudeOutOfRange",
					"The longitude {0} is out of range.",
					"MTM",
					"Modified Transverse Mercator",
					"Mercator",
					"Mercator cylindrical",
					"NoConvergenceError",
					"The computation does not converge.",
					"NonOrthogonalError",
					"The two coordinates are not orthogonal (both latitudes "+
					"or both longitudes).",
					"PoleProjectionError",
					"The latitude {0} lies on a pole that projects to infinity.",
					"ProjectionAlreadyDoneError",
					"The projection has already been done.",
					"ProjectionName",
					"{0} projection",
					"Stereographic",
					"Stereographic",
					"UTM",
					"Universal Transverse Mercator",
					"UnrecognizedType",
					"Unrecognized projection type." };
}
