/**
 * Holds a text string with an active flag; Copy takes both from another item and returns this.
 */
public class TextItem {
	public String text = new String();
	public int active=0;

	public TextItem Copy(TextItem proto)
	{
		String s = proto.text;
		// Builds a new String from proto's text; a null text throws NullPointerException.
		text = new String(s);
		active = proto.active;
		return this;
	}
}
