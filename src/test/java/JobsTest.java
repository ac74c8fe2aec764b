/*
 * Drives the game through Phone as a user would, one test per job, each starting the MIDlet
 * afresh. Tests press keys or choose commands, and between steps some write ArkanoidCanvas's
 * static fields directly to set up a case. Each then polls game state, record stores or screen
 * pixels with Phone.until, because the game runs on its own thread.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** One test a job of ../shared/jobs.md, each from the MIDlet's start. */
public class JobsTest {
	/**
	 * Opens the named store, creating it if missing, and returns record id as text; the sound
	 * setting is record 1 of "sound".
	 */
	static String record(String store, int id) throws Exception
	{
		return RecordStoreUtil.getRecord(RecordStoreUtil.openStore(store), id);
	}

	/** Puts the level's field out of play and leaves one block of that strength over the resting ball. */
	static int blockOverBall(int strength) throws Exception
	{
		// Empties every cell of the level's blocks.
		for (int x = 0; x < ArkanoidCanvas.field.length; x++) {
			for (int y = 0; y < ArkanoidCanvas.field[x].length; y++) {
				ArkanoidCanvas.field[x][y] = 0;
			}
		}
		// One block stays out of the ball's way, and nblocks of 2 counts it with the target, so
		// breaking the target leaves 1, as the first test below expects.
		ArkanoidCanvas.field[1][1] = 4;
		ArkanoidCanvas.nblocks = 2;
		// Ball x in pixels, plus 3, divided by 17, plus 1; a ball at x 80 gives (80 + 3) / 17 + 1
		// = 5, so the block goes in column 5 of row 8.
		int column = (FixedMath.toInt(ArkanoidCanvas.balls[0].x) + 3) / 17 + 1;
		ArkanoidCanvas.field[column][8] = strength;
		// With fi at 0 the tests expect the launched ball to stay in the computed column and hit
		// that block.
		ArkanoidCanvas.balls[0].fi = 0;
		return column;
	}

	@Test
	public void startShowsTheMenuOfSevenItems() throws Exception
	{
		Phone.start();
		// menuItems is 0-based while the cursor counts from 1, so "Help" at index 4 is item 5.
		assertEquals("Help", ArkanoidCanvas.menuItems[4]);
		assertEquals(7, ArkanoidCanvas.menuItems.length);
		assertEquals(68, ArkanoidCanvas.blimages.getWidth());
		assertEquals(176, ArkanoidCanvas.scrw);
		assertEquals(3, ArkanoidCanvas.borderx);
		Phone.until("the first item drawn", () -> {
			int white = 0;
			// Scans rows 58 to 72 (220 / 2 - 52 and the next 14) across the full width, counting
			// pixels brighter than mid-grey.
			for (int y = 220 / 2 - 52; y < 220 / 2 - 52 + 15; y++) {
				for (int x = 0; x < 176; x++) {
					white += Phone.pixel(x, y) > 0x808080 ? 1 : 0;
				}
			}
			return white > 40;
		});
	}

	@Test
	public void menuCursorWraps() throws Exception
	{
		Phone.start();
		Phone.press(Canvas.DOWN);
		// The cursor starts on item 1: DOWN gives 2, two UPs give 1 and then wrap to 7, and DOWN
		// from 7 wraps to 1.
		assertEquals(2, ArkanoidCanvas.menucursorpos);
		Phone.press(Canvas.UP);
		Phone.press(Canvas.UP);
		assertEquals(7, ArkanoidCanvas.menucursorpos);
		Phone.press(Canvas.DOWN);
		assertEquals(1, ArkanoidCanvas.menucursorpos);
	}

	@Test
	public void newGameLoadsLevelOne() throws Exception
	{
		Phone.start();
		Phone.press(Canvas.FIRE);
		Phone.until("Level 1", () -> "Level 1".equals(ArkanoidCanvas.message.text) && ArkanoidCanvas.message.active != 0);
		assertEquals(40, ArkanoidCanvas.nblocks);
		assertEquals(0, ArkanoidCanvas.balls[0].speed);
		// The resting ball's x is fixed-point, 12 pixels right of the paddle's x.
		assertEquals(ArkanoidCanvas.paddle.x + 12, FixedMath.toInt(ArkanoidCanvas.balls[0].x));
		assertEquals("on", record("sound", 1));
	}

	@Test
	public void paddleMovesLaunchesAndBallBreaksBlocks() throws Exception
	{
		Phone.start();
		Phone.newGame();
		int paddle = ArkanoidCanvas.paddle.x;
		int ball = ArkanoidCanvas.balls[0].x;
		Phone.hold(Canvas.LEFT, 300);
		int moved = ArkanoidCanvas.paddle.x - paddle;
		assertTrue(moved < 0);
		// The resting ball rides with the paddle, so its fixed-point x moves by the same pixels: a
		// move of -6 is -6 * 65536 = -393216.
		assertEquals(FixedMath.toFixed(moved), ArkanoidCanvas.balls[0].x - ball);
		int column = blockOverBall(2);
		// Holding UP launches the ball. Each hit scores 10, so a strength-2 block reads 1 at score
		// 10 and 0 at score 20.
		Phone.hold(Canvas.UP, 50);
		Phone.until("a hit", () -> ArkanoidCanvas.player1.score == 10);
		assertEquals(1, ArkanoidCanvas.field[column][8]);
		Phone.until("the break", () -> ArkanoidCanvas.player1.score == 20);
		assertEquals(0, ArkanoidCanvas.field[column][8]);
		assertEquals(1, ArkanoidCanvas.nblocks);
	}

	@Test
	public void brokenBlockDropsAPrizeThePaddleCatches() throws Exception
	{
		Phone.start();
		Phone.newGame();
		blockOverBall(1);
		Phone.hold(Canvas.UP, 50);
		Phone.until("a prize", () -> ArkanoidCanvas.prizes[0].sort > 0);
		// Turns the falling prize into sort 11, which the test expects to give 10 bullets when
		// caught.
		ArkanoidCanvas.prizes[0].sort = 11;
		Phone.until("the catch", () -> ArkanoidCanvas.prizes[0].sort == 0);
		assertEquals(10, ArkanoidCanvas.player1.nbullets);
	}

	@Test
	public void fireShootsAPairThatBreaksBlocks() throws Exception
	{
		Phone.start();
		Phone.newGame();
		ArkanoidCanvas.player1.nbullets = 10;
		// The paddle's x plus 2, run through blockOverBall's column formula.
		int column = (ArkanoidCanvas.paddle.x + 3 + 2) / 17 + 1;
		ArkanoidCanvas.field[column][8] = 1;
		// Keeps the block count in step with the block just added.
		ArkanoidCanvas.nblocks++;
		Phone.hold(Canvas.FIRE, 50);
		// One press fires a pair, so 10 bullets drop to 8.
		assertEquals(8, ArkanoidCanvas.player1.nbullets);
		Phone.until("the break", () -> ArkanoidCanvas.field[column][8] == 0);
	}

	@Test
	public void lastBallOutCostsALifeAndNoneLeftEndsTheGame() throws Exception
	{
		Phone.start();
		Phone.newGame();
		// Putting the ball at the field's height drops it out of play.
		ArkanoidCanvas.balls[0].y = FixedMath.toFixed(ArkanoidCanvas.fieldh);
		Phone.until("Ball lost", () -> "Ball lost".equals(ArkanoidCanvas.message.text));
		assertEquals(2, ArkanoidCanvas.player1.lives);
		// At 3010 the test expects a life and oldscore 3000.
		ArkanoidCanvas.player1.score = 3010;
		Phone.until("a life", () -> ArkanoidCanvas.player1.lives == 3);
		assertEquals(3000, ArkanoidCanvas.player1.oldscore);
		Phone.onScreen("game_body");
		ArkanoidCanvas.player1.lives = 1;
		ArkanoidCanvas.balls[0].y = FixedMath.toFixed(ArkanoidCanvas.fieldh);
		Phone.until("GAME OVER", () -> "GAME OVER".equals(ArkanoidCanvas.message.text));
		Phone.onScreen("highscores");
		Phone.command("Back");
		Phone.onScreen("menu");
		Phone.newGame();
		ArkanoidCanvas.player1.score = 3010;
		// Lives go from 3 to 4 again, so the new game restarts both the lives and the 3000 mark.
		Phone.until("a life in the next game", () -> ArkanoidCanvas.player1.lives == 4);
	}

	@Test
	public void clearedLevelLoadsTheNextAndTwentyFiveWrapsToOne() throws Exception
	{
		Phone.start();
		Phone.newGame();
		// A block count of 0 makes the game take the level as cleared.
		ArkanoidCanvas.nblocks = 0;
		Phone.until("Yeeeah!", () -> "Yeeeah!".equals(ArkanoidCanvas.message.text));
		Phone.until("Level 2", () -> "Level 2".equals(ArkanoidCanvas.message.text));
		// Clearing level 1 scores 500, and record 1 of "levels" keeps the highest level reached as
		// text.
		assertEquals(500, ArkanoidCanvas.player1.score);
		assertEquals(30, ArkanoidCanvas.nblocks);
		assertEquals("2", record("levels", 1));
		Phone.until("the play of level 2", () -> ArkanoidCanvas.message.active == 0);
		// The next level must run in the same game_body frame, not one called inside it.
		assertEquals(1, Phone.frames("game_body"));
		// The test expects clearing level 25 to bring back level 1.
		ArkanoidCanvas.player1.level = 25;
		ArkanoidCanvas.nblocks = 0;
		Phone.until("Level 1", () -> "Level 1".equals(ArkanoidCanvas.message.text));
	}

	@Test
	public void pauseResumesAndExits() throws Exception
	{
		Phone.start();
		Phone.newGame();
		// '#' held 150 ms both pauses and resumes, and so does the Resume command.
		Phone.key('#', 150);
		Phone.onScreen("pause");
		assertEquals("PAUSED", ArkanoidCanvas.message.text);
		Phone.command("Resume");
		Phone.onScreen("game_body");
		Phone.key('#', 150);
		Phone.onScreen("pause");
		Thread.sleep(300);
		Phone.key('#', 150);
		Phone.onScreen("game_body");
		Phone.key('#', 150);
		Phone.onScreen("pause");
		Phone.command("Exit");
		Phone.onScreen("highscores");
		Phone.command("Back");
		Phone.onScreen("menu");
	}

	@Test
	public void highScoreTakesItsRankFromTheForm() throws Exception
	{
		Phone.start();
		Phone.newGame();
		// A score of 26000 is enough for the table, so leaving the game opens the name form
		// instead of the table.
		ArkanoidCanvas.player1.score = 26000;
		Phone.key('#', 150);
		Phone.onScreen("pause");
		Phone.command("Exit");
		Phone.until("the form", () -> Phone.display().getCurrent() instanceof Form && MidletHost.form.size() == 2);
		Form form = MidletHost.form;
		assertEquals("Cool!", form.getTitle());
		assertTrue(form.get(0) instanceof ImageItem);
		TextField name = (TextField) form.get(1);
		assertEquals(5, name.getMaxSize());
		name.setString("Bob");
		Phone.command("OK");
		Phone.onScreen("highscores");
		// Records read "name$score". Bob's 26000 goes in at rank 6, each lower entry moves down
		// one, and the old tenth, Alex$5000, drops out.
		assertEquals("Alex$30000", record("scores", 5));
		assertEquals("Bob$26000", record("scores", 6));
		assertEquals("Alex$25000", record("scores", 7));
		assertEquals("Alex$10000", record("scores", 10));
	}

	@Test
	public void levelSelectListsTheLevelsReached() throws Exception
	{
		Phone.start();
		// Record 1 of "levels" says level 3 was reached, so the list should offer levels 1 to 3.
		RecordStoreUtil.setRecord(ArkanoidCanvas.levels_rs, "3", 1);
		// Item 2 opens the level list; the first visit backs out to check that Back returns to the
		// menu.
		Phone.press(Canvas.DOWN);
		Phone.press(Canvas.FIRE);
		Phone.until("the list", () -> MidletHost.current == MidletHost.levelList);
		Phone.command("Back");
		Phone.onScreen("menu");
		Phone.press(Canvas.FIRE);
		Phone.until("the list", () -> MidletHost.current == MidletHost.levelList);
		assertEquals(3, MidletHost.levelList.size());
		// Index 2 of the 0-based list is level 3, which the test expects to hold 49 blocks.
		MidletHost.levelList.setSelectedIndex(2, true);
		Phone.command("Play");
		Phone.until("Level 3", () -> "Level 3".equals(ArkanoidCanvas.message.text));
		assertEquals(3, ArkanoidCanvas.player1.level);
		assertEquals(49, ArkanoidCanvas.nblocks);
	}

	@Test
	public void soundChoiceIsSavedAndReadAtTheNextStart() throws Exception
	{
		Phone.start();
		Phone.press(Canvas.DOWN);
		Phone.press(Canvas.DOWN);
		Phone.press(Canvas.FIRE);
		assertEquals("Sound: Off", ArkanoidCanvas.menuItems[2]);
		// The toggle changes the menu at once, but the record still reads "on" until a new game
		// starts.
		assertEquals("on", record("sound", 1));
		Phone.press(Canvas.UP);
		Phone.press(Canvas.UP);
		Phone.newGame();
		assertEquals("off", record("sound", 1));
		// Restarts with the record stores of this run, as a phone keeps them between launches.
		Phone.start(MIDletBridge.getRecordStoreManager());
		assertEquals("Sound: Off", ArkanoidCanvas.menuItems[2]);
		assertEquals(0, ArkanoidCanvas.sound);
	}

	@Test
	public void highScoresShowTenRowsThenBack() throws Exception
	{
		Phone.start();
		for (int i = 0; i < 3; i++) {
			Phone.press(Canvas.DOWN);
		}
		Phone.press(Canvas.FIRE);
		Phone.onScreen("highscores");
		assertEquals("Alex$50000", record("scores", 1));
		assertEquals("Alex$5000", record("scores", 10));
		// The default table is ten rows from Alex$50000 down to Alex$5000, with a light grey pixel
		// at the screen's centre.
		assertEquals(0xC8C8C8, Phone.pixel(88, 110));
		Phone.backToTheSameMenu();
	}

	/** The top of the help's scrollbar thumb, drawn in cyan at x 167. */
	static int thumb()
	{
		// Scans x 167 top to bottom and returns the first cyan row, or -1 when no thumb is drawn.
		for (int y = 0; y < 220; y++) {
			if (Phone.pixel(167, y) == 0x00FFFF) {
				return y;
			}
		}
		return -1;
	}

	@Test
	public void helpScrollsWithItsScrollbar() throws Exception
	{
		Phone.start();
		for (int i = 0; i < 3; i++) {
			// Three UPs from item 1 wrap through 7 and 6 to item 5, Help.
			Phone.press(Canvas.UP);
		}
		Phone.press(Canvas.FIRE);
		Phone.until("help", () -> "help".equals(Phone.screen()) && thumb() == 5);
		Phone.hold(Canvas.DOWN, 500);
		Phone.until("scrolled", () -> thumb() > 5);
		// UP is held three times as long as DOWN so the view surely scrolls back to the top.
		Phone.hold(Canvas.UP, 1500);
		Phone.until("back at the top", () -> thumb() == 5);
		Phone.backToTheSameMenu();
	}

	@Test
	public void aboutShowsCentredCredits() throws Exception
	{
		Phone.start();
		Phone.press(Canvas.UP);
		Phone.press(Canvas.UP);
		Phone.press(Canvas.FIRE);
		Phone.onScreen("about");
		// Gives the game time to draw the credits before pixels are read.
		Thread.sleep(300);
		int left = 176;
		int right = 0;
		for (int y = 6; y < 20; y++) {
			for (int x = 0; x < 176; x++) {
				if (Phone.pixel(x, y) > 0x808080) {
					left = Math.min(left, x);
					right = Math.max(right, x);
				}
			}
		}
		assertTrue("the title is drawn", right > left);
		// The left margin is left and the right one 175 - right: left 40 with right 133 gives 40
		// against 42, within 3.
		assertTrue("the title is centred: " + left + ".." + right, Math.abs(left - (175 - right)) <= 3);
		Phone.backToTheSameMenu();
	}

	@Test
	public void exitEndsTheMidlet() throws Exception
	{
		Phone.start();
		Phone.press(Canvas.UP);
		// One UP from item 1 wraps to item 7, which ends the MIDlet.
		Phone.press(Canvas.FIRE);
		Phone.until("the end", () -> MIDletBridge.getCurrentMIDlet() != MidletHost.midlet);
		assertNotSame(MidletHost.midlet, MIDletBridge.getCurrentMIDlet());
	}
}
