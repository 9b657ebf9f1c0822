package projector.math;

/**
 * A fraction with an integer numerator and denominator.
 */
public class Fraction extends Number {
  /**
   * The numerator.
   */
  private final int numerator;

  /**
   * The denominator.
   */
  private final int denominator;

  /**
   * Constructs a new fraction.
   * 
   * @param numerator
   *          the numerator
   * @param denominator
   *          the denominator
   */
  public Fraction(final int numerator, final int denominator) {
    this.numerator = numerator;
    this.denominator = denominator;
  }

  /**
   * Returns the value of this fraction.
   */
  public double doubleValue() {
    return (double) numerator / denominator;
  }

  /**
   * Returns the value of this fraction as a float.
   */
  public float floatValue() {
    return (float) doubleValue();
  }

  /**
   * Returns the value of this fraction, truncated to a long.
   */
  public long longValue() {
    return (long) doubleValue();
  }

  /**
   * Returns the value of this fraction, truncated to an int.
   */
  public int intValue() {
    return (int) doubleValue();
  }

  /**
   * Returns the fraction as "numerator/denominator", e.g. "3/4".
   */
  public String toString() {
    return numerator + "/" + denominator;
  }
}
