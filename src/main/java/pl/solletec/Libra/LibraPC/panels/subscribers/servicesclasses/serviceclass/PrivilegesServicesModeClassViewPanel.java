/*
 * Swing panel that shows and edits the service privileges of one services class in one operating
 * mode, as a grid of permission checkboxes plus combo boxes that assign recording channels. The
 * two-argument constructor builds the widgets and then creates a PrivilegesServiceModeController
 * bound to this view; the controller pushes stored values into the panel through
 * updateServiceData. User actions flow the other way: each checkbox or combo handler reads its
 * widget's current state and forwards it to one controller change method. initComponents must
 * create every field before wiretap visibility, localized texts and user-level restrictions are
 * applied to them.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.servicesclasses.serviceclass;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.border.TitledBorder;

import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.model.pbx.PbxLimits;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.ExtensionServicesClass;

/**
 * View half of the controller's view contract: the controller owns the data and calls
 * updateServiceData, while this panel only mirrors values and reports edits back through the
 * controller's change methods.
 */
public class PrivilegesServicesModeClassViewPanel extends JPanel implements PrivilegesServiceModeController.IPrivilegesServiceModeView {
    private static final long serialVersionUID = 1L;

    /**
     * Stays null when only the no-argument constructor is used; the two-argument constructor
     * assigns it right after the widgets exist. Handlers that test it for null simply drop the
     * edit while no controller is attached.
     */
    private PrivilegesServiceModeController controller = null;
    /**
     * Final and assigned once inside the no-argument constructor, after every widget exists,
     * because its overridden level methods enable, disable or show those widgets.
     */
    private final UserLevelController ulc;
    // Variables declaration - do not modify                     
    private JCheckBox jchbBeWiretapped;
    /**
     * Each checkbox in the services grid maps one-to-one to a boolean in
     * ExtensionServicesClass.ServicesData: updateServiceData reads the value into the box, and the
     * matching action handler sends the box's new state to the controller.
     */
    private JCheckBox jchbBeWiretapper;
    private JCheckBox jchbBookConnect;
    private JCheckBox jchbCallToSpeakerUp;
    private JCheckBox jchbChangeMode;
    private JCheckBox jchbConfRoomHandoff;
    private JCheckBox jchbConfRoomReservation;
    private JCheckBox jchbControlIO;
    private JCheckBox jchbEntryOnThird;
    private JCheckBox jchbGetDuringRinging;
    private JCheckBox jchbGetRing;
    private JCheckBox jchbHold;
    private JCheckBox jchbMakeConnect;
    private JCheckBox jchbMoveRing;
    private JCheckBox jchbNotOffering;
    private JCheckBox jchbOfferCall;
    private JCheckBox jchbPabxPrgMode;
    private JCheckBox jchbRecordingForbidden;
    private JCheckBox jchbTransferExternal;
    private JCheckBox jchbTransferIncoming;
    private JCheckBox jchbTransferInternal;
    private JCheckBox jchbTransferOutgoing;
    private JCheckBox jchbTransitNumber;
    private JCheckBox jchbWakeUp;
    /**
     * The three recording combos use item position as the value: index 0, 1 and 2 are passed to
     * the controller unchanged and read back with setSelectedIndex, so reordering their items
     * would change the stored meaning.
     */
    private JComboBox jcmbCoInRecording;
    private JComboBox jcmbCoOutRecording;
    private JComboBox jcmbIntRecording;
    /**
     * Two-item combo standing for a boolean: index 1 means true and index 0 means false, in both
     * the handler and updateServiceData.
     */
    private JComboBox jcmbRecordingExternal;
    private JLabel jlblCoInRecording;
    private JLabel jlblCoOutRecording;
    private JLabel jlblIntRecording;
    private JLabel jlblRecording;
    private JLabel jlblRecordingExternal;
    /**
     * Filler in the last GridBag row whose only job is to soak up spare vertical space so the real
     * sections stay packed at the top.
     */
    private JPanel jpnlEmpty;
    private JPanel jpnlMain;
    private JPanel jpnlRecording;
    private JPanel jpnlRecordingExternal;
    private JPanel jpnlServices;
    private JPanel jpnlServicesCenter;
    private JPanel jpnlServicesTop;

    // End of variables declaration                   
    public PrivilegesServicesModeClassViewPanel() {
        // Must run first: everything below, including the anonymous user-level overrides,
        // dereferences the widget fields it creates.
        initComponents();
        // With a wiretapping limit of zero both wiretap checkboxes are hidden, whatever the user
        // level. GridLayout still reserves grid cells for hidden components, so the 7x3 grid keeps
        // two blank cells rather than reflowing.
        if (PbxLimits.getMAX_WIRETAPPING() == 0) {
            jchbBeWiretapped.setVisible(false);
            jchbBeWiretapper.setVisible(false);
        }
        // Hidden for every user by default. Only the level4_Solletec override below makes this panel
        // visible again, so lower levels never see the external recorder setting.
        jpnlRecordingExternal.setVisible(false);
        // Replaces the hard-coded labels from initComponents with localized strings, keeping those
        // labels as fallbacks. It runs before any controller exists, so no data has been loaded
        // yet when the combo models are swapped.
        updateLocale();
        // Anonymous subclass whose overrides express the per-level restrictions for this panel;
        // only three levels are overridden here, so any other level keeps whatever the base class
        // does.
        this.ulc = new UserLevelController() {

            @Override
            protected void level1_User1() {
                // Lowest level: makes every editable control read-only while leaving it visible,
                // so values loaded by updateServiceData stay readable. The recording category
                // labels stay enabled; only their combos are turned off.
                jchbBookConnect.setEnabled(false);
                jchbCallToSpeakerUp.setEnabled(false);
                jchbChangeMode.setEnabled(false);
                jchbEntryOnThird.setEnabled(false);
                jchbGetDuringRinging.setEnabled(false);
                jchbGetRing.setEnabled(false);
                jchbHold.setEnabled(false);
                jchbMakeConnect.setEnabled(false);
                jchbMoveRing.setEnabled(false);
                jchbOfferCall.setEnabled(false);
                jchbNotOffering.setEnabled(false);
                jchbTransferExternal.setEnabled(false);
                jchbTransferIncoming.setEnabled(false);
                jchbTransferInternal.setEnabled(false);
                jchbTransferOutgoing.setEnabled(false);
                jchbTransitNumber.setEnabled(false);
                jchbWakeUp.setEnabled(false);
                jlblRecording.setEnabled(false);
                jcmbCoInRecording.setEnabled(false);
                jcmbCoOutRecording.setEnabled(false);
                jcmbIntRecording.setEnabled(false);
                jlblRecordingExternal.setEnabled(false);
                jcmbRecordingExternal.setEnabled(false);
                jchbRecordingForbidden.setEnabled(false);
                jchbControlIO.setEnabled(false);
                jchbBeWiretapped.setEnabled(false);
                jchbBeWiretapper.setEnabled(false);
                jchbConfRoomHandoff.setEnabled(false);
                jchbConfRoomReservation.setEnabled(false);
                jchbPabxPrgMode.setEnabled(false);
            }

            @Override
            protected void level2_User2() {
                // Level two reuses the level-one lockdown only when the
                // privileges-services-classes panel is marked not editable for this user;
                // otherwise all controls stay enabled.
                if (!this.isPanelEditable(RestrictedPanel.PrivilegesServicesClasses)) {
                    level1_User1();
                }
            }

            @Override
            protected void level4_Solletec() {
                // The only place that reverses the unconditional hide done in the constructor, so
                // the external recorder section appears for this level alone.
                jpnlRecordingExternal.setVisible(true);
            }
        };
        // Called last, after the fields and ulc are set, so that whichever level hook it applies
        // finds fully built widgets.
        this.ulc.hideLevelImposedComponents();
    }

    /**
     * Normal entry point: widgets, locale and restrictions are set up by this(), and only then is
     * the controller created with this panel as its view, so any callback from the controller's
     * constructor finds the widgets ready.
     */
    public PrivilegesServicesModeClassViewPanel(int classid, int opmodeid) {
        this();
        this.controller = new PrivilegesServiceModeController(this, classid,
                opmodeid);
    }

    /**
     * Builds the component tree: jpnlMain (GridBagLayout, one column) holds, top to bottom, the
     * two top checkboxes, the 7x3 services grid, the recording section, the external recording
     * section and the filler; jpnlMain sits in the center of this panel's BorderLayout. Texts set
     * here are defaults that updateLocale later overwrites.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        GridBagConstraints gridBagConstraints;

        jpnlMain = new JPanel();
        jpnlServicesTop = new JPanel();
        jchbNotOffering = new JCheckBox();
        jchbTransferExternal = new JCheckBox();
        jpnlServicesCenter = new JPanel();
        jpnlServices = new JPanel();
        jchbTransferInternal = new JCheckBox();
        jchbCallToSpeakerUp = new JCheckBox();
        jchbTransferOutgoing = new JCheckBox();
        jchbMakeConnect = new JCheckBox();
        jchbTransferIncoming = new JCheckBox();
        jchbBookConnect = new JCheckBox();
        jchbOfferCall = new JCheckBox();
        jchbChangeMode = new JCheckBox();
        jchbEntryOnThird = new JCheckBox();
        jchbMoveRing = new JCheckBox();
        jchbTransitNumber = new JCheckBox();
        jchbGetRing = new JCheckBox();
        jchbWakeUp = new JCheckBox();
        jchbGetDuringRinging = new JCheckBox();
        jchbHold = new JCheckBox();
        jchbControlIO = new JCheckBox();
        jchbConfRoomReservation = new JCheckBox();
        jchbConfRoomHandoff = new JCheckBox();
        jchbPabxPrgMode = new JCheckBox();
        jchbBeWiretapped = new JCheckBox();
        jchbBeWiretapper = new JCheckBox();
        jpnlRecording = new JPanel();
        jchbRecordingForbidden = new JCheckBox();
        jlblRecording = new JLabel();
        jlblCoInRecording = new JLabel();
        jcmbCoInRecording = new JComboBox<>();
        jlblCoOutRecording = new JLabel();
        jcmbCoOutRecording = new JComboBox<>();
        jlblIntRecording = new JLabel();
        jcmbIntRecording = new JComboBox<>();
        jpnlRecordingExternal = new JPanel();
        jlblRecordingExternal = new JLabel();
        jcmbRecordingExternal = new JComboBox<>();
        jpnlEmpty = new JPanel();

        setLayout(new BorderLayout());

        // Fixed 930-pixel width with a preferred height of 450 and a maximum of 800; the recording
        // GroupLayout below relies on that width for its trailing gap.
        jpnlMain.setMaximumSize(new Dimension(930, 800));
        jpnlMain.setMinimumSize(new Dimension(930, 450));
        jpnlMain.setPreferredSize(new Dimension(930, 450));
        jpnlMain.setLayout(new GridBagLayout());

        // Top section uses a left-aligned FlowLayout, so its two checkboxes sit on one line and
        // wrap only if the panel becomes narrower than their combined width.
        jpnlServicesTop.setBorder(BorderFactory.createTitledBorder("Usługi"));
        jpnlServicesTop.setLayout(new FlowLayout(FlowLayout.LEFT));

        jchbNotOffering.setText("Ochrona danych");
        jchbNotOffering.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jchbNotOfferingActionPerformed(evt);
            }
        });

        jpnlServicesTop.add(jchbNotOffering);

        jchbTransferExternal.setText("Przekazywanie rozmów na zewnątrz");
        jchbTransferExternal.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jchbTransferExternalActionPerformed(evt);
            }
        });

        jpnlServicesTop.add(jchbTransferExternal);

        // No gridx or gridy is set, so GridBagConstraints.RELATIVE places this first child at
        // column 0, row 0; the following sections give explicit rows 1 to 4.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5D;
        jpnlMain.add(jpnlServicesTop, gridBagConstraints);

        jpnlServicesCenter.setBorder(BorderFactory.createTitledBorder("Uprawnienia do usług"));
        // Caps the services section at 221 pixels high while allowing any width; the nested
        // FlowLayout keeps the grid at its preferred size inside it.
        jpnlServicesCenter.setMaximumSize(new Dimension(32767, 221));
        jpnlServicesCenter.setLayout(new FlowLayout(FlowLayout.LEFT));

        // 7 rows by 3 columns with a 5-pixel horizontal gap fits exactly the 21 checkboxes added
        // below, filled row by row in add order, three per row. Adding a twenty-second checkbox
        // makes GridLayout add an extra column instead of a new row.
        jpnlServices.setLayout(new GridLayout(7, 3, 5, 0));

        jchbTransferInternal.setText("Przekazywanie rozmów wewnętrznych");
        jchbTransferInternal.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jchbTransferInternalActionPerformed(evt);
            }
        });

        jpnlServices.add(jchbTransferInternal);

        jchbCallToSpeakerUp.setText("Przywołanie głośnomówiące");
        jchbCallToSpeakerUp.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jchbCallToSpeakerUpActionPerformed(evt);
            }
        });

        jpnlServices.add(jchbCallToSpeakerUp);

        jchbTransferOutgoing.setText("Przekazywanie rozmów wychodzących");
        jchbTransferOutgoing.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jchbTransferOutgoingActionPerformed(evt);
            }
        });

        jpnlServices.add(jchbTransferOutgoing);

        jchbMakeConnect.setText("Zestawienie połączeń (funkcja 9x)");
        jchbMakeConnect.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jchbMakeConnectActionPerformed(evt);
            }
        });

        jpnlServices.add(jchbMakeConnect);

        jchbTransferIncoming.setText("Przekazywanie rozmów przychodzących");
        jchbTransferIncoming.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jchbTransferIncomingActionPerformed(evt);
            }
        });

        jpnlServices.add(jchbTransferIncoming);

        jchbBookConnect.setText("Zamawianie dostępu do miasta");
        jchbBookConnect.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jchbBookConnectActionPerformed(evt);
            }
        });

        jpnlServices.add(jchbBookConnect);

        jchbOfferCall.setText("Zezwolenie na oferowanie rozmów");
        jchbOfferCall.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jchbOfferCallActionPerformed(evt);
            }
        });

        jpnlServices.add(jchbOfferCall);

        jchbChangeMode.setText("Zmiana trybu pracy");
        jchbChangeMode.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jchbChangeModeActionPerformed(evt);
            }
        });

        jpnlServices.add(jchbChangeMode);

        jchbEntryOnThird.setText("Zezwolenie \"wejścia na trzeciego\"");
        jchbEntryOnThird.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jchbEntryOnThirdActionPerformed(evt);
            }
        });

        jpnlServices.add(jchbEntryOnThird);

        jchbMoveRing.setText("Przenoszenie dzwonka");
        jchbMoveRing.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jchbMoveRingActionPerformed(evt);
            }
        });

        jpnlServices.add(jchbMoveRing);

        jchbTransitNumber.setText("Korzystanie z numeru dostępowego");
        jchbTransitNumber.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jchbTransitNumberActionPerformed(evt);
            }
        });

        jpnlServices.add(jchbTransitNumber);

        jchbGetRing.setText("Przejmowanie dzwonka");
        jchbGetRing.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jchbGetRingActionPerformed(evt);
            }
        });

        jpnlServices.add(jchbGetRing);

        jchbWakeUp.setText("Budzenie");
        jchbWakeUp.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jchbWakeUpActionPerformed(evt);
            }
        });

        jpnlServices.add(jchbWakeUp);

        jchbGetDuringRinging.setText("Przejmowanie dzwonka podczas dzwonienia");
        jchbGetDuringRinging.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jchbGetDuringRingingActionPerformed(evt);
            }
        });

        jpnlServices.add(jchbGetDuringRinging);

        jchbHold.setText("Zawieszenie połączenia (HOLD)");
        jchbHold.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jchbHoldActionPerformed(evt);
            }
        });

        jpnlServices.add(jchbHold);

        jchbControlIO.setText("Sterowanie urządzeniami zewnętrznymi (IO)");
        jchbControlIO.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jchbControlIOActionPerformed(evt);
            }
        });

        jpnlServices.add(jchbControlIO);

        jchbConfRoomReservation.setText("Rezerwacja pokoju konferencyjnego");
        jchbConfRoomReservation.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jchbConfRoomReservationActionPerformed(evt);
            }
        });

        jpnlServices.add(jchbConfRoomReservation);

        jchbConfRoomHandoff.setText("Przełączenie połączenia do pokoju konferencyjnego");
        jchbConfRoomHandoff.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jchbConfRoomHandoffActionPerformed(evt);
            }
        });

        jpnlServices.add(jchbConfRoomHandoff);

        jchbPabxPrgMode.setText("Wejście w tryb programowania serwera");
        jchbPabxPrgMode.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jchbPabxPrgModeActionPerformed(evt);
            }
        });

        jpnlServices.add(jchbPabxPrgMode);

        jchbBeWiretapped.setText("Zezwolenie na bycie podsłuchiwanym");
        jchbBeWiretapped.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jchbBeWiretappedActionPerformed(evt);
            }
        });

        jpnlServices.add(jchbBeWiretapped);

        jchbBeWiretapper.setText("Zezwolenie na podsłuchiwanie");
        jchbBeWiretapper.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jchbBeWiretapperActionPerformed(evt);
            }
        });

        jpnlServices.add(jchbBeWiretapper);

        jpnlServicesCenter.add(jpnlServices);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5D;
        jpnlMain.add(jpnlServicesCenter, gridBagConstraints);

        jpnlRecording.setBorder(BorderFactory.createTitledBorder("Nagrywanie"));

        jchbRecordingForbidden.setText("Nigdy nie nagrywaj");
        jchbRecordingForbidden.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jchbRecordingForbiddenActionPerformed(evt);
            }
        });

        jlblRecording.setText("Przydzielanie kanałów nagrywania:");

        jlblCoInRecording.setText("przychodzące miejskie");

        // Initial three-level item list; updateLocale replaces this model with localized items in
        // the same order, and the order is what gives each index its stored meaning.
        jcmbCoInRecording.setModel(new DefaultComboBoxModel<String>(new String[]{"Wyłączone", "Niski priorytet", "Wysoki priorytet"}));
        jcmbCoInRecording.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                jcmbCoInRecordingItemStateChanged(evt);
            }
        });

        jlblCoOutRecording.setText("wychodzące miejskie");

        jcmbCoOutRecording.setModel(new DefaultComboBoxModel<String>(new String[]{"Wyłączone", "Niski priorytet", "Wysoki priorytet"}));
        jcmbCoOutRecording.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                jcmbCoOutRecordingItemStateChanged(evt);
            }
        });

        jlblIntRecording.setText("wewnętrzne");

        jcmbIntRecording.setModel(new DefaultComboBoxModel<String>(new String[]{"Wyłączone", "Niski priorytet", "Wysoki priorytet"}));
        jcmbIntRecording.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                jcmbIntRecordingItemStateChanged(evt);
            }
        });

        // Recording section: horizontally, the forbid checkbox and the heading label sit on their
        // own lines and the three label/combo pairs share one row indented by 10 pixels with
        // 18-pixel gaps between pairs; a container gap of at least 241 pixels stretches to fill
        // the remaining width.
        GroupLayout jpnlRecordingLayout = new GroupLayout(jpnlRecording);
        jpnlRecording.setLayout(jpnlRecordingLayout);
        jpnlRecordingLayout.setHorizontalGroup(jpnlRecordingLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlRecordingLayout.createSequentialGroup()
                        .addGroup(jpnlRecordingLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(jpnlRecordingLayout.createSequentialGroup()
                                        .addGap(5, 5, 5)
                                        .addComponent(jchbRecordingForbidden))
                                .addGroup(jpnlRecordingLayout.createSequentialGroup()
                                        .addContainerGap()
                                        .addGroup(jpnlRecordingLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addGroup(jpnlRecordingLayout.createSequentialGroup()
                                                        .addGap(10, 10, 10)
                                                        .addComponent(jlblCoInRecording)
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                        .addComponent(jcmbCoInRecording, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                        .addGap(18, 18, 18)
                                                        .addComponent(jlblCoOutRecording)
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                        .addComponent(jcmbCoOutRecording, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                        .addGap(18, 18, 18)
                                                        .addComponent(jlblIntRecording)
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                        .addComponent(jcmbIntRecording, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                .addComponent(jlblRecording)))).addContainerGap(241, Short.MAX_VALUE))
        );
        // Vertically the layout stacks checkbox, heading and the pair row, with the pairs
        // baseline-aligned so labels and combos line up; the final container gap absorbs extra
        // height.
        jpnlRecordingLayout.setVerticalGroup(jpnlRecordingLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlRecordingLayout.createSequentialGroup()
                        .addGap(5, 5, 5)
                        .addComponent(jchbRecordingForbidden)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jlblRecording)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jpnlRecordingLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jlblCoInRecording)
                                .addComponent(jcmbCoInRecording, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jlblCoOutRecording)
                                .addComponent(jcmbCoOutRecording, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jlblIntRecording)
                                .addComponent(jcmbIntRecording, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Recording and external recording sections use BOTH fill so their borders span the full
        // row width like the services section above.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.5D;
        jpnlMain.add(jpnlRecording, gridBagConstraints);

        jpnlRecordingExternal.setBorder(BorderFactory.createTitledBorder("Nagrywanie na zewnętrznym rejestratorze"));
        jpnlRecordingExternal.setLayout(new FlowLayout(FlowLayout.LEFT));

        jlblRecordingExternal.setText("Przydzielanie kanałów nagrywania");
        jpnlRecordingExternal.add(jlblRecordingExternal);

        // Default two-item list; index 1 means recording on the external recorder is enabled,
        // matching the boolean mapping in the handler and in updateServiceData.
        jcmbRecordingExternal.setModel(new DefaultComboBoxModel<String>(new String[]{"Wyłączone", "Włączone"}));
        jcmbRecordingExternal.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                jcmbRecordingExternalItemStateChanged(evt);
            }
        });

        jpnlRecordingExternal.add(jcmbRecordingExternal);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.5D;
        jpnlMain.add(jpnlRecordingExternal, gridBagConstraints);

        jpnlEmpty.setMinimumSize(new Dimension(100, 30));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5D;
        // The only child with a non-zero weighty, so GridBagLayout hands all spare height to this
        // filler and keeps the sections above it at their preferred heights.
        gridBagConstraints.weighty = 0.5D;
        jpnlMain.add(jpnlEmpty, gridBagConstraints);

        add(jpnlMain, BorderLayout.CENTER);
    }//GEN-END:initComponents

    private void jchbNotOfferingActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jchbNotOfferingActionPerformed
        // Plain relay: JCheckBox.isSelected already reflects the click when the action event
        // fires, so the controller receives the new state, not the old one.
        this.controller.changeNotOfferingRequest(this.jchbNotOffering.isSelected());
    }//GEN-LAST:event_jchbNotOfferingActionPerformed

    private void jchbTransferExternalActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jchbTransferExternalActionPerformed
        this.controller.changeTransferExternalRequest(this.jchbTransferExternal.isSelected());
    }//GEN-LAST:event_jchbTransferExternalActionPerformed

    private void jchbTransferInternalActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jchbTransferInternalActionPerformed
        this.controller.changeTransferInternalRequest(this.jchbTransferInternal.isSelected());
    }//GEN-LAST:event_jchbTransferInternalActionPerformed

    private void jchbTransferOutgoingActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jchbTransferOutgoingActionPerformed
        // Forwards the outgoing-transfer change before applying the dependency below, so the
        // controller sees the outgoing request first and the internal one second.
        this.controller.changeTransferOutgoingRequest(this.jchbTransferOutgoing.isSelected());
        // Dependency rule: enabling outgoing transfer also enables internal transfer. doClick
        // fires the internal checkbox's action listener, so the controller also gets
        // changeTransferInternalRequest(true); unchecking outgoing later leaves internal
        // unchanged.
        if (this.jchbTransferOutgoing.isSelected() && !this.jchbTransferInternal.isSelected()) {
            this.jchbTransferInternal.doClick();
        }
    }//GEN-LAST:event_jchbTransferOutgoingActionPerformed

    private void jchbTransferIncomingActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jchbTransferIncomingActionPerformed
        this.controller.changeTransferIncomingRequest(this.jchbTransferIncoming.isSelected());
        // Same dependency as outgoing transfer: turning incoming on while internal is off clicks
        // the internal box, producing a second request changeTransferInternalRequest(true), and
        // turning incoming off does not clear internal.
        if (this.jchbTransferIncoming.isSelected() && !this.jchbTransferInternal.isSelected()) {
            this.jchbTransferInternal.doClick();
        }
    }//GEN-LAST:event_jchbTransferIncomingActionPerformed

    private void jchbOfferCallActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jchbOfferCallActionPerformed
        // The OfferCall checkbox is stored under the controller's BreakByOntryOnThird field;
        // updateServiceData reads the same field back into this box, so the pair stays consistent.
        this.controller.changeBreakByOntryOnThirdRequest(this.jchbOfferCall.isSelected());
    }//GEN-LAST:event_jchbOfferCallActionPerformed

    private void jchbEntryOnThirdActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jchbEntryOnThirdActionPerformed
        this.controller.changeEntryOnThirdRequest(this.jchbEntryOnThird.isSelected());
    }//GEN-LAST:event_jchbEntryOnThirdActionPerformed

    private void jchbMoveRingActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jchbMoveRingActionPerformed
        this.controller.changeMoveRingRequest(this.jchbMoveRing.isSelected());
    }//GEN-LAST:event_jchbMoveRingActionPerformed

    private void jchbGetRingActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jchbGetRingActionPerformed
        this.controller.changeGetRingRequest(this.jchbGetRing.isSelected());
    }//GEN-LAST:event_jchbGetRingActionPerformed

    private void jchbGetDuringRingingActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jchbGetDuringRingingActionPerformed
        this.controller.changeGetDuringRingingRequest(this.jchbGetDuringRinging.isSelected());
    }//GEN-LAST:event_jchbGetDuringRingingActionPerformed

    private void jchbHoldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jchbHoldActionPerformed
        this.controller.changeHoldRequest(this.jchbHold.isSelected());
    }//GEN-LAST:event_jchbHoldActionPerformed

    private void jchbCallToSpeakerUpActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jchbCallToSpeakerUpActionPerformed
        this.controller.changeCallToSpeakerUpRequest(this.jchbCallToSpeakerUp.isSelected());
    }//GEN-LAST:event_jchbCallToSpeakerUpActionPerformed

    private void jchbMakeConnectActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jchbMakeConnectActionPerformed
        this.controller.changeMakeConnectRequest(this.jchbMakeConnect.isSelected());
    }//GEN-LAST:event_jchbMakeConnectActionPerformed

    private void jchbBookConnectActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jchbBookConnectActionPerformed
        this.controller.changeBookConnectRequest(this.jchbBookConnect.isSelected());
    }//GEN-LAST:event_jchbBookConnectActionPerformed

    private void jchbChangeModeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jchbChangeModeActionPerformed
        this.controller.changeChangeModeRequest(this.jchbChangeMode.isSelected());
    }//GEN-LAST:event_jchbChangeModeActionPerformed

    private void jchbTransitNumberActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jchbTransitNumberActionPerformed
        this.controller.changeTransitNumberRequest(this.jchbTransitNumber.isSelected());
    }//GEN-LAST:event_jchbTransitNumberActionPerformed

    private void jchbWakeUpActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jchbWakeUpActionPerformed
        this.controller.changeWakeUpRequest(this.jchbWakeUp.isSelected());
    }//GEN-LAST:event_jchbWakeUpActionPerformed

    private void jcmbCoInRecordingItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jcmbCoInRecordingItemStateChanged
        // Item listeners fire for both the deselected and the selected item on each change, so
        // this runs twice per selection; both calls read getSelectedIndex after the change and
        // send the same value.
        if (this.controller != null) {
            this.controller.changeRecordingModeCoIn(this.jcmbCoInRecording.getSelectedIndex());
        }
    }//GEN-LAST:event_jcmbCoInRecordingItemStateChanged

    private void jchbControlIOActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jchbControlIOActionPerformed
        if (this.controller != null) {
            this.controller.changeControlIO(this.jchbControlIO.isSelected());
        }
    }//GEN-LAST:event_jchbControlIOActionPerformed

    private void jcmbRecordingExternalItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jcmbRecordingExternalItemStateChanged
        if (this.controller != null) {
            // Converts the two-item combo to a boolean: index 1 gives true, while index 0, or -1
            // for no selection, gives false.
            this.controller.changeRecordedExternal(this.jcmbRecordingExternal.getSelectedIndex() == 1);
        }
    }//GEN-LAST:event_jcmbRecordingExternalItemStateChanged

    private void jchbBeWiretappedActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jchbBeWiretappedActionPerformed
        if (this.controller != null) {
            this.controller.changeBeWiretapped(this.jchbBeWiretapped.isSelected());
        }
    }//GEN-LAST:event_jchbBeWiretappedActionPerformed

    private void jchbBeWiretapperActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jchbBeWiretapperActionPerformed
        if (this.controller != null) {
            this.controller.changeBeWiretapper(this.jchbBeWiretapper.isSelected());
        }
    }//GEN-LAST:event_jchbBeWiretapperActionPerformed

    private void jchbConfRoomReservationActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jchbConfRoomReservationActionPerformed
        if (this.controller != null) {
            this.controller.changeConfRoomReservation(this.jchbConfRoomReservation.isSelected());
        }
    }//GEN-LAST:event_jchbConfRoomReservationActionPerformed

    private void jchbConfRoomHandoffActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jchbConfRoomHandoffActionPerformed
        if (this.controller != null) {
            this.controller.changeConfRoomHandoff(this.jchbConfRoomHandoff.isSelected());
        }
    }//GEN-LAST:event_jchbConfRoomHandoffActionPerformed

    private void jcmbCoOutRecordingItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jcmbCoOutRecordingItemStateChanged
        if (this.controller != null) {
            this.controller.changeRecordingModeCoOut(this.jcmbCoOutRecording.getSelectedIndex());
        }
    }//GEN-LAST:event_jcmbCoOutRecordingItemStateChanged

    private void jcmbIntRecordingItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jcmbIntRecordingItemStateChanged
        if (this.controller != null) {
            this.controller.changeRecordingModeInt(this.jcmbIntRecording.getSelectedIndex());
        }
    }//GEN-LAST:event_jcmbIntRecordingItemStateChanged

    private void jchbRecordingForbiddenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jchbRecordingForbiddenActionPerformed
        if (this.controller != null) {
            this.controller.changeRecordingForbidden(this.jchbRecordingForbidden.isSelected());
        }
    }//GEN-LAST:event_jchbRecordingForbiddenActionPerformed

    private void jchbPabxPrgModeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jchbPabxPrgModeActionPerformed
        if (this.controller != null) {
            this.controller.changePabxPrgMode(this.jchbPabxPrgMode.isSelected());
        }
    }//GEN-LAST:event_jchbPabxPrgModeActionPerformed

    /**
     * Called by the controller to mirror a loaded ServicesData into the widgets. setSelected on a
     * checkbox fires no ActionEvent, so those loads are not echoed back, but a setSelectedIndex
     * that changes the combo selection does fire the item listeners, which forward the loaded
     * value to the controller.
     */
    @Override
    public void updateServiceData(final ExtensionServicesClass.ServicesData data) {
        // Whether the external recording controls can be edited comes from a static controller
        // flag, checked on every data load rather than once at construction.
        jlblRecordingExternal.setEnabled(PrivilegesServiceModeController.isExternalRecordingEnabled());
        jcmbRecordingExternal.setEnabled(PrivilegesServiceModeController.isExternalRecordingEnabled());

        // Each checkbox takes its ServicesData boolean in turn; the order is free because
        // setSelected fires no action, so the outgoing/incoming to internal dependency rule is not
        // re-applied during loading.
        jchbRecordingForbidden.setSelected(data.getRecordingForbidden());
        jchbNotOffering.setSelected(data.getNotOffering());
        jchbTransferExternal.setSelected(data.getTransferExternal());
        jchbTransferInternal.setSelected(data.getTransferInternal());
        jchbTransferOutgoing.setSelected(data.getTransferOutgoing());
        jchbTransferIncoming.setSelected(data.getTransferIncoming());
        jchbOfferCall.setSelected(data.getBreakByOntryOnThird());
        jchbEntryOnThird.setSelected(data.getEntryOnThird());
        jchbTransitNumber.setSelected(data.getTransitNumber());
        jchbWakeUp.setSelected(data.getWakeUp());
        jchbHold.setSelected(data.getHold());
        jchbCallToSpeakerUp.setSelected(data.getCallToSpeakerUp());
        jchbMakeConnect.setSelected(data.getMakeConnect());
        jchbBookConnect.setSelected(data.getBookConnect());
        jchbChangeMode.setSelected(data.getChangeMode());
        jchbMoveRing.setSelected(data.getMoveRing());
        jchbGetRing.setSelected(data.getGetRing());
        jchbGetDuringRinging.setSelected(data.getGetDuringRinging());
        // Recording modes are used directly as combo indices: 0, 1 or 2 select an item and -1
        // clears the selection, while any other value makes setSelectedIndex throw
        // IllegalArgumentException.
        jcmbCoInRecording.setSelectedIndex(data.getRecordingModeCoIn());
        jcmbCoOutRecording.setSelectedIndex(data.getRecordingModeCoOut());
        jcmbIntRecording.setSelectedIndex(data.getRecordingModeInt());
        // Inverse of the mapping in jcmbRecordingExternalItemStateChanged: true selects index 1
        // and false index 0.
        jcmbRecordingExternal.setSelectedIndex(data.getRecordedExternal() ? 1 : 0);
        jchbControlIO.setSelected(data.getControlIO());
        jchbBeWiretapped.setSelected(data.getBeWiretapped());
        jchbBeWiretapper.setSelected(data.getBeWiretapper());
        jchbConfRoomHandoff.setSelected(data.getConfRoomHandoff());
        jchbConfRoomReservation.setSelected(data.getConfRoomReservation());
        jchbPabxPrgMode.setSelected(data.getPabxPrgMode());
    }

    /**
     * Relabels the widgets from I18UIManager. Each lookup passes a fallback text: the first block
     * repeats the default Polish strings, the later block passes the widget's current text, so a
     * missing key keeps what initComponents set.
     */
    private void updateLocale() {
        ((TitledBorder) jpnlServicesTop.getBorder()).setTitle(I18UIManager.getString("jpnlServicesTop.title", "Usługi"));
        ((TitledBorder) jpnlServicesCenter.getBorder()).setTitle(I18UIManager.getString("jpnlServicesCenter.title", "Uprawnienia do usług"));
        ((TitledBorder) jpnlRecording.getBorder()).setTitle(I18UIManager.getString("jpnlServicesBottom.title", "Nagrywanie"));

        // Top and services checkboxes use keys ending in .text with literal defaults; the three
        // titled borders above are looked up the same way. The recording block below uses bare
        // widget names as keys instead.
        jchbNotOffering.setText(I18UIManager.getString("jchbNotOffering.text", "Ochrona danych"));
        jchbTransferExternal.setText(I18UIManager.getString("jchbTransferExternal.text", "Przekazywanie rozmów na zewnątrz"));
        jchbTransferInternal.setText(I18UIManager.getString("jchbTransferInternal.text", "Przekazywanie rozmów wewnętrznych"));
        jchbCallToSpeakerUp.setText(I18UIManager.getString("jchbCallToSpeakerUp.text", "Przywołanie głośnomówiące"));
        jchbTransferOutgoing.setText(I18UIManager.getString("jchbTransferOutgoing.text", "Przekazywanie rozmów wychodzących"));
        jchbMakeConnect.setText(I18UIManager.getString("jchbMakeConnect.text", "Zestawienie połączeń (funkcja 9x)"));
        jchbTransferIncoming.setText(I18UIManager.getString("jchbTransferIncoming.text", "Przekazywanie rozmów przychodzących"));
        jchbBookConnect.setText(I18UIManager.getString("jchbBookConnect.text", "Zamawianie dostępu do miasta"));
        jchbOfferCall.setText(I18UIManager.getString("jchbOfferCall.text", "Zezwolenie na oferowanie rozmów"));
        jchbChangeMode.setText(I18UIManager.getString("jchbChangeMode.text", "Zmiana trybu pracy"));
        jchbEntryOnThird.setText(I18UIManager.getString("jchbEntryOnThird.text", "Zezwolenie \"wejścia na trzeciego\""));
        jchbMoveRing.setText(I18UIManager.getString("jchbMoveRing.text", "Przenoszenie dzwonka"));
        jchbTransitNumber.setText(I18UIManager.getString("jchbTransitNumber.text", "Korzystanie z numeru dostępowego"));
        jchbGetRing.setText(I18UIManager.getString("jchbGetRing.text", "Przejmowanie dzwonka"));
        jchbWakeUp.setText(I18UIManager.getString("jchbWakeUp.text", "Budzenie"));
        jchbGetDuringRinging.setText(I18UIManager.getString("jchbGetDuringRinging.text", "Przejmowanie dzwonka podczas dzwonienia"));
        jchbHold.setText(I18UIManager.getString("jchbHold.text", "Zawieszenie połączenia (HOLD)"));

        // From here the fallback is the text already on the widget, so a missing translation
        // simply leaves the initComponents label in place.
        this.jchbRecordingForbidden.setText(I18UIManager.getString("jchbRecordingForbidden", this.jchbRecordingForbidden.getText()));
        this.jlblCoInRecording.setText(I18UIManager.getString("jlblCoInRecording", this.jlblCoInRecording.getText()));
        this.jlblCoOutRecording.setText(I18UIManager.getString("jlblCoOutRecording", this.jlblCoOutRecording.getText()));
        this.jlblIntRecording.setText(I18UIManager.getString("jlblIntRecording", this.jlblIntRecording.getText()));
        this.jlblRecording.setText(I18UIManager.getString("jlblRecording", this.jlblRecording.getText()));
        // The three recording combos get fresh models built from the same three shared keys, in
        // the same order as before, so index values keep their meaning. A new DefaultComboBoxModel
        // starts with its first item selected, which drops any earlier selection until
        // updateServiceData sets it again.
        this.jcmbCoInRecording.setModel(new DefaultComboBoxModel<String>(new String[]{
            I18UIManager.getString("jcmbRecording0", "Wyłączone"),
            I18UIManager.getString("jcmbRecording1", "Niski priorytet"),
            I18UIManager.getString("jcmbRecording2", "Wysoki priorytet")
        }));
        this.jcmbCoOutRecording.setModel(new DefaultComboBoxModel<String>(new String[]{
            I18UIManager.getString("jcmbRecording0", "Wyłączone"),
            I18UIManager.getString("jcmbRecording1", "Niski priorytet"),
            I18UIManager.getString("jcmbRecording2", "Wysoki priorytet")
        }));
        this.jcmbIntRecording.setModel(new DefaultComboBoxModel<String>(new String[]{
            I18UIManager.getString("jcmbRecording0", "Wyłączone"),
            I18UIManager.getString("jcmbRecording1", "Niski priorytet"),
            I18UIManager.getString("jcmbRecording2", "Wysoki priorytet")
        }));
        this.jchbControlIO.setText(I18UIManager.getString("jchbControlIO", this.jchbControlIO.getText()));
        this.jchbBeWiretapped.setText(I18UIManager.getString("jchbBeWiretapped", this.jchbBeWiretapped.getText()));
        this.jchbBeWiretapper.setText(I18UIManager.getString("jchbBeWiretapper", this.jchbBeWiretapper.getText()));

        // The border title is read before being replaced so the current title serves as the
        // fallback when the key is missing.
        TitledBorder border = (TitledBorder) this.jpnlRecordingExternal.getBorder();
        border.setTitle(I18UIManager.getString("jpnlRecordingExternal.border.title", border.getTitle()));
        this.jlblRecordingExternal.setText(I18UIManager.getString("jlblRecordingExternal", this.jlblRecordingExternal.getText()));
        // Localized two-item list whose order must stay off then on, because index 1 is what the
        // handler and updateServiceData treat as true.
        this.jcmbRecordingExternal.setModel(new DefaultComboBoxModel<String>(new String[]{
            I18UIManager.getString("jcmbRecordingExternal0", "Wyłączone"),
            I18UIManager.getString("jcmbRecordingExternal1", "Włączone")
        }));

        this.jchbConfRoomHandoff.setText(I18UIManager.getString("jchbConfRoomHandoff.text", this.jchbConfRoomHandoff.getText()));
        this.jchbConfRoomReservation.setText(I18UIManager.getString("jchbConfRoomReservation.text", this.jchbConfRoomReservation.getText()));
        this.jchbPabxPrgMode.setText(I18UIManager.getString("jchbPabxPrgMode.text", this.jchbPabxPrgMode.getText()));

        // Reinstalls this panel's look-and-feel delegate after all texts and models have changed.
        updateUI();
    }

}
