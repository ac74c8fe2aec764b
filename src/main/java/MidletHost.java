import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

public class MidletHost extends MIDlet implements CommandListener {
	public static MidletHost fw;	// The running MIDlet.
	public static Form F;	// Score-entry form.
	public static List L;	// Level list.
	public static Displayable CD;	// Displayable now current.
	public static Command LC;	// Last command chosen; the game reads it and sets it back to null.

	public void startApp()
	{
		fw = this;
		ArkanoidCanvas.instance = new ArkanoidCanvas();
		ArkanoidCanvas.screenBuffer = Image.createImage(ArkanoidCanvas.instance.getWidth(), ArkanoidCanvas.instance.getHeight());
		ArkanoidCanvas.graphics = ArkanoidCanvas.screenBuffer.getGraphics();
		ArkanoidCanvas.instance.setCommandListener(this);
		Display.getDisplay(this).setCurrent(ArkanoidCanvas.instance);
		CD = ArkanoidCanvas.instance;
		new Thread(ArkanoidCanvas.instance).start();
	}

	public void pauseApp()
	{
	}

	public void destroyApp(boolean unconditional)
	{
		notifyDestroyed();
	}

	public void commandAction(Command c, Displayable d)
	{
		LC = c;
	}
}
