/*
 * Swing panel that shows and edits the global voicemail settings: two access numbers, a
 * remove-by-default flag, seven spinner values, the playback order and a language. It keeps them
 * in step with a VoiceMailGlobalController. Edits flow outward: each control's listener reads its
 * current value and calls the matching controller change request. Values flow inward through the
 * view-interface update methods, which set the controls. The constructor builds the form, attaches
 * the controller, localizes the texts, asks for a refresh and then applies user-level
 * restrictions, in that order. The updatingViewInProgress flag keeps the playback-order combo from
 * sending requests while the view itself rewrites it.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.voicemail;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.swing.InputVerifiers.JSpinnerValidator;
import pl.solletec.Libra.LibraPC.swing.tooltip.AutoEllipsisToolTip;

public class VoiceMailGlobalViewPanel extends JPanel implements VoiceMailGlobalController.IVoiceMailGlobalView {

    /**
     * Stays null until the controller is built in the constructor. Every listener except the
     * language one checks it, so events fired before then send no request.
     */
    private VoiceMailGlobalController controller = null;
    /**
     * Decides from the user's level which editing controls are disabled; its hooks are the
     * anonymous overrides written in the constructor.
     */
    private final UserLevelController ulc;
    /**
     * True while the view is being rewritten rather than edited by the user. Only the
     * playback-order handler reads it, so spinner, checkbox and text changes made during an update
     * still reach the controller.
     */
    private boolean updatingViewInProgress = false;

    /**
     * Creates new form VoiceMailGlobalViewPanel
     */
    public VoiceMailGlobalViewPanel() {
        // Components must exist before anything below touches them, so this runs first. Listeners
        // here are added after their models and initial values are set, so building the form sends
        // no requests.
        initComponents();

        // Level hooks: the lowest level disables every editable control. Level 2 falls back to the
        // same lock-down only when the voicemail panel is not editable for it. Labels are never
        // touched.
        this.ulc = new UserLevelController() {

            @Override
            protected void level1_User1() {
                jchbRemoveMessageByDefault.setEnabled(false);
                jcmbOrderFromNews.setEnabled(false);
                jtxfLocalAccessNumber.setEnabled(false);
                jtxfRemoteAccessNumber.setEnabled(false);
                jspnMaxVboxMessages.setEnabled(false);
                jspnMaxVboxExtraMessages.setEnabled(false);
                jspnMaxMessageNewDays.setEnabled(false);
                jspnMaxMessageOldDays.setEnabled(false);
                jspnMaxMessageTime.setEnabled(false);
                jspnMaxPersonalMessageLimit.setEnabled(false);
                jspnMaxWelcomeMessageTime.setEnabled(false);
                jcmbLang.setEnabled(false);
            }

            @Override
            protected void level2_User2() {
                if (!isPanelEditable(RestrictedPanel.VoiceMail)) {
                    level1_User1();
                }
            }
        };

        // Passing this lets the controller call the update methods. The field is assigned only
        // after the controller constructor returns, so callbacks made before that reach guarded
        // listeners that skip the request.
        controller = new VoiceMailGlobalController(this);

        // Every insert or delete in the local number field refreshes the ellipsis tooltip and
        // sends the whole current text to the controller, whether the user typed it or
        // updateLocalAccessNumber set it. changedUpdate reports attribute changes, not text, so it
        // does nothing.
        jtxfLocalAccessNumber.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void insertUpdate(DocumentEvent e) {
                AutoEllipsisToolTip.update(jtxfLocalAccessNumber);
                if (controller != null) {
                    controller.changeLocalAccessNumberRequest(jtxfLocalAccessNumber.getText());
                }
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                AutoEllipsisToolTip.update(jtxfLocalAccessNumber);
                if (controller != null) {
                    controller.changeLocalAccessNumberRequest(jtxfLocalAccessNumber.getText());
                }
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
            }

        });

        // Same wiring as the local number field, sent through the remote access number request.
        jtxfRemoteAccessNumber.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void insertUpdate(DocumentEvent e) {
                AutoEllipsisToolTip.update(jtxfRemoteAccessNumber);
                if (controller != null) {
                    controller.changeRemoteAccessNumberRequest(jtxfRemoteAccessNumber.getText());
                }
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                AutoEllipsisToolTip.update(jtxfRemoteAccessNumber);
                if (controller != null) {
                    controller.changeRemoteAccessNumberRequest(jtxfRemoteAccessNumber.getText());
                }
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
            }

        });

        JSpinnerValidator.addNumberValidator(jspnMaxVboxMessages, 2);
        JSpinnerValidator.addNumberValidator(jspnMaxMessageTime, 3);
        JSpinnerValidator.addNumberValidator(jspnMaxMessageNewDays, 3);
        JSpinnerValidator.addNumberValidator(jspnMaxMessageOldDays, 3);
        JSpinnerValidator.addNumberValidator(jspnMaxWelcomeMessageTime, 2);
        JSpinnerValidator.addNumberValidator(jspnMaxPersonalMessageLimit, 3);

        // Localizes labels and rebuilds the order combo before the first refresh. updateLocale
        // restores the combo's selected index, which is 0 at this point.
        updateLocale();

        // Asks the controller for a refresh of the voicemail settings now that the controller
        // field is set and the texts are final.
        controller.refreshVoiceMailRequest();

        // Applied last, after the refresh, so the level restrictions act on the fully built and
        // populated form.
        ulc.hideLevelImposedComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Form-editor code: creates every component, sets label texts, spinner models and
        // listeners, then lays out a two-column GroupLayout inside a scroll pane. updateLocale
        // later replaces most of the texts set here.
        jScrollPane1 = new JScrollPane();
        jPanel1 = new JPanel();
        jlblLocalAccessNumber = new JLabel();
        jlblRemoteAccessNumberr = new JLabel();
        jlblRemoveMessageByDefault = new JLabel();
        jlblMaxVboxMessages = new JLabel();
        jlblMaxMessageTime = new JLabel();
        jlblMaxMessageNewDays = new JLabel();
        jlblMaxMessageOldDays = new JLabel();
        jlblMaxWelcomeMessageTime = new JLabel();
        jlblMaxPersonalMessageLimit = new JLabel();
        jlblOrderFromNews = new JLabel();
        jchbRemoveMessageByDefault = new JCheckBox();
        jspnMaxVboxMessages = new JSpinner();
        jspnMaxMessageTime = new JSpinner();
        jspnMaxMessageNewDays = new JSpinner();
        jspnMaxMessageOldDays = new JSpinner();
        jspnMaxWelcomeMessageTime = new JSpinner();
        jspnMaxPersonalMessageLimit = new JSpinner();
        jcmbOrderFromNews = new JComboBox<String>();
        jlblS1 = new JLabel();
        jlblDay1 = new JLabel();
        jlblDay2 = new JLabel();
        jlblS2 = new JLabel();
        jtxfLocalAccessNumber = new JTextField();
        jtxfRemoteAccessNumber = new JTextField();
        jlblLang = new JLabel();
        jcmbLang = new JComboBox<String>();
        jlblMaxVboxExtraMessages = new JLabel();
        jspnMaxVboxExtraMessages = new JSpinner();

        setLayout(new BorderLayout());

        jlblLocalAccessNumber.setText("Lokalny numer dostępowy");

        jlblRemoteAccessNumberr.setText("Zdalny numer dostępowy");

        jlblRemoveMessageByDefault.setText("Domyślne usuwanie wiadomości");

        jlblMaxVboxMessages.setText("Maksymalna liczba wiadomości w skrzynce poczty indywidualnej");

        jlblMaxMessageTime.setText("Maksymalny czas trwania pojedynczej wiadomości");

        jlblMaxMessageNewDays.setText("Czas przechowywania nowych (nieodsłuchanych) wiadomości");

        jlblMaxMessageOldDays.setText("Czas przechowywania zachowanych (odsłuchanych) wiadomości");

        jlblMaxWelcomeMessageTime.setText("Maksymalny czas trwania komunikatu powitalnego");

        jlblMaxPersonalMessageLimit.setText("Maksymalna liczba osobistych komunikatów powitalnych");

        jlblOrderFromNews.setText("Kolejność odsłuchiwania nagranych wiadomości");

        jchbRemoveMessageByDefault.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                jchbRemoveMessageByDefaultItemStateChanged(evt);
            }
        });

        // SpinnerNumberModel takes value, min, max and step: this one starts at 1 and allows 0 to
        // 25 in steps of 1. Its int arguments make the model hold Integer values, which is why the
        // handlers cast getValue to Integer.
        jspnMaxVboxMessages.setModel(new SpinnerNumberModel(1, 0, 25, 1));
        jspnMaxVboxMessages.setMinimumSize(new Dimension(47, 20));
        jspnMaxVboxMessages.setPreferredSize(new Dimension(47, 20));
        jspnMaxVboxMessages.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent evt) {
                jspnMaxVboxMessagesStateChanged(evt);
            }
        });

        // Message length in seconds, shown with the s label beside it: starts at 60, range 0 to
        // 180.
        jspnMaxMessageTime.setModel(new SpinnerNumberModel(60, 0, 180, 1));
        jspnMaxMessageTime.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent evt) {
                jspnMaxMessageTimeStateChanged(evt);
            }
        });

        // Retention of new messages in days: starts at 28, range 0 to 255. The old-message spinner
        // below uses the same bounds.
        jspnMaxMessageNewDays.setModel(new SpinnerNumberModel(28, 0, 255, 1));
        jspnMaxMessageNewDays.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent evt) {
                jspnMaxMessageNewDaysStateChanged(evt);
            }
        });

        jspnMaxMessageOldDays.setModel(new SpinnerNumberModel(28, 0, 255, 1));
        jspnMaxMessageOldDays.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent evt) {
                jspnMaxMessageOldDaysStateChanged(evt);
            }
        });

        // Greeting length in seconds: starts at 10, range 0 to 30. The 47 by 20 size matches the
        // width the layout gives the other spinners.
        jspnMaxWelcomeMessageTime.setModel(new SpinnerNumberModel(10, 0, 30, 1));
        jspnMaxWelcomeMessageTime.setMinimumSize(new Dimension(47, 20));
        jspnMaxWelcomeMessageTime.setPreferredSize(new Dimension(47, 20));
        jspnMaxWelcomeMessageTime.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent evt) {
                jspnMaxWelcomeMessageTimeStateChanged(evt);
            }
        });

        // Personal greeting count: starts at 10, range 0 to 255.
        jspnMaxPersonalMessageLimit.setModel(new SpinnerNumberModel(10, 0, 255, 1));
        jspnMaxPersonalMessageLimit.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent evt) {
                jspnMaxPersonalMessageLimitStateChanged(evt);
            }
        });

        // Index 0 is newest first and index 1 oldest first. The order handler, updateOrderFromNews
        // and the rebuild in updateLocale all rely on this order.
        jcmbOrderFromNews.setModel(new DefaultComboBoxModel<String>(new String[]{"Od najnowszych wiadomości", "Od najstarszych wiadomości"}));
        jcmbOrderFromNews.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                jcmbOrderFromNewsItemStateChanged(evt);
            }
        });

        jlblS1.setText("s");

        jlblDay1.setText("dni");

        jlblDay2.setText("dni");

        jlblS2.setText("s");

        // The document is given a pattern matching 1 to 16 characters, each a digit, '#' or '*'.
        // The default text is set before the document listener exists, so it sends no request.
        jtxfLocalAccessNumber.setDocument(new PDocument("^([0-9]|#|\\*){1,16}$"));
        jtxfLocalAccessNumber.setText("900");

        jtxfRemoteAccessNumber.setDocument(new PDocument("^([0-9]|#|\\*){1,16}$"));
        jtxfRemoteAccessNumber.setText("901");

        jlblLang.setText("Język");

        // These four items are cleared and replaced by updateLangList. Setting the model before
        // adding the listener keeps the initial selection from sending a language request.
        jcmbLang.setModel(new DefaultComboBoxModel<String>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        jcmbLang.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                jcmbLangItemStateChanged(evt);
            }
        });

        jlblMaxVboxExtraMessages.setText("Maksymalna liczba wiadomości w skrzynce poczty extra");

        // Extra mailbox message count: starts at 1, range 0 to 100.
        jspnMaxVboxExtraMessages.setModel(new SpinnerNumberModel(1, 0, 100, 1));
        jspnMaxVboxExtraMessages.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent evt) {
                jspnMaxVboxExtraMessagesStateChanged(evt);
            }
        });

        // Horizontally, the labels share one column and an 18-pixel gap separates them from the
        // controls column. The language row and the extra-mailbox label sit outside those columns.
        // The trailing container gap prefers 292 pixels and may grow.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jlblLocalAccessNumber)
                                .addComponent(jlblRemoteAccessNumberr)
                                .addComponent(jlblRemoveMessageByDefault)
                                .addComponent(jlblMaxVboxMessages)
                                .addComponent(jlblMaxMessageTime)
                                .addComponent(jlblMaxMessageNewDays)
                                .addComponent(jlblMaxMessageOldDays)
                                .addComponent(jlblMaxWelcomeMessageTime)
                                .addComponent(jlblMaxPersonalMessageLimit)
                                .addComponent(jlblOrderFromNews))
                            .addGap(18, 18, 18)
                            .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                    .addComponent(jspnMaxMessageNewDays, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(jlblDay1))
                                .addComponent(jcmbOrderFromNews, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING, false)
                                        .addComponent(jspnMaxPersonalMessageLimit, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jspnMaxWelcomeMessageTime, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jspnMaxMessageOldDays, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE))
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(jlblS2)
                                        .addComponent(jlblDay2)))
                                .addComponent(jchbRemoveMessageByDefault)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING, false)
                                    .addComponent(jtxfRemoteAccessNumber, Alignment.LEADING)
                                    .addComponent(jtxfLocalAccessNumber, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 144, Short.MAX_VALUE))
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING, false)
                                        .addComponent(jspnMaxVboxMessages, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jspnMaxMessageTime, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jspnMaxVboxExtraMessages, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE))
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(jlblS1))))
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addComponent(jlblLang)
                            .addGap(18, 18, 18)
                            .addComponent(jcmbLang, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addComponent(jlblMaxVboxExtraMessages))
                    .addContainerGap(292, Short.MAX_VALUE))
        );
        // Gives the listed labels one common width, that of the widest, so the controls line up at
        // the same x on each of their rows.
        jPanel1Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jlblLang, jlblLocalAccessNumber, jlblMaxMessageNewDays, jlblMaxMessageOldDays, jlblMaxMessageTime, jlblMaxPersonalMessageLimit, jlblMaxVboxMessages, jlblMaxWelcomeMessageTime, jlblOrderFromNews, jlblRemoteAccessNumberr, jlblRemoveMessageByDefault});

        // Vertically, each row aligns its label and control on the text baseline, except the
        // checkbox row, which aligns on the top edge. There are 18 pixels between rows and 33
        // below the last one.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jlblLocalAccessNumber)
                        .addComponent(jtxfLocalAccessNumber, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGap(18, 18, 18)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jlblRemoteAccessNumberr)
                        .addComponent(jtxfRemoteAccessNumber, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGap(18, 18, 18)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jlblRemoveMessageByDefault)
                        .addComponent(jchbRemoveMessageByDefault))
                    .addGap(18, 18, 18)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jlblMaxVboxMessages)
                        .addComponent(jspnMaxVboxMessages, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                    .addGap(18, 18, 18)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jlblMaxVboxExtraMessages)
                        .addComponent(jspnMaxVboxExtraMessages, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                    .addGap(18, 18, 18)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jlblMaxMessageTime)
                        .addComponent(jspnMaxMessageTime, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jlblS1))
                    .addGap(18, 18, 18)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jlblMaxMessageNewDays)
                        .addComponent(jspnMaxMessageNewDays, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jlblDay1))
                    .addGap(18, 18, 18)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jlblMaxMessageOldDays)
                        .addComponent(jspnMaxMessageOldDays, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jlblDay2))
                    .addGap(18, 18, 18)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jlblMaxWelcomeMessageTime)
                        .addComponent(jspnMaxWelcomeMessageTime, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jlblS2))
                    .addGap(18, 18, 18)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jlblMaxPersonalMessageLimit)
                        .addComponent(jspnMaxPersonalMessageLimit, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                    .addGap(18, 18, 18)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jlblOrderFromNews)
                        .addComponent(jcmbOrderFromNews, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGap(18, 18, 18)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jlblLang)
                        .addComponent(jcmbLang, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGap(33, 33, 33))
        );

        // The form sits in a scroll pane filling the panel's centre, so it scrolls when the panel
        // is smaller than the form.
        jScrollPane1.setViewportView(jPanel1);

        add(jScrollPane1, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Sends the checkbox state on every item event, including those fired when
     * updateRemoveMessageByDefault changes it, since this handler does not read
     * updatingViewInProgress.
     */
    @SuppressWarnings("static-access")
    private void jchbRemoveMessageByDefaultItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jchbRemoveMessageByDefaultItemStateChanged
        if (controller != null) {
            controller.changeRemoveMessageByDefaultRequest(jchbRemoveMessageByDefault.isSelected());
        }
    }//GEN-LAST:event_jchbRemoveMessageByDefaultItemStateChanged

    /**
     * Forwards the spinner's current Integer on each change, whether the user or
     * updateMaxVboxMessages caused it.
     */
    @SuppressWarnings("static-access")
    private void jspnMaxVboxMessagesStateChanged(ChangeEvent evt) {//GEN-FIRST:event_jspnMaxVboxMessagesStateChanged
        if (controller != null) {
            controller.changeMaxVboxMessagesRequest((Integer) jspnMaxVboxMessages.getValue());
        }
    }//GEN-LAST:event_jspnMaxVboxMessagesStateChanged

    /**
     * Forwards the message length in seconds on each change, including changes set by
     * updateMaxMessageTime.
     */
    @SuppressWarnings("static-access")
    private void jspnMaxMessageTimeStateChanged(ChangeEvent evt) {//GEN-FIRST:event_jspnMaxMessageTimeStateChanged
        if (controller != null) {
            controller.changeMaxMessageTimeRequest((Integer) jspnMaxMessageTime.getValue());
        }
    }//GEN-LAST:event_jspnMaxMessageTimeStateChanged

    /**
     * Besides forwarding the value, picks the unit label's form: exactly 1 gives the singular
     * dzień, and anything else, 0 or 28 say, gives dni. The label changes only once the controller
     * exists, and updateLocale later resets it whatever the value.
     */
    @SuppressWarnings("static-access")
    private void jspnMaxMessageNewDaysStateChanged(ChangeEvent evt) {//GEN-FIRST:event_jspnMaxMessageNewDaysStateChanged
        if (controller != null) {
            Integer val = (Integer) jspnMaxMessageNewDays.getValue();
            controller.changeMaxMessageNewDaysRequest(val);
            jlblDay1.setText(val == 1 ? "dzień" : "dni");
        }
    }//GEN-LAST:event_jspnMaxMessageNewDaysStateChanged

    /**
     * Same as the new-days handler, for the old-message spinner and its own unit label.
     */
    @SuppressWarnings("static-access")
    private void jspnMaxMessageOldDaysStateChanged(ChangeEvent evt) {//GEN-FIRST:event_jspnMaxMessageOldDaysStateChanged
        if (controller != null) {
            Integer val = (Integer) jspnMaxMessageOldDays.getValue();
            controller.changeMaxMessageOldDaysRequest(val);
            jlblDay2.setText(val == 1 ? "dzień" : "dni");
        }
    }//GEN-LAST:event_jspnMaxMessageOldDaysStateChanged

    /**
     * Forwards the greeting length on each change, including changes set by
     * updateMaxWelcomeMessageTime.
     */
    @SuppressWarnings("static-access")
    private void jspnMaxWelcomeMessageTimeStateChanged(ChangeEvent evt) {//GEN-FIRST:event_jspnMaxWelcomeMessageTimeStateChanged
        if (controller != null) {
            controller.changeMaxWelcomeMessageTimeRequest((Integer) jspnMaxWelcomeMessageTime.getValue());
        }
    }//GEN-LAST:event_jspnMaxWelcomeMessageTimeStateChanged

    /**
     * Forwards the greeting count on each change, including changes set by
     * updateMaxPersonalMessageLimit.
     */
    @SuppressWarnings("static-access")
    private void jspnMaxPersonalMessageLimitStateChanged(ChangeEvent evt) {//GEN-FIRST:event_jspnMaxPersonalMessageLimitStateChanged
        if (controller != null) {
            controller.changeMaxPersonalMessageLimitRequest((Integer) jspnMaxPersonalMessageLimit.getValue());
        }
    }//GEN-LAST:event_jspnMaxPersonalMessageLimitStateChanged

    /**
     * Maps the selected index to the flag: 0 sends true, and any other index sends false,
     * including -1 when nothing is selected. It does not filter on the state change, so the
     * deselect and select events of one change each send the index read at that moment. Skipped
     * while updatingViewInProgress is set.
     */
    @SuppressWarnings("static-access")
    private void jcmbOrderFromNewsItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jcmbOrderFromNewsItemStateChanged
        if ((controller != null) && (!updatingViewInProgress)) {
            if (jcmbOrderFromNews.getSelectedIndex() == 0) {
                controller.changeOrderFromNewsRequest(true);
            } else {
                controller.changeOrderFromNewsRequest(false);
            }
        }
    }//GEN-LAST:event_jcmbOrderFromNewsItemStateChanged

    /**
     * Acts only on SELECTED events, so switching items sends one request carrying the new item's
     * index.
     */
    @SuppressWarnings("static-access")
    private void jcmbLangItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jcmbLangItemStateChanged
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            controller.changeLangRequest(jcmbLang.getSelectedIndex());
        }
    }//GEN-LAST:event_jcmbLangItemStateChanged

    /**
     * Forwards the extra mailbox count on each change, including changes set by
     * updateMaxVboxExtraMessages.
     */
    @SuppressWarnings("static-access")
    private void jspnMaxVboxExtraMessagesStateChanged(ChangeEvent evt) {//GEN-FIRST:event_jspnMaxVboxExtraMessagesStateChanged
        if (controller != null) {
            controller.changeMaxVboxExtraMessagesRequest((Integer) jspnMaxVboxExtraMessages.getValue());
        }
    }//GEN-LAST:event_jspnMaxVboxExtraMessagesStateChanged

    /*
     *
     * Update voicemail global parameters
     *
     */
    @Override
    public void updateLocalAccessNumber(String accessNumber) {
        // Setting the text fires the document listener, which refreshes the tooltip and sends the
        // new text to the controller. The tooltip is refreshed again here once the text is in
        // place.
        jtxfLocalAccessNumber.setText(accessNumber);
        AutoEllipsisToolTip.update(jtxfLocalAccessNumber);
    }

    @Override
    public void updateRemoteAccessNumber(String accessNumber) {
        // Same as updateLocalAccessNumber, for the remote field.
        jtxfRemoteAccessNumber.setText(accessNumber);
        AutoEllipsisToolTip.update(jtxfRemoteAccessNumber);
    }

    @Override
    public void updateRemoveMessageByDefault(Boolean removeByDefault) {
        // The Boolean is unboxed, so null throws NullPointerException. A real change of state
        // fires the checkbox listener, which sends the value back to the controller.
        jchbRemoveMessageByDefault.setSelected(removeByDefault);
    }

    @Override
    public void updateMaxVboxMessages(Integer count) {
        // A value different from the current one fires the change listener, and the handler sends
        // it back to the controller. The model does not clamp, so a count outside 0 to 25 is
        // stored as given, and null makes the model throw IllegalArgumentException.
        jspnMaxVboxMessages.setValue(count);
    }

    @Override
    public void updateMaxVboxExtraMessages(Integer count) {
        // Same echo and null rule as updateMaxVboxMessages, for the 0 to 100 spinner.
        jspnMaxVboxExtraMessages.setValue(count);
    }

    @Override
    public void updateMaxMessageTime(Integer seconds) {
        // Same echo as the other spinner updates, for the 0 to 180 second spinner.
        jspnMaxMessageTime.setValue(seconds);
    }

    @Override
    public void updateMaxMessageNewDays(Integer days) {
        // Also fires the new-days handler, which switches the unit label between its singular and
        // plural form for the new value.
        jspnMaxMessageNewDays.setValue(days);
    }

    @Override
    public void updateMaxMessageOldDays(Integer days) {
        // Like updateMaxMessageNewDays, for the old-message spinner and its unit label.
        jspnMaxMessageOldDays.setValue(days);
    }

    @Override
    public void updateMaxWelcomeMessageTime(Integer seconds) {
        // Same echo as the other spinner updates, for the 0 to 30 second spinner.
        jspnMaxWelcomeMessageTime.setValue(seconds);
    }

    @Override
    public void updateMaxPersonalMessageLimit(Integer limit) {
        // Same echo as the other spinner updates, for the 0 to 255 count spinner.
        jspnMaxPersonalMessageLimit.setValue(limit);
    }

    @Override
    public void updateOrderFromNews(Boolean newestFirst) {
        // true selects index 0 (newest first) and false selects index 1; null throws on unboxing.
        // The resulting item events reach the order handler, which sends the flag back unless
        // updatingViewInProgress is set.
        if (newestFirst) {
            jcmbOrderFromNews.setSelectedIndex(0);
        } else {
            jcmbOrderFromNews.setSelectedIndex(1);
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JCheckBox jchbRemoveMessageByDefault;
    private JComboBox<String> jcmbLang;
    private JComboBox<String> jcmbOrderFromNews;
    private JLabel jlblDay1;
    private JLabel jlblDay2;
    private JLabel jlblLang;
    private JLabel jlblLocalAccessNumber;
    private JLabel jlblMaxMessageNewDays;
    private JLabel jlblMaxMessageOldDays;
    private JLabel jlblMaxMessageTime;
    private JLabel jlblMaxPersonalMessageLimit;
    private JLabel jlblMaxVboxExtraMessages;
    private JLabel jlblMaxVboxMessages;
    private JLabel jlblMaxWelcomeMessageTime;
    private JLabel jlblOrderFromNews;
    private JLabel jlblRemoteAccessNumberr;
    private JLabel jlblRemoveMessageByDefault;
    private JLabel jlblS1;
    private JLabel jlblS2;
    private JSpinner jspnMaxMessageNewDays;
    private JSpinner jspnMaxMessageOldDays;
    private JSpinner jspnMaxMessageTime;
    private JSpinner jspnMaxPersonalMessageLimit;
    private JSpinner jspnMaxVboxExtraMessages;
    private JSpinner jspnMaxVboxMessages;
    private JSpinner jspnMaxWelcomeMessageTime;
    private JTextField jtxfLocalAccessNumber;
    private JTextField jtxfRemoteAccessNumber;
    // End of variables declaration//GEN-END:variables

    void refresh() {
        // Lets other classes in this package ask the controller for the same refresh the
        // constructor triggers.
        controller.refreshVoiceMailRequest();
    }


    @Override
    public void updateLangList(List<String> langs) {
        // Detaches every registered item listener, not just the one added in initComponents,
        // because removeAllItems and addItem fire item events. Otherwise addItem on the emptied
        // combo would select the first language and send a language request.
        ItemListener[] listeners = jcmbLang.getItemListeners();
        for (ItemListener listener : listeners) {
            jcmbLang.removeItemListener(listener);
        }
        jcmbLang.removeAllItems();
        for (String lang : langs) {
            jcmbLang.addItem(lang);
        }
         // Re-attaches the same listeners in their original order. The first added language is
         // left selected with no request sent, and an empty list leaves nothing selected.
         for (ItemListener listener : listeners) {
            jcmbLang.addItemListener(listener);
        }
    }

    @Override
    public void updateLang(Integer id) {
        // An index below -1 or past the last item makes setSelectedIndex throw, and a null id
        // fails on unboxing. Both are swallowed and the selection is left as it was. A valid index
        // that changes the selection fires the listener, which sends it as a language request.
        try { jcmbLang.setSelectedIndex(id); } catch (Exception exc){}
    }

    /*
     * --------------------------------------------------
     * I18n callbacks
     *
     */

    public void updateLocale() {
        // Raising the flag first keeps the order handler quiet while that combo is emptied and
        // refilled below. It is lowered only at the end of the method.
        updatingViewInProgress = true;
        jlblLocalAccessNumber.setText(
                I18UIManager.getString("jlblLocalAccessNumber.text", "Lokalny numer dostępowy"));
        jlblRemoteAccessNumberr.setText(
                I18UIManager.getString("jlblRemoteAccessNumberr.text", "Zdalny numer dostępowy"));
        jlblRemoveMessageByDefault.setText(
                I18UIManager.getString("jlblRemoveMessageByDefault.text", "Domyślne usuwanie wiadomości"));
        // Uses the label's current text as the fallback, so a missing key keeps the text set in
        // initComponents or by an earlier call.
        jlblMaxVboxMessages.setText(
                I18UIManager.getString("jlblMaxMessageLimit.text", jlblMaxVboxMessages.getText()));
        jlblMaxVboxExtraMessages.setText(
                I18UIManager.getString(
                    "jlblMaxVboxExtraMessages.text", jlblMaxVboxExtraMessages.getText()));
        jlblMaxMessageTime.setText(
                I18UIManager.getString("jlblMaxMessageTime.text",
                "Maksymalny czas trwania pojedynczej wiadomości"));
        jlblMaxMessageNewDays.setText(
                I18UIManager.getString(
                "jlblMaxMessageNewDays.text",
                "Czas przechowywania nowych (nieodsłuchanych) wiadomości"));
        jlblMaxMessageOldDays.setText(
                I18UIManager.getString(
                "jlblMaxMessageOldDays.text",
                "Czas przechowywania zachowanych (odsłuchanych) wiadomości"));
        jlblMaxWelcomeMessageTime.setText(
                I18UIManager.getString(
                "jlblMaxWelcomeMessageTime.text",
                "Maksymalny czas trwania komunikatu powitalnego"));
        jlblMaxPersonalMessageLimit.setText(
                I18UIManager.getString("jlblMaxPersonalMessageLimit.text",
                "Maksymalna liczba osobistych komunikatów powitalnych"));
        jlblOrderFromNews.setText(
                I18UIManager.getString("jlblOrderFromNews.text", "Kolejność odsłuchiwania nagranych wiadomości"));

        // Saves the selection before the rebuild. Adding to the emptied combo selects the first
        // item, then the saved index is put back. With oldest first chosen, idx is 1 and index 1
        // is selected again; with nothing selected, idx is -1 and the selection is cleared.
        int idx = jcmbOrderFromNews.getSelectedIndex();
        jcmbOrderFromNews.removeAllItems();
        jcmbOrderFromNews.addItem(
                I18UIManager.getString("jcmbOrderFromNews.item1", "Od najnowszych wiadomości"));
        jcmbOrderFromNews.addItem(
                I18UIManager.getString("jcmbOrderFromNews.item2", "Od najstarszych wiadomości"));
        jcmbOrderFromNews.setSelectedIndex(idx);
        // Resets both unit labels to the localized text regardless of the spinner values. A value
        // of 1 therefore shows this text until its spinner next changes.
        jlblDay1.setText(I18UIManager.getString("jlblDay1.text", "dni"));
        jlblDay2.setText(I18UIManager.getString("jlblDay2.text", "dni"));
        jlblLang.setText(I18UIManager.getString("jlblLang.text", "Język"));
        // Reinstalls this panel's UI delegate from the current look and feel after the texts
        // change.
        updateUI();
        updatingViewInProgress = false;
    }


    /*
     * I18n callbacks
     * --------------------------------------------------
     */
    @Override
    public void setUpdatingViewInProgress(boolean updatingViewInProgress) {
        // Called through the view interface to mark a batch of view updates. Only the
        // playback-order handler honours it, so during such a batch that combo alone holds back
        // its request.
        this.updatingViewInProgress = updatingViewInProgress;
    }

}
