/*
 * Static numeric helpers: clamping an int to a range, hypotenuse, base-10 logarithm and powers,
 * small integer powers by repeated multiplication, rounding to n significant digits, integer
 * ceiling and floor division, and sign functions. round, ceil and floor share one scheme, where
 * pow10 of an exponent taken from log10 gives the step that keeps n significant digits. ceilDiv
 * and floorDiv rely on sgn to choose their adjustment, and ln10 is the only shared state.
 */
package projector.util;

public class Mathx {

	public static int range(final int number,
							final int minimum,
							final int maximum)
							throws IllegalArgumentException {
		// Equal bounds are accepted and pin the result to that value; a minimum above the maximum
		// throws.
		if (minimum <= maximum) {
			if (number < minimum) return minimum;
			if (number > maximum) return maximum;
			return number;
		}
        throw new IllegalArgumentException();
	}
	
	public static double hypot(double x, double y) {
		return Math.sqrt(x*x + y*y);
	}

	public static double log10(double x) {
		return Math.log(x)/ln10;
	}

	private static final double ln10 = Math.log(10);

	public static double pow10(double x) {
		return Math.exp(x*ln10);
	}

	public static double pow10(final int x) {
		switch (x) {
			case +4: return 10000.0;
			case +3: return 1000.0;
			case +2: return 100.0;
			case +1: return 10.0;
			case 0: return 1.0;
			case -1: return 0.1;
			case -2: return 0.01;
			case -3: return 0.001;
			case -4: return 0.0001;
			// Outside ±4, 10^|x| comes from exp and is rounded to the nearest integer so positive
			// powers come out whole, then inverted for negative x; for example x=-6 gives
			// 1/1000000.
			default: {
				double tmp=Math.rint(Math.exp(
									  Math.abs(x)*ln10));
				if (x<0) tmp=1/tmp;
				return tmp;
			}
		}
	}

	/**
	 * Exponents from -9 to 9 are done by multiplication, negative ones by inverting the positive
	 * power; any other exponent falls back to Math.pow.
	 */
	public static double pow(double x, final int p) {
		switch (p) {
			case -9: return 1/power9(x);
			case -8: return 1/power8(x);
			case -7: return 1/power7(x);
			case -6: return 1/power6(x);
			case -5: return 1/power5(x);
			case -4: return 1/power4(x);
			case -3: return 1/power3(x);
			case -2: return 1/power2(x);
			case -1: return 1/x;
			case 0: return 1.0;
			case 1: return x;
			case 2: return power2(x);
			case 3: return power3(x);
			case 4: return power4(x);
			case 5: return power5(x);
			case 6: return power6(x);
			case 7: return power7(x);
			case 8: return power8(x);
			case 9: return power9(x);
			default: return Math.pow(x,p);
		}
	}
	public static double power2(double x) { return x*x; }
	public static double power3(double x) { return x*x*x; }
	public static double power4(double x) { return power2(x*x); }
	public static double power5(double x) { return power4(x)*x; }
	public static double power6(double x) { return power3(x*x); }
	public static double power7(double x) { return power6(x)*x; }
	public static double power8(double x) { return power4(x*x); }
	public static double power9(double x) { return power3(x*x*x); }

	/**
	 * Arrondit x à n chiffres significatifs.
	 */
	public static double round(final double x, final int n) {
		// Zero is returned at once because log10(0) is negative infinity.
		if (x == 0) return x;
		// Math.floor returns a double, so this calls pow10(double), not the int switch. For
		// x=1234.5 and n=2: floor(log10)=3, 3+1-2=2, step 100, rint(12.345)=12, result 1200.
		double puissance = pow10( Math.floor(log10(Math.abs(x)))+1-n );
		return puissance*Math.rint(x/puissance);
	}

	public static double ceil(final double x, final int n) {
		if (x == 0) return x;
		double puissance = pow10( Math.floor(log10(Math.abs(x)))+1-n );
		return puissance*Math.ceil(x/puissance);
	}

	public static double floor(final double x, final int n) {
		if (x == 0) return x;
		double puissance = pow10( Math.floor(log10(Math.abs(x)))+1-n );
		return puissance*Math.floor(x/puissance);
	}

	public static long ceilDiv(long x, long y) {
		// Équivalent à Math.ceil((double)x/(double)y), sans passer
		// par des calculs en virgule flottante.
		long result = x/y;
		// Java division truncates toward zero, so an inexact non-negative quotient needs +1; a
		// zero quotient is bumped only when the signs agree. For 7/2: 3 becomes 4. For -1/2: the
		// result is 0 and the signs differ, so it stays 0.
		if (result>=0 && (x % y != 0) && (result==0 ? (sgn(x)==sgn(y)) : true)) result++;
		return result;
	}

	public static long floorDiv(long x, long y) {
		// Équivalent à Math.floor((double)x/(double)y), sans passer
		// par des calculs en virgule flottante.
		long result=x/y;
		// Mirror of ceilDiv: -7/2 gives -3, which becomes -4; 1/2 gives 0 with equal signs, so it
		// stays 0.
		if (result<=0 && (x % y != 0) && (result==0 ? (sgn(x)!=sgn(y)) : true)) result--;
		return result;
	}

	/**
	 * NaN fails both tests and yields 0.
	 */
	public static int sgn(double x) { 
		if (x>0) return +1; 
		if (x<0) return -1;
		return 0;
	}

	public static int sgn(float x) {
		if (x>0) return +1;
		if (x<0) return -1;
		return 0;
	}

	public static int sgn(long x) { 
		if (x>0) return +1; 
		if (x<0) return -1;
		return 0;
	}

	public static int sgn(int x) { 
		if (x>0) return +1; 
		if (x<0) return -1;
		return 0;
	}

	public static int sgn(short x) { 
		if (x>0) return +1; 
		if (x<0) return -1;
		return 0;
	}

	public static int sgn(byte x) { 
		if (x>0) return +1; 
		if (x<0) return -1;
		return 0;
	}
}
