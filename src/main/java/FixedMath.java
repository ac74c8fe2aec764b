/**
 * Fixed-point numbers held in int with 16 fractional bits.
 */
public class FixedMath {
	private static final int ONE = 1 << 16;

	public static int fI(int i)
	{
		return i * ONE;
	}

	/**
	 * i plus f/100000, so fI(2,50000) is 2.5.
	 */
	public static int fI(int i, int f)
	{
		return i * ONE + (int) ((long) f * ONE / 100000);
	}

	/**
	 * Back to int, the fraction dropped.
	 */
	public static int tI(int x)
	{
		return x / ONE;
	}

	public static int M(int a, int b)
	{
		return (int) ((long) a * b >> 16);
	}

	public static int D(int a, int b)
	{
		return (int) (((long) a << 16) / b);
	}

	public static int s(int x)
	{
		return fD(Math.sin(tDouble(x)));
	}

	public static int C(int x)
	{
		return fD(Math.cos(tDouble(x)));
	}

	public static int tR(int x)
	{
		return fD(Math.toRadians(tDouble(x)));
	}

	public static int tD(int x)
	{
		return fD(Math.toDegrees(tDouble(x)));
	}

	/**
	 * Arcsine in radians, found by halving -pi/2..pi/2 (CLDC's Math has no asin); values beyond
	 * -1..1 give -pi/2 or pi/2.
	 */
	public static int AS(int x)
	{
		double v = tDouble(x);
		double lo = -Math.PI / 2;
		double hi = Math.PI / 2;
		for (int i = 0; i < 40; i++) {
			double mid = (lo + hi) / 2;
			if (Math.sin(mid) < v) {
				lo = mid;
			} else {
				hi = mid;
			}
		}
		return fD(lo);
	}

	public static int A(int x)
	{
		return Math.abs(x);
	}

	private static double tDouble(int x)
	{
		return (double) x / ONE;
	}

	private static int fD(double d)
	{
		return (int) Math.floor(d * ONE + 0.5);
	}
}
