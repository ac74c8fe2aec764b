/*
 * Stand-in for the Lib_im2im image-region library, which can't be had here: draws a region of an
 * image on ArkanoidCanvas.graphics through MIDP's drawRegion.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Lib_im2im {
	/**
	 * Draws the w x h region of img at (sx, sy) with its top-left corner at (x, y).
	 */
	public static void drawregion(int x, int y, Image img, int sx, int sy, int w, int h)
	{
		ArkanoidCanvas.graphics.drawRegion(img, sx, sy, w, h, javax.microedition.lcdui.game.Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
