/*
 * Swing panel that shows the first SD card's status and capacity and offers a button to format it,
 * acting as the view for SDCardStatusController. The constructor builds the components, applies
 * user-level restrictions, localizes the captions and then asks the controller for data, which
 * comes back asynchronously through updateView(SDCardData). The no-argument updateView and
 * formattingDone both just start another read, and each result sets the button from the card
 * status before re-applying the level restrictions.
 */
package pl.solletec.Libra.LibraPC.panels.recording;

import javax.swing.JOptionPane;

import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;

public class SDCardStatusViewPanel extends javax.swing.JPanel implements SDCardStatusController.ISDCardStatusView {

    private static final long serialVersionUID = 1L;
    private final SDCardStatusController controller;
    private final UserLevelController ulc;
    /**
     * Unit appended to the capacity value; starts as "MB" and is replaced by the localized text in
     * updateLocale.
     */
    private String MB = "MB";

    public SDCardStatusViewPanel() {
        initComponents();
        //ustawienie poziomu użytkownika
        ulc = new UserLevelController() {
            @Override
            protected void level1_User1() {
                //WYŁĄCZENIE PRZYCISKÓW
                jbtnSDCard1Format.setEnabled(false);
            }

            @Override
            protected void level2_User2() {
                if (!ulc.isPanelEditable(UserLevelController.RestrictedPanel.SDCardStatus)) {
                    level1_User1();
                }
            }
        };
        ulc.hideLevelImposedComponents();
        //obsługa lokali
        updateLocale();
        // The controller is created and the first read requested only after ulc is set, because
        // the read's result reaches updateView, which uses ulc.
        controller = new SDCardStatusController(this);
        controller.updateViewRequest();
    }

    /**
     * Each caption is looked up by its component name with its current text as the second
     * argument. The status and capacity value labels are not touched here; they change on the next
     * updateView.
     */
    private void updateLocale() {
        MB = I18UIManager.getString("MEGABYTE", "MB");
        jlblSDCard1Status.setText(I18UIManager.getString("jlblSDCard1Status", jlblSDCard1Status.getText()));
        jlblSDCard1Capacity.setText(I18UIManager.getString("jlblSDCard1Capacity", jlblSDCard1Capacity.getText()));
        jbtnSDCard1Format.setText(I18UIManager.getString("jbtnSDCard1Format", jbtnSDCard1Format.getText()));
    }

    public void updateView(SDCardStatusController.SDCardData data) {
        // Only the SOLLETEC_4 level sees the detailed message and its tooltip; other levels get the
        // short message with the tooltip cleared.
        if (ulc.getCurrentUserLevel() == UserLevelController.UserLevel.SOLLETEC_4) {
            jlblSDCard1StatusValue.setText(data.getCard1Status().getMsgX());
            jlblSDCard1StatusValue.setToolTipText(data.getCard1Status().getHintX());
        }
        else {
            jlblSDCard1StatusValue.setText(data.getCard1Status().getMsg());
            jlblSDCard1StatusValue.setToolTipText(null);
        }
        // E.g. a capacity of 3781 with MB holding "MB" shows "3781 MB".
        jlblSDCard1CapacityValue.setText(data.getCard1Capacity() + " " + MB);
        SDCardStatusController.SDCardStatus sdStatus = data.getCard1Status();
        // The button is enabled for OK and the four statuses concerning the file system or its
        // reading (NO_FILESYSTEM, SEQ_ERROR, FILESYSTEM_PARAM_ERROR, FILESYSTEM_PARAM_CRC_ERROR),
        // and disabled for NO_CARD, INITIALIZING, CARD_UNSUPPORTED and CARD_ERROR.
        if (sdStatus == SDCardStatusController.SDCardStatus.OK
                || sdStatus == SDCardStatusController.SDCardStatus.NO_FILESYSTEM
                || sdStatus == SDCardStatusController.SDCardStatus.SEQ_ERROR
                || sdStatus == SDCardStatusController.SDCardStatus.FILESYSTEM_PARAM_ERROR
                || sdStatus == SDCardStatusController.SDCardStatus.FILESYSTEM_PARAM_CRC_ERROR) {
            jbtnSDCard1Format.setEnabled(true);
        }
        else {
            jbtnSDCard1Format.setEnabled(false);
        }
        // Level restrictions are applied last so that the level overrides in ulc come after the
        // status-based setEnabled above; called before it, the status check would overwrite them.
        ulc.hideLevelImposedComponents();
    }

    // <editor-fold defaultstate="collapsed" desc="Initialize Components">
    private void initComponents() {

        // Two caption and value label pairs, for status and for capacity, plus the format button;
        // the value labels show "-" until the first read arrives.
        jpnlInner = new javax.swing.JPanel();
        jlblSDCard1Status = new javax.swing.JLabel();
        jlblSDCard1StatusValue = new javax.swing.JLabel();
        jlblSDCard1Capacity = new javax.swing.JLabel();
        jlblSDCard1CapacityValue = new javax.swing.JLabel();
        jbtnSDCard1Format = new javax.swing.JButton();

        jpnlInner.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        jlblSDCard1Status.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jlblSDCard1Status.setText("Karta SD:");
        jlblSDCard1Status.setMaximumSize(new java.awt.Dimension(250, 14));
        jlblSDCard1Status.setMinimumSize(new java.awt.Dimension(150, 14));

        jlblSDCard1StatusValue.setText("-");
        jlblSDCard1StatusValue.setMaximumSize(new java.awt.Dimension(100, 14));
        jlblSDCard1StatusValue.setMinimumSize(new java.awt.Dimension(40, 14));
        jlblSDCard1StatusValue.setPreferredSize(new java.awt.Dimension(40, 14));

        jlblSDCard1Capacity.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jlblSDCard1Capacity.setText("Pojemność karty:");
        jlblSDCard1Capacity.setMaximumSize(new java.awt.Dimension(250, 14));
        jlblSDCard1Capacity.setMinimumSize(new java.awt.Dimension(150, 14));
        jlblSDCard1Capacity.setPreferredSize(new java.awt.Dimension(180, 14));

        jlblSDCard1CapacityValue.setText("-");
        jlblSDCard1CapacityValue.setMaximumSize(new java.awt.Dimension(100, 14));
        jlblSDCard1CapacityValue.setMinimumSize(new java.awt.Dimension(40, 14));
        jlblSDCard1CapacityValue.setPreferredSize(new java.awt.Dimension(40, 14));

        jbtnSDCard1Format.setText("Formatuj kartę SD");
        jbtnSDCard1Format.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnSDCard1FormatActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jpnlInnerLayout = new javax.swing.GroupLayout(jpnlInner);
        jpnlInner.setLayout(jpnlInnerLayout);
        jpnlInnerLayout.setHorizontalGroup(
                jpnlInnerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(jpnlInnerLayout.createSequentialGroup().addContainerGap().addGroup(jpnlInnerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(jpnlInnerLayout.createSequentialGroup().addGroup(jpnlInnerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING).addComponent(jlblSDCard1Capacity, javax.swing.GroupLayout.PREFERRED_SIZE, 137, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(jlblSDCard1Status, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addGroup(jpnlInnerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(jlblSDCard1StatusValue, javax.swing.GroupLayout.DEFAULT_SIZE, 344, Short.MAX_VALUE).addComponent(jlblSDCard1CapacityValue, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))).addGroup(jpnlInnerLayout.createSequentialGroup().addComponent(jbtnSDCard1Format).addGap(0, 0, Short.MAX_VALUE))).addContainerGap()));
        // Both captions get the same width so that their value labels start in one column.
        jpnlInnerLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[]{jlblSDCard1Capacity, jlblSDCard1Status});

        jpnlInnerLayout.setVerticalGroup(
                jpnlInnerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(jpnlInnerLayout.createSequentialGroup().addContainerGap().addGroup(jpnlInnerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(jlblSDCard1Status, javax.swing.GroupLayout.PREFERRED_SIZE, 14, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(jlblSDCard1StatusValue, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(jpnlInnerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(jlblSDCard1Capacity, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(jlblSDCard1CapacityValue, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(jbtnSDCard1Format).addContainerGap()));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jpnlInner, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jpnlInner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addContainerGap(46, Short.MAX_VALUE)));
    }

    /**
     * Formatting starts only when the confirmation returns OK_OPTION; any other answer sends
     * nothing.
     */
    private void jbtnSDCard1FormatActionPerformed(java.awt.event.ActionEvent evt) {
        int rVal = InternalDialog.showConfirm(I18UIManager.getString("FORMAT_OK", "Formatowanie karty zostanie wykonane po restarcie serwera lub po ponownym włożeniu karty do slotu.\n"
                + "Czy sformatować kartę?"));
        if (rVal == JOptionPane.OK_OPTION) {
            controller.sdCard1FormatAsync();
        }

    }// </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Variables">
    private javax.swing.JButton jbtnSDCard1Format;
    private javax.swing.JLabel jlblSDCard1Capacity;
    private javax.swing.JLabel jlblSDCard1CapacityValue;
    private javax.swing.JLabel jlblSDCard1Status;
    private javax.swing.JLabel jlblSDCard1StatusValue;
    private javax.swing.JPanel jpnlInner;// </editor-fold>

    @Override
    public void disposeView() {
    }

    /**
     * Refresh requested through IPTab; the data arrives later through updateView(SDCardData), not
     * from this call.
     */
    @Override
    public void updateView() {
        controller.updateViewRequest();
    }

    /**
     * Only the captions and unit are re-localized; the status text keeps its previous language
     * until the next read, when updateView takes the texts from the SDCardStatus constants.
     */
    @Override
    public void localeChanged() {
        updateLocale();
    }

    @Override
    public void hideLevelImposedComponents() {
        ulc.hideLevelImposedComponents();
    }

    /**
     * Re-reads the card after a format attempt, successful or not, so the panel shows the
     * resulting status and capacity.
     */
    @Override
    public void formattingDone() {
        controller.updateViewRequest();
    }
}
