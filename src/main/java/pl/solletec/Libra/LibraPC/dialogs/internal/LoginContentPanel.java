/*
 * Password prompt for logging in to the PBX: a server label, a password row and OK/Cancel buttons.
 * The OK button and Enter in the password field both close with OK, and Cancel closes with CANCEL.
 * The caller then reads the typed text through getPass. Texts are set at construction and again on
 * every locale change while the listener is registered.
 */
package pl.solletec.Libra.LibraPC.dialogs.internal;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.HierarchyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;

/**
 * Login to the PBX: user password (OK) or cancel (CANCEL).
 */
public class LoginContentPanel extends InternalDialog.ContentPanel {

    private final JLabel jlblServer = new JLabel();
    private final JLabel jlblPass = new JLabel();
    private final JPasswordField jpsfPass = new JPasswordField(16);
    private final JButton jbtnOK = new JButton();
    private final JButton jbtnCancel = new JButton();

    /**
     * Held in a field so that the same instance is passed to both add and remove; a new listener
     * object would not be found on removal.
     */
    private final I18UIManager.I18UIManagerListener i18Listener = new I18UIManager.I18UIManagerListener() {

        @Override
        public void localeChanged(I18UIManager.LocaleEvent evt) {
            updateLocale();
        }
    };

    public LoginContentPanel() {
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        ((BorderLayout) getLayout()).setVgap(10);
        add(jlblServer, BorderLayout.NORTH);

        JPanel fields = new JPanel(new GridLayout(1, 2, 5, 5));
        fields.add(jlblPass);
        fields.add(jpsfPass);
        add(fields, BorderLayout.CENTER);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttons.add(jbtnOK);
        buttons.add(jbtnCancel);
        add(buttons, BorderLayout.SOUTH);

        jbtnOK.addActionListener(e -> close(InternalDialog.ModalResult.OK));
        jpsfPass.addActionListener(e -> close(InternalDialog.ModalResult.OK));
        jbtnCancel.addActionListener(e -> close(InternalDialog.ModalResult.CANCEL));
        // focus on the password field once the window shows
        addHierarchyListener(e -> {
            // Acts only when the SHOWING_CHANGED bit is set and the panel is now showing. Focus is
            // therefore requested on each show, but not on hide or other hierarchy changes.
            if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && isShowing()) {
                jpsfPass.requestFocusInWindow();
            }
        });
        updateLocale();
    }

    private void updateLocale() {
        // The PBX address is read again on each call, so a locale change also refreshes the server
        // shown.
        jlblServer.setText(I18UIManager.getString("jlblServer.text", "Serwer:") + " " + LibraPC.getController().getPbxAddress());
        jlblPass.setText(I18UIManager.getString("jlblPass.text", "Hasło:"));
        jbtnOK.setText(I18UIManager.getString("jbtnOK.text", "Zaloguj"));
        jbtnCancel.setText(I18UIManager.getString("jbtnCancel.text", "Anuluj"));
    }

    /**
     * Registration is left to the caller. While registered, the manager holds a reference to this
     * panel until unregisterI18UIManagerListener is called.
     */
    public void registerI18UIManagerListener() {
        I18UIManager.Instance().addI18UIManagerListener(i18Listener);
    }

    public void unregisterI18UIManagerListener() {
        I18UIManager.Instance().removeI18UIManagerListener(i18Listener);
    }

    public String getPass() {
        // Builds a new String from the field's characters; an empty field gives an empty string.
        return new String(jpsfPass.getPassword());
    }
}
