import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;

/**
 * One media player at a time. Each call returns -1 when it worked and 0 when the media layer
 * refused it.
 */
public class Player {
	private static javax.microedition.media.Player player;

	public static int createPlayer(String resource, String contentType) throws Exception
	{
		try {
			player = Manager.createPlayer(IoUtil.openResource(resource), contentType);
			return -1;
		} catch (MediaException e) {
			return 0;
		}
	}

	public static int setLoopCount(int n)
	{
		player.setLoopCount(n);
		return -1;
	}

	public static int play()
	{
		try {
			player.start();
			return -1;
		} catch (MediaException e) {
			return 0;
		}
	}

	public static int stop()
	{
		try {
			player.stop();
			return -1;
		} catch (MediaException e) {
			return 0;
		}
	}
}
