/*
 * A Swing content panel for an internal dialog in which the user picks one source number from a
 * combo box, ticks any number of destination numbers in a scrollable list, and ticks which
 * voicemail properties to copy. The constructor builds the components and fills both the combo and
 * the checkbox list from the same VoiceMailData array. Each destination checkbox writes its state
 * into its own TagItem, so the numbers list always mirrors what is ticked. A right-click over the
 * list opens a popup to tick all, none or the inverse. The Copy button stores the source, the
 * ticked destinations and the property flags in fields and then calls close with OK, so callers
 * read the getters after the dialog ends; Cancel calls close with CANCEL and leaves those fields
 * at their initial values.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.voicemail;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.toolbox.TagItem;

final public class VoiceMailCopyContentPanel extends InternalDialog.ContentPanel {

    /**
     * Checkbox bound to one TagItem. Its starting state is Boolean.valueOf of the tag's string
     * form, so only a case-insensitive "true" starts ticked. The constructor gives every tag
     * Boolean false, so all boxes start unticked.
     */
    private class TagCheckBox extends JCheckBox {

        public TagItem tag = null;

        public TagCheckBox(TagItem tag, String text) {
            super(text);
            this.tag = tag;
            this.setSelected(Boolean.valueOf(tag.getTag().toString()));
        }

        /**
         * Used by the invert menu item. setSelected changes the button model, which fires
         * checkBoxChangeListener, so the bound TagItem follows the new state.
         */
        public void negateSelection() {
            setSelected(!isSelected());
        }
    }
    /**
     * Number strings in the same order as the constructor's vmData array; this array is the
     * combo's model, so combo index i is vmData[i].
     */
    private String[] extensions = null;
    /**
     * One TagItem per input entry. Its tag holds the Boolean tick state, which is what the Copy
     * handler reads, not the checkboxes themselves.
     */
    private ArrayList<TagItem> numbers;

    //rezultaty
    private String extFrom = null;
    /**
     * Destination numbers; starts empty and gets the ticked numbers appended by the Copy handler.
     */
    private ArrayList<String> extTo = new ArrayList<>();
    /**
     * Property flags, all false until the Copy handler sets each one from its checkbox.
     */
    private VoiceMailCopyProperties vmcp = new VoiceMailCopyProperties();
    /**
     * Shown only by jScrollPane1MousePressed; its three items are added and wired in
     * initPopupMenu.
     */
    private JPopupMenu jpmnSelection = new JPopupMenu();
    /**
     * The Polish texts on these three items are only initial values; updateLocale passes them to
     * I18UIManager and sets whatever it returns.
     */
    private JMenuItem jmniAll = new JMenuItem("Wszyscy");
    private JMenuItem jmniNone = new JMenuItem("Nikt");
    private JMenuItem jmniRevers = new JMenuItem("Odwróć");

    /**
     * Shared by every destination checkbox. The cast holds because the constructor attaches this
     * listener only to TagCheckBox instances; each state change stores the new Boolean into the
     * box's TagItem.
     */
    private final ChangeListener checkBoxChangeListener = new ChangeListener() {

        @Override
        public void stateChanged(ChangeEvent e) {
            TagCheckBox t = (TagCheckBox) e.getSource();
            t.tag.setTag(t.isSelected());
        }
    };
    /**
     * A checkbox with its own mouse listener receives the press, so the scroll pane's listener
     * would not see right-clicks over a checkbox. Right-button presses are forwarded to
     * jScrollPane1, whose handler places the popup from its own mouse position, so the
     * checkbox-relative event coordinates do not matter.
     */
    private final MouseAdapter mouseDispatcher = new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent e) {
            if (e.getButton() == MouseEvent.BUTTON3) {
                jScrollPane1.dispatchEvent(e);
            }
        }
    };

    /**
     * vmData must not be null, since both loops iterate over it. initComponents has to run first,
     * because initPopupMenu and updateLocale use the components it creates. An empty array gives
     * an empty combo with no selection and an empty destination list.
     */
    public VoiceMailCopyContentPanel(VoiceMailIndividualController.VoiceMailData[] vmData) {
        initComponents();
        initPopupMenu();
        updateLocale();

        // Every TagItem starts with Boolean false, so no destination is ticked at first.
        numbers = new ArrayList<>();
        for (VoiceMailIndividualController.VoiceMailData value : vmData) {
            numbers.add(new TagItem(value.getNumber(), Boolean.valueOf(false)));
        }

        // Parallel to vmData; setSelectedExtFrom depends on this order when it selects by index.
        extensions = new String[vmData.length];
        for (int idx = 0; idx < vmData.length; idx++) {
            extensions[idx] = vmData[idx].getNumber();
        }


        this.jcmbFromExt.setModel(
                new DefaultComboBoxModel(extensions));
        // JComboBox.setSelectedIndex(0) throws IllegalArgumentException on an empty model, so the
        // first number is selected only if one exists.
        if (this.jcmbFromExt.getItemCount() > 0) {
            this.jcmbFromExt.setSelectedIndex(0);
        }
        // Decorated after the model is set, so typed text completes against the listed numbers.
        AutoCompleteDecorator.decorate(jcmbFromExt);

        // Drops the placeholder jCheckBox1 that initComponents put in the list.
        jpnlDest.removeAll();
        // Each box shows TagItem.toString, the same string the Copy handler adds to extTo. Both
        // listeners are attached to each box, one to keep the tag in step and one to forward
        // right-clicks.
        for (TagItem po : numbers) {
            TagCheckBox chb = new TagCheckBox(po, po.toString());
            chb.addChangeListener(this.checkBoxChangeListener);
            chb.addMouseListener(mouseDispatcher);
            jpnlDest.add(chb);
        }
    }

    /**
     * Each item walks the current children of jpnlDest and acts only on TagCheckBox instances, so
     * other components are skipped. Every selection change passes through checkBoxChangeListener,
     * so the TagItems in numbers stay in step without touching them directly.
     */
    void initPopupMenu() {
        this.jpmnSelection.add(jmniAll);
        this.jpmnSelection.add(jmniNone);
        this.jpmnSelection.add(jmniRevers);
        jmniAll.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                for (Component c : jpnlDest.getComponents()) {
                    if (c instanceof TagCheckBox) {
                        ((TagCheckBox) c).setSelected(true);
                    }
                }
            }
        });
        jmniNone.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                for (Component c : jpnlDest.getComponents()) {
                    if (c instanceof TagCheckBox) {
                        ((TagCheckBox) c).setSelected(false);
                    }
                }
            }
        });
        jmniRevers.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                for (Component c : jpnlDest.getComponents()) {
                    if (c instanceof TagCheckBox) {
                        ((TagCheckBox) c).negateSelection();
                    }
                }
            }
        });
    }

    /**
     * The index follows vmData order, and -1 clears the selection. Any out-of-range index makes
     * JComboBox throw IllegalArgumentException, which is caught and ignored, so the current
     * selection stays.
     */
    public void setSelectedExtFrom(int index) {
        try {
            this.jcmbFromExt.setSelectedIndex(index);
        } catch (Exception e) {
        }
    }

    /**
     * Null until the Copy handler runs; after Copy it holds the selected combo item's toString.
     */
    public String getExtFrom() {
        return extFrom;
    }

    /**
     * Returns the field itself, so the caller sees and can change the panel's own list.
     */
    public ArrayList<String> getExtTo() {
        return extTo;
    }

    /**
     * Returns the same instance the Copy handler fills; all its flags stay false if Copy was never
     * pressed.
     */
    public VoiceMailCopyProperties getVoiceMailCopyProperties() {
        return vmcp;
    }

    /**
     * Each text is replaced by I18UIManager.getString with a key and the component's current text,
     * which initComponents has just set, so this must run after initComponents. The two border
     * casts rely on initComponents giving both panels a TitledBorder. The invert item uses the key
     * "jmniInvert", not its field name.
     */
    private void updateLocale() {
        jlblFromExt.setText(I18UIManager.getString("jlblFromExt", jlblFromExt.getText()));
        TitledBorder border = (TitledBorder) jpnlPropertiesList.getBorder();
        border.setTitle(I18UIManager.getString("jpnlPropertiesList", border.getTitle()));
        jchbActive.setText(I18UIManager.getString("jchbActive", jchbActive.getText()));
        jchbAfterHangUp.setText(I18UIManager.getString("jchbAfterHangUp", jchbAfterHangUp.getText()));
        jchbAfterTime.setText(I18UIManager.getString("jchbAfterTime", jchbAfterTime.getText()));
        jchbFromHour.setText(I18UIManager.getString("jchbFromHour", jchbFromHour.getText()));
        jchbInformAboutConnect.setText(I18UIManager.getString("jchbInformAboutConnect", jchbInformAboutConnect.getText()));
        jchbNoPassOnLocal.setText(I18UIManager.getString("jchbNoPassOnLocal", jchbNoPassOnLocal.getText()));
        jchbPassword.setText(I18UIManager.getString("jchbPassword", jchbPassword.getText()));
        jchbPeriod.setText(I18UIManager.getString("jchbPeriod", jchbPeriod.getText()));
        jchbProfile.setText(I18UIManager.getString("jchbProfile", jchbProfile.getText()));
        jchbRecord.setText(I18UIManager.getString("jchbRecord", jchbRecord.getText()));
        jchbRegisteringNew.setText(I18UIManager.getString("jchbRegisteringNew", jchbRegisteringNew.getText()));
        jchbToHour.setText(I18UIManager.getString("jchbToHour", jchbToHour.getText()));
        jchbWelcomeMsg.setText(I18UIManager.getString("jchbWelcomeMsg", jchbWelcomeMsg.getText()));
        border = (TitledBorder) jpnlExtensions.getBorder();
        border.setTitle(I18UIManager.getString("jpnlExtensions", border.getTitle()));
        jbtnCopy.setText(I18UIManager.getString("jbtnCopy", jbtnCopy.getText()));
        jbtnCancel.setText(I18UIManager.getString("jbtnCancel", jbtnCancel.getText()));
        jmniAll.setText(I18UIManager.getString("jmniAll", jmniAll.getText()));
        jmniRevers.setText(I18UIManager.getString("jmniInvert", jmniRevers.getText()));
        jmniNone.setText(I18UIManager.getString("jmniNone", jmniNone.getText()));
    }

// <editor-fold defaultstate="collapsed" desc="@@@ Wygenerowany kod edytora form">

    private void initComponents() {

        jpnlLists = new javax.swing.JPanel();
        jlblFromExt = new javax.swing.JLabel();
        jcmbFromExt = new javax.swing.JComboBox<>();
        jpnlButtons = new javax.swing.JPanel();
        jbtnCopy = new javax.swing.JButton();
        jbtnCancel = new javax.swing.JButton();
        jpnlCenter = new javax.swing.JPanel();
        jpnlPropertiesList = new javax.swing.JPanel();
        jchbActive = new javax.swing.JCheckBox();
        jchbProfile = new javax.swing.JCheckBox();
        jchbWelcomeMsg = new javax.swing.JCheckBox();
        jchbRegisteringNew = new javax.swing.JCheckBox();
        jchbRecord = new javax.swing.JCheckBox();
        jchbNoPassOnLocal = new javax.swing.JCheckBox();
        jchbInformAboutConnect = new javax.swing.JCheckBox();
        jchbPassword = new javax.swing.JCheckBox();
        jchbAfterHangUp = new javax.swing.JCheckBox();
        jchbAfterTime = new javax.swing.JCheckBox();
        jchbFromHour = new javax.swing.JCheckBox();
        jchbToHour = new javax.swing.JCheckBox();
        jchbPeriod = new javax.swing.JCheckBox();
        jpnlExtensions = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jpnlDest = new javax.swing.JPanel();
        // Placeholder entry; the constructor removes it before adding the real destination boxes.
        jCheckBox1 = new javax.swing.JCheckBox();

        jpnlLists.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jlblFromExt.setText("Od ab.");
        jpnlLists.add(jlblFromExt);

        // Min, max and preferred sizes are all the same, so the combo stays 170 by 20 in the flow
        // layout.
        jcmbFromExt.setMaximumSize(new java.awt.Dimension(170, 20));
        jcmbFromExt.setMinimumSize(new java.awt.Dimension(170, 20));
        jcmbFromExt.setPreferredSize(new java.awt.Dimension(170, 20));
        jpnlLists.add(jcmbFromExt);

        jbtnCopy.setIcon(new javax.swing.ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/duplicate.png"))); // NOI18N
        jbtnCopy.setText("Kopiuj");
        jbtnCopy.setMaximumSize(new java.awt.Dimension(110, 25));
        jbtnCopy.setMinimumSize(new java.awt.Dimension(110, 25));
        jbtnCopy.setPreferredSize(new java.awt.Dimension(110, 25));
        // Forwards to jbtnCopyActionPerformed, which gathers the results and calls close.
        jbtnCopy.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnCopyActionPerformed(evt);
            }
        });
        jpnlButtons.add(jbtnCopy);

        jbtnCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/icon_small_cancel.png"))); // NOI18N
        jbtnCancel.setText("Anuluj");
        jbtnCancel.setMaximumSize(new java.awt.Dimension(110, 25));
        jbtnCancel.setMinimumSize(new java.awt.Dimension(110, 25));
        jbtnCancel.setPreferredSize(new java.awt.Dimension(110, 25));
        jbtnCancel.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnCancelActionPerformed(evt);
            }
        });
        jpnlButtons.add(jbtnCancel);

        jpnlCenter.setLayout(new java.awt.BorderLayout());

        jpnlPropertiesList.setBorder(javax.swing.BorderFactory.createTitledBorder("Kopiuj właściwości"));
        // Zero rows means any number of rows in two columns; the thirteen property boxes fill
        // seven rows, the last holding only jchbPeriod.
        jpnlPropertiesList.setLayout(new java.awt.GridLayout(0, 2));

        jchbActive.setText("włączona");
        jpnlPropertiesList.add(jchbActive);

        jchbProfile.setText("profil");
        jpnlPropertiesList.add(jchbProfile);

        jchbWelcomeMsg.setText("powitanie");
        jpnlPropertiesList.add(jchbWelcomeMsg);

        jchbRegisteringNew.setText("zgłaszanie poczty głosowej");
        jpnlPropertiesList.add(jchbRegisteringNew);

        jchbRecord.setText("nagrywanie wiadomości");
        jpnlPropertiesList.add(jchbRecord);

        jchbNoPassOnLocal.setText("brak hasła dla dost. lokalnego");
        jpnlPropertiesList.add(jchbNoPassOnLocal);

        jchbInformAboutConnect.setText("powiadomienie o połączeniu");
        jpnlPropertiesList.add(jchbInformAboutConnect);

        jchbPassword.setText("hasło");
        jpnlPropertiesList.add(jchbPassword);

        jchbAfterHangUp.setText("oddzwoń po odł. słuchawki");
        jpnlPropertiesList.add(jchbAfterHangUp);

        jchbAfterTime.setText("w zadanym czasie");
        jpnlPropertiesList.add(jchbAfterTime);

        jchbFromHour.setText("od godziny");
        jpnlPropertiesList.add(jchbFromHour);

        jchbToHour.setText("do godziny");
        jpnlPropertiesList.add(jchbToHour);

        jchbPeriod.setText("okres");
        jpnlPropertiesList.add(jchbPeriod);

        jpnlCenter.add(jpnlPropertiesList, java.awt.BorderLayout.CENTER);

        jpnlExtensions.setBorder(javax.swing.BorderFactory.createTitledBorder("Do ab."));
        // Fixed minimum and preferred sizes keep the destination column narrow in the WEST slot of
        // jpnlCenter.
        jpnlExtensions.setMinimumSize(new java.awt.Dimension(100, 31));
        jpnlExtensions.setPreferredSize(new java.awt.Dimension(200, 49));
        jpnlExtensions.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setBorder(null);
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // Receives presses on the scroll pane itself and the right-clicks that mouseDispatcher
        // forwards from checkboxes.
        jScrollPane1.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mousePressed(java.awt.event.MouseEvent evt) {
                jScrollPane1MousePressed(evt);
            }
        });

        // PAGE_AXIS stacks the destination checkboxes vertically, one per row.
        jpnlDest.setLayout(new javax.swing.BoxLayout(jpnlDest, javax.swing.BoxLayout.PAGE_AXIS));

        jCheckBox1.setText("jCheckBox1");
        jpnlDest.add(jCheckBox1);

        jScrollPane1.setViewportView(jpnlDest);

        jpnlExtensions.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jpnlCenter.add(jpnlExtensions, java.awt.BorderLayout.WEST);

        // The top row is fixed at 475 wide, the centre grows horizontally from 743 but keeps a
        // fixed height of 221, and the button row spans the full width.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jpnlLists, javax.swing.GroupLayout.PREFERRED_SIZE, 475, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jpnlCenter, javax.swing.GroupLayout.DEFAULT_SIZE, 743, Short.MAX_VALUE))
                .addContainerGap())
            .addComponent(jpnlButtons, javax.swing.GroupLayout.DEFAULT_SIZE, 753, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jpnlLists, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jpnlCenter, javax.swing.GroupLayout.PREFERRED_SIZE, 221, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jpnlButtons, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Reads the stored tags rather than the checkboxes; the tick state reaches them through
     * checkBoxChangeListener.
     */
    private void jbtnCopyActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnCopyActionPerformed

        this.extFrom = this.jcmbFromExt.getSelectedItem().toString();

        // Keeps input order. For example, with three numbers where only the second and third are
        // ticked, extTo gets those two strings in that order. Tags are parsed with Boolean.valueOf
        // as in TagCheckBox.
        for (TagItem id : numbers) {
            if (Boolean.valueOf(id.getTag().toString())) {
                // Each chosen destination is also printed to standard output.
                System.out.println(id.toString());
                extTo.add(id.toString());
            }
        }

        // Each flag is copied one to one from the checkbox of the same name.
        this.vmcp.setActive(jchbActive.isSelected());
        this.vmcp.setAfterHangUp(jchbAfterHangUp.isSelected());
        this.vmcp.setAfterTime(jchbAfterTime.isSelected());
        this.vmcp.setFromHour(jchbFromHour.isSelected());
        this.vmcp.setInformAboutConnect(jchbInformAboutConnect.isSelected());
        this.vmcp.setNoPassOnLocal(jchbNoPassOnLocal.isSelected());
        this.vmcp.setPassword(jchbPassword.isSelected());
        this.vmcp.setPeriod(jchbPeriod.isSelected());
        this.vmcp.setProfile(jchbProfile.isSelected());
        this.vmcp.setRecord(jchbRecord.isSelected());
        this.vmcp.setRegisteringNew(jchbRegisteringNew.isSelected());
        this.vmcp.setToHour(jchbToHour.isSelected());
        this.vmcp.setWelcomeMsg(jchbWelcomeMsg.isSelected());
        // The results are already stored above, so a caller that sees OK can read all three
        // getters.
        close(InternalDialog.ModalResult.OK
        );
    }//GEN-LAST:event_jbtnCopyActionPerformed

    private void jbtnCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnCancelActionPerformed

        // No result field is touched, so extFrom stays null, extTo stays empty and all flags stay
        // false.
        close(InternalDialog.ModalResult.CANCEL);
    }//GEN-LAST:event_jbtnCancelActionPerformed

    /**
     * Shows the popup on right-button presses only. The position comes from getMousePosition of
     * the scroll pane, not from the event, so presses forwarded from checkboxes place the popup
     * under the pointer as well.
     */
    private void jScrollPane1MousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jScrollPane1MousePressed

        if (evt.getButton() == MouseEvent.BUTTON3) {
            jpmnSelection.show(jScrollPane1, this.jScrollPane1.getMousePosition().x, this.jScrollPane1.getMousePosition().y);
        }
    }//GEN-LAST:event_jScrollPane1MousePressed

    /**
     * Inner class holding one boolean per property checkbox; new instances have every flag false.
     * Only the Copy handler writes it in this panel, and callers read it through
     * getVoiceMailCopyProperties.
     */
    public class VoiceMailCopyProperties {

        /**
         * Each field mirrors the checkbox with the matching name, such as jchbActive for active
         * and jchbWelcomeMsg for welcomeMsg.
         */
        private boolean active;
        private boolean afterHangUp;
        private boolean afterTime;
        private boolean fromHour;
        private boolean informAboutConnect;
        private boolean noPassOnLocal;
        private boolean password;
        private boolean period;
        private boolean profile;
        private boolean record;
        private boolean registeringNew;
        private boolean toHour;
        private boolean welcomeMsg;

        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        public boolean isAfterHangUp() {
            return afterHangUp;
        }

        public void setAfterHangUp(boolean afterHangUp) {
            this.afterHangUp = afterHangUp;
        }

        public boolean isAfterTime() {
            return afterTime;
        }

        public void setAfterTime(boolean afterTime) {
            this.afterTime = afterTime;
        }

        public boolean isFromHour() {
            return fromHour;
        }

        public void setFromHour(boolean fromHour) {
            this.fromHour = fromHour;
        }

        public boolean isInformAboutConnect() {
            return informAboutConnect;
        }

        public void setInformAboutConnect(boolean informAboutConnect) {
            this.informAboutConnect = informAboutConnect;
        }

        public boolean isNoPassOnLocal() {
            return noPassOnLocal;
        }

        public void setNoPassOnLocal(boolean noPassOnLocal) {
            this.noPassOnLocal = noPassOnLocal;
        }

        public boolean isPassword() {
            return password;
        }

        public void setPassword(boolean password) {
            this.password = password;
        }

        public boolean isPeriod() {
            return period;
        }

        public void setPeriod(boolean period) {
            this.period = period;
        }

        public boolean isProfile() {
            return profile;
        }

        public void setProfile(boolean profile) {
            this.profile = profile;
        }

        public boolean isRecord() {
            return record;
        }

        public void setRecord(boolean record) {
            this.record = record;
        }

        public boolean isRegisteringNew() {
            return registeringNew;
        }

        public void setRegisteringNew(boolean registeringNew) {
            this.registeringNew = registeringNew;
        }

        public boolean isToHour() {
            return toHour;
        }

        public void setToHour(boolean toHour) {
            this.toHour = toHour;
        }

        public boolean isWelcomeMsg() {
            return welcomeMsg;
        }

        public void setWelcomeMsg(boolean welcomeMsg) {
            this.welcomeMsg = welcomeMsg;
        }
    }// Variables declaration - do not modify//GEN-BEGIN:variables
    /**
     * Created and added in initComponents, then removed by the constructor, so it never appears in
     * the finished list.
     */
    private javax.swing.JCheckBox jCheckBox1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton jbtnCancel;
    private javax.swing.JButton jbtnCopy;
    private javax.swing.JCheckBox jchbActive;
    private javax.swing.JCheckBox jchbAfterHangUp;
    private javax.swing.JCheckBox jchbAfterTime;
    private javax.swing.JCheckBox jchbFromHour;
    private javax.swing.JCheckBox jchbInformAboutConnect;
    private javax.swing.JCheckBox jchbNoPassOnLocal;
    private javax.swing.JCheckBox jchbPassword;
    private javax.swing.JCheckBox jchbPeriod;
    private javax.swing.JCheckBox jchbProfile;
    private javax.swing.JCheckBox jchbRecord;
    private javax.swing.JCheckBox jchbRegisteringNew;
    private javax.swing.JCheckBox jchbToHour;
    private javax.swing.JCheckBox jchbWelcomeMsg;
    /**
     * Declared for String items, but the constructor gives it a raw DefaultComboBoxModel built
     * from the extensions array.
     */
    private javax.swing.JComboBox<String> jcmbFromExt;
    private javax.swing.JLabel jlblFromExt;
    private javax.swing.JPanel jpnlButtons;
    private javax.swing.JPanel jpnlCenter;
    /**
     * Holds the destination checkboxes; the popup menu actions and the constructor both work on
     * its children.
     */
    private javax.swing.JPanel jpnlDest;
    private javax.swing.JPanel jpnlExtensions;
    private javax.swing.JPanel jpnlLists;
    private javax.swing.JPanel jpnlPropertiesList;
    // End of variables declaration//GEN-END:variables
}
