public class GameState {
	public int lives=0; //- Lives remain.
	public int score=0;	//- Score.
	public int oldscore=0;	//n Old score.
	public int level=0;	//n Level.
	public int nbullets=0;	//n Number of shots.
	public int ballw=0;	//n Ball width.
	public int ballh=0;	//n Ball height.
	public int bulletw=0;	//- Bullet width.
	public int bulleth=0;	//- Bullet height.
	public int ballspeed=0;	//n Ball speed.

	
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
