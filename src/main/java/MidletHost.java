/*
 * Boots the game: startApp builds the canvas and its off-screen image, shows the canvas and starts
 * its thread, while commandAction hands each chosen command to that thread through lastCommand.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

public class MidletHost extends MIDlet implements CommandListener {
	public static MidletHost midlet;	// The running MIDlet.
	public static Form form;	// Score-entry form.
	public static List levelList;	// Level list.
	public static Displayable current;	// Displayable now current.
	public static Command lastCommand;	// Last command chosen; the game reads it and sets it back to null.

	public void startApp()
	{
		midlet = this;
		ArkanoidCanvas.instance = new ArkanoidCanvas();
		// The stub font and image libraries draw through graphics and the tests read pixels from
		// screenBuffer, so both must exist before the thread below starts.
		ArkanoidCanvas.screenBuffer = Image.createImage(ArkanoidCanvas.instance.getWidth(), ArkanoidCanvas.instance.getHeight());
		ArkanoidCanvas.graphics = ArkanoidCanvas.screenBuffer.getGraphics();
		ArkanoidCanvas.instance.setCommandListener(this);
		Display.getDisplay(this).setCurrent(ArkanoidCanvas.instance);
		current = ArkanoidCanvas.instance;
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
		// Only stores the choice; a second command before the game reads it replaces the first.
		lastCommand = c;
	}
}
