/**
 * Fixed-point numbers held in int with 16 fractional bits.
 */
public class FixedMath {
	private static final int ONE = 1 << 16;

	public static int toFixed(int i)
	{
		return i * ONE;
	}

	/**
	 * i plus f/100000, so toFixed(2,50000) is 2.5.
	 */
	public static int toFixed(int i, int f)
	{
		return i * ONE + (int) ((long) f * ONE / 100000);
	}

	/**
	 * Back to int, the fraction dropped.
	 */
	public static int toInt(int x)
	{
		return x / ONE;
	}

	public static int mul(int a, int b)
	{
		return (int) ((long) a * b >> 16);
	}

	public static int div(int a, int b)
	{
		return (int) (((long) a << 16) / b);
	}

	public static int sin(int x)
	{
		return fromDouble(Math.sin(toDouble(x)));
	}

	public static int cos(int x)
	{
		return fromDouble(Math.cos(toDouble(x)));
	}

	public static int toRadians(int x)
	{
		return fromDouble(Math.toRadians(toDouble(x)));
	}

	public static int toDegrees(int x)
	{
		return fromDouble(Math.toDegrees(toDouble(x)));
	}

	/**
	 * Arcsine in radians, found by halving -pi/2..pi/2 (CLDC's Math has no asin); values beyond
	 * -1..1 give -pi/2 or pi/2.
	 */
	public static int asin(int x)
	{
		double v = toDouble(x);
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
		return fromDouble(lo);
	}

	public static int abs(int x)
	{
		return Math.abs(x);
	}

	private static double toDouble(int x)
	{
		return (double) x / ONE;
	}

	private static int fromDouble(double d)
	{
		return (int) Math.floor(d * ONE + 0.5);
	}
}
