package fw.history;

/**
 * HistoryRecord history logger
 */
public interface IHistoryLogger {
    /**
     * Receives one record per call.
     */
    public void logRecord(HistoryRecord record);
}
