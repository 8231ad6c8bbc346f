package pl.solletec.Libra.LibraPC.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

/**
 * Tabbed pane whose tabs show a title label and an optional close button. A close click only
 * notifies the view; this pane never removes the tab itself.
 */
public class ClosableTabbedPane extends JTabbedPane {

    /**
     * The view.
     */
    private final IViewHavingClosableTabbedPane view;

    /**
     * Constructor.
     *
     * @param view The view that creates this Pane.
     */
    public ClosableTabbedPane(final IViewHavingClosableTabbedPane view) {
        super();
        this.view = view;
    }

    /**
     * The small JPanel that serves as a Tab in tabbed pane.
     */
    private class TabComponent extends JPanel implements ActionListener {

        /**
         * Parent.
         */
        private final ClosableTabbedPane parent;
        /**
         * Title.
         */
        private final JLabel jlblTitle;
        /**
         * Close button.
         */
        private final JButton jbtnClose;

        /**
         * Constructor.
         *
         * @param parent         Tabbed pane owning this Tab.
         * @param title          Title displayed on the Tab
         * @param hasCloseButton Specified whether this Tab has Close Button.
         */
        public TabComponent(final ClosableTabbedPane parent, final String title, boolean hasCloseButton) {
            super(new FlowLayout(FlowLayout.LEFT, 2, 2));
            this.parent = parent;

            // Keep the JPanel transparent, so the tab's own background shows through.
            setOpaque(false);

            // Setup the JLabel first.
            jlblTitle = new JLabel(title, null, JLabel.LEFT);

            // Setup the button image.
            jbtnClose = new JButton();
            // Not focusable, so clicking the close button does not pull focus from the tab
            // content.
            jbtnClose.setFocusable(false);
            // If loading or scaling the bundled icon throws, the button falls back to the
            // look-and-feel's internal frame close icon.
            try {
                ImageIcon closeIcon = new ImageIcon(ClassLoader.getSystemResource("pl/solletec/Libra/LibraPC/gui/CLOSE_ICON.PNG"));
                // Scaled to 12x12 to fit the 12x12 preferred size set on the button below.
                jbtnClose.setIcon(new ImageIcon(closeIcon.getImage().getScaledInstance(12, 12, java.awt.Image.SCALE_SMOOTH)));
            } catch (Exception e) {
                jbtnClose.setIcon(UIManager.getIcon("InternalFrame.closeIcon"));
            }
            jbtnClose.setToolTipText(null);
            jbtnClose.setPreferredSize(new Dimension(12, 12));
            jbtnClose.addActionListener(this);

            add(jlblTitle);

            // The button is always created and listened to, but without this flag it is never
            // added to the panel, so it cannot fire.
            if (hasCloseButton) {
                add(jbtnClose);
            }
        }

        /**
         * {@inheritDoc}.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == jbtnClose) {
                // The index is looked up at click time because earlier tabs may have been added or
                // removed since creation. It is -1 if this component is no longer a tab component
                // of the parent.
                view.closingTab(parent, parent.indexOfTabComponent(this));
            }
        }
    }

    /**
     * View that uses <code>ClosableTabbedPane</code>.
     */
    public interface IViewHavingClosableTabbedPane {

        /**
         * Action performed by the view to handle closing tab event.
         *
         * @param tabbedPane Tabbed pane that is making an close event.
         * @param index      Index of the specified tab.
         */
        void closingTab(final JTabbedPane tabbedPane, final int index);
    }

    /**
     * Simply call super's <code>addTab()</code>, but adding a Tab with a Close Button added.
     * <code>Component addTab(String, Component)</code>
     *
     * @param title     The tab title.
     * @param component The tab component.
     */
    @Override
    public void addTab(String title, Component component) {
        // The two-argument form always gives the tab a close button.
        addTab(title, component, true);
    }

    /**
     * Provide custom <code>addTab()</code>, that uses a special TabComponent.
     * <code>Component addTab(String, Component)</code>
     *
     * @param title          The tab title.
     * @param component      The tab component.
     * @param hasCloseButton Specify whether the TabComponent will have a Close Button or not.
     */
    public void addTab(String title, Component component, boolean hasCloseButton) {
        // The tab component must be set after the tab exists; it goes at count - 1 because addTab
        // appends. The label gets its own copy of the title with a trailing space, so later
        // setTitleAt calls do not change the label text.
        super.addTab(title, component);
        // The new tab is appended at the end.
        int indexOfTab = super.getTabCount() - 1;
        // Here we will use our custom TabComponent.
        super.setTabComponentAt(indexOfTab, new TabComponent(this, title + " ", hasCloseButton));
    }
}
