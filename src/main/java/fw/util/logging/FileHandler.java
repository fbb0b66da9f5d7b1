package fw.util.logging;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class FileHandler implements ILogHandler {
    private static final String DEFAULT_ENCODING = "UTF-8";

    protected FileOutputStream m_out;
    protected PrintWriter m_pw;
    private String filename = "peldarex.log";
    /**
     * FINER by default, so DEBUG and FINEST entries are dropped unless the level is lowered.
     */
    private LogLevel level = LogLevel.FINER;
    protected boolean m_bInitialized = false;
    protected String m_encoding = DEFAULT_ENCODING;
    protected boolean append = true;

    public FileHandler() {

    }

    public FileHandler(String filename) {
        this.filename = filename;
    }

    public LogLevel getLevel() {
        return this.level;
    }

    public void setLevel(LogLevel level) {
        this.level = level;
    }

    /**
     * The file is opened lazily on the first published entry, and again after stop() or
     * setFileName().
     */
    public void publish(LogEntry entry) {
        this.openFile();
        if (null != this.m_pw) {
            m_pw.println(formatEntry(entry));
            // Flushed per entry so the file is complete even if the process ends without stop().
            m_pw.flush();
        }
    }

    public boolean isLoggable(LogEntry entry) {
        return entry.getLevel().moreOrEqual(this.getLevel());
    }

    protected String formatEntry(LogEntry entry) {
        return entry.toString();
    }

    public void stop() {
        if (m_pw != null) {
            m_pw.flush();
            m_pw.close();
            m_pw = null;
        }
        // Clearing the flag lets the next publish() reopen the file, possibly under a new
        // name, also after a failed open that left no writer.
        m_bInitialized = false;
    }

    public void setEncoding(String encoding) {
        m_encoding = encoding;
    }

    /**
     * Returns the encoding used for the output file
     */
    public String getEncoding() {
        return m_encoding;
    }

    /**
     * Open output stream
     */
    protected void openFile() {
        // The flag is set before the attempt, so a failed open is not repeated; m_pw stays null
        // and publish() writes nothing.
        if (m_bInitialized == false) {
            m_bInitialized = true;
            try {

                // With no file name, peldarex.log in the working directory is used; without
                // user.dir it becomes a path starting with the separator.
                if ((filename == null) || (filename.length() == 0)) {
                    String s = System.getProperty("user.dir");
                    if (s == null) {
                        s = "";
                    }
                    filename = s + File.separator + "peldarex.log";
                }

                // getAppend() decides here whether an existing file is extended or truncated;
                // changing it later has no effect until reopened.
                m_out = new FileOutputStream(filename, getAppend());
                try {
                    // this may fail if the requested encoding is not supported
                    m_pw = new PrintWriter(new OutputStreamWriter(new BufferedOutputStream(m_out), m_encoding));
                } catch (IOException ex) {
                    // Close stream if it was opened
                    m_out.close();
                    m_out = null;
                    throw ex;
                }

            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    public String getFileName() {
        return filename;
    }

    public void setFileName(String filename) {

        // Changing the file name, stop logging and change the name
        // logging will be restarted as soon another line is written to the file
        stop();
        this.filename = filename;
    }

    /**
     * Set the append property. If set to true, an existing log file is appended to
     * when opened, otherwise it is overwritten.
     */
    public void setAppend(boolean value) {
        append = value;
    }

    /**
     * Get the append property. If true, an existing log file is appended to
     * when opened, otherwise it is overwritten.
     */
    public boolean getAppend() {
        return append;
    }
}
