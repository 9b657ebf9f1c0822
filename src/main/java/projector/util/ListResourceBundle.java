package projector.util;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.NoSuchElementException;

/**
 * Base abstraite pour les classes qui définissent  des ressources en forme de liste
 * (par opposition aux ressources en forme de propriétés). Contrairement à la
 * classe {@link java.util.ListResourceBundle}, cette version utilise
 * {@link Object#equals}, si bien qu'on peut s'en servir avec des clés
 * d'une autre classe que {@link String}.
 */
public abstract class ListResourceBundle extends java.util.ResourceBundle {
    /**
     * Indique si l'on a déjà vérifié l'unicité des clés.
     */
    private transient boolean checked;
    /**
     * Construit une ListResourceBundle initialement vide.
     */
    public ListResourceBundle() {
    }
    /**
     * Retourne les noms de toutes les clés contenues dans cet énumérateur.
     * La table retournée ne doit contenir aucune clé dupliquée.
     *
     * @return la liste des clés.
     */
    public final Enumeration getKeys() {
	return new KeysEnumeration(getContents());
    }
    /**
     * Interface entre {@link java.util.ResourceBundle} et {@link #getObject(Object)},
     * pour que la méthode protégée ne soit pas exposée aux utilisateurs qui
     * appliqueraient un <code>ListResourceBundle</code> directement.
     */
    protected final Object handleGetObject(final String key) {
	// Le transtypage évite d'appeler java.util.ResourceBundle.getObject(String),
	// qui rappellerait cette méthode.
	return getObject((Object) key);
    }
    /**
     * Applique une clé à son objet correspondant dans cet objet. Lors du premier
     * appel, vérifie aussi qu'aucune clé n'est dupliquée.
     *
     * @param key La clé de la ressource recherchée.
     * @return L'objet correspondant à la clé, ou <code>null</code> si elle n'est pas
     *         trouvée dans cet objet.
     * @exception MissingResourceException si une clé est dupliquée.
     */
    public final Object getObject(final Object key) {
	final Object[] contents = getContents();
	if (!checked) {
	    checked = true;
	    for (int i=0; i<contents.length; i+=2) {
		final Object check = contents[i];
		for (int j=i+2; j<contents.length; j+=2) {
		    if (check.equals(contents[j])) {
			throw new MissingResourceException("Duplicate key: "+String.valueOf(check),
							   getClass().getName(), check.toString());
		    }
		}
	    }
	}
	for (int i=0; i<contents.length; i+=2) {
	    if (key.equals(contents[i])) {
		return contents[i+1];
	    }
	}
	return null;
    }
    /**
     * Retourne le tableau clé,valeur. La première entrée (index=0) correspondra
     * à une clé, et la seconde (index=1) contiendra la ressource qui doit lui
     * être associée. L'entrée 3 (index=2) contiendra la seconde clé, la 4
     * (index=3) la seconde ressource, etc...
     */
    protected abstract Object[] getContents();
    /**
     * Implémentation de l'interface {@link java.util.Enumeration} utilisée par la
     * méthode {@link ListResourceBundle#getKeys}.
     */
    private static final class KeysEnumeration implements Enumeration {
	/**
	 * Le tableau à travers lequel on va énumérer les clés.
	 */
	private final Object[] contents;
	/**
	 * Les éléments ne seront retournés que si leur index (dans le tableau <code>contents</code>)
	 * est un nombre pair. La clé correspond toujours aux indices pairs.
	 */
	private int count = 0;	
	/**
	 * Construit un énumérateur pour les clés du tableau spécifié.
	 */
	public KeysEnumeration(final Object[] contents) {
	    this.contents = contents;
	}
	/**
	 * Retourne <code>true</code> s'il y a d'autres éléments à retourner par ce Enumeration.
	 */
	public boolean hasMoreElements() {
	    return count < contents.length;
	}
	/**
	 * Retourne le prochain élément de ce Enumeration. Chaque appel successif retournera la
	 * clé suivante.
	 *
	 * @exception NoSuchElementException
	 */
	public Object nextElement() throws NoSuchElementException {
	    if (hasMoreElements()) {
                final Object value = contents[count];
		count += 2;
		return value;
	    }
	    throw new NoSuchElementException();
	}
    }

    /**
     * Réservé à des utilisation spécialisées.
     *
     * @param text Message possiblement contenant une ou plusieurs divisions de la forme
     *             <code>"{0}"</code>, <code>"{1}"</code>, etc.
     * @param n Numéro de la section à retourner.
     */
    public static final String decompose(final String text, int n) {
        return ResourceBundle.decompose(text, n);
    }
}
