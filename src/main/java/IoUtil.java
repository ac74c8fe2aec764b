import java.io.InputStream;

public class IoUtil {
	/**
	 * The resource from the MIDlet's jar, or null when it is missing.
	 */
	public static InputStream openResource(String path)
	{
		return ArkanoidCanvas.class.getResourceAsStream(path);
	}

	/**
	 * The next line, '\r' dropped. Each byte becomes the char of its signed value, so UTF-8 lead
	 * bytes 0xD0 and 0xD1 arrive as '\uFFD0' and '\uFFD1' for utf8tostr.
	 */
	public static String readLine(InputStream in) throws Exception
	{
		StringBuffer line = new StringBuffer();
		int b;
		while ((b = in.read()) != -1 && b != '\n') {
			if (b != '\r') {
				line.append((char) (byte) b);
			}
		}
		return line.toString();
	}

	public static int charAt(String s, int i)
	{
		return s.charAt(i);
	}

	public static int parseInt(String s)
	{
		return Integer.parseInt(s);
	}

	public static void closeStream(InputStream in) throws Exception
	{
		in.close();
	}
}
