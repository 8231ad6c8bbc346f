package pl.solletec.Libra.LibraPC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.net.URL;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.junit.Test;

public class AppletDownloadProgressTest {

    /**
     * Driven as a JNLP client drives its progress class (javaws ignores progress-class): the bar
     * stays hidden until the first event, then shows the percent and the jar's name while
     * downloading and validating; a failed download shows the error and fills the bar again.
     */
    @Test
    public void jnlpClientEventsShowProgressAndFailure() throws Exception {
        JPanel surface = new JPanel(new BorderLayout());
        AppletDownloadProgress listener = new AppletDownloadProgress(surface);
        JProgressBar bar = (JProgressBar) find(surface, JProgressBar.class);
        JLabel label = (JLabel) find(surface, JLabel.class);
        // The label shows only the last path segment of this URL.
        URL jar = new URL("http://127.0.0.1:8080/admin/LibraWeb__V3.1.jar");

        assertFalse(bar.isVisible());

        // The fraction 512/1024 and the percent argument agree at 50, as do 3/4 and 75 below.
        listener.progress(jar, "3.1", 512, 1024, 50);
        assertTrue(bar.isVisible());
        assertEquals(50, bar.getValue());
        assertEquals("Pobieranie pakietu LibraWeb__V3.1.jar", label.getText());

        listener.validating(jar, "3.1", 3, 4, 75);
        assertEquals(75, bar.getValue());
        assertEquals("Weryfikacja pakietu LibraWeb__V3.1.jar", label.getText());

        listener.downloadFailed(jar, "3.1");
        assertTrue(label.getText().contains("Błąd pobierania programu."));
        // After a failure the bar is filled to 100 and stops painting its percent text.
        assertEquals(100, bar.getValue());
        assertFalse(bar.isStringPainted());
    }

    /** First component of the type, the text label (not the icon) for JLabel. */
    private static Component find(Container c, Class<?> type) {
        for (Component child : c.getComponents()) {
            // Labels with an icon are skipped so the search lands on the text label; children are
            // searched depth first, in order.
            if (type.isInstance(child) && !(child instanceof JLabel && ((JLabel) child).getIcon() != null)) {
                return child;
            }
            if (child instanceof Container) {
                Component found = find((Container) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        // null when no matching component exists in the tree.
        return null;
    }
}
