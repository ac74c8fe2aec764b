public class Rect {
	public int x=0;	//n X coord.
	public int y=0;	//n Y coord.
	public int w=0;	//n Width.
	public int h=0;	//n Height.
	public int sort=0;	//n Sorting index.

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
