/*
 * Content panel for an internal dialog in which the user picks when calls go to voice mail:
 * immediately, when busy, when not answering or when unavailable, plus a wait time for the last
 * two. Each checkbox's item listener copies its state into a boolean field, and getSelectedValues
 * folds those booleans into a bit mask of the four public flags. Checking the unconditional option
 * unchecks and disables the other three, and each time combo box is enabled only while its own
 * checkbox is checked. OK and Cancel close the dialog with the matching modal result, and
 * package-private getters expose the mask and the two parsed times.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.calltransfer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;

public class CallTransferVoiceMailDialog extends InternalDialog.ContentPanel {
	
    /**
     * Distinct single-bit flags, so any combination fits in one int; for example, busy plus not
     * answering gives 0x02 | 0x04 = 0x06.
     */
    public static final int IMMEDIATELY = 0x01;
    public static final int WHENBUSY = 0x02;
    public static final int WHENNOTANSWERING = 0x04;
    public static final int WHENUNAVAILABLE = 0x08;

    /**
     * Sixteen labels from 5 to 80 seconds in steps of 5, shared as the item list of both time
     * combo boxes.
     */
    private final String[] wnaTimes = new String[16];
    private String secondAbbr = "s";
    
    /**
     * Mirrors of the checkbox states, written only by the item listeners.
     */
    private boolean immediately = false;
    private boolean whenBusy = false;
    private boolean whenNotAnswering = false;
    private boolean whenUnavailable = false;

    private JButton jbtnCancel;
    private JButton jbtnOK;
    private JCheckBox jchbImmediately;
    private JCheckBox jchbWhenBusy;
    private JCheckBox jchbWhenNotAnswering;
    private JCheckBox jchbWhenUnavailable;
    private JComboBox jcmbWNATime;
    private JComboBox jcmbWUTime;
    private JPanel jpnlButtons;
    private JPanel jpnlSettings;

    /** Creates new form CallTransferVoiceMailDialog */
    public CallTransferVoiceMailDialog() {

        // Components must exist before updateLocale sets their texts, and the unavailable checkbox
        // uses the text set here as its translation fallback.
        initComponents();

        updateLocale();

        // Entry i becomes (i + 1) * 5 followed by a space and secondAbbr, so index 0 is "5 s" and
        // index 15 is "80 s".
        for (int i = 0; i < wnaTimes.length; i++) {
            wnaTimes[i] = String.valueOf((i + 1) * 5) + ' ' + secondAbbr;
        }

        jcmbWNATime.setModel(new DefaultComboBoxModel<String>(wnaTimes));
        jcmbWUTime.setModel(new DefaultComboBoxModel<String>(wnaTimes));
    }

    private void updateLocale() {

        jchbImmediately.setText(I18UIManager.getString("jchbImmediately.text", "Bezwarunkowe"));
        jchbWhenBusy.setText(I18UIManager.getString("jchbWhenBusy.text", "Gdy zajęty"));
        jchbWhenNotAnswering.setText(I18UIManager.getString("jchbWhenNotAnswering.text", "Gdy nie odbiera przez"));
        jchbWhenUnavailable.setText(I18UIManager.getString("jchbWhenUnavailable.text", jchbWhenUnavailable.getText()));

        jbtnOK.setText(I18UIManager.getString("jbtnOK.text", "OK"));
        jbtnCancel.setText(I18UIManager.getString("jbtnCancel.text", "Anuluj"));
    }

    /**
     * Builds the mask by OR-ing one flag for each checked option, and returns 0 with nothing
     * checked. Checking Immediately clears the others through their listeners, so a mask set from
     * the UI never holds IMMEDIATELY together with the other three flags.
     */
    int getSelectedValues() {

        int result = 0;

        if (immediately) {
            result |= IMMEDIATELY;
        }
        if (whenBusy) {
            result |= WHENBUSY;
        }
        if (whenNotAnswering) {
            result |= WHENNOTANSWERING;
        }
        if (whenUnavailable) {
            result |= WHENUNAVAILABLE;
        }

        return result;
    }

    /**
     * 
     * @return Czas 'When Not Answering' wyrażony w sekundach (int).
     */
    int getWhenNotAnsweringTime() {

        // Parses the leading number of the selected label by trimming its first two characters.
        // For example, "5 s" gives "5 " and then 5, and "45 s" gives 45; this works because every
        // label is at most 80. Any failure, such as no selection, leaves 0.
        Integer result = 0;

        try {
            String wnaTime = (String) jcmbWNATime.getSelectedItem();
            result = Integer.valueOf(wnaTime.substring(0, 2).trim());
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * 
     * @return Czas 'When Unavailable' wyrażony w sekundach (int).
     */
    int getWhenUnavailableTime() {

        // Same parsing as the not-answering time, applied to the unavailable combo box; a failed
        // parse also yields 0.
        Integer result = 0;

        try {
            String wuTime = (String) jcmbWUTime.getSelectedItem();
            result = Integer.valueOf(wuTime.substring(0, 2).trim());
        } catch (Exception e) {
        }

        return result;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jpnlButtons = new JPanel();
        jbtnOK = new JButton();
        jbtnCancel = new JButton();
        jpnlSettings = new JPanel();
        jchbImmediately = new JCheckBox();
        jchbWhenBusy = new JCheckBox();
        jchbWhenNotAnswering = new JCheckBox();
        jchbWhenUnavailable = new JCheckBox();
        jcmbWNATime = new JComboBox<String>();
        jcmbWUTime = new JComboBox<String>();

        // The buttons sit in the south region and the settings panel fills the centre.
        setLayout(new BorderLayout());

        jbtnOK.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/icon_small_ok.png")));
        jbtnOK.setText("OK");
        jbtnOK.setMaximumSize(new Dimension(120, 23));
        jbtnOK.setMinimumSize(new Dimension(120, 23));
        jbtnOK.setPreferredSize(new Dimension(120, 23));
        jbtnOK.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jbtnOKActionPerformed(evt);
            }
        });
        jpnlButtons.add(jbtnOK);

        jbtnCancel.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/icon_small_cancel.png")));
        jbtnCancel.setText("Anuluj");
        jbtnCancel.setMaximumSize(new Dimension(120, 23));
        jbtnCancel.setMinimumSize(new Dimension(120, 23));
        jbtnCancel.setPreferredSize(new Dimension(120, 23));
        jbtnCancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jbtnCancelActionPerformed(evt);
            }
        });
        jpnlButtons.add(jbtnCancel);

        add(jpnlButtons, BorderLayout.SOUTH);

        jchbImmediately.setText("Bezwarunkowe");
        jchbImmediately.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                jchbImmediatelyItemStateChanged(evt);
            }
        });

        jchbWhenBusy.setText("Gdy zajęty");
        jchbWhenBusy.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                jchbWhenBusyItemStateChanged(evt);
            }
        });

        jchbWhenNotAnswering.setText("Gdy nie odbiera przez");
        jchbWhenNotAnswering.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                jchbWhenNotAnsweringItemStateChanged(evt);
            }
        });

        jchbWhenUnavailable.setText("Gdy niedostępny");
        jchbWhenUnavailable.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                jchbWhenUnavailableItemStateChanged(evt);
            }
        });

        // Both time combo boxes start disabled, matching the unchecked state of their checkboxes,
        // and the checkbox listeners enable them.
        jcmbWNATime.setEnabled(false);
        jcmbWNATime.setMinimumSize(new Dimension(60, 20));
        jcmbWNATime.setPreferredSize(new Dimension(80, 20));

        jcmbWUTime.setEnabled(false);
        jcmbWUTime.setMinimumSize(new Dimension(60, 20));
        jcmbWUTime.setPreferredSize(new Dimension(80, 20));

        // The checkboxes form a left column indented by 44 pixels, and each time combo box shares
        // a baseline row with its own checkbox.
        GroupLayout jpnlSettingsLayout = new GroupLayout(jpnlSettings);
        jpnlSettings.setLayout(jpnlSettingsLayout);
        jpnlSettingsLayout.setHorizontalGroup(
            jpnlSettingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlSettingsLayout.createSequentialGroup()
                .addGap(44, 44, 44)
                .addGroup(jpnlSettingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jchbWhenBusy)
                    .addComponent(jchbImmediately)
                    .addGroup(jpnlSettingsLayout.createSequentialGroup()
                        .addGroup(jpnlSettingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jchbWhenNotAnswering)
                            .addComponent(jchbWhenUnavailable))
                        .addGap(18, 18, 18)
                        .addGroup(jpnlSettingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jcmbWUTime, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jcmbWNATime, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(111, Short.MAX_VALUE))
        );
        jpnlSettingsLayout.setVerticalGroup(
            jpnlSettingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlSettingsLayout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(jchbImmediately)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jchbWhenBusy)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlSettingsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jchbWhenNotAnswering)
                    .addComponent(jcmbWNATime, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlSettingsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jchbWhenUnavailable)
                    .addComponent(jcmbWUTime, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        add(jpnlSettings, BorderLayout.CENTER);
    }

    /**
     * Runs on both checking and unchecking. When Immediately is checked, the three other boxes are
     * cleared first, and setSelected fires their own listeners, which reset their booleans and
     * disable the time combo boxes. The other boxes are then enabled only while Immediately is
     * unchecked.
     */
    private void jchbImmediatelyItemStateChanged(ItemEvent evt) {

        immediately = jchbImmediately.isSelected();

        if (immediately) {
            jchbWhenBusy.setSelected(false);
            jchbWhenNotAnswering.setSelected(false);
            jchbWhenUnavailable.setSelected(false);
        }

        jchbWhenBusy.setEnabled(!immediately);
        jchbWhenNotAnswering.setEnabled(!immediately);
        jchbWhenUnavailable.setEnabled(!immediately);
    }

    private void jchbWhenBusyItemStateChanged(ItemEvent evt) {

        whenBusy = jchbWhenBusy.isSelected();
    }

    private void jchbWhenNotAnsweringItemStateChanged(ItemEvent evt) {

        whenNotAnswering = jchbWhenNotAnswering.isSelected();

        // The wait time is editable only while this option is selected, and the combo box keeps
        // its last selection while disabled.
        jcmbWNATime.setEnabled(whenNotAnswering);
    }

    private void jbtnOKActionPerformed(ActionEvent evt) {

        // Ends the dialog with the OK result; nothing here copies or validates the selection.
        close(InternalDialog.ModalResult.OK);
    }

    private void jbtnCancelActionPerformed(ActionEvent evt) {

        close(InternalDialog.ModalResult.CANCEL);
    }

    private void jchbWhenUnavailableItemStateChanged(ItemEvent evt) {

        whenUnavailable = jchbWhenUnavailable.isSelected();

        // Same pairing as the not-answering option, applied to the unavailable wait time.
        jcmbWUTime.setEnabled(whenUnavailable);
    }
}
