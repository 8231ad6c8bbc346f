/*
 * Builds a dialog body that copies chosen privilege groups from one source item to a set of
 * destination items and sends the request to a controller. The shared state is the sorted TagItem
 * list: each item's tag holds whether it is a destination. The destination checkboxes are rebuilt
 * from that list whenever the source or the filter text changes, and each checkbox writes its
 * state back into its item's tag. Popup menu actions, filtering and the OK/Cancel handlers all
 * read or write those tags rather than the checkboxes. OK checks the input, calls the controller
 * and closes the dialog; Cancel clears every tag and closes.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.privileges;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;
import org.jdesktop.swingx.painter.AlphaPainter;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.toolbox.TagItem;

public class PrivilegesSettingsCopyContentPanel extends InternalDialog.ContentPanel {

    /**
     * Uruchamia metodę zaznaczenia/odznaczenia wszystkich zawartych checkboksów
     *
     */
    private void initPopupMenu() {
        // Registers the three actions, then wires them. Each one only touches checkboxes now in
        // jpnlDest, so items hidden by the filter keep their tags. Every setSelected call fires
        // checkBoxChangeListener, which stores the new state in the item's tag.
        jpmnSelection.add(jmniAll);
        jpmnSelection.add(jmniNone);
        jpmnSelection.add(jmniRevers);
        jmniAll.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                for (Component component : jpnlDest.getComponents()) {
                    if (component instanceof TagCheckBox) {
                        TagCheckBox tagCheckBox = (TagCheckBox) component;
                        tagCheckBox.setSelected(true);
                    }
                }
            }
        });
        jmniNone.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                for (Component component : jpnlDest.getComponents()) {
                    if (component instanceof TagCheckBox) {
                        TagCheckBox tagCheckBox = (TagCheckBox) component;
                        tagCheckBox.setSelected(false);
                    }
                }
            }
        });
        jmniRevers.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                for (Component component : jpnlDest.getComponents()) {
                    if (component instanceof TagCheckBox) {
                        TagCheckBox tagCheckBox = (TagCheckBox) component;
                        // Toggles each visible box on its own. For example, boxes A checked and B
                        // unchecked become A unchecked and B checked.
                        tagCheckBox.negateSelection();
                    }
                }
            }
        });
    }

    /**
     * A checkbox bound to one TagItem. Its starting state comes from the tag, and
     * checkBoxChangeListener keeps the tag in step with later changes.
     */
    private class TagCheckBox extends JCheckBox {

        public TagItem tag = null;

        public TagCheckBox(TagItem tag, String text) {
            super(text);
            this.tag = tag;
            // The tag's text is parsed with Boolean.valueOf, so only "true" (in any case) starts
            // the box checked. "false" or any other text leaves it unchecked.
            setSelected(Boolean.valueOf(tag.getTag().toString()));
        }

        public void negateSelection() {
            setSelected(!isSelected());
        }
    }
    /**
     * The placeholder shown in the empty filter field, in grey. initFilterTextField replaces it
     * with the localized text. updateDst and the focus handlers compare the field's text to it, to
     * tell the placeholder from a real filter.
     */
    private String FILTR_AB_STR = "Filtr. ab.";
    private final PrivelegesController controller;
    /**
     * The same list object passed to the constructor, sorted in place there. Its tags are the
     * lasting destination selection, because jpnlDest is cleared and refilled on every refresh.
     */
    ArrayList<TagItem> numbers;
    /**
     * Shared by every TagCheckBox. It copies isSelected into the item's tag on each change event
     * from the button model.
     */
    private final ChangeListener checkBoxChangeListener = new ChangeListener() {
        @Override
        public void stateChanged(ChangeEvent e) {
            TagCheckBox source = (TagCheckBox) e.getSource();
            source.tag.setTag(source.isSelected());
        }
    };
    /**
     * A right press on a checkbox would not reach the scroll pane's listener, so it is
     * re-dispatched there. The event still names the checkbox as its component, so
     * jscpDestMousePressed converts the point into scroll-pane coordinates.
     */
    private final MouseAdapter mouseDispatcher = new MouseAdapter() {

        @Override
        public void mousePressed(MouseEvent e) {
            if (e.getButton() == MouseEvent.BUTTON3) {
                jscpDest.dispatchEvent(e);
            }
        }
    };
    private JPopupMenu jpmnSelection = new JPopupMenu();
    private JMenuItem jmniAll = new JMenuItem("Wszyscy");
    private JMenuItem jmniNone = new JMenuItem("Nikt");
    private JMenuItem jmniRevers = new JMenuItem("Odwróć");

    private void initFilterTextField() {
        // The current text is passed as the default for the lookup. The placeholder is set before
        // the document listener is added, so this first setText does not trigger a refresh.
        FILTR_AB_STR = I18UIManager.getString("jtxfFilter", FILTR_AB_STR);
        jtxfFilter.setText(FILTR_AB_STR);
        jtxfFilter.setForeground(SystemColor.controlShadow);
        jtxfFilter.getDocument().addDocumentListener(new DocumentListener() {

            private void update() {
                // Each insert or remove re-filters the list with the raw field text, placeholder
                // included. updateDst treats the placeholder as an empty filter.
                updateDst(jtxfFilter.getText());
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                update();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                update();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        });
    }

    /**
     * Creates new form PrivilegesSettingsCopyContentPanel
     */
    public PrivilegesSettingsCopyContentPanel(PrivelegesController controller, ArrayList<TagItem> tagItems) {
        // Order matters: the widgets must exist before the filter field is set up, and numbers
        // must be assigned before items are added. Adding the first item to the empty combo
        // selects it, which fires the item listener and so updateDst, and that loops over numbers.
        initComponents();
        initFilterTextField();

        this.controller = controller;
        this.numbers = tagItems;
        // Sorts the caller's list in place, so the combo and the checkbox panel both show items in
        // the list's natural order.
        Collections.sort(tagItems);
        AutoCompleteDecorator.decorate(jcmbSrc);

        jcmbSrc.removeAllItems();
        for (int j = 0; j < tagItems.size(); j++) {
            jcmbSrc.addItem(tagItems.get(j));
        }

        initPopupMenu();
        // Builds the checkbox list for the combo's current selection. The filter field still holds
        // the placeholder here, so no items are filtered out.
        updateDst(jtxfFilter.getText());
        updateLocale();
    }

    /**
     * Rebuilds the destination checkboxes for the selected source, keeping the scroll position. An
     * item is shown when its text differs from the source's and it is either already tagged or
     * contains the trimmed filter. For example, filter " 12 " shows "120" and "312", and it also
     * shows a tagged "450".
     */
    private void updateDst(String filter) {
        if (filter.equals(FILTR_AB_STR)) {
            // The placeholder text counts as no filter; the empty string is contained in every
            // item's text.
            filter = "";
        }

        // Saved before the panel is emptied, because removing the children can reset the view. It
        // is restored after the rebuild.
        Point vPos = jscpDest.getViewport().getViewPosition();

        jpnlDest.removeAll();
        jpnlDest.setSize(jpnlDest.getWidth(), 1);

        if (jcmbSrc.getSelectedItem() != null) {
            TagItem srcTagItem = (TagItem) jcmbSrc.getSelectedItem();
            // Clears the source's own tag so it can never count as a destination. If the source
            // changes, it also drops a selection made earlier for this item.
            srcTagItem.setTag(false);
            for (TagItem item : numbers) {
                if (!srcTagItem.toString().equals(item.toString()) && (Boolean.valueOf(item.getTag().toString()) || item.toString().contains(filter.trim()))) {
                    TagCheckBox checkBox = new TagCheckBox(item, item.toString());

                    checkBox.addChangeListener(checkBoxChangeListener);
                    checkBox.addMouseListener(mouseDispatcher);
                    jpnlDest.add(checkBox);
                }
            }
        }

        // Deferred to the event queue so the position is restored after the pending layout of the
        // new checkboxes, not before it.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                jscpDest.getViewport().setViewPosition(vPos);

            }
        });

    }

    private void updateLocale() {
        jchbClir.setText(I18UIManager.getString("jchbClir.text", "CLIR"));
        jchbTrafficClass.setText(I18UIManager.getString("jchbTrafficClass.text", "Klasa ruchu"));
        jchbServiceClass.setText(I18UIManager.getString("jchbServiceClass.text", "Klasa usług"));
        // ACD and ISDN fall back to the label's current text; the other entries pass a literal
        // default.
        jchbACD.setText(I18UIManager.getString("jchbACD.text", jchbACD.getText()));
        jchbAnalogSettings.setText(I18UIManager.getString("jchbAnalogSettings.text", "Ust. analogowe"));
        jchbSystemSettings.setText(I18UIManager.getString("jchbSystemSettings.text", "Ust. syst."));
        jchbVoipSettings.setText(I18UIManager.getString("jchbVoipSettings.text", "Ust. VoIP"));
        jchbISDNSettings.setText(I18UIManager.getString("jchbISDNSettings.text", jchbISDNSettings.getText()));

        ((TitledBorder)jpnlWhatToCopy.getBorder()).setTitle(I18UIManager.getString("jPanel1.title", "Skopiuj"));
        jbtnCancel.setText(I18UIManager.getString("jbtnCancel.text", "Anuluj"));
        jbtnOk.setText(I18UIManager.getString("jbtnOk.text", "OK"));
        jlblSrc.setText(I18UIManager.getString("jLabel1.text", "Z ab."));
        // Resetting the field to the placeholder fires the document listener, which triggers
        // another updateDst, and any typed filter is lost.
        jtxfFilter.setText(I18UIManager.getString("jtxfFilter", FILTR_AB_STR));
        ((TitledBorder)jpnlCopyTo.getBorder()).setTitle(I18UIManager.getString("jPanel2.title", "Do"));
        jmniAll.setText(I18UIManager.getString("jmniAll.text", "Wszyscy"));
        jmniNone.setText(I18UIManager.getString("jmniNone.text", "Nikt"));
        jmniRevers.setText(I18UIManager.getString("jmniRevers.text", "Odwróć"));

        // Refreshes the look and feel delegates after the text changes.
        updateUI();
    }

    /**
     * Lets the caller preselect the source by index. Any exception, such as one from an
     * out-of-range index, is ignored and the selection stays as it was. A successful change
     * refreshes the destinations through the item listener.
     */
    public void setSelectedExt(int idx) {
        try {
            jcmbSrc.setSelectedIndex(idx);
        } catch (Exception e) {
        }
    }

    /**
     * Same as the index form, but selects by item, again ignoring any exception.
     */
    public void setSelectedExt(TagItem tagItem) {
        try {
            jcmbSrc.setSelectedItem(tagItem);
        } catch (Exception e) {
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        alphaPainter1 = new AlphaPainter();
        jpnlCopyFrom = new JPanel();
        jlblSrc = new JLabel();
        jcmbSrc = new JComboBox<>();
        jtxfFilter = new JTextField();
        jpnlWhatToCopy = new JPanel();
        jchbClir = new JCheckBox();
        jchbTrafficClass = new JCheckBox();
        jchbServiceClass = new JCheckBox();
        jchbACD = new JCheckBox();
        jchbSystemSettings = new JCheckBox();
        jchbVoipSettings = new JCheckBox();
        jchbAnalogSettings = new JCheckBox();
        jchbISDNSettings = new JCheckBox();
        jpnlCopyTo = new JPanel();
        jscpDest = new JScrollPane();
        jpnlDest = new JPanel();
        jpnlButtons = new JPanel();
        jbtnOk = new JButton();
        jbtnCancel = new JButton();

        // Caps the panel at 400x300 pixels, which matches the cap on the destination panel.
        setMaximumSize(new Dimension(400, 300));

        jpnlCopyFrom.setLayout(new FlowLayout(FlowLayout.LEADING));

        jlblSrc.setText("Z ab.");
        jpnlCopyFrom.add(jlblSrc);

        jcmbSrc.setPreferredSize(new Dimension(120, 22));
        // Fires for both the deselected and the selected item, so a single change of source
        // rebuilds the destination list twice.
        jcmbSrc.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                jcmbSrcItemStateChanged(evt);
            }
        });
        jpnlCopyFrom.add(jcmbSrc);

        jtxfFilter.setText("Filtr. ab.");
        jtxfFilter.setPreferredSize(new Dimension(120, 22));
        jtxfFilter.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                jtxfFilterFocusGained(evt);
            }
            @Override
            public void focusLost(FocusEvent evt) {
                jtxfFilterFocusLost(evt);
            }
        });
        jpnlCopyFrom.add(jtxfFilter);

        jpnlWhatToCopy.setBorder(BorderFactory.createTitledBorder("Skopiuj"));
        jpnlWhatToCopy.setLayout(new BoxLayout(jpnlWhatToCopy, BoxLayout.PAGE_AXIS));

        jchbClir.setText("CLIR");
        jpnlWhatToCopy.add(jchbClir);

        jchbTrafficClass.setText("Klasa ruchu");
        jpnlWhatToCopy.add(jchbTrafficClass);

        jchbServiceClass.setText("Klasa usług");
        jpnlWhatToCopy.add(jchbServiceClass);

        jchbACD.setText("ACD");
        jpnlWhatToCopy.add(jchbACD);

        jchbSystemSettings.setText("Ust. syst.");
        jpnlWhatToCopy.add(jchbSystemSettings);

        jchbVoipSettings.setText("Ust. VoIP");
        jpnlWhatToCopy.add(jchbVoipSettings);

        jchbAnalogSettings.setText("Ust. analogowe");
        jpnlWhatToCopy.add(jchbAnalogSettings);

        jchbISDNSettings.setText("Ustaw. ISDN");
        jpnlWhatToCopy.add(jchbISDNSettings);

        jpnlCopyTo.setBorder(BorderFactory.createTitledBorder("Do"));
        jpnlCopyTo.setMaximumSize(new Dimension(400, 300));
        jpnlCopyTo.setLayout(new BorderLayout());

        jscpDest.setBorder(null);
        jscpDest.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // Handles right presses on the scroll pane itself, and also those forwarded from the
        // checkboxes by mouseDispatcher.
        jscpDest.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                jscpDestMousePressed(evt);
            }
        });

        // The checkboxes are stacked vertically, and there is no horizontal scroll bar, so long
        // item texts are clipped rather than scrolled.
        jpnlDest.setLayout(new BoxLayout(jpnlDest, BoxLayout.PAGE_AXIS));
        jscpDest.setViewportView(jpnlDest);

        jpnlCopyTo.add(jscpDest, BorderLayout.CENTER);

        jpnlButtons.setLayout(new FlowLayout(FlowLayout.TRAILING));

        jbtnOk.setText("Kopiuj");
        jbtnOk.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jbtnOkActionPerformed(evt);
            }
        });
        jpnlButtons.add(jbtnOk);

        jbtnCancel.setText("Anuluj");
        jbtnCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jbtnCancelActionPerformed(evt);
            }
        });
        jpnlButtons.add(jbtnCancel);

        // The source row and the button row each span 344 px. Below the source row, the option
        // list sits next to the 185 px destination box, and both are fixed at 274 px tall.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jpnlCopyFrom, GroupLayout.PREFERRED_SIZE, 344, GroupLayout.PREFERRED_SIZE)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jpnlWhatToCopy, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(jpnlCopyTo, GroupLayout.PREFERRED_SIZE, 185, GroupLayout.PREFERRED_SIZE))
            .addComponent(jpnlButtons, GroupLayout.PREFERRED_SIZE, 344, GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jpnlCopyFrom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jpnlWhatToCopy, GroupLayout.PREFERRED_SIZE, 274, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jpnlCopyTo, GroupLayout.PREFERRED_SIZE, 274, GroupLayout.PREFERRED_SIZE))
                .addComponent(jpnlButtons, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void jbtnCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnCancelActionPerformed
        // Clears the tags of every item, including those hidden by the filter, so none stays
        // marked as a destination after the dialog is cancelled.
        for (TagItem item : numbers) {
            item.setTag(false);
        }
        close(InternalDialog.ModalResult.CANCEL);
    }//GEN-LAST:event_jbtnCancelActionPerformed

    /**
     * Copies the selected groups from the source to every tagged item other than the source. If no
     * source is selected, it skips validation and the controller call, but still closes with OK.
     */
    private void jbtnOkActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnOkActionPerformed
        if (jcmbSrc.getSelectedItem() != null) {
            TagItem srcItem = (TagItem) jcmbSrc.getSelectedItem();

            ArrayList<String> dstNumbers = new ArrayList<>();
            for (TagItem dstItem : numbers) {
                // Destinations come from the tags, not from the visible checkboxes, so items
                // hidden by the filter are included. For example, with source "100" and "101" and
                // "205" tagged, dstNumbers becomes ["101", "205"] in sorted list order.
                if (!srcItem.toString().equals(dstItem.toString()) && Boolean.valueOf(dstItem.getTag().toString())) {
                    dstNumbers.add(dstItem.toString());
                }
            }

            // At least one of the eight option checkboxes must be ticked. Otherwise an error is
            // shown and the dialog stays open.
            if (!jchbClir.isSelected() && !jchbTrafficClass.isSelected() && !jchbServiceClass.isSelected()
                    && !jchbACD.isSelected() && !jchbAnalogSettings.isSelected() && !jchbSystemSettings.isSelected()
                    && !jchbVoipSettings.isSelected() && !jchbISDNSettings.isSelected()) {
                JOptionPane.showMessageDialog(getRootPane().getContentPane(),
                        I18UIManager.getString("NO_PARAMS", "Nie zaznaczono parametrów."),
                        LibraPC.getController().updatePbxTypeString("LibraWeb"),
                        JOptionPane.ERROR_MESSAGE);
                return;
            }

            // With no tagged destination, the dialog also stays open after the error, so the user
            // can correct it.
            if (dstNumbers.isEmpty()) {
                JOptionPane.showMessageDialog(getRootPane().getContentPane(),
                        I18UIManager.getString("NO_NUMBERS", "Nie zaznaczono numerów."),
                        LibraPC.getController().updatePbxTypeString("LibraWeb"),
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
            // The arguments are the source text, the destination texts and the eight option flags.
            // The flags follow this fixed order: CLIR, traffic, service, ACD, analog, system,
            // VoIP, ISDN. The analog flag comes before the system flag, unlike the order of the
            // checkboxes on screen.
            controller.priviligesCopyRequest(srcItem.toString(), dstNumbers,
                    jchbClir.isSelected(), jchbTrafficClass.isSelected(),
                    jchbServiceClass.isSelected(), jchbACD.isSelected(),
                    jchbAnalogSettings.isSelected(), jchbSystemSettings.isSelected(),
                    jchbVoipSettings.isSelected(), jchbISDNSettings.isSelected());
        }

        close(InternalDialog.ModalResult.OK);
    }//GEN-LAST:event_jbtnOkActionPerformed

    private void jcmbSrcItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jcmbSrcItemStateChanged
        updateDst(jtxfFilter.getText());
    }//GEN-LAST:event_jcmbSrcItemStateChanged

    private void jscpDestMousePressed(MouseEvent evt) {//GEN-FIRST:event_jscpDestMousePressed
        // Only BUTTON3 opens the selection menu. The point is converted from the pressed
        // component, either the scroll pane or a forwarded checkbox, so the menu opens where the
        // user clicked.
        if (evt.getButton() == MouseEvent.BUTTON3) {
            Point p = SwingUtilities.convertPoint(evt.getComponent(), evt.getPoint(), jscpDest);
            jpmnSelection.show(jscpDest, p.x, p.y);
        }
    }//GEN-LAST:event_jscpDestMousePressed

    private void jtxfFilterFocusGained(FocusEvent evt) {//GEN-FIRST:event_jtxfFilterFocusGained
        // Runs after the current focus event finishes. It clears the field and switches to normal
        // text color only when the trimmed text matches the placeholder, ignoring case.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Clearing the placeholder fires the document listener, and the refresh it
                // triggers runs with an empty filter.
                if (jtxfFilter.getText().trim().equalsIgnoreCase(FILTR_AB_STR)) {
                    jtxfFilter.setText("");
                    jtxfFilter.setForeground(SystemColor.controlText);
                }
            }
        });
    }//GEN-LAST:event_jtxfFilterFocusGained

    private void jtxfFilterFocusLost(FocusEvent evt) {//GEN-FIRST:event_jtxfFilterFocusLost
        // When the field loses focus blank or holding only spaces, the placeholder comes back in
        // the shadow color. Because updateDst maps that text to no filter, the list shows every
        // item again.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (jtxfFilter.getText().trim().length() < 1) {
                    jtxfFilter.setText(FILTR_AB_STR);
                    jtxfFilter.setForeground(SystemColor.controlShadow);
                }
            }
        });
    }//GEN-LAST:event_jtxfFilterFocusLost

    // Variables declaration//GEN-BEGIN:variables
    private AlphaPainter alphaPainter1;
    private JButton jbtnCancel;
    private JButton jbtnOk;
    private JCheckBox jchbACD;
    private JCheckBox jchbAnalogSettings;
    private JCheckBox jchbClir;
    private JCheckBox jchbISDNSettings;
    private JCheckBox jchbServiceClass;
    private JCheckBox jchbSystemSettings;
    private JCheckBox jchbTrafficClass;
    private JCheckBox jchbVoipSettings;
    /**
     * Raw type: items are TagItem objects added in the constructor, and readers cast
     * getSelectedItem back to TagItem.
     */
    private JComboBox jcmbSrc;
    private JLabel jlblSrc;
    private JPanel jpnlButtons;
    private JPanel jpnlCopyFrom;
    private JPanel jpnlCopyTo;
    /**
     * The view inside jscpDest. Its children are only the TagCheckBox instances created by
     * updateDst.
     */
    private JPanel jpnlDest;
    private JPanel jpnlWhatToCopy;
    private JScrollPane jscpDest;
    private JTextField jtxfFilter;
    // End of variables declaration//GEN-END:variables
}
