/*
 * Keeps the high score and the paid flag in one record, which load reads and save writes as an int
 * then a boolean. Store and stream errors are swallowed, so a failed load leaves the defaults and
 * a failed save changes nothing.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The high score and GameUtil.sendSuccess, kept together in one record of one record store.
 */
final class ScoreBoard {
	static int highScore;
	private static final String STORE = "score";

	/**
	 * Reads both values; a store that does not exist yet gives 0 and false.
	 */
	static void load() {
		// Defaults come first, so any value the read doesn't reach stays 0 or false.
		highScore = 0;
		GameUtil.sendSuccess = false;
		try {
			// With false a missing store is not created; the open throws a RecordStoreException,
			// caught below.
			RecordStore store = RecordStore.openRecordStore(STORE, false);
			try {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				highScore = in.readInt();
				GameUtil.sendSuccess = in.readBoolean();
			} finally {
				store.closeRecordStore();
			}
		} catch (RecordStoreException ex) {
		} catch (IOException ex) {
		}
	}

	static void save() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(highScore);
			out.writeBoolean(GameUtil.sendSuccess);
			byte[] data = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore(STORE, true);
			try {
				// In an empty store the first record added gets id 1, the id that load reads and
				// the else branch replaces.
				if (store.getNumRecords() == 0) {
					store.addRecord(data, 0, data.length);
				} else {
					store.setRecord(1, data, 0, data.length);
				}
			} finally {
				store.closeRecordStore();
			}
		} catch (RecordStoreException ex) {
		} catch (IOException ex) {
		}
	}
}
