/*
 * Feeds text to VoIPLoggingDiagnosticsController.parse, which appends entries to the given list
 * and returns the last one; passing that entry with the next chunk lets parse continue it. format
 * then writes an entry back as text that parse must read again to the same message and date.
 */
package pl.solletec.Libra.LibraPC.panels.voipdiagnostic.logging;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Reading the VoIP card's terminal text (live log and saved log files).
 */
public class VoIPLoggingDiagnosticsControllerTest {

    @Test
    public void continuationLinesJoinTheirEntryAndTheSavedLineReadsBack() {
        List<VoIPLogData> entries = new ArrayList<>();
        // A dated line without a bracketed tag gets level INFO, and the undated Via line joins the
        // entry above it.
        VoIPLogData last = VoIPLoggingDiagnosticsController.parse(
                "12-12-2026 13:57:22 VoIP card of endpoint 0 started\n"
                + "12-12-2026 13:57:23.250 [SIPRX] INVITE sip:201@127.0.0.1 SIP/2.0\n"
                + "Via: SIP/2.0/UDP 127.0.0.1\n", null, entries);
        // The next chunk of text continues the last frame.
        VoIPLoggingDiagnosticsController.parse("CSeq: 1 INVITE\n", last, entries);

        assertEquals(2, entries.size());
        assertEquals(LOGLEVEL.INFO, entries.get(0).getLevel());
        assertEquals(LOGLEVEL.SIPRX, entries.get(1).getLevel());
        assertEquals("INVITE sip:201@127.0.0.1 SIP/2.0\nVia: SIP/2.0/UDP 127.0.0.1\nCSeq: 1 INVITE", entries.get(1).getMessage());

        List<VoIPLogData> read = new ArrayList<>();
        // format with true gives the saved-file form, which parse must turn back into the same
        // message and date.
        VoIPLoggingDiagnosticsController.parse(VoIPLoggingDiagnosticsController.format(entries.get(1), true), null, read);
        assertEquals(entries.get(1).getMessage(), read.get(0).getMessage());
        assertEquals(entries.get(1).getDate(), read.get(0).getDate());
    }
}
