/*
 * Thin wrappers over MIDP record stores that keep each record as a string.
 */
import javax.microedition.rms.RecordStore;

public class RecordStoreUtil {
	/**
	 * Opens the store, creating it when missing.
	 */
	public static RecordStore openStore(String name) throws Exception
	{
		return RecordStore.openRecordStore(name, true);
	}

	public static int getNumRecords(RecordStore rs) throws Exception
	{
		return rs.getNumRecords();
	}

	public static String getRecord(RecordStore rs, int id) throws Exception
	{
		return new String(rs.getRecord(id));
	}

	public static void addRecord(RecordStore rs, String s) throws Exception
	{
		// getBytes here and new String in getRecord both use the platform's default encoding, so a
		// string survives the round trip.
		byte[] data = s.getBytes();
		rs.addRecord(data, 0, data.length);
	}

	public static void setRecord(RecordStore rs, String s, int id) throws Exception
	{
		byte[] data = s.getBytes();
		rs.setRecord(id, data, 0, data.length);
	}
}
