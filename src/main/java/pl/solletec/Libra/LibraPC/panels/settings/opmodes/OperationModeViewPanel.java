/*
 * Builds and drives a Swing panel that edits one day's schedule for six operation modes, A to F,
 * each with a start time spinner, a stop time spinner and an enable checkbox, plus a holidays list
 * shown only when the day number is 7. initComponents creates the components and initVariables
 * gathers them into three six-element arrays indexed by mode. Two shared listener objects then
 * turn every edit into a call on OperationModesController for this panel's day. The listeners find
 * the mode from each component's name, so the names set in initComponents must match the array
 * order. A UserLevelController subclass locks editing for lower access levels, and a double-click
 * on the holidays list opens a modal holiday dialog.
 */
package pl.solletec.Libra.LibraPC.panels.settings.opmodes;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerDateModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.swingx.JXList;

import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.panels.settings.opmodes.holidays.HolidaysController;
import pl.solletec.Libra.LibraPC.panels.settings.opmodes.holidays.HolidaysViewPanel;
import pl.solletec.Libra.LibraPC.swing.InputVerifiers.JSpinnerValidator;

/** Klasa reprezentuje okno pojedynczego trybu pracy.
 */
public class OperationModeViewPanel extends JPanel {

    /// Strażnik zmian na JSpinner'ach tego okna.
    private final JSpinnerChangeAdapter spinnerChangeAdapter = new JSpinnerChangeAdapter();
    /// Wewnętrzna klasa przekazująca zmiany spinnerów do kontrolera trybów pracy,
    /// z użyciem numeru dnia trybu pracy.
    private class JSpinnerChangeAdapter implements ChangeListener {
        /**
         * Forwards a spinner's new Date to the controller together with this panel's day. Disabled
         * spinners are ignored, so once level1_User1 has disabled them, value changes on them
         * reach no controller method.
         */
        public void stateChanged(ChangeEvent e) {
            JSpinner source = (JSpinner) e.getSource();
            if (source.isEnabled()) {
                Date date = (Date) source.getValue();
                String name = source.getName();
                // Subtracting 65, the code of 'A', turns the first name letter into a mode index:
                // for "CBeg", 'C' is 67, so mode is 2, matching position 2 in startSpinners.
                int mode = ((int) name.charAt(0)) -65;
                // The second letter picks the target. Names ending in "Beg" give 'B' and call
                // setModeStartTime, "End" gives 'E' and calls setModeStopTime, and any other
                // letter is silently dropped.
                char chBE = name.charAt(1);
                /** Pierwsza litera nazwy to tryb (A-F), druga wybiera
                 * czas początku (B) lub końca (E).
                 */
                if (chBE == 'B')
                    modesController.setModeStartTime(mode, operationModeDay, date);
                else if (chBE == 'E')
                    modesController.setModeStopTime(mode, operationModeDay, date);
            }
        }
    }
    /// Strażnik zmian na checkbox'ach tego okna.
    private final JCheckBoxChangeAdapter checkBoxChangeAdapter = new JCheckBoxChangeAdapter();
    /// Klasa strażnika checkbox'ów w oknie trybów pracy. Patrz klasa wyżej.
    private class JCheckBoxChangeAdapter implements ItemListener {
        /**
         * An ItemListener fires on both selection and deselection, and the handler reads
         * isSelected, so either event sends the current state. The mode index is taken from the
         * name's first letter as in the spinner adapter, so "EEnb" gives 4.
         */
        public void itemStateChanged(ItemEvent e) {
            JCheckBox source = (JCheckBox) e.getSource();
            boolean selected = source.isSelected();
            String name = source.getName();
            int mode = ((int) name.charAt(0)) -65;
            // The enabled flag is stored first and updateViewRequest is called only afterwards, so
            // the view refresh it asks for happens after the change has been passed on.
            modesController.setModeEnabled(mode, operationModeDay, selected);
            modesController.updateViewRequest();
        }
    }

    /// Kontroler trybów pracy.
    private final OperationModesController modesController;
    /// Kontroler funkcji ''święta''.
    private final HolidaysController holidaysController;
    /// Kontroler sprawdzający poziom użytkownika.
    private final UserLevelController ulc;
    /// Numer dnia trybu pracy; dla 7 wyświetlana jest lista świąt.
    private final int operationModeDay;

    /// Tablica spinnerów początkowych. Indeks to numer trybu
    /// (A-F, od 0. do 5.)
    private JSpinner[] startSpinners;
    /// Tablica spinnerów końcowych. Patrz komentarz pod powyższym.
    private JSpinner[] stopSpinners;
    /// Tablica pól-wyboru włączenia danego trybu.
    private JCheckBox[] checkBoxes;

    /// Konstruktor przygotowuje panel z ustawieniami oraz obsługami wykonywanych na nim akcji.
    public OperationModeViewPanel(OperationModesController modesController,
                                   HolidaysController holidaysController,
                                   int operationModeDay) {
        // initComponents must run before initVariables, because the arrays built there hold
        // references to the component fields and would otherwise hold nulls.
        initComponents();
        initVariables();

        // An anonymous subclass supplies the per-level behaviour, and both overrides work on the
        // arrays that initVariables has already filled.
        ulc = new UserLevelController() {
            // The lowest level disables all twelve spinners, all six checkboxes and the holidays
            // list. Because the spinner adapter checks isEnabled, disabled spinners also stop
            // forwarding values.
            protected void level1_User1() {
                // Poziom 1. Edycja zablokowana.
                for (JSpinner spinner : startSpinners) {
                    spinner.setEnabled(false);
                }
                for (JSpinner spinner: stopSpinners) {
                    spinner.setEnabled(false);
                }
                for (JCheckBox checkBox : checkBoxes)
                    checkBox.setEnabled(false);
                jlstHolidays.setEnabled(false);
            }
            // At level 2 the panel stays editable only when isPanelEditable allows the
            // OperationModes panel. Otherwise it falls back to the full lockdown of level 1.
            protected void level2_User2() {
                // Poziom 2. Potrzeba sprawdzić, czy użytkownik ma prawo
                // dostępu do edycji ustawień trybów pracy.
                if (isPanelEditable(RestrictedPanel.OperationModes)) {
                } else
                    level1_User1();
            }
        };
        // This call must stay after initVariables because the overrides above iterate
        // startSpinners, stopSpinners and checkBoxes.
        ulc.hideLevelImposedComponents();

        // Only day number 7 keeps the holidays column. For every other day both the list and its
        // enclosing scroll pane are hidden, so the layout column stays empty.
        if (operationModeDay != 7) {
            jlstHolidays.setVisible(false);
            jScrollPane.setVisible(false);
        }

        // The final fields are assigned here, and the listener classes read modesController and
        // operationModeDay only when an event fires.
        this.modesController = modesController;
        this.holidaysController = holidaysController;
        this.operationModeDay = operationModeDay;

        /// walidatory pracujących JSpinner-ów.
        for (int i=0; i<6; i++) {
            // Each of the twelve spinners gets the HH:mm validator. The loop bound of 6 matches
            // the six modes A to F and the length of both spinner arrays.
            JSpinnerValidator.addTimeHH_mmValidator(startSpinners[i]);
            JSpinnerValidator.addTimeHH_mmValidator(stopSpinners[i]);
        }

        // Listeners are attached last. Calling this before initVariables would fail on the null
        // arrays, and attaching them here means no setup step above can reach the controller.
        addChangeListeners(); // po initVariables()
    }

    /* ===============================
     *         CONTROLLER
     * ===============================
     */
    /// Wstawia strażnika na spinnerach i checkboxach tego panelu.
    public final void addChangeListeners() {
        // The same index covers all three arrays, so each mode's start spinner, stop spinner and
        // checkbox are wired together. Every component receives the same two adapter instances,
        // which is what lets removeChangeListeners detach them by identity. Calling this twice
        // without a removal in between registers each adapter twice, and every change would then
        // be forwarded twice.
        for (int i=0; i<6; i++) {
            startSpinners[i].addChangeListener(spinnerChangeAdapter);
            stopSpinners[i].addChangeListener(spinnerChangeAdapter);
            checkBoxes[i].addItemListener(checkBoxChangeAdapter);
        }
    }

    /// Usuwa strażnika z wszystkich spinnerów i checkboxów
    public final void removeChangeListeners() {
        // Detaches the shared adapter instances from all eighteen components. While they are
        // detached, values can be set on the spinners and checkboxes without any of those changes
        // reaching the controller, until addChangeListeners is called again.
        for (int i=0; i<6; i++) {
            startSpinners[i].removeChangeListener(spinnerChangeAdapter);
            stopSpinners[i].removeChangeListener(spinnerChangeAdapter);
            checkBoxes[i].removeItemListener(checkBoxChangeAdapter);
        }
    }

    /* -- 0. Variables
     */
    private void initVariables() {
        // Array order A through F makes the index equal to the mode number that the listeners
        // compute from the name letter, and the public getters rely on the same mapping.
        startSpinners = new JSpinner[] {jspnModeAStartTime, jspnModeBStartTime, jspnModeCStartTime, jspnModeDStartTime, jspnModeEStartTime, jspnModeFStartTime};
        stopSpinners = new JSpinner[] {jspnModeAStopTime, jspnModeBStopTime, jspnModeCStopTime, jspnModeDStopTime, jspnModeEStopTime, jspnModeFStopTime};
        checkBoxes = new JCheckBox[] {jchbModeAEnabled, jchbModeBEnabled, jchbModeCEnabled, jchbModeDEnabled, jchbModeEEnabled, jchbModeFEnabled};
    }
    /**
     * Only a spinner whose editor currently holds focus is touched; the others are skipped.
     */
    public void stopTableEditing() {
        // Start spinners are processed before stop spinners. Because commitEdit goes through the
        // spinner's model, an enabled spinner's committed value also reaches the controller
        // through spinnerChangeAdapter.
        for (JSpinner spinner : startSpinners)
            commitFocusedEdit(spinner);
        for (JSpinner spinner : stopSpinners)
            commitFocusedEdit(spinner);
    }
    // Commits the text typed in the spinner's editor when the editor has focus.
    private static void commitFocusedEdit(JSpinner spinner) {
        // The cast holds because initComponents gives every spinner a JSpinner.DateEditor, which
        // is a DefaultEditor. A spinner whose text field does not own focus is left untouched.
        if (((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().isFocusOwner()) {
            try {
                // commitEdit pushes the typed text into the model. Text that does not parse throws
                // ParseException, which is caught here so the model keeps its previous value.
                spinner.commitEdit();
            } catch (ParseException e) {
                // Text that does not parse is not passed to the model.
            }
        }
    }
    /* -- Locales
     */
    void updateLocale() {
        // Each resource key equals the component's field name, and the current text is passed as
        // the second argument. Running the method repeatedly therefore reuses whatever text the
        // previous call set.
        jlblModeAFrom.setText(I18UIManager.getString("jlblModeAFrom", jlblModeAFrom.getText()));
        jlblModeBFrom.setText(I18UIManager.getString("jlblModeBFrom", jlblModeBFrom.getText()));
        jlblModeCFrom.setText(I18UIManager.getString("jlblModeCFrom", jlblModeCFrom.getText()));
        jlblModeDFrom.setText(I18UIManager.getString("jlblModeDFrom", jlblModeDFrom.getText()));
        jlblModeEFrom.setText(I18UIManager.getString("jlblModeEFrom", jlblModeEFrom.getText()));
        jlblModeFFrom.setText(I18UIManager.getString("jlblModeFFrom", jlblModeFFrom.getText()));
        jlblModeATo.setText(I18UIManager.getString("jlblModeATo", jlblModeATo.getText()));
        jlblModeBTo.setText(I18UIManager.getString("jlblModeBTo", jlblModeBTo.getText()));
        jlblModeCTo.setText(I18UIManager.getString("jlblModeCTo", jlblModeCTo.getText()));
        jlblModeDTo.setText(I18UIManager.getString("jlblModeDTo", jlblModeDTo.getText()));
        jlblModeETo.setText(I18UIManager.getString("jlblModeETo", jlblModeETo.getText()));
        jlblModeFTo.setText(I18UIManager.getString("jlblModeFTo", jlblModeFTo.getText()));

        jchbModeAEnabled.setText(I18UIManager.getString("jchbModeAEnabled", jchbModeAEnabled.getText()));
        jchbModeBEnabled.setText(I18UIManager.getString("jchbModeBEnabled", jchbModeBEnabled.getText()));
        jchbModeCEnabled.setText(I18UIManager.getString("jchbModeCEnabled", jchbModeCEnabled.getText()));
        jchbModeDEnabled.setText(I18UIManager.getString("jchbModeDEnabled", jchbModeDEnabled.getText()));
        jchbModeEEnabled.setText(I18UIManager.getString("jchbModeEEnabled", jchbModeEEnabled.getText()));
        jchbModeFEnabled.setText(I18UIManager.getString("jchbModeFEnabled", jchbModeFEnabled.getText()));

        // The cast holds because initComponents gives the list a titled border. The title is
        // changed in place on that same border object rather than replacing it.
        TitledBorder border = (TitledBorder) jlstHolidays.getBorder();
        border.setTitle(I18UIManager.getString("jlstHolidays", border.getTitle()));

        // Calls updateUI on this panel after the new texts and the border title have been set.
        updateUI();
    }

    /**
     * The index is the mode number, 0 for A through 5 for F. Any index outside 0 to 5 throws
     * ArrayIndexOutOfBoundsException. The same rule applies to the two getters below.
     */
    public JSpinner getStartSpinner(int index) {
        return startSpinners[index];
    }
    public JSpinner getStopSpinner(int index) {
        return stopSpinners[index];
    }
    public JCheckBox getCheckBox(int index) {
        return checkBoxes[index];
    }
    public JXList getJlstHolidays() {
        return jlstHolidays;
    }

    /**
     * Creates all components, gives each spinner a date model with an HH:mm editor, sets the
     * component names the listeners decode, and lays everything out with GroupLayout.
     */
    private void initComponents() {

        jspnModeFStartTime = new JSpinner();
        jspnModeBStopTime = new JSpinner();
        jspnModeEStartTime = new JSpinner();
        jspnModeBStartTime = new JSpinner();
        jlblModeDTo = new JLabel();
        jspnModeFStopTime = new JSpinner();
        jlblModeDFrom = new JLabel();
        jchbModeCEnabled = new JCheckBox();
        jlblModeBTo = new JLabel();
        jspnModeDStartTime = new JSpinner();
        jlblModeCTo = new JLabel();
        jspnModeDStopTime = new JSpinner();
        jlblModeAFrom = new JLabel();
        jchbModeBEnabled = new JCheckBox();
        jlblModeFTo = new JLabel();
        jlblModeATo = new JLabel();
        jlblModeBFrom = new JLabel();
        jspnModeAStopTime = new JSpinner();
        jlblModeEFrom = new JLabel();
        jspnModeCStopTime = new JSpinner();
        jchbModeAEnabled = new JCheckBox();
        jlblModeFFrom = new JLabel();
        jchbModeFEnabled = new JCheckBox();
        jspnModeEStopTime = new JSpinner();
        jlblModeCFrom = new JLabel();
        jspnModeCStartTime = new JSpinner();
        jchbModeDEnabled = new JCheckBox();
        jlblModeETo = new JLabel();
        jchbModeEEnabled = new JCheckBox();
        jspnModeAStartTime = new JSpinner();
        jScrollPane = new JScrollPane();
        jlstHolidays = new JXList();

        jspnModeFStartTime.setModel(new SpinnerDateModel());
        jspnModeFStartTime.setEditor(new JSpinner.DateEditor(jspnModeFStartTime, "HH:mm"));
        // The name follows the pattern of mode letter, then "Beg", "End" or "Enb". The listeners
        // decode these names, so renaming a component changes which mode and which time its edits
        // update.
        jspnModeFStartTime.setName("FBeg"); // NOI18N

        // The model starts at the current date and time with no lower or upper bound, and
        // Calendar.MINUTE sets the field the arrows step. Only the hours and minutes are shown by
        // the editor.
        jspnModeBStopTime.setModel(new SpinnerDateModel(new Date(), null, null, Calendar.MINUTE));
        jspnModeBStopTime.setEditor(new JSpinner.DateEditor(jspnModeBStopTime, "HH:mm"));
        jspnModeBStopTime.setName("BEnd"); // NOI18N

        jspnModeEStartTime.setModel(new SpinnerDateModel(new Date(), null, null, Calendar.MINUTE));
        jspnModeEStartTime.setEditor(new JSpinner.DateEditor(jspnModeEStartTime, "HH:mm"));
        jspnModeEStartTime.setName("EBeg"); // NOI18N

        jspnModeBStartTime.setModel(new SpinnerDateModel(new Date(), null, null, Calendar.MINUTE));
        jspnModeBStartTime.setEditor(new JSpinner.DateEditor(jspnModeBStartTime, "HH:mm"));
        jspnModeBStartTime.setName("BBeg"); // NOI18N

        jlblModeDTo.setText("do"); // NOI18N

        jspnModeFStopTime.setModel(new SpinnerDateModel(new Date(), null, null, Calendar.MINUTE));
        jspnModeFStopTime.setEditor(new JSpinner.DateEditor(jspnModeFStopTime, "HH:mm"));
        jspnModeFStopTime.setName("FEnd"); // NOI18N

        jlblModeDFrom.setText("od"); // NOI18N

        jchbModeCEnabled.setText("wł."); // NOI18N
        // Checkbox names end in "Enb". Only their first letter is read, by JCheckBoxChangeAdapter,
        // to find the mode.
        jchbModeCEnabled.setName("CEnb"); // NOI18N

        jlblModeBTo.setText("do"); // NOI18N

        jspnModeDStartTime.setModel(new SpinnerDateModel(new Date(), null, null, Calendar.MINUTE));
        jspnModeDStartTime.setEditor(new JSpinner.DateEditor(jspnModeDStartTime, "HH:mm"));
        jspnModeDStartTime.setName("DBeg"); // NOI18N

        jlblModeCTo.setText("do"); // NOI18N

        jspnModeDStopTime.setModel(new SpinnerDateModel(new Date(), null, null, Calendar.MINUTE));
        jspnModeDStopTime.setEditor(new JSpinner.DateEditor(jspnModeDStopTime, "HH:mm"));
        jspnModeDStopTime.setName("DEnd"); // NOI18N

        jlblModeAFrom.setText("od"); // NOI18N

        jchbModeBEnabled.setText("wł."); // NOI18N
        jchbModeBEnabled.setName("BEnb"); // NOI18N

        jlblModeFTo.setText("do"); // NOI18N

        jlblModeATo.setText("do"); // NOI18N

        jlblModeBFrom.setText("od"); // NOI18N

        jspnModeAStopTime.setModel(new SpinnerDateModel(new Date(), null, null, Calendar.MINUTE));
        jspnModeAStopTime.setEditor(new JSpinner.DateEditor(jspnModeAStopTime, "HH:mm"));
        jspnModeAStopTime.setName("AEnd"); // NOI18N

        jlblModeEFrom.setText("od"); // NOI18N

        jspnModeCStopTime.setModel(new SpinnerDateModel(new Date(), null, null, Calendar.MINUTE));
        jspnModeCStopTime.setEditor(new JSpinner.DateEditor(jspnModeCStopTime, "HH:mm"));
        jspnModeCStopTime.setName("CEnd"); // NOI18N

        jchbModeAEnabled.setText("wł."); // NOI18N
        jchbModeAEnabled.setName("AEnb"); // NOI18N

        jlblModeFFrom.setText("od"); // NOI18N

        jchbModeFEnabled.setText("wł."); // NOI18N
        jchbModeFEnabled.setName("FEnb"); // NOI18N

        jspnModeEStopTime.setModel(new SpinnerDateModel(new Date(), null, null, Calendar.MINUTE));
        jspnModeEStopTime.setEditor(new JSpinner.DateEditor(jspnModeEStopTime, "HH:mm"));
        jspnModeEStopTime.setName("EEnd"); // NOI18N

        jlblModeCFrom.setText("od"); // NOI18N

        jspnModeCStartTime.setModel(new SpinnerDateModel(new Date(), null, null, Calendar.MINUTE));
        jspnModeCStartTime.setEditor(new JSpinner.DateEditor(jspnModeCStartTime, "HH:mm"));
        jspnModeCStartTime.setName("CBeg"); // NOI18N

        jchbModeDEnabled.setText("wł."); // NOI18N
        jchbModeDEnabled.setName("DEnb"); // NOI18N

        jlblModeETo.setText("do"); // NOI18N

        jchbModeEEnabled.setText("wł."); // NOI18N
        jchbModeEEnabled.setName("EEnb"); // NOI18N

        jspnModeAStartTime.setModel(new SpinnerDateModel());
        jspnModeAStartTime.setEditor(new JSpinner.DateEditor(jspnModeAStartTime, "HH:mm"));
        jspnModeAStartTime.setName("ABeg"); // NOI18N

        // The titled border set here is the one updateLocale casts back to TitledBorder to retitle
        // it.
        jlstHolidays.setBorder(BorderFactory.createTitledBorder("Dni św.:")); // NOI18N
        // A DefaultListModel starts empty. With single selection, getSelectedIndex in the click
        // handler names at most one entry.
        jlstHolidays.setModel(new DefaultListModel());
        jlstHolidays.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Mouse clicks are passed to jlstHolidaysMouseClicked, which filters for double-clicks and
        // access level.
        jlstHolidays.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jlstHolidaysMouseClicked(evt);
            }
        });

        // The list lives inside the scroll pane, which is why the constructor hides both
        // components for days other than 7.
        jScrollPane.setViewportView(jlstHolidays);

        // The horizontal layout has three columns: from-labels with start spinners, to-labels with
        // stop spinners followed by their checkboxes, and the 103-pixel-wide holidays scroll pane.
        // Spinners are fixed at 65 pixels wide. Row A sits in its own sequential group beside a
        // parallel group holding rows B to F.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(jlblModeBFrom)
                            .addComponent(jlblModeCFrom)
                            .addComponent(jlblModeDFrom)
                            .addComponent(jlblModeEFrom)
                            .addComponent(jlblModeFFrom))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.TRAILING, false)
                            .addComponent(jspnModeCStartTime, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jspnModeDStartTime, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jspnModeEStartTime, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jspnModeFStartTime, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jspnModeBStartTime, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jlblModeAFrom)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jspnModeAStartTime, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(jlblModeBTo)
                            .addComponent(jlblModeCTo)
                            .addComponent(jlblModeDTo)
                            .addComponent(jlblModeETo)
                            .addComponent(jlblModeFTo))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.TRAILING, false)
                            .addGroup(Alignment.LEADING, layout.createSequentialGroup()
                                .addComponent(jspnModeCStopTime, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addComponent(jchbModeCEnabled))
                            .addGroup(Alignment.LEADING, layout.createSequentialGroup()
                                .addComponent(jspnModeDStopTime, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addComponent(jchbModeDEnabled))
                            .addGroup(Alignment.LEADING, layout.createSequentialGroup()
                                .addComponent(jspnModeEStopTime, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addComponent(jchbModeEEnabled))
                            .addGroup(Alignment.LEADING, layout.createSequentialGroup()
                                .addComponent(jspnModeFStopTime, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addComponent(jchbModeFEnabled))
                            .addGroup(Alignment.LEADING, layout.createSequentialGroup()
                                .addComponent(jspnModeBStopTime, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addComponent(jchbModeBEnabled))))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jlblModeATo)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jspnModeAStopTime, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(jchbModeAEnabled)))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically, the time rows start 37 pixels down and each row is 20 pixels high with
        // 18-pixel gaps. Six rows give 37 + 6×20 + 5×18 = 247 pixels. The scroll pane runs beside
        // them with a preferred height of 278 and can grow without limit.
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(37, 37, 37)
                        .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                    .addComponent(jspnModeAStopTime, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jlblModeATo, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jchbModeAEnabled, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                    .addComponent(jspnModeBStopTime, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jlblModeBTo, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jchbModeBEnabled, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                    .addComponent(jspnModeCStopTime, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jlblModeCTo, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jchbModeCEnabled, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                    .addComponent(jspnModeDStopTime, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jlblModeDTo, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jchbModeDEnabled, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                    .addComponent(jspnModeEStopTime, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jlblModeETo, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jchbModeEEnabled, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                    .addComponent(jspnModeFStopTime, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jlblModeFTo, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jchbModeFEnabled, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)))
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                    .addComponent(jspnModeAStartTime, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jlblModeAFrom, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                    .addComponent(jspnModeBStartTime, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jlblModeBFrom, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                    .addComponent(jspnModeCStartTime, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jlblModeCFrom, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                    .addComponent(jspnModeDStartTime, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jlblModeDFrom, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                    .addComponent(jspnModeEStartTime, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jlblModeEFrom, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                    .addComponent(jspnModeFStartTime, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jlblModeFFrom, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)))))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jScrollPane, GroupLayout.DEFAULT_SIZE, 278, Short.MAX_VALUE)))
                .addContainerGap())
        );
    }

    /**
     * A double-click opens the holiday dialog only when isPanelEditable allows the OperationModes
     * panel, which is the same check level2_User2 uses. Single clicks and locked users get
     * nothing.
     */
    private void jlstHolidaysMouseClicked(MouseEvent evt) {
        // Podwójne kliknięcie na liście świąt otwiera okno wyboru daty
        if ( ulc.isPanelEditable(UserLevelController.RestrictedPanel.OperationModes)
                && evt.getClickCount()==2) {
            // getSelectedIndex returns -1 when nothing is selected, and that value is passed to
            // HolidaysViewPanel unchanged.
            HolidaysViewPanel hvp = new HolidaysViewPanel(holidaysController, jlstHolidays.getSelectedIndex());
            String windowTitle = I18UIManager.getString("chooseDate","Wybierz dzień");
            // The dialog is placed over the content pane of this panel's root pane, so the panel
            // must already be inside a window when the click arrives. The title comes from the
            // "chooseDate" resource key.
            InternalDialog.showModal(getRootPane().getContentPane(), hvp, true, windowTitle);
        }
    }

    /**
     * These component fields are filled only in initComponents. The three mode arrays hold
     * references to the same objects, so changing a component through the array also changes the
     * field it refers to.
     */
    private JScrollPane jScrollPane;
    private JCheckBox jchbModeAEnabled, jchbModeBEnabled, jchbModeCEnabled, jchbModeDEnabled, jchbModeEEnabled, jchbModeFEnabled;
    private JLabel jlblModeAFrom, jlblModeATo, jlblModeBFrom, jlblModeBTo, jlblModeCFrom, jlblModeCTo, jlblModeDFrom, jlblModeDTo, jlblModeEFrom, jlblModeETo, jlblModeFFrom, jlblModeFTo;
    private JXList jlstHolidays;
    private JSpinner jspnModeAStartTime, jspnModeAStopTime, jspnModeBStartTime, jspnModeBStopTime, jspnModeCStartTime, jspnModeCStopTime, jspnModeDStartTime, jspnModeDStopTime, jspnModeEStartTime, jspnModeEStopTime, jspnModeFStartTime, jspnModeFStopTime;
}
