package projector.text;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import projector.map.Latitude;
import projector.map.Longitude;
import projector.math.Angle;
import projector.text.resources.Resources;

/**
 * Formats angles given in radians as degrees, minutes and seconds, e.g.
 * <code>50°15'00"N</code>, and parses that text back. A {@link Latitude} ends
 * in N or S, a {@link Longitude} in E or W, and any other angle is signed.
 */
public class AngleFormat extends Format {
  /**
   * Degrees, then optional minutes and seconds, then an optional hemisphere.
   */
  private static final Pattern PATTERN = Pattern.compile(
      "\\s*([+-]?\\d+(?:\\.\\d*)?)°(?:(\\d+(?:\\.\\d*)?)')?(?:(\\d+(?:\\.\\d*)?)\")?([NSEW])?");

  /**
   * Appends the angle, a number in radians, to <code>toAppendTo</code>.
   * 
   * @param obj
   *          the angle in radians, as a Number
   * @param toAppendTo
   *          the buffer that receives the text
   * @param pos
   *          the field position (not used)
   * @return the buffer
   */
  public StringBuffer format(final Object obj, final StringBuffer toAppendTo,
      final FieldPosition pos) {
    final double degrees = Math.toDegrees(((Number) obj).doubleValue());
    if (Double.isNaN(degrees) || Double.isInfinite(degrees))
      return toAppendTo.append(degrees);
    final long seconds = Math.round(Math.abs(degrees) * 3600);
    if (degrees < 0 && !(obj instanceof Latitude || obj instanceof Longitude)
        && seconds != 0)
      toAppendTo.append('-');
    toAppendTo.append(seconds / 3600).append('°');
    appendTwoDigits(toAppendTo, seconds / 60 % 60).append('\'');
    appendTwoDigits(toAppendTo, seconds % 60).append('"');
    if (obj instanceof Latitude)
      toAppendTo.append(degrees < 0 ? 'S' : 'N');
    else if (obj instanceof Longitude)
      toAppendTo.append(degrees < 0 ? 'W' : 'E');
    return toAppendTo;
  }

  /**
   * Appends a number from 0 to 59 with two digits.
   */
  private static StringBuffer appendTwoDigits(final StringBuffer buffer,
      final long value) {
    if (value < 10)
      buffer.append('0');
    return buffer.append(value);
  }

  /**
   * Parses an angle from <code>source</code>, starting at the index of
   * <code>pos</code>. Leading white space is skipped.
   * 
   * @param source
   *          the text
   * @param pos
   *          the position to start at; it is moved past the angle, or its
   *          error index is set
   * @return a Latitude for N or S, a Longitude for E or W, an Angle otherwise,
   *         in radians; <code>null</code> if the text is no angle
   */
  public Object parseObject(final String source, final ParsePosition pos) {
    final Matcher matcher = PATTERN.matcher(source);
    matcher.region(pos.getIndex(), source.length());
    if (!matcher.lookingAt()) {
      pos.setErrorIndex(pos.getIndex());
      return null;
    }
    double degrees = Math.abs(Double.parseDouble(matcher.group(1)));
    if (matcher.group(2) != null)
      degrees += Double.parseDouble(matcher.group(2)) / 60;
    if (matcher.group(3) != null)
      degrees += Double.parseDouble(matcher.group(3)) / 3600;
    final String hemisphere = matcher.group(4);
    if (matcher.group(1).startsWith("-") || "S".equals(hemisphere)
        || "W".equals(hemisphere))
      degrees = -degrees;
    pos.setIndex(matcher.end());
    final double radians = Math.toRadians(degrees);
    if ("N".equals(hemisphere) || "S".equals(hemisphere))
      return new Latitude(radians);
    if ("E".equals(hemisphere) || "W".equals(hemisphere))
      return new Longitude(radians);
    return new Angle(radians);
  }

  /**
   * Parses an angle from the beginning of <code>source</code>.
   * 
   * @param source
   *          the text
   * @return the angle, as {@link #parseObject(String, ParsePosition)} gives it
   * @exception ParseException
   *              if the text is no angle, with the AngleParseFailed message
   */
  public Object parseObject(final String source) throws ParseException {
    final ParsePosition pos = new ParsePosition(0);
    final Object angle = parseObject(source, pos);
    if (angle == null)
      throw new ParseException(Resources.format("AngleParseFailed", source),
          pos.getErrorIndex());
    return angle;
  }
}
