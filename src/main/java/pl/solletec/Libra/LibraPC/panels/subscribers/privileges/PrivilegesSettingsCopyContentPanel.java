/*
 * Builds the content of an internal dialog that copies chosen setting groups from one source entry
 * to a set of destination entries. The user picks the source in an autocompleting combo box and
 * ticks destinations in a scrollable list of check boxes. A text filter narrows that list, and a
 * right-click popup ticks all, none or the reverse of the shown boxes. Each destination's ticked
 * state lives in its TagItem's tag rather than in the check box, so the list can be rebuilt on
 * every source or filter change without losing ticks. OK checks that at least one setting group
 * and one destination are chosen, then passes them to the controller.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.privileges;

import java.awt.Component;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.toolbox.TagItem;

public class PrivilegesSettingsCopyContentPanel extends InternalDialog.ContentPanel {

    
    /**
     * Placeholder shown in the empty filter field, replaced by its localized text in
     * initFilterTextField. updateDst compares the raw text exactly to treat the placeholder as an
     * empty filter, while the focus handlers compare trimmed text ignoring case.
     */
    private String FILTR_AB_STR = "Filtr. ab.";
    /**
     * Receives the copy request when OK passes validation.
     */
    private final PrivilegesController controller;
    /**
     * The caller's list itself, sorted in place by the constructor. Each item's tag is used as its
     * "ticked as destination" flag, so the dialog and the caller share that state through the same
     * objects.
     */
    ArrayList<TagItem> numbers;

    /**
     * Copies a destination box's state into its item's tag, the only place OK reads the selection
     * from. ChangeListener also fires on rollover and press, which just writes the current state
     * again.
     */
    private final ChangeListener checkBoxChangeListener = new ChangeListener() {

        public void stateChanged(ChangeEvent e) {
            TagCheckBox source = (TagCheckBox) e.getSource();
            source.tag.setTag(source.isSelected());
        }
    };

    // Forwards right-clicks on destination check boxes to the scroll pane so the selection popup opens
    private final MouseAdapter mouseDispatcher = new MouseAdapter() {

        // The forwarded event still names the check box as its component, which is why
        // jscpDestMousePressed converts the point from evt.getComponent() into scroll pane
        // coordinates.
        public void mousePressed(MouseEvent e) {
            if (e.getButton() == MouseEvent.BUTTON3) {
                jscpDest.dispatchEvent(e);
            }
        }
    };

    /**
     * Check box bound to one item, so the change listener and the popup actions can reach the
     * item's tag from the box.
     */
    private class TagCheckBox extends JCheckBox {
        public TagItem tag = null;
        public TagCheckBox(TagItem tag, String text) {
            super(text);
            this.tag = tag;
            // Boolean.valueOf on the tag's string form gives true only for "true" in any case, so
            // any other tag value starts unticked.
            this.setSelected(Boolean.valueOf(tag.getTag().toString()));
        }

        public void negateSelection() {
            this.setSelected(!this.isSelected());
        }
    }

    /**
     * Sets up the placeholder look and makes every insert or removal in the filter field rebuild
     * the destination list.
     */
    private void initFilterTextField() {
        FILTR_AB_STR = I18UIManager.getString("jtxfFilter", FILTR_AB_STR);
        jtxfFilter.setText(FILTR_AB_STR);
        jtxfFilter.setForeground(SystemColor.controlShadow);
        // The listener is attached after the placeholder is set, so that first setText does not
        // rebuild the list. Later changes do, including the focus handler clearing the placeholder
        // and updateLocale resetting it.
        jtxfFilter.getDocument().addDocumentListener(new DocumentListener() {

            private void update() {
                updateDst(jtxfFilter.getText());
            }

            public void insertUpdate(DocumentEvent e) {
                update();
            }

            public void removeUpdate(DocumentEvent e) {
                update();
            }

            // For a plain text field this event reports attribute changes only, never text, so no
            // rebuild is needed.
            public void changedUpdate(DocumentEvent e) {
            }
        });

    }

    /**
     * Builds the widgets, hides four setting boxes, sets the filter up, fills the source combo,
     * then builds the destination list and applies localized texts.
     */
    public PrivilegesSettingsCopyContentPanel(PrivilegesController controller, ArrayList<TagItem> numbers) {
        initComponents();
        jchbSystemSettings.setVisible(false);
        jchbVoipSettings.setVisible(false);
        jchbAnalogSettings.setVisible(false);
        jchbIsdnSettings.setVisible(false);
        initFilterTextField();
        this.controller = controller;
        // numbers must be assigned before the combo is filled. Adding the first item to an empty
        // combo selects it and fires the item listener, which runs updateDst over numbers.
        this.numbers = numbers;
        Collections.sort(numbers);
        // Lets typing in the source combo complete to a matching entry.
        AutoCompleteDecorator.decorate(jcmbSrc);
        jcmbSrc.removeAllItems();
        for (int i = 0; i < numbers.size(); i++) {
            jcmbSrc.addItem(numbers.get(i));
        }

        initPopupMenu();
        // Runs even when numbers is empty and no item event fired. In that case it still clears
        // jpnlDest, removing the designer's sample check box.
        updateDst(jtxfFilter.getText());
        updateLocale();
    }

    /**
     * Rebuilds the destination list from numbers for the current source and filter text. The old
     * boxes are thrown away and new ones read their state back from the tags.
     */
    private void updateDst(String filter) {
        if (filter.equals(FILTR_AB_STR)) {
            filter = "";
        }
        // The scroll position is saved before the boxes are removed so the view does not jump back
        // to the top after each keystroke.
        Point vPos = jscpDest.getViewport().getViewPosition();
        TagCheckBox checkBox;
        jpnlDest.removeAll();
        jpnlDest.setSize(jpnlDest.getWidth(), 1);

        if (jcmbSrc.getSelectedItem() != null) {
            TagItem srcTagItem = (TagItem) jcmbSrc.getSelectedItem();
            // Clearing the source's tag stops an entry that was ticked as a destination from
            // staying ticked after it becomes the source.
            srcTagItem.setTag(false);
            for (TagItem item : numbers) {
                if (!srcTagItem.toString().equals(item.toString())) {
                    // An entry is shown if it is ticked or its text contains the trimmed filter.
                    // For example, filter " 12 " shows "1201" and also a ticked "3400", but hides
                    // an unticked "3400". An empty filter matches every entry.
                    if (Boolean.valueOf(item.getTag().toString()) || item.toString().contains(filter.trim())) {
                        checkBox = new TagCheckBox(item, item.toString());
                        checkBox.addChangeListener(checkBoxChangeListener);
                        checkBox.addMouseListener(mouseDispatcher);
                        jpnlDest.add(checkBox);
                    }
                }
            }
        }
        // Restored later on the event thread, after the removal and additions have been laid out,
        // so the new view size does not override the saved position.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                jscpDest.getViewport().setViewPosition(vPos);
            }
        });

    }

    /**
     * Popup opened by right-clicking the destination area. Its item labels are replaced by
     * localized texts in updateLocale.
     */
    private JPopupMenu jpmnSelection = new JPopupMenu();
    private JMenuItem jmniAll = new JMenuItem("Wszyscy");
    private JMenuItem jmniNone = new JMenuItem("Nikt");
    private JMenuItem jmniRevers = new JMenuItem("Odwróć");

    private void initPopupMenu() {

        jpmnSelection.add(jmniAll);
        jpmnSelection.add(jmniNone);
        jpmnSelection.add(jmniRevers);

        // Acts only on boxes currently shown, so entries hidden by the filter keep their tags.
        // Each setSelected fires checkBoxChangeListener, which updates the tag.
        jmniAll.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                TagCheckBox checkBox;
                for (Component component : jpnlDest.getComponents()) {
                    if (component instanceof TagCheckBox) {
                        checkBox = (TagCheckBox) component;
                        checkBox.setSelected(true);
                    }
                }
            }
        });

        jmniNone.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                TagCheckBox checkBox;
                for (Component component : jpnlDest.getComponents()) {
                    if (component instanceof TagCheckBox) {
                        checkBox = (TagCheckBox) component;
                        checkBox.setSelected(false);
                    }
                }
            }
        });

        // Flips every shown box. Hidden but ticked entries are always shown, so only unticked
        // hidden ones stay as they are.
        jmniRevers.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                TagCheckBox checkBox;
                for (Component component : jpnlDest.getComponents()) {
                    if (component instanceof TagCheckBox) {
                        checkBox = (TagCheckBox) component;
                        checkBox.negateSelection();
                    }
                }
            }
        });
    }

    /**
     * Replaces designer texts with localized strings. Several keys fall back to the widget's
     * current text, and the others to a fixed default.
     */
    private void updateLocale() {

        jchbClir.setText(I18UIManager.getString("jchbClir.text", "CLIR"));
        jchbTrafficClass.setText(I18UIManager.getString("jchbTrafficClass.text", "Klasa ruchu"));
        jchbServiceClass.setText(I18UIManager.getString("jchbServiceClass.text", "Klasa usług"));
        jchbAcdSettings.setText(I18UIManager.getString("jchbAcdSettings.text", jchbAcdSettings.getText()));
        jchbGlobalPhoneBookSettings.setText(I18UIManager.getString("jchbGlobalPhoneBookSettings.text", jchbGlobalPhoneBookSettings.getText()));
        jchbGlobalPhoneBookEditSettings.setText(I18UIManager.getString("jchbGlobalPhoneBookEditSettings.text", jchbGlobalPhoneBookEditSettings.getText()));
        jchbLocalPhoneBookSettings.setText(I18UIManager.getString("jchbLocalPhoneBookSettings.text", jchbLocalPhoneBookSettings.getText()));
        jchbButtonsSetSettings.setText(I18UIManager.getString("jchbButtonsSetSettings.text", jchbButtonsSetSettings.getText()));
        jchbAnalogSettings.setText(I18UIManager.getString("jchbAnalogSettings.text", "Ust. analogowe"));
        jchbSystemSettings.setText(I18UIManager.getString("jchbSystemSettings.text", "Ust. syst."));
        jchbVoipSettings.setText(I18UIManager.getString("jchbVoipSettings.text", "Ust. VoIP"));
        jchbIsdnSettings.setText(I18UIManager.getString("jchbIsdnSettings.text", jchbIsdnSettings.getText()));

        ((TitledBorder) jPanel1.getBorder()).setTitle(I18UIManager.getString("jPanel1.title", "Skopiuj"));
        jbtnCancel.setText(I18UIManager.getString("jbtnCancel.text", "Anuluj"));
        jbtnOk.setText(I18UIManager.getString("jbtnOk.text", "OK"));
        jLabel1.setText(I18UIManager.getString("jLabel1.text", "Z ab."));
        // Resetting the filter text fires the document listener, which rebuilds the destination
        // list again.
        jtxfFilter.setText(I18UIManager.getString("jtxfFilter", FILTR_AB_STR));
        ((TitledBorder) jPanel2.getBorder()).setTitle(I18UIManager.getString("jPanel2.title", "Do"));
        jmniAll.setText(I18UIManager.getString("jmniAll.text", "Wszyscy"));
        jmniNone.setText(I18UIManager.getString("jmniNone.text", "Nikt"));
        jmniRevers.setText(I18UIManager.getString("jmniRevers.text", "Odwróć"));

        updateUI();
    }

    /**
     * An out-of-range index makes setSelectedIndex throw IllegalArgumentException, which is
     * swallowed, leaving the current selection. A valid change fires the item listener and
     * rebuilds the list.
     */
    public void setSelectedExt(int idx) {
        try {
            jcmbSrc.setSelectedIndex(idx);
        } catch (Exception e) {
        }
    }

    /**
     * Any exception from the selection is ignored and the current source stays selected.
     */
    public void setSelectedExt(TagItem tagItem) {
        try {
            jcmbSrc.setSelectedItem(tagItem);
        } catch (Exception e) {
        }
    }

    /**
     * Creates the widgets and their GroupLayout: the source label, combo and filter across the
     * top, then the setting-group panel beside the destination panel, with OK and Cancel at the
     * bottom right.
     */
    private void initComponents() {

        alphaPainter1 = new org.jdesktop.swingx.painter.AlphaPainter();
        jPanel1 = new javax.swing.JPanel();
        jchbClir = new javax.swing.JCheckBox();
        jchbTrafficClass = new javax.swing.JCheckBox();
        jchbServiceClass = new javax.swing.JCheckBox();
        jchbSystemSettings = new javax.swing.JCheckBox();
        jchbVoipSettings = new javax.swing.JCheckBox();
        jchbAnalogSettings = new javax.swing.JCheckBox();
        jchbAcdSettings = new javax.swing.JCheckBox();
        jchbLocalPhoneBookSettings = new javax.swing.JCheckBox();
        jchbGlobalPhoneBookSettings = new javax.swing.JCheckBox();
        jchbGlobalPhoneBookEditSettings = new javax.swing.JCheckBox();
        jchbButtonsSetSettings = new javax.swing.JCheckBox();
        jchbIsdnSettings = new javax.swing.JCheckBox();
        jbtnCancel = new javax.swing.JButton();
        jtxfFilter = new javax.swing.JTextField();
        jbtnOk = new javax.swing.JButton();
        jcmbSrc = new javax.swing.JComboBox<>();
        jLabel1 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jscpDest = new javax.swing.JScrollPane();
        jpnlDest = new javax.swing.JPanel();
        jCheckBox1 = new javax.swing.JCheckBox();

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Skopiuj"));

        jchbClir.setText("CLIR");

        jchbTrafficClass.setText("Klasa ruchu");

        jchbServiceClass.setText("Klasa usług");

        jchbSystemSettings.setText("Ustaw. syst.");

        jchbVoipSettings.setText("Ustaw. VoIP");

        jchbAnalogSettings.setText("Ustaw. analog");

        jchbAcdSettings.setText("ACD");

        jchbLocalPhoneBookSettings.setText("Książka telefoniczna");

        jchbGlobalPhoneBookSettings.setText("Książka globalna");

        jchbGlobalPhoneBookEditSettings.setText("Edycja książki globalnej");

        jchbButtonsSetSettings.setText("Zestaw przycisków");

        jchbIsdnSettings.setText("Ustaw. ISDN");

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Two stacked column groups. The first holds the eight groups OK validates, and the second
        // holds the four boxes the constructor hides.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jchbClir)
                            .addComponent(jchbTrafficClass)
                            .addComponent(jchbServiceClass)
                            .addComponent(jchbAcdSettings)
                            .addComponent(jchbLocalPhoneBookSettings)
                            .addComponent(jchbGlobalPhoneBookSettings)
                            .addComponent(jchbGlobalPhoneBookEditSettings)
                            .addComponent(jchbButtonsSetSettings))
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jchbAnalogSettings)
                            .addComponent(jchbSystemSettings)
                            .addComponent(jchbVoipSettings)
                            .addComponent(jchbIsdnSettings))
                        .addGap(0, 0, Short.MAX_VALUE))))
        );
        // An UNRELATED gap separates the hidden group from the visible one, so hiding them leaves
        // the visible column compact.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jchbClir)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jchbTrafficClass)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jchbServiceClass)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jchbAcdSettings)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jchbGlobalPhoneBookSettings)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jchbGlobalPhoneBookEditSettings)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jchbLocalPhoneBookSettings)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jchbButtonsSetSettings)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jchbSystemSettings)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jchbVoipSettings)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jchbAnalogSettings)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jchbIsdnSettings)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jbtnCancel.setText("Anuluj");
        jbtnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnCancelActionPerformed(evt);
            }
        });

        jtxfFilter.setText("Filtr. ab.");
        // Focus handlers swap the placeholder for an empty field and back.
        jtxfFilter.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jtxfFilterFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                jtxfFilterFocusLost(evt);
            }
        });

        jbtnOk.setText("Kopiuj");
        jbtnOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnOkActionPerformed(evt);
            }
        });

        jcmbSrc.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jcmbSrcItemStateChanged(evt);
            }
        });

        jLabel1.setText("Z ab.");

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder("Do"));

        jscpDest.setBorder(null);
        jscpDest.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // Right-clicks on the scroll pane itself, or forwarded from check boxes by
        // mouseDispatcher, open the selection popup.
        jscpDest.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jscpDestMousePressed(evt);
            }
        });

        // Stacks destination check boxes vertically. With the horizontal scroll bar off, long
        // lists scroll only vertically.
        jpnlDest.setLayout(new javax.swing.BoxLayout(jpnlDest, javax.swing.BoxLayout.PAGE_AXIS));

        jCheckBox1.setText("jCheckBox1");
        // Sample box that the constructor's updateDst removes through removeAll.
        jpnlDest.add(jCheckBox1);

        jscpDest.setViewportView(jpnlDest);

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jscpDest, javax.swing.GroupLayout.DEFAULT_SIZE, 187, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jscpDest, javax.swing.GroupLayout.DEFAULT_SIZE, 329, Short.MAX_VALUE)
                .addContainerGap())
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jbtnOk)
                        .addGap(18, 18, 18)
                        .addComponent(jbtnCancel))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jcmbSrc, javax.swing.GroupLayout.PREFERRED_SIZE, 159, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jtxfFilter, javax.swing.GroupLayout.PREFERRED_SIZE, 131, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jtxfFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jcmbSrc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jbtnCancel)
                    .addComponent(jbtnOk))
                .addContainerGap())
        );
    }                       

    /**
     * Clears the tag on every item, so the caller's list carries none of the ticks made in this
     * dialog.
     */
    private void jbtnCancelActionPerformed(java.awt.event.ActionEvent evt) {                                           
        for (TagItem item : numbers) {
            item.setTag(false);
        }
        close(InternalDialog.ModalResult.CANCEL);
    }                                          

    /**
     * Collects ticked entries from the tags, not the boxes, so entries hidden by the filter but
     * ticked are still included. Entries whose text equals the source's are skipped.
     */
    private void jbtnOkActionPerformed(java.awt.event.ActionEvent evt) {                                       
        if (jcmbSrc.getSelectedItem() != null) {
            TagItem srcItem = (TagItem) jcmbSrc.getSelectedItem();
            ArrayList<String> dstNumbers = new ArrayList<>();
            for (TagItem dstItem : numbers) {
                if (!srcItem.toString().equals(dstItem.toString())) {
                    if (Boolean.valueOf(dstItem.getTag().toString())) {
                        dstNumbers.add(dstItem.toString());
                    }
                }
            }

            // Only the eight visible groups count. The four hidden boxes are never checked here.
            if (!jchbClir.isSelected()
             && !jchbTrafficClass.isSelected()
             && !jchbServiceClass.isSelected()
             && !jchbAcdSettings.isSelected()
             && !jchbGlobalPhoneBookSettings.isSelected()
             && !jchbGlobalPhoneBookEditSettings.isSelected()
             && !jchbLocalPhoneBookSettings.isSelected()
             && !jchbButtonsSetSettings.isSelected()) {
                // Both error paths return without closing, so the dialog stays open for the user
                // to correct the choice.
                JOptionPane.showMessageDialog(getRootPane().getContentPane(), 
                                              I18UIManager.getString("NO_PARAMS", "Nie zaznaczono parametrów."),
                                              "LibraWeb", JOptionPane.ERROR_MESSAGE);
                return;
            }

            if (dstNumbers.isEmpty()) {
                JOptionPane.showMessageDialog(getRootPane().getContentPane(), 
                                        I18UIManager.getString("NO_NUMBERS", "Nie zaznaczono numerów."),
                                        "LibraWeb", JOptionPane.ERROR_MESSAGE);
                return;
            }

            // The last four flags, matching the four hidden setting groups, are always sent as
            // false.
            controller.priviligesCopyRequest(srcItem.toString(), dstNumbers, jchbClir.isSelected(),
                    jchbTrafficClass.isSelected(), jchbServiceClass.isSelected(), jchbAcdSettings.isSelected(),
                    jchbGlobalPhoneBookSettings.isSelected(), jchbGlobalPhoneBookEditSettings.isSelected(),
                    jchbLocalPhoneBookSettings.isSelected(), jchbButtonsSetSettings.isSelected(),
                    false, false, false, false);
        }
        // Reached with no source selected too, in which case the dialog closes as OK without
        // sending a request.
        close(InternalDialog.ModalResult.OK);
    }                                      

    /**
     * ItemListener fires for the deselected and the newly selected item. updateDst may therefore
     * run twice per change, producing the same list each time.
     */
    private void jcmbSrcItemStateChanged(java.awt.event.ItemEvent evt) {                                         
        updateDst(jtxfFilter.getText());
    }                                        

    /**
     * Only the right button opens the popup. The point is converted because the event may come
     * from a check box inside the view.
     */
    private void jscpDestMousePressed(java.awt.event.MouseEvent evt) {                                      
        if (evt.getButton() == MouseEvent.BUTTON3) {
            Point p = SwingUtilities.convertPoint(evt.getComponent(), evt.getPoint(), jscpDest);
            jpmnSelection.show(jscpDest, p.x, p.y);
        }
    }                                     

    /**
     * Deferred to the event thread's queue so the field is cleared after focus handling completes.
     * Clearing fires the document listener, which rebuilds the list with an empty filter.
     */
    private void jtxfFilterFocusGained(java.awt.event.FocusEvent evt) {                                       
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                if (jtxfFilter.getText().trim().equalsIgnoreCase(FILTR_AB_STR)) {
                    jtxfFilter.setText("");
                    jtxfFilter.setForeground(SystemColor.controlText);
                }
            }
        });       
    }                                      

    /**
     * Restores the placeholder and grey text only when the field was left blank. Setting the
     * placeholder triggers a rebuild that updateDst treats as an empty filter.
     */
    private void jtxfFilterFocusLost(java.awt.event.FocusEvent evt) {                                     
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                if (jtxfFilter.getText().trim().length() < 1) {
                    jtxfFilter.setText(FILTR_AB_STR);
                    jtxfFilter.setForeground(SystemColor.controlShadow);
                }
            }
        });         
    }                                      

    // Variables declaration - do not modify                     
    private org.jdesktop.swingx.painter.AlphaPainter alphaPainter1;
    private javax.swing.JCheckBox jCheckBox1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JButton jbtnCancel;
    private javax.swing.JButton jbtnOk;
    private javax.swing.JCheckBox jchbAcdSettings;
    private javax.swing.JCheckBox jchbAnalogSettings;
    private javax.swing.JCheckBox jchbButtonsSetSettings;
    private javax.swing.JCheckBox jchbClir;
    private javax.swing.JCheckBox jchbGlobalPhoneBookEditSettings;
    private javax.swing.JCheckBox jchbGlobalPhoneBookSettings;
    private javax.swing.JCheckBox jchbIsdnSettings;
    private javax.swing.JCheckBox jchbLocalPhoneBookSettings;
    private javax.swing.JCheckBox jchbServiceClass;
    private javax.swing.JCheckBox jchbSystemSettings;
    private javax.swing.JCheckBox jchbTrafficClass;
    private javax.swing.JCheckBox jchbVoipSettings;
    /**
     * Holds the same TagItem objects as numbers, so a selected item's toString is the source value
     * sent to the controller.
     */
    private javax.swing.JComboBox<TagItem> jcmbSrc;
    private javax.swing.JPanel jpnlDest;
    private javax.swing.JScrollPane jscpDest;
    private javax.swing.JTextField jtxfFilter;
    // End of variables declaration                   

}
