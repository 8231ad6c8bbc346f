/*
 * Builds a Swing panel with four bordered sections, one per password kind, and forwards each
 * button press to ChangePasswordController. The code the controller returns is shown as a dialog.
 * updateView, part of the view interface handed to the controller, receives the offline state and
 * the phone password, and enables or locks every input accordingly. The level combo lists the
 * levels in LEVELS order, so a selected index maps straight to a level. An anonymous
 * UserLevelController subclass supplies the restricted behaviour for lower user levels, and
 * levelLocked keeps that restriction after later enable passes.
 */
package pl.solletec.Libra.LibraPC.panels.administration.changepassword;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;

/**
 * Password change: the PBX user level password, agent (recording) password, modem password and
 * phone password. Each change goes to the PBX at once, so without a connection the fields are locked.
 */
public class ChangePasswordViewPanel extends JPanel implements ChangePasswordController.IChangePasswordView {

    /**
     * Created with this panel as its view; every password change request goes through it.
     */
    private final ChangePasswordController controller;
    /**
     * Anonymous subclass built in the constructor; its level2_User2 override is the only
     * level-specific code in this panel, and its getCurrentUserLevel feeds the server change
     * request.
     */
    private final UserLevelController ulc;
    /**
     * Set only by the level2_User2 override and never cleared here, so updateView can keep the
     * level combo disabled after re-enabling the other fields.
     */
    private boolean levelLocked;

    /**
     * Levels whose password can be changed (only those with a key in the PBX).
     */
    private static final UserLevelController.UserLevel[] LEVELS = {
        UserLevelController.UserLevel.ADMIN_3,
        UserLevelController.UserLevel.USER_2,
        UserLevelController.UserLevel.USER_2_2,
        UserLevelController.UserLevel.USER_1,
        UserLevelController.UserLevel.TARRIFF_0
    };

    /** Creates new form ChangePasswordViewPanel */
    public ChangePasswordViewPanel() {
        // Must run first: every later step in the constructor, including the anonymous controller
        // below, touches components this call creates.
        initComponents();

        // Items are added in LEVELS order, so combo index i always means LEVELS[i], e.g. index 1
        // is USER_2. DefaultComboBoxModel selects the first element added, so an index is selected
        // from the start.
        DefaultComboBoxModel<String> levels = new DefaultComboBoxModel<String>();
        for (UserLevelController.UserLevel level : LEVELS) {
            levels.addElement(level.getDesc());
        }
        jcmbLevel.setModel(levels);

        // Passing this before the constructor ends is possible because initComponents has already
        // created every component field.
        controller = new ChangePasswordController(this);

        // The anonymous subclass captures this panel's components, so it is created after
        // initComponents.
        ulc = new UserLevelController() {
            @Override
            protected void level2_User2() {
                // Below the installer level only one's own password can be changed.
                for (int i = 0; i < LEVELS.length; i++) {
                    // Selects the combo entry whose LEVELS slot is the user's own level; if that
                    // level is not in LEVELS, the selection stays as it was.
                    if (LEVELS[i] == getCurrentUserLevel()) {
                        jcmbLevel.setSelectedIndex(i);
                    }
                }
                // Recorded so that updateView, which re-enables every field when online, disables
                // the combo again afterwards.
                levelLocked = true;
                jcmbLevel.setEnabled(false);
                // Hiding the agent, modem and phone sections leaves only the server section;
                // GroupLayout by default leaves no room for invisible components.
                jpnlAgent.setVisible(false);
                jpnlModem.setVisible(false);
                jpnlPhone.setVisible(false);
            }
        };

        // Applies the translated texts over those set in initComponents before the view state is
        // requested.
        updateLocale();
        // Runs last, so the combo model, both controllers and all texts exist before the view
        // state is requested.
        controller.updateViewRequest();
    }

    /**
     * Each border was created as a TitledBorder in initComponents, which the casts rely on;
     * changing a border title does not repaint by itself, hence the final repaint.
     */
    private void updateLocale() {
        ((TitledBorder) jpnlServer.getBorder()).setTitle(I18UIManager.getString("jpnlServer.title", "Hasło serwera"));
        ((TitledBorder) jpnlAgent.getBorder()).setTitle(I18UIManager.getString("jpnlAgent.title", "Hasło agenta (nagrywanie)"));
        ((TitledBorder) jpnlModem.getBorder()).setTitle(I18UIManager.getString("jpnlModem.title", "Hasło modemu"));
        ((TitledBorder) jpnlPhone.getBorder()).setTitle(I18UIManager.getString("jpnlPhone.title", "Hasło telefonu"));
        // The second arguments repeat the texts set in initComponents.
        jlblLevel.setText(I18UIManager.getString("jlblLevel.text", "Poziom:"));
        jlblCurrentPass.setText(I18UIManager.getString("jlblCurrentPass.text", "Aktualne hasło:"));
        jlblNewPass.setText(I18UIManager.getString("jlblNewPass.text", "Nowe hasło:"));
        jlblRepeatPass.setText(I18UIManager.getString("jlblRepeatPass.text", "Powtórz hasło:"));
        // The agent and modem labels reuse the server keys jlblNewPass.text and
        // jlblRepeatPass.text, so one translation serves all three sections.
        jlblAgentNewPass.setText(I18UIManager.getString("jlblNewPass.text", "Nowe hasło:"));
        jlblAgentRepeatPass.setText(I18UIManager.getString("jlblRepeatPass.text", "Powtórz hasło:"));
        jlblModemNewPass.setText(I18UIManager.getString("jlblNewPass.text", "Nowe hasło:"));
        jlblModemRepeatPass.setText(I18UIManager.getString("jlblRepeatPass.text", "Powtórz hasło:"));
        jlblPhonePass.setText(I18UIManager.getString("jlblPhonePass.text", "Hasło:"));
        jlblRules.setText(I18UIManager.getString("jlblRules.text", "Hasło: 8-16 znaków ASCII, bez spacji, co najmniej 2 litery i 2 cyfry."));
        // All four buttons share the key jbtnChange.text.
        jbtnServer.setText(I18UIManager.getString("jbtnChange.text", "Zmień"));
        jbtnAgent.setText(I18UIManager.getString("jbtnChange.text", "Zmień"));
        jbtnModem.setText(I18UIManager.getString("jbtnChange.text", "Zmień"));
        jbtnPhone.setText(I18UIManager.getString("jbtnChange.text", "Zmień"));
        repaint();
    }

    /**
     * Message for the result of a password change.
     */
    private void showResult(ChangePasswordController.ChangePasswordErrorCode code) {
        // OK is the only code shown as an information message; each listed failure gets its own
        // error text.
        switch (code) {
            case OK:
                InternalDialog.showMessage(I18UIManager.getString("PASSWORD_CHANGED", "Hasło zostało zmienione."));
                break;
            case NO_CONNECTION:
                InternalDialog.showError(I18UIManager.getString("NO_CONNECTION", "Brak połączenia."));
                break;
            case BAD_PASSWORD:
                InternalDialog.showError(I18UIManager.getString("BAD_PASSWORD", "Aktualne hasło jest niepoprawne."));
                break;
            case PASSWORDS_DONT_MATCH:
                InternalDialog.showError(I18UIManager.getString("PASSWORDS_DONT_MATCH", "Podane hasła nie są identyczne."));
                break;
            case TOO_SHORT_PASSWORD:
                InternalDialog.showError(I18UIManager.getString("TOO_SHORT_PASSWORD", "Hasło musi mieć co najmniej 8 znaków."));
                break;
            case RULES_ERROR:
                InternalDialog.showError(I18UIManager.getString("RULES_ERROR", "Hasło musi mieć od 8 do 16 znaków ASCII bez spacji, w tym co najmniej 2 litery i 2 cyfry."));
                break;
            case PASSWORD_ALREADY_USED:
                InternalDialog.showError(I18UIManager.getString("PASSWORD_ALREADY_USED", "To hasło było już używane."));
                break;
            default:
                // Reached by every code not listed above, e.g. any further value of
                // ChangePasswordErrorCode, which then gets the general error text.
                InternalDialog.showError(I18UIManager.getString("GENERAL_ERROR", "Wystąpił błąd podczas zmiany hasła."));
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Creates every component before any layout code refers to them; the generated code below
        // only arranges them and wires the four button listeners.
        jpnlServer = new javax.swing.JPanel();
        jlblLevel = new javax.swing.JLabel();
        // Holds level descriptions rather than level objects, so LEVELS is needed to map a
        // selection back to a level.
        jcmbLevel = new javax.swing.JComboBox<String>();
        jlblCurrentPass = new javax.swing.JLabel();
        // Password fields return char arrays, which the handlers turn into Strings.
        jpwfCurrentPass = new javax.swing.JPasswordField();
        jlblNewPass = new javax.swing.JLabel();
        jpwfNewPass = new javax.swing.JPasswordField();
        jlblRepeatPass = new javax.swing.JLabel();
        jpwfRepeatPass = new javax.swing.JPasswordField();
        jbtnServer = new javax.swing.JButton();
        jlblRules = new javax.swing.JLabel();
        jpnlAgent = new javax.swing.JPanel();
        jlblAgentNewPass = new javax.swing.JLabel();
        jpwfAgentNewPass = new javax.swing.JPasswordField();
        jlblAgentRepeatPass = new javax.swing.JLabel();
        jpwfAgentRepeatPass = new javax.swing.JPasswordField();
        jbtnAgent = new javax.swing.JButton();
        jpnlModem = new javax.swing.JPanel();
        jlblModemNewPass = new javax.swing.JLabel();
        jpwfModemNewPass = new javax.swing.JPasswordField();
        jlblModemRepeatPass = new javax.swing.JLabel();
        jpwfModemRepeatPass = new javax.swing.JPasswordField();
        jbtnModem = new javax.swing.JButton();
        jpnlPhone = new javax.swing.JPanel();
        jlblPhonePass = new javax.swing.JLabel();
        jtxfPhonePass = new javax.swing.JTextField();
        jbtnPhone = new javax.swing.JButton();

        // Titles set here are Polish texts that updateLocale overwrites right after construction.
        jpnlServer.setBorder(javax.swing.BorderFactory.createTitledBorder("Hasło serwera"));

        // Right alignment puts each label's text against the field column.
        jlblLevel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jlblLevel.setText("Poziom:");

        jlblCurrentPass.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jlblCurrentPass.setText("Aktualne hasło:");

        jlblNewPass.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jlblNewPass.setText("Nowe hasło:");

        jlblRepeatPass.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jlblRepeatPass.setText("Powtórz hasło:");

        jbtnServer.setText("Zmień");
        // Each button listener forwards to its own handler method further down.
        jbtnServer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnServerActionPerformed(evt);
            }
        });

        // Static rules text, replaced by updateLocale with the translated version.
        jlblRules.setText("Hasło: 8-16 znaków ASCII, bez spacji, co najmniej 2 litery i 2 cyfry.");

        // Each section gets its own GroupLayout bound to that panel, since a GroupLayout only lays
        // out the container it was created for.
        javax.swing.GroupLayout jpnlServerLayout = new javax.swing.GroupLayout(jpnlServer);
        jpnlServer.setLayout(jpnlServerLayout);
        // Horizontal: a right-aligned label column 120 pixels wide, a gap, then a field column 180
        // pixels wide with the change button beside the repeat field; the rules label spans below
        // both columns.
        jpnlServerLayout.setHorizontalGroup(
            jpnlServerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpnlServerLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jpnlServerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jpnlServerLayout.createSequentialGroup()
                        .addGroup(jpnlServerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jlblLevel, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jlblCurrentPass, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jlblNewPass, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jlblRepeatPass, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jpnlServerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jcmbLevel, javax.swing.GroupLayout.PREFERRED_SIZE, 180, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jpwfCurrentPass, javax.swing.GroupLayout.PREFERRED_SIZE, 180, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jpwfNewPass, javax.swing.GroupLayout.PREFERRED_SIZE, 180, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addGroup(jpnlServerLayout.createSequentialGroup()
                                .addComponent(jpwfRepeatPass, javax.swing.GroupLayout.PREFERRED_SIZE, 180, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jbtnServer))))
                    .addComponent(jlblRules))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertical: four baseline-aligned rows with the button sharing the last row, followed by
        // the rules label.
        jpnlServerLayout.setVerticalGroup(
            jpnlServerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpnlServerLayout.createSequentialGroup()
                .addGroup(jpnlServerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jlblLevel)
                    .addComponent(jcmbLevel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlServerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jlblCurrentPass)
                    .addComponent(jpwfCurrentPass, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlServerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jlblNewPass)
                    .addComponent(jpwfNewPass, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlServerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jlblRepeatPass)
                    .addComponent(jpwfRepeatPass, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jbtnServer))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlblRules)
                .addContainerGap())
        );

        // As in the server section, this title is overwritten by updateLocale.
        jpnlAgent.setBorder(javax.swing.BorderFactory.createTitledBorder("Hasło agenta (nagrywanie)"));

        jlblAgentNewPass.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jlblAgentNewPass.setText("Nowe hasło:");

        jlblAgentRepeatPass.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jlblAgentRepeatPass.setText("Powtórz hasło:");

        jbtnAgent.setText("Zmień");
        jbtnAgent.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnAgentActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jpnlAgentLayout = new javax.swing.GroupLayout(jpnlAgent);
        jpnlAgent.setLayout(jpnlAgentLayout);
        // Same two-column scheme as the server section, with only the new and repeat rows.
        jpnlAgentLayout.setHorizontalGroup(
            jpnlAgentLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpnlAgentLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jpnlAgentLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jlblAgentNewPass, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jlblAgentRepeatPass, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlAgentLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jpwfAgentNewPass, javax.swing.GroupLayout.PREFERRED_SIZE, 180, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(jpnlAgentLayout.createSequentialGroup()
                        .addComponent(jpwfAgentRepeatPass, javax.swing.GroupLayout.PREFERRED_SIZE, 180, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jbtnAgent)))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jpnlAgentLayout.setVerticalGroup(
            jpnlAgentLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpnlAgentLayout.createSequentialGroup()
                .addGroup(jpnlAgentLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jlblAgentNewPass)
                    .addComponent(jpwfAgentNewPass, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlAgentLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jlblAgentRepeatPass)
                    .addComponent(jpwfAgentRepeatPass, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jbtnAgent))
                .addContainerGap())
        );

        jpnlModem.setBorder(javax.swing.BorderFactory.createTitledBorder("Hasło modemu"));

        jlblModemNewPass.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jlblModemNewPass.setText("Nowe hasło:");

        jlblModemRepeatPass.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jlblModemRepeatPass.setText("Powtórz hasło:");

        jbtnModem.setText("Zmień");
        jbtnModem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnModemActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jpnlModemLayout = new javax.swing.GroupLayout(jpnlModem);
        jpnlModem.setLayout(jpnlModemLayout);
        // Mirrors the agent section layout for the modem fields.
        jpnlModemLayout.setHorizontalGroup(
            jpnlModemLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpnlModemLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jpnlModemLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jlblModemNewPass, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jlblModemRepeatPass, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlModemLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jpwfModemNewPass, javax.swing.GroupLayout.PREFERRED_SIZE, 180, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(jpnlModemLayout.createSequentialGroup()
                        .addComponent(jpwfModemRepeatPass, javax.swing.GroupLayout.PREFERRED_SIZE, 180, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jbtnModem)))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jpnlModemLayout.setVerticalGroup(
            jpnlModemLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpnlModemLayout.createSequentialGroup()
                .addGroup(jpnlModemLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jlblModemNewPass)
                    .addComponent(jpwfModemNewPass, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlModemLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jlblModemRepeatPass)
                    .addComponent(jpwfModemRepeatPass, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jbtnModem))
                .addContainerGap())
        );

        jpnlPhone.setBorder(javax.swing.BorderFactory.createTitledBorder("Hasło telefonu"));

        jlblPhonePass.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jlblPhonePass.setText("Hasło:");

        jbtnPhone.setText("Zmień");
        jbtnPhone.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnPhoneActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jpnlPhoneLayout = new javax.swing.GroupLayout(jpnlPhone);
        jpnlPhone.setLayout(jpnlPhoneLayout);
        // One row: the label, the plain text field for the phone password, and its button.
        jpnlPhoneLayout.setHorizontalGroup(
            jpnlPhoneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpnlPhoneLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jlblPhonePass, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jtxfPhonePass, javax.swing.GroupLayout.PREFERRED_SIZE, 180, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jbtnPhone)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jpnlPhoneLayout.setVerticalGroup(
            jpnlPhoneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpnlPhoneLayout.createSequentialGroup()
                .addGroup(jpnlPhoneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jlblPhonePass)
                    .addComponent(jtxfPhonePass, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jbtnPhone))
                .addContainerGap())
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // The non-resizable parallel group, with panels sized from DEFAULT_SIZE up to
        // Short.MAX_VALUE, makes all four sections take the width of the widest one.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jpnlServer, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jpnlAgent, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jpnlModem, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jpnlPhone, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Sections stack at preferred height and the trailing gap absorbs any extra height, so
        // they stay at the top.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jpnlServer, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jpnlAgent, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jpnlModem, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jpnlPhone, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void jbtnServerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnServerActionPerformed
        // The index maps straight into LEVELS because the combo was filled in that order.
        UserLevelController.UserLevel level = LEVELS[jcmbLevel.getSelectedIndex()];
        // Sends the chosen level, the current, new and repeated passwords, and the logged-in
        // user's level; the returned code is shown as a dialog.
        showResult(controller.validateAndSetServerPassword(level, new String(jpwfCurrentPass.getPassword()),
                new String(jpwfNewPass.getPassword()), new String(jpwfRepeatPass.getPassword()), ulc.getCurrentUserLevel()));
        // Clears all three fields whatever the result, so a failed attempt must be typed again in
        // full.
        jpwfCurrentPass.setText("");
        jpwfNewPass.setText("");
        jpwfRepeatPass.setText("");
    }//GEN-LAST:event_jbtnServerActionPerformed

    private void jbtnAgentActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnAgentActionPerformed
        // The agent change needs only the new password twice; no current password or level is
        // passed.
        showResult(controller.validateAndSetAgentPassword(new String(jpwfAgentNewPass.getPassword()), new String(jpwfAgentRepeatPass.getPassword())));
        // Both fields are cleared after every attempt, successful or not.
        jpwfAgentNewPass.setText("");
        jpwfAgentRepeatPass.setText("");
    }//GEN-LAST:event_jbtnAgentActionPerformed

    private void jbtnModemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnModemActionPerformed
        // Same arguments and clearing as the agent change, for the modem password.
        showResult(controller.validateAndSetModemPassword(new String(jpwfModemNewPass.getPassword()), new String(jpwfModemRepeatPass.getPassword())));
        jpwfModemNewPass.setText("");
        jpwfModemRepeatPass.setText("");
    }//GEN-LAST:event_jbtnModemActionPerformed

    private void jbtnPhoneActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnPhoneActionPerformed
        // Unlike the other sections, the field is not cleared, since it shows the phone password
        // set through updateView.
        showResult(controller.validateAndSetPhonePassword(jtxfPhonePass.getText()));
    }//GEN-LAST:event_jbtnPhoneActionPerformed

    @Override
    public void updateView(boolean isOffline, String phonePass) {
        // The phone password arrives as plain text and is shown in an ordinary text field.
        jtxfPhonePass.setText(phonePass);
        // Passwords change only in the PBX, so without a connection nothing is editable.
        setComponentsEnabled(!isOffline);
        if (levelLocked) {
            // setComponentsEnabled re-enables the combo along with everything else, so a locked
            // level selection is disabled again here.
            jcmbLevel.setEnabled(false);
        }
    }

    private void setComponentsEnabled(boolean enabled) {
        // Only inputs and buttons are listed, so labels and section panels stay enabled; the combo
        // is included, which is why updateView rechecks levelLocked.
        javax.swing.JComponent[] components = {jcmbLevel, jpwfCurrentPass, jpwfNewPass, jpwfRepeatPass, jbtnServer,
            jpwfAgentNewPass, jpwfAgentRepeatPass, jbtnAgent, jpwfModemNewPass, jpwfModemRepeatPass, jbtnModem,
            jtxfPhonePass, jbtnPhone};
        for (javax.swing.JComponent c : components) {
            c.setEnabled(enabled);
        }
    }

    /**
     * Empty: the panel registers no outside listeners that would need removing.
     */
    @Override
    public void disposeView() {
    }

    @Override
    public void updateView() {
        // Delegates to the controller, so the view state is refreshed through the same path as at
        // construction.
        controller.updateViewRequest();
    }

    @Override
    public void localeChanged() {
        // Reapplies every translated text; the constructor makes the first call.
        updateLocale();
    }

    @Override
    public void hideLevelImposedComponents() {
        // Delegates to ulc; the level-specific hiding for this panel lives in its level2_User2
        // override.
        ulc.hideLevelImposedComponents();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jbtnAgent;
    private JButton jbtnModem;
    private JButton jbtnPhone;
    private JButton jbtnServer;
    /**
     * Items parallel LEVELS; see the constructor.
     */
    private JComboBox<String> jcmbLevel;
    private JLabel jlblAgentNewPass;
    private JLabel jlblAgentRepeatPass;
    private JLabel jlblCurrentPass;
    private JLabel jlblLevel;
    private JLabel jlblModemNewPass;
    private JLabel jlblModemRepeatPass;
    private JLabel jlblNewPass;
    private JLabel jlblPhonePass;
    private JLabel jlblRepeatPass;
    private JLabel jlblRules;
    private JPanel jpnlAgent;
    private JPanel jpnlModem;
    private JPanel jpnlPhone;
    private JPanel jpnlServer;
    private JPasswordField jpwfAgentNewPass;
    private JPasswordField jpwfAgentRepeatPass;
    private JPasswordField jpwfCurrentPass;
    private JPasswordField jpwfModemNewPass;
    private JPasswordField jpwfModemRepeatPass;
    private JPasswordField jpwfNewPass;
    private JPasswordField jpwfRepeatPass;
    /**
     * A plain text field rather than a password field, so the phone password stays readable.
     */
    private JTextField jtxfPhonePass;
    // End of variables declaration//GEN-END:variables
}
