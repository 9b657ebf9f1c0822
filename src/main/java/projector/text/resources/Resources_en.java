package projector.text.resources;

public class Resources_en extends Resources {
	
	public Resources_en() {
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
	 * <code>contents[i]</code> contiendra la traduction anglaise de la chaine de caractères.
	 */
	static final String[] contents = new String[] {
					"AngleParseFailed",
					"The text \"{0}\" has not been recognized as a valid angle.",
					"TimeZoneParseFailed",
					"The time zone \"{0}\" has not been recognized as a valid time zone.",
					"FormatParseFailed",
					"The Fortran format code \"{0}\" has not been recognized as a "+
					"valid format code.",
					"UnknowFormat",
					"The format object should not be of the class \"{0}\"." };
}
