/*
 * Edits GSM SMS settings in a Swing form: the language of the message templates, the GSM lines
 * used to send and receive, four recipient numbers, on/off switches for each notification and call
 * type with their template texts, and an access number. A GsmSettingsController, created near the
 * end of the constructor, pushes state in through updateGsmLines and updateData. User edits go
 * back out as change requests, and most are also written into the shared GsmSettingsData kept in
 * the data field. Templates hold one text per language, and the radio buttons choose which slot is
 * shown and edited. A UserLevelController disables editing for restricted users, and updateLocale
 * relabels every control through I18UIManager.
 */
package pl.solletec.Libra.LibraPC.panels.gsm.settings;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.panels.gsm.settings.GsmSettingsController.CoLine;
import pl.solletec.Libra.LibraPC.swing.InputVerifiers.GsmNumberValidator;
import pl.solletec.Libra.LibraPC.swing.SimpleDocumentAdapter;
import pl.solletec.Libra.LibraPC.swing.border.ComponentTitledBorder;

/**
 * Acts as the view for GsmSettingsController and as a tab page. The controller calls
 * updateGsmLines and updateData. The tab methods updateView, localeChanged, stopTableEditing and
 * hideLevelImposedComponents pass their work on to the controller, to updateLocale or to the level
 * controller.
 */
public class GsmSettingsViewPanel extends JPanel
        implements GsmSettingsController.IGsmSettingsView, IPTab {

    private static final long serialVersionUID = 1L;

    /**
     * Stays null while initComponents runs and the listeners are wired, and is assigned near the
     * end of the constructor. Every handler tests it, so events fired while the form is being
     * built send no requests and do not touch data.
     */
    private GsmSettingsController controller = null;

    /**
     * Final, so it is built once in the constructor. Its overrides decide which controls a lower
     * user level may still edit.
     */
    private final UserLevelController ulc;

    /**
     * Shared settings snapshot, replaced by updateData. Handlers write user edits into it without
     * a null check, so it must be set before the first event that arrives while the controller is
     * present.
     */
    private GsmSettingsController.GsmSettingsData data = null;

    /**
     * Length limit passed to the PDocument of all seven template text areas, so every template
     * shares one cap.
     */
    private final static int SMS_TEMPLATE_MAXLEN = 229;

    /**
     * Hook that runs after the restart notification checkbox changes, both from updateData and
     * from the click handler. Anything that depends on the checkbox state can go here so both
     * paths stay in step.
     */
    private void onUpdateEnabledNotificationRestartPbx() {
        if (jchbNotificationRestartPbx.isSelected()) {
        }
    }

    /**
     * Same hook for the alarm input checkbox, called from updateData and from its click handler.
     */
    private void onUpdateEnabledNotificationAlarmIO() {
        if (jchbNotificationAlarmIO.isSelected()) {
        }
    }

    /**
     * Same hook for the free minutes checkbox.
     */
    private void onUpdateEnabledNotificationEndFreeMinutes() {
        if (jchbNotificationEndFreeMinutes.isSelected()) {
        }
    }

    /**
     * Same hook for the flash SMS checkbox.
     */
    private void onUpdateEnabledFlashSms() {
        if (jchbFlashSms.isSelected()) {
        }
    }

    /**
     * Same hook for the outgoing call with DDI checkbox.
     */
    private void onUpdateEnabledCallOutgoingNoRespondWithDdi() {
        if (jchbCallOutgoingNoRespondWithDdi.isSelected()) {
        }
    }

    /**
     * Same hook for the outgoing call without DDI checkbox.
     */
    private void onUpdateEnabledCallOutgoingNoRespondWithoutDdi() {
        if (jchbCallOutgoingNoRespondWithoutDdi.isSelected()) {
        }
    }

    /**
     * Same hook for the incoming call checkbox, which sits in a panel border instead of a tab.
     */
    private void onUpdateEnabledCallIncomingNoRespond() {
        if (jchbCallIncomingNoRespond.isSelected()) {
        }
    }

    /**
     * Builds the widgets, wires the listeners, sets up the level controller and the number fields,
     * and only then creates the controller and localizes. The order matters: listeners ignore
     * events until the controller is set, and updateLocale needs both the controller and the
     * ComponentTitledBorder installed below.
     */
    public GsmSettingsViewPanel() {
        // Must come first, because every widget field except jchbCallIncomingNoRespond is null
        // until this runs.
        initComponents();

        // The access number field and each template area get a listener that reads the field's
        // whole current text, not just the change, and sends it to the controller.
        jtxfAccessNumber.getDocument().addDocumentListener(new SimpleDocumentAdapter() {

            @Override
            public void executeAction(DocumentEvent e) {
                // Skipped during construction, while the controller is still null.
                if (controller != null) {
                    String accessNumber = jtxfAccessNumber.getText();
                    controller.accessNumberChangeRequest(accessNumber);
                    // The value is stored in data as well as sent, so data matches the field
                    // without waiting for the controller to push a new snapshot.
                    data.accessNumber = accessNumber;
                }
            }
        });

        // Template listeners use data.language for both the controller call and the array slot.
        jtxaNotificationRestartPbxMsg.getDocument().addDocumentListener(new SimpleDocumentAdapter() {

            @Override
            public void executeAction(DocumentEvent e) {
                if (controller != null) {
                    String msg = jtxaNotificationRestartPbxMsg.getText();
                    // For example, with data.language 2 the text goes to slot 2 of the controller
                    // and to notificationRestartPbxMessage[2], and the other languages' texts stay
                    // as they were.
                    controller.notificationRestartPbxMsgChangeRequest(data.language, msg);
                    data.notificationRestartPbxMessage[data.language] = msg;
                }
            }
        });

        // Same per-language pattern for the alarm input template.
        jtxaNotificationAlarmIOMsg.getDocument().addDocumentListener(new SimpleDocumentAdapter() {

            @Override
            public void executeAction(DocumentEvent e) {
                if (controller != null) {
                    String msg = jtxaNotificationAlarmIOMsg.getText();
                    controller.notificationAlarmIOMsgChangeRequest(data.language, msg);
                    data.notificationAlarmIOMessage[data.language] = msg;
                }
            }
        });

        // Same per-language pattern for the free minutes template.
        jtxaNotificationEndFreeMinutesMsg.getDocument().addDocumentListener(new SimpleDocumentAdapter() {

            @Override
            public void executeAction(DocumentEvent e) {
                if (controller != null) {
                    String msg = jtxaNotificationEndFreeMinutesMsg.getText();
                    controller.notificationEndFreeMinutesMsgChangeRequest(data.language, msg);
                    data.notificationEndFreeMinutesMessage[data.language] = msg;
                }
            }
        });

        // Same per-language pattern for the flash SMS template.
        jtxaFlashSmsMsg.getDocument().addDocumentListener(new SimpleDocumentAdapter() {

            @Override
            public void executeAction(DocumentEvent e) {
                if (controller != null) {
                    String msg = jtxaFlashSmsMsg.getText();
                    controller.flashSmsMsgChangeRequest(data.language, msg);
                    data.flashSmsMessage[data.language] = msg;
                }
            }
        });

        // Same per-language pattern for the template used for outgoing calls with DDI.
        jtxaCallOutgoingNoRespondWithDdiMsg.getDocument().addDocumentListener(new SimpleDocumentAdapter() {

            @Override
            public void executeAction(DocumentEvent e) {
                if (controller != null) {
                    String msg = jtxaCallOutgoingNoRespondWithDdiMsg.getText();
                    controller.callOutgoingNoRespondWithDdiMsgChangeRequest(data.language, msg);
                    data.callOutgoingNoRespondWithDdiMessage[data.language] = msg;
                }
            }
        });

        // Same per-language pattern for the template used for outgoing calls without DDI.
        jtxaCallOutgoingNoRespondWithoutDdiMsg.getDocument().addDocumentListener(new SimpleDocumentAdapter() {

            @Override
            public void executeAction(DocumentEvent e) {
                if (controller != null) {
                    String msg = jtxaCallOutgoingNoRespondWithoutDdiMsg.getText();
                    controller.callOutgoingNoRespondWithoutDdiMsgChangeRequest(data.language, msg);
                    data.callOutgoingNoRespondWithoutDdiMessage[data.language] = msg;
                }
            }
        });

        // Same per-language pattern for the incoming call template.
        jtxaCallIncomingNoRespondMsg.getDocument().addDocumentListener(new SimpleDocumentAdapter() {

            @Override
            public void executeAction(DocumentEvent e) {
                if (controller != null) {
                    String msg = jtxaCallIncomingNoRespondMsg.getText();
                    controller.callIncomingNoRespondMsgChangeRequest(data.language, msg);
                    data.callIncomingNoRespondMessage[data.language] = msg;
                }
            }
        });


        // The layout does not place this checkbox; it becomes the title of the panel's border
        // below, and focus painting is turned off for it.
        jchbCallIncomingNoRespond.setFocusPainted(false);
        // Wraps the panel's current border, which is the empty titled border set in
        // initComponents, and uses the checkbox as its title. It therefore depends on
        // initComponents having run.
        ComponentTitledBorder jbrdCallIncomingNoRespond = new ComponentTitledBorder(jchbCallIncomingNoRespond,
                jpnlCallIncomingNoRespond, jpnlCallIncomingNoRespond.getBorder());
        // Follows the same steps as the other notification checkboxes: send the request, store the
        // state in data, run the hook. It is wired here because this checkbox is not set up in
        // initComponents.
        jchbCallIncomingNoRespond.addActionListener((ActionEvent e) -> {
            if (controller != null) {
                controller.updateCallIncomingNoRespondRequest(jchbCallIncomingNoRespond.isSelected());
                data.isCallIncomingNoRespond = jchbCallIncomingNoRespond.isSelected();
                onUpdateEnabledCallIncomingNoRespond();
            }
        });
        // Installing the wrapper replaces the plain titled border. updateLocale and level1_User1
        // later cast this border to ComponentTitledBorder, so it must be in place before either of
        // them runs.
        jpnlCallIncomingNoRespond.setBorder(jbrdCallIncomingNoRespond);
        
        // Lowest-level override: it turns off every editing control on the form, so the user can
        // view the settings but cannot change or reset them.
        ulc = new UserLevelController() {
            @Override
            protected void level1_User1() {
                // Disabling the language buttons stops this user from switching which template
                // language is shown.
                jrbnLangPL.setEnabled(false);
                jrbnLangEN.setEnabled(false);
                jrbnLangRU.setEnabled(false);

                // Both line choosers are disabled; updateGsmLines and updateData can still refill
                // them and set their selection.
                jcmbCoLineGsm.setEnabled(false);
                jcmbCoLineGsmIO.setEnabled(false);

                // The recipient fields, template areas and access number field are disabled, so
                // they take no typing and fire no edits from this user.
                jtxfMsgRecipient1.setEnabled(false);
                jtxfMsgRecipient2.setEnabled(false);
                jtxfMsgRecipient3.setEnabled(false);
                jtxfMsgRecipient4.setEnabled(false);

                jtxaNotificationRestartPbxMsg.setEnabled(false);
                jtxaNotificationAlarmIOMsg.setEnabled(false);
                jtxaNotificationEndFreeMinutesMsg.setEnabled(false);
                jtxaFlashSmsMsg.setEnabled(false);
                jtxaCallOutgoingNoRespondWithDdiMsg.setEnabled(false);
                jtxaCallOutgoingNoRespondWithoutDdiMsg.setEnabled(false);
                jtxfAccessNumber.setEnabled(false);
                jtxaCallIncomingNoRespondMsg.setEnabled(false);
                
                // Disabling this button also blocks resetToDefaults for this level.
                jbtnDefault.setEnabled(false);

                // The six checkboxes created in initComponents are disabled directly.
                jchbNotificationRestartPbx.setEnabled(false);
                jchbNotificationAlarmIO.setEnabled(false);
                jchbNotificationEndFreeMinutes.setEnabled(false);
                jchbFlashSms.setEnabled(false);
                jchbCallOutgoingNoRespondWithDdi.setEnabled(false);
                jchbCallOutgoingNoRespondWithoutDdi.setEnabled(false);
                
                // The incoming call checkbox is disabled through its border wrapper; the cast
                // relies on the constructor having installed that border earlier.
                ComponentTitledBorder componentBorder = (ComponentTitledBorder) jpnlCallIncomingNoRespond.getBorder();
                componentBorder.setEnabled(false);                
            }

            @Override
            protected void level2_User2() {
                // The second level gets the same restrictions only when the GsmSettings panel is
                // not editable for it; otherwise every control stays enabled.
                if(!isPanelEditable(RestrictedPanel.GsmSettings))
                    level1_User1();
            }
        };
        // Indices 0 to 3 are the recipient slots passed to numberChangeRequest; stopTableEditing
        // uses the same indices.
        initNumberTextField(jtxfMsgRecipient1, 0);
        initNumberTextField(jtxfMsgRecipient2, 1);
        initNumberTextField(jtxfMsgRecipient3, 2);
        initNumberTextField(jtxfMsgRecipient4, 3);
        
        // One localized hint is shared by all four recipient fields, with a Polish fallback text.
        String correctNumberHint = I18UIManager.getString("NUMBER_HINT","Numer musi być poprzedzony kodem kierunkowym kraju, np. +48");
        jtxfMsgRecipient1.setToolTipText(correctNumberHint);
        jtxfMsgRecipient2.setToolTipText(correctNumberHint);
        jtxfMsgRecipient3.setToolTipText(correctNumberHint);
        jtxfMsgRecipient4.setToolTipText(correctNumberHint);

        // Created after every listener is in place. The controller receives this view, and from
        // this point on events produce change requests.
        controller = new GsmSettingsController(this);
        
        // Runs last because it calls controller.updateViewRequest and casts the incoming call
        // border, and both need the earlier steps.
        updateLocale();        
    }

    /**
     * Turns a recipient field into a checked phone field: it swaps in a restricted document,
     * colors the background by validity and sends each edit to the controller under the given slot
     * index. Both listeners are attached to the new document, so they must be added after
     * setDocument; listeners left on the old document would no longer fire.
     */
    private void initNumberTextField(JTextField jtxfTextField, final int textFieldIdx) {
        // Captured before any change, so a valid or empty text can get back the field's original
        // background.
        Color stdBgColor = jtxfTextField.getBackground();
        // The pattern matches 1 to 15 characters, each a digit or a plus sign. For example,
        // +48123456789 is 12 characters and matches.
        jtxfTextField.setDocument(new PDocument("^([0-9]|\\+){1,15}$"));
        
        // Validator subclass that colors the field red when checkString rejects a non-empty text,
        // and restores the saved color otherwise. An empty field therefore never shows as an
        // error.
        GsmNumberValidator gsmNumberValidator = new GsmNumberValidator(true) {
            @Override
            public void checkDocument(DocumentEvent e) {
                try {
                    // Reads the whole document, from offset 0 to its length, not only the part the
                    // event changed.
                    String text = e.getDocument().getText(0, e.getDocument().getLength());
                    boolean isValid = checkString(text);
                    if(!isValid && !"".equals(text))
                        jtxfTextField.setBackground(Color.red);
                    else
                        jtxfTextField.setBackground(stdBgColor);
                } catch(BadLocationException ex) {}
            }
        };
        // Listeners are called in no guaranteed order, so the color check and the controller
        // update are independent of each other.
        jtxfTextField.getDocument().addDocumentListener(gsmNumberValidator);
        
        // Sends the trimmed text on every insert, remove or attribute change. Typing "+" and then
        // "4" sends "+" and then "+4"; surrounding spaces are never sent.
        jtxfTextField.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void insertUpdate(DocumentEvent e) {
                changeNumber(textFieldIdx, jtxfTextField.getText().trim());
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                changeNumber(textFieldIdx, jtxfTextField.getText().trim());
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                changeNumber(textFieldIdx, jtxfTextField.getText().trim());
            }
        });
    }

    /**
     * Sends one recipient number for slot 0 to 3. Unlike the template handlers, it does not write
     * into data.
     */
    private void changeNumber(int numberIdx, String number) {
        // Ignored until the constructor has created the controller, so the document swaps done
        // earlier send nothing.
        if (controller != null) {
            controller.numberChangeRequest(numberIdx, number);
        }
    }

    /**
     * Fills both line combos from the same list. Adding the first item to an empty combo makes
     * that item selected; updateData later moves the selection to the stored line.
     */
    @Override
    public void updateGsmLines(ArrayList<CoLine> data) {
        // listeners are detached while refilling so no change requests are sent
        ActionListener[] als = this.jcmbCoLineGsm.getActionListeners();
        // The listeners are saved first and added back afterwards in the same order, so handler
        // order is kept.
        for (ActionListener al : als) {
            this.jcmbCoLineGsm.removeActionListener(al);
        }
        // Clearing also changes the selection, so it happens while the listeners are detached as
        // well.
        this.jcmbCoLineGsm.removeAllItems();
        // Both combos receive the same CoLine objects from the list passed in, which shadows the
        // data field inside this method.
        data.forEach(line -> jcmbCoLineGsm.addItem(line));
        for (ActionListener al : als) {
            this.jcmbCoLineGsm.addActionListener(al);
        }

        // Same detach, refill and reattach for the receive line combo, reusing the als variable.
        als = this.jcmbCoLineGsmIO.getActionListeners();
        for (ActionListener al : als) {
            this.jcmbCoLineGsmIO.removeActionListener(al);
        }
        this.jcmbCoLineGsmIO.removeAllItems();
        data.forEach(line -> jcmbCoLineGsmIO.addItem(line));
        for (ActionListener al : als) {
            this.jcmbCoLineGsmIO.addActionListener(al);
        }
    }

    /**
     * Takes a new snapshot and pushes it into every control. The field is replaced first because
     * onUpdateLanguage reads it and the text listeners fired by the setText calls below write into
     * it. Those setText calls also send each value back to the controller, since it is already
     * set. setSelected on checkboxes and radio buttons fires no action event, so their click
     * handlers do not run.
     */
    @Override
    public void updateData(GsmSettingsController.GsmSettingsData data) {
        this.data = data;
        // Index 0 selects Polish, 2 selects Russian, and any other value, 1 included, selects
        // English. The arrays are still indexed with data.language itself, so it must be a valid
        // index into every message array.
        switch (data.language) {
            case 0:
                jrbnLangPL.setSelected(true);
                break;
            case 2:
                jrbnLangRU.setSelected(true);
                break;
            default:
                jrbnLangEN.setSelected(true);
                break;
        }
        // Loads the template areas for the stored language. No radio handler runs, so no
        // languageChangeRequest is sent.
        onUpdateLanguage();

        // setSelectedItem fires an action event, so the listeners are removed first; otherwise the
        // line would be sent back as a change request.
        ActionListener[] als = this.jcmbCoLineGsm.getActionListeners();
        for (ActionListener al : als) {
            this.jcmbCoLineGsm.removeActionListener(al);
        }
        // Compares each item's idx with coLineGsm_id. There is no break, so the last match wins,
        // and if nothing matches the previous selection stays. With items of idx 1, 2 and 3 and
        // coLineGsm_id 2, the item with idx 2 is selected.
        for (int i = 0; i < jcmbCoLineGsm.getItemCount(); i++) {
            CoLine item = jcmbCoLineGsm.getItemAt(i);
            if (item.idx == data.coLineGsm_id) {
                jcmbCoLineGsm.setSelectedItem(item);
            }
        }
        for (ActionListener al : als) {
            this.jcmbCoLineGsm.addActionListener(al);
        }

        // Same guarded search for the receive line, matched on coLineGsmIO_id.
        als = this.jcmbCoLineGsmIO.getActionListeners();
        for (ActionListener al : als) {
            this.jcmbCoLineGsmIO.removeActionListener(al);
        }
        for (int i = 0; i < jcmbCoLineGsmIO.getItemCount(); i++) {
            CoLine item = jcmbCoLineGsmIO.getItemAt(i);
            if (item.idx == data.coLineGsmIO_id) {
                jcmbCoLineGsmIO.setSelectedItem(item);
            }
        }
        for (ActionListener al : als) {
            this.jcmbCoLineGsmIO.addActionListener(al);
        }

        // Each checkbox is set from data and then its hook runs, as the click handlers do.
        jchbNotificationRestartPbx.setSelected(data.isNotificationRestartPbx);
        onUpdateEnabledNotificationRestartPbx();
        jchbNotificationAlarmIO.setSelected(data.isNotificationAlarmIO);
        onUpdateEnabledNotificationAlarmIO();
        jchbNotificationEndFreeMinutes.setSelected(data.isNotificationEndFreeMinutes);
        onUpdateEnabledNotificationEndFreeMinutes();
        jchbFlashSms.setSelected(data.isFlashSms);
        onUpdateEnabledFlashSms();
        jchbCallOutgoingNoRespondWithDdi.setSelected(data.isCallOutgoingNoRespondWithDdi);
        onUpdateEnabledCallOutgoingNoRespondWithDdi();
        jchbCallOutgoingNoRespondWithoutDdi.setSelected(data.isCallOutgoingNoRespondWithoutDdi);
        onUpdateEnabledCallOutgoingNoRespondWithoutDdi();
        // The incoming call checkbox is drawn in the panel border, but setSelected updates it like
        // the others.
        jchbCallIncomingNoRespond.setSelected(data.isCallIncomingNoRespond);
        onUpdateEnabledCallIncomingNoRespond();

        // Setting the text fires the access number listener, which sends the value to the
        // controller and stores it back into data.accessNumber.
        jtxfAccessNumber.setText(data.accessNumber);

        // The recipient texts go into the restricted documents from initNumberTextField and fire
        // the validator and changeNumber listeners, so both the background color and the
        // controller follow the loaded numbers.
        jtxfMsgRecipient1.setText(data.number1);
        jtxfMsgRecipient2.setText(data.number2);
        jtxfMsgRecipient3.setText(data.number3);
        jtxfMsgRecipient4.setText(data.number4);
    }

    /**
     * First asks the controller for a view update, then relabels every tab, checkbox, border
     * title, radio button and description label. Each I18UIManager lookup gets the control's
     * current text as its second argument.
     */
    private void updateLocale() {
        controller.updateViewRequest();
        
        // Tab indices follow the addTab order in initComponents: 0 is restart, 1 is alarm input, 2
        // is free minutes. Reordering the tabs there would mislabel them here.
        jtbpNotifications.setTitleAt(0, I18UIManager.getString("jpnlNotificationRestartPbx.title", jtbpNotifications.getTitleAt(0)));
        jtbpNotifications.setTitleAt(1, I18UIManager.getString("jpnlNotificationAlarmIO.title", jtbpNotifications.getTitleAt(1)));
        jtbpNotifications.setTitleAt(2, I18UIManager.getString("jpnlNotificationEndFreeMinutes.title", jtbpNotifications.getTitleAt(2)));
        // Outgoing tab indices: 0 is flash SMS, 1 is with DDI, 2 is without DDI.
        jtbpOutcoming.setTitleAt(0, I18UIManager.getString("jpnlFlashSms.title", jtbpOutcoming.getTitleAt(0)));
        jtbpOutcoming.setTitleAt(1, I18UIManager.getString("jpnlCallOutgoingNoRespondWithDdi.title", jtbpOutcoming.getTitleAt(1)));
        jtbpOutcoming.setTitleAt(2, I18UIManager.getString("jpnlCallOutgoingNoRespondWithoutDdi.title", jtbpOutcoming.getTitleAt(2)));

        // Checkbox captions are looked up under keys ending in .border.title.
        jchbNotificationRestartPbx.setText(I18UIManager.getString("jpnlNotificationRestartPbx.border.title", jchbNotificationRestartPbx.getText()));
        jchbNotificationAlarmIO.setText(I18UIManager.getString("jpnlNotificationAlarmIO.border.title", jchbNotificationAlarmIO.getText()));
        jchbNotificationEndFreeMinutes.setText(I18UIManager.getString("jpnlNotificationEndFreeMinutes.border.title", jchbNotificationEndFreeMinutes.getText()));
        jchbFlashSms.setText(I18UIManager.getString("jpnlFlashSms.border.title", jchbFlashSms.getText()));
        jchbCallOutgoingNoRespondWithDdi.setText(I18UIManager.getString("jpnlCallOutgoingNoRespondWithDdi.border.title", jchbCallOutgoingNoRespondWithDdi.getText()));
        jchbCallOutgoingNoRespondWithoutDdi.setText(I18UIManager.getString("jpnlCallOutgoingNoRespondWithoutDdi.border.title", jchbCallOutgoingNoRespondWithoutDdi.getText()));
        
        // These casts assume each panel still has the TitledBorder set in initComponents; giving
        // one of them another border type would make the cast throw ClassCastException.
        TitledBorder border;
        border = (TitledBorder) jpnlLang.getBorder();
        border.setTitle(I18UIManager.getString("jpnlLang.border.title", border.getTitle()));
        border = (TitledBorder) jpnlCoLineGsm.getBorder();
        border.setTitle(I18UIManager.getString("jpnlCoLineGsm.border.title", border.getTitle()));
        border = (TitledBorder) jpnlCoLineGsmIO.getBorder();
        border.setTitle(I18UIManager.getString("jpnlCoLineGsmIO.border.title", border.getTitle()));
        border = (TitledBorder) jpnlNotifications.getBorder();
        border.setTitle(I18UIManager.getString("jpnlNotifications.border.title", border.getTitle()));
        border = (TitledBorder) jpnlMsgRecipients.getBorder();
        border.setTitle(I18UIManager.getString("jpnlMsgRecipients.border.title", border.getTitle()));
        border = (TitledBorder) jpnlNotificationTypes.getBorder();
        border.setTitle(I18UIManager.getString("jpnlNotificationTypes.border.title", border.getTitle()));
        border = (TitledBorder) jpnlOutcoming.getBorder();
        border.setTitle(I18UIManager.getString("jpnlOutcoming.border.title", border.getTitle()));
        border = (TitledBorder) jpnlIncoming.getBorder();
        border.setTitle(I18UIManager.getString("jpnlIncoming.border.title", border.getTitle()));
        // This panel's border is the ComponentTitledBorder installed in the constructor, so a
        // different cast is used.
        ComponentTitledBorder componentBorder = (ComponentTitledBorder) jpnlCallIncomingNoRespond.getBorder();
        componentBorder.setTitle(I18UIManager.getString("jpnlCallIncomingNoRespond.border.title", componentBorder.getTitle()));
        
        
        // Radio buttons and description labels follow. The "<n> - " placeholder labels are never
        // relabeled, so they look the same in every language.
        jrbnLangPL.setText(I18UIManager.getString("jrbnLangPL.text", jrbnLangPL.getText()));
        jrbnLangEN.setText(I18UIManager.getString("jrbnLangEN.text", jrbnLangEN.getText()));
        jrbnLangRU.setText(I18UIManager.getString("jrbnLangRU.text", jrbnLangRU.getText()));
        jlblNotificationRestartPbxMsgContent.setText(I18UIManager.getString("jlblNotificationRestartPbxMsgContent.text", jlblNotificationRestartPbxMsgContent.getText()));
        jlblNotificationRestartPbxParams.setText(I18UIManager.getString("jlblNotificationRestartPbxParams.text", jlblNotificationRestartPbxParams.getText()));
        jlblNotificationRestartPbxServerType.setText(I18UIManager.getString("jlblNotificationRestartPbxServerType.text", jlblNotificationRestartPbxServerType.getText()));
        jlblNotificationRestartPbxServerSerial.setText(I18UIManager.getString("jlblNotificationRestartPbxServerSerial.text", jlblNotificationRestartPbxServerSerial.getText()));
        jlblNotificationRestartPbxShutdownTime.setText(I18UIManager.getString("jlblNotificationRestartPbxShutdownTime.text", jlblNotificationRestartPbxShutdownTime.getText()));
        jlblNotificationRestartPbxShutdownReason.setText(I18UIManager.getString("jlblNotificationRestartPbxShutdownReason.text", jlblNotificationRestartPbxShutdownReason.getText()));
        jlblNotificationRestartPbxTurnOnTime.setText(I18UIManager.getString("jlblNotificationRestartPbxTurnOnTime.text", jlblNotificationRestartPbxTurnOnTime.getText()));
        jlbllNotificationAlarmIOMsgContent.setText(I18UIManager.getString("jlbllNotificationAlarmIOMsgContent.text", jlbllNotificationAlarmIOMsgContent.getText()));
        jlbllNotificationAlarmIOParams.setText(I18UIManager.getString("jlbllNotificationAlarmIOParams.text", jlbllNotificationAlarmIOParams.getText()));
        jlbllNotificationAlarmIOServerType.setText(I18UIManager.getString("jlbllNotificationAlarmIOServerType.text", jlbllNotificationAlarmIOServerType.getText()));
        jlbllNotificationAlarmIOServerSerial.setText(I18UIManager.getString("jlbllNotificationAlarmIOServerSerial.text", jlbllNotificationAlarmIOServerSerial.getText()));
        jlbllNotificationAlarmIOPinNumber.setText(I18UIManager.getString("jlbllNotificationAlarmIOPinNumber.text", jlbllNotificationAlarmIOPinNumber.getText()));
        jlbllNotificationAlarmIOPinDesc.setText(I18UIManager.getString("jlbllNotificationAlarmIOPinDesc.text", jlbllNotificationAlarmIOPinDesc.getText()));
        jlblNotificationEndFreeMinutesMsgContent.setText(I18UIManager.getString("jlblNotificationEndFreeMinutesMsgContent.text", jlblNotificationEndFreeMinutesMsgContent.getText()));
        jlblNotificationEndFreeMinutesParams.setText(I18UIManager.getString("jlblNotificationEndFreeMinutesParams.text", jlblNotificationEndFreeMinutesParams.getText()));
        jlblNotificationEndFreeMinutesServerType.setText(I18UIManager.getString("jlblNotificationEndFreeMinutesServerType.text", jlblNotificationEndFreeMinutesServerType.getText()));
        jlblNotificationEndFreeMinutesServerSerial.setText(I18UIManager.getString("jlblNotificationEndFreeMinutesServerSerial.text", jlblNotificationEndFreeMinutesServerSerial.getText()));
        jlblNotificationEndFreeMinutesColineLoc.setText(I18UIManager.getString("jlblNotificationEndFreeMinutesColineLoc.text", jlblNotificationEndFreeMinutesColineLoc.getText()));
        jlblFlashSmsMsgContent.setText(I18UIManager.getString("jlblFlashSmsMsgContent.text", jlblFlashSmsMsgContent.getText()));
        jlblFlashSmsParams.setText(I18UIManager.getString("jlblFlashSmsParams.text", jlblFlashSmsParams.getText()));
        jlblFlashSmsNumberPart1.setText(I18UIManager.getString("jlblFlashSmsNumberPart1.text", jlblFlashSmsNumberPart1.getText()));
        jlblFlashSmsNumberPart2.setText(I18UIManager.getString("jlblFlashSmsNumberPart2.text", jlblFlashSmsNumberPart2.getText()));
        jlblCallOutgoingNoRespondWithDdiMsgContent.setText(I18UIManager.getString("jlblCallOutgoingNoRespondWithDdiMsgContent.text", jlblCallOutgoingNoRespondWithDdiMsgContent.getText()));
        jlblCallOutgoingNoRespondWithDdiParams.setText(I18UIManager.getString("jlblCallOutgoingNoRespondWithDdiParams.text", jlblCallOutgoingNoRespondWithDdiParams.getText()));
        jlblCallOutgoingNoRespondWithDdiNumber.setText(I18UIManager.getString("jlblCallOutgoingNoRespondWithDdiNumber.text", jlblCallOutgoingNoRespondWithDdiNumber.getText()));
        jlblCallOutgoingNoRespondWithDdiTime.setText(I18UIManager.getString("jlblCallOutgoingNoRespondWithDdiTime.text", jlblCallOutgoingNoRespondWithDdiTime.getText()));
        jlblCallOutgoingNoRespondWithDdiExtDdi.setText(I18UIManager.getString("jlblCallOutgoingNoRespondWithDdiExtDdi.text", jlblCallOutgoingNoRespondWithDdiExtDdi.getText()));
        jlblCallOutgoingNoRespondWithoutDdiMsgContent.setText(I18UIManager.getString("jlblCallOutgoingNoRespondWithoutDdiMsgContent.text", jlblCallOutgoingNoRespondWithoutDdiMsgContent.getText()));
        jlblCallOutgoingNoRespondWithoutDdiParams.setText(I18UIManager.getString("jlblCallOutgoingNoRespondWithoutDdiParams.text", jlblCallOutgoingNoRespondWithoutDdiParams.getText()));
        jlblCallOutgoingNoRespondWithoutDdiNumber.setText(I18UIManager.getString("jlblCallOutgoingNoRespondWithoutDdiNumber.text", jlblCallOutgoingNoRespondWithoutDdiNumber.getText()));
        jlblCallOutgoingNoRespondWithoutDdiTime.setText(I18UIManager.getString("jlblCallOutgoingNoRespondWithoutDdiTime.text", jlblCallOutgoingNoRespondWithoutDdiTime.getText()));
        jlblCallOutgoingNoRespondWithoutDdiColine.setText(I18UIManager.getString("jlblCallOutgoingNoRespondWithoutDdiColine.text", jlblCallOutgoingNoRespondWithoutDdiColine.getText()));
        jlblCallOutgoingNoRespondWithoutDdiExt.setText(I18UIManager.getString("jlblCallOutgoingNoRespondWithoutDdiExt.text", jlblCallOutgoingNoRespondWithoutDdiExt.getText()));
        jlblCallIncomingNoRespondMsgContent.setText(I18UIManager.getString("jlblCallIncomingNoRespondMsgContent.text", jlblCallIncomingNoRespondMsgContent.getText()));
        jlblCallIncomingNoRespondParams.setText(I18UIManager.getString("jlblCallIncomingNoRespondParams.text", jlblCallIncomingNoRespondParams.getText()));
        jlblCallIncomingNoRespondNumber.setText(I18UIManager.getString("jlblCallIncomingNoRespondNumber.text", jlblCallIncomingNoRespondNumber.getText()));
        jlblCallIncomingNoRespondTime.setText(I18UIManager.getString("jlblCallIncomingNoRespondTime.text", jlblCallIncomingNoRespondTime.getText()));
        jlblCallIncomingNoRespondCallPart1.setText(I18UIManager.getString("jlblCallIncomingNoRespondCallPart1.text", jlblCallIncomingNoRespondCallPart1.getText()));
        jlblCallIncomingNoRespondCallPart2.setText(I18UIManager.getString("jlblCallIncomingNoRespondCallPart2.text", jlblCallIncomingNoRespondCallPart2.getText()));
        jlblCallIncomingNoRespondCallPart3.setText(I18UIManager.getString("jlblCallIncomingNoRespondCallPart3.text", jlblCallIncomingNoRespondCallPart3.getText()));
        // The defaults button is relabeled last, before the UI refresh.
        jbtnDefault.setText(I18UIManager.getString("jbtnDefault.text", jbtnDefault.getText()));
        
        // Reinstalls this panel's look-and-feel delegate after the text and border title changes.
        updateUI();
    }
    
    public void disposeView() {
    }

    /**
     * Asks the controller for a fresh view. Unlike localeChanged, it leaves the labels alone.
     */
    public void updateView() {
        controller.updateViewRequest();
    }

    /**
     * Shows the templates for the current language. Each setText fires the template's listener,
     * which writes the same text into data at data.language. data.language must therefore already
     * hold the new index when this runs.
     */
    private void onUpdateLanguage() {
        // Read once, so all seven areas use the same slot.
        final int langIdx = data.language;
        jtxaNotificationRestartPbxMsg.setText(data.notificationRestartPbxMessage[langIdx]);
        jtxaNotificationAlarmIOMsg.setText(data.notificationAlarmIOMessage[langIdx]);
        jtxaNotificationEndFreeMinutesMsg.setText(data.notificationEndFreeMinutesMessage[langIdx]);
        jtxaFlashSmsMsg.setText(data.flashSmsMessage[langIdx]);
        jtxaCallOutgoingNoRespondWithDdiMsg.setText(data.callOutgoingNoRespondWithDdiMessage[langIdx]);
        jtxaCallOutgoingNoRespondWithoutDdiMsg.setText(data.callOutgoingNoRespondWithoutDdiMessage[langIdx]);
        jtxaCallIncomingNoRespondMsg.setText(data.callIncomingNoRespondMessage[langIdx]);
    }

    /**
     * Creates and lays out all widgets with GroupLayout and sets Polish default texts. It runs
     * before the constructor attaches any document listener, so its setText calls reach no
     * controller.
     */
    private void initComponents() {

        // The three language buttons share one group, so choosing one clears the others.
        buttonGroup1 = new ButtonGroup();
        jpnlLang = new JPanel();
        jrbnLangPL = new JRadioButton();
        jrbnLangEN = new JRadioButton();
        jrbnLangRU = new JRadioButton();
        jpnlCoLineGsm = new JPanel();
        // Both combos hold CoLine items and stay empty until updateGsmLines fills them.
        jcmbCoLineGsm = new JComboBox<CoLine>();
        jpnlCoLineGsmIO = new JPanel();
        jcmbCoLineGsmIO = new JComboBox<CoLine>();
        jpnlNotifications = new JPanel();
        jpnlMsgRecipients = new JPanel();
        jtxfMsgRecipient1 = new JTextField();
        jtxfMsgRecipient2 = new JTextField();
        jtxfMsgRecipient3 = new JTextField();
        jtxfMsgRecipient4 = new JTextField();
        jpnlNotificationTypes = new JPanel();
        jtbpNotifications = new JTabbedPane();
        jpnlNotificationRestartPbx = new JPanel();
        jchbNotificationRestartPbx = new JCheckBox();
        jlblNotificationRestartPbxMsgContent = new JLabel();
        jScrollPane1 = new JScrollPane();
        jtxaNotificationRestartPbxMsg = new JTextArea();
        jlblNotificationRestartPbxParams = new JLabel();
        jlblNotificationRestartPbxServerType = new JLabel();
        jlblNotificationRestartPbxServerSerial = new JLabel();
        jlblNotificationRestartPbxShutdownTime = new JLabel();
        jlblNotificationRestartPbxShutdownReason = new JLabel();
        jlblNotificationRestartPbxTurnOnTime = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        jpnlNotificationAlarmIO = new JPanel();
        jchbNotificationAlarmIO = new JCheckBox();
        jlbllNotificationAlarmIOMsgContent = new JLabel();
        jScrollPane2 = new JScrollPane();
        jtxaNotificationAlarmIOMsg = new JTextArea();
        jlbllNotificationAlarmIOParams = new JLabel();
        jLabel15 = new JLabel();
        jLabel16 = new JLabel();
        jLabel17 = new JLabel();
        jLabel18 = new JLabel();
        jlbllNotificationAlarmIOPinDesc = new JLabel();
        jlbllNotificationAlarmIOPinNumber = new JLabel();
        jlbllNotificationAlarmIOServerSerial = new JLabel();
        jlbllNotificationAlarmIOServerType = new JLabel();
        jpnlNotificationEndFreeMinutes = new JPanel();
        jchbNotificationEndFreeMinutes = new JCheckBox();
        jlblNotificationEndFreeMinutesMsgContent = new JLabel();
        jScrollPane5 = new JScrollPane();
        jtxaNotificationEndFreeMinutesMsg = new JTextArea();
        jlblNotificationEndFreeMinutesParams = new JLabel();
        jlblNotificationEndFreeMinutesServerType = new JLabel();
        jlblNotificationEndFreeMinutesServerSerial = new JLabel();
        jlblNotificationEndFreeMinutesColineLoc = new JLabel();
        jLabel47 = new JLabel();
        jLabel46 = new JLabel();
        jLabel45 = new JLabel();
        jpnlOutcoming = new JPanel();
        jtbpOutcoming = new JTabbedPane();
        jpnlFlashSms = new JPanel();
        jchbFlashSms = new JCheckBox();
        jlblFlashSmsMsgContent = new JLabel();
        jScrollPane6 = new JScrollPane();
        jtxaFlashSmsMsg = new JTextArea();
        jlblFlashSmsParams = new JLabel();
        jlblFlashSmsNumberPart1 = new JLabel();
        jLabel53 = new JLabel();
        jlblFlashSmsNumberPart2 = new JLabel();
        jpnlCallOutgoingNoRespondWithDdi = new JPanel();
        jchbCallOutgoingNoRespondWithDdi = new JCheckBox();
        jlblCallOutgoingNoRespondWithDdiMsgContent = new JLabel();
        jScrollPane8 = new JScrollPane();
        jtxaCallOutgoingNoRespondWithDdiMsg = new JTextArea();
        jlblCallOutgoingNoRespondWithDdiParams = new JLabel();
        jlblCallOutgoingNoRespondWithDdiNumber = new JLabel();
        jlblCallOutgoingNoRespondWithDdiTime = new JLabel();
        jlblCallOutgoingNoRespondWithDdiExtDdi = new JLabel();
        jLabel67 = new JLabel();
        jLabel66 = new JLabel();
        jLabel65 = new JLabel();
        jpnlCallOutgoingNoRespondWithoutDdi = new JPanel();
        jchbCallOutgoingNoRespondWithoutDdi = new JCheckBox();
        jlblCallOutgoingNoRespondWithoutDdiMsgContent = new JLabel();
        jScrollPane4 = new JScrollPane();
        jtxaCallOutgoingNoRespondWithoutDdiMsg = new JTextArea();
        jlblCallOutgoingNoRespondWithoutDdiParams = new JLabel();
        jlblCallOutgoingNoRespondWithoutDdiNumber = new JLabel();
        jlblCallOutgoingNoRespondWithoutDdiTime = new JLabel();
        jlblCallOutgoingNoRespondWithoutDdiColine = new JLabel();
        jtxfAccessNumber = new JTextField();
        jlblCallOutgoingNoRespondWithoutDdiExt = new JLabel();
        jLabel39 = new JLabel();
        jLabel38 = new JLabel();
        jLabel37 = new JLabel();
        jLabel36 = new JLabel();
        jpnlIncoming = new JPanel();
        jpnlCallIncomingNoRespond = new JPanel();
        jScrollPane9 = new JScrollPane();
        jtxaCallIncomingNoRespondMsg = new JTextArea();
        jlblCallIncomingNoRespondMsgContent = new JLabel();
        jlblCallIncomingNoRespondParams = new JLabel();
        jLabel74 = new JLabel();
        jLabel75 = new JLabel();
        jLabel76 = new JLabel();
        jlblCallIncomingNoRespondNumber = new JLabel();
        jlblCallIncomingNoRespondTime = new JLabel();
        jlblCallIncomingNoRespondCallPart1 = new JLabel();
        jlblCallIncomingNoRespondCallPart2 = new JLabel();
        jlblCallIncomingNoRespondCallPart3 = new JLabel();
        jbtnDefault = new JButton();

        // The titled borders created here are relabeled later by updateLocale, which casts them
        // back to TitledBorder.
        jpnlLang.setBorder(BorderFactory.createTitledBorder("Język wiadomości tekstowych SMS"));

        buttonGroup1.add(jrbnLangPL);
        jrbnLangPL.setText("polski");
        // The anonymous listeners only hand off to the named handler methods further down.
        jrbnLangPL.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jrbnLangPLActionPerformed(evt);
            }
        });

        buttonGroup1.add(jrbnLangEN);
        jrbnLangEN.setText("angielski");
        jrbnLangEN.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jrbnLangENActionPerformed(evt);
            }
        });

        buttonGroup1.add(jrbnLangRU);
        jrbnLangRU.setText("rosyjski");
        jrbnLangRU.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jrbnLangRUActionPerformed(evt);
            }
        });

        // Language row: three buttons side by side with 18-pixel gaps, lined up on their text
        // baseline.
        GroupLayout jpnlLangLayout = new GroupLayout(jpnlLang);
        jpnlLang.setLayout(jpnlLangLayout);
        jpnlLangLayout.setHorizontalGroup(
            jpnlLangLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlLangLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jrbnLangPL)
                .addGap(18, 18, 18)
                .addComponent(jrbnLangEN)
                .addGap(18, 18, 18)
                .addComponent(jrbnLangRU)
                .addContainerGap(-1, Short.MAX_VALUE))
        );
        jpnlLangLayout.setVerticalGroup(
            jpnlLangLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlLangLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jpnlLangLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jrbnLangPL)
                    .addComponent(jrbnLangEN)
                    .addComponent(jrbnLangRU))
                .addContainerGap(-1, Short.MAX_VALUE))
        );

        // Panel for choosing the line that sends SMS.
        jpnlCoLineGsm.setBorder(BorderFactory.createTitledBorder("Wysyłaj wiadomości tekstowe SMS przez"));

        // Runs on every selection change, which is why updateGsmLines and updateData detach it
        // while they change the combo.
        jcmbCoLineGsm.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jcmbCoLineGsmActionPerformed(evt);
            }
        });

        GroupLayout jpnlCoLineGsmLayout = new GroupLayout(jpnlCoLineGsm);
        jpnlCoLineGsm.setLayout(jpnlCoLineGsmLayout);
        // A preferred 307-pixel trailing gap leaves the combo at its preferred width while the
        // panel stretches.
        jpnlCoLineGsmLayout.setHorizontalGroup(
            jpnlCoLineGsmLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlCoLineGsmLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jcmbCoLineGsm, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(307, Short.MAX_VALUE))
        );
        jpnlCoLineGsmLayout.setVerticalGroup(
            jpnlCoLineGsmLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlCoLineGsmLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jcmbCoLineGsm, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(-1, Short.MAX_VALUE))
        );

        // Panel for choosing the line that receives SMS for the I/O feature.
        jpnlCoLineGsmIO.setBorder(BorderFactory.createTitledBorder("Odbieraj wiadomości tekstowe SMS dla LIBRA-IO przez"));

        jcmbCoLineGsmIO.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jcmbCoLineGsmIOActionPerformed(evt);
            }
        });

        GroupLayout jpnlCoLineGsmIOLayout = new GroupLayout(jpnlCoLineGsmIO);
        jpnlCoLineGsmIO.setLayout(jpnlCoLineGsmIOLayout);
        jpnlCoLineGsmIOLayout.setHorizontalGroup(
            jpnlCoLineGsmIOLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlCoLineGsmIOLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jcmbCoLineGsmIO, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(-1, Short.MAX_VALUE))
        );
        jpnlCoLineGsmIOLayout.setVerticalGroup(
            jpnlCoLineGsmIOLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlCoLineGsmIOLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jcmbCoLineGsmIO, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(-1, Short.MAX_VALUE))
        );

        // The notifications area puts the recipient row above the tabbed notification types.
        jpnlNotifications.setBorder(BorderFactory.createTitledBorder("Powiadomienia SMS"));

        jpnlMsgRecipients.setBorder(BorderFactory.createTitledBorder("Wysyłaj powiadomienia SMS do"));

        jtxfMsgRecipient1.setText("+48000000000");

        jtxfMsgRecipient2.setText("+48000000000");

        jtxfMsgRecipient3.setText("+48000000000");

        jtxfMsgRecipient4.setText("+48000000000");

        // Four recipient fields in one row, each 120 pixels wide, separated by 18-pixel gaps.
        GroupLayout jpnlMsgRecipientsLayout = new GroupLayout(jpnlMsgRecipients);
        jpnlMsgRecipients.setLayout(jpnlMsgRecipientsLayout);
        jpnlMsgRecipientsLayout.setHorizontalGroup(
            jpnlMsgRecipientsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlMsgRecipientsLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jtxfMsgRecipient1, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jtxfMsgRecipient2, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jtxfMsgRecipient3, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jtxfMsgRecipient4, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(-1, Short.MAX_VALUE))
        );
        jpnlMsgRecipientsLayout.setVerticalGroup(
            jpnlMsgRecipientsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlMsgRecipientsLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jpnlMsgRecipientsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jtxfMsgRecipient1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jtxfMsgRecipient2, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jtxfMsgRecipient3, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jtxfMsgRecipient4, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(-1, Short.MAX_VALUE))
        );

        // Holds the tab pane with the three notification types.
        jpnlNotificationTypes.setBorder(BorderFactory.createTitledBorder("Rodzaje powiadomień SMS"));

        // Each notification tab starts with an on/off checkbox whose handler sends the state and
        // stores it in data.
        jchbNotificationRestartPbx.setText("Restart PBX Servera");
        jchbNotificationRestartPbx.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jchbNotificationRestartPbxActionPerformed(evt);
            }
        });

        jlblNotificationRestartPbxMsgContent.setText("Treść wiadomości:");

        // Every template area uses the same setup: 20 columns, 3 rows, a PDocument capped at
        // SMS_TEMPLATE_MAXLEN and a 12-point monospaced font, inside its own scroll pane.
        jtxaNotificationRestartPbxMsg.setColumns(20);
        // The document is set before the default text, so the text goes through the capped
        // PDocument.
        jtxaNotificationRestartPbxMsg.setDocument(new PDocument(SMS_TEMPLATE_MAXLEN));
        jtxaNotificationRestartPbxMsg.setFont(new Font("Monospaced", Font.PLAIN, 12)); // NOI18N
        jtxaNotificationRestartPbxMsg.setRows(3);
        // The default template uses placeholders <1> to <5>, matching the five "<n> - " rows
        // described under it.
        jtxaNotificationRestartPbxMsg.setText("Centrala Vextor <1> (<2>).\nWyłączenie: <3> (<4>).\nWłączenie: <5>.");
        jtxaNotificationRestartPbxMsg.setToolTipText("");
        jScrollPane1.setViewportView(jtxaNotificationRestartPbxMsg);

        jlblNotificationRestartPbxParams.setText("Opis parametrów, które mogą być użyte w treści wiadomości tekstowej SMS:");

        jlblNotificationRestartPbxServerType.setText("typ serwera");

        jlblNotificationRestartPbxServerSerial.setText("numer seryjny serwera");

        jlblNotificationRestartPbxShutdownTime.setText("data i godzina wyłączenia serwera");

        jlblNotificationRestartPbxShutdownReason.setText("powód wyłączenia serwera");

        jlblNotificationRestartPbxTurnOnTime.setText("data i godzina włączenia serwera");

        // Placeholder labels, each paired in the layout with the description label of the same
        // number.
        jLabel3.setText("<1> - ");

        jLabel4.setText("<2> - ");

        jLabel5.setText("<3> - ");

        jLabel6.setText("<4> - ");

        jLabel7.setText("<5> - ");

        // Tab layout: the scroll pane spans the full width, the checkbox and headings sit at the
        // left, and the placeholder rows are indented 10 pixels. A flexible gap of 0 to 371 pixels
        // takes up extra width.
        GroupLayout jpnlNotificationRestartPbxLayout = new GroupLayout(jpnlNotificationRestartPbx);
        jpnlNotificationRestartPbx.setLayout(jpnlNotificationRestartPbxLayout);
        jpnlNotificationRestartPbxLayout.setHorizontalGroup(
            jpnlNotificationRestartPbxLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlNotificationRestartPbxLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jpnlNotificationRestartPbxLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1)
                    .addGroup(jpnlNotificationRestartPbxLayout.createSequentialGroup()
                        .addGroup(jpnlNotificationRestartPbxLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jpnlNotificationRestartPbxLayout.createSequentialGroup()
                                .addGap(10, 10, 10)
                                .addGroup(jpnlNotificationRestartPbxLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(jpnlNotificationRestartPbxLayout.createSequentialGroup()
                                        .addComponent(jLabel4)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jlblNotificationRestartPbxServerSerial))
                                    .addGroup(jpnlNotificationRestartPbxLayout.createSequentialGroup()
                                        .addComponent(jLabel3)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jlblNotificationRestartPbxServerType))
                                    .addGroup(jpnlNotificationRestartPbxLayout.createSequentialGroup()
                                        .addComponent(jLabel5)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jlblNotificationRestartPbxShutdownTime))
                                    .addGroup(jpnlNotificationRestartPbxLayout.createSequentialGroup()
                                        .addComponent(jLabel6)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jlblNotificationRestartPbxShutdownReason))
                                    .addGroup(jpnlNotificationRestartPbxLayout.createSequentialGroup()
                                        .addComponent(jLabel7)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jlblNotificationRestartPbxTurnOnTime))))
                            .addComponent(jchbNotificationRestartPbx)
                            .addComponent(jlblNotificationRestartPbxMsgContent)
                            .addComponent(jlblNotificationRestartPbxParams))
                        .addGap(0, 371, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Vertical order: checkbox, content heading, template area, parameter heading, then one
        // baseline-aligned row per placeholder.
        jpnlNotificationRestartPbxLayout.setVerticalGroup(
            jpnlNotificationRestartPbxLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlNotificationRestartPbxLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jchbNotificationRestartPbx)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlblNotificationRestartPbxMsgContent)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jlblNotificationRestartPbxParams)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlNotificationRestartPbxLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(jlblNotificationRestartPbxServerType))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlNotificationRestartPbxLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(jlblNotificationRestartPbxServerSerial))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlNotificationRestartPbxLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(jlblNotificationRestartPbxShutdownTime))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlNotificationRestartPbxLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(jlblNotificationRestartPbxShutdownReason))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlNotificationRestartPbxLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(jlblNotificationRestartPbxTurnOnTime))
                .addContainerGap(29, Short.MAX_VALUE))
        );

        // Added first, so this is tab index 0 for updateLocale.
        jtbpNotifications.addTab("Restart serwera PBX", jpnlNotificationRestartPbx);

        // Alarm input tab, built the same way as the restart tab.
        jchbNotificationAlarmIO.setText("Zwarcie styku alarmowego");
        jchbNotificationAlarmIO.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jchbNotificationAlarmIOActionPerformed(evt);
            }
        });

        jlbllNotificationAlarmIOMsgContent.setText("Treść wiadomości:");

        jtxaNotificationAlarmIOMsg.setColumns(20);
        jtxaNotificationAlarmIOMsg.setDocument(new PDocument(SMS_TEMPLATE_MAXLEN));
        jtxaNotificationAlarmIOMsg.setFont(new Font("Monospaced", Font.PLAIN, 12)); // NOI18N
        jtxaNotificationAlarmIOMsg.setRows(3);
        // This template uses placeholders <1> to <4>.
        jtxaNotificationAlarmIOMsg.setText("Centrala Vextor <1> (<2>).\nZwarcie styku alarmowego <3> (<4>).");
        jScrollPane2.setViewportView(jtxaNotificationAlarmIOMsg);

        jlbllNotificationAlarmIOParams.setText("Opis parametrów, które mogą być użyte w treści wiadomości tekstowej SMS:");

        jLabel15.setText("<1> - ");

        jLabel16.setText("<2> - ");

        jLabel17.setText("<3> - ");

        jLabel18.setText("<4> - ");

        jlbllNotificationAlarmIOPinDesc.setText("opis styku alarmowego");

        jlbllNotificationAlarmIOPinNumber.setText("numer styku alarmowego");

        jlbllNotificationAlarmIOServerSerial.setText("numer seryjny serwera");

        jlbllNotificationAlarmIOServerType.setText("typ serwera");

        // Same structure as the restart tab, with four placeholder rows instead of five.
        GroupLayout jpnlNotificationAlarmIOLayout = new GroupLayout(jpnlNotificationAlarmIO);
        jpnlNotificationAlarmIO.setLayout(jpnlNotificationAlarmIOLayout);
        jpnlNotificationAlarmIOLayout.setHorizontalGroup(
            jpnlNotificationAlarmIOLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlNotificationAlarmIOLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jpnlNotificationAlarmIOLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane2)
                    .addGroup(jpnlNotificationAlarmIOLayout.createSequentialGroup()
                        .addGroup(jpnlNotificationAlarmIOLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jpnlNotificationAlarmIOLayout.createSequentialGroup()
                                .addGap(10, 10, 10)
                                .addGroup(jpnlNotificationAlarmIOLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(jpnlNotificationAlarmIOLayout.createSequentialGroup()
                                        .addComponent(jLabel16)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jlbllNotificationAlarmIOServerSerial))
                                    .addGroup(jpnlNotificationAlarmIOLayout.createSequentialGroup()
                                        .addComponent(jLabel15)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jlbllNotificationAlarmIOServerType))
                                    .addGroup(jpnlNotificationAlarmIOLayout.createSequentialGroup()
                                        .addComponent(jLabel17)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jlbllNotificationAlarmIOPinNumber))
                                    .addGroup(jpnlNotificationAlarmIOLayout.createSequentialGroup()
                                        .addComponent(jLabel18)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jlbllNotificationAlarmIOPinDesc))))
                            .addComponent(jchbNotificationAlarmIO)
                            .addComponent(jlbllNotificationAlarmIOMsgContent)
                            .addComponent(jlbllNotificationAlarmIOParams))
                        .addGap(0, 371, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jpnlNotificationAlarmIOLayout.setVerticalGroup(
            jpnlNotificationAlarmIOLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlNotificationAlarmIOLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jchbNotificationAlarmIO)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlbllNotificationAlarmIOMsgContent)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jlbllNotificationAlarmIOParams)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlNotificationAlarmIOLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel15)
                    .addComponent(jlbllNotificationAlarmIOServerType))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlNotificationAlarmIOLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel16)
                    .addComponent(jlbllNotificationAlarmIOServerSerial))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlNotificationAlarmIOLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel17)
                    .addComponent(jlbllNotificationAlarmIOPinNumber))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlNotificationAlarmIOLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel18)
                    .addComponent(jlbllNotificationAlarmIOPinDesc))
                .addContainerGap(49, Short.MAX_VALUE))
        );

        // Added second, so this is tab index 1.
        jtbpNotifications.addTab("Zwarcie wejścia na karcie I/O", jpnlNotificationAlarmIO);

        // Free minutes tab.
        jchbNotificationEndFreeMinutes.setText("Przekroczenie limitu darmowych minut na linii miejskiej GSM");
        jchbNotificationEndFreeMinutes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jchbNotificationEndFreeMinutesActionPerformed(evt);
            }
        });

        jlblNotificationEndFreeMinutesMsgContent.setText("Treść wiadomości:");

        jtxaNotificationEndFreeMinutesMsg.setColumns(20);
        jtxaNotificationEndFreeMinutesMsg.setDocument(new PDocument(SMS_TEMPLATE_MAXLEN));
        jtxaNotificationEndFreeMinutesMsg.setFont(new Font("Monospaced", Font.PLAIN, 12)); // NOI18N
        jtxaNotificationEndFreeMinutesMsg.setRows(3);
        // This template uses placeholders <1> to <3>.
        jtxaNotificationEndFreeMinutesMsg.setText("Centrala Vextor <1> (<2>).\nPrzekroczony limit darmowych minut na linii miejskiej GSM <3>.");
        jScrollPane5.setViewportView(jtxaNotificationEndFreeMinutesMsg);

        jlblNotificationEndFreeMinutesParams.setText("Opis parametrów, które mogą być użyte w treści wiadomości tekstowej SMS:");

        jlblNotificationEndFreeMinutesServerType.setText("typ serwera");

        jlblNotificationEndFreeMinutesServerSerial.setText("numer seryjny serwera");

        jlblNotificationEndFreeMinutesColineLoc.setText("lokalizacja linii miejskiej GSM");

        jLabel47.setText("<3> - ");

        jLabel46.setText("<2> - ");

        jLabel45.setText("<1> - ");

        GroupLayout jpnlNotificationEndFreeMinutesLayout = new GroupLayout(jpnlNotificationEndFreeMinutes);
        jpnlNotificationEndFreeMinutes.setLayout(jpnlNotificationEndFreeMinutesLayout);
        // This tab's layout differs: the checkbox and headings are in a separate group with a
        // zero-minimum gap, and the placeholder rows end with a 453-pixel related gap.
        jpnlNotificationEndFreeMinutesLayout.setHorizontalGroup(
            jpnlNotificationEndFreeMinutesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlNotificationEndFreeMinutesLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jpnlNotificationEndFreeMinutesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane5)
                    .addGroup(jpnlNotificationEndFreeMinutesLayout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addGroup(jpnlNotificationEndFreeMinutesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jpnlNotificationEndFreeMinutesLayout.createSequentialGroup()
                                .addComponent(jLabel46)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jlblNotificationEndFreeMinutesServerSerial))
                            .addGroup(jpnlNotificationEndFreeMinutesLayout.createSequentialGroup()
                                .addComponent(jLabel45)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jlblNotificationEndFreeMinutesServerType))
                            .addGroup(jpnlNotificationEndFreeMinutesLayout.createSequentialGroup()
                                .addComponent(jLabel47)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jlblNotificationEndFreeMinutesColineLoc)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 453, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jpnlNotificationEndFreeMinutesLayout.createSequentialGroup()
                        .addGroup(jpnlNotificationEndFreeMinutesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jchbNotificationEndFreeMinutes)
                            .addComponent(jlblNotificationEndFreeMinutesMsgContent)
                            .addComponent(jlblNotificationEndFreeMinutesParams))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jpnlNotificationEndFreeMinutesLayout.setVerticalGroup(
            jpnlNotificationEndFreeMinutesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlNotificationEndFreeMinutesLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jchbNotificationEndFreeMinutes)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlblNotificationEndFreeMinutesMsgContent)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane5, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jlblNotificationEndFreeMinutesParams)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlNotificationEndFreeMinutesLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel45)
                    .addComponent(jlblNotificationEndFreeMinutesServerType))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlNotificationEndFreeMinutesLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel46)
                    .addComponent(jlblNotificationEndFreeMinutesServerSerial))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlNotificationEndFreeMinutesLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel47)
                    .addComponent(jlblNotificationEndFreeMinutesColineLoc))
                .addContainerGap(69, Short.MAX_VALUE))
        );

        // Added third, so this is tab index 2.
        jtbpNotifications.addTab("Przekroczenie limitu darmowych minut", jpnlNotificationEndFreeMinutes);

        // The notification tab pane fills the width and keeps its preferred height.
        GroupLayout jpnlNotificationTypesLayout = new GroupLayout(jpnlNotificationTypes);
        jpnlNotificationTypes.setLayout(jpnlNotificationTypesLayout);
        jpnlNotificationTypesLayout.setHorizontalGroup(
            jpnlNotificationTypesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlNotificationTypesLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jtbpNotifications)
                .addContainerGap())
        );
        jpnlNotificationTypesLayout.setVerticalGroup(
            jpnlNotificationTypesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlNotificationTypesLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jtbpNotifications, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(-1, Short.MAX_VALUE))
        );

        // The recipient row keeps its preferred height; the types panel takes the remaining
        // vertical space.
        GroupLayout jpnlNotificationsLayout = new GroupLayout(jpnlNotifications);
        jpnlNotifications.setLayout(jpnlNotificationsLayout);
        jpnlNotificationsLayout.setHorizontalGroup(
            jpnlNotificationsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlNotificationsLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jpnlNotificationsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jpnlMsgRecipients, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                    .addComponent(jpnlNotificationTypes, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE))
                .addContainerGap())
        );
        jpnlNotificationsLayout.setVerticalGroup(
            jpnlNotificationsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlNotificationsLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jpnlMsgRecipients, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jpnlNotificationTypes, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The outgoing call section holds three tabs in jtbpOutcoming.
        jpnlOutcoming.setBorder(BorderFactory.createTitledBorder("Połączenia wychodzące"));

        // Flash SMS tab.
        jchbFlashSms.setText("Flash SMS");
        jchbFlashSms.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jchbFlashSmsActionPerformed(evt);
            }
        });

        jlblFlashSmsMsgContent.setText("Treść wiadomości:");

        jtxaFlashSmsMsg.setColumns(20);
        jtxaFlashSmsMsg.setDocument(new PDocument(SMS_TEMPLATE_MAXLEN));
        jtxaFlashSmsMsg.setFont(new Font("Monospaced", Font.PLAIN, 12)); // NOI18N
        jtxaFlashSmsMsg.setRows(3);
        // The flash template has a single placeholder <1>. Two description labels, stacked next to
        // one "<1> - " label, explain it.
        jtxaFlashSmsMsg.setText("Dzwoni abonent numer <1>.");
        jScrollPane6.setViewportView(jtxaFlashSmsMsg);

        jlblFlashSmsParams.setText("Opis parametrów, które mogą być użyte w treści wiadomości tekstowej SMS:");

        jlblFlashSmsNumberPart1.setText("numer DDI abonenta wewnętrznego (gdy abonent wewnętrzny ma przypisany numer MSN/DDI),");

        jLabel53.setText("<1> - ");

        jlblFlashSmsNumberPart2.setText("lub numer abonenta wewnętrznego (gdy abonent wewnętrzny nie ma przypisanego numeru MSN/DDI)");

        // The two description parts are stacked in one column to the right of the shared
        // placeholder label.
        GroupLayout jpnlFlashSmsLayout = new GroupLayout(jpnlFlashSms);
        jpnlFlashSms.setLayout(jpnlFlashSmsLayout);
        jpnlFlashSmsLayout.setHorizontalGroup(
            jpnlFlashSmsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlFlashSmsLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jpnlFlashSmsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane6)
                    .addGroup(jpnlFlashSmsLayout.createSequentialGroup()
                        .addGroup(jpnlFlashSmsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jpnlFlashSmsLayout.createSequentialGroup()
                                .addGap(10, 10, 10)
                                .addComponent(jLabel53)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jpnlFlashSmsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jlblFlashSmsNumberPart2)
                                    .addComponent(jlblFlashSmsNumberPart1)))
                            .addComponent(jchbFlashSms)
                            .addComponent(jlblFlashSmsMsgContent)
                            .addComponent(jlblFlashSmsParams))
                        .addGap(0, 232, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jpnlFlashSmsLayout.setVerticalGroup(
            jpnlFlashSmsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlFlashSmsLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jchbFlashSms)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlblFlashSmsMsgContent)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane6, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jlblFlashSmsParams)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlFlashSmsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel53)
                    .addComponent(jlblFlashSmsNumberPart1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlblFlashSmsNumberPart2)
                .addContainerGap(83, Short.MAX_VALUE))
        );

        // Outgoing tab index 0.
        jtbpOutcoming.addTab("Flash SMS", jpnlFlashSms);

        // Tab for missed outgoing calls when the extension has a DDI number.
        jchbCallOutgoingNoRespondWithDdi.setText("Nieodebrane połączenie wychodzące, gdy abonent wewnętrzny inicjujący połączenie ma przypisany numer DDI");
        jchbCallOutgoingNoRespondWithDdi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jchbCallOutgoingNoRespondWithDdiActionPerformed(evt);
            }
        });

        jlblCallOutgoingNoRespondWithDdiMsgContent.setText("Treść wiadomości:");

        jtxaCallOutgoingNoRespondWithDdiMsg.setColumns(20);
        jtxaCallOutgoingNoRespondWithDdiMsg.setDocument(new PDocument(SMS_TEMPLATE_MAXLEN));
        jtxaCallOutgoingNoRespondWithDdiMsg.setFont(new Font("Monospaced", Font.PLAIN, 12)); // NOI18N
        jtxaCallOutgoingNoRespondWithDdiMsg.setRows(3);
        // This template uses placeholders <1> to <3>.
        jtxaCallOutgoingNoRespondWithDdiMsg.setText("Nieodebrane połączenie z numeru <1> o godz. <2>.\nAby oddzwonić, wybierz numer <3>.");
        jScrollPane8.setViewportView(jtxaCallOutgoingNoRespondWithDdiMsg);

        jlblCallOutgoingNoRespondWithDdiParams.setText("Opis parametrów, które mogą być użyte w treści wiadomości tekstowej SMS:");

        jlblCallOutgoingNoRespondWithDdiNumber.setText("numer własny linii miejskiej GSM, przez którą wykonane zostało połączenie wychodzące");

        jlblCallOutgoingNoRespondWithDdiTime.setText("godzina połączenia");

        jlblCallOutgoingNoRespondWithDdiExtDdi.setText("numer DDI abonenta wewnętrznego");

        jLabel67.setText("<3> - ");

        jLabel66.setText("<2> - ");

        jLabel65.setText("<1> - ");

        // Same tab layout as the notifications, with three placeholder rows.
        GroupLayout jpnlCallOutgoingNoRespondWithDdiLayout = new GroupLayout(jpnlCallOutgoingNoRespondWithDdi);
        jpnlCallOutgoingNoRespondWithDdi.setLayout(jpnlCallOutgoingNoRespondWithDdiLayout);
        jpnlCallOutgoingNoRespondWithDdiLayout.setHorizontalGroup(
            jpnlCallOutgoingNoRespondWithDdiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlCallOutgoingNoRespondWithDdiLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jpnlCallOutgoingNoRespondWithDdiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane8)
                    .addGroup(jpnlCallOutgoingNoRespondWithDdiLayout.createSequentialGroup()
                        .addGroup(jpnlCallOutgoingNoRespondWithDdiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jpnlCallOutgoingNoRespondWithDdiLayout.createSequentialGroup()
                                .addGap(10, 10, 10)
                                .addGroup(jpnlCallOutgoingNoRespondWithDdiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(jpnlCallOutgoingNoRespondWithDdiLayout.createSequentialGroup()
                                        .addComponent(jLabel66)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jlblCallOutgoingNoRespondWithDdiTime))
                                    .addGroup(jpnlCallOutgoingNoRespondWithDdiLayout.createSequentialGroup()
                                        .addComponent(jLabel65)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jlblCallOutgoingNoRespondWithDdiNumber))
                                    .addGroup(jpnlCallOutgoingNoRespondWithDdiLayout.createSequentialGroup()
                                        .addComponent(jLabel67)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jlblCallOutgoingNoRespondWithDdiExtDdi))))
                            .addComponent(jchbCallOutgoingNoRespondWithDdi)
                            .addComponent(jlblCallOutgoingNoRespondWithDdiMsgContent)
                            .addComponent(jlblCallOutgoingNoRespondWithDdiParams))
                        .addGap(0, 211, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jpnlCallOutgoingNoRespondWithDdiLayout.setVerticalGroup(
            jpnlCallOutgoingNoRespondWithDdiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlCallOutgoingNoRespondWithDdiLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jchbCallOutgoingNoRespondWithDdi)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlblCallOutgoingNoRespondWithDdiMsgContent)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane8, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jlblCallOutgoingNoRespondWithDdiParams)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlCallOutgoingNoRespondWithDdiLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel65)
                    .addComponent(jlblCallOutgoingNoRespondWithDdiNumber))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlCallOutgoingNoRespondWithDdiLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel66)
                    .addComponent(jlblCallOutgoingNoRespondWithDdiTime))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlCallOutgoingNoRespondWithDdiLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel67)
                    .addComponent(jlblCallOutgoingNoRespondWithDdiExtDdi))
                .addContainerGap(63, Short.MAX_VALUE))
        );

        // Outgoing tab index 1.
        jtbpOutcoming.addTab("Nieodebrane połączenie z DDI", jpnlCallOutgoingNoRespondWithDdi);

        // Tab for missed outgoing calls when the extension has no DDI number.
        jchbCallOutgoingNoRespondWithoutDdi.setText("Nieodebrane połączenie wychodzące, gdy abonent wewnętrzny inicjujący połączenie nie ma przypisanego numeru DDI");
        jchbCallOutgoingNoRespondWithoutDdi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jchbCallOutgoingNoRespondWithoutDdiActionPerformed(evt);
            }
        });

        jlblCallOutgoingNoRespondWithoutDdiMsgContent.setText("Treść wiadomości:");

        jtxaCallOutgoingNoRespondWithoutDdiMsg.setColumns(20);
        jtxaCallOutgoingNoRespondWithoutDdiMsg.setDocument(new PDocument(SMS_TEMPLATE_MAXLEN));
        jtxaCallOutgoingNoRespondWithoutDdiMsg.setFont(new Font("Monospaced", Font.PLAIN, 12)); // NOI18N
        jtxaCallOutgoingNoRespondWithoutDdiMsg.setRows(3);
        // This template has four placeholders, one more than the DDI variant.
        jtxaCallOutgoingNoRespondWithoutDdiMsg.setText("Nieodebrane połączenie z numeru <1> o godz. <2>.\nAby oddzwonić, wybierz numer <3>, a potem wybierz numer <4>.");
        jScrollPane4.setViewportView(jtxaCallOutgoingNoRespondWithoutDdiMsg);

        jlblCallOutgoingNoRespondWithoutDdiParams.setText("Opis parametrów, które mogą być użyte w treści wiadomości tekstowej SMS:");

        jlblCallOutgoingNoRespondWithoutDdiNumber.setText("numer własny linii miejskiej GSM, przez którą wykonane zostało połączenie wychodzące");

        jlblCallOutgoingNoRespondWithoutDdiTime.setText("godzina połączenia");

        jlblCallOutgoingNoRespondWithoutDdiColine.setText("numer własny linii miejskiej dostępowej do centrali");

        // The access number pattern matches 1 to 15 characters, all digits. Unlike the recipient
        // fields, it has no plus sign.
        jtxfAccessNumber.setDocument(new PDocument("^([0-9]){1,15}$"));

        jlblCallOutgoingNoRespondWithoutDdiExt.setText("numer abonenta wewnętrznego");

        jLabel39.setText("<4> - ");

        jLabel38.setText("<3> - ");

        jLabel37.setText("<2> - ");

        jLabel36.setText("<1> - ");

        // The access number field sits inline on the <3> row, to the right of its description, at
        // 120 pixels wide.
        GroupLayout jpnlCallOutgoingNoRespondWithoutDdiLayout = new GroupLayout(jpnlCallOutgoingNoRespondWithoutDdi);
        jpnlCallOutgoingNoRespondWithoutDdi.setLayout(jpnlCallOutgoingNoRespondWithoutDdiLayout);
        jpnlCallOutgoingNoRespondWithoutDdiLayout.setHorizontalGroup(
            jpnlCallOutgoingNoRespondWithoutDdiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlCallOutgoingNoRespondWithoutDdiLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jpnlCallOutgoingNoRespondWithoutDdiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane4)
                    .addGroup(jpnlCallOutgoingNoRespondWithoutDdiLayout.createSequentialGroup()
                        .addGroup(jpnlCallOutgoingNoRespondWithoutDdiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jpnlCallOutgoingNoRespondWithoutDdiLayout.createSequentialGroup()
                                .addGap(10, 10, 10)
                                .addGroup(jpnlCallOutgoingNoRespondWithoutDdiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(jpnlCallOutgoingNoRespondWithoutDdiLayout.createSequentialGroup()
                                        .addComponent(jLabel37)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jlblCallOutgoingNoRespondWithoutDdiTime))
                                    .addGroup(jpnlCallOutgoingNoRespondWithoutDdiLayout.createSequentialGroup()
                                        .addComponent(jLabel36)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jlblCallOutgoingNoRespondWithoutDdiNumber))
                                    .addGroup(jpnlCallOutgoingNoRespondWithoutDdiLayout.createSequentialGroup()
                                        .addComponent(jLabel38)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jlblCallOutgoingNoRespondWithoutDdiColine)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jtxfAccessNumber, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
                                    .addGroup(jpnlCallOutgoingNoRespondWithoutDdiLayout.createSequentialGroup()
                                        .addComponent(jLabel39)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jlblCallOutgoingNoRespondWithoutDdiExt))))
                            .addComponent(jchbCallOutgoingNoRespondWithoutDdi)
                            .addComponent(jlblCallOutgoingNoRespondWithoutDdiMsgContent)
                            .addComponent(jlblCallOutgoingNoRespondWithoutDdiParams))
                        .addGap(0, 175, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Row <3> puts the access number field on the same baseline as its labels, and a flexible
        // gap comes before row <4>.
        jpnlCallOutgoingNoRespondWithoutDdiLayout.setVerticalGroup(
            jpnlCallOutgoingNoRespondWithoutDdiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlCallOutgoingNoRespondWithoutDdiLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jchbCallOutgoingNoRespondWithoutDdi)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlblCallOutgoingNoRespondWithoutDdiMsgContent)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane4, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jlblCallOutgoingNoRespondWithoutDdiParams)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlCallOutgoingNoRespondWithoutDdiLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel36)
                    .addComponent(jlblCallOutgoingNoRespondWithoutDdiNumber))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlCallOutgoingNoRespondWithoutDdiLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel37)
                    .addComponent(jlblCallOutgoingNoRespondWithoutDdiTime))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlCallOutgoingNoRespondWithoutDdiLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel38)
                    .addComponent(jlblCallOutgoingNoRespondWithoutDdiColine)
                    .addComponent(jtxfAccessNumber, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, Short.MAX_VALUE)
                .addGroup(jpnlCallOutgoingNoRespondWithoutDdiLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel39)
                    .addComponent(jlblCallOutgoingNoRespondWithoutDdiExt))
                .addGap(416, 416, 416))
        );

        // Outgoing tab index 2.
        jtbpOutcoming.addTab("Nieodebrane połączenie bez DDI", jpnlCallOutgoingNoRespondWithoutDdi);

        GroupLayout jpnlOutcomingLayout = new GroupLayout(jpnlOutcoming);
        jpnlOutcoming.setLayout(jpnlOutcomingLayout);
        jpnlOutcomingLayout.setHorizontalGroup(
            jpnlOutcomingLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlOutcomingLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jtbpOutcoming)
                .addContainerGap())
        );
        // The outgoing tab pane has a fixed preferred height of 285 pixels.
        jpnlOutcomingLayout.setVerticalGroup(
            jpnlOutcomingLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlOutcomingLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jtbpOutcoming, GroupLayout.PREFERRED_SIZE, 285, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(-1, Short.MAX_VALUE))
        );

        // The incoming section holds a single panel instead of a tab pane.
        jpnlIncoming.setBorder(BorderFactory.createTitledBorder("Połączenia przychodzące"));

        // Empty titled border; the constructor wraps it so the checkbox appears as the title.
        jpnlCallIncomingNoRespond.setBorder(BorderFactory.createTitledBorder(""));

        jtxaCallIncomingNoRespondMsg.setColumns(20);
        jtxaCallIncomingNoRespondMsg.setDocument(new PDocument(SMS_TEMPLATE_MAXLEN));
        jtxaCallIncomingNoRespondMsg.setFont(new Font("Monospaced", Font.PLAIN, 12)); // NOI18N
        jtxaCallIncomingNoRespondMsg.setRows(3);
        // This template uses placeholders <1> to <3>.
        jtxaCallIncomingNoRespondMsg.setText("Nieodebrane połączenie z numeru <1> o godz. <2>.\nAby oddzwonić, wybierz numer <3>.");
        jScrollPane9.setViewportView(jtxaCallIncomingNoRespondMsg);

        jlblCallIncomingNoRespondMsgContent.setText("Treść wiadomości:");

        jlblCallIncomingNoRespondParams.setText("Opis parametrów, które mogą być użyte w treści wiadomości tekstowej SMS:");

        jLabel74.setText("<1> - ");

        jLabel75.setText("<2> - ");

        jLabel76.setText("<3> - ");

        // Describes placeholder <1>; placeholder <3> is described by the three CallPart labels
        // stacked together.
        jlblCallIncomingNoRespondNumber.setText("numer dzwoniącego abonenta miejskiego, lub numer dzwoniącego abonenta wewnętrznego wraz z opisem");

        jlblCallIncomingNoRespondTime.setText("godzina połączenia");

        jlblCallIncomingNoRespondCallPart1.setText("numer dzwoniącego abonenta miejskiego,");

        jlblCallIncomingNoRespondCallPart2.setText("lub numer DDI dzwoniącego abonenta wewnętrznego wraz z opisem (gdy abonent wewnętrzny ma przypisany numer MSN/DDI),");

        jlblCallIncomingNoRespondCallPart3.setText("albo numer abonenta wewnętrznego wraz z opisem (gdy abonent wewnętrzny nie ma przypisanego numeru MSN/DDI)");

        // Layout for the incoming panel, with no checkbox row because the checkbox sits in the
        // border.
        GroupLayout jpnlCallIncomingNoRespondLayout = new GroupLayout(jpnlCallIncomingNoRespond);
        jpnlCallIncomingNoRespond.setLayout(jpnlCallIncomingNoRespondLayout);
        jpnlCallIncomingNoRespondLayout.setHorizontalGroup(
            jpnlCallIncomingNoRespondLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlCallIncomingNoRespondLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jpnlCallIncomingNoRespondLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jpnlCallIncomingNoRespondLayout.createSequentialGroup()
                        .addGroup(jpnlCallIncomingNoRespondLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jScrollPane9)
                            .addGroup(jpnlCallIncomingNoRespondLayout.createSequentialGroup()
                                .addGroup(jpnlCallIncomingNoRespondLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jlblCallIncomingNoRespondMsgContent)
                                    .addComponent(jlblCallIncomingNoRespondParams))
                                .addGap(0, 0, Short.MAX_VALUE)))
                        .addContainerGap())
                    .addGroup(jpnlCallIncomingNoRespondLayout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addGroup(jpnlCallIncomingNoRespondLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jpnlCallIncomingNoRespondLayout.createSequentialGroup()
                                .addComponent(jLabel75)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jlblCallIncomingNoRespondTime))
                            .addGroup(jpnlCallIncomingNoRespondLayout.createSequentialGroup()
                                .addComponent(jLabel74)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jlblCallIncomingNoRespondNumber))
                            .addGroup(jpnlCallIncomingNoRespondLayout.createSequentialGroup()
                                .addComponent(jLabel76)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jpnlCallIncomingNoRespondLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jlblCallIncomingNoRespondCallPart2)
                                    .addComponent(jlblCallIncomingNoRespondCallPart1)
                                    .addComponent(jlblCallIncomingNoRespondCallPart3))))
                        .addContainerGap(118, Short.MAX_VALUE))))
        );
        // The vertical order starts with the content heading, since the checkbox is drawn in the
        // border.
        jpnlCallIncomingNoRespondLayout.setVerticalGroup(
            jpnlCallIncomingNoRespondLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jpnlCallIncomingNoRespondLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jlblCallIncomingNoRespondMsgContent)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane9, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jlblCallIncomingNoRespondParams)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlCallIncomingNoRespondLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel74)
                    .addComponent(jlblCallIncomingNoRespondNumber))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlCallIncomingNoRespondLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel75)
                    .addComponent(jlblCallIncomingNoRespondTime))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlCallIncomingNoRespondLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel76)
                    .addComponent(jlblCallIncomingNoRespondCallPart1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlblCallIncomingNoRespondCallPart2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlblCallIncomingNoRespondCallPart3)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The incoming panel keeps its preferred size inside its section.
        GroupLayout jpnlIncomingLayout = new GroupLayout(jpnlIncoming);
        jpnlIncoming.setLayout(jpnlIncomingLayout);
        jpnlIncomingLayout.setHorizontalGroup(
            jpnlIncomingLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlIncomingLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jpnlCallIncomingNoRespond, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(-1, Short.MAX_VALUE))
        );
        jpnlIncomingLayout.setVerticalGroup(
            jpnlIncomingLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlIncomingLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jpnlCallIncomingNoRespond, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(-1, Short.MAX_VALUE))
        );

        // Asks for confirmation before resetting everything to defaults.
        jbtnDefault.setText("Domyślne");
        jbtnDefault.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnDefaultActionPerformed(evt);
            }
        });

        // The top level stacks the language panel, the two line panels side by side,
        // notifications, outgoing, incoming and the defaults button.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The non-resizable trailing group gives the stacked panels one shared width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                        .addComponent(jpnlLang, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                        .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                            .addComponent(jpnlCoLineGsm, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(jpnlCoLineGsmIO, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE))
                        .addComponent(jpnlNotifications, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                        .addComponent(jpnlOutcoming, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                        .addComponent(jpnlIncoming, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE))
                    .addComponent(jbtnDefault))
                .addContainerGap(-1, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jpnlLang, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jpnlCoLineGsm, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jpnlCoLineGsmIO, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jpnlNotifications, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jpnlOutcoming, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jpnlIncoming, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jbtnDefault)
                .addContainerGap(59, Short.MAX_VALUE))
        );
    }                  

    /**
     * Handles the Polish button: stores index 0, sends the language change and reloads the
     * templates.
     */
    private void jrbnLangPLActionPerformed(ActionEvent evt) {                                           
        if (controller != null) {
            // The index is set before the request and the reload, because onUpdateLanguage and the
            // template listeners both read data.language. Setting it afterwards would reload the
            // old language's texts.
            data.language = 0;
            controller.languageChangeRequest(data.language);
            // Reloading writes each shown text back into the new slot through the template
            // listeners, which leaves the values as they were.
            onUpdateLanguage();
        }
    }                                          

    /**
     * Handles the English button, index 1, with the same order of steps.
     */
    private void jrbnLangENActionPerformed(ActionEvent evt) {                                           
        if (controller != null) {
            data.language = 1;
            controller.languageChangeRequest(data.language);
            onUpdateLanguage();
        }
    }                                          

    /**
     * Handles the Russian button, index 2, with the same order of steps.
     */
    private void jrbnLangRUActionPerformed(ActionEvent evt) {                                           
        if (controller != null) {
            data.language = 2;
            controller.languageChangeRequest(data.language);
            onUpdateLanguage();
        }
    }                                          

    /**
     * Sends the selected line as its idx minus one and stores that same value in data. If the
     * selected CoLine has idx 3, the request carries 2.
     */
    private void jcmbCoLineGsmActionPerformed(ActionEvent evt) {                                              
        if (controller != null) {
            // An empty combo reports index -1, and in that case nothing is sent.
            if (jcmbCoLineGsm.getSelectedIndex() > -1) {
                CoLine line = jcmbCoLineGsm.getItemAt(jcmbCoLineGsm.getSelectedIndex());
                int idx = line.idx - 1;
                controller.coLineGsmChangeRequest(idx);
                data.coLineGsm_id = idx;
            }
        }
    }                                             

    /**
     * Same conversion for the receive line: idx minus one, sent and stored in coLineGsmIO_id.
     */
    private void jcmbCoLineGsmIOActionPerformed(ActionEvent evt) {                                                
        if (controller != null) {
            if (jcmbCoLineGsmIO.getSelectedIndex() > -1) {
                CoLine line = jcmbCoLineGsmIO.getItemAt(jcmbCoLineGsmIO.getSelectedIndex());
                int idx = line.idx - 1;
                controller.coLineGsmIOChangeRequest(idx);
                data.coLineGsmIO_id = idx;
            }
        }
    }                                               

    /**
     * Resets only after the user answers Yes to the confirmation; any other result leaves the
     * settings unchanged.
     */
    private void jbtnDefaultActionPerformed(ActionEvent evt) {                                            
        if (controller != null) {
            if (InternalDialog.showConfirm(I18UIManager.getString("confirm_reset_default", "Czy kontynuować?")) == JOptionPane.YES_OPTION) {
                controller.resetToDefaults();
            }
        }
    }                                           

    /**
     * Sends the new state, stores it in data, then runs the hook. The same pattern repeats for
     * each checkbox below.
     */
    private void jchbNotificationRestartPbxActionPerformed(ActionEvent evt) {                                                           
        if (controller != null) {
            controller.updateNotificationRestartPbxRequest(jchbNotificationRestartPbx.isSelected());
            data.isNotificationRestartPbx = jchbNotificationRestartPbx.isSelected();
            onUpdateEnabledNotificationRestartPbx();
        }
    }                                                          

    /**
     * Alarm input checkbox, same pattern.
     */
    private void jchbNotificationAlarmIOActionPerformed(ActionEvent evt) {                                                        
        if (controller != null) {
            controller.updateNotificationAlarmIORequest(jchbNotificationAlarmIO.isSelected());
            data.isNotificationAlarmIO = jchbNotificationAlarmIO.isSelected();
            onUpdateEnabledNotificationAlarmIO();
        }
    }                                                       

    /**
     * Free minutes checkbox, same pattern.
     */
    private void jchbNotificationEndFreeMinutesActionPerformed(ActionEvent evt) {                                                               
        if (controller != null) {
            controller.updateNotificationEndFreeMinutesRequest(jchbNotificationEndFreeMinutes.isSelected());
            data.isNotificationEndFreeMinutes = jchbNotificationEndFreeMinutes.isSelected();
            onUpdateEnabledNotificationEndFreeMinutes();
        }
    }                                                              

    /**
     * Flash SMS checkbox, same pattern.
     */
    private void jchbFlashSmsActionPerformed(ActionEvent evt) {                                             
        if (controller != null) {
            controller.updateFlashSmsRequest(jchbFlashSms.isSelected());
            data.isFlashSms = jchbFlashSms.isSelected();
            onUpdateEnabledFlashSms();
        }
    }                                            

    /**
     * Outgoing call with DDI checkbox, same pattern.
     */
    private void jchbCallOutgoingNoRespondWithDdiActionPerformed(ActionEvent evt) {                                                                 
        if (controller != null) {
            controller.updateCallOutgoingNoRespondWithDdiRequest(jchbCallOutgoingNoRespondWithDdi.isSelected());
            data.isCallOutgoingNoRespondWithDdi = jchbCallOutgoingNoRespondWithDdi.isSelected();
            onUpdateEnabledCallOutgoingNoRespondWithDdi();
        }
    }                                                                

    /**
     * Outgoing call without DDI checkbox, same pattern.
     */
    private void jchbCallOutgoingNoRespondWithoutDdiActionPerformed(ActionEvent evt) {                                                                    
        if (controller != null) {
            controller.updateCallOutgoingNoRespondWithoutDdiRequest(jchbCallOutgoingNoRespondWithoutDdi.isSelected());
            data.isCallOutgoingNoRespondWithoutDdi = jchbCallOutgoingNoRespondWithoutDdi.isSelected();
            onUpdateEnabledCallOutgoingNoRespondWithoutDdi();
        }
    }                                                                   

    /**
     * Relabels the form and, through updateLocale, also asks the controller for a fresh view.
     */
    public void localeChanged() {
        updateLocale();
    }
 
    /**
     * Sends all four trimmed recipient numbers again for slots 0 to 3, whatever document events
     * came before. changeNumber sends nothing while the controller is null.
     */
    public void stopTableEditing() {
        changeNumber(0, jtxfMsgRecipient1.getText().trim());
        changeNumber(1, jtxfMsgRecipient2.getText().trim());
        changeNumber(2, jtxfMsgRecipient3.getText().trim());
        changeNumber(3, jtxfMsgRecipient4.getText().trim());
    }
    
    /**
     * Hands off to the level controller, whose overrides in the constructor decide what gets
     * disabled.
     */
    public void hideLevelImposedComponents() {
        ulc.hideLevelImposedComponents();
    }
    
    /**
     * The widget fields below stay null until initComponents assigns them.
     */
    private ButtonGroup buttonGroup1;
    /**
     * Placeholder labels showing "<n> - "; their numeric suffixes do not follow placeholder order.
     */
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel3;
    private JLabel jLabel36;
    private JLabel jLabel37;
    private JLabel jLabel38;
    private JLabel jLabel39;
    private JLabel jLabel4;
    private JLabel jLabel45;
    private JLabel jLabel46;
    private JLabel jLabel47;
    private JLabel jLabel5;
    private JLabel jLabel53;
    private JLabel jLabel6;
    private JLabel jLabel65;
    private JLabel jLabel66;
    private JLabel jLabel67;
    private JLabel jLabel7;
    private JLabel jLabel74;
    private JLabel jLabel75;
    private JLabel jLabel76;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane4;
    private JScrollPane jScrollPane5;
    private JScrollPane jScrollPane6;
    private JScrollPane jScrollPane8;
    private JScrollPane jScrollPane9;
    private JButton jbtnDefault;
    /**
     * Created by its field initializer, which runs before the constructor body, so it already
     * exists when the constructor wraps it in a ComponentTitledBorder. It starts selected.
     */
    private final JCheckBox jchbCallIncomingNoRespond = new JCheckBox("Nieodebrane połączenie przychodzące do abonenta wewnętrznego z przypisanym wyposażeniem zewnętrznym", true);
    private JCheckBox jchbCallOutgoingNoRespondWithDdi;
    private JCheckBox jchbCallOutgoingNoRespondWithoutDdi;
    private JCheckBox jchbFlashSms;
    private JCheckBox jchbNotificationAlarmIO;
    private JCheckBox jchbNotificationEndFreeMinutes;
    private JCheckBox jchbNotificationRestartPbx;
    /**
     * The combo items are CoLine values; their idx is used to match the stored line and to build
     * change requests.
     */
    private JComboBox<CoLine> jcmbCoLineGsm;
    private JComboBox<CoLine> jcmbCoLineGsmIO;
    private JLabel jlblCallIncomingNoRespondCallPart1;
    private JLabel jlblCallIncomingNoRespondCallPart2;
    private JLabel jlblCallIncomingNoRespondCallPart3;
    private JLabel jlblCallIncomingNoRespondMsgContent;
    private JLabel jlblCallIncomingNoRespondNumber;
    private JLabel jlblCallIncomingNoRespondParams;
    private JLabel jlblCallIncomingNoRespondTime;
    private JLabel jlblCallOutgoingNoRespondWithDdiExtDdi;
    private JLabel jlblCallOutgoingNoRespondWithDdiMsgContent;
    private JLabel jlblCallOutgoingNoRespondWithDdiNumber;
    private JLabel jlblCallOutgoingNoRespondWithDdiParams;
    private JLabel jlblCallOutgoingNoRespondWithDdiTime;
    private JLabel jlblCallOutgoingNoRespondWithoutDdiColine;
    private JLabel jlblCallOutgoingNoRespondWithoutDdiExt;
    private JLabel jlblCallOutgoingNoRespondWithoutDdiMsgContent;
    private JLabel jlblCallOutgoingNoRespondWithoutDdiNumber;
    private JLabel jlblCallOutgoingNoRespondWithoutDdiParams;
    private JLabel jlblCallOutgoingNoRespondWithoutDdiTime;
    private JLabel jlblFlashSmsMsgContent;
    private JLabel jlblFlashSmsNumberPart1;
    private JLabel jlblFlashSmsNumberPart2;
    private JLabel jlblFlashSmsParams;
    private JLabel jlblNotificationEndFreeMinutesColineLoc;
    private JLabel jlblNotificationEndFreeMinutesMsgContent;
    private JLabel jlblNotificationEndFreeMinutesParams;
    private JLabel jlblNotificationEndFreeMinutesServerSerial;
    private JLabel jlblNotificationEndFreeMinutesServerType;
    private JLabel jlblNotificationRestartPbxMsgContent;
    private JLabel jlblNotificationRestartPbxParams;
    private JLabel jlblNotificationRestartPbxServerSerial;
    private JLabel jlblNotificationRestartPbxServerType;
    private JLabel jlblNotificationRestartPbxShutdownReason;
    private JLabel jlblNotificationRestartPbxShutdownTime;
    private JLabel jlblNotificationRestartPbxTurnOnTime;
    private JLabel jlbllNotificationAlarmIOMsgContent;
    private JLabel jlbllNotificationAlarmIOParams;
    private JLabel jlbllNotificationAlarmIOPinDesc;
    private JLabel jlbllNotificationAlarmIOPinNumber;
    private JLabel jlbllNotificationAlarmIOServerSerial;
    private JLabel jlbllNotificationAlarmIOServerType;
    private JPanel jpnlCallIncomingNoRespond;
    private JPanel jpnlCallOutgoingNoRespondWithDdi;
    private JPanel jpnlCallOutgoingNoRespondWithoutDdi;
    private JPanel jpnlCoLineGsm;
    private JPanel jpnlCoLineGsmIO;
    private JPanel jpnlFlashSms;
    private JPanel jpnlIncoming;
    private JPanel jpnlLang;
    private JPanel jpnlMsgRecipients;
    private JPanel jpnlNotificationAlarmIO;
    private JPanel jpnlNotificationEndFreeMinutes;
    private JPanel jpnlNotificationRestartPbx;
    private JPanel jpnlNotificationTypes;
    private JPanel jpnlNotifications;
    private JPanel jpnlOutcoming;
    private JRadioButton jrbnLangEN;
    private JRadioButton jrbnLangPL;
    private JRadioButton jrbnLangRU;
    private JTabbedPane jtbpNotifications;
    private JTabbedPane jtbpOutcoming;
    /**
     * Seven template areas, one per notification or call type; data keeps one text per language
     * for each of them.
     */
    private JTextArea jtxaCallIncomingNoRespondMsg;
    private JTextArea jtxaCallOutgoingNoRespondWithDdiMsg;
    private JTextArea jtxaCallOutgoingNoRespondWithoutDdiMsg;
    private JTextArea jtxaFlashSmsMsg;
    private JTextArea jtxaNotificationAlarmIOMsg;
    private JTextArea jtxaNotificationEndFreeMinutesMsg;
    private JTextArea jtxaNotificationRestartPbxMsg;
    /**
     * Digits-only access number field, shown on the row for outgoing calls without DDI.
     */
    private JTextField jtxfAccessNumber;
    /**
     * Recipient fields for slots 0 to 3; initNumberTextField gives each one its own document and
     * listeners.
     */
    private JTextField jtxfMsgRecipient1;
    private JTextField jtxfMsgRecipient2;
    private JTextField jtxfMsgRecipient3;  
    private JTextField jtxfMsgRecipient4;
    
}
