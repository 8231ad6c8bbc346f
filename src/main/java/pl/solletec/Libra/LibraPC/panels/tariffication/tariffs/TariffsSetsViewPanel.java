/*
 * Shows tariff sets as tabs of a tabbed pane. The panel can add a set from a text field that holds
 * placeholder text, remove the set chosen in a combo box after a confirmation dialog, and rename a
 * tab by double-clicking it. A double-click shows a floating text field on the application's
 * layered pane. Add, remove and rename requests go to TariffsSetsController, which calls back
 * updateSets with the list of names to rebuild the tabs and the combo box. A global AWT mouse
 * listener and the floating field stay registered until disposeView unregisters the listener and
 * removes the field.
 */
package pl.solletec.Libra.LibraPC.panels.tariffication.tariffs;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.ComboPopup;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;

/** Panel widoku taryfikatorow.
 *
 */
public class TariffsSetsViewPanel extends javax.swing.JPanel implements IPTab, TariffsSetsController.ITariffsSetsView {

    /**
     * Created in the constructor with this panel as its view, so the controller can call
     * updateSets and the other view methods back.
     */
    private final TariffsSetsController controller;
    /**
     * Subclass whose level hooks disable the editing controls; level 2 falls back to the level 1
     * lockdown unless the TariffsSets panel is editable.
     */
    private final UserLevelController ulc;

    /**
     * Layered pane of the applet or the main frame; the rename field sits on its POPUP_LAYER so it
     * floats over the tab headers.
     */
    private final JLayeredPane layeredPane;

    private JTextField jtxfSetsName = new JTextField(32);
    /**
     * Index of the tab being renamed, or -1 when no rename is pending; changeTariffName sends a
     * request only while this is zero or more.
     */
    private int currentlyEditedSetsNameIdx = -1;

    /**
     * Registered with the Toolkit in the constructor and removed only in disposeView.
     */
    private final AWTEventListener mouseListener;

    /**
     * Localized texts with Polish defaults; updateLocale reloads only ENTER_TARIFF_NAME and
     * DELETE_CONFIRM. ENTER_TARIFF_NAME is also the add field's placeholder, and equality with it
     * is how the code tells placeholder from user input.
     */
    private String
      ENTER_TARIFF_NAME = I18UIManager.getString("ENTER_TARIFF_NAME", "Wpisz nazwę taryfikatora..."),
      DELETE_CONFIRM = I18UIManager.getString("DELETE_CONFIRM", "Czy na pewno usunąć?"),
      ASSIGN_DELETE_CONFIRM = I18UIManager.getString("ASSIGN_DELETE_CONFIRM", "Taryfikator jest używany w przypisaniach. Czy na pewno usunąć?"),
      PRESELECTION_DELETE_CONFIRM = I18UIManager.getString("ASSIGN_DELETE_CONFIRM", "Taryfikator jest używany w przypisaniach. Czy na pewno usunąć?"),
      BOTH_DELETE_CONFIRM = I18UIManager.getString("BOTH_DELETE_CONFIRM", "Taryfikator jest używany w preselekcji i przypisaniach. Czy na pewno usunąć?");

    /**
     * Zmienia szerokość popupu.
     *
     * @param evt zdarzenie wywołania popupu
     */
    private void changeComboPopupWidth(PopupMenuEvent evt) {
        JComboBox box = (JComboBox) evt.getSource();

        // Takes accessible child 0 of the combo UI as its popup; if that is not a JPopupMenu, the
        // width is left unchanged.
        Object comp = box.getUI().getAccessibleChild(box, 0);

        if (!(comp instanceof JPopupMenu)) {
            return;
        }

        // Measures with the panel's own font, not the list's font.
        FontMetrics fm = ((ComboPopup) comp).getList().getFontMetrics(getFont());

        int width = 0;

        // Finds the pixel width of the widest item text.
        for (int i = 0; i < ((ComboPopup) comp).getList().getModel().getSize(); i++) {
            if (fm.stringWidth(((ComboPopup) comp).getList().getModel().getElementAt(i).toString()) > width) {
                width = fm.stringWidth(((ComboPopup) comp).getList().getModel().getElementAt(i).toString());
            }
        }

        Dimension popupSize = ((ComboPopup) comp).getList().getPreferredSize();
        // The popup's first child is taken to be the scroll pane that wraps the list.
        JComponent scrollPane = (JComponent) ((Container) comp).getComponent(0);
        Dimension scrollSize = scrollPane.getPreferredSize();

        // Only widens, never narrows, and adds a 28 px margin: with a widest item of 150 px and a
        // scroll pane 140 px wide, the width becomes 178; a 200 px pane is left as is.
        if (scrollSize.width < width+28) {
            popupSize.width = width + 28;
            scrollSize.width = popupSize.width;
            scrollPane.setPreferredSize(scrollSize);
            scrollPane.setMaximumSize(scrollSize);
        }
    }

    /**
     * Without this call the Toolkit keeps the mouse listener registered and the rename field stays
     * on the frame's layered pane.
     */
    @Override
    public void disposeView() {
        if (jtxfSetsName.isVisible()) {
            jtxfSetsName.setVisible(false);
        }

        Toolkit.getDefaultToolkit().removeAWTEventListener(mouseListener);

        layeredPane.remove(jtxfSetsName);

    }

    @Override
    public void localeChanged() {
        // Strings are refreshed first; the refresh then rebuilds the tabs through updateSets.
        updateLocale();
        controller.refreshRequest();
    }

    private void updateLocale() {
        // Checks for the placeholder before ENTER_TARIFF_NAME is replaced, because afterwards the
        // old-language text would no longer match and the placeholder would not be translated.
        boolean updateJtxfAdd = false;
        if (jtxfAdd.getText().equals(ENTER_TARIFF_NAME)) {
            updateJtxfAdd = true;
        }
        ENTER_TARIFF_NAME = I18UIManager.getString("ENTER_TARIFF_NAME", ENTER_TARIFF_NAME);
        DELETE_CONFIRM = I18UIManager.getString("DELETE_CONFIRM", DELETE_CONFIRM);

        jbtnAdd.setText(I18UIManager.getString("jbtnAdd.text", "Dodaj"));
        jbtnRemove.setText(I18UIManager.getString("jbtnRemove.text", "Usuń"));

        if (updateJtxfAdd) {
            jtxfAdd.setText(ENTER_TARIFF_NAME);
        }
    }

    /**
     * Called on Enter and on permanent focus loss; commits the edited name for the tab at
     * currentlyEditedSetsNameIdx and refreshes the tabs.
     */
    private void changeTariffName() {
        if (currentlyEditedSetsNameIdx >= 0) {
            controller.changeTariffNameRequest(currentlyEditedSetsNameIdx, jtxfSetsName.getText());
            controller.refreshRequest();
        }
        // Reset before hiding: hiding the focused field causes a focus loss that calls this method
        // again, and the -1 stops a second rename request.
        currentlyEditedSetsNameIdx = -1;
        jtxfSetsName.setVisible(false);
    }

    @Override
    public void updateView() {
        controller.refreshRequest();
    }


    @Override
    public void stopTableEditing() {
        // Tab contents are the TariffsSetViewPanel instances built in updateSets.
        for (Component component : jtbpTariffs.getComponents()) {
            if (component instanceof TariffsSetViewPanel) {
                ((TariffsSetViewPanel) component).stopTableEditing();
            }
        }
    }

    /**
     * Rebuilds the tabs and the remove combo from the name list, one TariffsSetViewPanel per name
     * built with its position i, so tab index and combo index name the same set.
     */
    @Override
    public void updateSets(String[] list) {
        // Remembers the selection so it can be restored after the rebuild.
        int index = jtbpTariffs.getSelectedIndex();

        jtbpTariffs.removeAll();

        jcmbRemove.removeAllItems();

        for (int i = 0; i < list.length; i++) {
            // The tab is added before the combo item, so the change event it fires finds fewer
            // combo items than tabs, and jtbpTariffsStateChanged skips syncing.
            jtbpTariffs.addTab(list[i], new TariffsSetViewPanel(i));
            jcmbRemove.addItem(list[i]);
        }

        // Removing is offered only while at least one set exists.
        if (jcmbRemove.getItemCount() > 0) {
            jcmbRemove.setVisible(true);
            jbtnRemove.setVisible(true);
        } else {
            jcmbRemove.setVisible(false);
            jbtnRemove.setVisible(false);
        }

        // If the list shrank, for example tab 3 was selected and only 2 names remain,
        // setSelectedIndex throws and the exception is ignored, leaving the pane's default
        // selection.
        try {
            if (index >= 0) {
                jtbpTariffs.setSelectedIndex(index);
            }
        } catch (Exception ex) {
        }

        // Clearing and restoring the text fires the document listener, which rechecks the Add
        // button against the new names and tab count.
        String s = jtxfAdd.getText();
        jtxfAdd.setText("");
        jtxfAdd.setText(s);
    }

    /** Konstruktor panelu.
     *
     */
    public TariffsSetsViewPanel() {
        // Runs first because every listener below uses the components it creates.
        initComponents();

        // Hides the rename field on any mouse press outside it, except inside popup menus; the
        // focus loss that follows commits the rename.
        mouseListener = new AWTEventListener() {
            @Override
            public void eventDispatched(AWTEvent e) {
                if (e instanceof MouseEvent) {
                    MouseEvent me = (MouseEvent) e;
                    if (me.getID() == MouseEvent.MOUSE_PRESSED) {
                        Container parent = me.getComponent().getParent();
                        if (!(parent instanceof JPopupMenu) && TariffsSetsViewPanel.this.jtxfSetsName != me.getComponent()) {
                            if (jtxfSetsName.isVisible()) {
                                jtxfSetsName.setVisible(false);
                            }
                        }
                    }
                }
            }
        };

        // The mask delivers mouse presses from the whole application, not just this panel.
        Toolkit.getDefaultToolkit().addAWTEventListener(mouseListener, AWTEvent.MOUSE_EVENT_MASK);

        jtxfSetsName.setVisible(false);

        if (LibraPC.applet != null) {
            layeredPane = LibraPC.applet.getLayeredPane();
        } else {
            layeredPane = LibraPC.mainFrame.getLayeredPane();
        }

        // Added once here and removed in disposeView; kept hidden until a double-click positions
        // it.
        layeredPane.add(jtxfSetsName, JLayeredPane.POPUP_LAYER);
        layeredPane.validate();

        ulc = new UserLevelController() {

            @Override
            protected void level1_User1() {
                jbtnAdd.setEnabled(false);
                jbtnRemove.setEnabled(false);
                jcmbRemove.setEnabled(false);

                jtxfAdd.setEnabled(false);
                jtxfSetsName.setEnabled(false);
            }

            @Override
            protected void level2_User2() {
                if(!isPanelEditable(RestrictedPanel.TariffsSets)) {
                    level1_User1();
                }
            }
        };

        // Enables Add only when the text is non-empty, there are fewer than 20 tabs, the panel is
        // editable and no existing name matches exactly; with sets "A" and "B", typing "A"
        // disables it and "AB" enables it.
        jtxfAdd.getDocument().addDocumentListener(new DocumentListener() {

            public void insertUpdate(DocumentEvent e) {
                // Insertions also reject the placeholder, so writing ENTER_TARIFF_NAME into the
                // field leaves Add disabled.
                if ((jtxfAdd.getText().length() > 0) && (jtbpTariffs.getTabCount() < 20) && !jtxfAdd.getText().equals(ENTER_TARIFF_NAME)) {
                    if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.TariffsSets)) {
                        jbtnAdd.setEnabled(true);
                    }
                    for (int i = 0; i < jcmbRemove.getItemCount(); i++) {
                        if (jcmbRemove.getItemAt(i).toString().equals(jtxfAdd.getText())) {
                            jbtnAdd.setEnabled(false);
                            return;
                        }
                    }
                } else {
                    jbtnAdd.setEnabled(false);
                }
            }

            public void removeUpdate(DocumentEvent e) {
                // Same checks as insertUpdate except the placeholder comparison; deleting down to
                // an empty text disables Add.
                if ((jtxfAdd.getText().length() > 0) && (jtbpTariffs.getTabCount() < 20)) {
                    if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.TariffsSets)) {
                        jbtnAdd.setEnabled(true);
                    }
                    for (int i = 0; i < jcmbRemove.getItemCount(); i++) {
                        if (jcmbRemove.getItemAt(i).toString().equals(jtxfAdd.getText())) {
                            jbtnAdd.setEnabled(false);
                            return;
                        }
                    }
                } else {
                    jbtnAdd.setEnabled(false);
                }
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });

        controller = new TariffsSetsController(this);

        // A double-click opens the rename field over the tab selected by the first click.
        jtbpTariffs.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() >= 2) {
                    int index = jtbpTariffs.getSelectedIndex();
                    // Stored even when it is -1, so a double-click with no tab selected leaves no
                    // rename pending.
                    currentlyEditedSetsNameIdx = index;
                    if (index >= 0) {
                        jtxfSetsName.setText(jtbpTariffs.getTitleAt(index));
                        // Converts the tab's top-left corner into layered-pane coordinates so the
                        // field covers the tab header.
                        Point p = SwingUtilities.convertPoint(
                                    jtbpTariffs,
                                    jtbpTariffs.getBoundsAt(index).x,
                                    jtbpTariffs.getBoundsAt(index).y,
                                    layeredPane);

                        int w1 = layeredPane.getWidth();
                        int w2 = jtxfSetsName.getPreferredSize().width;

                        // Shifts the field left when it would come within 10 px of the right edge:
                        // width 800, field 300, x 600 gives 910 > 800, so x becomes 600 + (800 -
                        // 900) - 15 = 485 and the right edge sits at 785.
                        if (p.x + w2 + 10 > w1) {
                            p.x += (w1 - (p.x + w2)) - 15;
                        }

                        jtxfSetsName.setBounds(
                                p.x,
                                p.y,
                                jtxfSetsName.getPreferredSize().width,
                                jtxfSetsName.getPreferredSize().height);
                        jtxfSetsName.setVisible(true);
                        // Focus is needed so that the later focus loss commits the rename.
                        jtxfSetsName.requestFocus();
                    }
                }
            }
        });

        jtxfSetsName.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    changeTariffName();
                } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    // Escape discards the edit: clearing the index first makes the focus loss
                    // caused by hiding commit nothing.
                    currentlyEditedSetsNameIdx = -1;
                    jtxfSetsName.setVisible(false);
                }
            }
        });

        jtxfSetsName.setDocument(new PDocument(32));

        jtxfSetsName.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent e) {
                // Temporary losses, such as switching windows, keep the rename open; only a
                // permanent loss commits it.
                if (!e.isTemporary()) {
                    changeTariffName();
                }
                super.focusLost(e);
            }
        });

        // Applies the localized button texts and placeholder after all the components exist.
        updateLocale();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jpnlCenter = new javax.swing.JPanel();
        jtbpTariffs = new javax.swing.JTabbedPane();
        jpnlTop = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jtxfAdd = new javax.swing.JTextField();
        jbtnAdd = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jcmbRemove = new javax.swing.JComboBox<>();
        jbtnRemove = new javax.swing.JButton();

        setLayout(new java.awt.BorderLayout());

        jpnlCenter.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 12, 12, 12));
        jpnlCenter.setLayout(new java.awt.BorderLayout());

        // Scroll layout keeps the tabs in one row, however many sets exist.
        jtbpTariffs.setTabLayoutPolicy(javax.swing.JTabbedPane.SCROLL_TAB_LAYOUT);
        jtbpTariffs.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jtbpTariffsStateChanged(evt);
            }
        });
        jpnlCenter.add(jtbpTariffs, java.awt.BorderLayout.CENTER);

        add(jpnlCenter, java.awt.BorderLayout.CENTER);

        jpnlTop.setBorder(javax.swing.BorderFactory.createEmptyBorder(12, 7, 12, 7));
        jpnlTop.setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));

        jtxfAdd.setColumns(20);
        jtxfAdd.setDocument(new PDocument(31));
        jtxfAdd.setForeground(java.awt.SystemColor.controlShadow);
        // The placeholder is drawn in the shadow colour; focusGained switches to normal text
        // colour when it clears it.
        jtxfAdd.setText(ENTER_TARIFF_NAME);
        jtxfAdd.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jtxfAddFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                jtxfAddFocusLost(evt);
            }
        });
        jtxfAdd.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jtxfAddKeyPressed(evt);
            }
        });
        jPanel1.add(jtxfAdd);

        jbtnAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/add.png"))); // NOI18N
        jbtnAdd.setText("Dodaj");
        // Starts disabled; only the document listener enables it.
        jbtnAdd.setEnabled(false);
        jbtnAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnAddActionPerformed(evt);
            }
        });
        jPanel1.add(jbtnAdd);

        jpnlTop.add(jPanel1, java.awt.BorderLayout.WEST);

        // Widens the popup just before it opens so long tariff names are not cut off.
        jcmbRemove.addPopupMenuListener(new PopupMenuListener() {
            @Override
            public void popupMenuCanceled(PopupMenuEvent evt) {}
            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {}
            public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
                jcmbRemovePopupMenuWillBecomeVisible(evt);
            }
        });

        jbtnRemove.setIcon(new javax.swing.ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/remove.png"))); // NOI18N
        jbtnRemove.setText("Usuń");
        jbtnRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnRemoveActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap(86, Short.MAX_VALUE)
                .addComponent(jcmbRemove, javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jbtnRemove)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jbtnRemove)
                .addComponent(jcmbRemove, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        jpnlTop.add(jPanel2, java.awt.BorderLayout.EAST);

        add(jpnlTop, java.awt.BorderLayout.NORTH);
    }// </editor-fold>//GEN-END:initComponents

    private void jbtnAddActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnAddActionPerformed
        // Sends the typed name, then restores the placeholder, which through the document listener
        // disables Add again, and selects the last tab.
        if (controller != null) {
            controller.addTariffRequest(jtxfAdd.getText());
            jtxfAdd.setText(ENTER_TARIFF_NAME);
            jtxfAdd.setForeground(java.awt.SystemColor.controlShadow);
            jtbpTariffs.setSelectedIndex(jtbpTariffs.getTabCount() - 1);
        }
    }//GEN-LAST:event_jbtnAddActionPerformed

    private void jbtnRemoveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnRemoveActionPerformed
        // The combo index doubles as the set index, because updateSets fills the combo and the
        // tabs in the same order.
        if ((controller != null) && (jcmbRemove.getSelectedIndex() >= 0)) {
            // The usage kind only picks the confirmation text; every branch removes the set when
            // the user answers Yes.
            switch(controller.isTariffUsed(jcmbRemove.getSelectedIndex())) {
                case NONE:
                    if (JOptionPane.showInternalConfirmDialog(
                        this.getRootPane().getContentPane(), DELETE_CONFIRM,
                        LibraPC.getController().updatePbxTypeString("LibraWeb"),
                        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                        controller.removeTariffRequest(jcmbRemove.getSelectedIndex());
                    }
                    break;
                case ASSIGN:
                    if (JOptionPane.showInternalConfirmDialog(
                        this.getRootPane().getContentPane(), ASSIGN_DELETE_CONFIRM,
                        LibraPC.getController().updatePbxTypeString("LibraWeb"),
                        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                        controller.removeTariffRequest(jcmbRemove.getSelectedIndex());
                    }
                    break;
                case PRESELECTION:
                    if (JOptionPane.showInternalConfirmDialog(
                        this.getRootPane().getContentPane(), PRESELECTION_DELETE_CONFIRM,
                        LibraPC.getController().updatePbxTypeString("LibraWeb"),
                        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                        controller.removeTariffRequest(jcmbRemove.getSelectedIndex());
                    }
                    break;
                case BOTH:
                    if (JOptionPane.showInternalConfirmDialog(
                        this.getRootPane().getContentPane(), BOTH_DELETE_CONFIRM,
                        LibraPC.getController().updatePbxTypeString("LibraWeb"),
                        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                        controller.removeTariffRequest(jcmbRemove.getSelectedIndex());
                    }
            }
        }
    }//GEN-LAST:event_jbtnRemoveActionPerformed

    private void jtxfAddKeyPressed(KeyEvent evt) {//GEN-FIRST:event_jtxfAddKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (jbtnAdd.isEnabled()) {
                // The click writes the placeholder back while the field still has focus, so no
                // focusGained event follows; the direct call clears it again for the next name,
                // and passing null works because that method ignores its argument.
                jbtnAdd.doClick();
                jtxfAddFocusGained(null);
            }
        }
    }//GEN-LAST:event_jtxfAddKeyPressed

    private void jtxfAddFocusGained(FocusEvent evt) {//GEN-FIRST:event_jtxfAddFocusGained
        // Clears the text only when it is the placeholder, so text the user has typed is kept.
        if (jtxfAdd.getText().equals(ENTER_TARIFF_NAME)) {
            jtxfAdd.setText("");
            jtxfAdd.setForeground(java.awt.SystemColor.controlText);
        }
    }//GEN-LAST:event_jtxfAddFocusGained

    private void jtxfAddFocusLost(FocusEvent evt) {//GEN-FIRST:event_jtxfAddFocusLost
        if (!evt.isTemporary()) {
            // Text of only whitespace counts as empty and brings the placeholder back.
            if (jtxfAdd.getText().trim().equals("")) {
                jtxfAdd.setText(ENTER_TARIFF_NAME);
                jtxfAdd.setForeground(java.awt.SystemColor.controlShadow);
            }
        }
    }//GEN-LAST:event_jtxfAddFocusLost

    private void jtbpTariffsStateChanged(ChangeEvent evt) {//GEN-FIRST:event_jtbpTariffsStateChanged
        // Keeps the combo selection in step with the selected tab; the guard skips the sync while
        // updateSets still has fewer combo items than tabs, which would make the index out of
        // range.
        if (jcmbRemove.getItemCount() >= jtbpTariffs.getTabCount()) {
            jcmbRemove.setSelectedIndex(jtbpTariffs.getSelectedIndex());
        }
    }//GEN-LAST:event_jtbpTariffsStateChanged

    private void jcmbRemovePopupMenuWillBecomeVisible(PopupMenuEvent evt) {//GEN-FIRST:event_jcmbRemovePopupMenuWillBecomeVisible
        changeComboPopupWidth(evt);
    }//GEN-LAST:event_jcmbRemovePopupMenuWillBecomeVisible

    @Override
    public void hideLevelImposedComponents() {
        // Delegates to the level controller set up in the constructor.
        ulc.hideLevelImposedComponents();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JButton jbtnAdd;
    private javax.swing.JButton jbtnRemove;
    private javax.swing.JComboBox jcmbRemove;
    private javax.swing.JPanel jpnlCenter;
    private javax.swing.JPanel jpnlTop;
    private javax.swing.JTabbedPane jtbpTariffs;
    private javax.swing.JTextField jtxfAdd;
    // End of variables declaration//GEN-END:variables
}
