/*
 * Checks AngleFormat: formatting angles, latitudes and longitudes as degrees, minutes and seconds,
 * parsing such text back into the matching type, the failure message, and the English and French
 * message bundles.
 */
package projector.text;

import static org.junit.Assert.*;

import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Locale;

import org.junit.Test;

import projector.map.Coordinate2D;
import projector.map.Latitude;
import projector.map.Longitude;
import projector.math.Angle;
import projector.text.resources.Resources;
import projector.util.ResourceBundle;

public class AngleFormatTest {

  @Test
  public void formatAndParseBack() throws Exception {
    final AngleFormat format = Angle.getFormat();
    // −12.51° gives 30.6 minutes, printed as 30'36".
    assertEquals("-12°30'36\"", new Angle(Math.toRadians(-12.51)).toString());
    // 89.99972° is 89°59'58.99", which rounds to 59 seconds.
    assertEquals("89°59'59\"N", new Latitude(Math.toRadians(89.99972)).toString());
    assertEquals("180°00'00\"W", new Longitude(-Math.PI).toString());

    // Text without a hemisphere letter parses to a plain Angle.
    final Object angle = format.parseObject("-12°30'36\"");
    assertEquals(Angle.class, angle.getClass());
    assertEquals(Math.toRadians(-12.51), ((Angle) angle).doubleValue(), 1e-12);

    final String text = new Coordinate2D(Math.toRadians(-8.5), Math.toRadians(-50.25)).toString();
    final ParsePosition pos = new ParsePosition(0);
    // One ParsePosition carries on from latitude to longitude. The S and W letters make both
    // values negative and yield a Latitude and a Longitude.
    final Object lat = format.parseObject(text, pos);
    final Object lon = format.parseObject(text, pos);
    assertTrue(lat instanceof Latitude);
    assertTrue(lon instanceof Longitude);
    assertEquals(Math.toRadians(-50.25), ((Latitude) lat).doubleValue(), 1e-12);
    assertEquals(Math.toRadians(-8.5), ((Longitude) lon).doubleValue(), 1e-12);
    assertEquals(text.length(), pos.getIndex());
    // Decimal degrees are accepted too.
    assertEquals(Math.toRadians(10.5), ((Angle) format.parseObject("10.5°")).doubleValue(), 1e-12);
  }

  @Test
  public void textThatIsNoAngleFails() {
    try {
      Angle.getFormat().parseObject("north");
      fail("parsed");
    } catch (final ParseException e) {
      assertEquals(Resources.format("AngleParseFailed", "north"), e.getMessage());
    }
  }

  @Test
  public void messagesInEnglishAndFrench() {
    final String key = "AngleParseFailed";
    assertEquals("The text \"x\" has not been recognized as a valid angle.",
        ResourceBundle.getBundle("projector.text.resources.Resources", Locale.ENGLISH)
            .format(key, "x"));
    assertEquals("Le texte \"x\" n'a pas été interprété comme étant un angle valide.",
        ResourceBundle.getBundle("projector.text.resources.Resources", Locale.FRENCH)
            .format(key, "x"));
  }
}
