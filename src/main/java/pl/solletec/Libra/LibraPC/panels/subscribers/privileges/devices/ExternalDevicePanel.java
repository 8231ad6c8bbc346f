/*
 * Shows and edits one external device: its number, a flash character chosen from a list the caller
 * supplies, and the SMS notice flag. updateView binds the controller, the extension and device
 * indexes, the device data object and a listener, then fills the widgets with isUpdating set so
 * that loading is not reported as editing. Each later user change is sent to the controller and
 * copied into the same data object. Number edits are also announced to the listener, as an
 * ActionEvent whose command string is the new number, on every document change rather than when
 * editing finishes.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.privileges.devices;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.panels.subscribers.privileges.PrivilegesController;

/**
 * External device panel: the number ringing is forwarded to, flash character and
 * SMS notice. A number change is reported to the listener so the table shows the new number.
 */
public class ExternalDevicePanel extends javax.swing.JPanel {
    /**
     * Null until updateView, so every handler checks it first.
     */
    private PrivilegesController controller = null;
    private int extIdx = -1, devIdx = -1;
    /**
     * Device data shown here and updated in place by the handlers.
     */
    private PrivilegesController.ExtensionData.ExternalDevice1 dev = null;
    /**
     * Told of each number change; when it is null, nothing is announced.
     */
    private ActionListener listener;
    private boolean isUpdating = false;

    /** Creates new form ExternalDevicePanel */
    public ExternalDevicePanel() {
        initComponents();
        // The pattern matches 0 to 31 characters, each a digit, * or #. The document is replaced
        // before the listener below is added, so the listener is attached to this new document.
        jtxfNumber.setDocument(new PDocument("^[0-9\\*#]{0,31}$"));
        // Every insert, removal or attribute change of the text runs checkDocument, so each
        // keystroke is reported.
        jtxfNumber.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                checkDocument();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                checkDocument();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                checkDocument();
            }
        });
    }

    /**
     * Reads the trimmed text and pushes it to the controller, the device data and the listener, in
     * that order. It is skipped while updateView calls setText, which fires a removal and then an
     * insertion; without the guard an empty number would be sent first.
     */
    private void checkDocument() {
        if (!isUpdating) {
            final String number = jtxfNumber.getText().trim();
            if (controller != null) {
                controller.externalNumberChangeRequest(extIdx, devIdx, number);
            }
            if (dev != null) {
                dev.number = number;
            }
            if (listener != null) {
                listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, number));
            }
        }
    }

    public void updateView(PrivilegesController controller, int extIdx, int devIdx,
            PrivilegesController.ExtensionData.ExternalDevice1 dev, List<String> flashChars,
            ActionListener listener) {
        this.controller = controller;
        this.extIdx = extIdx;
        this.devIdx = devIdx;
        this.dev = dev;
        this.listener = listener;
        // Set before the combo box and the text field are filled, because removeAllItems, addItem
        // and setText all fire listeners here.
        isUpdating = true;
        ((TitledBorder) this.getBorder()).setTitle(I18UIManager.getString("ExternalDevicePanel.title",
                ((TitledBorder) this.getBorder()).getTitle()));
        jlblNumber.setText(I18UIManager.getString("jlblNumber.text", jlblNumber.getText()));
        jlblFlashChars.setText(I18UIManager.getString("jlblVoipFlashChars.text", jlblFlashChars.getText()));
        jchbIsSms.setText(I18UIManager.getString("jchbIsSms.text", jchbIsSms.getText()));
        // The items are rebuilt on each call from flashChars, so the stored flashChar is an index
        // into that caller's list.
        jcmbFlashChars.removeAllItems();
        for (String name : flashChars) {
            jcmbFlashChars.addItem(name);
        }
        jtxfNumber.setText(dev.number);
        // An index past the list, e.g. 4 when flashChars has 3 entries, leaves no item selected.
        jcmbFlashChars.setSelectedIndex(dev.flashChar < jcmbFlashChars.getItemCount() ? dev.flashChar : -1);
        jchbIsSms.setSelected(dev.isSms);
        isUpdating = false;
    }

    private void initComponents() {

        jlblNumber = new JLabel();
        jtxfNumber = new JTextField();
        jlblFlashChars = new JLabel();
        jcmbFlashChars = new JComboBox<String>();
        jchbIsSms = new JCheckBox();

        setBorder(BorderFactory.createTitledBorder("Zewnętrzny"));

        jlblNumber.setText("Numer:");

        jtxfNumber.setColumns(16);

        jlblFlashChars.setText("Znak flash:");

        jcmbFlashChars.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jcmbFlashCharsActionPerformed(evt);
            }
        });

        jchbIsSms.setText("Powiadomienie SMS");
        jchbIsSms.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jchbIsSmsActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jlblNumber)
                            .addComponent(jlblFlashChars))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jtxfNumber, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jcmbFlashChars, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)))
                    .addComponent(jchbIsSms))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jlblNumber)
                    .addComponent(jtxfNumber, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jlblFlashChars)
                    .addComponent(jcmbFlashChars, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jchbIsSms)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    /**
     * A selection of -1 is never sent, so an empty combo box leaves the stored flash character
     * alone.
     */
    private void jcmbFlashCharsActionPerformed(ActionEvent evt) {
        if (!isUpdating && jcmbFlashChars.getSelectedIndex() >= 0) {
            final int idx = jcmbFlashChars.getSelectedIndex();
            if (controller != null) {
                controller.externalFlashCharIdxChangeRequest(extIdx, devIdx, idx);
            }
            if (dev != null) {
                dev.flashChar = idx;
            }
        }
    }

    /**
     * Sends the checkbox state to the controller and then copies it into the device data.
     */
    private void jchbIsSmsActionPerformed(ActionEvent evt) {
        if (!isUpdating) {
            final boolean selected = jchbIsSms.isSelected();
            if (controller != null) {
                controller.externalIsSmsChangeRequest(extIdx, devIdx, selected);
            }
            if (dev != null) {
                dev.isSms = selected;
            }
        }
    }

    /**
     * Disables every control, labels included; no code in this class enables them again.
     */
    public void disableControls() {
        jlblNumber.setEnabled(false);
        jtxfNumber.setEnabled(false);
        jlblFlashChars.setEnabled(false);
        jcmbFlashChars.setEnabled(false);
        jchbIsSms.setEnabled(false);
    }

    private JCheckBox jchbIsSms;
    private JComboBox<String> jcmbFlashChars;
    private JLabel jlblFlashChars;
    private JLabel jlblNumber;
    private JTextField jtxfNumber;
}
