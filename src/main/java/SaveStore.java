import javax.microedition.rms.RecordStore;

/**
 * One RMS record store per name, holding a single record.
 */
public final class SaveStore {

    // the store's record, or null when there is none or it cannot be read
    static byte[] readRecord(String name) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(name, false);
            // The single record is taken to be the last ID handed out: a store whose next ID is 2
            // reads record 1.
            return store.getNumRecords() > 0 ? store.getRecord(store.getNextRecordID() - 1) : null;
        } catch (Exception e) {
            return null;
        } finally {
            close(store);
        }
    }

    static void writeRecord(String name, byte[] data, int length) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(name, true);
            // The first write adds the record and later ones overwrite it, so the store keeps one
            // record.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, length);
            } else {
                store.setRecord(store.getNextRecordID() - 1, data, 0, length);
            }
        } catch (Exception e) {
            // the game goes on without saving
        } finally {
            // Closing in finally matches every open, also when the write fails.
            close(store);
        }
    }

    private static void close(RecordStore store) {
        try {
            if (store != null) {
                store.closeRecordStore();
            }
        } catch (Exception e) {
        }
    }
}
