/*
 * Runs a step-by-step setup wizard in Swing. Its pages sit in a CardLayout, and each field edit is
 * passed at once to a WizardController that the constructor creates with this panel as its view.
 * The controller reports back through IWizardView: updateConsoleData refills the consoles table,
 * and enableNextStep turns the Next and Finish buttons on or off. The constructor builds the list
 * of pages in a fixed order. The numbering and DDI pages are always added. The consoles page is
 * added only if the table already holds rows at that moment, and the network page only when the
 * controller answers isAppletRequest with true. Finish checks the console rows, registers the
 * chosen consoles, asks the controller to create the configuration, and then closes the enclosing
 * JOptionPane.
 */
package pl.solletec.Libra.LibraPC.dialogs.internal;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.AbstractTableModel;

import pl.solletec.Libra.LibraPC.controller.WizardController;
import pl.solletec.Libra.LibraPC.controller.WizardController.ConsoleData;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;

/**
 * New configuration wizard: subscriber numbering, DDI numbers, consoles and network settings.
 * The panel is shown in a JOptionPane without buttons and closes it itself; isNormalyClosed
 * tells whether the wizard created a configuration.
 */
public class WizardContentPanel extends JPanel implements WizardController.IWizardView {

    /**
     * Card names. Each one is both the CardLayout key of a page and the entry stored in steps, so
     * showStep can turn an index into a card.
     */
    private static final String STEP_EXTENSIONS = "extensions";
    private static final String STEP_DDI = "ddi";
    private static final String STEP_CONSOLES = "consoles";
    private static final String STEP_NETWORK = "network";

    private final WizardController controller;
    private final CardLayout cards = new CardLayout();
    private final JPanel jpnlSteps = new JPanel(cards);
    /**
     * Names of the pages actually added, in the order they are shown. It holds two to four
     * entries, depending on the consoles and network conditions checked in the constructor.
     */
    private final List<String> steps = new ArrayList<>();
    /**
     * Index into steps of the page on screen. showStep is the only place that changes it, and it
     * clamps the value to the list's range.
     */
    private int step = 0;
    /**
     * Set only by closeWizard. It becomes true only on the finish path, after the configuration
     * was requested.
     */
    private boolean normalyClosed = false;
    /**
     * Changed only through enableNextStep. It starts false, so Next and Finish stay disabled until
     * the controller or the DDI count check calls it.
     */
    private boolean nextEnabled = false;

    private final JTextField jtxfStartNumber = new JTextField(8);
    private final JSpinner jspnVirtual = new JSpinner(new SpinnerNumberModel(0, 0, 2000, 1));
    private final JCheckBox jchbDdi = new JCheckBox();
    private final JTextField jtxfDdiNumber = new JTextField(12);
    private final JTextField jtxfDdiStart = new JTextField(8);
    private final JTextField jtxfDdiCount = new JTextField(5);
    private final JCheckBox jchbNetwork = new JCheckBox();
    private final JCheckBox jchbRemoteAccess = new JCheckBox();
    private final ConsolesTableModel consolesModel = new ConsolesTableModel();
    private final JButton jbtnBack = new JButton();
    private final JButton jbtnNext = new JButton();
    private final JButton jbtnFinish = new JButton();
    private final JButton jbtnCancel = new JButton();

    public WizardContentPanel() {
        super(new BorderLayout(10, 10));
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // The controller is created before any page because the console editor and the network
        // page query it. It gets this panel as its view before the pages and listeners exist, so
        // any call it makes back during its own construction reaches a partly built panel.
        controller = new WizardController(this);

        JPanel ext = form();
        row(ext, 0, I18UIManager.getString("jlblStartNumber.text", "Numer pierwszego abonenta:"), jtxfStartNumber);
        row(ext, 1, I18UIManager.getString("jlblVirtual.text", "Liczba abonentów wirtualnych:"), jspnVirtual);
        addStep(STEP_EXTENSIONS, ext);

        JPanel ddi = form();
        jchbDdi.setText(I18UIManager.getString("jchbDdi.text", "Przydziel numery DDI"));
        row(ddi, 0, "", jchbDdi);
        row(ddi, 1, I18UIManager.getString("jlblDdiNumber.text", "Pierwszy numer DDI:"), jtxfDdiNumber);
        row(ddi, 2, I18UIManager.getString("jlblDdiStart.text", "Od numeru abonenta:"), jtxfDdiStart);
        row(ddi, 3, I18UIManager.getString("jlblDdiCount.text", "Liczba numerów DDI:"), jtxfDdiCount);
        addStep(STEP_DDI, ddi);

        JTable jtblConsoles = new JTable(consolesModel);
        // Column 2 holds the subscriber assigned to a console. Its combo box is filled once here
        // from the controller's location list, so later changes to that list do not reach the
        // editor.
        jtblConsoles.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(
                new JComboBox<>(controller.getExtLocationsRequest().toArray(new String[0]))));
        JPanel consoles = new JPanel(new BorderLayout(5, 5));
        consoles.add(new JLabel(I18UIManager.getString("jlblConsoles.text", "Konsole na portach cyfrowych:")), BorderLayout.NORTH);
        JScrollPane scroll = new JScrollPane(jtblConsoles);
        scroll.setPreferredSize(new java.awt.Dimension(420, 180));
        consoles.add(scroll, BorderLayout.CENTER);
        // The page is built in any case but joins the wizard only if the table already has rows at
        // this point. A later updateConsoleData does not add the page.
        if (!consolesModel.data.isEmpty()) {
            addStep(STEP_CONSOLES, consoles);
        }

        if (controller.isAppletRequest()) {
            JPanel network = form();
            jchbNetwork.setText(I18UIManager.getString("jchbNetwork.text", "Zachowaj ustawienia sieciowe serwera"));
            // The checkbox is selected and enabled only when the controller reports a valid
            // original model. The initial state is pushed to the controller at once, because its
            // action listener fires only on user clicks.
            jchbNetwork.setSelected(controller.isValidOriginalPbxModel());
            jchbNetwork.setEnabled(controller.isValidOriginalPbxModel());
            controller.setNetworkConfigRequest(jchbNetwork.isSelected());
            jchbRemoteAccess.setText(I18UIManager.getString("jchbRemoteAccess.text", "Zdalny dostęp do serwera"));
            row(network, 0, "", jchbNetwork);
            row(network, 1, "", jchbRemoteAccess);
            addStep(STEP_NETWORK, network);
        }
        add(jpnlSteps, BorderLayout.CENTER);

        jbtnBack.setText(I18UIManager.getString("jbtnBack.text", "< Wstecz"));
        jbtnNext.setText(I18UIManager.getString("jbtnNext.text", "Dalej >"));
        jbtnFinish.setText(I18UIManager.getString("jbtnFinish.text", "Zakończ"));
        jbtnCancel.setText(I18UIManager.getString("jbtnCancel.text", "Anuluj"));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(jbtnBack);
        buttons.add(jbtnNext);
        buttons.add(jbtnFinish);
        buttons.add(jbtnCancel);
        add(buttons, BorderLayout.SOUTH);

        // New documents are set before the texts and before onChange. onChange attaches its
        // listener to the document current at call time, so a listener added earlier would sit on
        // a discarded document. The patterns allow digits only: up to 6 for numbers, 15 for the
        // DDI number, 4 for the count.
        jtxfStartNumber.setDocument(new PDocument("^[0-9]{0,6}$"));
        jtxfDdiNumber.setDocument(new PDocument("^[0-9]{0,15}$"));
        jtxfDdiStart.setDocument(new PDocument("^[0-9]{0,6}$"));
        jtxfDdiCount.setDocument(new PDocument("^[0-9]{0,4}$"));
        // These defaults are set before any listener exists, so they are not forwarded here. The
        // explicit controller calls at the end of the constructor send them.
        jtxfStartNumber.setText("100");
        jtxfDdiCount.setText("0");

        onChange(jtxfStartNumber, () -> controller.setStartExtensionsNumberRequest(jtxfStartNumber.getText()));
        jspnVirtual.addChangeListener(e -> controller.setVirtualExtensionsCountRequest((Integer) jspnVirtual.getValue()));
        jchbDdi.addActionListener(e -> {
            updateDdiFields();
            controller.setDDIRequest(jchbDdi.isSelected());
        });
        // An empty field is sent as -1. The 15-digit limit keeps Long.parseLong within range.
        // setText fires a removal and then an insert, so this can briefly see an empty text.
        onChange(jtxfDdiNumber, () -> controller.setDDINumberRequest(jtxfDdiNumber.getText().isEmpty() ? -1 : Long.parseLong(jtxfDdiNumber.getText())));
        onChange(jtxfDdiStart, () -> controller.setStartDDINumberRequest(jtxfDdiStart.getText()));
        onChange(jtxfDdiCount, () -> {
            // The 4-digit pattern keeps parseInt within int range, and empty means 0. If the
            // controller rejects the count, Next and Finish are turned off here. Turning them back
            // on is left to the controller's enableNextStep.
            int count = jtxfDdiCount.getText().isEmpty() ? 0 : Integer.parseInt(jtxfDdiCount.getText());
            if (!controller.setCountDDINumberRequest(count)) {
                enableNextStep(false);
            }
        });
        jchbNetwork.addActionListener(e -> controller.setNetworkConfigRequest(jchbNetwork.isSelected()));
        jchbRemoteAccess.addActionListener(e -> controller.setRemoteAccessConfigRequest(jchbRemoteAccess.isSelected()));

        // showStep clamps its argument, so pressing Back on the first page or Next on the last one
        // leaves the page unchanged.
        jbtnBack.addActionListener(e -> showStep(step - 1));
        jbtnNext.addActionListener(e -> showStep(step + 1));
        jbtnFinish.addActionListener(e -> finish());
        jbtnCancel.addActionListener(e -> closeWizard(false));

        // Sends the starting number and spinner value that were set before the listeners were
        // attached.
        controller.setStartExtensionsNumberRequest(jtxfStartNumber.getText());
        controller.setVirtualExtensionsCountRequest((Integer) jspnVirtual.getValue());
        updateDdiFields();
        // Shows the first page and sets the buttons. Next and Finish stay off while nextEnabled is
        // still false.
        showStep(0);
    }

    private static JPanel form() {
        return new JPanel(new GridBagLayout());
    }

    /**
     * Places a label in the first column, right-aligned, and the field in column 1, left-aligned.
     * An empty label string still adds a JLabel, so checkboxes line up in the field column.
     */
    private static void row(JPanel form, int y, String label, JComponent field) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = y;
        c.insets = new Insets(3, 3, 3, 3);
        c.anchor = GridBagConstraints.EAST;
        form.add(new JLabel(label), c);
        c.gridx = 1;
        c.anchor = GridBagConstraints.WEST;
        form.add(field, c);
    }

    /**
     * Runs the action on every document event, whether insert, remove or attribute change.
     * Replacing text with setText therefore runs it twice: once with the text removed and once
     * with the new text.
     */
    private static void onChange(JTextField field, final Runnable action) {
        field.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void insertUpdate(DocumentEvent e) {
                action.run();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                action.run();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                action.run();
            }
        });
    }

    /**
     * The order of calls sets the page order. The same name is stored in steps and used as the
     * CardLayout key.
     */
    private void addStep(String name, JPanel panel) {
        steps.add(name);
        jpnlSteps.add(panel, name);
    }

    /**
     * The three DDI fields follow the checkbox. The constructor call starts them disabled, because
     * a new JCheckBox is unselected.
     */
    private void updateDdiFields() {
        jtxfDdiNumber.setEnabled(jchbDdi.isSelected());
        jtxfDdiStart.setEnabled(jchbDdi.isSelected());
        jtxfDdiCount.setEnabled(jchbDdi.isSelected());
    }

    /**
     * Clamps to 0 .. size-1. For example, with 3 pages showStep(3) shows page 2 and showStep(-1)
     * shows page 0. The list is never empty, because two pages are always added.
     */
    private void showStep(int newStep) {
        step = Math.max(0, Math.min(steps.size() - 1, newStep));
        cards.show(jpnlSteps, steps.get(step));
        updateButtons();
    }

    /**
     * Next is enabled on every page but the last, and Finish only on the last. Both also need
     * nextEnabled. With 2 pages on page 1, Next is off and Finish follows nextEnabled.
     */
    private void updateButtons() {
        jbtnBack.setEnabled(step > 0);
        jbtnNext.setEnabled(nextEnabled && step < steps.size() - 1);
        jbtnFinish.setEnabled(nextEnabled && step == steps.size() - 1);
    }

    /**
     * All checks run before any console is registered, so a failed check leaves the controller
     * without partial console data. The order is: the controller's conflict text, then an
     * assignment for each selected console, then registration, then creation.
     */
    private void finish() {
        String conflicts = controller.validConsolesRequest(consolesModel.data);
        if (conflicts != null) {
            InternalDialog.showError(I18UIManager.getString("consoles.conflict",
                    "Port konsoli przypisany jako abonent konsoli:") + "\n" + conflicts);
            return;
        }
        for (ConsoleData console : consolesModel.data) {
            if (console.getConsole()) {
                // A cleared combo cell is stored as a single space by setValueAt. trim() makes it
                // count as empty here.
                if (console.getAssign().trim().isEmpty()) {
                    InternalDialog.showError(I18UIManager.getString("consoles.noassign",
                            "Wybierz abonenta dla konsoli:") + " " + console.getLocation());
                    return;
                }
            }
        }
        for (ConsoleData console : consolesModel.data) {
            if (console.getConsole()) {
                controller.addConsoleRequest(console.getLocation(), console.getAssign());
            }
        }
        controller.createConfigurationRequest();
        closeWizard(true);
    }

    /**
     * The flag is set before the pane's value changes, so isNormalyClosed is already correct when
     * the dialog closes. Setting the value of a JOptionPane closes a dialog built by JOptionPane.
     * Outside a JOptionPane only the flag changes.
     */
    private void closeWizard(boolean normaly) {
        normalyClosed = normaly;
        JOptionPane pane = (JOptionPane) SwingUtilities.getAncestorOfClass(JOptionPane.class, this);
        if (pane != null) {
            pane.setValue(normaly ? JOptionPane.OK_OPTION : JOptionPane.CANCEL_OPTION);
        }
    }

    /** Whether the wizard finished by creating a configuration. */
    public boolean isNormalyClosed() {
        return normalyClosed;
    }

    @Override
    public void updateConsoleData(ArrayList<ConsoleData> consoleData) {
        // Replaces the rows in place. finish and the constructor's step check read this same list
        // instance.
        consolesModel.data.clear();
        consolesModel.data.addAll(consoleData);
        consolesModel.fireTableDataChanged();
    }

    @Override
    public void enableNextStep(boolean b) {
        nextEnabled = b;
        updateButtons();
    }

    /**
     * Column 0 is the port location and is read-only. Column 1 is a Boolean console flag, shown as
     * a checkbox. Column 2 is the assigned subscriber, chosen with the combo editor.
     */
    private static class ConsolesTableModel extends AbstractTableModel {

        /**
         * The outer panel reads and refills this list directly. The fire methods must follow any
         * change for the table to repaint.
         */
        private final ArrayList<ConsoleData> data = new ArrayList<>();

        @Override
        public int getRowCount() {
            return data.size();
        }

        @Override
        public int getColumnCount() {
            return 3;
        }

        @Override
        public String getColumnName(int column) {
            switch (column) {
                case 0:
                    return I18UIManager.getString("column.location", "Port");
                case 1:
                    return I18UIManager.getString("column.console", "Konsola");
                default:
                    return I18UIManager.getString("column.assign", "Abonent konsoli");
            }
        }

        @Override
        public Class<?> getColumnClass(int column) {
            // Declaring Boolean for column 1 makes JTable render and edit it as a checkbox.
            return column == 1 ? Boolean.class : String.class;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return column > 0;
        }

        @Override
        public Object getValueAt(int row, int column) {
            ConsoleData d = data.get(row);
            switch (column) {
                case 0:
                    return d.getLocation();
                case 1:
                    return d.getConsole();
                default:
                    return d.getAssign();
            }
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            ConsoleData d = data.get(row);
            if (column == 1) {
                d.setConsole((Boolean) value);
            } else if (column == 2) {
                // A null editor value is stored as a single space, which finish treats as "no
                // subscriber".
                d.setAssign(value == null ? " " : value.toString());
            }
            fireTableRowsUpdated(row, row);
        }
    }
}
