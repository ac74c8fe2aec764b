public class SortedPoint {
	public int x=0;	// X coord.
	public int y=0;	// Y coord.

	public int sort=0;	// Sorting index.


	/**
	 * Copies x, y and sort from proto and returns this.
	 */
	public SortedPoint Copy(SortedPoint proto)
	{
		x = proto.x;
		y = proto.y;
		sort = proto.sort;
		return this;
	}

}
