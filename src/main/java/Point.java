public class Point {
	public int rly=0;

		public int x=0;	// X coord.
		public int y=0;	// Y coord

	/**
	 * Copies rly, x and y from proto and returns this.
	 */
	public Point Copy(Point proto)
	{
		rly = proto.rly;
		x = proto.x;
		y = proto.y;
		return this;
	}

}
