/*
 * Checks single rules by writing ball, prize and level state straight into ArkanoidCanvas while
 * the game thread runs, then polling for the effect. The last test runs IoUtil.readLine and
 * utf8tostr on a byte stream without the game.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The rules and error paths the jobs rest on. */
public class RulesTest {
	/** Sends the ball from (x, y) at fi degrees from straight down, its speed unchanged. */
	static void aim(MovingObject ball, int x, int y, int fi)
	{
		ball.yspd = 0;
		ball.xspd = 0;
		ball.x = FixedMath.toFixed(x);
		ball.y = FixedMath.toFixed(y);
		ball.speed = ArkanoidCanvas.player1.ballspeed;
		// Degrees become fixed-point radians: xspd is speed times sin fi and yspd speed times cos
		// fi, so fi -50 gives a negative xspd with a positive yspd.
		ball.xspd = FixedMath.mul(ball.speed, FixedMath.sin(FixedMath.toRadians(FixedMath.toFixed(fi))));
		ball.yspd = FixedMath.mul(ball.speed, FixedMath.cos(FixedMath.toRadians(FixedMath.toFixed(fi))));
	}

	@Test
	public void ballBouncesOffWallsAndThePaddleAtTheAngleOfTheHitPoint() throws Exception
	{
		Phone.start();
		Phone.newGame();
		MovingObject ball = ArkanoidCanvas.balls[0];
		int paddle = ArkanoidCanvas.paddle.x;
		aim(ball, 1, 100, -50);
		// Aimed left from x 1, the ball is known to have hit the wall once xspd turns positive.
		Phone.until("the left wall", () -> ball.xspd > 0);
		aim(ball, paddle + 30, 171, 0);
		Phone.until("the bounce", () -> ball.yspd < 0);
		// The test expects a hit 30 pixels into the paddle to set fi to 40, and a hit 4 pixels
		// left of it at -50 to set -70.
		assertEquals(40, ball.fi);
		aim(ball, paddle - 4, 171, -50);
		Phone.until("the bounce", () -> ball.yspd < 0);
		assertEquals(-70, ball.fi);
	}

	/** Drops a prize of that sort onto the paddle and waits for the catch. */
	static void catchPrize(int sort) throws Exception
	{
		Rect prize = ArkanoidCanvas.prizes[0];
		prize.x = ArkanoidCanvas.paddle.x;
		// Puts the prize at the paddle's x, 10 pixels above its top edge.
		prize.y = ArkanoidCanvas.fieldh - ArkanoidCanvas.paddle.h - 10;
		prize.sort = sort;
		Phone.until("the catch", () -> prize.sort == 0);
	}

	@Test
	public void growStopsAtTheNextTenAndMultiBallSplitsEachBallInThree() throws Exception
	{
		Phone.start();
		Phone.newGame();
		catchPrize(5);
		Phone.until("the paddle grown", () -> ArkanoidCanvas.paddle.grow == 0);
		// Sort 5 grows the paddle, and the test expects it to stop at a width of 40.
		assertEquals(40, ArkanoidCanvas.paddle.w);
		catchPrize(8);
		assertEquals(3, ArkanoidCanvas.nballs);
		// Launching the three balls should send one left, one right, and leave balls[3] unused.
		Phone.hold(Canvas.UP, 50);
		int left = 0;
		int right = 0;
		for (int i = 0; i < 3; i++) {
			left += ArkanoidCanvas.balls[i].xspd < 0 ? 1 : 0;
			right += ArkanoidCanvas.balls[i].xspd > 0 ? 1 : 0;
		}
		assertEquals(1, left);
		assertEquals(1, right);
		assertEquals(0, ArkanoidCanvas.balls[3].active);
		// A flying ball, down-right then up-right: its copies leave 30 degrees either side of its course.
		for (int towards : new int[] {20, 160}) {
			for (int i = 1; i < 32; i++) {
				ArkanoidCanvas.balls[i].active = 0;
			}
			ArkanoidCanvas.nballs = 1;
			// Strength 0 leaves the field empty of blocks, so the aimed ball flies free until the
			// prize is caught.
			JobsTest.blockOverBall(0);
			aim(ArkanoidCanvas.balls[0], 80, 100, towards);
			catchPrize(8);
			// Heading 20 expects the copies at fi 130 and 150; heading 160 expects -10 and 50,
			// each within 1.
			assertEquals(180 - towards - 30, ArkanoidCanvas.balls[1].fi, 1);
			assertEquals(180 - towards + 30, ArkanoidCanvas.balls[2].fi, 1);
		}
	}

	@Test
	public void fireFiresNothingWithoutBulletsOrWhileAPairFlies() throws Exception
	{
		Phone.start();
		Phone.newGame();
		Phone.hold(Canvas.FIRE, 100);
		assertEquals(0, ArkanoidCanvas.bullets[0].active);
		assertEquals(0, ArkanoidCanvas.player1.nbullets);
		ArkanoidCanvas.player1.nbullets = 10;
		Phone.hold(Canvas.FIRE, 50);
		assertEquals(8, ArkanoidCanvas.player1.nbullets);
		Phone.hold(Canvas.FIRE, 50);
		assertEquals(8, ArkanoidCanvas.player1.nbullets);
	}

	@Test
	public void missingLevelEndsTheMidlet() throws Exception
	{
		Phone.start();
		// Calls loadlevel on its own thread, since the test waits for the MIDlet to end and then
		// interrupts the loader rather than awaiting its return.
		Thread loader = new Thread(() -> {
			try {
				ArkanoidCanvas.loadlevel(26);
			} catch (Exception e) {
			}
		});
		loader.start();
		Phone.until("the end", () -> MIDletBridge.getCurrentMIDlet() != MidletHost.midlet);
		loader.interrupt();
	}

	@Test
	public void utf8CyrillicIsMergedFromTheSignedBytesOfALine() throws Exception
	{
		InputStream in = new ByteArrayInputStream("Привет, мир\r\nok".getBytes("UTF-8"));
		// readLine drops the '\r' and stops at '\n', leaving the Cyrillic bytes for utf8tostr to
		// merge; once the stream is used up it returns "".
		assertEquals("Привет, мир", ArkanoidCanvas.utf8tostr(IoUtil.readLine(in)));
		assertEquals("ok", IoUtil.readLine(in));
		assertEquals("", IoUtil.readLine(in));
	}
}
