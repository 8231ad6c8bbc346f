/*
 * Collects the input for assigning consecutive DDI numbers to subscribers: the first DDI number,
 * the starting subscriber picked from the controller's extension list, and how many numbers to
 * assign. OK validates the input and only then copies it into ddiFrom, extFrom and howMany. The
 * caller reads these through the getters once the dialog closes with OK. initComponents builds the
 * layout with built-in Polish texts, and updateLocale replaces them with localised strings at the
 * end of the constructor.
 */
package pl.solletec.Libra.LibraPC.dialogs.internal;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;

import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.msnddiincoming.MsnDdiTableController;

/**
 * Dialog panel of the MSN/DDI wizard. Takes the first DDI number, the subscriber number the
 * assignment starts from, and the number of entries to create.
 **/
public class MsnDdiWizardContentPanel extends InternalDialog.ContentPanel {

    /**
     * Values the getters return until OK succeeds: -1 for no DDI number, an empty string for no
     * subscriber and 0 for no count.
     */
    private long ddiFrom = -1;
    private String extFrom = "";
    private int howMany = 0;

    /**
     * Called only from the constructor and after initComponents, because the components it labels
     * are created there. It is not registered for locale changes.
     */
    private void updateLocale() {
        jlblInfo.setText(I18UIManager.getString("jlblInfo.text", "Kolejnym abonentom zostaną przypisane kolejne numery DDI."));
        jlblDdiFrom.setText(I18UIManager.getString("jlblDdiFrom.text", "Pierwszy numer DDI:"));
        jlblExtFrom.setText(I18UIManager.getString("jlblExtFrom.text", "Od numeru abonenta:"));
        jlblHowMany.setText(I18UIManager.getString("jlblHowMany.text", "Liczba numerów:"));
        jbtnOK.setText(I18UIManager.getString("jbtnOK.text", "OK"));
        jbtnCancel.setText(I18UIManager.getString("jbtnCancel.text", "Anuluj"));
    }

    /**
     * @param controller controller of the MSN/DDI table that supplies the subscriber list
     */
    public MsnDdiWizardContentPanel(MsnDdiTableController controller) {
        initComponents();
        // The combo lists the controller's extensions in the order returned. With no extensions,
        // OK stays disabled and the wizard can only be cancelled.
        jcmbExtFrom.setModel(new DefaultComboBoxModel(controller.getExtensions()));
        jbtnOK.setEnabled(jcmbExtFrom.getItemCount() > 0);
        updateLocale();
    }

    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        jlblInfo = new javax.swing.JLabel();
        jlblDdiFrom = new javax.swing.JLabel();
        jtxfDdiFrom = new javax.swing.JTextField();
        jlblExtFrom = new javax.swing.JLabel();
        jcmbExtFrom = new javax.swing.JComboBox();
        jlblHowMany = new javax.swing.JLabel();
        jspnHowMany = new javax.swing.JSpinner();
        jPanel2 = new javax.swing.JPanel();
        jbtnOK = new javax.swing.JButton();
        jbtnCancel = new javax.swing.JButton();

        setLayout(new java.awt.BorderLayout());

        jlblInfo.setText("Kolejnym abonentom zostaną przypisane kolejne numery DDI.");

        jlblDdiFrom.setText("Pierwszy numer DDI:");

        // Sixteen columns match the sixteen digits the document allows.
        jtxfDdiFrom.setColumns(16);
        // Up to 16 digits, so the number always fits in a long.
        jtxfDdiFrom.setDocument(new PDocument("^([0-9]){1,16}$"));

        jlblExtFrom.setText("Od numeru abonenta:");

        jlblHowMany.setText("Liczba numerów:");

        // A table holds at most 1000 entries.
        jspnHowMany.setModel(new SpinnerNumberModel(10, 1, 1000, 1));

        // jPanel1 puts the description above three label/field rows. Labels are right-aligned in
        // one column and fields left-aligned in the next, with fixed widths of 140 for the combo
        // and 80 for the spinner.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jlblInfo)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jlblDdiFrom)
                            .addComponent(jlblExtFrom)
                            .addComponent(jlblHowMany))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jtxfDdiFrom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jcmbExtFrom, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jspnHowMany, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(15, Short.MAX_VALUE))
        );
        // Each row is baseline-aligned so the label text lines up with its field. The final
        // container gap takes up any extra height.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jlblInfo)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jlblDdiFrom)
                    .addComponent(jtxfDdiFrom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jlblExtFrom)
                    .addComponent(jcmbExtFrom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jlblHowMany)
                    .addComponent(jspnHowMany, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // The form goes to the top of the BorderLayout and the button row to the bottom.
        add(jPanel1, java.awt.BorderLayout.NORTH);

        jbtnOK.setText("OK");
        jbtnOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnOKActionPerformed(evt);
            }
        });
        jPanel2.add(jbtnOK);

        jbtnCancel.setText("Anuluj");
        jbtnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnCancelActionPerformed(evt);
            }
        });
        jPanel2.add(jbtnCancel);

        add(jPanel2, java.awt.BorderLayout.SOUTH);
    }

    /**
     * Closing with CANCEL leaves the stored values as they were.
     */
    private void jbtnCancelActionPerformed(java.awt.event.ActionEvent evt) {
        close(InternalDialog.ModalResult.CANCEL);
    }

    /**
     * The values are stored only after they pass the checks, so the getters hold the last
     * accepted input; an empty DDI number keeps the dialog open with an error.
     */
    private void jbtnOKActionPerformed(java.awt.event.ActionEvent evt) {
        // The text is trimmed before the empty check, so a field holding only spaces counts as
        // empty.
        String ddi = jtxfDdiFrom.getText().trim();
        if (ddi.isEmpty()) {
            InternalDialog.showError(I18UIManager.getString("emptyDdi_str", "Podaj pierwszy numer DDI!"));
            return;
        }
        // With no subscriber selected, OK does nothing and the dialog stays open without a
        // message.
        if (jcmbExtFrom.getSelectedItem() == null) {
            return;
        }
        // Only digits reach this point, at most 16 of them, below the 19 digits a long can hold.
        // For example, "0048221234567" parses to 48221234567, because leading zeros are dropped.
        ddiFrom = Long.parseLong(ddi);
        extFrom = jcmbExtFrom.getSelectedItem().toString();
        // The spinner model keeps this between 1 and 1000 in steps of 1, starting at 10.
        howMany = ((Number) jspnHowMany.getValue()).intValue();
        close(InternalDialog.ModalResult.OK);
    }

    /**
     * Meaningful only after a close with OK; otherwise it is -1 or the value from an earlier
     * accepted OK.
     */
    public long getDdiFrom() {
        return ddiFrom;
    }

    public String getExtFrom() {
        return extFrom;
    }

    public int getHowMany() {
        return howMany;
    }

    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JButton jbtnCancel;
    private javax.swing.JButton jbtnOK;
    private javax.swing.JComboBox jcmbExtFrom;
    private javax.swing.JLabel jlblDdiFrom;
    private javax.swing.JLabel jlblExtFrom;
    private javax.swing.JLabel jlblHowMany;
    private javax.swing.JLabel jlblInfo;
    private javax.swing.JSpinner jspnHowMany;
    private javax.swing.JTextField jtxfDdiFrom;
}
