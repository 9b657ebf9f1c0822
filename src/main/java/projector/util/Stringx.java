package projector.util;

public final class Stringx {
	/**
	 * Compte le nombre de mots présents dans <var>chaîne</var>.
	 */
	public static int countWords(String chaîne) {
		int n=0;
		if (chaîne!=null) {
			for (int i=0, lg=chaîne.length(); i<lg;) {
				if (!Character.isWhitespace(chaîne.charAt(i))) {
					n++;
					while (++i<lg && !Character.isWhitespace(chaîne.charAt(i)));
					// Continue à chercher la fin du mot.
				} else {
					i++;
				}
			}
		}
		return n;
	}
    /**
     * Remplace une séquence de charactère par une autre. Le remplacement
     * commence à l'index indiqué. Cette méthode ne va pas travailler
     * sur les <i>clusters</i> (LF, CR, CR+LF, ligatures, surligne, etc).
     *
     * @param chaîne La séquence de caractères à modifier.
     * @param cherche La séquence de caractères à rechercher.
     * @param remplacePar Le texte de remplacement.
     * @param début L'index des première occurences de <var>cherche</var> devant être remplacées.
     */
    public static void replace(final StringBuffer chaîne,
                               final String cherche,
                               final String remplacePar, int début) {
		if (cherche.length()>0) {
            final int lgCherche=cherche.length();
            final int lgRemplace=remplacePar.length();
            int finRecherche=chaîne.length()-lgCherche;
            while (début <= finRecherche) {
                if (regionMatches(chaîne, début, cherche, 0, lgCherche)) {
                    chaîne.replace(début, début+lgCherche, remplacePar);
                    finRecherche=chaîne.length()-lgCherche;
                    début+=lgRemplace;
                } else {
                    début++;
                }
            }
		}
    }
    /**
     * Remplace un mot par une autre. Un mot est définie comme une
     * séquence entre deux espaces ou bien entre un espace et le
     * début ou la fin de <var>chaîne</var>. Cette méthode ne va pas
     * travailler sur les <i>clusters</i> (LF, CR, CR+LF, ligatures, surligne, etc).
     *
     * @param chaîne La séquence de caractères à modifier.
     * @param cherche La séquence de caractères à rechercher.
     * @param remplacePar Le texte de remplacement.
     * @param début L'index des première occurences de <var>cherche</var> devant être remplacées.
     */
    public static void replaceWord(final StringBuffer chaîne,
                               String cherche,
                               final String remplacePar, int début) {
		if (countWords(cherche)>0) {
            cherche=cherche.toLowerCase();
// TO DO: Le code ci-dessous suppose que la longueur de <var>cherche</var>
//        sera la même après conversion en minuscules. Ce n'est pas forcément
//        le cas dans tous les textes.
            final int lgCherche=cherche.length();
            int finRecherche=chaîne.length()-lgCherche;
            while (début <= finRecherche) {
                if (regionMatches(chaîne, true, début, cherche, 0, lgCherche) &&
                    (début==0               || !Character.isUnicodeIdentifierPart(chaîne.charAt(début-1))) &&
                    (début>=finRecherche    || !Character.isUnicodeIdentifierPart(chaîne.charAt(début+lgCherche)))) {
                    chaîne.replace(début, début+lgCherche, remplacePar);
                    finRecherche=chaîne.length()-lgCherche;
                    début+=remplacePar.length();
                } else {
                    début++;
                }
            }
            return;
        }
        throw new IllegalArgumentException("Aucun mot à remplacer n'a été spécifié.");
    }
    /**
     * Ajoute un certain nombre de caractères à une position
     * quelconque dans une séquence de texte.
     */
    public static void insertAt(final StringBuffer chaîne,
                                final int offset,
                                final char caractère, int ncar) {
        if (ncar>0) {
            int lg=chaîne.length();
            chaîne.setLength(lg+ncar);
            while (--lg >= offset) {
                chaîne.setCharAt(lg+ncar, chaîne.charAt(lg));
            }
            while (--ncar >= 0) {
                chaîne.setCharAt(offset+ncar, caractère);
            }
        }
    }
    /**
     * Ajoute un certain nombre de caractères à la fin
     * d'une séquence de texte.
     */
    public static void append(final StringBuffer chaîne,
                              final char caractère, int ncar) {
        if (ncar>0) {
            final int lg=chaîne.length();
            chaîne.setLength(lg+ncar);
            while (--ncar >= 0) {
                chaîne.setCharAt(lg+ncar, caractère);
            }
        }
    }

    private static boolean regionMatches(final StringBuffer buffer,
                                         final boolean     ignoreCase,
                                         final int         toffset,
                                         final String      other,
                                         final int         ooffset,
                                         final int         len)
    {
        return buffer.toString().regionMatches(ignoreCase, toffset, other, ooffset, len);
    }

    private static boolean regionMatches(final StringBuffer buffer,
                                         final int         toffset,
                                         final String      other,
                                         final int         ooffset,
                                         final int         len)
    {
        return buffer.toString().regionMatches(toffset, other, ooffset, len);
    }
}
