public class Rect {
	public int x=0;	// X coord.
	public int y=0;	// Y coord.
	public int w=0;	// Width.
	public int h=0;	// Height.
	public int sort=0;	// Sorting index.

	/**
	 * Copies position, size and sort from proto, then returns this for chaining.
	 */
	public Rect Copy(Rect proto)
	{
		x = proto.x;
		y = proto.y;
		w = proto.w;
		h = proto.h;
		sort = proto.sort;
		return this;
	}
}
