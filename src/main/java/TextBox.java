public class TextBox {
	public int x=0;	// X coord.
	public int y=0;	// Y coord.
	public int w=0;	// Width.
	public int h=0;	// Height.
	public int texth=0;	// Text height.

	public int pos=0;	// Index of first shown item.
	public int thumbh=0;	// Length of draggable part of scrollbar.

	/**
	 * Copies all seven fields, including pos and thumbh, from proto and returns this.
	 */
	public TextBox Copy(TextBox proto)
	{
		x = proto.x;
		y = proto.y;
		w = proto.w;
		h = proto.h;
		texth = proto.texth;
		pos = proto.pos;
		thumbh = proto.thumbh;
		return this;
	}

}
