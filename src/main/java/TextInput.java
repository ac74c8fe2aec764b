import javax.microedition.lcdui.TextField;

public class TextInput {
	/**
	 * Appends a TextField to MidletHost.form and returns the index the form gave it.
	 */
	public static int addTextField(String label, String text, int maxSize, int constraints)
	{
		return MidletHost.form.append(new TextField(label, text, maxSize, constraints));
	}

	public static String getText(int i)
	{
		return ((TextField) MidletHost.form.get(i)).getString();
	}
}
