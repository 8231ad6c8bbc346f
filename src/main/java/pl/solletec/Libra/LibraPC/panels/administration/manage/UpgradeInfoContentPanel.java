/*
 * Shows an optional HTML page above an optional image, with a confirmation bar underneath, and
 * closes the hosting internal dialog with OK or CANCEL. The constructor builds the components
 * first, then loads the page, then waits for the image to finish loading, and finally swaps the
 * button and label texts for localized ones. The Yes button starts disabled and is enabled only
 * while the acknowledgement checkbox is ticked, so OK can be returned only after the user
 * confirms.
 */
package pl.solletec.Libra.LibraPC.panels.administration.manage;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.IOException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;

import org.jdesktop.swingx.JXImageView;

import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;

public class UpgradeInfoContentPanel
        extends InternalDialog.ContentPanel {

    /**
     * The page and the image are both optional and handled independently. initComponents must run
     * first, because every field used below is null until it does.
     */
    public UpgradeInfoContentPanel(URL page, URL image) {
        initComponents();
        if (page != null) {
            try {
                // If loading fails, the error is logged and the panel still opens with an empty
                // HTML area.
                jedpHtml.setPage(page);
            } catch (IOException ex) {
                Logger.getLogger(UpgradeInfoContentPanel.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else {
            // With no page, the NORTH region is hidden, so the image in CENTER takes up the height
            // the HTML area would have used.
            jscpHtml.setVisible(false);
        }
        if (image != null) {
            // Toolkit images load lazily. The MediaTracker wait blocks the constructing thread
            // until the image is loaded or fails, so setImage gets fully decoded pixels. If the
            // wait is interrupted, the image is never set.
            Image img = Toolkit.getDefaultToolkit().createImage(image);
            MediaTracker tracker = new MediaTracker(this);
            tracker.addImage(img, 0);
            try {
                tracker.waitForID(0);
                jimpImage.setImage(img);
            } catch (InterruptedException ex) {
                Logger.getLogger(UpgradeInfoContentPanel.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        // Each lookup passes the text set in initComponents along with its key, so this block must
        // stay after initComponents.
        jlblInfo.setText(I18UIManager.getString("jlblInfo.text", jlblInfo.getText()));
        jchbReaded.setText(I18UIManager.getString("jchbReaded.text", jchbReaded.getText()));
        jbtnYes.setText(I18UIManager.getString("jbtnYes.text", jbtnYes.getText()));
        jbtnNo.setText(I18UIManager.getString("jbtnNo.text", jbtnNo.getText()));
    }

    private void initComponents() {
        jimpImage = new JXImageView();
        jscpHtml = new JScrollPane();
        jedpHtml = new JEditorPane();
        jpnlBottom = new JPanel();
        jlblInfo = new JLabel();
        jbtnYes = new JButton();
        jbtnNo = new JButton();
        jchbReaded = new JCheckBox();

        setLayout(new BorderLayout());

        // The image view holds no children. The gap has a minimum of 0, a preferred width of 856
        // and no maximum, so the panel's preferred width comes mostly from here, while
        // BorderLayout CENTER decides the real height.
        GroupLayout jimpImageLayout = new GroupLayout(jimpImage);
        jimpImage.setLayout(jimpImageLayout);
        jimpImageLayout.setHorizontalGroup(
                jimpImageLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 856, Short.MAX_VALUE));
        jimpImageLayout.setVerticalGroup(
                jimpImageLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 0, Short.MAX_VALUE));

        add(jimpImage, BorderLayout.CENTER);

        // BorderLayout NORTH stretches the width and uses only the preferred height, so the HTML
        // area is 400 px tall and the width of 10 has no effect.
        jscpHtml.setPreferredSize(new java.awt.Dimension(10, 400));

        jedpHtml.setContentType("text/html");
        jedpHtml.setEditable(false);
        jscpHtml.setViewportView(jedpHtml);

        add(jscpHtml, BorderLayout.NORTH);

        jlblInfo.setText("Czy kontynuować?");

        jbtnYes.setText("Tak");
        // Starts disabled, and only jchbReadedActionPerformed changes this.
        jbtnYes.setEnabled(false);
        jbtnYes.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnYesActionPerformed(evt);
            }
        });

        jbtnNo.setText("Nie");
        jbtnNo.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnNoActionPerformed(evt);
            }
        });

        jchbReaded.setText("Zapoznałem się z instrukcją aktualizacji firmware'u");
        jchbReaded.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jchbReadedActionPerformed(evt);
            }
        });

        GroupLayout jpnlBottomLayout = new GroupLayout(jpnlBottom);
        jpnlBottom.setLayout(jpnlBottomLayout);
        // The info label sits alone on the first row. Below it, the checkbox is on the left, and a
        // stretchable gap pushes Yes and No to the right edge, 18 px apart.
        jpnlBottomLayout.setHorizontalGroup(
                jpnlBottomLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlBottomLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jpnlBottomLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addGroup(jpnlBottomLayout.createSequentialGroup()
                .addComponent(jlblInfo)
                .addGap(0, 746, Short.MAX_VALUE))
                .addGroup(jpnlBottomLayout.createSequentialGroup()
                .addComponent(jchbReaded)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jbtnYes)
                .addGap(18, 18, 18)
                .addComponent(jbtnNo)))
                .addContainerGap()));
        jpnlBottomLayout.setVerticalGroup(
                jpnlBottomLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlBottomLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jlblInfo)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlBottomLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlBottomLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jbtnNo)
                .addComponent(jbtnYes))
                .addComponent(jchbReaded))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        add(jpnlBottom, BorderLayout.SOUTH);
    }

    private void jbtnYesActionPerformed(java.awt.event.ActionEvent evt) {
        close(InternalDialog.ModalResult.OK);
    }

    private void jbtnNoActionPerformed(java.awt.event.ActionEvent evt) {
        close(InternalDialog.ModalResult.CANCEL);

    }

    private void jchbReadedActionPerformed(java.awt.event.ActionEvent evt) {
        // Mirrors the checkbox on every click, so unticking it disables Yes again.
        jbtnYes.setEnabled(jchbReaded.isSelected());
    }

    // Variables declaration - do not modify                     
    private JButton jbtnNo;
    private JButton jbtnYes;
    private JCheckBox jchbReaded;
    private JEditorPane jedpHtml;
    private JXImageView jimpImage;
    private JLabel jlblInfo;
    private JPanel jpnlBottom;
    private JScrollPane jscpHtml;
    // End of variables declaration                   
}
