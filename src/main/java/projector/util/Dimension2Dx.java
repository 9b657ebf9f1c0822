package projector.util;

import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;

public class Dimension2Dx extends Dimension2D {
	/**
	 * Dimensions de cet objet. Initialement, largeur et hauteur
	 * sont à 0.
	 */
	public double width;	
	public double height;
	/**
	 * Construit un objet <code>Dimension2D</code> d'une
	 * largeur de 0 et d'une hauteur de 0.
	 */
	public Dimension2Dx() {
	}
	/**
	 * Construit un objet <code>Dimension</code> dont la largeur
	 * et la hauteur van être initialisées aux valeurs spécifiées.
	 */
	public Dimension2Dx(double w, double h) {
		width  = w;
		height = h;
	}
	/**
	 * Construit un objet <code>Dimension</code> dont la largeur
	 * et la hauteur seront initialisées aux dimensions du rectangle
	 * spécifié.
	 */
	public Dimension2Dx(Rectangle2D r) {
		width  = r.getWidth();
		height = r.getHeight();
	}
	/**
	 * Définit la largeur et la hauteur de cette dimension.
	 */
	public void setSize(double w, double h) {
		width  = w;
		height = h;                
	}
	/**
	 * Retourne la largeur de cette dimension, en
	 * coordonées logiques <code>double</code>.
	 */
	public double getWidth() {
		return width;
	}
	/**
	 * Retourne la hauteur de cette dimension, en coordonnées
	 * logiques <code>double</code>.
	 */
	public double getHeight() {
		return height;
	}
	/**
	 * Retourne une chaîne de caractères représentant les valeurs
	 * de cette dimension.
	 */
	public String toString() {
		return new StringBuffer("Dimension2D[")
				.append(width )
				.append(" ; ")
				.append(height)
				.append(']')
				.toString();
	}
}
