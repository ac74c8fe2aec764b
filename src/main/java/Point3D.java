public class Point3D {
	public int x=0;	// X coord.

	public int y=0;	// Y coord.
	public int z=0; // Z coord.

	/**
	 * Copies all three coordinates from proto and returns this for chaining.
	 */
	public Point3D Copy(Point3D proto)
	{
		x = proto.x;
		y = proto.y;
		z = proto.z;
		return this;
	}

}
