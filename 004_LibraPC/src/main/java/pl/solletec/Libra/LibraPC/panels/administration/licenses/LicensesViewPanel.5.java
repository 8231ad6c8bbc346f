package pl.solletec.Libra.LibraPC.panels.administration.licenses;

import java.awt.Color;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;

/**
 * Read-only panel showing the license state per feature. It receives already computed values
 * through the controller's view interface and only formats them, so all counting and validation of
 * keys happen before updateView is called.
 */
public class LicensesViewPanel extends JPanel implements IPTab, LicensesController.ILicensesView {

    /**
     * Each feature has a pair of fields: the plain one shows the permanent key and the one ending
     * in Tmp shows the temporary key. The matching labels below follow the same naming.
     */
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

    private JLabel jlblAdditionalVirtualSubscribersCount;
    private JLabel jlblAdditionalVirtualSubscribersCountTmp;
    private JLabel jlblAdditionalVirtualSubscribersLimit;
    private JLabel jlblAdditionalVirtualSubscribersPeriodTmp;
    private JLabel jlblArchiverAccessEnabledCount;
    private JLabel jlblArchiverAccessEnabledCountTmp;
    private JLabel jlblArchiverAccessEnabledPeriodTmp;
    private JLabel jlblConfRoomCount;
    private JLabel jlblConfRoomCountTmp;
    private JLabel jlblConfRoomLimit;
    private JLabel jlblConfRoomPeriodTmp;
    private JLabel jlblG729Count;
    private JLabel jlblG729CountTmp;
    private JLabel jlblG729Limit;
    private JLabel jlblG729PeriodTmp;
    private JLabel jlblLinkChannelsCount;
    private JLabel jlblLinkChannelsCountTmp;
    private JLabel jlblLinkChannelsLimit;
    private JLabel jlblLinkChannelsPeriodTmp;
    private JLabel jlblQueueCount;
    private JLabel jlblQueueCountTmp;
    private JLabel jlblQueuePeriodTmp;
    private JLabel jlblRecordingChannelsCount;
    private JLabel jlblRecordingChannelsCountTmp;
    private JLabel jlblRecordingChannelsLimit;
    private JLabel jlblRecordingChannelsPeriodTmp;
    private JLabel jlblSubscrExternalCount;
    private JLabel jlblSubscrExternalCountTmp;
    private JLabel jlblSubscrExternalLimit;
    private JLabel jlblSubscrExternalPeriodTmp;
    private JLabel jlblT38Count;
    private JLabel jlblT38CountTmp;
    private JLabel jlblT38Limit;
    private JLabel jlblT38PeriodTmp;
    private JLabel jlblTapiCount;
    private JLabel jlblTapiCountTmp;
    private JLabel jlblTapiLimit;
    private JLabel jlblTapiPeriodTmp;
    private JLabel jlblTokenValue;
    private JLabel jlblVoipAccountsCount;
    private JLabel jlblVoipAccountsCountTmp;
    private JLabel jlblVoipAccountsLimit;
    private JLabel jlblVoipAccountsPeriodTmp;
    private JLabel jlblVoipChannelsCount;
    private JLabel jlblVoipChannelsCountTmp;
    private JLabel jlblVoipChannelsLimit;
    private JLabel jlblVoipChannelsPeriodTmp;
    private JLabel jlblVoipVideoCount;
    private JLabel jlblVoipVideoCountTmp;
    private JLabel jlblVoipVideoLimit;
    private JLabel jlblVoipVideoPeriodTmp;

    /**
     * Refreshes every license row from one snapshot. Each license type has four parts: a permanent
     * key (15 chars) with its count, a temporary key (20 chars) with its count and validity, and a
     * limit flag. The key-formatting blocks must run before the count checks below, because a
     * count of zero or less then blanks the permanent field again. Every String argument must be
     * non-null, since each is read with length() before any other check, and recCodecType is
     * unboxed.
     */
    @Override
    public void updateView(String voipAccounts, String voipVideo, String voipChannels, String recChannels, String queue, String archiverAccessEnabled, String t38, String conferenceRooms, String tapi, String g729, String subscrExternal, String linkChannels, String addAgents, String voipAccountsTmp, String voipVideoTmp, String voipChannelsTmp, String recChannelsTmp, String queueTmp, String archiverAccessEnabledTmp, String t38Tmp, String conferenceRoomsTmp, String tapiTmp, String g729Tmp, String subscrExternalTmp, String linkChannelsTmp, String addAgentsTmp, int voipAccountsCount, int voipVideoCount, int voipChannelsCount, int recChannelsCount, int queueCount, int archiverAccessEnabledCount, int t38Count, int conferenceRoomsCount, int tapiCount, int g729Count, int subscrExternalCount, int linkChannelsCount, int addAgentsCount, int voipAccountsCountTmp, int voipVideoCountTmp, int voipChannelsCountTmp, int recChannelsCountTmp, int queueCountTmp, int archiverAccessEnabledCountTmp, int t38CountTmp, int conferenceRoomsCountTmp, int tapiCountTmp, int g729CountTmp, int subscrExternalCountTmp, int linkChannelsCountTmp, int addAgentsCountTmp, int voipAccountsCountdownTmp, int voipVideoCountdownTmp, int voipChannelsCountdownTmp, int recChannelsCountdownTmp, int queueCountdownTmp, int archiverAccessEnabledCountdownTmp, int t38CountdownTmp, int conferenceRoomsCountdownTmp, int tapiCountdownTmp, int g729CountdownTmp, int subscrExternalCountdownTmp, int linkChannelsCountdownTmp, int addAgentsCountdownTmp, int voipAccountsPeriodTmp, int voipVideoPeriodTmp, int voipChannelsPeriodTmp, int recChannelsPeriodTmp, int queuePeriodTmp, int archiverAccessEnabledPeriodTmp, int t38PeriodTmp, int conferenceRoomsPeriodTmp, int tapiPeriodTmp, int g729PeriodTmp, int subscrExternalPeriodTmp, int linkChannelsPeriodTmp, int addAgentsPeriodTmp, boolean voipAccountsLimit, boolean voipVideoLimit, boolean voipChannelsLimit, boolean recChannelsLimit, boolean queueLimit, boolean archiverAccessEnabledLimit, boolean t38Limit, boolean conferenceRoomsLimit, boolean tapiLimit, boolean g729Limit, boolean subscrExternalLimit, boolean linkChannelsLimit, boolean addAgentsLimit, Integer recCodecType,  String tokenTmp) {
        // A permanent key is shown only when it is exactly 15 characters. It is split into three
        // groups of five, so "ABCDEFGHIJKLMNO" shows as "ABCDE-FGHIJ-KLMNO". Any other length,
        // including an empty string, clears the field, so a previous value never stays behind.
        if ((voipAccounts.length() == 15)) {
            jftfVoipAccounts.setValue(voipAccounts.substring(0, 5) + "-" + voipAccounts.substring(5, 10) + "-" + voipAccounts.substring(10, 15));
        } else {
            jftfVoipAccounts.setValue("");
        }
        // Same 15-character rule as the permanent key above.
        if ((voipVideo.length() == 15)) {
            jftfVoipVideo.setValue(voipVideo.substring(0, 5) + "-" + voipVideo.substring(5, 10) + "-" + voipVideo.substring(10, 15));
        } else {
            jftfVoipVideo.setValue("");
        }
        if ((voipChannels.length() == 15)) {
            jftfVoipChannels.setValue(voipChannels.substring(0, 5) + "-" + voipChannels.substring(5, 10) + "-" + voipChannels.substring(10, 15));
        } else {
            jftfVoipChannels.setValue("");
        }
        if ((recChannels.length() == 15)) {
            jftfRecordingChannels.setValue(recChannels.substring(0, 5) + "-" + recChannels.substring(5, 10) + "-" + recChannels.substring(10, 15));
        } else {
            jftfRecordingChannels.setValue("");

        }
        if ((queue.length() == 15)) {
            jftfQueue.setValue(queue.substring(0, 5) + "-" + queue.substring(5, 10) + "-" + queue.substring(10, 15));
        } else {
            jftfQueue.setValue("");
        }
        if ((archiverAccessEnabled.length() == 15)) {
            jftfArchiverAccessEnabled.setValue((archiverAccessEnabled.substring(0, 5) + "-" + archiverAccessEnabled.substring(5, 10) + "-" + archiverAccessEnabled.substring(10, 15)));
        } else {
            jftfArchiverAccessEnabled.setValue("");
        }
        if ((t38.length() == 15)) {
            jftfT38.setValue(t38.substring(0, 5) + "-" + t38.substring(5, 10) + "-" + t38.substring(10, 15));
        } else {
            jftfT38.setValue("");
        }
        if ((conferenceRooms.length() == 15)) {
            jftfConfRoom.setValue(conferenceRooms.substring(0, 5) + "-" + conferenceRooms.substring(5, 10) + "-" + conferenceRooms.substring(10, 15));
        } else {
            jftfConfRoom.setValue("");
        }
        if ((tapi.length() == 15)) {
            jftfTapi.setValue(tapi.substring(0, 5) + "-" + tapi.substring(5, 10) + "-" + tapi.substring(10, 15));
        } else {
            jftfTapi.setValue("");
        }
        if ((g729.length() == 15)) {
            jftfG729.setValue(g729.substring(0, 5) + "-" + g729.substring(5, 10) + "-" + g729.substring(10, 15));
        } else {
            jftfG729.setValue("");
        }
        if ((subscrExternal.length() == 15)) {
            jftfSubscrExternal.setValue((subscrExternal.substring(0, 5) + "-" + subscrExternal.substring(5, 10) + "-" + subscrExternal.substring(10, 15)));
        } else {
            jftfSubscrExternal.setValue("");
        }
        if ((linkChannels.length() == 15)) {
            jftfLinkChannels.setValue((linkChannels.substring(0, 5) + "-" + linkChannels.substring(5, 10) + "-" + linkChannels.substring(10, 15)));
        } else {
            jftfLinkChannels.setValue("");
        }
        if ((addAgents.length() == 15)) {
            jftfAdditionalVirtualSubscribers.setValue((addAgents.substring(0, 5) + "-" + addAgents.substring(5, 10) + "-" + addAgents.substring(10, 15)));
        } else {
            jftfAdditionalVirtualSubscribers.setValue("");
        }

        // A temporary key must be exactly 20 characters and is shown as four groups of five, for
        // example "ABCDE-FGHIJ-KLMNO-PQRST". Any other length clears the field. The same length
        // test decides below whether the temporary count and period labels are shown.
        if ((voipAccountsTmp.length() == 20)) {
            jftfVoipAccountsTmp.setValue((voipAccountsTmp.substring(0, 5) + "-" + voipAccountsTmp.substring(5, 10) + "-" + voipAccountsTmp.substring(10, 15) + "-" + voipAccountsTmp.substring(15, 20)));
        } else {
            jftfVoipAccountsTmp.setValue("");
        }
        // Same 20-character rule as the temporary key above.
        if ((voipVideoTmp.length() == 20)) {
            jftfVoipVideoTmp.setValue((voipVideoTmp.substring(0, 5) + "-" + voipVideoTmp.substring(5, 10) + "-" + voipVideoTmp.substring(10, 15) + "-" + voipVideoTmp.substring(15, 20)));
        } else {
            jftfVoipVideoTmp.setValue("");
        }
        if ((voipChannelsTmp.length() == 20)) {
            jftfVoipChannelsTmp.setValue((voipChannelsTmp.substring(0, 5) + "-" + voipChannelsTmp.substring(5, 10) + "-" + voipChannelsTmp.substring(10, 15) + "-" + voipChannelsTmp.substring(15, 20)));
        } else {
            jftfVoipChannelsTmp.setValue("");
        }
        if ((recChannelsTmp.length() == 20)) {
            jftfRecordingChannelsTmp.setValue((recChannelsTmp.substring(0, 5) + "-" + recChannelsTmp.substring(5, 10) + "-" + recChannelsTmp.substring(10, 15) + "-" + recChannelsTmp.substring(15, 20)));
        } else {
            jftfRecordingChannelsTmp.setValue("");
        }
        if ((queueTmp.length() == 20)) {
            jftfQueueTmp.setValue((queueTmp.substring(0, 5) + "-" + queueTmp.substring(5, 10) + "-" + queueTmp.substring(10, 15) + "-" + queueTmp.substring(15, 20)));
        } else {
            jftfQueueTmp.setValue("");
        }
        if ((archiverAccessEnabledTmp.length() == 20)) {
            jftfArchiverAccessEnabledTmp.setValue((archiverAccessEnabledTmp.substring(0, 5) + "-" + archiverAccessEnabledTmp.substring(5, 10) + "-" + archiverAccessEnabledTmp.substring(10, 15) + "-" + archiverAccessEnabledTmp.substring(15, 20)));
        } else {
            jftfArchiverAccessEnabledTmp.setValue("");
        }
        if ((t38Tmp.length() == 20)) {
            jftfT38Tmp.setValue((t38Tmp.substring(0, 5) + "-" + t38Tmp.substring(5, 10) + "-" + t38Tmp.substring(10, 15) + "-" + t38Tmp.substring(15, 20)));
        } else {
            jftfT38Tmp.setValue("");
        }
        if ((conferenceRoomsTmp.length() == 20)) {
            jftfConfRoomTmp.setValue((conferenceRoomsTmp.substring(0, 5) + "-" + conferenceRoomsTmp.substring(5, 10) + "-" + conferenceRoomsTmp.substring(10, 15) + "-" + conferenceRoomsTmp.substring(15, 20)));
        } else {
            jftfConfRoomTmp.setValue("");
        }
        if ((tapiTmp.length() == 20)) {
            jftfTapiTmp.setValue((tapiTmp.substring(0, 5) + "-" + tapiTmp.substring(5, 10) + "-" + tapiTmp.substring(10, 15) + "-" + tapiTmp.substring(15, 20)));
        } else {
            jftfTapiTmp.setValue("");
        }
        if ((g729Tmp.length() == 20)) {
            jftfG729Tmp.setValue((g729Tmp.substring(0, 5) + "-" + g729Tmp.substring(5, 10) + "-" + g729Tmp.substring(10, 15) + "-" + g729Tmp.substring(15, 20)));
        } else {
            jftfG729Tmp.setValue("");
        }
        if ((subscrExternalTmp.length() == 20)) {
            jftfSubscrExternalTmp.setValue((subscrExternalTmp.substring(0, 5) + "-" + subscrExternalTmp.substring(5, 10) + "-" + subscrExternalTmp.substring(10, 15) + "-" + subscrExternalTmp.substring(15, 20)));
        } else {
            jftfSubscrExternalTmp.setValue("");
        }
        if ((linkChannelsTmp.length() == 20)) {
            jftfLinkChannelsTmp.setValue((linkChannelsTmp.substring(0, 5) + "-" + linkChannelsTmp.substring(5, 10) + "-" + linkChannelsTmp.substring(10, 15) + "-" + linkChannelsTmp.substring(15, 20)));
        } else {
            jftfLinkChannelsTmp.setValue("");
        }
        if ((addAgentsTmp.length() == 20)) {
            jftfAdditionalVirtualSubscribersTmp.setValue((addAgentsTmp.substring(0, 5) + "-" + addAgentsTmp.substring(5, 10) + "-" + addAgentsTmp.substring(10, 15) + "-" + addAgentsTmp.substring(15, 20)));
        } else {
            jftfAdditionalVirtualSubscribersTmp.setValue("");
        }

        jlblVoipAccountsCount.setText(I18UIManager.getString("jlblVoipAccountsCount.text", "Liczba:") + " " + voipAccountsCount);
        // A key alone is not enough to keep the permanent field filled. When the count is zero or
        // negative, the text set above is wiped and the count label hidden. This runs after the
        // setValue block, so it always has the last word.
        if (voipAccountsCount > 0) {
            jlblVoipAccountsCount.setVisible(true);
        } else {
            jftfVoipAccounts.setText("");
            jlblVoipAccountsCount.setVisible(false);
        }
        jlblVoipVideoCount.setText(I18UIManager.getString("jlblVoipVideoCount.text", "Liczba:") + " " + voipVideoCount);
        if (voipVideoCount > 0) {
            jlblVoipVideoCount.setVisible(true);
        } else {
            jftfVoipVideo.setText("");
            jlblVoipVideoCount.setVisible(false);
        }

        jlblVoipChannelsCount.setText(I18UIManager.getString("jlblVoipChannelsCount.text", "Liczba:") + " " + voipChannelsCount);
        if (voipChannelsCount > 0) {
            jlblVoipChannelsCount.setVisible(true);
        } else {
            jftfVoipChannels.setText("");
            jlblVoipChannelsCount.setVisible(false);
        }

        jlblQueueCount.setText(I18UIManager.getString("jlblQueueCount.text", "Liczba:") + " " + queueCount);
        if (queueCount > 0) {
            jlblQueueCount.setVisible(true);
        } else {
            jftfQueue.setText("");
            jlblQueueCount.setVisible(false);
        }

        jlblArchiverAccessEnabledCount.setText(I18UIManager.getString("jlblArchiverAccessEnabledCount.text", "Liczba:") + " " + archiverAccessEnabledCount);
        if (archiverAccessEnabledCount > 0) {
            jlblArchiverAccessEnabledCount.setVisible(true);
        } else {
            jftfArchiverAccessEnabled.setText("");
            jlblArchiverAccessEnabledCount.setVisible(false);
        }

        jlblT38Count.setText(I18UIManager.getString("jlblT38Count.text", "Liczba:") + " " + t38Count);
        if (t38Count > 0) {
            jlblT38Count.setVisible(true);
        } else {
            jftfT38.setText("");
            jlblT38Count.setVisible(false);
        }

        jlblConfRoomCount.setText(I18UIManager.getString("jlblConfRoomCount.text", "Liczba:") + " " + conferenceRoomsCount);
        if (conferenceRoomsCount > 0) {
            jlblConfRoomCount.setVisible(true);
        } else {
            jftfConfRoom.setText("");
            jlblConfRoomCount.setVisible(false);
        }

        jlblTapiCount.setText(I18UIManager.getString("jlblTapiCount.text", "Liczba:") + " " + tapiCount);
        if (tapiCount > 0) {
            jlblTapiCount.setVisible(true);
        } else {
            jftfTapi.setText("");
            jlblTapiCount.setVisible(false);
        }

        jlblG729Count.setText(I18UIManager.getString("jlblG729Count.text", "Liczba:") + " " + g729Count);
        if (g729Count > 0) {
            jlblG729Count.setVisible(true);
        } else {
            jftfG729.setText("");
            jlblG729Count.setVisible(false);
        }

        jlblSubscrExternalCount.setText(I18UIManager.getString("jlblSubscrExternalCount.text", "Liczba:") + " " + subscrExternalCount);
        if (subscrExternalCount > 0) {
            jlblSubscrExternalCount.setVisible(true);
        } else {
            jftfSubscrExternal.setText("");
            jlblSubscrExternalCount.setVisible(false);
        }

        jlblLinkChannelsCount.setText(I18UIManager.getString("jlblLinkChannelsCount.text", "Liczba:") + " " + linkChannelsCount);
        if (linkChannelsCount > 0) {
            jlblLinkChannelsCount.setVisible(true);
        } else {
            jftfLinkChannels.setText("");
            jlblLinkChannelsCount.setVisible(false);
        }

        jlblAdditionalVirtualSubscribersCount.setText(I18UIManager.getString("jlblAdditionalVirtualSubscribersCount.text", "Liczba:") + " " + addAgentsCount);
        if (addAgentsCount > 0) {
            jlblAdditionalVirtualSubscribersCount.setVisible(true);
        } else {
            jftfAdditionalVirtualSubscribers.setText("");
            jlblAdditionalVirtualSubscribersCount.setVisible(false);
        }

        jlblVoipAccountsCountTmp.setText(I18UIManager.getString("jlblVoipAccountsCountTmp.text", "Liczba:") + " " + voipAccountsCountTmp);
        // The temporary count label starts hidden on every call. It becomes visible only when the
        // temporary key passes the 20-character test below, whatever the count value is.
        jlblVoipAccountsCountTmp.setVisible(false);

        // Countdown and period are in hours and are split into days and remaining hours. For
        // example, a countdown of 50 and a period of 720 give 2d:2h of 30d:0h. A negative input
        // gives negative parts, because Java's / and % truncate toward zero. A localized
        // PERIOD_FORMAT must keep four integer placeholders, or String.format throws on too few
        // arguments.
        jlblVoipAccountsPeriodTmp.setText(String.format(I18UIManager.getString("PERIOD_FORMAT", "ważny przez %dd:%dh z %dd:%dh"), voipAccountsCountdownTmp / 24, voipAccountsCountdownTmp % 24, voipAccountsPeriodTmp / 24, voipAccountsPeriodTmp % 24));
        // The colour is reset to the look-and-feel default before the zero check below. Without
        // this reset, a label turned red in an earlier refresh would stay red after the countdown
        // is renewed.
        jlblVoipAccountsPeriodTmp.setForeground(UIManager.getDefaults().getColor("Label.foreground"));
        jlblVoipAccountsPeriodTmp.setVisible(false);
        if ((voipAccountsTmp.length() == 20)) {
            jlblVoipAccountsCountTmp.setVisible(true);
            jlblVoipAccountsPeriodTmp.setVisible(true);
            // A countdown of exactly zero hours marks the temporary license as expired by painting
            // the period red. A negative value keeps the default colour.
            if (voipAccountsCountdownTmp == 0) {
                jlblVoipAccountsPeriodTmp.setForeground(Color.red);
            }
        }

        jlblVoipVideoCountTmp.setText(I18UIManager.getString("jlblVoipVideoCountTmp.text", "Liczba:") + " " + voipVideoCountTmp);
        jlblVoipVideoCountTmp.setVisible(false);

        jlblVoipVideoPeriodTmp.setText(String.format(I18UIManager.getString("PERIOD_FORMAT", "ważny przez %dd:%dh z %dd:%dh"), voipVideoCountdownTmp / 24, voipVideoCountdownTmp % 24, voipVideoPeriodTmp / 24, voipVideoPeriodTmp % 24));
        jlblVoipVideoPeriodTmp.setForeground(UIManager.getDefaults().getColor("Label.foreground"));
        jlblVoipVideoPeriodTmp.setVisible(false);
        // The label is shown only for a 20-character temporary key, and turns red when the
        // countdown is zero.
        if ((voipVideoTmp.length() == 20)) {
            jlblVoipVideoCountTmp.setVisible(true);
            jlblVoipVideoPeriodTmp.setVisible(true);
            if (voipVideoCountdownTmp == 0) {
                jlblVoipVideoPeriodTmp.setForeground(Color.red);
            }
        }

        jlblVoipChannelsCountTmp.setText(I18UIManager.getString("jlblVoipChannelsCountTmp.text", "Liczba:") + " " + voipChannelsCountTmp);
        jlblVoipChannelsCountTmp.setVisible(false);

        jlblVoipChannelsPeriodTmp.setText(String.format(I18UIManager.getString("PERIOD_FORMAT", "ważny przez %dd:%dh z %dd:%dh"), voipChannelsCountdownTmp / 24, voipChannelsCountdownTmp % 24, voipChannelsPeriodTmp / 24, voipChannelsPeriodTmp % 24));
        jlblVoipChannelsPeriodTmp.setForeground(UIManager.getDefaults().getColor("Label.foreground"));
        jlblVoipChannelsPeriodTmp.setVisible(false);
        if ((voipChannelsTmp.length() == 20)) {
            jlblVoipChannelsCountTmp.setVisible(true);
            jlblVoipChannelsPeriodTmp.setVisible(true);
            if (voipChannelsCountdownTmp == 0) {
                jlblVoipChannelsPeriodTmp.setForeground(Color.red);
            }
        }

        jlblQueueCountTmp.setText(I18UIManager.getString("jlblQueueCountTmp.text", "Liczba:") + " " + queueCountTmp);
        jlblQueueCountTmp.setVisible(false);

        jlblQueuePeriodTmp.setText(String.format(I18UIManager.getString("PERIOD_FORMAT", "ważny przez %dd:%dh z %dd:%dh"), queueCountdownTmp / 24, queueCountdownTmp % 24, queuePeriodTmp / 24, queuePeriodTmp % 24));
        jlblQueuePeriodTmp.setForeground(UIManager.getDefaults().getColor("Label.foreground"));
        jlblQueuePeriodTmp.setVisible(false);
        if ((queueTmp.length() == 20)) {
            jlblQueueCountTmp.setVisible(true);
            jlblQueuePeriodTmp.setVisible(true);
            if (queueCountdownTmp == 0) {
                jlblQueuePeriodTmp.setForeground(Color.red);
            }
        }

        jlblArchiverAccessEnabledCountTmp.setText(I18UIManager.getString("jlblArchiverAccessEnabledCountTmp.text", "Liczba:") + " " + archiverAccessEnabledCountTmp);
        jlblArchiverAccessEnabledCountTmp.setVisible(false);

        jlblArchiverAccessEnabledPeriodTmp.setText(String.format(I18UIManager.getString("PERIOD_FORMAT", "ważny przez %dd:%dh z %dd:%dh"), archiverAccessEnabledCountdownTmp / 24, archiverAccessEnabledCountdownTmp % 24, archiverAccessEnabledPeriodTmp / 24, archiverAccessEnabledPeriodTmp % 24));
        jlblArchiverAccessEnabledPeriodTmp.setForeground(UIManager.getDefaults().getColor("Label.foreground"));
        jlblArchiverAccessEnabledPeriodTmp.setVisible(false);
        if ((archiverAccessEnabledTmp.length() == 20)) {
            jlblArchiverAccessEnabledCountTmp.setVisible(true);
            jlblArchiverAccessEnabledPeriodTmp.setVisible(true);
            if (archiverAccessEnabledCountdownTmp == 0) {
                jlblArchiverAccessEnabledPeriodTmp.setForeground(Color.red);
            }
        }

        jlblT38CountTmp.setText(I18UIManager.getString("jlblT38CountTmp.text", "Liczba:") + " " + t38CountTmp);
        jlblT38CountTmp.setVisible(false);

        jlblT38PeriodTmp.setText(String.format(I18UIManager.getString("PERIOD_FORMAT", "ważny przez %dd:%dh z %dd:%dh"), t38CountdownTmp / 24, t38CountdownTmp % 24, t38PeriodTmp / 24, t38PeriodTmp % 24));
        jlblT38PeriodTmp.setForeground(UIManager.getDefaults().getColor("Label.foreground"));
        jlblT38PeriodTmp.setVisible(false);
        if ((t38Tmp.length() == 20)) {
            jlblT38CountTmp.setVisible(true);
            jlblT38PeriodTmp.setVisible(true);
            if (t38CountdownTmp == 0) {
                jlblT38PeriodTmp.setForeground(Color.red);
            }
        }

        jlblConfRoomCountTmp.setText(I18UIManager.getString("jlblConfRoomCountTmp.text", "Liczba:") + " " + conferenceRoomsCountTmp);
        jlblConfRoomCountTmp.setVisible(false);

        jlblConfRoomPeriodTmp.setText(String.format(I18UIManager.getString("PERIOD_FORMAT", "ważny przez %dd:%dh z %dd:%dh"), conferenceRoomsCountdownTmp / 24, conferenceRoomsCountdownTmp % 24, conferenceRoomsPeriodTmp / 24, conferenceRoomsPeriodTmp % 24));
        jlblConfRoomPeriodTmp.setForeground(UIManager.getDefaults().getColor("Label.foreground"));
        jlblConfRoomPeriodTmp.setVisible(false);
        if ((conferenceRoomsTmp.length() == 20)) {
            jlblConfRoomCountTmp.setVisible(true);
            jlblConfRoomPeriodTmp.setVisible(true);
            if (conferenceRoomsCountdownTmp == 0) {
                jlblConfRoomPeriodTmp.setForeground(Color.red);
            }
        }

        jlblTapiCountTmp.setText(I18UIManager.getString("jlblTapiCountTmp.text", "Liczba:") + " " + tapiCountTmp);
        jlblTapiCountTmp.setVisible(false);

        jlblTapiPeriodTmp.setText(String.format(I18UIManager.getString("PERIOD_FORMAT", "ważny przez %dd:%dh z %dd:%dh"), tapiCountdownTmp / 24, tapiCountdownTmp % 24, tapiPeriodTmp / 24, tapiPeriodTmp % 24));
        jlblTapiPeriodTmp.setForeground(UIManager.getDefaults().getColor("Label.foreground"));
        jlblTapiPeriodTmp.setVisible(false);
        if ((tapiTmp.length() == 20)) {
            jlblTapiCountTmp.setVisible(true);
            jlblTapiPeriodTmp.setVisible(true);
            if (tapiCountdownTmp == 0) {
                jlblTapiPeriodTmp.setForeground(Color.red);
            }
        }

        jlblG729CountTmp.setText(I18UIManager.getString("jlblG729CountTmp.text", "Liczba:") + " " + g729CountTmp);
        jlblG729CountTmp.setVisible(false);

        jlblG729PeriodTmp.setText(String.format(I18UIManager.getString("PERIOD_FORMAT", "ważny przez %dd:%dh z %dd:%dh"), g729CountdownTmp / 24, g729CountdownTmp % 24, g729PeriodTmp / 24, g729PeriodTmp % 24));
        jlblG729PeriodTmp.setForeground(UIManager.getDefaults().getColor("Label.foreground"));
        jlblG729PeriodTmp.setVisible(false);
        if ((g729Tmp.length() == 20)) {
            jlblG729CountTmp.setVisible(true);
            jlblG729PeriodTmp.setVisible(true);
            if (g729CountdownTmp == 0) {
                jlblG729PeriodTmp.setForeground(Color.red);
            }
        }

        jlblSubscrExternalCountTmp.setText(I18UIManager.getString("jlblSubscrExternalCountTmp.text", "Liczba:") + " " + subscrExternalCountTmp);
        jlblSubscrExternalCountTmp.setVisible(false);
        jlblSubscrExternalPeriodTmp.setText(String.format(I18UIManager.getString("PERIOD_FORMAT", "ważny przez %dd:%dh z %dd:%dh"), subscrExternalCountdownTmp / 24, subscrExternalCountdownTmp % 24, subscrExternalPeriodTmp / 24, subscrExternalPeriodTmp % 24));
        jlblSubscrExternalPeriodTmp.setForeground(UIManager.getDefaults().getColor("Label.foreground"));
        jlblSubscrExternalPeriodTmp.setVisible(false);
        if ((subscrExternalTmp.length() == 20)) {
            jlblSubscrExternalCountTmp.setVisible(true);
            jlblSubscrExternalPeriodTmp.setVisible(true);
            if (subscrExternalCountdownTmp == 0) {
                jlblSubscrExternalPeriodTmp.setForeground(Color.red);
            }
        }

        jlblLinkChannelsCountTmp.setText(I18UIManager.getString("jlblLinkChannelsCountTmp.text", "Liczba:") + " " + linkChannelsCountTmp);
        jlblLinkChannelsCountTmp.setVisible(false);
        jlblLinkChannelsPeriodTmp.setText(String.format(I18UIManager.getString("PERIOD_FORMAT", "ważny przez %dd:%dh z %dd:%dh"), linkChannelsCountdownTmp / 24, linkChannelsCountdownTmp % 24, linkChannelsPeriodTmp / 24, linkChannelsPeriodTmp % 24));
        jlblLinkChannelsPeriodTmp.setForeground(UIManager.getDefaults().getColor("Label.foreground"));
        jlblLinkChannelsPeriodTmp.setVisible(false);
        if ((linkChannelsTmp.length() == 20)) {
            jlblLinkChannelsCountTmp.setVisible(true);
            jlblLinkChannelsPeriodTmp.setVisible(true);
            if (linkChannelsCountdownTmp == 0) {
                jlblLinkChannelsPeriodTmp.setForeground(Color.red);
            }
        }

        jlblAdditionalVirtualSubscribersCountTmp.setText(I18UIManager.getString("jlblAdditionalVirtualSubscribersCountTmp.text", "Liczba:") + " " + addAgentsCountTmp);
        jlblAdditionalVirtualSubscribersCountTmp.setVisible(false);
        jlblAdditionalVirtualSubscribersPeriodTmp.setText(String.format(I18UIManager.getString("PERIOD_FORMAT", "ważny przez %dd:%dh z %dd:%dh"), addAgentsCountdownTmp / 24, addAgentsCountdownTmp % 24, addAgentsPeriodTmp / 24, addAgentsPeriodTmp % 24));
        jlblAdditionalVirtualSubscribersPeriodTmp.setForeground(UIManager.getDefaults().getColor("Label.foreground"));
        jlblAdditionalVirtualSubscribersPeriodTmp.setVisible(false);
        if ((addAgentsTmp.length() == 20)) {
            jlblAdditionalVirtualSubscribersCountTmp.setVisible(true);
            jlblAdditionalVirtualSubscribersPeriodTmp.setVisible(true);
            if (addAgentsCountdownTmp == 0) {
                jlblAdditionalVirtualSubscribersPeriodTmp.setForeground(Color.red);
            }
        }

        // Only codec ids 0 and 1 have their own names. Larger ids are shown as G.711a with the raw
        // id appended, for example "G.711a [id: 5]". A negative id keeps "unknown", and a null id
        // throws on unboxing in the first comparison.
        String codecType = "unknown";
        if (recCodecType == 0) {
            codecType = "G.711a";
        } else if (recCodecType == 1) {
            codecType = "GSM";
        } else if (recCodecType > 1) {
            codecType = "G.711a" + " [id: " + recCodecType + "]";
        }

        // The recording format takes one integer and one string, in that order. A translated
        // pattern must keep %d before %s, or String.format throws. The same codec text is used for
        // both the permanent and the temporary recording labels.
        jlblRecordingChannelsCount.setText(String.format(I18UIManager.getString("jlblRecordingChannelsCount.text", "Liczba: %d (kodek: %s)"), recChannelsCount, codecType));
        // Unlike the other temporary period labels, this one has no colour reset and no red
        // marking at zero. Its visibility comes from recChannelsCountTmp being above zero, not
        // from the length of recChannelsTmp.
        jlblRecordingChannelsPeriodTmp.setText(String.format(I18UIManager.getString("PERIOD_FORMAT", "ważny przez %dd:%dh z %dd:%dh"), recChannelsCountdownTmp / 24, recChannelsCountdownTmp % 24, recChannelsPeriodTmp / 24, recChannelsPeriodTmp % 24));
        if (recChannelsCount > 0) {
            jlblRecordingChannelsCount.setVisible(true);
        } else {
            jftfRecordingChannels.setText("");
            jlblRecordingChannelsCount.setVisible(false);
        }

        jlblRecordingChannelsCountTmp.setText(String.format(I18UIManager.getString("jlblRecordingChannelsCountTmp.text", "Liczba: %d (kodek: %s)"), recChannelsCountTmp, codecType));
        // The temporary recording count and period are shown or hidden together, based only on the
        // temporary count. A valid 20-character key with a zero count still hides both labels.
        if (recChannelsCountTmp > 0) {
            jlblRecordingChannelsCountTmp.setVisible(true);
            jlblRecordingChannelsPeriodTmp.setVisible(true);
        } else {
            jlblRecordingChannelsCountTmp.setVisible(false);
            jlblRecordingChannelsPeriodTmp.setVisible(false);
        }

        // Each limit label simply mirrors its boolean. The queue and archiver rows have no limit
        // label, so their flags change nothing here.
        jlblRecordingChannelsLimit.setVisible(recChannelsLimit);
        jlblVoipAccountsLimit.setVisible(voipAccountsLimit);
        jlblVoipVideoLimit.setVisible(voipVideoLimit);
        jlblVoipChannelsLimit.setVisible(voipChannelsLimit);
        jlblT38Limit.setVisible(t38Limit);
        jlblConfRoomLimit.setVisible(conferenceRoomsLimit);
        jlblTapiLimit.setVisible(tapiLimit);
        jlblG729Limit.setVisible(g729Limit);
        jlblSubscrExternalLimit.setVisible(subscrExternalLimit);
        jlblLinkChannelsLimit.setVisible(linkChannelsLimit);
        jlblAdditionalVirtualSubscribersLimit.setVisible(addAgentsLimit);

        // The token string is placed into the label as received, with no length check or grouping.
        jlblTokenValue.setText(tokenTmp);
    }
}
