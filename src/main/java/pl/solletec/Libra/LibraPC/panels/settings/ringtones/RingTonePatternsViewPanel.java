/*
 * Builds a two-tab settings panel where each kind of incoming call gets a ring pattern, chosen
 * from a combo box, separately for standard phones (first tab) and system phones (second tab).
 * Data moves both ways through RingTonePatternsController: the controller fills the view through
 * updateView(RingTonePatternsData), and each combo change or confirmed "default" press is sent
 * back as a controller request. Combo selections travel as plain list indexes, so a combo's
 * position in its list must match the controller's numbering. An anonymous UserLevelController
 * disables every input for restricted users, and updateLocale refreshes all label texts and tab
 * titles.
 */
package pl.solletec.Libra.LibraPC.panels.settings.ringtones;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.LayoutStyle;

import org.jdesktop.swingx.combobox.ListComboBoxModel;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;

/**
 * Acts as the view half of the controller pair, implementing the controller's
 * IRingTonePatternsView callbacks. The first-tab combos (no suffix) talk to the controller's
 * AnalogType methods, and the "1"-suffixed combos on the second tab talk to its DsysType methods.
 */
public class RingTonePatternsViewPanel extends JPanel implements RingTonePatternsController.IRingTonePatternsView{
    
    /**
     * Final and assigned late in the constructor, after initComponents has attached every combo
     * listener. Each handler dereferences this field, so no combo may fire an action event before
     * it is assigned.
     */
    private final RingTonePatternsController controller;
    
    /**
     * The order matters: components must exist before ulc, whose callbacks touch them, and before
     * updateLocale, which reads their current texts. The controller is created last, with this
     * panel as its view, and then asked at once for the first data set.
     */
    public RingTonePatternsViewPanel(){
        
        // Creates every component, sets its initial model and selection, attaches the listeners,
        // and lays out both tabs.
        initComponents();
        // Level hooks for this panel: level 1 locks every input, and level 2 locks them only when
        // the panel is not editable at that level. When these hooks run is up to
        // UserLevelController.
        ulc = new UserLevelController() {

            // Disables both "default" buttons and all sixteen combos, eight per tab, but leaves
            // the labels enabled. The user can still see the current patterns but cannot change or
            // reset them.
            protected void level1_User1() {
                jbtnDefault1.setEnabled(false);
                jbtnDefault2.setEnabled(false);
                jcmbCallFromCO.setEnabled(false);
                jcmbCallFromCO1.setEnabled(false);
                jcmbCallFromDISA.setEnabled(false);
                jcmbCallFromDISA1.setEnabled(false);
                jcmbCallFromDoorphone.setEnabled(false);
                jcmbCallFromDoorphone1.setEnabled(false);
                jcmbCallPaging.setEnabled(false);
                jcmbCallPaging1.setEnabled(false);
                jcmbCallToGroup.setEnabled(false);
                jcmbCallToGroup1.setEnabled(false);
                jcmbExtension.setEnabled(false);
                jcmbExtension1.setEnabled(false);
                jcmbVoicemailCall.setEnabled(false);
                jcmbVoicemailCall1.setEnabled(false);
                jcmbTransferReturn.setEnabled(false);
                jcmbTransferReturn1.setEnabled(false);
            }

            // Reuses the level 1 lockdown instead of repeating the list, so a combo added to
            // level1_User1 is covered here as well.
            protected void level2_User2() {
                // read-only unless this panel is editable at this user level
                if(!isPanelEditable(RestrictedPanel.RingTonePatterns))
                    level1_User1();
            }
        };
        // Runs before the controller exists, since it only touches labels, tab titles and buttons,
        // none of which have listeners that reach the controller.
        updateLocale();
        // Passing this during construction hands the controller a panel whose fields are all set,
        // apart from controller itself.
        controller = new RingTonePatternsController(this);
        // Asks the controller for the current settings so the combos replace their built-in lists
        // with the controller's data straight away.
        controller.updateViewRequest();
    }

    /**
     * Rebuilds each combo from the controller's data: every first-tab combo gets a fresh
     * ListComboBoxModel over getAnalogTypes() and every second-tab combo one over getDsysTypes().
     * Each then selects the index stored for its call kind. JComboBox.setSelectedIndex throws
     * IllegalArgumentException for an index below -1 or at or beyond the list size, and -1 clears
     * the selection. Each stored id must therefore lie in that range for the list just set.
     * Swing's setSelectedIndex also notifies action listeners, so each selection here also goes
     * back through the matching handler to the controller.
     */
    public void updateView(RingTonePatternsController.RingTonePatternsData rtpd) {
        
        // Each combo gets its own model object even though they share one list, so selecting in
        // one combo does not move the others. The model must be set before the index, because the
        // index is checked against the new list.
        jcmbExtension.setModel(new ListComboBoxModel(rtpd.getAnalogTypes()));
        // Example: if getAnalogTypes() has seven entries and getAnalogType_id_internal() returns
        // 2, the third entry is shown. A value of 7 would throw.
        jcmbExtension.setSelectedIndex(rtpd.getAnalogType_id_internal());
        jcmbCallFromCO.setModel(new ListComboBoxModel(rtpd.getAnalogTypes()));
        jcmbCallFromCO.setSelectedIndex(rtpd.getAnalogType_id_coLine());
        jcmbCallPaging.setModel(new ListComboBoxModel(rtpd.getAnalogTypes()));
        jcmbCallPaging.setSelectedIndex(rtpd.getAnalogType_id_alarm());
        jcmbCallToGroup.setModel(new ListComboBoxModel(rtpd.getAnalogTypes()));
        jcmbCallToGroup.setSelectedIndex(rtpd.getAnalogType_id_group());
        jcmbCallFromDISA.setModel(new ListComboBoxModel(rtpd.getAnalogTypes()));
        jcmbCallFromDISA.setSelectedIndex(rtpd.getAnalogType_id_disa());
        jcmbCallFromDoorphone.setModel(new ListComboBoxModel(rtpd.getAnalogTypes()));
        jcmbCallFromDoorphone.setSelectedIndex(rtpd.getAnalogType_id_door());
        jcmbVoicemailCall.setModel(new ListComboBoxModel(rtpd.getAnalogTypes()));
        jcmbVoicemailCall.setSelectedIndex(rtpd.getAnalogType_id_voiceMail());
        jcmbTransferReturn.setModel(new ListComboBoxModel(rtpd.getAnalogTypes()));
        jcmbTransferReturn.setSelectedIndex(rtpd.getAnalogType_id_transferReturn());
        
        // The second tab mirrors the first, using the DsysType list and the DsysType ids for the
        // same eight call kinds.
        jcmbExtension1.setModel(new ListComboBoxModel(rtpd.getDsysTypes()));
        jcmbExtension1.setSelectedIndex(rtpd.getDsysType_id_internal());
        jcmbCallFromCO1.setModel(new ListComboBoxModel(rtpd.getDsysTypes()));
        jcmbCallFromCO1.setSelectedIndex(rtpd.getDsysType_id_coLine());
        jcmbCallPaging1.setModel(new ListComboBoxModel(rtpd.getDsysTypes()));
        jcmbCallPaging1.setSelectedIndex(rtpd.getDsysType_id_alarm());
        jcmbCallToGroup1.setModel(new ListComboBoxModel(rtpd.getDsysTypes()));
        jcmbCallToGroup1.setSelectedIndex(rtpd.getDsysType_id_group());
        jcmbCallFromDISA1.setModel(new ListComboBoxModel(rtpd.getDsysTypes()));
        jcmbCallFromDISA1.setSelectedIndex(rtpd.getDsysType_id_disa());
        jcmbCallFromDoorphone1.setModel(new ListComboBoxModel(rtpd.getDsysTypes()));
        jcmbCallFromDoorphone1.setSelectedIndex(rtpd.getDsysType_id_door());
        jcmbVoicemailCall1.setModel(new ListComboBoxModel(rtpd.getDsysTypes()));
        jcmbVoicemailCall1.setSelectedIndex(rtpd.getDsysType_id_voiceMail());
        jcmbTransferReturn1.setModel(new ListComboBoxModel(rtpd.getDsysTypes()));
        jcmbTransferReturn1.setSelectedIndex(rtpd.getDsysType_id_transferReturn());
        
    }

    /**
     * Does nothing. The panel holds no resources of its own to release here.
     */
    public void disposeView() {}

    /**
     * Only asks the controller for data. Any change on screen happens later, when the controller
     * calls updateView with a data object.
     */
    public void updateView() {
        controller.updateViewRequest();
    }

    /**
     * Re-reads every translated text on request, for example after the application language has
     * changed.
     */
    public void localeChanged() {
        updateLocale();
    }

    /**
     * Each text is looked up in I18UIManager by key, with the currently shown text as the second
     * argument. The two default buttons instead pass a fixed literal.
     */
    private void updateLocale() {
        
        // Tab titles are addressed by position, so this relies on initComponents adding the
        // standard-phone tab first and the system-phone tab second. Reordering the addTab calls
        // would swap the translated titles.
        jtbpPhoneTypes.setTitleAt(0, I18UIManager.getString("jtbpPhoneTypes.Standard", jtbpPhoneTypes.getTitleAt(0))); 
        jlblExtension.setText(I18UIManager.getString("jlblExtension", jlblExtension.getText()));
        jlblCallFromCO.setText(I18UIManager.getString("jlblCallFromCO", jlblCallFromCO.getText()));
        jlblCallPaging.setText(I18UIManager.getString("jlblCallPaging", jlblCallPaging.getText()));
        jlblCallToGroup.setText(I18UIManager.getString("jlblCallToGroup", jlblCallToGroup.getText()));
        jlblCallFromDISA.setText(I18UIManager.getString("jlblCallFromDISA", jlblCallFromDISA.getText()));
        jlblCallFromDoorphone.setText(I18UIManager.getString("jlblCallFromDoorphone", jlblCallFromDoorphone.getText()));
        jlblVoicemailCall.setText(I18UIManager.getString("jlblVoicemailCall", jlblVoicemailCall.getText()));
        
        // Second-tab keys carry a "1" suffix that matches the component names, so both tabs can be
        // translated independently.
        jtbpPhoneTypes.setTitleAt(1, I18UIManager.getString("jtbpPhoneTypes.Digital", jtbpPhoneTypes.getTitleAt(1)));
        jlblExtension1.setText(I18UIManager.getString("jlblExtension1", jlblExtension1.getText()));
        jlblCallFromCO1.setText(I18UIManager.getString("jlblCallFromCO1", jlblCallFromCO1.getText()));
        jlblCallPaging1.setText(I18UIManager.getString("jlblCallPaging1", jlblCallPaging1.getText()));
        jlblCallToGroup1.setText(I18UIManager.getString("jlblCallToGroup1", jlblCallToGroup1.getText()));
        jlblCallFromDISA1.setText(I18UIManager.getString("jlblCallFromDISA1", jlblCallFromDISA1.getText()));
        jlblCallFromDoorphone1.setText(I18UIManager.getString("jlblCallFromDoorphone1", jlblCallFromDoorphone1.getText()));
        jlblVoicemailCall1.setText(I18UIManager.getString("jlblVoicemailCall1", jlblVoicemailCall1.getText()));
        
        // The same literal is given for both buttons, while the lookup key differs per button.
        jbtnDefault1.setText(I18UIManager.getString("jbtnDefault1.text", "Domyślne")); 

        jbtnDefault2.setText(I18UIManager.getString("jbtnDefault2.text", "Domyślne")); 
        
        // The transfer-return labels are handled last but follow the same key-equals-field-name
        // rule as the other labels.
        jlblTransferReturn.setText(I18UIManager.getString("jlblTransferReturn", jlblTransferReturn.getText()));
        jlblTransferReturn1.setText(I18UIManager.getString("jlblTransferReturn1", jlblTransferReturn1.getText()));
    }
    
                          
    /**
     * Designer-generated setup. For every combo the model and initial index are set before the
     * ActionListener is attached. Because the listener is not yet present, the initial selection
     * is never sent to the controller, which is still null at this point and would cause a
     * NullPointerException in the handler.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // All components are created before any property is set, since the layouts below reference
        // every one of them.
        jtbpPhoneTypes = new JTabbedPane();
        jPanel1 = new JPanel();
        jcmbCallFromDoorphone = new JComboBox<>();
        jcmbVoicemailCall = new JComboBox<>();
        jcmbCallToGroup = new JComboBox<>();
        jcmbCallFromDISA = new JComboBox<>();
        jcmbTransferReturn = new JComboBox<>();
        jlblCallPaging = new JLabel();
        jlblCallToGroup = new JLabel();
        jlblExtension = new JLabel();
        jlblCallFromCO = new JLabel();
        jcmbExtension = new JComboBox<>();
        jlblCallFromDISA = new JLabel();
        jcmbCallPaging = new JComboBox<>();
        jcmbCallFromCO = new JComboBox<>();
        jlblVoicemailCall = new JLabel();
        jlblCallFromDoorphone = new JLabel();
        jbtnDefault1 = new JButton();
        jlblTransferReturn = new JLabel();
        jPanel2 = new JPanel();
        jlblCallFromDISA1 = new JLabel();
        jcmbCallFromCO1 = new JComboBox<>();
        jcmbExtension1 = new JComboBox<>();
        jlblCallFromCO1 = new JLabel();
        jlblExtension1 = new JLabel();
        jlblCallToGroup1 = new JLabel();
        jlblCallPaging1 = new JLabel();
        jlblCallFromDoorphone1 = new JLabel();
        jcmbCallToGroup1 = new JComboBox<>();
        jlblVoicemailCall1 = new JLabel();
        jcmbCallFromDISA1 = new JComboBox<>();
        jcmbCallFromDoorphone1 = new JComboBox<>();
        jcmbVoicemailCall1 = new JComboBox<>();
        jcmbCallPaging1 = new JComboBox<>();
        jbtnDefault2 = new JButton();
        jcmbTransferReturn1 = new JComboBox<>();
        jlblTransferReturn1 = new JLabel();

        // updateView replaces this seven-entry list with the controller's analog list. The indexes
        // chosen here only decide what shows before the controller's first update.
        jcmbCallFromDoorphone.setModel(new DefaultComboBoxModel<>(new String[] { "0.25d / 0.25p / 0.75d / 3.75p", "1d / 4p", "0.25d / 0.25p", "0.5d / 0.5p", "0.75d / 0.25p / 0.25d / 3.75p", "0.25d / 0.25p / 0.25d / 0.25p / 0.5d / 0.25p / 0.5d / 0.25p", "0.25d / 0.75p" }));
        // Initial selection order across the first tab is Extension 0 (the model's default first
        // item), CO 1, Paging 2, Group 3, DISA 4, Doorphone 5 and Voicemail 6, one distinct index
        // per call kind.
        jcmbCallFromDoorphone.setSelectedIndex(5);
        // Each handler reads the index from the event source, which is always this combo because
        // every listener is attached to exactly one combo.
        jcmbCallFromDoorphone.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jcmbCallFromDoorphoneActionPerformed(evt);
            }
        });

        jcmbVoicemailCall.setModel(new DefaultComboBoxModel<>(new String[] { "0.25d / 0.25p / 0.75d / 3.75p", "1d / 4p", "0.25d / 0.25p", "0.5d / 0.5p", "0.75d / 0.25p / 0.25d / 3.75p", "0.25d / 0.25p / 0.25d / 0.25p / 0.5d / 0.25p / 0.5d / 0.25p", "0.25d / 0.75p" }));
        jcmbVoicemailCall.setSelectedIndex(6);
        jcmbVoicemailCall.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jcmbVoicemailCallActionPerformed(evt);
            }
        });

        jcmbCallToGroup.setModel(new DefaultComboBoxModel<>(new String[] { "0.25d / 0.25p / 0.75d / 3.75p", "1d / 4p", "0.25d / 0.25p", "0.5d / 0.5p", "0.75d / 0.25p / 0.25d / 3.75p", "0.25d / 0.25p / 0.25d / 0.25p / 0.5d / 0.25p / 0.5d / 0.25p", "0.25d / 0.75p" }));
        jcmbCallToGroup.setSelectedIndex(3);
        jcmbCallToGroup.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jcmbCallToGroupActionPerformed(evt);
            }
        });

        jcmbCallFromDISA.setModel(new DefaultComboBoxModel<>(new String[] { "0.25d / 0.25p / 0.75d / 3.75p", "1d / 4p", "0.25d / 0.25p", "0.5d / 0.5p", "0.75d / 0.25p / 0.25d / 3.75p", "0.25d / 0.25p / 0.25d / 0.25p / 0.5d / 0.25p / 0.5d / 0.25p", "0.25d / 0.75p" }));
        jcmbCallFromDISA.setSelectedIndex(4);
        jcmbCallFromDISA.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jcmbCallFromDISAActionPerformed(evt);
            }
        });

        // This model holds a single entry, so index 0 is the only valid selection until updateView
        // swaps in the analog list.
        jcmbTransferReturn.setModel(new DefaultComboBoxModel<>(new String[] { "0.5d / 0.5p / 0.5d / 0.5p / 3p" }));
        jcmbTransferReturn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jcmbTransferReturnActionPerformed(evt);
            }
        });

        // Label texts are set here in Polish and may be replaced by updateLocale, which runs right
        // after initComponents in the constructor.
        jlblCallPaging.setText("Typ dzwonka alarmowego");

        jlblCallToGroup.setText("Typ dzwonka grupowego");

        jlblExtension.setText("Typ dzwonka wewnętrznego");

        jlblCallFromCO.setText("Typ dzwonka linii miejskiej");

        // No explicit index is set, so DefaultComboBoxModel leaves its first item, index 0,
        // selected.
        jcmbExtension.setModel(new DefaultComboBoxModel<>(new String[] { "0.25d / 0.25p / 0.75d / 3.75p", "1d / 4p", "0.25d / 0.25p", "0.5d / 0.5p", "0.75d / 0.25p / 0.25d / 3.75p", "0.25d / 0.25p / 0.25d / 0.25p / 0.5d / 0.25p / 0.5d / 0.25p", "0.25d / 0.75p" }));
        jcmbExtension.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jcmbExtensionActionPerformed(evt);
            }
        });

        jlblCallFromDISA.setText("Typ dzwonka DISA");

        jcmbCallPaging.setModel(new DefaultComboBoxModel<>(new String[] { "0.25d / 0.25p / 0.75d / 3.75p", "1d / 4p", "0.25d / 0.25p", "0.5d / 0.5p", "0.75d / 0.25p / 0.25d / 3.75p", "0.25d / 0.25p / 0.25d / 0.25p / 0.5d / 0.25p / 0.5d / 0.25p", "0.25d / 0.75p" }));
        jcmbCallPaging.setSelectedIndex(2);
        jcmbCallPaging.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jcmbCallPagingActionPerformed(evt);
            }
        });

        jcmbCallFromCO.setModel(new DefaultComboBoxModel<>(new String[] { "0.25d / 0.25p / 0.75d / 3.75p", "1d / 4p", "0.25d / 0.25p", "0.5d / 0.5p", "0.75d / 0.25p / 0.25d / 3.75p", "0.25d / 0.25p / 0.25d / 0.25p / 0.5d / 0.25p / 0.5d / 0.25p", "0.25d / 0.75p" }));
        jcmbCallFromCO.setSelectedIndex(1);
        jcmbCallFromCO.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jcmbCallFromCOActionPerformed(evt);
            }
        });

        jlblVoicemailCall.setText("Typ dzwonka poczty głosowej");

        jlblCallFromDoorphone.setText("Typ dzwonka bramofonu");

        // Uses the same literal that updateLocale later passes for this button.
        jbtnDefault1.setText("Domyślne");
        jbtnDefault1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnDefault1ActionPerformed(evt);
            }
        });

        jlblTransferReturn.setText("Typ dzwonka powrót z transferu");
        jlblTransferReturn.setToolTipText("");

        // Builds the first tab's layout: a column of combos, an 18-pixel gap, a column of labels,
        // and the default button under both.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The combo column is a non-resizable parallel group whose members may stretch to
        // Short.MAX_VALUE, so every combo is drawn at the width of the widest one. The trailing
        // container gap prefers 272 pixels but can grow, which keeps the combo and label columns
        // pushed to the left.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jbtnDefault1)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(jcmbCallFromCO, GroupLayout.Alignment.LEADING, 0, -1, Short.MAX_VALUE)
                            .addComponent(jcmbCallPaging, GroupLayout.Alignment.LEADING, 0, -1, Short.MAX_VALUE)
                            .addComponent(jcmbCallToGroup, GroupLayout.Alignment.LEADING, 0, -1, Short.MAX_VALUE)
                            .addComponent(jcmbCallFromDISA, GroupLayout.Alignment.LEADING, 0, -1, Short.MAX_VALUE)
                            .addComponent(jcmbCallFromDoorphone, GroupLayout.Alignment.LEADING, 0, -1, Short.MAX_VALUE)
                            .addComponent(jcmbTransferReturn, GroupLayout.Alignment.LEADING, 0, -1, Short.MAX_VALUE)
                            .addComponent(jcmbVoicemailCall, GroupLayout.Alignment.LEADING, 0, -1, Short.MAX_VALUE)
                            .addComponent(jcmbExtension, 0, -1, Short.MAX_VALUE))
                        .addGap(18, 18, 18)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jlblCallFromCO)
                            .addComponent(jlblCallPaging)
                            .addComponent(jlblCallToGroup)
                            .addComponent(jlblCallFromDISA)
                            .addComponent(jlblCallFromDoorphone)
                            .addComponent(jlblVoicemailCall)
                            .addComponent(jlblExtension)
                            .addComponent(jlblTransferReturn))))
                .addContainerGap(272, Short.MAX_VALUE))
        );
        // Stacks one baseline-aligned combo/label pair per row with 12-pixel gaps between rows.
        // The transfer-return row uses an UNRELATED gap instead, and the default button sits 16
        // pixels below the last row.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(12, 12, 12)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jcmbExtension, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jlblExtension))
                .addGap(12, 12, 12)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jcmbCallFromCO, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jlblCallFromCO))
                .addGap(12, 12, 12)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jcmbCallPaging, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jlblCallPaging))
                .addGap(12, 12, 12)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jcmbCallToGroup, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jlblCallToGroup))
                .addGap(12, 12, 12)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jcmbCallFromDISA, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jlblCallFromDISA))
                .addGap(12, 12, 12)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jcmbCallFromDoorphone, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jlblCallFromDoorphone))
                .addGap(12, 12, 12)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jcmbVoicemailCall, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jlblVoicemailCall))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jcmbTransferReturn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jlblTransferReturn))
                .addGap(16, 16, 16)
                .addComponent(jbtnDefault1)
                .addContainerGap(37, Short.MAX_VALUE))
        );

        // Added first, so it becomes tab index 0, which updateLocale relies on.
        jtbpPhoneTypes.addTab("Telefony standardowe", jPanel1);

        jlblCallFromDISA1.setText("Typ dzwonka DISA");

        // Second-tab combos use a separate seven-entry list that updateView replaces with
        // getDsysTypes(), and their initial indexes follow the same pattern as the first tab.
        jcmbCallFromCO1.setModel(new DefaultComboBoxModel<>(new String[] { "0.5d / 0.25p / 0.5d / 3.75p", "1.25d / 3.75p", "0.125d / 0.125p / 0.125d / 0.125p / 0.125d / 4.35p", "0.25d / 0.25p / 0.25d / 0.25p / 0.25d / 3.75p", "0.25d / 0.25p / 0.25d / 1.75p", "0.255d / 0.256p / 0.255d / 0.256p / 0.255d / 4.35p", "0.125d / 0.13p / 0.125d / 0.13p / 0.125d / 4.5p" }));
        jcmbCallFromCO1.setSelectedIndex(1);
        jcmbCallFromCO1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jcmbCallFromCO1ActionPerformed(evt);
            }
        });

        // As on the first tab, the extension combo keeps the model's default index 0.
        jcmbExtension1.setModel(new DefaultComboBoxModel<>(new String[] { "0.5d / 0.25p / 0.5d / 3.75p", "1.25d / 3.75p", "0.125d / 0.125p / 0.125d / 0.125p / 0.125d / 4.35p", "0.25d / 0.25p / 0.25d / 0.25p / 0.25d / 3.75p", "0.25d / 0.25p / 0.25d / 1.75p", "0.255d / 0.256p / 0.255d / 0.256p / 0.255d / 4.35p", "0.125d / 0.13p / 0.125d / 0.13p / 0.125d / 4.5p" }));
        jcmbExtension1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jcmbExtension1ActionPerformed(evt);
            }
        });

        jlblCallFromCO1.setText("Typ dzwonka linii miejskiej");

        jlblExtension1.setText("Typ dzwonka wewnętrznego");

        jlblCallToGroup1.setText("Typ dzwonka grupowego");

        jlblCallPaging1.setText("Typ dzwonka alarmowego");

        jlblCallFromDoorphone1.setText("Typ dzwonka bramofonu");

        jcmbCallToGroup1.setModel(new DefaultComboBoxModel<>(new String[] { "0.5d / 0.25p / 0.5d / 3.75p", "1.25d / 3.75p", "0.125d / 0.125p / 0.125d / 0.125p / 0.125d / 4.35p", "0.25d / 0.25p / 0.25d / 0.25p / 0.25d / 3.75p", "0.25d / 0.25p / 0.25d / 1.75p", "0.255d / 0.256p / 0.255d / 0.256p / 0.255d / 4.35p", "0.125d / 0.13p / 0.125d / 0.13p / 0.125d / 4.5p" }));
        jcmbCallToGroup1.setSelectedIndex(3);
        jcmbCallToGroup1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jcmbCallToGroup1ActionPerformed(evt);
            }
        });

        jlblVoicemailCall1.setText("Typ dzwonka poczty głosowej");

        jcmbCallFromDISA1.setModel(new DefaultComboBoxModel<>(new String[] { "0.5d / 0.25p / 0.5d / 3.75p", "1.25d / 3.75p", "0.125d / 0.125p / 0.125d / 0.125p / 0.125d / 4.35p", "0.25d / 0.25p / 0.25d / 0.25p / 0.25d / 3.75p", "0.25d / 0.25p / 0.25d / 1.75p", "0.255d / 0.256p / 0.255d / 0.256p / 0.255d / 4.35p", "0.125d / 0.13p / 0.125d / 0.13p / 0.125d / 4.5p" }));
        jcmbCallFromDISA1.setSelectedIndex(4);
        jcmbCallFromDISA1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jcmbCallFromDISA1ActionPerformed(evt);
            }
        });

        jcmbCallFromDoorphone1.setModel(new DefaultComboBoxModel<>(new String[] { "0.5d / 0.25p / 0.5d / 3.75p", "1.25d / 3.75p", "0.125d / 0.125p / 0.125d / 0.125p / 0.125d / 4.35p", "0.25d / 0.25p / 0.25d / 0.25p / 0.25d / 3.75p", "0.25d / 0.25p / 0.25d / 1.75p", "0.255d / 0.256p / 0.255d / 0.256p / 0.255d / 4.35p", "0.125d / 0.13p / 0.125d / 0.13p / 0.125d / 4.5p" }));
        jcmbCallFromDoorphone1.setSelectedIndex(5);
        jcmbCallFromDoorphone1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jcmbCallFromDoorphone1ActionPerformed(evt);
            }
        });

        jcmbVoicemailCall1.setModel(new DefaultComboBoxModel<>(new String[] { "0.5d / 0.25p / 0.5d / 3.75p", "1.25d / 3.75p", "0.125d / 0.125p / 0.125d / 0.125p / 0.125d / 4.35p", "0.25d / 0.25p / 0.25d / 0.25p / 0.25d / 3.75p", "0.25d / 0.25p / 0.25d / 1.75p", "0.255d / 0.256p / 0.255d / 0.256p / 0.255d / 4.35p", "0.125d / 0.13p / 0.125d / 0.13p / 0.125d / 4.5p" }));
        jcmbVoicemailCall1.setSelectedIndex(6);
        jcmbVoicemailCall1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jcmbVoicemailCall1ActionPerformed(evt);
            }
        });

        jcmbCallPaging1.setModel(new DefaultComboBoxModel<>(new String[] { "0.5d / 0.25p / 0.5d / 3.75p", "1.25d / 3.75p", "0.125d / 0.125p / 0.125d / 0.125p / 0.125d / 4.35p", "0.25d / 0.25p / 0.25d / 0.25p / 0.25d / 3.75p", "0.25d / 0.25p / 0.25d / 1.75p", "0.255d / 0.256p / 0.255d / 0.256p / 0.255d / 4.35p", "0.125d / 0.13p / 0.125d / 0.13p / 0.125d / 4.5p" }));
        jcmbCallPaging1.setSelectedIndex(2);
        jcmbCallPaging1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jcmbCallPaging1ActionPerformed(evt);
            }
        });

        jbtnDefault2.setText("Domyślne");
        jbtnDefault2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnDefault2ActionPerformed(evt);
            }
        });

        // A single-entry model, so 0 is the only valid index until updateView replaces it.
        jcmbTransferReturn1.setModel(new DefaultComboBoxModel<>(new String[] { "0.125d / 0.125p / 0.5d / 0.125p / 0.125d / 4p" }));
        jcmbTransferReturn1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jcmbTransferReturn1ActionPerformed(evt);
            }
        });

        jlblTransferReturn1.setText("Typ dzwonka powrót z transferu");

        // Same structure as the first tab, with a 20-pixel gap between columns. Most labels are
        // shifted 2 more pixels right, but the transfer-return label is not, and the trailing gap
        // prefers 304 pixels.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // The combo column is again a non-resizable group of stretchable combos, so all eight
        // share the widest preferred width.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jcmbVoicemailCall1, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jcmbCallFromCO1, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jcmbExtension1, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jcmbCallPaging1, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jcmbCallToGroup1, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jcmbCallFromDISA1, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jcmbCallFromDoorphone1, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jcmbTransferReturn1, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(20, 20, 20)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGap(2, 2, 2)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jlblVoicemailCall1)
                                    .addComponent(jlblCallFromDoorphone1)
                                    .addComponent(jlblCallFromDISA1)
                                    .addComponent(jlblCallToGroup1)
                                    .addComponent(jlblCallPaging1)
                                    .addComponent(jlblCallFromCO1)
                                    .addComponent(jlblExtension1)))
                            .addComponent(jlblTransferReturn1)))
                    .addComponent(jbtnDefault2))
                .addContainerGap(304, Short.MAX_VALUE))
        );
        // Rows are 12 pixels apart, except for an UNRELATED gap before the doorphone row. The
        // default button sits 18 pixels below the transfer-return row.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(12, 12, 12)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jcmbExtension1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jlblExtension1))
                .addGap(12, 12, 12)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jcmbCallFromCO1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jlblCallFromCO1))
                .addGap(12, 12, 12)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jcmbCallPaging1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jlblCallPaging1))
                .addGap(12, 12, 12)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jcmbCallToGroup1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jlblCallToGroup1))
                .addGap(12, 12, 12)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jcmbCallFromDISA1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jlblCallFromDISA1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jcmbCallFromDoorphone1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jlblCallFromDoorphone1))
                .addGap(12, 12, 12)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jlblVoicemailCall1)
                    .addComponent(jcmbVoicemailCall1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(12, 12, 12)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jlblTransferReturn1)
                    .addComponent(jcmbTransferReturn1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(jbtnDefault2)
                .addContainerGap(35, Short.MAX_VALUE))
        );

        // Added second, making it tab index 1 for updateLocale.
        jtbpPhoneTypes.addTab("Telefony systemowe", jPanel2);

        // The panel itself holds only the tabbed pane, inset by the default container gaps on
        // every side so the tabs fill the remaining space.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jtbpPhoneTypes)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jtbpPhoneTypes)
                .addContainerGap())
        );
    }//GEN-END:initComponents

    /**
     * Sends the combo's 0-based position straight to the controller. For example, picking the
     * third entry sends 2, and a cleared selection sends -1.
     */
    private void jcmbExtensionActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jcmbExtensionActionPerformed
        controller.setAnalogType_id_internalRequest(((JComboBox)evt.getSource()).getSelectedIndex());
    }//GEN-LAST:event_jcmbExtensionActionPerformed

    private void jcmbCallFromCOActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jcmbCallFromCOActionPerformed
        controller.setAnalogType_id_coLineRequest(((JComboBox)evt.getSource()).getSelectedIndex());
    }//GEN-LAST:event_jcmbCallFromCOActionPerformed

    private void jcmbCallPagingActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jcmbCallPagingActionPerformed
        controller.setAnalogType_id_alarmRequest(((JComboBox)evt.getSource()).getSelectedIndex());
    }//GEN-LAST:event_jcmbCallPagingActionPerformed

    private void jcmbCallToGroupActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jcmbCallToGroupActionPerformed
        controller.setAnalogType_id_groupRequest(((JComboBox)evt.getSource()).getSelectedIndex());
    }//GEN-LAST:event_jcmbCallToGroupActionPerformed

    private void jcmbCallFromDISAActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jcmbCallFromDISAActionPerformed
        controller.setAnalogType_id_disaRequest(((JComboBox)evt.getSource()).getSelectedIndex());
    }//GEN-LAST:event_jcmbCallFromDISAActionPerformed

    private void jcmbCallFromDoorphoneActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jcmbCallFromDoorphoneActionPerformed
        controller.setAnalogType_id_doorRequest(((JComboBox)evt.getSource()).getSelectedIndex());
    }//GEN-LAST:event_jcmbCallFromDoorphoneActionPerformed

    private void jcmbVoicemailCallActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jcmbVoicemailCallActionPerformed
        controller.setAnalogType_id_voiceMailRequest(((JComboBox)evt.getSource()).getSelectedIndex());
    }//GEN-LAST:event_jcmbVoicemailCallActionPerformed

    /**
     * Second-tab handlers do the same for the DsysType setters. For example, picking the fourth
     * entry of the system-phone extension combo sends 3.
     */
    private void jcmbExtension1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jcmbExtension1ActionPerformed
        controller.setDsysType_id_internalRequest(((JComboBox)evt.getSource()).getSelectedIndex());
    }//GEN-LAST:event_jcmbExtension1ActionPerformed

    private void jcmbCallFromCO1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jcmbCallFromCO1ActionPerformed
        controller.setDsysType_id_coLineRequest(((JComboBox)evt.getSource()).getSelectedIndex());
    }//GEN-LAST:event_jcmbCallFromCO1ActionPerformed

    private void jcmbCallPaging1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jcmbCallPaging1ActionPerformed
        controller.setDsysType_id_alarmRequest(((JComboBox)evt.getSource()).getSelectedIndex());
    }//GEN-LAST:event_jcmbCallPaging1ActionPerformed

    private void jcmbCallToGroup1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jcmbCallToGroup1ActionPerformed
        controller.setDsysType_id_groupRequest(((JComboBox)evt.getSource()).getSelectedIndex());
    }//GEN-LAST:event_jcmbCallToGroup1ActionPerformed

    private void jcmbCallFromDISA1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jcmbCallFromDISA1ActionPerformed
        controller.setDsysType_id_disaRequest(((JComboBox)evt.getSource()).getSelectedIndex());
    }//GEN-LAST:event_jcmbCallFromDISA1ActionPerformed

    private void jcmbCallFromDoorphone1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jcmbCallFromDoorphone1ActionPerformed
        controller.setDsysType_id_doorRequest(((JComboBox)evt.getSource()).getSelectedIndex());
    }//GEN-LAST:event_jcmbCallFromDoorphone1ActionPerformed

    private void jcmbVoicemailCall1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jcmbVoicemailCall1ActionPerformed
        controller.setDsysType_id_voiceMailRequest(((JComboBox)evt.getSource()).getSelectedIndex());
    }//GEN-LAST:event_jcmbVoicemailCall1ActionPerformed

    /**
     * Resets only the standard-phone (analog) patterns, and only after the user confirms.
     */
    private void jbtnDefault1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnDefault1ActionPerformed
        // Opens an internal confirm dialog over the main panel's content pane. Only YES_OPTION
        // leads to the reset; NO or closing the dialog leaves everything unchanged.
        if(JOptionPane.showInternalConfirmDialog(LibraPC.mainPanel.getRootPane().getContentPane(), 
                I18UIManager.getString("default.message", "Czy na pewno przywrócić ustawienia?"), LibraPC.getController().updatePbxTypeString("LibraWeb"), JOptionPane.YES_NO_OPTION)
                == JOptionPane.YES_OPTION)
            controller.setAnalogTypeDefaultRequest();
    }//GEN-LAST:event_jbtnDefault1ActionPerformed

    /**
     * Same confirmation flow as the first button, but it resets the system-phone (DsysType)
     * patterns instead.
     */
    private void jbtnDefault2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnDefault2ActionPerformed
        if(JOptionPane.showInternalConfirmDialog(LibraPC.mainPanel.getRootPane().getContentPane(), 
                I18UIManager.getString("default.message", "Czy na pewno przywrócić ustawienia?"), LibraPC.getController().updatePbxTypeString("LibraWeb"), JOptionPane.YES_NO_OPTION)
                == JOptionPane.YES_OPTION)
            controller.setDsysTypeDefaultRequest();
    }//GEN-LAST:event_jbtnDefault2ActionPerformed

    /**
     * Unlike the other first-tab handlers, this one calls a setter whose name lacks the Request
     * suffix; the index is passed in the same way.
     */
    private void jcmbTransferReturnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jcmbTransferReturnActionPerformed
        controller.setAnalogType_id_transferReturn(((JComboBox)evt.getSource()).getSelectedIndex());
    }//GEN-LAST:event_jcmbTransferReturnActionPerformed

    /**
     * The system-phone transfer-return combo reports its index through the DsysType counterpart of
     * the setter above.
     */
    private void jcmbTransferReturn1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jcmbTransferReturn1ActionPerformed
        controller.setDsysType_id_transferReturn(((JComboBox)evt.getSource()).getSelectedIndex());
    }//GEN-LAST:event_jcmbTransferReturn1ActionPerformed

    
                            
    /**
     * Designer-managed component fields. Names without the "1" suffix belong to the first tab and
     * "1"-suffixed ones to the second, and updateView, updateLocale and ulc all address them by
     * these names.
     */
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JButton jbtnDefault1;
    private JButton jbtnDefault2;
    /**
     * Raw JComboBox types let each combo accept either a DefaultComboBoxModel of strings or a
     * ListComboBoxModel from the controller.
     */
    private JComboBox jcmbCallFromCO;
    private JComboBox jcmbCallFromCO1;
    private JComboBox jcmbCallFromDISA;
    private JComboBox jcmbCallFromDISA1;
    private JComboBox jcmbCallFromDoorphone;
    private JComboBox jcmbCallFromDoorphone1;
    private JComboBox jcmbCallPaging;
    private JComboBox jcmbCallPaging1;
    private JComboBox jcmbCallToGroup;
    private JComboBox jcmbCallToGroup1;
    private JComboBox jcmbExtension;
    private JComboBox jcmbExtension1;
    private JComboBox jcmbTransferReturn;
    private JComboBox jcmbTransferReturn1;
    private JComboBox jcmbVoicemailCall;
    private JComboBox jcmbVoicemailCall1;
    private JLabel jlblCallFromCO;
    private JLabel jlblCallFromCO1;
    private JLabel jlblCallFromDISA;
    private JLabel jlblCallFromDISA1;
    private JLabel jlblCallFromDoorphone;
    private JLabel jlblCallFromDoorphone1;
    private JLabel jlblCallPaging;
    private JLabel jlblCallPaging1;
    private JLabel jlblCallToGroup;
    private JLabel jlblCallToGroup1;
    private JLabel jlblExtension;
    private JLabel jlblExtension1;
    private JLabel jlblTransferReturn;
    private JLabel jlblTransferReturn1;
    private JLabel jlblVoicemailCall;
    private JLabel jlblVoicemailCall1;
    /**
     * Holds both tabs, and tab positions 0 and 1 are used by updateLocale.
     */
    private JTabbedPane jtbpPhoneTypes;
    // End of variables declaration//GEN-END:variables
    private final UserLevelController ulc;

    /**
     * Part of the view contract, delegated entirely to ulc. Any hiding or disabling follows the
     * level hooks defined in the constructor.
     */
    public void hideLevelImposedComponents() {
       ulc.hideLevelImposedComponents();
   }
}
