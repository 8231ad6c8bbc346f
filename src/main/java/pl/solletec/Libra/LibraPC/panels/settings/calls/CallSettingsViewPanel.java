/*
 * Edits the PBX call settings in four titled sections: transit access, call repetition timings,
 * the messages chosen for five events, and call presentation flags, plus a button that restores
 * defaults. CallSettingsController pushes values in through updateView, and each user edit goes
 * back as a change...Request call from a listener. canSend gates those listeners, so nothing is
 * sent before the controller field is assigned or while updateView fills the controls. A
 * UserLevelController disables every input for level-1 users and for level-2 users who may not
 * edit this panel. layoutForm builds each section as a label column beside a field column, with
 * extra components stacked below.
 */
package pl.solletec.Libra.LibraPC.panels.settings.calls;

import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;

import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.controller.UserLevelController.RestrictedPanel;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.panels.settings.calls.CallSettingsController.AnnouncementData;
import pl.solletec.Libra.LibraPC.panels.settings.calls.CallSettingsController.ConnectionsSettingsData;
import pl.solletec.Libra.LibraPC.swing.InputVerifiers.JSpinnerValidator;
import pl.solletec.Libra.LibraPC.swing.SimpleDocumentAdapter;

/**
 * "Calls" tab: transit access (number, password, group, waiting time), call
 * repetition, messages and call presentation.
 */
public class CallSettingsViewPanel extends JPanel implements IPTab, CallSettingsController.IConnectionsSettingsView {

    private static final long serialVersionUID = 1L;

    /**
     * Assigned last in the constructor; until then it is null, which canSend treats as "do not
     * send".
     */
    private final CallSettingsController controller;
    /**
     * Holds the user-level rules defined in the constructor and applies them when
     * hideLevelImposedComponents is called.
     */
    private final UserLevelController ulc;

    /// Stops changes from reaching the controller while the view is filled with data.
    private boolean updating = false;

    public CallSettingsViewPanel() {
        // initComponents creates every control and lays out the sections, so it must run before
        // anything below touches them.
        initComponents();

        // The pattern admits empty text or up to eight digits. Replacing the document drops any
        // listeners on the old one, which is why initListeners runs after this and attaches to the
        // new document.
        jtxfAccessNumber.setDocument(new PDocument("^[0-9]{0,8}$"));
        jtxfPassword.setDocument(new PDocument("^[0-9]{0,8}$"));
        // Validators go on the five spinners; the model each spinner gets in initComponents
        // already bounds it to 0 through 999.
        JSpinnerValidator.addNumberValidator(jspnConnectingTime, 3);
        JSpinnerValidator.addNumberValidator(jspnRepetitionAmount, 3);
        JSpinnerValidator.addNumberValidator(jspnRepetitionTime, 3);
        JSpinnerValidator.addNumberValidator(jspnWaiting400hz, 3);
        JSpinnerValidator.addNumberValidator(jspnReconnetionTime, 3);

        // Level 1 disables every input control and the defaults button; no code in this class
        // enables them again.
        ulc = new UserLevelController() {
            @Override
            protected void level1_User1() {
                jtxfAccessNumber.setEnabled(false);
                jtxfPassword.setEnabled(false);
                jchbPasswordExtNoCode.setEnabled(false);
                jcmbOutBunch.setEnabled(false);
                jspnConnectingTime.setEnabled(false);
                jspnRepetitionAmount.setEnabled(false);
                jspnRepetitionTime.setEnabled(false);
                jspnWaiting400hz.setEnabled(false);
                jspnReconnetionTime.setEnabled(false);
                jcmbOrderAnnouncement.setEnabled(false);
                jcmbWakeUpAnnouncement.setEnabled(false);
                jcmbForwardAnnouncement.setEnabled(false);
                jcmbForwardCoAnnouncement.setEnabled(false);
                jcmbCostsLimitAnnouncement.setEnabled(false);
                jchbShowNrAndDescr.setEnabled(false);
                jchbForwardByCoClip.setEnabled(false);
                jchbShowLedWhenNoanswered.setEnabled(false);
                jbtnDefault.setEnabled(false);
            }

            @Override
            protected void level2_User2() {
                // Level 2 gets the same lockdown only when the panel rights deny editing
                // RestrictedPanel.CallSettings; otherwise the controls keep their state.
                if (!isPanelEditable(RestrictedPanel.CallSettings))
                    level1_User1();
            }
        };

        // Listeners are attached after the documents are replaced and before the controller
        // exists, so canSend keeps them from sending until then.
        initListeners();
        // Translates labels and titles before the controller first fills the view.
        updateLocale();

        // The controller passes the data to updateView at once, so it is created after the components.
        controller = new CallSettingsController(this);
    }

    /**
     * Wires the two text fields and five spinners; the check boxes and combo boxes get their
     * action listeners in initComponents.
     */
    private void initListeners() {
        jtxfAccessNumber.getDocument().addDocumentListener(new SimpleDocumentAdapter() {
            @Override
            public void executeAction(DocumentEvent e) {
                // Fires on every insert or removal, so each keystroke sends the whole current
                // text. setText in updateView also fires here, and the updating flag holds that
                // back.
                if (canSend())
                    controller.changeAccessNumberRequest(jtxfAccessNumber.getText());
            }
        });
        jtxfPassword.getDocument().addDocumentListener(new SimpleDocumentAdapter() {
            @Override
            public void executeAction(DocumentEvent e) {
                if (canSend())
                    controller.changePasswordRequest(jtxfPassword.getText());
            }
        });
        jspnConnectingTime.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // Each spinner change sends the new value; the cast holds because the
                // SpinnerNumberModel was built from int values.
                if (canSend())
                    controller.changeConnectingTimeRequest((Integer) jspnConnectingTime.getValue());
            }
        });
        jspnRepetitionAmount.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if (canSend())
                    controller.changeRepetitionAmountRequest((Integer) jspnRepetitionAmount.getValue());
            }
        });
        jspnRepetitionTime.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if (canSend())
                    controller.changeRepetitionTimeRequest((Integer) jspnRepetitionTime.getValue());
            }
        });
        jspnWaiting400hz.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if (canSend())
                    controller.changeWaiting400hzRequest((Integer) jspnWaiting400hz.getValue());
            }
        });
        jspnReconnetionTime.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if (canSend())
                    controller.changeReconnetionTimeRequest((Integer) jspnReconnetionTime.getValue());
            }
        });
    }

    /**
     * Both guards are needed. controller is null during construction, and updating is true while
     * updateView sets controls whose listeners would otherwise echo the values back.
     */
    private boolean canSend() {
        return controller != null && !updating;
    }

    /**
     * Id of the message selected in the list; -1 means no message.
     */
    private static int selectedAnnouncementId(JComboBox comboBox) {
        // A null selection, as with an empty model, also gives -1, the same as the "None" entry.
        Object item = comboBox.getSelectedItem();
        return (item instanceof AnnouncementData) ? ((AnnouncementData) item).id : -1;
    }

    /**
     * Fills the message list (first entry "None" with id -1) and selects the message with the given
     * id; an unknown id selects "None".
     */
    private static void fillAnnouncements(JComboBox comboBox, ArrayList<AnnouncementData> announcements, Integer selectedId) {
        // A new model on each call discards the old entries; "None" sits at index 0 and shifts
        // every message one place down.
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        model.addElement(new AnnouncementData(-1, I18UIManager.getString("NONE", "Brak")));
        int selected = 0;
        for (int i = 0; i < announcements.size(); i++) {
            model.addElement(announcements.get(i));
            // Example: with ids 4, 7 and 9 and selectedId 7, the match is at i = 1, so index 2 is
            // selected. With duplicate ids the last match wins, and a null id keeps index 0.
            if (selectedId != null && announcements.get(i).id == selectedId)
                selected = i + 1;
        }
        // setModel and setSelectedIndex notify the combo's action listener; when called from
        // updateView, canSend blocks that echo.
        comboBox.setModel(model);
        comboBox.setSelectedIndex(selected);
    }

    @Override
    public void updateView(ConnectionsSettingsData data, ArrayList<String> bunches, ArrayList<AnnouncementData> announcements) {
        // The finally block resets the flag even if a setter throws; otherwise every later user
        // edit would be dropped.
        updating = true;
        try {
            jtxfAccessNumber.setText(data.accessNumber);
            jtxfPassword.setText(data.password);
            jchbPasswordExtNoCode.setSelected(data.passwordExtNoCode);

            // The bunch list replaces the model. An index outside 0..size-1 is not applied, and
            // the combo keeps the model's default selection, which is the first entry when the
            // list is not empty.
            jcmbOutBunch.setModel(new DefaultComboBoxModel(bunches.toArray()));
            if (data.outBunchIdx >= 0 && data.outBunchIdx < bunches.size())
                jcmbOutBunch.setSelectedIndex(data.outBunchIdx);

            // Spinner values are set as given; their listeners fire but send nothing while
            // updating is true.
            jspnConnectingTime.setValue(data.connectingTime);
            jspnRepetitionAmount.setValue(data.repetitionAmount);
            jspnRepetitionTime.setValue(data.repetitionTime);
            jspnWaiting400hz.setValue(data.waiting400hz);
            jspnReconnetionTime.setValue(data.reconnetionTime);

            // Each combo gets its own model with the same messages; the stored values are matched
            // against message ids, not list positions.
            fillAnnouncements(jcmbOrderAnnouncement, announcements, data.orderAnnouncementIdx);
            fillAnnouncements(jcmbWakeUpAnnouncement, announcements, data.wakeUpAnnouncementIdx);
            fillAnnouncements(jcmbForwardAnnouncement, announcements, data.forwardAnnouncementIdx);
            fillAnnouncements(jcmbForwardCoAnnouncement, announcements, data.forwardCoAnnouncementIdx);
            fillAnnouncements(jcmbCostsLimitAnnouncement, announcements, data.costsLimitAnnouncement_id);

            // setSelected fires no action event on these check boxes, so their handlers are not
            // called here.
            jchbShowNrAndDescr.setSelected(data.showNrAndDescr);
            jchbForwardByCoClip.setSelected(data.forwardByCoClip);
            jchbShowLedWhenNoanswered.setSelected(data.showLedWhenNoanswered);
        } finally {
            updating = false;
        }
    }

    /* ===============================
     *         IPTab
     * ===============================
     */
    @Override
    public void disposeView() {
        // Disposal is handed to the controller.
        controller.disposeViewRequest();
    }

    @Override
    public void updateView() {
        // Unlike updateView(data, bunches, announcements), this IPTab refresh only asks the
        // controller to reload.
        controller.updateViewRequest();
    }

    @Override
    public void localeChanged() {
        updateLocale();
    }

    @Override
    public void hideLevelImposedComponents() {
        // Applies the level rules defined in the constructor.
        ulc.hideLevelImposedComponents();
    }

    /**
     * Each text is looked up by a fixed key with the current text as fallback, so a missing key
     * keeps whatever was shown last, possibly an earlier translation.
     */
    private void updateLocale() {
        TitledBorder border = (TitledBorder) jpnlTransit.getBorder();
        // Section titles live on the TitledBorders set in initComponents, which the casts rely on.
        border.setTitle(I18UIManager.getString("jpnlTransit", border.getTitle()));
        border = (TitledBorder) jpnlRepetition.getBorder();
        border.setTitle(I18UIManager.getString("jpnlRepetition", border.getTitle()));
        border = (TitledBorder) jpnlAnnouncements.getBorder();
        border.setTitle(I18UIManager.getString("jpnlAnnouncements", border.getTitle()));
        border = (TitledBorder) jpnlOther.getBorder();
        border.setTitle(I18UIManager.getString("jpnlOther", border.getTitle()));

        jlblAccessNumber.setText(I18UIManager.getString("jlblAccessNumber", jlblAccessNumber.getText()));
        jlblPassword.setText(I18UIManager.getString("jlblPassword", jlblPassword.getText()));
        jchbPasswordExtNoCode.setText(I18UIManager.getString("jchbPasswordExtNoCode", jchbPasswordExtNoCode.getText()));
        jlblOutBunch.setText(I18UIManager.getString("jlblOutBunch", jlblOutBunch.getText()));
        jlblConnectingTime.setText(I18UIManager.getString("jlblConnectingTime", jlblConnectingTime.getText()));
        jlblRepetitionAmount.setText(I18UIManager.getString("jlblRepetitionAmount", jlblRepetitionAmount.getText()));
        jlblRepetitionTime.setText(I18UIManager.getString("jlblRepetitionTime", jlblRepetitionTime.getText()));
        jlblWaiting400hz.setText(I18UIManager.getString("jlblWaiting400hz", jlblWaiting400hz.getText()));
        jlblReconnetionTime.setText(I18UIManager.getString("jlblReconnetionTime", jlblReconnetionTime.getText()));
        jlblOrderAnnouncement.setText(I18UIManager.getString("jlblOrderAnnouncement", jlblOrderAnnouncement.getText()));
        jlblWakeUpAnnouncement.setText(I18UIManager.getString("jlblWakeUpAnnouncement", jlblWakeUpAnnouncement.getText()));
        jlblForwardAnnouncement.setText(I18UIManager.getString("jlblForwardAnnouncement", jlblForwardAnnouncement.getText()));
        jlblForwardCoAnnouncement.setText(I18UIManager.getString("jlblForwardCoAnnouncement", jlblForwardCoAnnouncement.getText()));
        jlblCostsLimitAnnouncement.setText(I18UIManager.getString("jlblCostsLimitAnnouncement", jlblCostsLimitAnnouncement.getText()));
        jchbShowNrAndDescr.setText(I18UIManager.getString("jchbShowNrAndDescr", jchbShowNrAndDescr.getText()));
        jchbForwardByCoClip.setText(I18UIManager.getString("jchbForwardByCoClip", jchbForwardByCoClip.getText()));
        jchbShowLedWhenNoanswered.setText(I18UIManager.getString("jchbShowLedWhenNoanswered", jchbShowLedWhenNoanswered.getText()));
        // The defaults button falls back to a fixed text rather than its current one.
        jbtnDefault.setText(I18UIManager.getString("jbtnDefault.text", "Domyślne"));
        // Changing a border title does not by itself relayout the panel, so updateUI refreshes it
        // once all texts have changed.
        updateUI();
    }

    private void jchbPasswordExtNoCodeActionPerformed(java.awt.event.ActionEvent evt) {
        // Check box handlers run on user clicks and send the new selected state.
        if (canSend())
            controller.changePasswordExtNoCodeRequest(jchbPasswordExtNoCode.isSelected());
    }

    private void jcmbOutBunchActionPerformed(java.awt.event.ActionEvent evt) {
        // Index -1 means an empty model or no selection, and is not sent.
        if (canSend() && jcmbOutBunch.getSelectedIndex() >= 0)
            controller.changeOutBunchIdxRequest(jcmbOutBunch.getSelectedIndex());
    }

    private void jcmbOrderAnnouncementActionPerformed(java.awt.event.ActionEvent evt) {
        // Sends the chosen message id, or -1 for "None"; the four message handlers below work the
        // same way.
        if (canSend())
            controller.changeOrderAnnouncementIdxRequest(selectedAnnouncementId(jcmbOrderAnnouncement));
    }

    private void jcmbWakeUpAnnouncementActionPerformed(java.awt.event.ActionEvent evt) {
        if (canSend())
            controller.changeWakeUpAnnouncementIdxRequest(selectedAnnouncementId(jcmbWakeUpAnnouncement));
    }

    private void jcmbForwardAnnouncementActionPerformed(java.awt.event.ActionEvent evt) {
        if (canSend())
            controller.changeForwardAnnouncementIdxRequest(selectedAnnouncementId(jcmbForwardAnnouncement));
    }

    private void jcmbForwardCoAnnouncementActionPerformed(java.awt.event.ActionEvent evt) {
        if (canSend())
            controller.changeForwardCoAnnouncementIdxRequest(selectedAnnouncementId(jcmbForwardCoAnnouncement));
    }

    private void jcmbCostsLimitAnnouncementActionPerformed(java.awt.event.ActionEvent evt) {
        if (canSend())
            controller.changeCostsLimitExceededAnnouncementIdxRequest(selectedAnnouncementId(jcmbCostsLimitAnnouncement));
    }

    private void jchbShowNrAndDescrActionPerformed(java.awt.event.ActionEvent evt) {
        if (canSend())
            controller.changeShowNrAndDescrRequest(jchbShowNrAndDescr.isSelected());
    }

    private void jchbForwardByCoClipActionPerformed(java.awt.event.ActionEvent evt) {
        if (canSend())
            controller.changeForwardByCoClipRequest(jchbForwardByCoClip.isSelected());
    }

    private void jchbShowLedWhenNoansweredActionPerformed(java.awt.event.ActionEvent evt) {
        if (canSend())
            controller.changeShowLedWhenNoansweredRequest(jchbShowLedWhenNoanswered.isSelected());
    }

    private void jbtnDefaultActionPerformed(java.awt.event.ActionEvent evt) {
        // Sends no value and, unlike the other handlers, is not gated by canSend.
        controller.setCallSettingsDefaultRequest();
    }

    /**
     * Adds a label and a field in one row of the group (labels in a right-aligned column).
     */
    private static void addRow(GroupLayout layout, GroupLayout.ParallelGroup labels, GroupLayout.ParallelGroup fields,
                               GroupLayout.SequentialGroup rows, JLabel label, java.awt.Component field, int width) {
        // Horizontally, the label joins the right-aligned label column and the field joins the
        // left-aligned field column, fixed at width pixels because its minimum and maximum are its
        // preferred size. Vertically, both share one baseline row appended to rows after a related
        // gap.
        labels.addComponent(label);
        fields.addComponent(field, GroupLayout.PREFERRED_SIZE, width, GroupLayout.PREFERRED_SIZE);
        rows.addPreferredGap(ComponentPlacement.RELATED)
            .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                .addComponent(label)
                .addComponent(field, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
    }

    /**
     * Panel with labels on the left, fields on the right and extra components (check boxes)
     * below.
     */
    private static void layoutForm(JPanel panel, JLabel[] labels, java.awt.Component[] fields, int[] widths, java.awt.Component... extra) {
        // labels, fields and widths are read by the same index up to labels.length, so fields and
        // widths need at least as many entries. Example: jpnlTransit passes four rows plus one
        // check box below, while jpnlOther passes empty arrays and gets only its three check
        // boxes.
        GroupLayout layout = new GroupLayout(panel);
        panel.setLayout(layout);
        GroupLayout.ParallelGroup labelsGroup = layout.createParallelGroup(Alignment.TRAILING);
        GroupLayout.ParallelGroup fieldsGroup = layout.createParallelGroup(Alignment.LEADING);
        GroupLayout.SequentialGroup rows = layout.createSequentialGroup();
        for (int i = 0; i < labels.length; i++)
            addRow(layout, labelsGroup, fieldsGroup, rows, labels[i], fields[i], widths[i]);
        GroupLayout.ParallelGroup extraGroup = layout.createParallelGroup(Alignment.LEADING);
        // Horizontally, extras are left-aligned in their own group; vertically, each is appended
        // as its own row after the label rows.
        for (java.awt.Component c : extra) {
            extraGroup.addComponent(c);
            rows.addPreferredGap(ComponentPlacement.RELATED).addComponent(c);
        }
        // The stretchable closing gap takes any spare height, keeping the rows at the top.
        rows.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
        // The label and field columns sit side by side, and the extras share that space in
        // parallel, so a long check box widens the whole section.
        layout.setHorizontalGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGroup(labelsGroup)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(fieldsGroup))
                .addGroup(extraGroup))
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        layout.setVerticalGroup(rows);
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        // Creates all controls, then configures and lays out each section in turn, then stacks the
        // four sections and the defaults button on the panel.
        jpnlTransit = new JPanel();
        jlblAccessNumber = new JLabel();
        jtxfAccessNumber = new JTextField();
        jlblPassword = new JLabel();
        jtxfPassword = new JTextField();
        jchbPasswordExtNoCode = new JCheckBox();
        jlblOutBunch = new JLabel();
        jcmbOutBunch = new JComboBox();
        jlblConnectingTime = new JLabel();
        jspnConnectingTime = new JSpinner();
        jpnlRepetition = new JPanel();
        jlblRepetitionAmount = new JLabel();
        jspnRepetitionAmount = new JSpinner();
        jlblRepetitionTime = new JLabel();
        jspnRepetitionTime = new JSpinner();
        jlblWaiting400hz = new JLabel();
        jspnWaiting400hz = new JSpinner();
        jlblReconnetionTime = new JLabel();
        jspnReconnetionTime = new JSpinner();
        jpnlAnnouncements = new JPanel();
        jlblOrderAnnouncement = new JLabel();
        jcmbOrderAnnouncement = new JComboBox();
        jlblWakeUpAnnouncement = new JLabel();
        jcmbWakeUpAnnouncement = new JComboBox();
        jlblForwardAnnouncement = new JLabel();
        jcmbForwardAnnouncement = new JComboBox();
        jlblForwardCoAnnouncement = new JLabel();
        jcmbForwardCoAnnouncement = new JComboBox();
        jlblCostsLimitAnnouncement = new JLabel();
        jcmbCostsLimitAnnouncement = new JComboBox();
        jpnlOther = new JPanel();
        jchbShowNrAndDescr = new JCheckBox();
        jchbForwardByCoClip = new JCheckBox();
        jchbShowLedWhenNoanswered = new JCheckBox();
        jbtnDefault = new JButton();

        // Border titles and label texts set here are the fallbacks that updateLocale starts from.
        jpnlTransit.setBorder(BorderFactory.createTitledBorder("Dostęp do miasta (połączenia tranzytowe)"));
        jlblAccessNumber.setText("Numer dostępu:");
        jlblPassword.setText("Hasło:");
        jchbPasswordExtNoCode.setText("Hasło również w połączeniu z numeru wewnętrznego bez kodu");
        jchbPasswordExtNoCode.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jchbPasswordExtNoCodeActionPerformed(evt);
            }
        });
        jlblOutBunch.setText("Zespół linii:");
        jcmbOutBunch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jcmbOutBunchActionPerformed(evt);
            }
        });
        jlblConnectingTime.setText("Czas oczekiwania na połączenie [s]:");
        // The range is 0 to 999 in steps of 1, starting at 0; the int arguments make the values
        // Integer, which the listener casts rely on.
        jspnConnectingTime.setModel(new SpinnerNumberModel(0, 0, 999, 1));
        // Field widths in pixels: 100 for each of the two number fields, 200 for the bunch combo
        // and 60 for the spinner; the password check box goes below the rows.
        layoutForm(jpnlTransit,
                new JLabel[] {jlblAccessNumber, jlblPassword, jlblOutBunch, jlblConnectingTime},
                new java.awt.Component[] {jtxfAccessNumber, jtxfPassword, jcmbOutBunch, jspnConnectingTime},
                new int[] {100, 100, 200, 60},
                jchbPasswordExtNoCode);

        jpnlRepetition.setBorder(BorderFactory.createTitledBorder("Powtarzanie połączeń"));
        jlblRepetitionAmount.setText("Liczba powtórzeń:");
        jspnRepetitionAmount.setModel(new SpinnerNumberModel(0, 0, 999, 1));
        jlblRepetitionTime.setText("Czas między powtórzeniami [s]:");
        jspnRepetitionTime.setModel(new SpinnerNumberModel(0, 0, 999, 1));
        jlblWaiting400hz.setText("Czas oczekiwania na sygnał 425 Hz [s]:");
        jspnWaiting400hz.setModel(new SpinnerNumberModel(0, 0, 999, 1));
        jlblReconnetionTime.setText("Czas ponownego połączenia z abonentem [s]:");
        jspnReconnetionTime.setModel(new SpinnerNumberModel(0, 0, 999, 1));
        // Four spinner rows, each 60 pixels wide, with no extras.
        layoutForm(jpnlRepetition,
                new JLabel[] {jlblRepetitionAmount, jlblRepetitionTime, jlblWaiting400hz, jlblReconnetionTime},
                new java.awt.Component[] {jspnRepetitionAmount, jspnRepetitionTime, jspnWaiting400hz, jspnReconnetionTime},
                new int[] {60, 60, 60, 60});

        jpnlAnnouncements.setBorder(BorderFactory.createTitledBorder("Komunikaty"));
        jlblOrderAnnouncement.setText("Komunikat usługi MIS:");
        jcmbOrderAnnouncement.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jcmbOrderAnnouncementActionPerformed(evt);
            }
        });
        jlblWakeUpAnnouncement.setText("Komunikat sygnału pobudki:");
        jcmbWakeUpAnnouncement.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jcmbWakeUpAnnouncementActionPerformed(evt);
            }
        });
        jlblForwardAnnouncement.setText("Komunikat blokady przekierowania:");
        jcmbForwardAnnouncement.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jcmbForwardAnnouncementActionPerformed(evt);
            }
        });
        jlblForwardCoAnnouncement.setText("Komunikat przekierowania na zewnątrz:");
        jcmbForwardCoAnnouncement.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jcmbForwardCoAnnouncementActionPerformed(evt);
            }
        });
        jlblCostsLimitAnnouncement.setText("Komunikat przekroczenia limitu kosztów:");
        jcmbCostsLimitAnnouncement.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jcmbCostsLimitAnnouncementActionPerformed(evt);
            }
        });
        // Five message combos, each 250 pixels wide, with no extras.
        layoutForm(jpnlAnnouncements,
                new JLabel[] {jlblOrderAnnouncement, jlblWakeUpAnnouncement, jlblForwardAnnouncement, jlblForwardCoAnnouncement, jlblCostsLimitAnnouncement},
                new java.awt.Component[] {jcmbOrderAnnouncement, jcmbWakeUpAnnouncement, jcmbForwardAnnouncement, jcmbForwardCoAnnouncement, jcmbCostsLimitAnnouncement},
                new int[] {250, 250, 250, 250, 250});

        jpnlOther.setBorder(BorderFactory.createTitledBorder("Prezentacja połączeń"));
        jchbShowNrAndDescr.setText("Wyświetlanie numeru i opisu");
        jchbShowNrAndDescr.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jchbShowNrAndDescrActionPerformed(evt);
            }
        });
        jchbForwardByCoClip.setText("Przekierowanie z prezentacją numeru CLIP linii miejskiej");
        jchbForwardByCoClip.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jchbForwardByCoClipActionPerformed(evt);
            }
        });
        jchbShowLedWhenNoanswered.setText("Sygnalizacja diodą LED nieodebranych połączeń");
        jchbShowLedWhenNoanswered.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jchbShowLedWhenNoansweredActionPerformed(evt);
            }
        });
        // No label rows: the section holds only the three check boxes, stacked.
        layoutForm(jpnlOther, new JLabel[0], new java.awt.Component[0], new int[0],
                jchbShowNrAndDescr, jchbForwardByCoClip, jchbShowLedWhenNoanswered);

        jbtnDefault.setText("Domyślne");
        jbtnDefault.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnDefaultActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The non-resizable parallel group takes the width of the widest section, and the sections
        // stretch to it; the defaults button aligns to the right edge.
        layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING, false)
                    .addComponent(jpnlTransit, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jpnlRepetition, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jpnlAnnouncements, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jpnlOther, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jbtnDefault, Alignment.TRAILING))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Sections stack top-down at their preferred height with related gaps between them; the
        // closing gap takes any extra height.
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jpnlTransit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jpnlRepetition, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jpnlAnnouncements, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jpnlOther, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jbtnDefault)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>

    // Variables declaration - do not modify
    private JButton jbtnDefault;
    private JCheckBox jchbForwardByCoClip;
    private JCheckBox jchbPasswordExtNoCode;
    private JCheckBox jchbShowLedWhenNoanswered;
    private JCheckBox jchbShowNrAndDescr;
    private JComboBox jcmbCostsLimitAnnouncement;
    private JComboBox jcmbForwardAnnouncement;
    private JComboBox jcmbForwardCoAnnouncement;
    private JComboBox jcmbOrderAnnouncement;
    private JComboBox jcmbOutBunch;
    private JComboBox jcmbWakeUpAnnouncement;
    private JLabel jlblAccessNumber;
    private JLabel jlblConnectingTime;
    private JLabel jlblCostsLimitAnnouncement;
    private JLabel jlblForwardAnnouncement;
    private JLabel jlblForwardCoAnnouncement;
    private JLabel jlblOrderAnnouncement;
    private JLabel jlblOutBunch;
    private JLabel jlblPassword;
    private JLabel jlblReconnetionTime;
    private JLabel jlblRepetitionAmount;
    private JLabel jlblRepetitionTime;
    private JLabel jlblWaiting400hz;
    private JLabel jlblWakeUpAnnouncement;
    private JPanel jpnlAnnouncements;
    private JPanel jpnlOther;
    private JPanel jpnlRepetition;
    private JPanel jpnlTransit;
    private JSpinner jspnConnectingTime;
    private JSpinner jspnReconnetionTime;
    private JSpinner jspnRepetitionAmount;
    private JSpinner jspnRepetitionTime;
    private JSpinner jspnWaiting400hz;
    /**
     * The constructor replaces its document with the eight-digit PDocument, and only then is the
     * listener added.
     */
    private JTextField jtxfAccessNumber;
    private JTextField jtxfPassword;
    // End of variables declaration
}
