public class MovingObject {
	public int active=0;

		public int x=0;	// X coord.
		public int y=0;	// Y coord.
	
		public int speed=0;	// Linear speed.
		public int xspd=0;	// X speed.
		public int yspd=0;	// Y speed.

		public int fi=0;



	/**
	 * Copies all seven fields from proto and returns this; proto must not be null.
	 */
	public MovingObject Copy(MovingObject proto)
	{
		active = proto.active;
		x = proto.x;
		y = proto.y;
		speed = proto.speed;
		xspd = proto.xspd;
		yspd = proto.yspd;
		fi = proto.fi;
		return this;
	}
}
