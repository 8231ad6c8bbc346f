/*
 * Lets the user copy four setting flags from one source number to any set of other numbers. The
 * source combo box and the destination check-box list both draw on one sorted list of TagItem
 * objects, and each item's tag holds its selected state as a Boolean. updateDst rebuilds the check
 * boxes whenever the source or the filter text changes, and a change listener writes every toggle
 * back into the tag so choices survive each rebuild. A right-click popup checks all, none or the
 * inverse of the listed boxes. OK checks that a flag and a destination are chosen, then calls the
 * controller's settingsCopyRequest; Cancel clears every tag.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.extensioncosts;

import java.awt.Component;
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
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.toolbox.TagItem;

public class CostsSettingsCopyContentPanel extends InternalDialog.ContentPanel {

    /**
     * Placeholder shown in the empty filter field. initFilterTextField replaces it with the
     * localized text, and updateDst and both focus handlers compare against this field, so all of
     * them see the same value.
     */
    private String FILTR_AB_STR = "Filtr. ab.";

    private final ExtensionCostsBreakdownController controller;
    /**
     * The caller's list, sorted in place by the constructor; each item's tag is its check state,
     * and Cancel resets every tag to false.
     */
    ArrayList <TagItem> numbers;

    private class TagCheckBox extends JCheckBox {

        public TagItem tag = null;
        public TagCheckBox(TagItem tag, String text) {
            super(text);
            this.tag = tag;
            // Boolean.valueOf yields true only for the text "true" (any case), so any other tag
            // value starts unchecked. This runs before the change listener is attached, so it
            // writes nothing back.
            setSelected(Boolean.valueOf(tag.getTag().toString()));
        }

        public void negateSelection() {
            setSelected(!isSelected());
        }

    }

    /**
     * Copies each check-box state into its TagItem. It also fires for setSelected calls from the
     * popup menu, so bulk changes reach the tags too.
     */
    private final ChangeListener checkBoxChangeListener = new ChangeListener() {
        @Override
        public void stateChanged(ChangeEvent e) {
            TagCheckBox tch = (TagCheckBox)e.getSource();
            tch.tag.setTag(tch.isSelected());
        }
    };

    // Forwards right clicks from the check boxes to the scroll pane so the popup menu opens
    private final MouseAdapter mouseDispatcher = new MouseAdapter() {

        @Override
        public void mousePressed(MouseEvent e) {
            // Forwarded so jscpDestMousePressed opens the popup over a check box as well. That
            // handler reads getMousePosition rather than the event's coordinates, which here are
            // relative to the check box.
            if ( e.getButton() == MouseEvent.BUTTON3 ) {
                jscpDest.dispatchEvent(e);
            }
        }
    };

    private final JPopupMenu jpmnSelection = new JPopupMenu();
    private final JMenuItem jmniAll = new JMenuItem("Wszyscy");
    private final JMenuItem jmniNone = new JMenuItem("Nikt");
    private final JMenuItem jmniRevers = new JMenuItem("Odwr\u00f3\u0107");

    private void initPopupMenu() {

        jpmnSelection.add(jmniAll);
        jpmnSelection.add(jmniNone);
        jpmnSelection.add(jmniRevers);

        jmniAll.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Only boxes now in jpnlDest are touched, so numbers hidden by the filter stay
                // unchecked.
                for(Component c : jpnlDest.getComponents()) {
                    if ( c instanceof TagCheckBox ) {
                        ((TagCheckBox)c).setSelected(true);
                    }
                }
            }
        });

        jmniNone.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                for(Component c : jpnlDest.getComponents()) {
                    if ( c instanceof TagCheckBox ) {
                        ((TagCheckBox)c).setSelected(false);
                    }
                }
            }
        });

        jmniRevers.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Each inverted box fires the change listener, so its tag flips as well.
                for(Component c : jpnlDest.getComponents()) {
                    if ( c instanceof TagCheckBox ) {
                        ((TagCheckBox)c).negateSelection();
                    }
                }
            }
        });

    }

    private void initFilterTextField() {
        // Reassigns FILTR_AB_STR to the localized placeholder. This must run after initComponents,
        // which creates jtxfFilter.
        final String fStr = FILTR_AB_STR = I18UIManager.getString("jtxfFilter", FILTR_AB_STR);
        jtxfFilter.setText(fStr);
        jtxfFilter.setForeground(java.awt.SystemColor.controlShadow);
        // Every insert or remove re-filters the list, including programmatic setText calls from
        // the focus handlers and updateLocale.
        jtxfFilter.getDocument().addDocumentListener(new DocumentListener() {

            private void update() {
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

    public CostsSettingsCopyContentPanel(ExtensionCostsBreakdownController controller, ArrayList <TagItem> numbers) {
        // Must come first: every later step uses the components it creates.
        initComponents();
        initFilterTextField();
        this.controller = controller;
        this.numbers = numbers;
        // Reorders the caller's list, so the combo box and the check boxes appear in TagItem's
        // natural order.
        Collections.sort(numbers);
        org.jdesktop.swingx.autocomplete.AutoCompleteDecorator.decorate(jcmbSrc);
        this.jcmbSrc.removeAllItems();
        // Adding the first item to the empty combo box makes it the selection and fires the item
        // listener, which calls updateDst. That is why numbers is assigned above this loop.
        for ( int idx = 0; idx < numbers.size(); ++idx ) {
            this.jcmbSrc.addItem(numbers.get(idx));
        }
        initPopupMenu();
        updateDst(jtxfFilter.getText());
        // updateLocale sets the filter text again, which rebuilds the list once more through the
        // document listener.
        updateLocale();
    }

    /**
     * Rebuilds the destination check boxes for the current source and filter. A box is shown for
     * each number other than the source that is already tagged or contains the trimmed filter.
     */
    private void updateDst(String filter) {
        // The placeholder means no filter. An empty filter matches everything, because
        // contains("") is always true.
        if ( filter.equals(FILTR_AB_STR) ) {
            filter = "";
        }
        // Keeps the scroll position so the rebuild does not jump the list back to the top.
        final java.awt.Point vPos = jscpDest.getViewport().getViewPosition();
        jpnlDest.removeAll();
        jpnlDest.setSize(jpnlDest.getWidth(), 1);
        if ( this.jcmbSrc.getSelectedItem() != null ) {
            final TagItem srcTagItem = (TagItem)this.jcmbSrc.getSelectedItem();
            // Untags the source, so a number checked as a destination and then picked as source
            // never counts as its own destination.
            srcTagItem.setTag(false);
            for ( TagItem item : numbers ) {
                // Example: numbers 101, 102 and 203, source 101, filter "20". 101 is skipped as
                // the source, 203 matches, and 102 is shown only if it is already tagged. Checked
                // numbers thus stay visible whatever the filter.
                if ( !srcTagItem.toString().equals(item.toString()) && (Boolean.valueOf(item.getTag().toString()) || item.toString().contains(filter.trim())) ) {
                    TagCheckBox checkBox = new TagCheckBox(item, item.toString());
                    checkBox.addChangeListener(checkBoxChangeListener);
                    checkBox.addMouseListener(mouseDispatcher);
                    jpnlDest.add(checkBox);
                }
            }
        }
        // Deferred so the viewport is restored after the re-added components have been laid out.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                jscpDest.getViewport().setViewPosition(vPos);
            }
        });
    }

    /**
     * Each lookup falls back to the current or built-in text when no translation exists.
     */
    private void updateLocale() {
        this.jchbLimit.setText(I18UIManager.getString("jchbLimit.text", jchbLimit.getText()));
        this.jchbResetDay.setText(I18UIManager.getString("jchbResetDay.text", jchbResetDay.getText()));
        this.jchbBlockWhenLimitReached.setText(I18UIManager.getString("jchbBlockWhenLimitReached.text", jchbBlockWhenLimitReached.getText()));
        this.jchbPlayAnnouncement.setText(I18UIManager.getString("jchbPlayAnnouncement.text", jchbPlayAnnouncement.getText()));

        ((javax.swing.border.TitledBorder)this.jpnlWhatToCopy.getBorder()).setTitle(I18UIManager.getString("jPanel1.title", "Skopiuj"));

        this.jbtnCancel.setText(I18UIManager.getString("jbtnCancel.text", "Anuluj"));
        this.jbtnOk.setText(I18UIManager.getString("jbtnOk.text", "OK"));

        this.jlblSrc.setText(I18UIManager.getString("jLabel1.text", "Z ab."));
        // Fires the document listener, so the list is rebuilt here too.
        jtxfFilter.setText(I18UIManager.getString("jtxfFilter", FILTR_AB_STR));

        ((javax.swing.border.TitledBorder)this.jpnlCopyTo.getBorder()).setTitle(I18UIManager.getString("jPanel2.title", "Do"));

        this.jmniAll.setText(I18UIManager.getString("jmniAll.text", "Wszyscy"));
        this.jmniNone.setText(I18UIManager.getString("jmniNone.text", "Nikt"));
        this.jmniRevers.setText(I18UIManager.getString("jmniRevers.text", "Odwróć"));
        // Refreshes the look after all texts have changed.
        this.updateUI();
    }

    /**
     * Any exception, such as from an index outside the items, is swallowed and the previous
     * selection stays. A successful change rebuilds the destination list through the item
     * listener.
     */
    public void setSelectedExt(int idx) {
        try {
            this.jcmbSrc.setSelectedIndex(idx);
        } catch ( Exception e ) {}
    }

    /**
     * Exceptions are swallowed as in the index variant; a successful selection rebuilds the list.
     */
    public void setSelectedExt(TagItem tagItem) {
        try {
            this.jcmbSrc.setSelectedItem(tagItem);
        } catch ( Exception e ) {}
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        alphaPainter1 = new org.jdesktop.swingx.painter.AlphaPainter();
        jpnlCopyFrom = new javax.swing.JPanel();
        jlblSrc = new javax.swing.JLabel();
        jcmbSrc = new javax.swing.JComboBox();
        jtxfFilter = new javax.swing.JTextField();
        jpnlWhatToCopy = new javax.swing.JPanel();
        jchbLimit = new javax.swing.JCheckBox();
        jchbResetDay = new javax.swing.JCheckBox();
        jchbBlockWhenLimitReached = new javax.swing.JCheckBox();
        jchbPlayAnnouncement = new javax.swing.JCheckBox();
        jpnlCopyTo = new javax.swing.JPanel();
        jscpDest = new javax.swing.JScrollPane();
        jpnlDest = new javax.swing.JPanel();
        jpnlButtons = new javax.swing.JPanel();
        jbtnOk = new javax.swing.JButton();
        jbtnCancel = new javax.swing.JButton();

        setMaximumSize(new java.awt.Dimension(400, 300));

        jpnlCopyFrom.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEADING));

        jlblSrc.setText("Z ab.");
        jpnlCopyFrom.add(jlblSrc);

        jcmbSrc.setPreferredSize(new java.awt.Dimension(120, 22));
        // JComboBox sends a deselect and a select event on a change, so a new source rebuilds the
        // list twice.
        jcmbSrc.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jcmbSrcItemStateChanged(evt);
            }
        });
        jpnlCopyFrom.add(jcmbSrc);

        jtxfFilter.setText("Filtr. ab.");
        jtxfFilter.setPreferredSize(new java.awt.Dimension(120, 22));
        jtxfFilter.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jtxfFilterFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                jtxfFilterFocusLost(evt);
            }
        });
        jpnlCopyFrom.add(jtxfFilter);

        jpnlWhatToCopy.setBorder(javax.swing.BorderFactory.createTitledBorder("Skopiuj"));
        jpnlWhatToCopy.setLayout(new javax.swing.BoxLayout(jpnlWhatToCopy, javax.swing.BoxLayout.PAGE_AXIS));

        jchbLimit.setText("Limit");
        jpnlWhatToCopy.add(jchbLimit);

        jchbResetDay.setText("Dzień doładowania");
        jpnlWhatToCopy.add(jchbResetDay);

        jchbBlockWhenLimitReached.setText("Automatyczna blokada");
        jpnlWhatToCopy.add(jchbBlockWhenLimitReached);

        jchbPlayAnnouncement.setText("Odgrywanie zapowiedzi");
        jpnlWhatToCopy.add(jchbPlayAnnouncement);

        jpnlCopyTo.setBorder(javax.swing.BorderFactory.createTitledBorder("Do"));
        jpnlCopyTo.setMaximumSize(new java.awt.Dimension(400, 300));
        jpnlCopyTo.setLayout(new java.awt.BorderLayout());

        jscpDest.setBorder(null);
        jscpDest.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // Receives right clicks on the empty area as well as those forwarded from the check boxes.
        jscpDest.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jscpDestMousePressed(evt);
            }
        });

        jpnlDest.setLayout(new javax.swing.BoxLayout(jpnlDest, javax.swing.BoxLayout.PAGE_AXIS));
        jscpDest.setViewportView(jpnlDest);

        jpnlCopyTo.add(jscpDest, java.awt.BorderLayout.CENTER);

        jpnlButtons.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.TRAILING));

        jbtnOk.setText("Kopiuj");
        jbtnOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnOkActionPerformed(evt);
            }
        });
        jpnlButtons.add(jbtnOk);

        jbtnCancel.setText("Anuluj");
        jbtnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnCancelActionPerformed(evt);
            }
        });
        jpnlButtons.add(jbtnCancel);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Fixed widths of 344 for the top and button rows and 185 for the destination box; both
        // middle panels are 274 high.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jpnlCopyFrom, javax.swing.GroupLayout.PREFERRED_SIZE, 344, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jpnlWhatToCopy, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(jpnlCopyTo, javax.swing.GroupLayout.PREFERRED_SIZE, 185, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addComponent(jpnlButtons, javax.swing.GroupLayout.PREFERRED_SIZE, 344, javax.swing.GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jpnlCopyFrom, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jpnlWhatToCopy, javax.swing.GroupLayout.PREFERRED_SIZE, 274, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jpnlCopyTo, javax.swing.GroupLayout.PREFERRED_SIZE, 274, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addComponent(jpnlButtons, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Clears every tag, including those of filtered-out numbers, so no selection carries over to
     * the next use of the same list.
     */
    private void jbtnCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnCancelActionPerformed
        for ( TagItem item : numbers ) {
            item.setTag(false);
        }
        close(InternalDialog.ModalResult.CANCEL);
    }//GEN-LAST:event_jbtnCancelActionPerformed

    /**
     * Collects destinations from the whole list rather than from the visible boxes, and excludes
     * the source by string comparison. Tags are left as they are.
     */
    private void jbtnOkActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnOkActionPerformed
        if ( this.jcmbSrc.getSelectedItem() != null ) {
            final TagItem srcItem = (TagItem)this.jcmbSrc.getSelectedItem();
            final ArrayList <String> dstNumbers = new ArrayList<String>();
            for ( TagItem dstItem : numbers ) {
                if ( !srcItem.toString().equals(dstItem.toString()) && Boolean.valueOf(dstItem.getTag().toString()) ) {
                    dstNumbers.add(dstItem.toString());
                }
            }
            // Either failed check shows an error and returns, leaving the dialog open so the user
            // can adjust the choice.
            if ( !this.jchbLimit.isSelected() && !this.jchbResetDay.isSelected() && !this.jchbBlockWhenLimitReached.isSelected() && !this.jchbPlayAnnouncement.isSelected() ) {
                JOptionPane.showMessageDialog(getRootPane().getContentPane(), I18UIManager.getString("NO_PARAMS", "Nie zaznaczono parametrów."), LibraPC.getController().updatePbxTypeString("LibraWeb"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            if ( dstNumbers.isEmpty() ) {
                JOptionPane.showMessageDialog(getRootPane().getContentPane(), I18UIManager.getString("NO_NUMBERS", "Nie zaznaczono numerów."), LibraPC.getController().updatePbxTypeString("LibraWeb"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            // Sends the source number, the destination numbers and the four flags in one request.
            controller.settingsCopyRequest(srcItem.toString(),
                                           dstNumbers,
                                           this.jchbLimit.isSelected(),
                                           this.jchbResetDay.isSelected(),
                                           this.jchbBlockWhenLimitReached.isSelected(),
                                           this.jchbPlayAnnouncement.isSelected());
        }
        // Also reached with no source selected, in which case the dialog closes as OK without a
        // request.
        close(InternalDialog.ModalResult.OK);
    }//GEN-LAST:event_jbtnOkActionPerformed

    private void jcmbSrcItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jcmbSrcItemStateChanged
        updateDst(jtxfFilter.getText());
    }//GEN-LAST:event_jcmbSrcItemStateChanged

    /**
     * Shows the selection menu at the pointer position within the scroll pane.
     */
    private void jscpDestMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jscpDestMousePressed
        if ( evt.getButton() == java.awt.event.MouseEvent.BUTTON3 ) {
            this.jpmnSelection.show(this.jscpDest, this.jscpDest.getMousePosition().x, this.jscpDest.getMousePosition().y);
        }
    }//GEN-LAST:event_jscpDestMousePressed

    private void jtxfFilterFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jtxfFilterFocusGained
        // Deferred until pending focus events have been handled. Clearing the placeholder fires
        // the document listener, which rebuilds the list unfiltered.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Trimmed and compared ignoring case, so only the placeholder itself is cleared,
                // never user text.
                if ( jtxfFilter.getText().trim().equalsIgnoreCase(FILTR_AB_STR) ) {
                    jtxfFilter.setText("");
                    jtxfFilter.setForeground(java.awt.SystemColor.controlText);
                }
            }
        });
    }//GEN-LAST:event_jtxfFilterFocusGained

    private void jtxfFilterFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jtxfFilterFocusLost
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // A blank field gets the placeholder back in the shadow colour; updateDst treats
                // it as no filter.
                if ( jtxfFilter.getText().trim().length() < 1 ) {
                    jtxfFilter.setText(FILTR_AB_STR);
                    jtxfFilter.setForeground(java.awt.SystemColor.controlShadow);
                }
            }
        });
    }//GEN-LAST:event_jtxfFilterFocusLost

    // Variables declaration//GEN-BEGIN:variables
    private org.jdesktop.swingx.painter.AlphaPainter alphaPainter1;
    private javax.swing.JButton jbtnCancel;
    private javax.swing.JButton jbtnOk;
    private javax.swing.JCheckBox jchbBlockWhenLimitReached;
    private javax.swing.JCheckBox jchbLimit;
    private javax.swing.JCheckBox jchbPlayAnnouncement;
    private javax.swing.JCheckBox jchbResetDay;
    /**
     * Holds TagItem objects; OK and updateDst cast the selection back to TagItem.
     */
    private javax.swing.JComboBox jcmbSrc;
    private javax.swing.JLabel jlblSrc;
    private javax.swing.JPanel jpnlButtons;
    private javax.swing.JPanel jpnlCopyFrom;
    private javax.swing.JPanel jpnlCopyTo;
    /**
     * Emptied and refilled with TagCheckBox instances by every updateDst call.
     */
    private javax.swing.JPanel jpnlDest;
    private javax.swing.JPanel jpnlWhatToCopy;
    /**
     * Scrolls jpnlDest and opens the selection popup on right clicks.
     */
    private javax.swing.JScrollPane jscpDest;
    private javax.swing.JTextField jtxfFilter;
    // End of variables declaration//GEN-END:variables
}
