public class GameState {
	public int lives=0; // Lives remain.
	public int score=0;	// Score.
	public int oldscore=0;	// Old score.
	public int level=0;	// Level.
	public int nbullets=0;	// Number of shots.
	public int ballw=0;	// Ball width.
	public int ballh=0;	// Ball height.
	public int bulletw=0;	// Bullet width.
	public int bulleth=0;	// Bullet height.
	public int ballspeed=0;	// Ball speed.

	
	/**
	 * Overwrites every field with the values from proto and returns this, so calls can be chained;
	 * a null proto throws.
	 */
	public GameState Copy(GameState proto)
	{
		lives = proto.lives;
		score = proto.score;
		oldscore = proto.oldscore;
		level = proto.level;
		nbullets = proto.nbullets;
		ballw = proto.ballw;
		ballh = proto.ballh;
		bulletw = proto.bulletw;
		bulleth = proto.bulleth;
		ballspeed = proto.ballspeed;
		return this;
	}
}
