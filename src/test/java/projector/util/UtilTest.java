/*
 * Checks the utilities: message formatting with typed arguments, the project's ListResourceBundle
 * and its pattern splitting, Mathx clamping, powers, significant-digit rounding and integer
 * division, Stringx text edits, and Dimension2Dx.
 */
package projector.util;

import static org.junit.Assert.*;

import java.awt.geom.Rectangle2D;
import java.util.MissingResourceException;

import org.junit.Test;

import projector.map.Latitude;
import projector.map.resources.Resources;
import projector.math.Fraction;

public class UtilTest {

  /** A bundle whose contents repeat a key. */
  public static class Duplicated extends ListResourceBundle {
    protected Object[] getContents() {
      return new Object[] { "a", "1", "b", "2", "a", "3" };
    }
  }

  @Test
  public void messagesWithArguments() {
    assertEquals("The latitude 10°00'00\"N is out of range.",
        Resources.format("LatitudeOutOfRange", new Latitude(Math.toRadians(10))));
    assertEquals("61 is not a valid UTM zone.", Resources.format("IllegalTMZone", "UTM", 61));
    assertEquals("Universal Transverse Mercator projection",
        Resources.format("ProjectionName", Resources.format("UTM")));
    assertEquals("3/4 projection", Resources.format("ProjectionName", new Fraction(3, 4)));
    assertEquals("(null pointer) projection", Resources.format("ProjectionName", null));
  }

  @Test
  public void duplicateKeysAreRefused() {
    try {
      // Asking for a different key still fails, and the exception names the duplicated key "a".
      new Duplicated().getObject("b");
      fail("duplicate key");
    } catch (final MissingResourceException e) {
      assertEquals("a", e.getKey());
    }
  }

  @Test
  public void decompose() {
    assertEquals("The latitude ", ListResourceBundle.decompose("The latitude {0} is out", 0));
    // Index 0 is the text before {0} and index 1 the text after it. Any further index, or a null
    // pattern, gives null. The static method is reached through both bundle classes.
    assertEquals(" is out", ResourceBundle.decompose("The latitude {0} is out", 1));
    assertNull(ResourceBundle.decompose("The latitude {0} is out", 2));
    assertNull(ResourceBundle.decompose(null, 0));
  }

  @Test
  public void mathx() {
    // range(value, min, max) clamps the value, and a min above max is an error.
    assertEquals(5, Mathx.range(9, 1, 5));
    assertEquals(1, Mathx.range(-3, 1, 5));
    try {
      Mathx.range(3, 5, 1);
      fail("empty range");
    } catch (final IllegalArgumentException expected) {
    }
    assertEquals(5, Mathx.hypot(3, 4), 1e-12);
    assertEquals(3, Mathx.log10(1000), 1e-9);
    assertEquals(1000, Mathx.pow10(3.0), 1e-6);
    assertEquals(1e-6, Mathx.pow10(-6), 1e-18);
    // An integer exponent must give 1e-3 exactly, with no rounding error.
    assertEquals(1e-3, Mathx.pow10(-3), 0);
    assertEquals(0.125, Mathx.pow(2, -3), 0);
    assertEquals(1024, Mathx.pow(2, 10), 0);
    // This rounds to three significant digits, so 1236 becomes 1240. ceil lifts 1231 to 1240,
    // floor cuts 0.1239 to 0.123, and zero stays zero in all three.
    assertEquals(1240, Mathx.round(1236, 3), 1e-9);
    assertEquals(1240, Mathx.ceil(1231, 3), 1e-9);
    assertEquals(0.123, Mathx.floor(0.1239, 3), 1e-12);
    assertEquals(0, Mathx.round(0, 3), 0);
    assertEquals(0, Mathx.ceil(0, 3), 0);
    assertEquals(0, Mathx.floor(0, 3), 0);
    // ceilDiv rounds the quotient up, so −7/3 gives −2. floorDiv rounds it down, so −7/3 gives −3
    // and −1/3 gives −1.
    assertEquals(3, Mathx.ceilDiv(7, 3));
    assertEquals(1, Mathx.ceilDiv(1, 3));
    assertEquals(-2, Mathx.ceilDiv(-7, 3));
    assertEquals(-3, Mathx.floorDiv(-7, 3));
    assertEquals(-1, Mathx.floorDiv(-1, 3));
    assertEquals(2, Mathx.floorDiv(7, 3));
    assertEquals(-1, Mathx.sgn(-0.5));
    assertEquals(0, Mathx.sgn(0L));
    assertEquals(1, Mathx.sgn((byte) 3));
  }

  @Test
  public void stringx() {
    assertEquals(3, Stringx.countWords("  one two\tthree "));
    assertEquals(0, Stringx.countWords(null));
    final StringBuffer b = new StringBuffer("aXbXc");
    // The last argument is the start index: the X at index 1 is skipped and only the one at index
    // 3 is replaced.
    Stringx.replace(b, "X", "--", 2);
    assertEquals("aXb--c", b.toString());
    final StringBuffer w = new StringBuffer("Cat category cat");
    // Only whole words are replaced, ignoring case: "Cat" changes, but "category" does not.
    Stringx.replaceWord(w, "cat", "dog", 0);
    assertEquals("dog category dog", w.toString());
    try {
      Stringx.replaceWord(w, " ", "x", 0);
      fail("no word");
    } catch (final IllegalArgumentException expected) {
    }
    final StringBuffer i = new StringBuffer("ab");
    Stringx.insertAt(i, 1, '-', 2);
    Stringx.append(i, '.', 3);
    assertEquals("a--b...", i.toString());
  }

  @Test
  public void dimension2Dx() {
    final Dimension2Dx d = new Dimension2Dx(new Rectangle2D.Double(1, 2, 3, 4));
    assertEquals(3, d.getWidth(), 0);
    d.setSize(5, 6);
    assertEquals("Dimension2D[5.0 ; 6.0]", d.toString());
  }
}
