/*
 * Shows one message next to the look-and-feel error icon, with a single OK button that closes the
 * dialog with ModalResult.OK. The message text goes through InternalDialog.toHtml before it is
 * shown.
 */
package pl.solletec.Libra.LibraPC.dialogs.internal;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;

/**
 * Error message after which the application is restarted.
 */
public class FatalErrorContentPane extends InternalDialog.ContentPanel {

    public FatalErrorContentPane(String message) {
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        ((BorderLayout) getLayout()).setVgap(10);
        // UIManager supplies the standard option-pane error icon. The text is placed to the right
        // of the icon, and setIconTextGap widens the gap to 15 px.
        JLabel jlblMessage = new JLabel(InternalDialog.toHtml(message), UIManager.getIcon("OptionPane.errorIcon"), JLabel.LEFT);
        jlblMessage.setIconTextGap(15);
        add(jlblMessage, BorderLayout.CENTER);
        JButton jbtnOK = new JButton(I18UIManager.getString("jbtnOK.text", "OK"));
        jbtnOK.addActionListener(e -> close(InternalDialog.ModalResult.OK));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttons.add(jbtnOK);
        add(buttons, BorderLayout.SOUTH);
    }
}
