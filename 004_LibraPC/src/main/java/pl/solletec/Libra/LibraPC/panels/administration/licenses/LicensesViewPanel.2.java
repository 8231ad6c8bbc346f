package pl.solletec.Libra.LibraPC.panels.administration.licenses;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.MaskFormatter;

import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.gui.IPTab;

/**
 * Panel for viewing and editing license values. Each licensed feature has a permanent row and a
 * "Tmp" row, each with a formatted field, a button and labels. The user level decides whether
 * those fields and buttons can be used.
 */
public class LicensesViewPanel extends javax.swing.JPanel implements IPTab, LicensesController.ILicensesView {

    private UserLevelController ulc;

    /**
     * Stays null until the constructor has finished building and wiring every component. It is
     * created last so that the first view request finds all fields, validators and labels ready.
     */
    private LicensesController controller;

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
    private JLabel jlblAdditionalVirtualSubscribersCount;
    private JLabel jlblAdditionalVirtualSubscribersCountTmp;
    private JLabel jlblAdditionalVirtualSubscribersLimit;
    private JLabel jlblArchiverAccessEnabledCount;
    private JLabel jlblArchiverAccessEnabledCountTmp;
    private JLabel jlblArchiverAccessEnabledLimit;
    private JLabel jlblConfRoomCount;
    private JLabel jlblConfRoomCountTmp;
    private JLabel jlblConfRoomLimit;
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
    private JLabel jlblSubscrExternal;
    private JLabel jlblSubscrExternalCount;
    private JLabel jlblSubscrExternalCountTmp;
    private JLabel jlblSubscrExternalLimit;
    private JLabel jlblSubscrExternalPeriodTmp;
    private JLabel jlblSubscrExternalTmp;
    private JLabel jlblT38;
    private JLabel jlblT38Count;
    private JLabel jlblT38CountTmp;
    private JLabel jlblT38Limit;
    private JLabel jlblT38PeriodTmp;
    private JLabel jlblT38Tmp;
    private JLabel jlblTapi;
    private JLabel jlblTapiCount;
    private JLabel jlblTapiCountTmp;
    private JLabel jlblTapiLimit;
    private JLabel jlblTapiPeriodTmp;
    private JLabel jlblTapiTmp;
    private JLabel jlblToken;
    private JLabel jlblTokenValue;
    private JLabel jlblVoipAccounts;
    private JLabel jlblVoipAccountsCount;
    private JLabel jlblVoipAccountsCountTmp;
    private JLabel jlblVoipAccountsLimit;
    private JLabel jlblVoipAccountsPeriodTmp;
    private JLabel jlblVoipAccountsTmp;
    private JLabel jlblVoipChannels;
    private JLabel jlblVoipChannelsCount;
    private JLabel jlblVoipChannelsCountTmp;
    private JLabel jlblVoipChannelsLimit;
    private JLabel jlblVoipChannelsPeriodTmp;
    private JLabel jlblVoipChannelsTmp;
    private JLabel jlblVoipVideo;
    private JLabel jlblVoipVideoCount;
    private JLabel jlblVoipVideoCountTmp;
    private JLabel jlblVoipVideoLimit;
    private JLabel jlblVoipVideoPeriodTmp;
    private JLabel jlblVoipVideoTmp;
    private JPanel jpnlAdditionalVirtualSubscribers;
    private JPanel jpnlArchiverAccessEnabled;
    private JPanel jpnlConfRoom;
    private JPanel jpnlG729;
    private JPanel jpnlLinkChannels;
    private JPanel jpnlQueue;
    private JPanel jpnlRecordingChannels;
    private JPanel jpnlSubscrExternal;
    private JPanel jpnlT38;
    private JPanel jpnlTapi;
    private JPanel jpnlTmpCodes;
    private JPanel jpnlVoipAccounts;
    private JPanel jpnlVoipChannels;
    private JPanel jpnlVoipVideo;

    /**
     * Creates new form LicensesViewPanel
     */
    public LicensesViewPanel() {
        // Set to null on purpose. Nothing in the constructor may reach the controller before it is
        // created near the end.
        this.controller = null;
        // Must run first. Every field used below is created here, and touching one earlier throws
        // NullPointerException.
        this.initComponents();

        this.jlblQueueLimit.setVisible(false);
        this.jlblArchiverAccessEnabledLimit.setVisible(false);

        // Holds the access rules for this panel. Level 1 locks every license field and button,
        // both permanent and Tmp. Level 2 locks them only when the Licenses panel is not marked
        // editable.
        this.ulc = new UserLevelController() {
            // Read-only mode. Covers all thirteen features twice: fields are made non-editable and
            // buttons disabled. A feature added to the panel must be added here in both groups, or
            // it stays editable for restricted users.
            @Override
            protected void level1_User1() {
                jftfRecordingChannels.setEditable(false);
                jftfVoipAccounts.setEditable(false);
                jftfVoipVideo.setEditable(false);
                jftfVoipChannels.setEditable(false);
                jftfQueue.setEditable(false);
                jftfArchiverAccessEnabled.setEditable(false);
                jftfT38.setEditable(false);
                jftfConfRoom.setEditable(false);
                jftfTapi.setEditable(false);
                jftfG729.setEditable(false);
                jftfSubscrExternal.setEditable(false);
                jftfLinkChannels.setEditable(false);
                jftfAdditionalVirtualSubscribers.setEditable(false);

                jbtnRecordingChannels.setEnabled(false);
                jbtnVoipAccounts.setEnabled(false);
                jbtnVoipVideo.setEnabled(false);
                jbtnVoipChannels.setEnabled(false);
                jbtnQueue.setEnabled(false);
                jbtnArchiverAccessEnabled.setEnabled(false);
                jbtnT38.setEnabled(false);
                jbtnConfRoom.setEnabled(false);
                jbtnTapi.setEnabled(false);
                jbtnG729.setEnabled(false);
                jbtnSubscrExternal.setEnabled(false);
                jbtnLinkChannels.setEnabled(false);
                jbtnAdditionalVirtualSubscribers.setEnabled(false);

                jftfRecordingChannelsTmp.setEditable(false);
                jftfVoipAccountsTmp.setEditable(false);
                jftfVoipVideoTmp.setEditable(false);
                jftfVoipChannelsTmp.setEditable(false);
                jftfQueueTmp.setEditable(false);
                jftfArchiverAccessEnabledTmp.setEditable(false);
                jftfT38Tmp.setEditable(false);
                jftfConfRoomTmp.setEditable(false);
                jftfTapiTmp.setEditable(false);
                jftfG729Tmp.setEditable(false);
                jftfSubscrExternalTmp.setEditable(false);
                jftfLinkChannelsTmp.setEditable(false);
                jftfAdditionalVirtualSubscribersTmp.setEditable(false);

                jbtnRecordingChannelsTmp.setEnabled(false);
                jbtnVoipAccountsTmp.setEnabled(false);
                jbtnVoipVideoTmp.setEnabled(false);
                jbtnVoipChannelsTmp.setEnabled(false);
                jbtnQueueTmp.setEnabled(false);
                jbtnArchiverAccessEnabledTmp.setEnabled(false);
                jbtnT38Tmp.setEnabled(false);
                jbtnConfRoomTmp.setEnabled(false);
                jbtnTapiTmp.setEnabled(false);
                jbtnG729Tmp.setEnabled(false);
                jbtnSubscrExternalTmp.setEnabled(false);
                jbtnLinkChannelsTmp.setEnabled(false);
                jbtnAdditionalVirtualSubscribersTmp.setEnabled(false);
            }

            // Reuses the level 1 lockdown instead of repeating it. When the Licenses panel is
            // editable, nothing is changed here, so the components keep their editable and enabled
            // state.
            @Override
            protected void level2_User2() {
                // Refers to the ulc field from inside the anonymous class. This works because the
                // method is only called after the constructor has assigned ulc.
                if (!ulc.isPanelEditable(UserLevelController.RestrictedPanel.Licenses))
                    level1_User1();
            }
        };

        ((MaskFormatter)this.jftfVoipAccounts.getFormatter()).setPlaceholderCharacter('_');
        // The same validator object is installed as the document and then registered as its
        // listener. setDocument must come first. getDocument() returns whichever document is
        // current, so swapping the two lines would attach the listener to the document being
        // discarded.
        this.jftfVoipAccounts.setDocument(validatorVoIPAccounts);
        this.jftfVoipAccounts.getDocument().addDocumentListener(validatorVoIPAccounts);

        ((MaskFormatter)this.jftfVoipVideo.getFormatter()).setPlaceholderCharacter('_');
        this.jftfVoipVideo.setDocument(validatorVoIPVideo);
        this.jftfVoipVideo.getDocument().addDocumentListener(validatorVoIPVideo);

        ((MaskFormatter)this.jftfVoipChannels.getFormatter()).setPlaceholderCharacter('_');
        this.jftfVoipChannels.setDocument(validatorVoIPChannels);
        this.jftfVoipChannels.getDocument().addDocumentListener(validatorVoIPChannels);

        ((MaskFormatter)this.jftfRecordingChannels.getFormatter()).setPlaceholderCharacter('_');
        this.jftfRecordingChannels.setDocument(this.validatorRecChannels);
        this.jftfRecordingChannels.getDocument().addDocumentListener(this.validatorRecChannels);

        ((MaskFormatter)this.jftfQueue.getFormatter()).setPlaceholderCharacter('_');
        this.jftfQueue.setDocument(this.validatorQueue);
        this.jftfQueue.getDocument().addDocumentListener(this.validatorQueue);

        ((MaskFormatter)this.jftfArchiverAccessEnabled.getFormatter()).setPlaceholderCharacter('_');
        this.jftfArchiverAccessEnabled.setDocument(this.validatorArchiverAccessEnabled);
        this.jftfArchiverAccessEnabled.getDocument().addDocumentListener(this.validatorArchiverAccessEnabled);

        ((MaskFormatter)this.jftfT38.getFormatter()).setPlaceholderCharacter('_');
        this.jftfT38.setDocument(this.validatorT38);
        this.jftfT38.getDocument().addDocumentListener(this.validatorT38);

        ((MaskFormatter)this.jftfConfRoom.getFormatter()).setPlaceholderCharacter('_');
        this.jftfConfRoom.setDocument(this.validatorConfRoom);
        this.jftfConfRoom.getDocument().addDocumentListener(this.validatorConfRoom);

        ((MaskFormatter)this.jftfTapi.getFormatter()).setPlaceholderCharacter('_');
        this.jftfTapi.setDocument(this.validatorTapi);
        this.jftfTapi.getDocument().addDocumentListener(this.validatorTapi);

        ((MaskFormatter)this.jftfG729.getFormatter()).setPlaceholderCharacter('_');
        this.jftfG729.setDocument(this.validatorG729);
        this.jftfG729.getDocument().addDocumentListener(this.validatorG729);

        ((MaskFormatter)this.jftfSubscrExternal.getFormatter()).setPlaceholderCharacter('_');
        this.jftfSubscrExternal.setDocument(this.validatorSubscrExternal);
        this.jftfSubscrExternal.getDocument().addDocumentListener(this.validatorSubscrExternal);

        ((MaskFormatter)this.jftfLinkChannels.getFormatter()).setPlaceholderCharacter('_');
        this.jftfLinkChannels.setDocument(this.validatorLinkChannels);
        this.jftfLinkChannels.getDocument().addDocumentListener(this.validatorLinkChannels);

        ((MaskFormatter)this.jftfAdditionalVirtualSubscribers.getFormatter()).setPlaceholderCharacter('_');
        this.jftfAdditionalVirtualSubscribers.setDocument(this.validatorAdditionalVirtualSubscribers);
        this.jftfAdditionalVirtualSubscribers.getDocument().addDocumentListener(this.validatorAdditionalVirtualSubscribers);


        ((MaskFormatter)this.jftfVoipAccountsTmp.getFormatter()).setPlaceholderCharacter('_');
        this.jftfVoipAccountsTmp.setDocument(validatorVoIPAccountsTmp);
        this.jftfVoipAccountsTmp.getDocument().addDocumentListener(validatorVoIPAccountsTmp);

        ((MaskFormatter)this.jftfVoipVideoTmp.getFormatter()).setPlaceholderCharacter('_');
        this.jftfVoipVideoTmp.setDocument(validatorVoIPVideoTmp);
        this.jftfVoipVideoTmp.getDocument().addDocumentListener(validatorVoIPVideoTmp);

        ((MaskFormatter)this.jftfVoipChannelsTmp.getFormatter()).setPlaceholderCharacter('_');
        this.jftfVoipChannelsTmp.setDocument(validatorVoIPChannelsTmp);
        this.jftfVoipChannelsTmp.getDocument().addDocumentListener(validatorVoIPChannelsTmp);

        ((MaskFormatter)this.jftfRecordingChannelsTmp.getFormatter()).setPlaceholderCharacter('_');
        this.jftfRecordingChannelsTmp.setDocument(validatorRecChannelsTmp);
        this.jftfRecordingChannelsTmp.getDocument().addDocumentListener(validatorRecChannelsTmp);

        ((MaskFormatter)this.jftfQueueTmp.getFormatter()).setPlaceholderCharacter('_');
        this.jftfQueueTmp.setDocument(this.validatorQueueTmp);
        this.jftfQueueTmp.getDocument().addDocumentListener(this.validatorQueueTmp);

        ((MaskFormatter)this.jftfArchiverAccessEnabledTmp.getFormatter()).setPlaceholderCharacter('_');
        this.jftfArchiverAccessEnabledTmp.setDocument(this.validatorArchiverAccessEnabledTmp);
        this.jftfArchiverAccessEnabledTmp.getDocument().addDocumentListener(this.validatorArchiverAccessEnabledTmp);

        ((MaskFormatter)this.jftfT38Tmp.getFormatter()).setPlaceholderCharacter('_');
        this.jftfT38Tmp.setDocument(this.validatorT38Tmp);
        this.jftfT38Tmp.getDocument().addDocumentListener(this.validatorT38Tmp);

        ((MaskFormatter)this.jftfConfRoomTmp.getFormatter()).setPlaceholderCharacter('_');
        this.jftfConfRoomTmp.setDocument(this.validatorConfRoomTmp);
        this.jftfConfRoomTmp.getDocument().addDocumentListener(this.validatorConfRoomTmp);

        ((MaskFormatter)this.jftfTapiTmp.getFormatter()).setPlaceholderCharacter('_');
        this.jftfTapiTmp.setDocument(this.validatorTapiTmp);
        this.jftfTapiTmp.getDocument().addDocumentListener(this.validatorTapiTmp);

        ((MaskFormatter)this.jftfG729Tmp.getFormatter()).setPlaceholderCharacter('_');
        this.jftfG729Tmp.setDocument(this.validatorG729Tmp);
        this.jftfG729Tmp.getDocument().addDocumentListener(this.validatorG729Tmp);

        ((MaskFormatter)this.jftfSubscrExternalTmp.getFormatter()).setPlaceholderCharacter('_');
        this.jftfSubscrExternalTmp.setDocument(this.validatorSubscrExternalTmp);
        this.jftfSubscrExternalTmp.getDocument().addDocumentListener(this.validatorSubscrExternalTmp);

        ((MaskFormatter)this.jftfLinkChannelsTmp.getFormatter()).setPlaceholderCharacter('_');
        this.jftfLinkChannelsTmp.setDocument(this.validatorLinkChannelsTmp);
        this.jftfLinkChannelsTmp.getDocument().addDocumentListener(this.validatorLinkChannelsTmp);

        ((MaskFormatter)this.jftfAdditionalVirtualSubscribersTmp.getFormatter()).setPlaceholderCharacter('_');
        this.jftfAdditionalVirtualSubscribersTmp.setDocument(this.validatorAdditionalVirtualSubscribersTmp);
        this.jftfAdditionalVirtualSubscribersTmp.getDocument().addDocumentListener(this.validatorAdditionalVirtualSubscribersTmp);


        // The limit labels start hidden for every feature, together with the count labels below.
        // jlblQueueLimit and jlblArchiverAccessEnabledLimit were already hidden right after
        // initComponents. Any code that shows these labels later has to make them visible
        // explicitly.
        this.jlblVoipAccountsLimit.setVisible(false);
        this.jlblVoipVideoLimit.setVisible(false);
        this.jlblVoipChannelsLimit.setVisible(false);
        this.jlblRecordingChannelsLimit.setVisible(false);
        this.jlblQueueLimit.setVisible(false);
        this.jlblArchiverAccessEnabledLimit.setVisible(false);
        this.jlblT38Limit.setVisible(false);
        this.jlblConfRoomLimit.setVisible(false);
        this.jlblTapiLimit.setVisible(false);
        this.jlblG729Limit.setVisible(false);
        this.jlblSubscrExternalLimit.setVisible(false);
        this.jlblLinkChannelsLimit.setVisible(false);
        this.jlblAdditionalVirtualSubscribersLimit.setVisible(false);

        // The count labels for the permanent rows start hidden.
        this.jlblVoipAccountsCount.setVisible(false);
        this.jlblVoipVideoCount.setVisible(false);
        this.jlblVoipChannelsCount.setVisible(false);
        this.jlblRecordingChannelsCount.setVisible(false);
        this.jlblQueueCount.setVisible(false);
        this.jlblArchiverAccessEnabledCount.setVisible(false);
        this.jlblT38Count.setVisible(false);
        this.jlblConfRoomCount.setVisible(false);
        this.jlblTapiCount.setVisible(false);
        this.jlblG729Count.setVisible(false);
        this.jlblSubscrExternalCount.setVisible(false);
        this.jlblLinkChannelsCount.setVisible(false);
        this.jlblAdditionalVirtualSubscribersCount.setVisible(false);

        // The count labels for the Tmp rows start hidden as well. They are separate from the
        // permanent ones, so each group has to be shown on its own.
        this.jlblVoipAccountsCountTmp.setVisible(false);
        this.jlblVoipVideoCountTmp.setVisible(false);
        this.jlblVoipChannelsCountTmp.setVisible(false);
        this.jlblRecordingChannelsCountTmp.setVisible(false);
        this.jlblQueueCountTmp.setVisible(false);
        this.jlblArchiverAccessEnabledCountTmp.setVisible(false);
        this.jlblT38CountTmp.setVisible(false);
        this.jlblConfRoomCountTmp.setVisible(false);
        this.jlblTapiCountTmp.setVisible(false);
        this.jlblG729CountTmp.setVisible(false);
        this.jlblSubscrExternalCountTmp.setVisible(false);
        this.jlblLinkChannelsCountTmp.setVisible(false);
        this.jlblAdditionalVirtualSubscribersCountTmp.setVisible(false);

        // Created only after all validators are attached. Values the controller pushes into the
        // fields then go through the validating documents, and never reach documents that were
        // already replaced.
        this.controller = new LicensesController(this);
        // Texts are set before data is requested, so the first filled view already has its labels
        // in the current locale.
        this.updateLocale();
        // Asks the controller to fill the view. This is the last step because it may call back
        // into this panel through ILicensesView.
        this.controller.updateViewRequest();

    }

}
