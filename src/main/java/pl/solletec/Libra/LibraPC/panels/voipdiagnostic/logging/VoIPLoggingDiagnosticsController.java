package pl.solletec.Libra.LibraPC.panels.voipdiagnostic.logging;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;

/**
 * Controller of the VoIP signalling log view (the VoIP card's terminal).
 *
 * The live log is read every second through LibraPCController (through the PBX or directly from
 * the card, per getDirectConnect()) as terminal text: each entry starts with a
 * line "dd-mm-yyyy hh:mm:ss[.mmm] [LEVEL] text" (without a level: an INFO message), and lines
 * without a date (e.g. a SIP frame body) continue the previous entry. Log files have the same format:
 * RAW mode writes the text as it came, USER mode only the entries the current filter shows.
 */
public class VoIPLoggingDiagnosticsController {

    public interface IVoIPLoggingDiagnosticsView {

        void updateEndpoints(List<Map.Entry<Integer, String>> endpoints);

        void appendError(String date, String msg);

        void appendWarning(String date, String msg);

        void appendInfo(String date, String msg);

        void appendEvent(String date, String msg);

        void appendSIP(String date, String msg);

        void appendSIPRX(String date, String msg, boolean header);

        void appendSIPTX(String date, String msg, boolean header);

        void filterLiveRunning(boolean state);

        void filterRunning(boolean state);

        void setConnectingStatus(boolean state);

        void setLogFileEnabled(boolean enabled);

        void appendLogError(String date, String msg);

        void appendLogWarning(String date, String msg);

        void appendLogInfo(String date, String msg);

        void appendLogEvent(String date, String msg);

        void appendLogSIP(String date, String msg);

        void appendLogSIPRX(String date, String msg, boolean header);

        void appendLogSIPTX(String date, String msg, boolean header);

        void clearDocument();

        void clearLogDocument();

        void setLogFileException();
    }

    /**
     * How the live log is written to a file.
     */
    public enum LogFileMode {
        /// Only entries the current filter shows.
        USER,
        /// All text received from the terminal.
        RAW
    }

    /**
     * Entry filter: level 1-4 (1 errors, 2 + warnings, 3 + messages, 4 + events), SIP
     * frames, full frame body (false: first line only), phrase (lower case, empty = no
     * phrase) and an optional range of hours.
     */
    static class Filter {

        /**
         * The fields are final, so a Filter handed to another thread is seen complete.
         */
        final int level;
        final boolean sip;
        final boolean sipBody;
        final String phrase;
        final boolean useTime;
        final Date timeFrom;
        final Date timeTo;

        Filter(int level, boolean sip, boolean sipBody, String phrase, boolean useTime, Date timeFrom, Date timeTo) {
            this.level = level;
            this.sip = sip;
            this.sipBody = sipBody;
            // null means no phrase.
            this.phrase = (phrase == null) ? "" : phrase;
            this.useTime = useTime;
            this.timeFrom = timeFrom;
            this.timeTo = timeTo;
        }

        boolean accepts(VoIPLogData entry) {
            // Errors always pass the level check.
            switch (entry.getLevel()) {
                case ERROR:
                    break;
                case WARNING:
                    if (level < 2)
                        return false;
                    break;
                case INFO:
                    if (level < 3)
                        return false;
                    break;
                case EVENT:
                    if (level < 4)
                        return false;
                    break;
                default:
                    // SIP, SIPRX, SIPTX
                    if (!sip)
                        return false;
            }
            if (useTime) {
                int t = secondOfDay(entry.getDate());
                // Only the time of day is compared and the date is ignored, so entries from
                // different days at the same hour all pass. A range whose start is later than its
                // end, such as 22:00 to 02:00, passes nothing.
                if (t < secondOfDay(timeFrom) || t > secondOfDay(timeTo))
                    return false;
            }
            if (!phrase.isEmpty()) {
                // Without the full body, only the first line of an RX/TX frame is searched, which
                // matches what the view shows.
                String text = (entry.getLevel() == LOGLEVEL.SIPRX || entry.getLevel() == LOGLEVEL.SIPTX) && !sipBody
                        ? firstLine(entry.getMessage()) : entry.getMessage();
                // The phrase itself is not lowered here, so callers must pass it in lower case.
                return text.toLowerCase().contains(phrase);
            }
            return true;
        }
    }

    /// Default view filter: all levels, SIP frames, frame headers only.
    private static final Filter DEFAULT_FILTER = new Filter(4, true, false, "", false, null, null);

    /// Most entries kept from the live log.
    private static final int MAX_ENTRIES = 100000;

    /// Gap between requests for new entries [ms].
    private static final int POLL_PERIOD = 1000;

    private static final String DATE_FORMAT = "dd-MM-yyyy HH:mm:ss.SSS";
    /**
     * Groups: 1 date, 2 optional level tag followed by a space, 3 text. A tag with lower-case
     * letters stays part of the text.
     */
    private static final Pattern ENTRY_PATTERN =
            Pattern.compile("^(\\d{2}-\\d{2}-\\d{4} \\d{2}:\\d{2}:\\d{2}(?:\\.\\d{1,3})?) (?:\\[([A-Z]+)\\] )?(.*)$");

    private final IVoIPLoggingDiagnosticsView view;

    private final List<VoIPLogData> liveEntries = new ArrayList<>();
    private List<VoIPLogData> fileEntries = new ArrayList<>();
    private Filter liveFilter = DEFAULT_FILTER;
    private Filter fileFilter = DEFAULT_FILTER;

    /// Entry that takes the continuation lines of the next chunk of text.
    private VoIPLogData lastLiveEntry = null;

    private Writer logWriter = null;
    private LogFileMode logFileMode = null;

    /**
     * Set by disposeRequest and read by the poll thread.
     */
    private volatile boolean disposed = false;
    private Thread pollThread = null;

    public VoIPLoggingDiagnosticsController(IVoIPLoggingDiagnosticsView view) {
        this.view = view;
        updateEndpoints();
    }

    /* ===============================
     *         ENDPOINTS
     * ===============================
     */
    void updateEndpointsRequest() {
        updateEndpoints();
    }

    /**
     * Only stacks with cards; the key is the stack index, the label "Stack n" (from 1).
     */
    private void updateEndpoints() {
        List<Map.Entry<Integer, String>> endpoints = new ArrayList<>();
        // The stack index is kept even when stacks without cards are skipped, so keys may have
        // gaps. For example, stacks 0 and 2 give keys 0 and 2, labelled 1 and 3.
        for (int i = 0; i < PbxModel.Instance().getVoip().getEndpoints().size(); i++) {
            if (PbxModel.Instance().getVoip().getEndpoints().get(i).getCards().size() > 0) {
                // toString returns only the label, so a list showing the entry shows the label
                // text.
                endpoints.add(new AbstractMap.SimpleEntry<Integer, String>(i, I18UIManager.getString("stack", "Stos") + " " + (i + 1)) {
                    @Override
                    public String toString() {
                        return getValue();
                    }
                });
            }
        }
        view.updateEndpoints(endpoints);
    }

    /* ===============================
     *         LIVE LOG
     * ===============================
     */
    /**
     * Starts reading the live log. Without a connection to the PBX there is nothing to read: the
     * "Connecting" layer is hidden and writing to a file is off.
     */
    public void startConnectionRequest() {
        if (!LibraPC.getController().isPbxConnected()) {
            view.setConnectingStatus(false);
            view.setLogFileEnabled(false);
            return;
        }
        view.setConnectingStatus(true);
        view.setLogFileEnabled(false);

        // The endpoint and connection mode are fixed when reading starts. A change takes effect
        // only on a new start.
        final int endpointIdx = LibraPC.getController().getActiveEndpointIdx();
        final boolean connectByPbx = !LibraPC.getController().getDirectConnect();

        pollThread = new Thread(() -> {
            long next = 0;
            boolean connected = false;
            while (!disposed) {
                try {
                    // next starts at 0 and each reply gives the position for the following
                    // request. After a failure next is unchanged, so the same position is asked
                    // again.
                    String json = LibraPC.getController().getPbxVoipDiagLog(endpointIdx, next, connectByPbx);
                    JSONObject log = (JSONObject) ((JSONObject) JSONValue.parse(json)).get("voip_log");
                    next = ((Number) log.get("next")).longValue();
                    // The "Connecting" layer is hidden on the first good reply and shown again
                    // after a failure.
                    if (!connected) {
                        connected = true;
                        view.setConnectingStatus(false);
                    }
                    Object text = log.get("text");
                    if (text != null && !text.toString().isEmpty())
                        receiveLiveText(text.toString());
                } catch (PbxOperationException | RuntimeException ex) {
                    PLogger.get().log(Level.WARNING, "VoIP log: {0}", ex.toString());
                    if (connected) {
                        connected = false;
                        view.setConnectingStatus(true);
                    }
                }
                try {
                    Thread.sleep(POLL_PERIOD);
                } catch (InterruptedException ex) {
                    return;
                }
            }
        }, "VoIPLogging");
        // A daemon thread does not keep the application running.
        pollThread.setDaemon(true);
        pollThread.start();
    }

    /**
     * Splits the received text into entries, writes it to the log file and shows the entries the filter passes.
     */
    private void receiveLiveText(String text) {
        final List<VoIPLogData> shown = new ArrayList<>();
        final Filter filter;
        synchronized (this) {
            // The filter is read once per chunk, so the view and a USER file use the same filter
            // for this chunk even if setFilterRequest swaps it meanwhile.
            filter = liveFilter;
            if (logWriter != null && logFileMode == LogFileMode.RAW)
                write(text.endsWith("\n") ? text : text + "\n");

            List<VoIPLogData> received = new ArrayList<>();
            // lastLiveEntry carries over between chunks, so body lines of a frame that arrive in
            // the next poll still join their entry instead of being dropped.
            lastLiveEntry = parse(text, lastLiveEntry, received);
            for (VoIPLogData entry : received) {
                liveEntries.add(entry);
                if (filter.accepts(entry))
                    shown.add(entry);
            }
            // The oldest entries are dropped first. Dropped entries no longer come back on
            // refiltering or when a file is started.
            while (liveEntries.size() > MAX_ENTRIES)
                liveEntries.remove(0);
            if (logWriter != null && logFileMode == LogFileMode.USER)
                for (VoIPLogData entry : shown)
                    write(format(entry, filter.sipBody));
        }
        // View updates run on the Swing thread, outside the lock.
        if (!shown.isEmpty())
            SwingUtilities.invokeLater(() -> {
                for (VoIPLogData entry : shown)
                    appendLive(entry, filter.sipBody);
            });
    }

    /**
     * Live log filter: clears the view and shows again the kept entries the filter passes.
     */
    public void setFilterRequest(int level, boolean sip, boolean sipBody, String filter) {
        // The live filter has no time range.
        final Filter f = new Filter(level, sip, sipBody, filter, false, null, null);
        view.filterLiveRunning(true);
        new Thread(() -> {
            final List<VoIPLogData> shown = new ArrayList<>();
            synchronized (VoIPLoggingDiagnosticsController.this) {
                // The new filter is set under the lock, so later chunks use it.
                liveFilter = f;
                for (VoIPLogData entry : liveEntries)
                    if (f.accepts(entry))
                        shown.add(entry);
            }
            view.clearDocument();
            SwingUtilities.invokeLater(() -> {
                for (VoIPLogData entry : shown)
                    appendLive(entry, f.sipBody);
            });
            view.filterLiveRunning(false);
        }, "VoIPLoggingFilter").start();
    }

    /**
     * Sends a command to the card's terminal; its effect shows in the live log.
     */
    public void sendCommandRequest(final String command) {
        if (!LibraPC.getController().isPbxConnected())
            return;
        final int endpointIdx = LibraPC.getController().getActiveEndpointIdx();
        final boolean connectByPbx = !LibraPC.getController().getDirectConnect();
        new Thread(() -> {
            try {
                LibraPC.getController().getPbxVoipDiagCommand(endpointIdx, command, connectByPbx);
            } catch (PbxOperationException ex) {
                PLogger.get().log(Level.SEVERE, null, ex);
                // The error line carries the current time, in the entry date format.
                final String date = new SimpleDateFormat(DATE_FORMAT).format(new Date());
                SwingUtilities.invokeLater(() -> view.appendError(date, command + ": " + ex.getMessage()));
            }
        }, "VoIPLoggingCmd").start();
    }

    /**
     * Writing of the live log to a file. Mode null stops writing. Returns the file path, or null when
     * writing is off or the file cannot be created.
     */
    public synchronized String setLogFileRequest(LogFileMode mode, File file) {
        // Any open file is closed first, so at most one file is written. A null mode or file only
        // closes.
        closeLogFile();
        if (mode == null || file == null)
            return null;
        try {
            logWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8));
            logFileMode = mode;
            // The file starts with the log received so far (in USER mode: the entries the current
            // filter shows); later entries are appended as they come.
            for (VoIPLogData entry : liveEntries)
                if (mode == LogFileMode.RAW)
                    write(format(entry, true));
                else if (liveFilter.accepts(entry))
                    write(format(entry, liveFilter.sipBody));
            return file.getAbsolutePath();
        } catch (IOException ex) {
            PLogger.get().log(Level.SEVERE, null, ex);
            // With logWriter null, receiveLiveText writes nothing.
            logWriter = null;
            return null;
        }
    }

    /**
     * A failed write is only logged and the writer stays open, so the following writes are still
     * tried.
     */
    private void write(String text) {
        try {
            logWriter.write(text);
            // Each write is flushed, so the file stays current even if it is never closed.
            logWriter.flush();
        } catch (IOException ex) {
            PLogger.get().log(Level.SEVERE, null, ex);
        }
    }

    private void closeLogFile() {
        if (logWriter != null) {
            try {
                logWriter.close();
            } catch (IOException ex) {
                PLogger.get().log(Level.SEVERE, null, ex);
            }
        }
        logWriter = null;
        logFileMode = null;
    }

    /**
     * Stops reading the log and writing the file; the controller is not used afterwards.
     */
    public void disposeRequest() {
        // disposed is set before the interrupt, so the thread leaves the loop.
        disposed = true;
        if (pollThread != null)
            pollThread.interrupt();
        synchronized (this) {
            closeLogFile();
        }
    }

    /* ===============================
     *         LOG FILE
     * ===============================
     */
    /**
     * Reads a log file. A file in which no line starts an entry has a wrong format.
     */
    public void loadLogFileRequest(final File file) {
        view.clearLogDocument();
        view.filterRunning(true);
        new Thread(() -> {
            List<VoIPLogData> entries = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
                StringBuilder sb = new StringBuilder();
                String line;
                // readLine drops "\r", and lines are joined with "\n" for parse.
                while ((line = reader.readLine()) != null)
                    sb.append(line).append('\n');
                parse(sb.toString(), null, entries);
            } catch (IOException ex) {
                PLogger.get().log(Level.SEVERE, null, ex);
                entries.clear();
            }
            view.filterRunning(false);
            // A read error counts as a wrong format. The entries loaded before are kept.
            if (entries.isEmpty()) {
                view.setLogFileException();
                return;
            }
            synchronized (VoIPLoggingDiagnosticsController.this) {
                // The list is replaced whole under the lock, so showFileEntries never sees a
                // partly built list.
                fileEntries = entries;
            }
            // The last file filter is applied, so a filter set before loading still holds.
            showFileEntries(fileFilter);
        }, "VoIPLoggingFile").start();
    }

    public void setFilterLogFileRequest(int level, boolean sip, boolean sipBody, boolean useTime, Date timeFrom, Date timeTo, String filter) {
        final Filter f = new Filter(level, sip, sipBody, filter, useTime, timeFrom, timeTo);
        // Stored under the lock, so a later file load uses this filter.
        synchronized (this) {
            fileFilter = f;
        }
        view.filterRunning(true);
        new Thread(() -> {
            view.clearLogDocument();
            showFileEntries(f);
            view.filterRunning(false);
        }, "VoIPLoggingFileFilter").start();
    }

    private void showFileEntries(final Filter f) {
        final List<VoIPLogData> shown = new ArrayList<>();
        synchronized (this) {
            for (VoIPLogData entry : fileEntries)
                if (f.accepts(entry))
                    shown.add(entry);
        }
        SwingUtilities.invokeLater(() -> {
            for (VoIPLogData entry : shown)
                appendFile(entry, f.sipBody);
        });
    }

    /* ===============================
     *         FORMAT
     * ===============================
     */
    /**
     * Splits terminal text into entries and adds them to the list. Lines without a date are appended to
     * the previous entry (also to last from the previous chunk of text); lines without a date before
     * the first entry are skipped. Returns the last entry.
     */
    static VoIPLogData parse(String text, VoIPLogData last, List<VoIPLogData> result) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        SimpleDateFormat sdfSeconds = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        // Both CRLF and LF line ends are split. Trailing empty strings are discarded by split.
        for (String line : text.split("\r?\n")) {
            Matcher m = ENTRY_PATTERN.matcher(line);
            if (m.matches()) {
                // An entry without a level or with an unknown level is a message (INFO).
                LOGLEVEL level = LOGLEVEL.INFO;
                String msg = m.group(3);
                if (m.group(2) != null) {
                    try {
                        // Only a tag equal to a LOGLEVEL name is taken as a level.
                        level = LOGLEVEL.valueOf(m.group(2));
                    } catch (IllegalArgumentException ex) {
                        // An unknown tag stays in the message text, so it is not lost from the
                        // INFO entry.
                        msg = "[" + m.group(2) + "] " + msg;
                    }
                }
                Date date;
                try {
                    // Milliseconds are optional in the entry line. SimpleDateFormat reads the
                    // fraction as a count, so ".5" becomes 5 ms, not 500.
                    date = (m.group(1).indexOf('.') > 0) ? sdf.parse(m.group(1)) : sdfSeconds.parse(m.group(1));
                } catch (ParseException ex) {
                    // A date that fails to parse takes the time of reading.
                    date = new Date();
                }
                last = new VoIPLogData(level, date, msg);
                result.add(last);
            } else if (last != null && !line.isEmpty()) {
                last.appendMessage(line);
            }
        }
        return last;
    }

    /**
     * Entry in log file format; without the full SIP frame body only its first
     * line is written.
     */
    static String format(VoIPLogData entry, boolean sipBody) {
        String msg = entry.getMessage();
        if (!sipBody && (entry.getLevel() == LOGLEVEL.SIPRX || entry.getLevel() == LOGLEVEL.SIPTX))
            msg = firstLine(msg);
        // The level is always written in brackets, so a file read back keeps each entry's level.
        return new SimpleDateFormat(DATE_FORMAT).format(entry.getDate()) + " [" + entry.getLevel().name() + "] " + msg + "\n";
    }

    private static String firstLine(String msg) {
        int index = msg.indexOf('\n');
        // A message that starts with a newline is returned whole, because index 0 is not taken as
        // a line end.
        return (index > 0) ? msg.substring(0, index) : msg;
    }

    private static int secondOfDay(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Example: 08:30:15 gives 8*3600 + 30*60 + 15 = 30615.
        return cal.get(Calendar.HOUR_OF_DAY) * 3600 + cal.get(Calendar.MINUTE) * 60 + cal.get(Calendar.SECOND);
    }

    private void appendLive(VoIPLogData entry, boolean sipBody) {
        String date = new SimpleDateFormat(DATE_FORMAT).format(entry.getDate());
        switch (entry.getLevel()) {
            case ERROR: view.appendError(date, entry.getMessage()); break;
            case WARNING: view.appendWarning(date, entry.getMessage()); break;
            case INFO: view.appendInfo(date, entry.getMessage()); break;
            case EVENT: view.appendEvent(date, entry.getMessage()); break;
            case SIP: view.appendSIP(date, entry.getMessage()); break;
            case SIPRX: view.appendSIPRX(date, entry.getMessage(), sipBody); break;
            case SIPTX: view.appendSIPTX(date, entry.getMessage(), sipBody); break;
        }
    }

    private void appendFile(VoIPLogData entry, boolean sipBody) {
        String date = new SimpleDateFormat(DATE_FORMAT).format(entry.getDate());
        switch (entry.getLevel()) {
            case ERROR: view.appendLogError(date, entry.getMessage()); break;
            case WARNING: view.appendLogWarning(date, entry.getMessage()); break;
            case INFO: view.appendLogInfo(date, entry.getMessage()); break;
            case EVENT: view.appendLogEvent(date, entry.getMessage()); break;
            case SIP: view.appendLogSIP(date, entry.getMessage()); break;
            case SIPRX: view.appendLogSIPRX(date, entry.getMessage(), sipBody); break;
            case SIPTX: view.appendLogSIPTX(date, entry.getMessage(), sipBody); break;
        }
    }
}
