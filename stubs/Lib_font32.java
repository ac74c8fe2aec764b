/*
 * Stand-in for the Lib_font32 bitmap-font library and its fonts, which can't be had here: draws
 * with the device's fonts, every string white over a black copy one pixel down and right, and lays
 * text out in a scrollable window.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Lib_font32 {
	private static Font[] fonts;
	private static int current;
	private static int winx, winy, winw, winh;	// The text window.
	private static Vector lines = new Vector();	// Lines laid out by format.
	private static int texth;	// Height of the laid-out lines.
	private static int offset;	// Pixels scrolled from the top.
	private static int alignment;

	public static void init(int n)
	{
		fonts = new Font[n];
	}

	public static void font(int i)
	{
		current = i;
	}

	/**
	 * Loads a font named "Face_points": Lucida Console is monospace, the others proportional;
	 * up to 9 points small, above that medium.
	 */
	public static void loadfont(String name)
	{
		int points = Integer.parseInt(name.substring(name.lastIndexOf('_') + 1));
		int face = name.startsWith("Lucida Console") ? Font.FACE_MONOSPACE : Font.FACE_PROPORTIONAL;
		fonts[current] = Font.getFont(face, Font.STYLE_PLAIN, points <= 9 ? Font.SIZE_SMALL : Font.SIZE_MEDIUM);
	}

	public static void drawstring(String s, int x, int y)
	{
		Graphics g = ArkanoidCanvas.graphics;
		g.setFont(fonts[current]);
		g.setColor(0x000000);
		g.drawString(s, x + 1, y + 1, Graphics.TOP | Graphics.LEFT);
		g.setColor(0xFFFFFF);
		g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public static int textwidth(String s)
	{
		return fonts[current].stringWidth(s);
	}

	public static int textheight()
	{
		return fonts[current].getHeight();
	}

	public static void textwindow(int x, int y, int w, int h)
	{
		winx = x;
		winy = y;
		winw = w;
		winh = h;
	}

	/**
	 * Lays text out in lines: char 13 starts a new line and words wrap at the window's width.
	 * Returns the height in pixels and puts the view back at the top.
	 */
	public static int format(String text, int n)
	{
		lines.removeAllElements();
		int start = 0;
		while (start <= text.length()) {
			int end = text.indexOf(13, start);
			if (end == -1) {
				end = text.length();
			}
			wrap(text.substring(start, end));
			start = end + 1;
		}
		offset = 0;
		texth = lines.size() * textheight();
		return texth;
	}

	private static void wrap(String paragraph)
	{
		String line = "";
		int start = 0;
		while (start < paragraph.length()) {
			int end = paragraph.indexOf(' ', start);
			if (end == -1) {
				end = paragraph.length();
			}
			String word = paragraph.substring(start, end);
			start = end + 1;
			if (word.length() == 0) {
				continue;
			}
			if (line.length() > 0 && textwidth(line + " " + word) > winw) {
				lines.addElement(line);
				line = word;
			} else {
				line = line.length() > 0 ? line + " " + word : word;
			}
		}
		lines.addElement(line);
	}

	public static void align(int a)
	{
		alignment = a;
	}

	/**
	 * Scrolls the view n pixels down; 1 when it moved, 0 once the last line is in view.
	 */
	public static int movedown(int n)
	{
		if (offset + winh >= texth) {
			return 0;
		}
		offset += n;
		return 1;
	}

	/**
	 * Scrolls the view n pixels up; 1 when it moved, 0 at the top.
	 */
	public static int moveup(int n)
	{
		if (offset <= 0) {
			return 0;
		}
		offset -= n;
		return 1;
	}

	public static void drawtextwindow()
	{
		ArkanoidCanvas.graphics.setClip(winx, winy, winw, winh);
		for (int i = 0; i < lines.size(); i++) {
			String line = (String) lines.elementAt(i);
			int x = alignment == 1 ? winx + (winw - textwidth(line)) / 2 : winx;
			drawstring(line, x, winy - offset + i * textheight());
		}
		ArkanoidCanvas.graphics.setClip(0, 0, ArkanoidCanvas.scrw, ArkanoidCanvas.scrh);
	}
}
