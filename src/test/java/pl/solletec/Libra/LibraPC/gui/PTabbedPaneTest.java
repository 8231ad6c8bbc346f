package pl.solletec.Libra.LibraPC.gui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JPanel;

import org.junit.Test;

public class PTabbedPaneTest {

    public static class Tab extends JPanel implements IPTab {
        static boolean valid = true;

        @Override
        public void disposeView() {
        }

        @Override
        public void updateView() {
        }

        @Override
        public void localeChanged() {
        }

        @Override
        public void hideLevelImposedComponents() {
        }

        @Override
        public boolean isTabValid() {
            return valid;
        }
    }

    @Test
    public void anInvalidOpenTabMakesTheTabsInvalid() {
        PTabbedPane pane = new PTabbedPane();
        assertTrue(pane.isTabsValidated());
        pane.addTab("Network", Tab.class.getName());
        Tab.valid = false;
        assertFalse(pane.isTabsValidated());
    }
}
