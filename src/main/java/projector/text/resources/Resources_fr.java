package projector.text.resources;

/**
 * Instance d'une classe implantant les chaines de caractères en français.
 * Cette classe sera utilisée seulement si le code de langue utilisé pour
 * la machine virtuelle Java est un français.
 */
public class Resources_fr extends Resources {
	
	public Resources_fr() {
		super();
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
	 * <code>contents[i]</code> contiendra la traduction française de la chaine
	 * de caractères.
	 */
	static final String[] contents = new String[] {          
                    "AngleParseFailed",
                    "Le texte \"{0}\" n\'a pas été interprété comme étant "+
                    "un angle valide.",
                    "TimeZoneParseFailed",
					"Le fuseau horaire utilise un décalage \"{0}\" inconnu.",
                    "FormatParseFailed",
					"Le code de format Fortran \"{0}\" n\'est pas reconnu.",
                    "UnknowFormat",
                    "Le format ne doit pas être de la classe \"{0}\"." };
}
