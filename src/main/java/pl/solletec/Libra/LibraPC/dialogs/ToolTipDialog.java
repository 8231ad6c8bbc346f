package pl.solletec.Libra.LibraPC.dialogs;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.JDialog;

/**
 * Okno dialogowe służące wyświetlaniu tool-tipów.
 **/
public class ToolTipDialog extends JDialog {
    
    /**
     * tworzy nowy obiekt okna dialogowego dla wybranego okna nadrzędnego.
     **/
    public ToolTipDialog(Frame parent) {
        // Non-modal, so setVisible(true) in showToolTip returns at once and the caller keeps
        // running while the hint is shown.
        super(parent, false);
        initComponents();
    }
    
    /**
     * wyświetla okno podpowiedzi na środku ekranu.
     * @param title nazwa okna
     * @param text właściwy tekst podpowiedzi
     **/
    public void showToolTip(String title, String text) {
        setTitle(title);
        // setText packs the dialog, so the size read below already fits the new text; centering
        // before this would use the old size.
        setText(text);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Point middle = new Point(screenSize.width / 2, screenSize.height / 2);
        // Offsets by half the packed size so the dialog's centre, not its corner, lands on the
        // screen centre, e.g. 1920x1080 with a 400x200 dialog gives (760, 440).
        Point newLocation = new Point(middle.x - this.getWidth() / 2, middle.y - this.getHeight() / 2);
        setLocation(newLocation);
        setVisible(true);
    }
    
    /** pobiera aktualny tekst pomocy. */
    public String getText() {
        return jlblText.getText();
    }
    
    /** 
     * ustawia nowy tekst pomocy.
     * @param text aktualny tekst pomocy
     **/
    public void setText(String text) {
        jlblText.setText(text);
        // Re-packs so the non-resizable dialog grows or shrinks to fit the new text.
        pack();
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        jlblText = new javax.swing.JLabel();

        // Closing disposes the window; showToolTip can show it again because pack and setVisible
        // recreate the native resources.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setAlwaysOnTop(true);
        setResizable(false);
        getContentPane().setLayout(new java.awt.BorderLayout(5, 5));

        jlblText.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jlblText.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jlblText.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        getContentPane().add(jlblText, java.awt.BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

    //Zmienne deklaracji
    private javax.swing.JLabel jlblText;
    //Koniec zmiennych deklaracji
}
