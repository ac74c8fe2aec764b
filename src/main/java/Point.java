public class Point {
	public int active=0;

		public int x=0;	// X coord.
		public int y=0;	// Y coord

	/**
	 * Copies active, x and y from proto and returns this.
	 */
	public Point Copy(Point proto)
	{
		active = proto.active;
		x = proto.x;
		y = proto.y;
		return this;
	}

}
