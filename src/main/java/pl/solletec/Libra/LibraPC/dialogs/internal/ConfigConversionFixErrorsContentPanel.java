/*
 * A content panel for InternalDialog that shows a caption, a read-only scrollable text area and a
 * bar with two buttons. Each button calls close with its own ModalResult: OK for the first and
 * CANCEL for the second. Callers put the error text in through setInfo.
 */
package pl.solletec.Libra.LibraPC.dialogs.internal;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;

/**
 * Critical configuration errors with the question whether to fix them automatically
 * (OK = fix, CANCEL = do not load).
 */
public class ConfigConversionFixErrorsContentPanel extends InternalDialog.ContentPanel {

    /**
     * Ten rows by fifty columns set only the preferred size of the area. The scroll pane lets a
     * longer error list scroll inside that space.
     */
    private final JTextArea jtxaInfo = new JTextArea(10, 50);

    public ConfigConversionFixErrorsContentPanel() {
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        ((BorderLayout) getLayout()).setVgap(10);
        add(new JLabel(I18UIManager.getString("jlblErrors.text", "Konfiguracja zawiera błędy krytyczne:")), BorderLayout.NORTH);
        // The area is read-only, but the user can still select and copy text from it.
        jtxaInfo.setEditable(false);
        add(new JScrollPane(jtxaInfo), BorderLayout.CENTER);

        JPanel bottom = new JPanel(new BorderLayout());
        bottom.add(new JLabel(I18UIManager.getString("jlblFix.text", "Czy poprawić błędy automatycznie?")), BorderLayout.NORTH);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        JButton jbtnOK = new JButton(I18UIManager.getString("jbtnOK.text", "Popraw"));
        jbtnOK.addActionListener(e -> close(InternalDialog.ModalResult.OK));
        JButton jbtnCancel = new JButton(I18UIManager.getString("jbtnCancel.text", "Anuluj"));
        jbtnCancel.addActionListener(e -> close(InternalDialog.ModalResult.CANCEL));
        buttons.add(jbtnOK);
        buttons.add(jbtnCancel);
        bottom.add(buttons, BorderLayout.SOUTH);
        add(bottom, BorderLayout.SOUTH);
    }

    /**
     * Replaces the whole text. The caret is then moved back to 0 so the scroll pane shows the
     * first line of the list instead of the place where the caret ended up after setText.
     */
    public void setInfo(String info) {
        jtxaInfo.setText(info);
        jtxaInfo.setCaretPosition(0);
    }
}
