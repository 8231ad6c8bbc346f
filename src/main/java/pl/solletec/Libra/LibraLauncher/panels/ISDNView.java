/*
 * Collects the number and two passwords and, on connect, passes the trimmed number and both
 * passwords as Strings to ISDNController, which the panel creates with itself as the IISDNView
 * callback. Labels and the button are built empty and filled by setTexts, which reads the shared
 * ModemView keys and runs again on every language change. Controller results come back as a
 * "processStatus" property change or as error dialogs queued on the event dispatch thread.
 */
package pl.solletec.Libra.LibraLauncher.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import pl.solletec.Libra.LibraLauncher.controllers.ISDNController;
import pl.solletec.Libra.LibraLauncher.controllers.ProcessStatus;
import pl.solletec.Libra.LibraLauncher.i18n.I18NEvent;
import pl.solletec.Libra.LibraLauncher.i18n.I18NListener;

/**
 * "ISDN" tab: the PBX modem number (the part after '-' is sent as tones), modem password and
 * user password; connects over CAPI and starts LibraPC in modem mode.
 */
public class ISDNView extends JPanel implements IISDNView, I18NListener {

    private final ISDNController controller;
    private JLabel jlblNumber;
    private JLabel jlblModemPass;
    private JLabel jlblUserPass;
    private JTextField jtxtNumber;
    private JPasswordField jpwdModemPass;
    private JPasswordField jpwdUserPass;
    private JButton jbtnConnect;

    public ISDNView() {
        controller = new ISDNController(this);
        initComponents();
    }

    private ResourceBundle bundle() {
        return ResourceBundle.getBundle("pl/solletec/Libra/LibraLauncher/Bundle");
    }

    private void initComponents() {
        // Created without text; setTexts supplies it so construction and language changes use the
        // same code.
        jlblNumber = new JLabel();
        jlblModemPass = new JLabel();
        jlblUserPass = new JLabel();
        jtxtNumber = new JTextField(18);
        jtxtNumber.setName("jtxtNumber"); // NOI18N
        jpwdModemPass = new JPasswordField(18);
        jpwdModemPass.setName("jpwdModemPass"); // NOI18N
        jpwdUserPass = new JPasswordField(18);
        jpwdUserPass.setName("jpwdUserPass"); // NOI18N
        jbtnConnect = new JButton();
        jbtnConnect.setName("jbtnConnect"); // NOI18N
        jbtnConnect.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Only the number is trimmed; password characters are copied into new Strings as
                // typed.
                controller.getVersionAndExecuteRequest(getNumber().trim(),
                        new String(jpwdModemPass.getPassword()), new String(jpwdUserPass.getPassword()));
            }
        });
        // Must run after every component it labels exists.
        setTexts();

        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(3, 3, 3, 3);
        c.anchor = GridBagConstraints.WEST;
        // gridx stays RELATIVE, so in each row set by gridy the label lands left of its field.
        c.gridy = 0;
        add(jlblNumber, c);
        add(jtxtNumber, c);
        c.gridy = 1;
        add(jlblModemPass, c);
        add(jpwdModemPass, c);
        c.gridy = 2;
        add(jlblUserPass, c);
        add(jpwdUserPass, c);
        // The button goes under the fields in column 1, pushed to the right edge.
        c.gridy = 3;
        c.gridx = 1;
        c.anchor = GridBagConstraints.EAST;
        add(jbtnConnect, c);
    }

    private void setTexts() {
        ResourceBundle bundle = bundle();
        jlblNumber.setText(bundle.getString("ModemView.jlblNumber.text"));
        jlblModemPass.setText(bundle.getString("ModemView.jlblModemPass.text"));
        jlblUserPass.setText(bundle.getString("ModemView.jlblUserPass.text"));
        jbtnConnect.setText(bundle.getString("ModemView.jbtnConnect.text"));
    }

    public String getNumber() {
        return jtxtNumber.getText();
    }

    public void setNumber(String number) {
        jtxtNumber.setText(number);
    }

    @Override
    public void processStatus(ProcessStatus status) {
        // Null old value, so every call reaches listeners.
        firePropertyChange("processStatus", null, status);
    }

    @Override
    public void filesNotFoundMessage() {
        // The text is looked up now, on the caller's thread, and only the title when the dialog
        // runs.
        showMessage(bundle().getString("Message.filesNotFound"));
    }

    @Override
    public void faildMessage() {
        showMessage(bundle().getString("Message.failed"));
    }

    @Override
    public void authenticationErrorMessage() {
        showMessage(bundle().getString("Message.authenticationError"));
    }

    @Override
    public void connectionErrorMessage() {
        showMessage(bundle().getString("Message.connectionError"));
    }

    /**
     * Queues the dialog on the event dispatch thread and returns at once.
     */
    private void showMessage(final String text) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                JOptionPane.showMessageDialog(ISDNView.this, text, bundle().getString("Message.title"), JOptionPane.ERROR_MESSAGE);
            }
        });
    }

    @Override
    public void languageChanged(I18NEvent evt) {
        setTexts();
    }
}
