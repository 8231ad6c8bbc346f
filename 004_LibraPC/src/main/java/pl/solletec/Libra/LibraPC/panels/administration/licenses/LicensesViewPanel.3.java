package pl.solletec.Libra.LibraPC.panels.administration.licenses;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;
import pl.solletec.Libra.LibraPC.gui.IPTab;

/**
 * This panel holds one block per license type, each with a permanent code and a temporary code,
 * their counts, a limit warning and a validity period. It serves both as a tab and as the view
 * side of LicensesController.
 */
public class LicensesViewPanel extends JPanel implements IPTab, LicensesController.ILicensesView {

    private JButton jbtnAdditionalVirtualSubscribers;
    private JButton jbtnAdditionalVirtualSubscribersTmp;
    private JButton jbtnArchiverAccessEnabled;
    private JButton jbtnArchiverAccessEnabledTmp;
    private JButton jbtnConfRoom;
    private JButton jbtnConfRoomTmp;
    private JButton jbtnG729;
    private JButton jbtnG729Tmp;
    private JButton jbtnLinkChannels;
    private JButton jbtnLinkChannelsTmp;
    private JButton jbtnQueue;
    private JButton jbtnQueueTmp;
    private JButton jbtnRecordingChannels;
    private JButton jbtnRecordingChannelsTmp;
    private JButton jbtnSubscrExternal;
    private JButton jbtnSubscrExternalTmp;
    private JButton jbtnT38;
    private JButton jbtnT38Tmp;
    private JButton jbtnTapi;
    private JButton jbtnTapiTmp;
    private JButton jbtnVoipAccounts;
    private JButton jbtnVoipAccountsTmp;
    private JButton jbtnVoipChannels;
    private JButton jbtnVoipChannelsTmp;
    private JButton jbtnVoipVideo;
    private JButton jbtnVoipVideoTmp;
    private JFormattedTextField jftfAdditionalVirtualSubscribers;
    private JFormattedTextField jftfAdditionalVirtualSubscribersTmp;
    private JFormattedTextField jftfArchiverAccessEnabled;
    private JFormattedTextField jftfArchiverAccessEnabledTmp;
    private JFormattedTextField jftfConfRoom;
    private JFormattedTextField jftfConfRoomTmp;
    private JFormattedTextField jftfG729;
    private JFormattedTextField jftfG729Tmp;
    private JFormattedTextField jftfLinkChannels;
    private JFormattedTextField jftfLinkChannelsTmp;
    private JFormattedTextField jftfQueue;
    private JFormattedTextField jftfQueueTmp;
    private JFormattedTextField jftfRecordingChannels;
    private JFormattedTextField jftfRecordingChannelsTmp;
    private JFormattedTextField jftfSubscrExternal;
    private JFormattedTextField jftfSubscrExternalTmp;
    private JFormattedTextField jftfT38;
    private JFormattedTextField jftfT38Tmp;
    private JFormattedTextField jftfTapi;
    private JFormattedTextField jftfTapiTmp;
    private JFormattedTextField jftfVoipAccounts;
    private JFormattedTextField jftfVoipAccountsTmp;
    private JFormattedTextField jftfVoipChannels;
    private JFormattedTextField jftfVoipChannelsTmp;
    private JFormattedTextField jftfVoipVideo;
    private JFormattedTextField jftfVoipVideoTmp;
    private JLabel jlblAdditionalVirtualSubscribers;
    private JLabel jlblAdditionalVirtualSubscribersCount;
    private JLabel jlblAdditionalVirtualSubscribersCountTmp;
    private JLabel jlblAdditionalVirtualSubscribersLimit;
    private JLabel jlblAdditionalVirtualSubscribersPeriodTmp;
    private JLabel jlblAdditionalVirtualSubscribersTmp;
    private JLabel jlblArchiverAccessEnabled;
    private JLabel jlblArchiverAccessEnabledCount;
    private JLabel jlblArchiverAccessEnabledCountTmp;
    private JLabel jlblArchiverAccessEnabledLimit;
    private JLabel jlblArchiverAccessEnabledPeriodTmp;
    private JLabel jlblArchiverAccessEnabledTmp;
    private JLabel jlblConfRoom;
    private JLabel jlblConfRoomCount;
    private JLabel jlblConfRoomCountTmp;
    private JLabel jlblConfRoomLimit;
    private JLabel jlblConfRoomPeriodTmp;
    private JLabel jlblConfRoomTmp;
    private JLabel jlblG729;
    private JLabel jlblG729Count;
    private JLabel jlblG729CountTmp;
    private JLabel jlblG729Limit;
    private JLabel jlblG729PeriodTmp;
    private JLabel jlblG729Tmp;
    private JLabel jlblLinkChannels;
    private JLabel jlblLinkChannelsCount;
    private JLabel jlblLinkChannelsCountTmp;
    private JLabel jlblLinkChannelsLimit;
    private JLabel jlblLinkChannelsPeriodTmp;
    private JLabel jlblLinkChannelsTmp;
    private JLabel jlblQueue;
    private JLabel jlblQueueCount;
    private JLabel jlblQueueCountTmp;
    private JLabel jlblQueueLimit;
    private JLabel jlblQueuePeriodTmp;
    private JLabel jlblQueueTmp;
    private JLabel jlblRecordingChannels;
    private JLabel jlblRecordingChannelsCount;
    private JLabel jlblRecordingChannelsCountTmp;
    private JLabel jlblRecordingChannelsLimit;
    private JLabel jlblRecordingChannelsPeriodTmp;
    private JLabel jlblRecordingChannelsTmp;

    /**
     * This method builds every component, then the layout of each license group, and finally the
     * outer column. Each component has to be created before any layout references it. The
     * GroupLayout for each group is set on that group's panel before its horizontal and vertical
     * groups are added.
     */
    private void initComponents() {

        jpnlTmpCodes = new JPanel();
        jlblToken = new JLabel();
        jlblTokenValue = new JLabel();
        jpnlVoipAccounts = new JPanel();
        jlblVoipAccounts = new JLabel();
        jftfVoipAccounts = new JFormattedTextField();
        jbtnVoipAccounts = new JButton();
        jlblVoipAccountsCount = new JLabel();
        jlblVoipAccountsLimit = new JLabel();
        jlblVoipAccountsTmp = new JLabel();
        jftfVoipAccountsTmp = new JFormattedTextField();
        jbtnVoipAccountsTmp = new JButton();
        jlblVoipAccountsCountTmp = new JLabel();
        jlblVoipAccountsPeriodTmp = new JLabel();
        jpnlVoipChannels = new JPanel();
        jlblVoipChannels = new JLabel();
        jftfVoipChannels = new JFormattedTextField();
        jbtnVoipChannels = new JButton();
        jlblVoipChannelsCount = new JLabel();
        jlblVoipChannelsLimit = new JLabel();
        jlblVoipChannelsTmp = new JLabel();
        jftfVoipChannelsTmp = new JFormattedTextField();
        jbtnVoipChannelsTmp = new JButton();
        jlblVoipChannelsCountTmp = new JLabel();
        jlblVoipChannelsPeriodTmp = new JLabel();
        jpnlRecordingChannels = new JPanel();
        jlblRecordingChannels = new JLabel();
        jftfRecordingChannels = new JFormattedTextField();
        jbtnRecordingChannels = new JButton();
        jlblRecordingChannelsCount = new JLabel();
        jlblRecordingChannelsLimit = new JLabel();
        jlblRecordingChannelsTmp = new JLabel();
        jftfRecordingChannelsTmp = new JFormattedTextField();
        jbtnRecordingChannelsTmp = new JButton();
        jlblRecordingChannelsCountTmp = new JLabel();
        jlblRecordingChannelsPeriodTmp = new JLabel();
        jpnlVoipVideo = new JPanel();
        jlblVoipVideo = new JLabel();
        jftfVoipVideo = new JFormattedTextField();
        jbtnVoipVideo = new JButton();
        jlblVoipVideoCount = new JLabel();
        jlblVoipVideoLimit = new JLabel();
        jlblVoipVideoTmp = new JLabel();
        jftfVoipVideoTmp = new JFormattedTextField();
        jbtnVoipVideoTmp = new JButton();
        jlblVoipVideoCountTmp = new JLabel();
        jlblVoipVideoPeriodTmp = new JLabel();
        jpnlQueue = new JPanel();
        jlblQueue = new JLabel();
        jftfQueue = new JFormattedTextField();
        jbtnQueue = new JButton();
        jlblQueueCount = new JLabel();
        jlblQueueLimit = new JLabel();
        jlblQueueTmp = new JLabel();
        jftfQueueTmp = new JFormattedTextField();
        jbtnQueueTmp = new JButton();
        jlblQueueCountTmp = new JLabel();
        jlblQueuePeriodTmp = new JLabel();
        jpnlT38 = new JPanel();
        jlblT38 = new JLabel();
        jftfT38 = new JFormattedTextField();
        jbtnT38 = new JButton();
        jlblT38Count = new JLabel();
        jlblT38Limit = new JLabel();
        jlblT38Tmp = new JLabel();
        jftfT38Tmp = new JFormattedTextField();
        jbtnT38Tmp = new JButton();
        jlblT38CountTmp = new JLabel();
        jlblT38PeriodTmp = new JLabel();
        jpnlConfRoom = new JPanel();
        jlblConfRoom = new JLabel();
        jftfConfRoom = new JFormattedTextField();
        jbtnConfRoom = new JButton();
        jlblConfRoomCount = new JLabel();
        jlblConfRoomLimit = new JLabel();
        jlblConfRoomTmp = new JLabel();
        jftfConfRoomTmp = new JFormattedTextField();
        jbtnConfRoomTmp = new JButton();
        jlblConfRoomCountTmp = new JLabel();
        jlblConfRoomPeriodTmp = new JLabel();
        jpnlTapi = new JPanel();
        jlblTapi = new JLabel();
        jftfTapi = new JFormattedTextField();
        jbtnTapi = new JButton();
        jlblTapiCount = new JLabel();
        jlblTapiLimit = new JLabel();
        jlblTapiTmp = new JLabel();
        jftfTapiTmp = new JFormattedTextField();
        jbtnTapiTmp = new JButton();
        jlblTapiCountTmp = new JLabel();
        jlblTapiPeriodTmp = new JLabel();
        jpnlG729 = new JPanel();
        jlblG729 = new JLabel();
        jftfG729 = new JFormattedTextField();
        jbtnG729 = new JButton();
        jlblG729Count = new JLabel();
        jlblG729Limit = new JLabel();
        jlblG729Tmp = new JLabel();
        jftfG729Tmp = new JFormattedTextField();
        jbtnG729Tmp = new JButton();
        jlblG729CountTmp = new JLabel();
        jlblG729PeriodTmp = new JLabel();
        jpnlSubscrExternal = new JPanel();
        jlblSubscrExternal = new JLabel();
        jftfSubscrExternal = new JFormattedTextField();
        jbtnSubscrExternal = new JButton();
        jlblSubscrExternalCount = new JLabel();
        jlblSubscrExternalLimit = new JLabel();
        jlblSubscrExternalTmp = new JLabel();
        jftfSubscrExternalTmp = new JFormattedTextField();
        jbtnSubscrExternalTmp = new JButton();
        jlblSubscrExternalCountTmp = new JLabel();
        jlblSubscrExternalPeriodTmp = new JLabel();
        jpnlLinkChannels = new JPanel();
        jlblLinkChannels = new JLabel();
        jftfLinkChannels = new JFormattedTextField();
        jbtnLinkChannels = new JButton();
        jlblLinkChannelsCount = new JLabel();
        jlblLinkChannelsLimit = new JLabel();
        jlblLinkChannelsTmp = new JLabel();
        jftfLinkChannelsTmp = new JFormattedTextField();
        jbtnLinkChannelsTmp = new JButton();
        jlblLinkChannelsCountTmp = new JLabel();
        jlblLinkChannelsPeriodTmp = new JLabel();
        jpnlAdditionalVirtualSubscribers = new JPanel();
        jlblAdditionalVirtualSubscribers = new JLabel();
        jftfAdditionalVirtualSubscribers = new JFormattedTextField();
        jbtnAdditionalVirtualSubscribers = new JButton();
        jlblAdditionalVirtualSubscribersCount = new JLabel();
        jlblAdditionalVirtualSubscribersLimit = new JLabel();
        jlblAdditionalVirtualSubscribersTmp = new JLabel();
        jftfAdditionalVirtualSubscribersTmp = new JFormattedTextField();
        jbtnAdditionalVirtualSubscribersTmp = new JButton();
        jlblAdditionalVirtualSubscribersCountTmp = new JLabel();
        jlblAdditionalVirtualSubscribersPeriodTmp = new JLabel();
        jpnlArchiverAccessEnabled = new JPanel();
        jlblArchiverAccessEnabled = new JLabel();
        jftfArchiverAccessEnabled = new JFormattedTextField();
        jbtnArchiverAccessEnabled = new JButton();
        jlblArchiverAccessEnabledCount = new JLabel();
        jlblArchiverAccessEnabledLimit = new JLabel();
        jlblArchiverAccessEnabledTmp = new JLabel();
        jftfArchiverAccessEnabledTmp = new JFormattedTextField();
        jbtnArchiverAccessEnabledTmp = new JButton();
        jlblArchiverAccessEnabledCountTmp = new JLabel();
        jlblArchiverAccessEnabledPeriodTmp = new JLabel();

        // A 5-pixel empty border gives the titled group panels a margin from the tab edges.
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        jpnlTmpCodes.setBorder(BorderFactory.createTitledBorder("Kody tymczasowe"));

        jlblToken.setText("Token:");

        // "---" is the placeholder shown until a token value is supplied.
        jlblTokenValue.setText("---");

        // This is the header row holding only the token label and its value on one baseline. The
        // trailing container gap stretches, so the pair stays left-aligned.
        GroupLayout jpnlTmpCodesLayout = new GroupLayout(jpnlTmpCodes);
        jpnlTmpCodes.setLayout(jpnlTmpCodesLayout);
        jpnlTmpCodesLayout.setHorizontalGroup(
                jpnlTmpCodesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlTmpCodesLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jlblToken)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jlblTokenValue)
                .addContainerGap(-1, Short.MAX_VALUE))
                );
        jpnlTmpCodesLayout.setVerticalGroup(
                jpnlTmpCodesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, jpnlTmpCodesLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jpnlTmpCodesLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jlblToken)
                .addComponent(jlblTokenValue))
                .addContainerGap(-1, Short.MAX_VALUE))
                );

        jpnlVoipAccounts.setBorder(BorderFactory.createTitledBorder("VoIP - konta"));

        jlblVoipAccounts.setText("Kod licencyjny:");

        jftfVoipAccounts.setColumns(15);
        // MaskFormatter throws ParseException only when the mask pattern itself is malformed,
        // never because of user input. If it ever did throw here, the field would stay without a
        // mask and accept free text. The same try/catch pattern repeats for every code field.
        try {
            // In a MaskFormatter mask, each 'A' accepts one letter or digit, and the dashes are
            // literal. A permanent code is therefore 15 characters in three groups of five, 17
            // characters including the dashes. The mask also fixes the value's length, so a
            // shorter code cannot be committed.
            jftfVoipAccounts.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        // Focus-lost behavior 3 is JFormattedTextField.PERSIST. A half-typed code stays in the
        // field when focus moves away, instead of being reverted to the last valid value or
        // committed. The save handler therefore has to read and check the text itself. The same
        // value is used on every code field below, and changing it to COMMIT_OR_REVERT would
        // silently wipe partly entered codes.
        jftfVoipAccounts.setFocusLostBehavior(3);

        jbtnVoipAccounts.setText("Zapisz");
        // Each save button forwards to its own handler. Permanent and temporary codes of one
        // license type are saved independently.
        jbtnVoipAccounts.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnVoipAccountsActionPerformed(evt);
            }
        });

        // This is the placeholder count shown until real data arrives. Code that updates the label
        // should keep the "Liczba: " prefix so the layout width stays stable.
        jlblVoipAccountsCount.setText("Liczba: 0");

        // The warning is drawn in red (255, 0, 51). Its text is static, so a caller is expected to
        // show or hide the label rather than rewrite it.
        jlblVoipAccountsLimit.setForeground(new Color(255, 0, 51));
        jlblVoipAccountsLimit.setText("Przekroczono maksymalną liczbę licencji");

        jlblVoipAccountsTmp.setText("Tymczasowy kod licencyjny:");

        jftfVoipAccountsTmp.setColumns(15);
        try {
            // A temporary code uses four groups of five characters, 20 characters plus three
            // dashes (23 in all), one group longer than a permanent code. A temporary code pasted
            // into a permanent field, or the reverse, cannot fill the mask.
            jftfVoipAccountsTmp.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        jftfVoipAccountsTmp.setFocusLostBehavior(3);

        jbtnVoipAccountsTmp.setText("Zapisz");
        // The temporary code button has a separate handler from the permanent code button in the
        // same group.
        jbtnVoipAccountsTmp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnVoipAccountsTmpActionPerformed(evt);
            }
        });

        jlblVoipAccountsCountTmp.setText("Liczba: 0");

        // This is the placeholder validity text. The expected format is remaining time "Nd:Nh" out
        // of total time "Nd:Nh", with both fields at zero before any temporary code is loaded.
        jlblVoipAccountsPeriodTmp.setText("ważny przez 0d:0h z 0d:0h");

        // Each license group uses the same shape. The permanent code column holds the label,
        // field, save button and count; the temporary code column holds the field, button, count
        // and validity period. The limit warning and the period text share the bottom row on one
        // baseline.
        GroupLayout jpnlVoipAccountsLayout = new GroupLayout(jpnlVoipAccounts);
        jpnlVoipAccounts.setLayout(jpnlVoipAccountsLayout);
        jpnlVoipAccountsLayout.setHorizontalGroup(
                jpnlVoipAccountsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlVoipAccountsLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jpnlVoipAccountsLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(jlblVoipAccountsLimit, GroupLayout.PREFERRED_SIZE, 342, GroupLayout.PREFERRED_SIZE)
                .addGroup(GroupLayout.Alignment.LEADING, jpnlVoipAccountsLayout.createSequentialGroup()
                .addComponent(jlblVoipAccounts)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlVoipAccountsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlVoipAccountsLayout.createSequentialGroup()
                .addComponent(jftfVoipAccounts)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jbtnVoipAccounts)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jlblVoipAccountsTmp))
                .addComponent(jlblVoipAccountsCount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlVoipAccountsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jlblVoipAccountsCountTmp, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jpnlVoipAccountsLayout.createSequentialGroup()
                .addGroup(jpnlVoipAccountsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlVoipAccountsLayout.createSequentialGroup()
                .addComponent(jftfVoipAccountsTmp, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jbtnVoipAccountsTmp))
                .addComponent(jlblVoipAccountsPeriodTmp))
                .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
                );

        // linkSize gives the permanent code field and the count label the same width. The count
        // text then lines up under the field and does not push the save button sideways when the
        // number grows.
        jpnlVoipAccountsLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jftfVoipAccounts, jlblVoipAccountsCount});

        // In the vertical layout, the two code rows sit side by side in parallel groups so they
        // stay on the same line. The count labels come next, then the warning and period row.
        jpnlVoipAccountsLayout.setVerticalGroup(
                jpnlVoipAccountsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlVoipAccountsLayout.createSequentialGroup()
                .addGroup(jpnlVoipAccountsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlVoipAccountsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jlblVoipAccountsTmp)
                .addComponent(jftfVoipAccountsTmp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jbtnVoipAccountsTmp))
                .addGroup(jpnlVoipAccountsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jlblVoipAccounts)
                .addComponent(jftfVoipAccounts, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jbtnVoipAccounts)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlVoipAccountsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jlblVoipAccountsCount)
                .addComponent(jlblVoipAccountsCountTmp))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlVoipAccountsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jlblVoipAccountsLimit)
                .addComponent(jlblVoipAccountsPeriodTmp))
                .addContainerGap(-1, Short.MAX_VALUE))
                );

        jpnlVoipChannels.setBorder(BorderFactory.createTitledBorder("VoIP - kanały"));

        jlblVoipChannels.setText("Kod licencyjny:");

        jftfVoipChannels.setColumns(15);
        try {
            jftfVoipChannels.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        jftfVoipChannels.setFocusLostBehavior(3);

        jbtnVoipChannels.setText("Zapisz");
        jbtnVoipChannels.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnVoipChannelsActionPerformed(evt);
            }
        });

        jlblVoipChannelsCount.setText("Liczba: 0");

        jlblVoipChannelsLimit.setForeground(new Color(255, 0, 51));
        jlblVoipChannelsLimit.setText("Przekroczono maksymalną liczbę licencji");

        jlblVoipChannelsTmp.setText("Tymczasowy kod licencyjny:");

        jftfVoipChannelsTmp.setColumns(15);
        try {
            jftfVoipChannelsTmp.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        jftfVoipChannelsTmp.setFocusLostBehavior(3);

        jbtnVoipChannelsTmp.setText("Zapisz");
        jbtnVoipChannelsTmp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnVoipChannelsTmpActionPerformed(evt);
            }
        });

        jlblVoipChannelsCountTmp.setText("Liczba: 0");

        jlblVoipChannelsPeriodTmp.setText("ważny przez 0d:0h z 0d:0h");

        GroupLayout jpnlVoipChannelsLayout = new GroupLayout(jpnlVoipChannels);
        jpnlVoipChannels.setLayout(jpnlVoipChannelsLayout);
        jpnlVoipChannelsLayout.setHorizontalGroup(
                jpnlVoipChannelsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlVoipChannelsLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jlblVoipChannels)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlVoipChannelsLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addGroup(jpnlVoipChannelsLayout.createSequentialGroup()
                .addGroup(jpnlVoipChannelsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jlblVoipChannelsCount)
                .addGroup(jpnlVoipChannelsLayout.createSequentialGroup()
                .addComponent(jftfVoipChannels, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jbtnVoipChannels)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jlblVoipChannelsTmp))
                .addComponent(jlblVoipChannelsLimit, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlVoipChannelsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jlblVoipChannelsCountTmp, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jpnlVoipChannelsLayout.createSequentialGroup()
                .addComponent(jftfVoipChannelsTmp, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jbtnVoipChannelsTmp))
                .addComponent(jlblVoipChannelsPeriodTmp))
                .addContainerGap())
                );

        // This ties the code field and the count label to the same width, as in the VoIP accounts
        // group.
        jpnlVoipChannelsLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jftfVoipChannels, jlblVoipChannelsCount});

        jpnlVoipChannelsLayout.setVerticalGroup(
                jpnlVoipChannelsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlVoipChannelsLayout.createSequentialGroup()
                .addGroup(jpnlVoipChannelsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlVoipChannelsLayout.createSequentialGroup()
                .addGroup(jpnlVoipChannelsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jlblVoipChannels)
                .addComponent(jftfVoipChannels, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jbtnVoipChannels))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlblVoipChannelsCount))
                .addGroup(jpnlVoipChannelsLayout.createSequentialGroup()
                .addGroup(jpnlVoipChannelsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jlblVoipChannelsTmp)
                .addComponent(jftfVoipChannelsTmp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jbtnVoipChannelsTmp))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlblVoipChannelsCountTmp)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlVoipChannelsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jlblVoipChannelsLimit)
                .addComponent(jlblVoipChannelsPeriodTmp))
                .addGap(0, 11, Short.MAX_VALUE))
                );

        jpnlRecordingChannels.setBorder(BorderFactory.createTitledBorder("Nagrywanie - kanały"));

        jlblRecordingChannels.setText("Kod licencyjny:");

        jftfRecordingChannels.setColumns(15);
        try {
            jftfRecordingChannels.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        jftfRecordingChannels.setFocusLostBehavior(3);

        jbtnRecordingChannels.setText("Zapisz");
        jbtnRecordingChannels.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnRecordingChannelsActionPerformed(evt);
            }
        });

        // This count label carries an extra codec note, so it is wider than the other count
        // labels. The layout lets it size to its text.
        jlblRecordingChannelsCount.setText("Liczba: 0 (Kodek G.711a)");

        jlblRecordingChannelsLimit.setForeground(new Color(255, 0, 51));
        jlblRecordingChannelsLimit.setText("Przekroczono maksymalną liczbę licencji");

        jlblRecordingChannelsTmp.setText("Tymczasowy kod licencyjny:");

        jftfRecordingChannelsTmp.setColumns(15);
        try {
            jftfRecordingChannelsTmp.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        jftfRecordingChannelsTmp.setFocusLostBehavior(3);

        jbtnRecordingChannelsTmp.setText("Zapisz");
        jbtnRecordingChannelsTmp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnRecordingChannelsTmpActionPerformed(evt);
            }
        });

        jlblRecordingChannelsCountTmp.setText("Liczba: 0");

        jlblRecordingChannelsPeriodTmp.setText("ważny przez 0d:0h z 0d:0h");

        GroupLayout jpnlRecordingChannelsLayout = new GroupLayout(jpnlRecordingChannels);
        jpnlRecordingChannels.setLayout(jpnlRecordingChannelsLayout);
        jpnlRecordingChannelsLayout.setHorizontalGroup(
                jpnlRecordingChannelsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlRecordingChannelsLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jlblRecordingChannels)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlRecordingChannelsLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addGroup(jpnlRecordingChannelsLayout.createSequentialGroup()
                .addGroup(jpnlRecordingChannelsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlRecordingChannelsLayout.createSequentialGroup()
                .addComponent(jftfRecordingChannels, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jbtnRecordingChannels))
                .addComponent(jlblRecordingChannelsCount))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jlblRecordingChannelsTmp))
                .addComponent(jlblRecordingChannelsLimit, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlRecordingChannelsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jlblRecordingChannelsCountTmp, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jpnlRecordingChannelsLayout.createSequentialGroup()
                .addComponent(jftfRecordingChannelsTmp, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jbtnRecordingChannelsTmp))
                .addComponent(jlblRecordingChannelsPeriodTmp))
                .addContainerGap())
                );
        jpnlRecordingChannelsLayout.setVerticalGroup(
                jpnlRecordingChannelsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlRecordingChannelsLayout.createSequentialGroup()
                .addGroup(jpnlRecordingChannelsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlRecordingChannelsLayout.createSequentialGroup()
                .addGroup(jpnlRecordingChannelsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jlblRecordingChannels)
                .addComponent(jftfRecordingChannels, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jbtnRecordingChannels))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlblRecordingChannelsCount))
                .addGroup(jpnlRecordingChannelsLayout.createSequentialGroup()
                .addGroup(jpnlRecordingChannelsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jlblRecordingChannelsTmp)
                .addComponent(jftfRecordingChannelsTmp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jbtnRecordingChannelsTmp))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlblRecordingChannelsCountTmp)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlRecordingChannelsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jlblRecordingChannelsLimit)
                .addComponent(jlblRecordingChannelsPeriodTmp))
                .addGap(0, 11, Short.MAX_VALUE))
                );

        jpnlVoipVideo.setBorder(BorderFactory.createTitledBorder("VoIP - porty Video"));

        jlblVoipVideo.setText("Kod licencyjny:");

        jftfVoipVideo.setColumns(15);
        try {
            jftfVoipVideo.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        jftfVoipVideo.setFocusLostBehavior(3);

        jbtnVoipVideo.setText("Zapisz");
        jbtnVoipVideo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnVoipVideoActionPerformed(evt);
            }
        });

        jlblVoipVideoCount.setText("Liczba: 0");

        jlblVoipVideoLimit.setForeground(new Color(255, 0, 51));
        jlblVoipVideoLimit.setText("Przekroczono maksymalną liczbę licencji");

        jlblVoipVideoTmp.setText("Tymczasowy kod licencyjny:");

        jftfVoipVideoTmp.setColumns(15);
        try {
            jftfVoipVideoTmp.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        jftfVoipVideoTmp.setFocusLostBehavior(3);

        jbtnVoipVideoTmp.setText("Zapisz");
        jbtnVoipVideoTmp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnVoipVideoTmpActionPerformed(evt);
            }
        });

        jlblVoipVideoCountTmp.setText("Liczba: 0");

        jlblVoipVideoPeriodTmp.setText("ważny przez 0d:0h z 0d:0h");

        GroupLayout jpnlVoipVideoLayout = new GroupLayout(jpnlVoipVideo);
        jpnlVoipVideo.setLayout(jpnlVoipVideoLayout);
        jpnlVoipVideoLayout.setHorizontalGroup(
                jpnlVoipVideoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlVoipVideoLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jlblVoipVideo)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlVoipVideoLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addGroup(jpnlVoipVideoLayout.createSequentialGroup()
                .addGroup(jpnlVoipVideoLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                .addComponent(jlblVoipVideoCount, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jftfVoipVideo, GroupLayout.Alignment.LEADING))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jbtnVoipVideo)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jlblVoipVideoTmp))
                .addComponent(jlblVoipVideoLimit, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlVoipVideoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jlblVoipVideoCountTmp, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jpnlVoipVideoLayout.createSequentialGroup()
                .addComponent(jftfVoipVideoTmp, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jbtnVoipVideoTmp))
                .addComponent(jlblVoipVideoPeriodTmp))
                .addContainerGap())
                );
        jpnlVoipVideoLayout.setVerticalGroup(
                jpnlVoipVideoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlVoipVideoLayout.createSequentialGroup()
                .addGroup(jpnlVoipVideoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlVoipVideoLayout.createSequentialGroup()
                .addGroup(jpnlVoipVideoLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jlblVoipVideo)
                .addComponent(jftfVoipVideo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jbtnVoipVideo))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlblVoipVideoCount))
                .addGroup(jpnlVoipVideoLayout.createSequentialGroup()
                .addGroup(jpnlVoipVideoLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jlblVoipVideoTmp)
                .addComponent(jftfVoipVideoTmp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jbtnVoipVideoTmp))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlblVoipVideoCountTmp)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlVoipVideoLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jlblVoipVideoLimit)
                .addComponent(jlblVoipVideoPeriodTmp))
                .addGap(0, 11, Short.MAX_VALUE))
                );

        jpnlQueue.setBorder(BorderFactory.createTitledBorder("Kolejkowanie"));

        jlblQueue.setText("Kod licencyjny:");

        jftfQueue.setColumns(15);
        try {
            jftfQueue.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        jftfQueue.setFocusLostBehavior(3);

        jbtnQueue.setText("Zapisz");
        jbtnQueue.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnQueueActionPerformed(evt);
            }
        });

        jlblQueueCount.setText("Liczba: 0");

        jlblQueueLimit.setForeground(new Color(255, 0, 51));
        jlblQueueLimit.setText("Przekroczono maksymalną liczbę licencji");

        jlblQueueTmp.setText("Tymczasowy kod licencyjny:");

        jftfQueueTmp.setColumns(15);
        try {
            jftfQueueTmp.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        jftfQueueTmp.setFocusLostBehavior(3);

        jbtnQueueTmp.setText("Zapisz");
        jbtnQueueTmp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnQueueTmpActionPerformed(evt);
            }
        });

        jlblQueueCountTmp.setText("Liczba: 0");

        jlblQueuePeriodTmp.setText("ważny przez 0d:0h z 0d:0h");

        GroupLayout jpnlQueueLayout = new GroupLayout(jpnlQueue);
        jpnlQueue.setLayout(jpnlQueueLayout);
        jpnlQueueLayout.setHorizontalGroup(
                jpnlQueueLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlQueueLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jlblQueue)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlQueueLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addGroup(jpnlQueueLayout.createSequentialGroup()
                .addGroup(jpnlQueueLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                .addComponent(jlblQueueCount, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jftfQueue, GroupLayout.Alignment.LEADING))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jbtnQueue)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jlblQueueTmp))
                .addComponent(jlblQueueLimit, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlQueueLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlQueueLayout.createSequentialGroup()
                .addGroup(jpnlQueueLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jlblQueueCountTmp, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jpnlQueueLayout.createSequentialGroup()
                .addComponent(jftfQueueTmp, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jbtnQueueTmp)))
                .addGap(8, 8, 8))
                .addGroup(jpnlQueueLayout.createSequentialGroup()
                .addComponent(jlblQueuePeriodTmp)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                );
        jpnlQueueLayout.setVerticalGroup(
                jpnlQueueLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlQueueLayout.createSequentialGroup()
                .addGroup(jpnlQueueLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlQueueLayout.createSequentialGroup()
                .addGroup(jpnlQueueLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jlblQueue)
                .addComponent(jftfQueue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jbtnQueue))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlblQueueCount))
                .addGroup(jpnlQueueLayout.createSequentialGroup()
                .addGroup(jpnlQueueLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jlblQueueTmp)
                .addComponent(jftfQueueTmp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jbtnQueueTmp))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlblQueueCountTmp)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlQueueLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jlblQueueLimit)
                .addComponent(jlblQueuePeriodTmp))
                .addGap(0, 11, Short.MAX_VALUE))
                );

        jpnlT38.setBorder(BorderFactory.createTitledBorder("T.38"));

        jlblT38.setText("Kod licencyjny:");

        jftfT38.setColumns(15);
        try {
            jftfT38.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        jftfT38.setFocusLostBehavior(3);

        jbtnT38.setText("Zapisz");
        jbtnT38.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnT38ActionPerformed(evt);
            }
        });

        jlblT38Count.setText("Liczba: 0");

        jlblT38Limit.setForeground(new Color(255, 0, 51));
        jlblT38Limit.setText("Przekroczono maksymalną liczbę licencji");

        jlblT38Tmp.setText("Tymczasowy kod licencyjny:");

        jftfT38Tmp.setColumns(15);
        try {
            jftfT38Tmp.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        jftfT38Tmp.setFocusLostBehavior(3);

        jbtnT38Tmp.setText("Zapisz");
        jbtnT38Tmp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnT38TmpActionPerformed(evt);
            }
        });

        jlblT38CountTmp.setText("Liczba: 0");

        jlblT38PeriodTmp.setText("ważny przez 0d:0h z 0d:0h");

        GroupLayout jpnlT38Layout = new GroupLayout(jpnlT38);
        jpnlT38.setLayout(jpnlT38Layout);
        jpnlT38Layout.setHorizontalGroup(
                jpnlT38Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlT38Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jlblT38)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlT38Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addGroup(jpnlT38Layout.createSequentialGroup()
                .addGroup(jpnlT38Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                .addComponent(jlblT38Count, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jftfT38, GroupLayout.Alignment.LEADING))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jbtnT38)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jlblT38Tmp))
                .addComponent(jlblT38Limit, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlT38Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlT38Layout.createSequentialGroup()
                .addGroup(jpnlT38Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jlblT38CountTmp, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jpnlT38Layout.createSequentialGroup()
                .addComponent(jftfT38Tmp, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jbtnT38Tmp)))
                .addGap(8, 8, 8))
                .addGroup(jpnlT38Layout.createSequentialGroup()
                .addComponent(jlblT38PeriodTmp)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                );
        jpnlT38Layout.setVerticalGroup(
                jpnlT38Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlT38Layout.createSequentialGroup()
                .addGroup(jpnlT38Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlT38Layout.createSequentialGroup()
                .addGroup(jpnlT38Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jlblT38)
                .addComponent(jftfT38, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jbtnT38))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlblT38Count))
                .addGroup(jpnlT38Layout.createSequentialGroup()
                .addGroup(jpnlT38Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jlblT38Tmp)
                .addComponent(jftfT38Tmp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jbtnT38Tmp))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlblT38CountTmp)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlT38Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jlblT38Limit)
                .addComponent(jlblT38PeriodTmp))
                .addGap(0, 11, Short.MAX_VALUE))
                );

        jpnlConfRoom.setBorder(BorderFactory.createTitledBorder("Pokoje konferencyjne"));

        jlblConfRoom.setText("Kod licencyjny:");

        jftfConfRoom.setColumns(15);
        try {
            jftfConfRoom.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        jftfConfRoom.setFocusLostBehavior(3);

        jbtnConfRoom.setText("Zapisz");
        jbtnConfRoom.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnConfRoomActionPerformed(evt);
            }
        });

        jlblConfRoomCount.setText("Liczba: 0");

        jlblConfRoomLimit.setForeground(new Color(255, 0, 51));
        jlblConfRoomLimit.setText("Przekroczono maksymalną liczbę licencji");

        jlblConfRoomTmp.setText("Tymczasowy kod licencyjny:");

        jftfConfRoomTmp.setColumns(15);
        try {
            jftfConfRoomTmp.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        jftfConfRoomTmp.setFocusLostBehavior(3);

        jbtnConfRoomTmp.setText("Zapisz");
        jbtnConfRoomTmp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnConfRoomTmpActionPerformed(evt);
            }
        });

        jlblConfRoomCountTmp.setText("Liczba: 0");

        jlblConfRoomPeriodTmp.setText("ważny przez 0d:0h z 0d:0h");

        GroupLayout jpnlConfRoomLayout = new GroupLayout(jpnlConfRoom);
        jpnlConfRoom.setLayout(jpnlConfRoomLayout);
        jpnlConfRoomLayout.setHorizontalGroup(
                jpnlConfRoomLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlConfRoomLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jlblConfRoom)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlConfRoomLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addGroup(jpnlConfRoomLayout.createSequentialGroup()
                .addGroup(jpnlConfRoomLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                .addComponent(jlblConfRoomCount, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jftfConfRoom, GroupLayout.Alignment.LEADING))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jbtnConfRoom)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jlblConfRoomTmp))
                .addComponent(jlblConfRoomLimit, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlConfRoomLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlConfRoomLayout.createSequentialGroup()
                .addGroup(jpnlConfRoomLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jlblConfRoomCountTmp, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jpnlConfRoomLayout.createSequentialGroup()
                .addComponent(jftfConfRoomTmp, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jbtnConfRoomTmp)))
                .addGap(8, 8, 8))
                .addGroup(jpnlConfRoomLayout.createSequentialGroup()
                .addComponent(jlblConfRoomPeriodTmp)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                );
        jpnlConfRoomLayout.setVerticalGroup(
                jpnlConfRoomLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlConfRoomLayout.createSequentialGroup()
                .addGroup(jpnlConfRoomLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlConfRoomLayout.createSequentialGroup()
                .addGroup(jpnlConfRoomLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jlblConfRoom)
                .addComponent(jftfConfRoom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jbtnConfRoom))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlblConfRoomCount))
                .addGroup(jpnlConfRoomLayout.createSequentialGroup()
                .addGroup(jpnlConfRoomLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jlblConfRoomTmp)
                .addComponent(jftfConfRoomTmp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jbtnConfRoomTmp))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlblConfRoomCountTmp)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlConfRoomLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jlblConfRoomLimit)
                .addComponent(jlblConfRoomPeriodTmp))
                .addGap(0, 11, Short.MAX_VALUE))
                );

        jpnlTapi.setBorder(BorderFactory.createTitledBorder("TAPI"));

        jlblTapi.setText("Kod licencyjny:");

        jftfTapi.setColumns(15);
        try {
            jftfTapi.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        jftfTapi.setFocusLostBehavior(3);

        jbtnTapi.setText("Zapisz");
        jbtnTapi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnTapiActionPerformed(evt);
            }
        });

        jlblTapiCount.setText("Liczba: 0");

        jlblTapiLimit.setForeground(new Color(255, 0, 51));
        jlblTapiLimit.setText("Przekroczono maksymalną liczbę licencji");

        jlblTapiTmp.setText("Tymczasowy kod licencyjny:");

        jftfTapiTmp.setColumns(15);
        try {
            jftfTapiTmp.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        jftfTapiTmp.setFocusLostBehavior(3);

        jbtnTapiTmp.setText("Zapisz");
        jbtnTapiTmp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnTapiTmpActionPerformed(evt);
            }
        });

        jlblTapiCountTmp.setText("Liczba: 0");

        jlblTapiPeriodTmp.setText("ważny przez 0d:0h z 0d:0h");

        GroupLayout jpnlTapiLayout = new GroupLayout(jpnlTapi);
        jpnlTapi.setLayout(jpnlTapiLayout);
        jpnlTapiLayout.setHorizontalGroup(
                jpnlTapiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlTapiLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jlblTapi)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlTapiLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addGroup(jpnlTapiLayout.createSequentialGroup()
                .addGroup(jpnlTapiLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                .addComponent(jlblTapiCount, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jftfTapi, GroupLayout.Alignment.LEADING))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jbtnTapi)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jlblTapiTmp))
                .addComponent(jlblTapiLimit, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlTapiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlTapiLayout.createSequentialGroup()
                .addGroup(jpnlTapiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jlblTapiCountTmp, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jpnlTapiLayout.createSequentialGroup()
                .addComponent(jftfTapiTmp, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jbtnTapiTmp)))
                .addGap(8, 8, 8))
                .addGroup(jpnlTapiLayout.createSequentialGroup()
                .addComponent(jlblTapiPeriodTmp)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                );
        jpnlTapiLayout.setVerticalGroup(
                jpnlTapiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlTapiLayout.createSequentialGroup()
                .addGroup(jpnlTapiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlTapiLayout.createSequentialGroup()
                .addGroup(jpnlTapiLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jlblTapi)
                .addComponent(jftfTapi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jbtnTapi))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlblTapiCount))
                .addGroup(jpnlTapiLayout.createSequentialGroup()
                .addGroup(jpnlTapiLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jlblTapiTmp)
                .addComponent(jftfTapiTmp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jbtnTapiTmp))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlblTapiCountTmp)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlTapiLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jlblTapiLimit)
                .addComponent(jlblTapiPeriodTmp))
                .addGap(0, 11, Short.MAX_VALUE))
                );

        jpnlG729.setBorder(BorderFactory.createTitledBorder("VoIP G.729 - kanały"));

        jlblG729.setText("Kod licencyjny:");

        jftfG729.setColumns(15);
        try {
            jftfG729.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        jftfG729.setFocusLostBehavior(3);

        jbtnG729.setText("Zapisz");
        jbtnG729.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnG729ActionPerformed(evt);
            }
        });

        jlblG729Count.setText("Liczba: 0");

        jlblG729Limit.setForeground(new Color(255, 0, 51));
        jlblG729Limit.setText("Przekroczono maksymalną liczbę licencji");

        jlblG729Tmp.setText("Tymczasowy kod licencyjny:");

        jftfG729Tmp.setColumns(15);
        try {
            jftfG729Tmp.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        jftfG729Tmp.setFocusLostBehavior(3);

        jbtnG729Tmp.setText("Zapisz");
        jbtnG729Tmp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnG729TmpActionPerformed(evt);
            }
        });

        jlblG729CountTmp.setText("Liczba: 0");

        jlblG729PeriodTmp.setText("ważny przez 0d:0h z 0d:0h");

        GroupLayout jpnlG729Layout = new GroupLayout(jpnlG729);
        jpnlG729.setLayout(jpnlG729Layout);
        jpnlG729Layout.setHorizontalGroup(
                jpnlG729Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlG729Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jlblG729)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlG729Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addGroup(jpnlG729Layout.createSequentialGroup()
                .addGroup(jpnlG729Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                .addComponent(jlblG729Count, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jftfG729, GroupLayout.Alignment.LEADING))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jbtnG729)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jlblG729Tmp))
                .addComponent(jlblG729Limit, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlG729Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlG729Layout.createSequentialGroup()
                .addGroup(jpnlG729Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jlblG729CountTmp, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jpnlG729Layout.createSequentialGroup()
                .addComponent(jftfG729Tmp, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jbtnG729Tmp)))
                .addGap(8, 8, 8))
                .addGroup(jpnlG729Layout.createSequentialGroup()
                .addComponent(jlblG729PeriodTmp)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                );
        jpnlG729Layout.setVerticalGroup(
                jpnlG729Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlG729Layout.createSequentialGroup()
                .addGroup(jpnlG729Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlG729Layout.createSequentialGroup()
                .addGroup(jpnlG729Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jlblG729)
                .addComponent(jftfG729, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jbtnG729))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlblG729Count))
                .addGroup(jpnlG729Layout.createSequentialGroup()
                .addGroup(jpnlG729Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jlblG729Tmp)
                .addComponent(jftfG729Tmp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jbtnG729Tmp))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlblG729CountTmp)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlG729Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jlblG729Limit)
                .addComponent(jlblG729PeriodTmp))
                .addGap(0, 11, Short.MAX_VALUE))
                );

        jpnlSubscrExternal.setBorder(BorderFactory.createTitledBorder("Typ portu - numer zewnętrzny"));

        jlblSubscrExternal.setText("Kod licencyjny:");

        jftfSubscrExternal.setColumns(15);
        try {
            jftfSubscrExternal.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        jftfSubscrExternal.setFocusLostBehavior(3);

        jbtnSubscrExternal.setText("Zapisz");
        jbtnSubscrExternal.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnSubscrExternalActionPerformed(evt);
            }
        });

        jlblSubscrExternalCount.setText("Liczba: 0");

        jlblSubscrExternalLimit.setForeground(new Color(255, 0, 51));
        jlblSubscrExternalLimit.setText("Przekroczono maksymalną liczbę licencji");

        jlblSubscrExternalTmp.setText("Tymczasowy kod licencyjny:");

        jftfSubscrExternalTmp.setColumns(15);
        try {
            jftfSubscrExternalTmp.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        jftfSubscrExternalTmp.setFocusLostBehavior(3);

        jbtnSubscrExternalTmp.setText("Zapisz");
        jbtnSubscrExternalTmp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnSubscrExternalTmpActionPerformed(evt);
            }
        });

        jlblSubscrExternalCountTmp.setText("Liczba: 0");

        jlblSubscrExternalPeriodTmp.setText("ważny przez 0d:0h z 0d:0h");

        GroupLayout jpnlSubscrExternalLayout = new GroupLayout(jpnlSubscrExternal);
        jpnlSubscrExternal.setLayout(jpnlSubscrExternalLayout);
        jpnlSubscrExternalLayout.setHorizontalGroup(
                jpnlSubscrExternalLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlSubscrExternalLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jlblSubscrExternal)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlSubscrExternalLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addGroup(jpnlSubscrExternalLayout.createSequentialGroup()
                .addGroup(jpnlSubscrExternalLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                .addComponent(jlblSubscrExternalCount, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jftfSubscrExternal, GroupLayout.Alignment.LEADING))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jbtnSubscrExternal)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jlblSubscrExternalTmp))
                .addComponent(jlblSubscrExternalLimit, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlSubscrExternalLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlSubscrExternalLayout.createSequentialGroup()
                .addGroup(jpnlSubscrExternalLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jlblSubscrExternalCountTmp, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jpnlSubscrExternalLayout.createSequentialGroup()
                .addComponent(jftfSubscrExternalTmp, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jbtnSubscrExternalTmp)))
                .addGap(8, 8, 8))
                .addGroup(jpnlSubscrExternalLayout.createSequentialGroup()
                .addComponent(jlblSubscrExternalPeriodTmp)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                );
        jpnlSubscrExternalLayout.setVerticalGroup(
                jpnlSubscrExternalLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlSubscrExternalLayout.createSequentialGroup()
                .addGroup(jpnlSubscrExternalLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlSubscrExternalLayout.createSequentialGroup()
                .addGroup(jpnlSubscrExternalLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jlblSubscrExternal)
                .addComponent(jftfSubscrExternal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jbtnSubscrExternal))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlblSubscrExternalCount))
                .addGroup(jpnlSubscrExternalLayout.createSequentialGroup()
                .addGroup(jpnlSubscrExternalLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jlblSubscrExternalTmp)
                .addComponent(jftfSubscrExternalTmp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jbtnSubscrExternalTmp))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlblSubscrExternalCountTmp)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlSubscrExternalLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jlblSubscrExternalLimit)
                .addComponent(jlblSubscrExternalPeriodTmp))
                .addGap(0, 11, Short.MAX_VALUE))
                );

        jpnlLinkChannels.setBorder(BorderFactory.createTitledBorder("Sieciowanie central"));

        jlblLinkChannels.setText("Kod licencyjny:");

        jftfLinkChannels.setColumns(15);
        try {
            jftfLinkChannels.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        jftfLinkChannels.setFocusLostBehavior(3);

        jbtnLinkChannels.setText("Zapisz");
        jbtnLinkChannels.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnLinkChannelsActionPerformed(evt);
            }
        });

        jlblLinkChannelsCount.setText("Liczba: 0");

        jlblLinkChannelsLimit.setForeground(new Color(255, 0, 51));
        jlblLinkChannelsLimit.setText("Przekroczono maksymalną liczbę licencji");

        jlblLinkChannelsTmp.setText("Tymczasowy kod licencyjny:");

        jftfLinkChannelsTmp.setColumns(15);
        try {
            jftfLinkChannelsTmp.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        jftfLinkChannelsTmp.setFocusLostBehavior(3);

        jbtnLinkChannelsTmp.setText("Zapisz");
        jbtnLinkChannelsTmp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnLinkChannelsTmpActionPerformed(evt);
            }
        });

        jlblLinkChannelsCountTmp.setText("Liczba: 0");

        jlblLinkChannelsPeriodTmp.setText("ważny przez 0d:0h z 0d:0h");

        GroupLayout jpnlLinkChannelsLayout = new GroupLayout(jpnlLinkChannels);
        jpnlLinkChannels.setLayout(jpnlLinkChannelsLayout);
        jpnlLinkChannelsLayout.setHorizontalGroup(
                jpnlLinkChannelsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlLinkChannelsLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jlblLinkChannels)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlLinkChannelsLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addGroup(jpnlLinkChannelsLayout.createSequentialGroup()
                .addGroup(jpnlLinkChannelsLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                .addComponent(jlblLinkChannelsCount, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jftfLinkChannels, GroupLayout.Alignment.LEADING))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jbtnLinkChannels)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jlblLinkChannelsTmp))
                .addComponent(jlblLinkChannelsLimit, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlLinkChannelsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlLinkChannelsLayout.createSequentialGroup()
                .addGroup(jpnlLinkChannelsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jlblLinkChannelsCountTmp, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jpnlLinkChannelsLayout.createSequentialGroup()
                .addComponent(jftfLinkChannelsTmp, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jbtnLinkChannelsTmp)))
                .addGap(8, 8, 8))
                .addGroup(jpnlLinkChannelsLayout.createSequentialGroup()
                .addComponent(jlblLinkChannelsPeriodTmp)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                );
        jpnlLinkChannelsLayout.setVerticalGroup(
                jpnlLinkChannelsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlLinkChannelsLayout.createSequentialGroup()
                .addGroup(jpnlLinkChannelsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlLinkChannelsLayout.createSequentialGroup()
                .addGroup(jpnlLinkChannelsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jlblLinkChannels)
                .addComponent(jftfLinkChannels, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jbtnLinkChannels))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlblLinkChannelsCount))
                .addGroup(jpnlLinkChannelsLayout.createSequentialGroup()
                .addGroup(jpnlLinkChannelsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jlblLinkChannelsTmp)
                .addComponent(jftfLinkChannelsTmp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jbtnLinkChannelsTmp))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlblLinkChannelsCountTmp)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlLinkChannelsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jlblLinkChannelsLimit)
                .addComponent(jlblLinkChannelsPeriodTmp))
                .addGap(0, 11, Short.MAX_VALUE))
                );

        jpnlAdditionalVirtualSubscribers.setBorder(BorderFactory.createTitledBorder("Dodatkowi abonenci wirtualni"));

        jlblAdditionalVirtualSubscribers.setText("Kod licencyjny:");

        jftfAdditionalVirtualSubscribers.setColumns(15);
        try {
            jftfAdditionalVirtualSubscribers.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        jftfAdditionalVirtualSubscribers.setFocusLostBehavior(3);

        jbtnAdditionalVirtualSubscribers.setText("Zapisz");
        jbtnAdditionalVirtualSubscribers.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnAdditionalVirtualSubscribersActionPerformed(evt);
            }
        });

        jlblAdditionalVirtualSubscribersCount.setText("Liczba: 0");

        jlblAdditionalVirtualSubscribersLimit.setForeground(new Color(255, 0, 51));
        jlblAdditionalVirtualSubscribersLimit.setText("Przekroczono maksymalną liczbę licencji");

        jlblAdditionalVirtualSubscribersTmp.setText("Tymczasowy kod licencyjny:");

        jftfAdditionalVirtualSubscribersTmp.setColumns(15);
        try {
            jftfAdditionalVirtualSubscribersTmp.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        jftfAdditionalVirtualSubscribersTmp.setFocusLostBehavior(3);

        jbtnAdditionalVirtualSubscribersTmp.setText("Zapisz");
        jbtnAdditionalVirtualSubscribersTmp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnAdditionalVirtualSubscribersTmpActionPerformed(evt);
            }
        });

        jlblAdditionalVirtualSubscribersCountTmp.setText("Liczba: 0");

        jlblAdditionalVirtualSubscribersPeriodTmp.setText("ważny przez 0d:0h z 0d:0h");

        GroupLayout jpnlAdditionalVirtualSubscribersLayout = new GroupLayout(jpnlAdditionalVirtualSubscribers);
        jpnlAdditionalVirtualSubscribers.setLayout(jpnlAdditionalVirtualSubscribersLayout);
        jpnlAdditionalVirtualSubscribersLayout.setHorizontalGroup(
                jpnlAdditionalVirtualSubscribersLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlAdditionalVirtualSubscribersLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jlblAdditionalVirtualSubscribers)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlAdditionalVirtualSubscribersLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addGroup(jpnlAdditionalVirtualSubscribersLayout.createSequentialGroup()
                .addGroup(jpnlAdditionalVirtualSubscribersLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                .addComponent(jlblAdditionalVirtualSubscribersCount, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jftfAdditionalVirtualSubscribers, GroupLayout.Alignment.LEADING))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jbtnAdditionalVirtualSubscribers)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jlblAdditionalVirtualSubscribersTmp))
                .addComponent(jlblAdditionalVirtualSubscribersLimit, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlAdditionalVirtualSubscribersLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlAdditionalVirtualSubscribersLayout.createSequentialGroup()
                .addGroup(jpnlAdditionalVirtualSubscribersLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jlblAdditionalVirtualSubscribersCountTmp, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jpnlAdditionalVirtualSubscribersLayout.createSequentialGroup()
                .addComponent(jftfAdditionalVirtualSubscribersTmp, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jbtnAdditionalVirtualSubscribersTmp)))
                .addGap(8, 8, 8))
                .addGroup(jpnlAdditionalVirtualSubscribersLayout.createSequentialGroup()
                .addComponent(jlblAdditionalVirtualSubscribersPeriodTmp)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                );
        jpnlAdditionalVirtualSubscribersLayout.setVerticalGroup(
                jpnlAdditionalVirtualSubscribersLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlAdditionalVirtualSubscribersLayout.createSequentialGroup()
                .addGroup(jpnlAdditionalVirtualSubscribersLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlAdditionalVirtualSubscribersLayout.createSequentialGroup()
                .addGroup(jpnlAdditionalVirtualSubscribersLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jlblAdditionalVirtualSubscribers)
                .addComponent(jftfAdditionalVirtualSubscribers, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jbtnAdditionalVirtualSubscribers))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlblAdditionalVirtualSubscribersCount))
                .addGroup(jpnlAdditionalVirtualSubscribersLayout.createSequentialGroup()
                .addGroup(jpnlAdditionalVirtualSubscribersLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jlblAdditionalVirtualSubscribersTmp)
                .addComponent(jftfAdditionalVirtualSubscribersTmp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jbtnAdditionalVirtualSubscribersTmp))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlblAdditionalVirtualSubscribersCountTmp)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlAdditionalVirtualSubscribersLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jlblAdditionalVirtualSubscribersLimit)
                .addComponent(jlblAdditionalVirtualSubscribersPeriodTmp))
                .addGap(0, 11, Short.MAX_VALUE))
                );

        jpnlArchiverAccessEnabled.setBorder(BorderFactory.createTitledBorder("Dostęp Archiwizatora do nagrań centrali"));

        jlblArchiverAccessEnabled.setText("Kod licencyjny:");

        jftfArchiverAccessEnabled.setColumns(15);
        try {
            jftfArchiverAccessEnabled.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        jftfArchiverAccessEnabled.setFocusLostBehavior(3);

        jbtnArchiverAccessEnabled.setText("Zapisz");
        jbtnArchiverAccessEnabled.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnArchiverAccessEnabledActionPerformed(evt);
            }
        });

        jlblArchiverAccessEnabledCount.setText("Liczba: 0");

        jlblArchiverAccessEnabledLimit.setForeground(new Color(255, 0, 51));
        jlblArchiverAccessEnabledLimit.setText("Przekroczono maksymalną liczbę licencji");

        jlblArchiverAccessEnabledTmp.setText("Tymczasowy kod licencyjny:");

        jftfArchiverAccessEnabledTmp.setColumns(15);
        try {
            jftfArchiverAccessEnabledTmp.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        jftfArchiverAccessEnabledTmp.setFocusLostBehavior(3);

        jbtnArchiverAccessEnabledTmp.setText("Zapisz");
        jbtnArchiverAccessEnabledTmp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnArchiverAccessEnabledTmpActionPerformed(evt);
            }
        });

        jlblArchiverAccessEnabledCountTmp.setText("Liczba: 0");

        jlblArchiverAccessEnabledPeriodTmp.setText("ważny przez 0d:0h z 0d:0h");

        GroupLayout jpnlArchiverAccessEnabledLayout = new GroupLayout(jpnlArchiverAccessEnabled);
        jpnlArchiverAccessEnabled.setLayout(jpnlArchiverAccessEnabledLayout);
        jpnlArchiverAccessEnabledLayout.setHorizontalGroup(
                jpnlArchiverAccessEnabledLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlArchiverAccessEnabledLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jlblArchiverAccessEnabled)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlArchiverAccessEnabledLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addGroup(jpnlArchiverAccessEnabledLayout.createSequentialGroup()
                .addGroup(jpnlArchiverAccessEnabledLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                .addComponent(jlblArchiverAccessEnabledCount, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jftfArchiverAccessEnabled, GroupLayout.Alignment.LEADING))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jbtnArchiverAccessEnabled)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jlblArchiverAccessEnabledTmp))
                .addComponent(jlblArchiverAccessEnabledLimit, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlArchiverAccessEnabledLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlArchiverAccessEnabledLayout.createSequentialGroup()
                .addGroup(jpnlArchiverAccessEnabledLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jlblArchiverAccessEnabledCountTmp, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jpnlArchiverAccessEnabledLayout.createSequentialGroup()
                .addComponent(jftfArchiverAccessEnabledTmp, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jbtnArchiverAccessEnabledTmp)))
                .addGap(8, 8, 8))
                .addGroup(jpnlArchiverAccessEnabledLayout.createSequentialGroup()
                .addComponent(jlblArchiverAccessEnabledPeriodTmp)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                );
        jpnlArchiverAccessEnabledLayout.setVerticalGroup(
                jpnlArchiverAccessEnabledLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlArchiverAccessEnabledLayout.createSequentialGroup()
                .addGroup(jpnlArchiverAccessEnabledLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jpnlArchiverAccessEnabledLayout.createSequentialGroup()
                .addGroup(jpnlArchiverAccessEnabledLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jlblArchiverAccessEnabled)
                .addComponent(jftfArchiverAccessEnabled, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jbtnArchiverAccessEnabled))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlblArchiverAccessEnabledCount))
                .addGroup(jpnlArchiverAccessEnabledLayout.createSequentialGroup()
                .addGroup(jpnlArchiverAccessEnabledLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jlblArchiverAccessEnabledTmp)
                .addComponent(jftfArchiverAccessEnabledTmp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jbtnArchiverAccessEnabledTmp))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlblArchiverAccessEnabledCountTmp)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jpnlArchiverAccessEnabledLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jlblArchiverAccessEnabledLimit)
                .addComponent(jlblArchiverAccessEnabledPeriodTmp))
                .addGap(0, 11, Short.MAX_VALUE))
                );

        // The outer layout stacks every license group in one column. The TRAILING, false parallel
        // group makes all groups share the width of the widest one. The jpnlG729 and
        // jpnlArchiverAccessEnabled groups have no LEADING override, but at the shared width they
        // still line up.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                .addComponent(jpnlLinkChannels, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jpnlVoipAccounts, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jpnlVoipVideo, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jpnlVoipChannels, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jpnlRecordingChannels, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jpnlQueue, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jpnlT38, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jpnlConfRoom, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jpnlTapi, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jpnlG729, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jpnlTmpCodes, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jpnlSubscrExternal, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jpnlAdditionalVirtualSubscribers, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jpnlArchiverAccessEnabled, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(18, Short.MAX_VALUE))
                );
        // The groups are stacked vertically at their preferred heights in a fixed order. A new
        // license type needs both a horizontal entry and a vertical entry here, or GroupLayout
        // reports the component as missing from a dimension.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(jpnlTmpCodes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jpnlVoipAccounts, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(5, 5, 5)
                .addComponent(jpnlVoipVideo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jpnlVoipChannels, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jpnlRecordingChannels, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jpnlQueue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jpnlT38, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jpnlConfRoom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jpnlTapi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jpnlG729, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jpnlSubscrExternal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jpnlLinkChannels, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jpnlAdditionalVirtualSubscribers, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jpnlArchiverAccessEnabled, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(-1, Short.MAX_VALUE))
                );
    }

}
