public class Point3D {
	public int x=0;	//n X coord.

	public int y=0;	//n Y coord.
	public int z=0; //n Z coord.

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
