package projector.util;

import java.text.Format;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;

import projector.math.Angle;
import projector.math.Fraction;

public final class ResourceBundle {
	/**
	 * L'ensembles de chaines de caractères à afficher.
	 */
	private Object resources;
    /**
     * La locale utilisée pour le chargement des ressources
     * et le formatage des messages.
     */
	private Locale locale;
    /**
     * Crée une ressource décrite par une chaine
     * de charactères.
     *
     * @exception NullPointerException
     */
	private ResourceBundle(final String base)
						throws NullPointerException {
        resources = base;
	}
	/**
	 * Construit un ensemble de ressources.
	 */
	private ResourceBundle(final String base,
						   final Locale locale) {
		this.resources = base;
        this.locale = locale;
	}
	/**
	 * Retourne l'objet contenant les ressources,
	 * avec chargement paresseux.
	 *
	 * @exception MissingResourceException
	 */
	private synchronized java.util.ResourceBundle getResources()
							throws MissingResourceException {
		if (resources instanceof String) {
            if (locale != null) {
                resources = java.util.ResourceBundle.getBundle((String)resources, locale);
            } else {
                resources = java.util.ResourceBundle.getBundle((String)resources);
            }
		}
		return (java.util.ResourceBundle)resources;
	}
	/**
	 * Retounre la locale utilisée pour les diverses ressources. Seule
	 * la langue de ce locale sera utilisée.
	 */
	public Locale getPreferredLocale() {
		Locale locale   = null;
		Locale fallback = Locale.getDefault();
		if (resources instanceof java.util.ResourceBundle)
			locale = ((java.util.ResourceBundle)resources).getLocale();
		if (locale == null)
			locale = this.locale;
		if (locale == null || locale.getLanguage().equalsIgnoreCase(fallback.getLanguage()))
			locale = fallback;
		return locale;
	}
	/**
	 * Retourne l'objet associé à une clé de type quelconque,
	 * à condition que les ressources soient une
	 * {@link ListResourceBundle}.
	 *
	 * @exception MissingResourceException
	 */
	public final Object handleGetObject( final Object clé )
								throws MissingResourceException {
		final java.util.ResourceBundle resources = getResources();
		if (resources instanceof ListResourceBundle) {
			return ((ListResourceBundle)resources).getObject(clé);
		}
		throw new MissingResourceException( "Illegal argument",
						    getClass().getName(),
						    clé.getClass().toString() );
	}
	/**
	 * Retourne une liste de toutes les clés
	 * présentes dans cette ressource.
	 */
	public final Enumeration getKeys() {
		return getResources().getKeys();
	}
	/**
	 * Retourne l'objet associé à la clé spécifié.
	 */
	public final Object getObject(final String clé)
								throws MissingResourceException {
		return getResources().getObject(clé);
	}
	/**
	 * Retourne le tableau de chaines de caractères
	 * associé à la clé spécifiée.
	 *
	 * @exception MissingResourceException
     */
	public final String[] getStringArray(final String clé)
								throws MissingResourceException {
		return getResources().getStringArray(clé);
	}
	/**
	 * Retourne le message associé à ce nom.
	 *
	 * @exception MissingResourceException
	 */
	public final String getString(final String clé)
								throws MissingResourceException {
		return getResources().getString(clé);
	}
	/**
	 * Retourne le format associé à la chaine de
	 * charactères <code>clé</code>.
	 *
	 * @exception MissingResourceException
	 */
	public final Format getFormat(final String clé)
								throws MissingResourceException {
        final Object objet = getResources().getObject(clé);
		if (objet instanceof String) {
			final MessageFormat format = new MessageFormat((String) objet);
			final Locale locale = getPreferredLocale();
			if (locale != null) {
				format.setLocale(locale);
			}
			return format;
		}
        return (Format) objet;
	}
	/**
	 * Retourne le message pour la clé <var>clé</var>, en y insérant
	 * <var>arguments</var>.
	 * @exception MissingResourceException
	 */
	public final String format(final String clé, Object arguments) throws MissingResourceException {
		final Object objet = getResources().getObject(clé);
		if (objet instanceof Format) {
			final Format format=(Format)objet;
			if (format instanceof MessageFormat) {
 				return format.format(toArray(arguments));
			}
 			return format.format(arguments);
		}
		String message = objet.toString();
		final Object[] tableau = toArray(arguments);
		final StringBuffer buffer = new StringBuffer(message.length() +
						    (tableau.length << 3));
		// Double les apostrophes isolées pour que MessageFormat les affiche telles quelles.
		int sourceIndex=0;
		int i=0;
		while ((i=message.indexOf('\'', i)) >= 0) {
			if (i>0) {
				final char c=message.charAt(i-1);
				if (c=='{' || c=='}' || c=='\'') {
					i++;
					continue;
				}
			}
			if (++i<message.length()) {
				final char c=message.charAt(i);
				if (c=='{' || c=='}' || c=='\'') continue;
			}
			buffer.append(message.substring(sourceIndex, i));
			buffer.append('\'');
			sourceIndex=i;
		}
		if (sourceIndex>0) {
			buffer.append(message.substring(sourceIndex));
			message=buffer.toString();
			buffer.setLength(0);
		}
		final MessageFormat format = new MessageFormat(message);
		if (locale != null) {
			format.setLocale(locale);
		}
		return format.format(tableau, buffer, null).toString();
	}
	/**
	 * Convertit en tableau les arguments passés en paramètre.
	 */
	private static Object[] toArray(Object arguments) {
		final Object[] tableau;
		if (arguments instanceof Object[]) {
			tableau = ((Object[]) arguments).clone();
		} else {
			tableau=new Object[1];
			tableau[0]=arguments;
		}
		for (int i=0; i<tableau.length; i++) {
			arguments = tableau[i];
			if (arguments != null) {
				if (arguments instanceof Angle ||
					arguments instanceof Fraction ||
					!(arguments instanceof Number) &&
					!(arguments instanceof Date)) {
					tableau[i] = arguments.toString();
				}
			} else {
				tableau[i] = "(null pointer)";
			}
		}
		return tableau;
	}
	/**
	 * Retourne le message à afficher pour le message identifié par
	 * la chaine de charactères <var>clé</var> en y insérant
	 * <var>arg0</var> et <var>arg1</var>.
	 *
	 * @exception NullPointerException
	 */
	public final String format(final String clé,
							   final Object arg0, final Object arg1) {
		return format(clé, new Object[]{arg0, arg1});
	}
	/**
	 * Retourne le message à afficher pour le message identifié par
	 * la chaine de charactères <var>clé</var> en y insérant
	 * <var>arg0</var>, <var>arg1</var> et <var>arg2</var>.
	 *
	 * @exception NullPointerException
	 */
	public final String format(final String clé,
							   final Object arg0, final Object arg1, final Object arg2) {
		return format(clé, new Object[]{arg0, arg1, arg2});
	}
    /**
     * Découpe une chaine de caractères en fragments.
     * Les sections doivent être identifiées par
     * des indices entre accolades: {0}, {1}, etc.
     */
	public static final String decompose(final String texte, int section) {
		if (texte==null || section<0) return null;
		int    starti = 0;
        final int limite = texte.length() - 2;
		for (int i=0; i<limite; i++) {
			if (texte.charAt(i)=='{' && Character.isDigit(texte.charAt(i+1))
									 && texte.charAt(i+2)=='}') {
				if (section-- == 0) {
					return texte.substring(starti, i);
				}
				i+=2;
				starti=i+1;
			}
		}
		if (section==0) {
			return texte.substring(starti);
		}
		return null;
	}
    /**
     * Retourne une ressource décrite par une chaine
     * de charactères. Le message sera retourné dans
     * la langue par défaut.
     *
     * @exception NullPointerException
     */
	public static final ResourceBundle getBundle(final String base) throws NullPointerException {
		return new ResourceBundle(base);
	}
    /**
     * Construit une ressource qui sera localisée
     * à la langue précisée dans la locale.
     */
	public static final ResourceBundle getBundle(final String base, Locale locale) {
		return new ResourceBundle(base, locale);
	}
}
