import javax.microedition.lcdui.Image;

public class Sprite {
	public int x=0;	// X coord.
	public int w=0;	// Width.
	public int h=0;	// Height.
	public int speed=0;	// Moving speed.
	public int grow=0;
	public int magn=0;	// Width of the magnet overlay, 0 when off.
	public Image img = Image.createImage(1, 1);

	public Sprite Copy(Sprite proto)
	{
		x = proto.x;
		w = proto.w;
		h = proto.h;
		speed = proto.speed;
		grow = proto.grow;
		magn = proto.magn;
		// The Image reference is shared, so both sprites then point at the same image object.
		img = proto.img;
		return this;
	}
}
