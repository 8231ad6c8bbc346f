/*
 * Swing panel that edits the settings of one VoIP device belonging to one extension: login, SIP
 * password, stack (endpoint), DTMF-to-flash mapping, fax, video, received and sent dial
 * signalling, message waiting, and an auto-provisioning group with MAC address, admin password and
 * refresh flag. The constructor builds the widgets and then attaches document listeners to the
 * text fields. updateView must then bind a PrivilegesController, the extension and device indices
 * and the device record. While it fills the widgets it raises isUpdating, so their listeners stay
 * quiet. After that, an edit handler forwards the new value to the matching controller change
 * request and writes the same value into the bound device record, which keeps the two in step.
 * disableControls turns the whole form read-only.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.privileges.devices;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.ParseException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.panels.subscribers.privileges.PrivilegesController;
import pl.solletec.Libra.LibraPC.swing.InputVerifiers.MacAddressValidator;
import pl.solletec.Libra.LibraPC.swing.InputVerifiers.ProvisioningPasswordValidator;
import pl.solletec.Libra.LibraPC.swing.InputVerifiers.VoipPasswordValidator;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

/**
 * Holds the binding state set by updateView and shared by the edit handlers. With no binding,
 * edits still recolour the password and MAC fields but reach no controller or device record.
 */
public class VoipDevicePanel extends JPanel {
    /**
     * Null until updateView runs; the handlers null-check it, so edits made before binding are not
     * forwarded.
     */
    private PrivilegesController controller = null;
    /**
     * Both stay -1 until updateView. They are passed unchanged to the controller change requests
     * to say which extension and which device an edit belongs to.
     */
    private int extIdx = -1, devIdx = -1;
    /**
     * Device record mirrored by the handlers: each forwarded value is also assigned to the
     * matching field here.
     */
    private PrivilegesController.ExtensionData.VoipDevice1 dev = null;
    /**
     * Outer listener notified only when the endpoint combo changes, and it is called with a null
     * event.
     */
    private ActionListener listener;
    /**
     * True only while updateView fills the widgets. This stops the setText and setSelected calls
     * made there from being sent back to the controller as user edits.
     */
    private boolean isUpdating = false;



    /**
     * Creates new form VoipDevicePanel
     */
    public VoipDevicePanel() {
        // Must run before the init methods below, because they read and replace documents of
        // fields created here.
        initComponents();
        // If one of the three setups throws, the setups after it are skipped, and construction
        // still completes.
        try {
            initVoipPassTextField();
            initMacAddressTextField();
            initUserNameTextField();
        } catch (Exception e) {
        }
    }

    /**
     * Gives both password fields new documents and validating listeners. The standard background
     * is captured first, before any field is coloured red, and both validators restore the VoIP
     * password field's colour.
     */
    private void initVoipPassTextField() {
        final Color stdBgColor = this.jpsfPassw.getBackground();

        // The documents are swapped before the listeners are added further down, since a listener
        // on the old document would not hear edits made to the new one.
        jpsfPassw.setDocument(new PDocument(32));
        jpsfAdminPass.setDocument(new PDocument(8));

        // Anonymous subclass that overrides checkDocument and uses the inherited checkString to
        // judge the text. The constructor gets a flag and a localized message, with a built-in
        // fallback text.
        VoipPasswordValidator passValidator = new VoipPasswordValidator(true, I18UIManager.getString("message.RULES_ERROR_DETAILS", "Hasło nie spełnia wymagań\nWymagane conajmniej 2 cyfry i 2 litery, dlugość od 8 do 32 znaków.")) {
            @Override
            public void checkDocument(DocumentEvent e) {
                // getPassword returns a char array, so it is turned into a String for the check.
                final String text = String.valueOf(jpsfPassw.getPassword());
                if (text != null) {
                    final boolean isValid = checkString(text);
                    // An empty field is not marked as an error, so clearing it returns to the
                    // normal colour. A non-empty string that checkString rejects turns the field
                    // red and adds the rules tooltip.
                    if (!isValid && !text.isEmpty()) {
                        jpsfPassw.setToolTipText(I18UIManager.getString("tooltip.RULES_ERROR_DETAILS", "Wymagane conajmniej 2 cyfry i 2 litery, dlugość od 8 do 32 znaków."));
                        jpsfPassw.setBackground(Color.red);
                    } else {
                        jpsfPassw.setBackground(stdBgColor);
                        jpsfPassw.setToolTipText(null);
                    }
                    // The value is forwarded whether or not it passed the check; the colouring
                    // only gives the user feedback.
                    try {
                        if (!isUpdating) {
                            // The text is trimmed before it is sent, so " abcd1234 " reaches the
                            // controller and the device record as "abcd1234", while the field
                            // itself keeps the spaces.
                            final String passStr = jpsfPassw.getDocument().getText(0, jpsfPassw.getDocument().getLength()).trim();
                            if (controller != null) {
                                controller.voipPassChangeRequest(extIdx, devIdx, passStr);
                            }
                            if (dev != null) {
                                dev.voipPass = passStr;
                            }
                            
                        }
                    } catch (BadLocationException ex) {
                        // getText with offset 0 and the current length should not throw, but a
                        // failure is logged and the value is not forwarded.
                        Logger.getLogger(VoipDevicePanel.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        };
        jpsfPassw.getDocument().addDocumentListener(passValidator);
        // Same scheme for the admin password, using the provisioning validator and its own message
        // and tooltip keys. It forwards through voipAdminPassChangeRequest and stores into
        // voipAdminPass.
        ProvisioningPasswordValidator adminPassValidator = new ProvisioningPasswordValidator(true, I18UIManager.getString("message.RULES_ERROR_DETAILS_PROVISIONING", "Hasło nie spełnia wymagań\nWymagane conajmniej 2 cyfry i 2 litery, dlugość od 6 do 8 znaków.")) {
            @Override
            public void checkDocument(DocumentEvent e) {
                final String text = String.valueOf(jpsfAdminPass.getPassword());
                if (text != null) {
                    final boolean isValid = checkString(text);
                    if (!isValid && !text.isEmpty()) {
                        jpsfAdminPass.setToolTipText(I18UIManager.getString("tooltip.RULES_ERROR_DETAILS_PROVISIONING", "Wymagane conajmniej 2 cyfry i 2 litery, dlugość od 6 do 8 znaków."));
                        jpsfAdminPass.setBackground(Color.red);
                    } else {
                        jpsfAdminPass.setBackground(stdBgColor);
                        jpsfAdminPass.setToolTipText(null);
                    }
                    try {
                        if (!isUpdating) {
                            final String passStr = jpsfAdminPass.getDocument().getText(0, jpsfAdminPass.getDocument().getLength()).trim();
                            if (controller != null) {
                                controller.voipAdminPassChangeRequest(extIdx, devIdx, passStr);
                            }
                            if (dev != null) {
                                dev.voipAdminPass = passStr;
                            }

                        }
                    } catch (BadLocationException ex) {
                        Logger.getLogger(VoipDevicePanel.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        };
        jpsfAdminPass.getDocument().addDocumentListener(adminPassValidator);
    }

    /**
     * The login document is built with a pattern that matches 0 to 31 characters taken from
     * letters, digits, comma, asterisk and hash. No colouring is done here: the text is forwarded
     * untrimmed on each change.
     */
    private void initUserNameTextField() {
        jtxfUserName.setDocument(new PDocument("^[a-zA-Z0-9,\\*,#]{0,31}$"));
        // Insert, remove and attribute changes all go through the same check, so any change to the
        // text updates the controller and the device record.
        jtxfUserName.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                checkDocument(e);
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                checkDocument(e);
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                checkDocument(e);
            }

            private void checkDocument(DocumentEvent e) {
                final String text = jtxfUserName.getText();
                // Programmatic text set by updateView is skipped, so loading a device does not
                // issue a change request for the name it already has.
                if (text != null && !isUpdating) {
                    if (controller != null) {
                        controller.voipUserNameChangeRequest(extIdx, devIdx, text);
                    }
                    if (dev != null) {
                        dev.userName = text;
                    }
                }
            }
        });
    }

    /**
     * Validates the masked MAC field and forwards accepted values. Invalid non-empty input turns
     * the field red and is not sent; accepted input restores the captured standard colour.
     */
    private void initMacAddressTextField() {
        final Color stdBgColor = jtxfMAC.getBackground();
        DocumentListener documentListener = new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                // The check runs on insertions; a masked field typically replaces its whole
                // content, which produces an insertion.
                checkDocument(e);
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
            }

            protected void checkDocument(DocumentEvent e) {
                // The uppercased text keeps the colons for validation, and text2 strips them to
                // detect an untouched mask. For example, a mask holding only placeholders trims to
                // colons and spaces, and becomes empty in text2.
                final String text = jtxfMAC.getText().toUpperCase().trim();
                final String text2 = text.replaceAll(":", "").trim();
                // A field that shows only separators but still holds a value has that value
                // cleared. This is deferred with invokeLater because Swing forbids changing a
                // document from inside its own listener.
                if (text2.isEmpty() && jtxfMAC.getValue() != null) {
                    SwingUtilities.invokeLater(() -> jtxfMAC.setValue(null));
                }
                // Only non-empty input is validated, so a blank mask is accepted and sent as an
                // empty MAC.
                if (!StringToolbox.isEmptyOrNull(text2) && !MacAddressValidator.checkString(text)) {
                    jtxfMAC.setBackground(Color.red);
                } else {
                    if (!isUpdating) {
                        // text3 is "" for a blank mask, otherwise the colon form. The controller
                        // gets hyphens and the record keeps colons: "00:1A:2B:3C:4D:5E" is sent as
                        // "00-1A-2B-3C-4D-5E".
                        final String text3 = text2.isEmpty() ? "" : text;
                        if (controller != null) {
                            controller.voipMacChangeRequest(extIdx, devIdx, text3.replaceAll(":", "-"));
                        }
                        if (dev != null) {
                            dev.voipMac = text3;
                        }
                    }
                    // The colour is restored even during updateView, so loading a valid MAC clears
                    // a red left by a previous device.
                    jtxfMAC.setBackground(stdBgColor);
                }
            }
        };
        jtxfMAC.getDocument().addDocumentListener(documentListener);
    }

    /**
     * Binds the panel to a device and copies its values into the widgets. dev, dev.voipMac and
     * both lists must be non-null, since they are dereferenced. The stored indices must fit the
     * new combo contents: JComboBox.setSelectedIndex rejects values below -1 or at or beyond the
     * item count.
     */
    public void updateView(
            UserLevelController ulc,
            PrivilegesController controller,
            int extIdx, int devIdx,
            PrivilegesController.ExtensionData.VoipDevice1 dev,
            PrivilegesController.ExtensionData data,
            List<String> flashChars, List<String> endpointsNames,
            ActionListener listener) {
        // The binding is stored before isUpdating is raised, and the handlers suppressed during
        // the fill read these same fields.
        this.controller = controller;
        this.extIdx = extIdx;
        this.devIdx = devIdx;
        this.dev = dev;
        this.listener = listener;
        isUpdating = true;
        // I18N
        ((TitledBorder) this.getBorder()).setTitle(I18UIManager.getString("VoipDevicePanel.title",
                ((TitledBorder) this.getBorder()).getTitle()));
        ((TitledBorder) this.jpnlCent.getBorder()).setTitle(I18UIManager.getString("jpnlCent.title",
                ((TitledBorder) this.jpnlCent.getBorder()).getTitle()));
        jlblLogin.setText(I18UIManager.getString("jlblLogin.text", jlblLogin.getText()));
        jlblPass.setText(I18UIManager.getString("jlblPass.text", jlblPass.getText()));
        jlblVoipEndpoint.setText(I18UIManager.getString("jlblVoipEndpoint.text", jlblVoipEndpoint.getText()));
        jlblVoipFlashChars.setText(I18UIManager.getString("jlblVoipFlashChars.text", jlblVoipFlashChars.getText()));
        jchbVoipT38.setText(I18UIManager.getString("jchbVoipT38.text", jchbVoipT38.getText()));
        jchbVoipT38Reinvite.setText(I18UIManager.getString("jchbVoipT38Reinvite.text", jchbVoipT38Reinvite.getText()));
        jchbVoipVideo.setText(I18UIManager.getString("jchbVoipVideo.text", jchbVoipVideo.getText()));
        jchbVoipPvsipPnP.setText(I18UIManager.getString("jchbVoipPvsipPnP.text", jchbVoipPvsipPnP.getText()));
        jlblDialFmtRx.setText(I18UIManager.getString("jlblDialFmtRx.text", jlblDialFmtRx.getText()));
        jchbDTMFRx.setText(I18UIManager.getString("jchbDTMFRx.text", jchbDTMFRx.getText()));
        jchbRFC2833Rx.setText(I18UIManager.getString("jchbRFC2833Rx.text", jchbRFC2833Rx.getText()));
        jchbSIPINFORx.setText(I18UIManager.getString("jchbSIPINFORx.text", jchbSIPINFORx.getText()));
        jlblDialFmtTx.setText(I18UIManager.getString("jlblDialFmtTx.text", jlblDialFmtTx.getText()));
        jchbDTMFTx.setText(I18UIManager.getString("jchbDTMFTx.text", jchbDTMFTx.getText()));
        jchbRFC2833Tx.setText(I18UIManager.getString("jchbRFC2833Tx.text", jchbRFC2833Tx.getText()));
        jchbSIPINFOTx.setText(I18UIManager.getString("jchbSIPINFOTx.text", jchbSIPINFOTx.getText()));
        jchbVoipMwi.setText(I18UIManager.getString("jchbVoipMwi.text", jchbVoipMwi.getText()));
        jlblMAC.setText(I18UIManager.getString("jlblMAC.text", jlblMAC.getText()));
        jlblAdnimPass.setText(I18UIManager.getString("jlblAdnimPass.text", jlblAdnimPass.getText()));
        jchbVoipPnp.setText(I18UIManager.getString("jchbVoipPnp.text", jchbVoipPnp.getText()));
        // The combos are rebuilt before their indices are selected. removeAllItems and addItem can
        // fire action events, which the isUpdating flag turns into no-ops.
        this.jcmbVoipFlashChars.removeAllItems();
        for (String name : flashChars) {
            this.jcmbVoipFlashChars.addItem(name);
        }
        this.jcmbVoipEndpoint.removeAllItems();
        for (String name : endpointsNames) {
            this.jcmbVoipEndpoint.addItem(name);
        }
        // These dial-format boxes use item listeners, which fire on setSelected when the state
        // changes, so these lines depend on isUpdating being true.
        this.jchbDTMFRx.setSelected(dev.dialFmtRx0);
        this.jchbRFC2833Rx.setSelected(dev.dialFmtRx1);
        this.jchbSIPINFORx.setSelected(dev.dialFmtRx2);
        this.jchbDTMFTx.setSelected(dev.dialFmtTx0);
        this.jchbRFC2833Tx.setSelected(dev.dialFmtTx1);
        this.jchbSIPINFOTx.setSelected(dev.dialFmtTx2);
        this.jtxfUserName.setText(dev.userName);
        this.jpsfPassw.setText(dev.voipPass);
        this.jpsfAdminPass.setText(dev.voipAdminPass);
        // The stored MAC may use hyphens; it is shown in the mask's colon form in upper case, so
        // "00-1a-2b-3c-4d-5e" is displayed as "00:1A:2B:3C:4D:5E".
        this.jtxfMAC.setText(dev.voipMac.replaceAll("-", ":").toUpperCase());
        this.jcmbVoipEndpoint.setSelectedIndex(dev.voipEndpointIdx);
        // The box is inverted relative to the record: checked means refresh is not disabled.
        this.jchbVoipPnp.setSelected(!dev.voipDisablePnP);
        this.jchbVoipMwi.setSelected(dev.voipMwi);
        this.jchbVoipVideo.setSelected(dev.voipVideo);
        this.jchbVoipPvsipPnP.setSelected(dev.voipPvsipPnP);
        this.jchbVoipT38.setSelected(dev.voipT38);
        this.jchbVoipT38Reinvite.setSelected(dev.voipT38Reinvite);
        this.jcmbVoipFlashChars.setSelectedIndex(dev.voipFlashCharIdx);
        // The provisioning widgets follow the device's auto-provisioning flag only when a
        // user-level controller is given and allows editing Privileges. Otherwise their enabled
        // state is left as it was, for example disabled by disableControls.
        if (ulc != null) {
            if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.Privileges)) {
                this.jtxfMAC.setEnabled(dev.voipAutoProvisioningEnabled);
                this.jpsfAdminPass.setEnabled(dev.voipAutoProvisioningEnabled);
                this.jchbVoipPnp.setEnabled(dev.voipAutoProvisioningEnabled);
            }
        }
        // Cleared last, so later widget changes are again treated as user edits.
        isUpdating = false;
    }


    /**
     * Builds the widget tree. The left grid holds seven one-row panels: login and password, stack
     * and flash char, fax, video, received signalling, sent signalling, message waiting. The
     * titled auto-provisioning panel holds the MAC, admin password and refresh rows. Both panels
     * are then placed with a GroupLayout.
     */
    private void initComponents() {

        jpnlLeft = new JPanel();
        jpnlOthers = new JPanel();
        jlblLogin = new JLabel();
        jtxfUserName = new JTextField();
        jSeparator1 = new JSeparator();
        jlblPass = new JLabel();
        jpsfPassw = new JPasswordField();
        jPanel14 = new JPanel();
        jlblVoipEndpoint = new JLabel();
        jcmbVoipEndpoint = new JComboBox<>();
        jSeparator2 = new JSeparator();
        jlblVoipFlashChars = new JLabel();
        jcmbVoipFlashChars = new JComboBox<>();
        jPanel15 = new JPanel();
        jchbVoipT38 = new JCheckBox();
        jchbVoipT38Reinvite = new JCheckBox();
        jPanel2 = new JPanel();
        jchbVoipVideo = new JCheckBox();
        jchbVoipPvsipPnP = new JCheckBox();
        jpnlRx = new JPanel();
        jlblDialFmtRx = new JLabel();
        jpnlDialFmtRx = new JPanel();
        jchbDTMFRx = new JCheckBox();
        jchbRFC2833Rx = new JCheckBox();
        jchbSIPINFORx = new JCheckBox();
        jpnlTx = new JPanel();
        jlblDialFmtTx = new JLabel();
        jpnlDialFmtTx = new JPanel();
        jchbDTMFTx = new JCheckBox();
        jchbRFC2833Tx = new JCheckBox();
        jchbSIPINFOTx = new JCheckBox();
        jpnlGlobBook = new JPanel();
        jchbVoipMwi = new JCheckBox();
        jpnlCent = new JPanel();
        jPanel1 = new JPanel();
        jlblMAC = new JLabel();
        jtxfMAC = new JFormattedTextField();
        jPanel3 = new JPanel();
        jlblAdnimPass = new JLabel();
        jpsfAdminPass = new JPasswordField();
        jPanel4 = new JPanel();
        jchbVoipPnp = new JCheckBox();

        setBorder(BorderFactory.createTitledBorder("VoIP"));

        // One row per sub-panel added below, in the order they are added.
        jpnlLeft.setLayout(new GridLayout(7, 1));

        jpnlOthers.setLayout(new FlowLayout(FlowLayout.LEADING, 5, 0));

        jlblLogin.setFont(jlblLogin.getFont().deriveFont(jlblLogin.getFont().getStyle() | Font.BOLD));
        jlblLogin.setText("Login:");
        jpnlOthers.add(jlblLogin);

        jtxfUserName.setColumns(10);
        jpnlOthers.add(jtxfUserName);

        jSeparator1.setPreferredSize(new Dimension(10, 0));
        jpnlOthers.add(jSeparator1);

        jlblPass.setHorizontalAlignment(SwingConstants.TRAILING);
        jlblPass.setText("Hasło");
        jlblPass.setMaximumSize(new Dimension(200, 23));
        jlblPass.setMinimumSize(new Dimension(40, 23));
        jpnlOthers.add(jlblPass);

        jpsfPassw.setColumns(12);
        // While focused, the password is shown in clear text; it is masked again when focus
        // leaves.
        jpsfPassw.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                jpsfPasswFocusGained(evt);
            }
            @Override
            public void focusLost(FocusEvent evt) {
                jpsfPasswFocusLost(evt);
            }
        });
        jpnlOthers.add(jpsfPassw);
        jpnlLeft.add(jpnlOthers);

        jPanel14.setLayout(new FlowLayout(FlowLayout.LEADING, 5, 0));

        jlblVoipEndpoint.setText("Stos");
        jPanel14.add(jlblVoipEndpoint);

        jcmbVoipEndpoint.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jcmbVoipEndpointActionPerformed(evt);
            }
        });
        jPanel14.add(jcmbVoipEndpoint);

        jSeparator2.setOrientation(SwingConstants.VERTICAL);
        jSeparator2.setPreferredSize(new Dimension(20, 0));
        jPanel14.add(jSeparator2);

        jlblVoipFlashChars.setText("DTMF -> FLASH");
        jPanel14.add(jlblVoipFlashChars);

        jcmbVoipFlashChars.setMaximumSize(new Dimension(90, 22));
        jcmbVoipFlashChars.setPreferredSize(new Dimension(85, 22));
        jcmbVoipFlashChars.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jcmbVoipFlashCharsActionPerformed(evt);
            }
        });
        jPanel14.add(jcmbVoipFlashChars);

        jpnlLeft.add(jPanel14);

        jPanel15.setLayout(new FlowLayout(FlowLayout.LEADING));

        jchbVoipT38.setText("T.38 fax relay");
        jchbVoipT38.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jchbVoipT38ActionPerformed(evt);
            }
        });
        jPanel15.add(jchbVoipT38);

        jchbVoipT38Reinvite.setText("wysyłanie re-INVITE przy faksie przychodzącym ");
        jchbVoipT38Reinvite.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jchbVoipT38ReinviteActionPerformed(evt);
            }
        });
        jPanel15.add(jchbVoipT38Reinvite);

        jpnlLeft.add(jPanel15);

        jPanel2.setLayout(new FlowLayout(FlowLayout.LEADING));

        jchbVoipVideo.setText("Video połączenia");
        jchbVoipVideo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jchbVoipVideoActionPerformed(evt);
            }
        });
        jPanel2.add(jchbVoipVideo);

        jchbVoipPvsipPnP.setText("Auto provisioning dla Solletec Video Softphone");
        jchbVoipPvsipPnP.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jchbVoipPvsipPnPActionPerformed(evt);
            }
        });
        jPanel2.add(jchbVoipPvsipPnP);

        jpnlLeft.add(jPanel2);

        jpnlRx.setPreferredSize(new Dimension(347, 25));
        jpnlRx.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));

        jlblDialFmtRx.setHorizontalAlignment(SwingConstants.TRAILING);
        jlblDialFmtRx.setText("Sygnalizacja odbierana");
        jlblDialFmtRx.setMaximumSize(new Dimension(200, 23));
        jlblDialFmtRx.setMinimumSize(new Dimension(90, 23));
        jpnlRx.add(jlblDialFmtRx);

        jpnlDialFmtRx.setMaximumSize(new Dimension(250, 30));
        jpnlDialFmtRx.setPreferredSize(new Dimension(220, 25));
        jpnlDialFmtRx.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        // These initial selections are only defaults: updateView overwrites them from the device
        // record.
        jchbDTMFRx.setSelected(true);
        jchbDTMFRx.setText("DTMF");
        // Dial-format boxes react through item listeners rather than action listeners, so they
        // also fire on programmatic setSelected calls.
        jchbDTMFRx.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                jchbDTMFRxItemStateChanged(evt);
            }
        });
        jpnlDialFmtRx.add(jchbDTMFRx);

        jchbRFC2833Rx.setSelected(true);
        jchbRFC2833Rx.setText("RFC 2833");
        jchbRFC2833Rx.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                jchbRFC2833RxItemStateChanged(evt);
            }
        });
        jpnlDialFmtRx.add(jchbRFC2833Rx);

        jchbSIPINFORx.setSelected(true);
        jchbSIPINFORx.setText("SIP INFO");
        jchbSIPINFORx.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                jchbSIPINFORxItemStateChanged(evt);
            }
        });
        jpnlDialFmtRx.add(jchbSIPINFORx);

        jpnlRx.add(jpnlDialFmtRx);

        jpnlLeft.add(jpnlRx);

        jpnlTx.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));

        jlblDialFmtTx.setHorizontalAlignment(SwingConstants.TRAILING);
        jlblDialFmtTx.setText("Sygnalizacja nadawana");
        jlblDialFmtTx.setMaximumSize(new Dimension(200, 23));
        jlblDialFmtTx.setMinimumSize(new Dimension(90, 23));
        jpnlTx.add(jlblDialFmtTx);

        jpnlDialFmtTx.setMaximumSize(new Dimension(250, 30));
        jpnlDialFmtTx.setPreferredSize(new Dimension(220, 25));
        jpnlDialFmtTx.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        jchbDTMFTx.setSelected(true);
        jchbDTMFTx.setText("DTMF");
        // The sent-DTMF box starts disabled, and updateView never enables it, so the user cannot
        // change it.
        jchbDTMFTx.setEnabled(false);
        jchbDTMFTx.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                jchbDTMFTxItemStateChanged(evt);
            }
        });
        jpnlDialFmtTx.add(jchbDTMFTx);

        jchbRFC2833Tx.setText("RFC 2833");
        jchbRFC2833Tx.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                jchbRFC2833TxItemStateChanged(evt);
            }
        });
        jpnlDialFmtTx.add(jchbRFC2833Tx);

        jchbSIPINFOTx.setText("SIP INFO");
        jchbSIPINFOTx.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                jchbSIPINFOTxItemStateChanged(evt);
            }
        });
        jchbSIPINFOTx.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jchbSIPINFOTxActionPerformed(evt);
            }
        });
        jpnlDialFmtTx.add(jchbSIPINFOTx);

        jpnlTx.add(jpnlDialFmtTx);

        jpnlLeft.add(jpnlTx);

        jpnlGlobBook.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

        jchbVoipMwi.setText("Sygnalizacja oczekujących wiadomosci");
        jchbVoipMwi.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jchbVoipMwiActionPerformed(evt);
            }
        });
        jpnlGlobBook.add(jchbVoipMwi);

        jpnlLeft.add(jpnlGlobBook);

        jpnlCent.setBorder(BorderFactory.createTitledBorder("Auto provisioning"));
        jpnlCent.setLayout(new GridLayout(4, 1));

        jPanel1.setLayout(new FlowLayout(FlowLayout.TRAILING, 5, 0));

        jlblMAC.setHorizontalAlignment(SwingConstants.TRAILING);
        jlblMAC.setText("Adres MAC");
        jlblMAC.setMaximumSize(new Dimension(200, 23));
        jlblMAC.setMinimumSize(new Dimension(90, 23));
        jPanel1.add(jlblMAC);

        jtxfMAC.setColumns(12);
        try {
            // The mask accepts six pairs of hexadecimal characters separated by colons. A
            // ParseException would only come from a malformed mask string, and then the field
            // works without a mask.
            jtxfMAC.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("HH:HH:HH:HH:HH:HH")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        jPanel1.add(jtxfMAC);

        jpnlCent.add(jPanel1);

        jPanel3.setLayout(new FlowLayout(FlowLayout.TRAILING, 5, 0));

        jlblAdnimPass.setText("Hasło admin");
        jPanel3.add(jlblAdnimPass);

        jpsfAdminPass.setColumns(12);
        jpsfAdminPass.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                jpsfAdminPassFocusGained(evt);
            }
            @Override
            public void focusLost(FocusEvent evt) {
                jpsfAdminPassFocusLost(evt);
            }
        });
        jPanel3.add(jpsfAdminPass);

        jpnlCent.add(jPanel3);

        jPanel4.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));

        jchbVoipPnp.setText("Odświeżanie autokonfiguracji");
        jchbVoipPnp.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jchbVoipPnpActionPerformed(evt);
            }
        });
        jPanel4.add(jchbVoipPnp);

        jpnlCent.add(jPanel4);

        // Horizontally, the provisioning panel is pushed to the trailing edge by a flexible gap of
        // at least 398, and the left panel sits at the leading edge with a flexible gap of at
        // least 218 after it. Vertically, both start at the top, and the left panel's height is
        // fixed at 199.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(398, Short.MAX_VALUE)
                .addComponent(jpnlCent, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE) .addContainerGap()
            )
            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jpnlLeft, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(218, Short.MAX_VALUE)
                )
            )
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jpnlCent, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(95, Short.MAX_VALUE)
            )
            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jpnlLeft, GroupLayout.PREFERRED_SIZE, 199, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                )
            )
        );
    }


    /**
     * An echo char of zero makes JPasswordField show the typed characters as they are.
     */
    private void jpsfPasswFocusGained(FocusEvent evt) {
        jpsfPassw.setEchoChar((char) 0);
    }


    private void jpsfPasswFocusLost(FocusEvent evt) {
        jpsfPassw.setEchoChar('*');
    }


    /**
     * Forwards the selected stack index, stores it in the record, and then tells the outer
     * listener with a null event, so that listener must not use its argument.
     */
    private void jcmbVoipEndpointActionPerformed(ActionEvent evt) {
        if (!isUpdating) {
            final int idx = jcmbVoipEndpoint.getSelectedIndex();
            if (controller != null) {
                controller.endpointChangeRequest(extIdx, devIdx, idx);
            }
            if (dev != null) {
                dev.voipEndpointIdx = idx;
            }
            if (listener != null) {
                listener.actionPerformed(null);
            }
        }
    }


    /**
     * getSelectedIndex returns -1 when the list is empty or nothing is selected, and that value is
     * forwarded as it stands.
     */
    private void jcmbVoipFlashCharsActionPerformed(ActionEvent evt) {
        if (!isUpdating) {
            final int idx = jcmbVoipFlashChars.getSelectedIndex();
            if (controller != null) {
                controller.voipFlashCharIdxChangeRequest(extIdx, devIdx, idx);
            }
            if (dev != null) {
                dev.voipFlashCharIdx = idx;
            }
        }
    }


    /**
     * Forwards the fax relay state and mirrors it into voipT38.
     */
    private void jchbVoipT38ActionPerformed(ActionEvent evt) {
        System.out.println("T38 click isUpdating=" + isUpdating);
        if (!isUpdating) {
            final boolean selected = jchbVoipT38.isSelected();
            if (controller != null) {
                controller.voipT38ChangeRequest(extIdx, devIdx, selected);
            }
            System.out.println("T38 dev != null=" + (dev != null));
            if (dev != null) {
                System.out.println("T38 changed=" + selected);
                dev.voipT38 = selected;
            }
        }
    }


    /**
     * Forwards the re-INVITE option for incoming fax and mirrors it into voipT38Reinvite.
     */
    private void jchbVoipT38ReinviteActionPerformed(ActionEvent evt) {
        if (!isUpdating) {
            final boolean selected = jchbVoipT38Reinvite.isSelected();
            if (controller != null) {
                controller.voipT38ReinviteChangeRequest(extIdx, devIdx, selected);
            }
            if (dev != null) {
                dev.voipT38Reinvite = selected;
            }
        }
    }


    /**
     * Forwards the video state and mirrors it into voipVideo.
     */
    private void jchbVoipVideoActionPerformed(ActionEvent evt) {
        if (!isUpdating) {
            final boolean selected = jchbVoipVideo.isSelected();
            if (controller != null) {
                controller.voipVideoChangeRequest(extIdx, devIdx, selected);
            }
            if (dev != null) {
                dev.voipVideo = selected;
            }
        }
    }


    /**
     * Forwards the softphone provisioning option and mirrors it into voipPvsipPnP.
     */
    private void jchbVoipPvsipPnPActionPerformed(ActionEvent evt) {
        if (!isUpdating) {
            final boolean selected = jchbVoipPvsipPnP.isSelected();
            if (controller != null) {
                controller.voipPvsipPnPChangeRequest(extIdx, devIdx, selected);
            }
            if (dev != null) {
                dev.voipPvsipPnP = selected;
            }
        }
    }


    /**
     * The three received-signalling boxes map to slots 0, 1 and 2, for DTMF, RFC 2833 and SIP
     * INFO, in both the controller call and the dialFmtRx fields.
     */
    private void jchbDTMFRxItemStateChanged(ItemEvent evt) {
        if (!isUpdating) {
            final boolean selected = jchbDTMFRx.isSelected();
            if (controller != null) {
                controller.dtmfRx0ChangeRequest(extIdx, devIdx, selected);
            }
            if (dev != null) {
                dev.dialFmtRx0 = selected;
            }
        }
    }


    private void jchbRFC2833RxItemStateChanged(ItemEvent evt) {
        if (!isUpdating) {
            final boolean selected = jchbRFC2833Rx.isSelected();
            if (controller != null) {
                controller.dtmfRx1ChangeRequest(extIdx, devIdx, selected);
            }
            if (dev != null) {
                dev.dialFmtRx1 = selected;
            }
        }
    }


    private void jchbSIPINFORxItemStateChanged(ItemEvent evt) {
        if (!isUpdating) {
            final boolean selected = jchbSIPINFORx.isSelected();
            if (controller != null) {
                controller.dtmfRx2ChangeRequest(extIdx, devIdx, selected);
            }
            if (dev != null) {
                dev.dialFmtRx2 = selected;
            }
        }
    }


    /**
     * The sent-signalling boxes follow the same 0, 1, 2 order, using the dtmfTx requests and the
     * dialFmtTx fields.
     */
    private void jchbDTMFTxItemStateChanged(ItemEvent evt) {
        if (!isUpdating) {
            final boolean selected = jchbDTMFTx.isSelected();
            if (controller != null) {
                controller.dtmfTx0ChangeRequest(extIdx, devIdx, selected);
            }
            if (dev != null) {
                dev.dialFmtTx0 = selected;
            }
        }
    }


    private void jchbRFC2833TxItemStateChanged(ItemEvent evt) {
        if (!isUpdating) {
            final boolean selected = jchbRFC2833Tx.isSelected();
            if (controller != null) {
                controller.dtmfTx1ChangeRequest(extIdx, devIdx, selected);
            }
            if (dev != null) {
                dev.dialFmtTx1 = selected;
            }
        }
    }


    private void jchbSIPINFOTxItemStateChanged(ItemEvent evt) {
        if (!isUpdating) {
            final boolean selected = jchbSIPINFOTx.isSelected();
            if (controller != null) {
                controller.dtmfTx2ChangeRequest(extIdx, devIdx, selected);
            }
            if (dev != null) {
                dev.dialFmtTx2 = selected;
            }
        }
    }


    /**
     * Forwards the message-waiting state and mirrors it into voipMwi.
     */
    private void jchbVoipMwiActionPerformed(ActionEvent evt) {
        if (!isUpdating) {
            final boolean selected = jchbVoipMwi.isSelected();
            if (controller != null) {
                controller.voipMwiChangeRequest(extIdx, devIdx, selected);
            }
            if (dev != null) {
                dev.voipMwi = selected;
            }
        }
    }


    private void jpsfAdminPassFocusGained(FocusEvent evt) {
        jpsfAdminPass.setEchoChar((char) 0);
    }


    private void jpsfAdminPassFocusLost(FocusEvent evt) {
        jpsfAdminPass.setEchoChar('*');
    }


    /**
     * Inverts the box before forwarding: checking refresh sends disabled=false and stores
     * voipDisablePnP=false.
     */
    private void jchbVoipPnpActionPerformed(ActionEvent evt) {
        if (!isUpdating) {
            final boolean selected = jchbVoipPnp.isSelected();
            if (controller != null) {
                controller.voipPnpDisabledChangeRequest(extIdx, devIdx, !selected);
            }
            if (dev != null) {
                dev.voipDisablePnP = !selected;
            }
        }
    }


    private void jchbSIPINFOTxActionPerformed(ActionEvent evt) {

    }


    /**
     * Disables every input and label on the form. A later updateView with an editable user level
     * re-enables the MAC, admin password and refresh widgets, so call this after updateView when
     * the view must stay read-only.
     */
    public void disableControls() {
        jtxfUserName.setEnabled(false);
        jlblPass.setEnabled(false);
        jpsfPassw.setEnabled(false);

        jlblVoipEndpoint.setEnabled(false);
        jcmbVoipEndpoint.setEnabled(false);

        jlblVoipFlashChars.setEnabled(false);
        jcmbVoipFlashChars.setEnabled(false);

        jchbVoipT38.setEnabled(false);
        jchbVoipT38Reinvite.setEnabled(false);
        jchbVoipVideo.setEnabled(false);
        jchbVoipPvsipPnP.setEnabled(false);

        jlblDialFmtRx.setEnabled(false);
        jchbDTMFRx.setEnabled(false);
        jchbRFC2833Rx.setEnabled(false);
        jchbSIPINFORx.setEnabled(false);

        jlblDialFmtTx.setEnabled(false);
        jchbDTMFTx.setEnabled(false);
        jchbRFC2833Tx.setEnabled(false);
        jchbSIPINFOTx.setEnabled(false);

        jchbVoipMwi.setEnabled(false);

        jpnlCent.setEnabled(false);

        jlblMAC.setEnabled(false);
        jtxfMAC.setEnabled(false);

        jlblAdnimPass.setEnabled(false);
        jpsfAdminPass.setEnabled(false);

        jchbVoipPnp.setEnabled(false);
    }
    /**
     * Widget fields created in initComponents; the init methods and updateView assume they are
     * non-null.
     */
    private JPanel jPanel1;
    private JPanel jPanel14;
    private JPanel jPanel15;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JCheckBox jchbDTMFRx;
    private JCheckBox jchbDTMFTx;
    private JCheckBox jchbRFC2833Rx;
    private JCheckBox jchbRFC2833Tx;
    private JCheckBox jchbSIPINFORx;
    private JCheckBox jchbSIPINFOTx;
    private JCheckBox jchbVoipMwi;
    private JCheckBox jchbVoipPnp;
    private JCheckBox jchbVoipPvsipPnP;
    private JCheckBox jchbVoipT38;
    private JCheckBox jchbVoipT38Reinvite;
    private JCheckBox jchbVoipVideo;
    /**
     * Raw combo boxes that hold the strings updateView adds; only their selected index is read or
     * written.
     */
    private JComboBox jcmbVoipEndpoint;
    private JComboBox jcmbVoipFlashChars;
    private JLabel jlblAdnimPass;
    private JLabel jlblDialFmtRx;
    private JLabel jlblDialFmtTx;
    private JLabel jlblLogin;
    private JLabel jlblMAC;
    private JLabel jlblPass;
    private JLabel jlblVoipEndpoint;
    private JLabel jlblVoipFlashChars;
    private JPanel jpnlCent;
    private JPanel jpnlDialFmtRx;
    private JPanel jpnlDialFmtTx;
    private JPanel jpnlGlobBook;
    private JPanel jpnlLeft;
    private JPanel jpnlOthers;
    private JPanel jpnlRx;
    private JPanel jpnlTx;
    private JPasswordField jpsfAdminPass;
    private JPasswordField jpsfPassw;
    private JFormattedTextField jtxfMAC;
    private JTextField jtxfUserName;

}
