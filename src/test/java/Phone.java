import java.lang.reflect.Method;
import java.util.Map;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/** Runs MidletHost in MicroEmulator's headless mode and drives it as the phone's user would. */
public class Phone {
	/** Ends any game a former test left running, starts the MIDlet and waits for its menu. */
	public static void start() throws Exception
	{
		start(null);
	}

	/** The same, with the record stores of an earlier run, as a restart of the phone keeps them. */
	public static void start(RecordStoreManager stores) throws Exception
	{
		Thread old;
		while ((old = game()) != null) {
			old.interrupt();
			old.join(5000);
		}
		Headless.main(new String[] {"--appclassloader", "system", "MidletHost"});
		if (stores != null) {
			((Common) MIDletBridge.getMicroEmulator()).setRecordStoreManager(stores);
		}
		onScreen("menu");
	}

	/** The thread that runs the game, or null. */
	public static Thread game()
	{
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement e : t.getValue()) {
				if (e.getClassName().equals("ArkanoidCanvas") && e.getMethodName().equals("run")) {
					return t.getKey();
				}
			}
		}
		return null;
	}

	/** The screen the game shows: its innermost method of title, menu, game_body, pause and the like. */
	public static String screen()
	{
		Thread t = game();
		if (t != null) {
			for (StackTraceElement e : t.getStackTrace()) {
				if (e.getClassName().equals("ArkanoidCanvas") && SCREENS.contains(" " + e.getMethodName() + " ")) {
					return e.getMethodName();
				}
			}
		}
		return null;
	}

	/** How many times the game thread's stack holds that method of ArkanoidCanvas. */
	public static int frames(String method)
	{
		int n = 0;
		for (StackTraceElement e : game().getStackTrace()) {
			n += e.getClassName().equals("ArkanoidCanvas") && e.getMethodName().equals(method) ? 1 : 0;
		}
		return n;
	}

	/** Chooses Back and waits for the menu: the one that opened the screen, not a new one on top of it. */
	public static void backToTheSameMenu() throws Exception
	{
		command("Back");
		onScreen("menu");
		if (frames("menu") != 1) {
			throw new AssertionError("expected one menu on the game thread's stack, found " + frames("menu"));
		}
	}

	static final String SCREENS = " title menu game_body pause addhighscore highscores chooselevel help about ";

	public static DisplayAccess display()
	{
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/** Holds the key of a game action (Canvas.UP, FIRE...) for ms milliseconds. */
	public static void hold(int action, int ms) throws Exception
	{
		key(ArkanoidCanvas.instance.getKeyCode(action), ms);
	}

	/** A press in the menu, which takes it once. */
	public static void press(int action) throws Exception
	{
		hold(action, 50);
		until("the menu to take the key", () -> ArkanoidCanvas.keyCode == 0);
		Thread.sleep(50);
	}

	public static void key(int code, int ms) throws Exception
	{
		display().keyPressed(code);
		Thread.sleep(ms);
		display().keyReleased(code);
		Thread.sleep(100);
	}

	/** Chooses the command of that label once the current screen has it, as the phone's command menu does. */
	public static void command(String label) throws Exception
	{
		Command[] found = new Command[1];
		until("the command " + label, () -> (found[0] = find(label)) != null);
		display().commandAction(found[0], MidletHost.current);
	}

	static Command find(String label)
	{
		try {
			Method commands = Displayable.class.getDeclaredMethod("getCommands");
			commands.setAccessible(true);
			for (Object c : (Vector<?>) commands.invoke(MidletHost.current)) {
				if (((Command) c).getLabel().equals(label)) {
					return (Command) c;
				}
			}
			return null;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Starts a new game from the menu and waits for its play. */
	public static void newGame() throws Exception
	{
		press(Canvas.FIRE);
		onScreen("game_body");
	}

	/** Waits for the game to show that screen (see screen()). */
	public static void onScreen(String name) throws Exception
	{
		until(name, () -> name.equals(screen()));
	}

	public static void until(String what, BooleanSupplier condition) throws Exception
	{
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what + "; the game is in " + screen());
			}
			Thread.sleep(10);
		}
	}

	/** The colour of the screen's pixel at (x, y), as 0xRRGGBB. */
	public static int pixel(int x, int y)
	{
		int[] rgb = new int[1];
		ArkanoidCanvas.screenBuffer.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}
}
