/*
 * Builds the Swing administration tab that shows and edits license codes for thirteen features.
 * Each feature has a permanent code of 15 letters or digits in three dash-separated groups, and a
 * temporary code of 20 in four groups. Validator documents recolor each field and enable its save
 * button as the user types. Each save button hands the field's text to a LicensesController, which
 * is built with this panel as its view. The long updateView overload, declared by the
 * ILicensesView interface this class implements, fills codes, counts, validity periods in days and
 * hours, over-limit warnings and the token. A UserLevelController subclass locks fields and
 * buttons for restricted users.
 */
package pl.solletec.Libra.LibraPC.panels.administration.licenses;

import java.awt.Color;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.swing.InputVerifiers.LicenseCodeValidator;
import pl.solletec.Libra.LibraPC.swing.InputVerifiers.TmpLicenseCodeValidator;
import javax.swing.text.MaskFormatter;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import javax.swing.border.TitledBorder;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.dialogs.internal.RestartPbxContentPanel;
import pl.solletec.Libra.LibraPC.model.pbx.RestartType;

public class LicensesViewPanel extends JPanel implements IPTab, LicensesController.ILicensesView{

	// Each validator marks an invalid code in red and, when the panel is editable,
	// enables the matching button only for a valid code.
	private LicenseCodeValidator validatorVoIPAccounts = new LicenseCodeValidator() {
			@Override
			protected void valid(boolean rVal) {

				// Restores the theme's default text field background from the UIManager defaults
				// rather than a fixed color, so a field that was red returns to the look-and-feel
				// color once the code becomes valid.
				if(rVal)
					jftfVoipAccounts.setBackground(UIManager.getDefaults().getColor("TextField.background"));
				else
					jftfVoipAccounts.setBackground(Color.red);
				
				// The permission check comes after the coloring, so read-only users still see red
				// or normal backgrounds; for them the button is left untouched and keeps the
				// disabled state level1_User1 gives it.
				if(ulc.isPanelEditable(UserLevelController.RestrictedPanel.Licenses))
					jbtnVoipAccounts.setEnabled(rVal);
			}
		};
	/**
	 * Same rule for the VoIP video code: colors jftfVoipVideo and, only when the Licenses panel is
	 * editable, sets jbtnVoipVideo to match rVal.
	 */
	private LicenseCodeValidator validatorVoIPVideo = new LicenseCodeValidator() {
			@Override
			protected void valid(boolean rVal) {

				// A true rVal means the current text passed the validator's check; false turns the
				// field red so the user sees the code is not acceptable before pressing the
				// button.
				if(rVal)
					jftfVoipVideo.setBackground(UIManager.getDefaults().getColor("TextField.background"));
				else
					jftfVoipVideo.setBackground(Color.red);

				if(ulc.isPanelEditable(UserLevelController.RestrictedPanel.Licenses))
					jbtnVoipVideo.setEnabled(rVal);
			}
		};
	/**
	 * Validator for the VoIP channels code field; the constructor swaps it in as jftfVoipChannels'
	 * document after the mask placeholder is set.
	 */
	private LicenseCodeValidator validatorVoIPChannels = new LicenseCodeValidator() {
			@Override
			protected void valid(boolean rVal) {

				if(rVal)
					jftfVoipChannels.setBackground(UIManager.getDefaults().getColor("TextField.background"));
				else
					jftfVoipChannels.setBackground(Color.red);

				// Because the button state follows rVal on every call, typing a valid code and
				// then deleting a character disables the save button again.
				if(ulc.isPanelEditable(UserLevelController.RestrictedPanel.Licenses))
					jbtnVoipChannels.setEnabled(rVal);
			}
		};
	/**
	 * Validator for the recording channels permanent code, driving jftfRecordingChannels and
	 * jbtnRecordingChannels.
	 */
	private LicenseCodeValidator validatorRecChannels = new LicenseCodeValidator() {
			@Override
			protected void valid(boolean rVal) {

				if(rVal)
					jftfRecordingChannels.setBackground(UIManager.getDefaults().getColor("TextField.background"));
				else
					jftfRecordingChannels.setBackground(Color.red);

				if(ulc.isPanelEditable(UserLevelController.RestrictedPanel.Licenses))
					jbtnRecordingChannels.setEnabled(rVal);
			}
		};
	/**
	 * Validator for the queue code; its field and button live in the Kolejkowanie section of the
	 * layout.
	 */
	private LicenseCodeValidator validatorQueue = new LicenseCodeValidator() {
			@Override
			protected void valid(boolean rVal) {

				if(rVal)
					jftfQueue.setBackground(UIManager.getDefaults().getColor("TextField.background"));
				else
					jftfQueue.setBackground(Color.red);
				if(ulc.isPanelEditable(UserLevelController.RestrictedPanel.Licenses))
					jbtnQueue.setEnabled(rVal);
			}
		};
    /**
     * Validator for the archiver access code, driving jftfArchiverAccessEnabled and
     * jbtnArchiverAccessEnabled in the last section of the tab.
     */
    private LicenseCodeValidator validatorArchiverAccessEnabled = new LicenseCodeValidator() {
        @Override
        protected void valid(boolean rVal) {

            if(rVal)
                jftfArchiverAccessEnabled.setBackground(UIManager.getDefaults().getColor("TextField.background"));
            else
                jftfArchiverAccessEnabled.setBackground(Color.red);
            if(ulc.isPanelEditable(UserLevelController.RestrictedPanel.Licenses))
                jbtnArchiverAccessEnabled.setEnabled(rVal);
        }
    };
    /**
     * Validator for the T.38 code field and its save button.
     */
    private LicenseCodeValidator validatorT38 = new LicenseCodeValidator() {
			@Override
			protected void valid(boolean rVal) {

				if(rVal)
					jftfT38.setBackground(UIManager.getDefaults().getColor("TextField.background"));
				else
					jftfT38.setBackground(Color.red);
				if(ulc.isPanelEditable(UserLevelController.RestrictedPanel.Licenses))
					jbtnT38.setEnabled(rVal);
			}
		};
	/**
	 * Validator for the conference room code field and its save button.
	 */
	private LicenseCodeValidator validatorConfRoom = new LicenseCodeValidator() {
			@Override
			protected void valid(boolean rVal) {

				if(rVal)
					jftfConfRoom.setBackground(UIManager.getDefaults().getColor("TextField.background"));
				else
					jftfConfRoom.setBackground(Color.red);
				if(ulc.isPanelEditable(UserLevelController.RestrictedPanel.Licenses))
					jbtnConfRoom.setEnabled(rVal);
			}
		};
	/**
	 * Validator for the TAPI code field; the button it enables sends the text through
	 * setTapiCodeRequest.
	 */
	private LicenseCodeValidator validatorTapi = new LicenseCodeValidator() {
			@Override
			protected void valid(boolean rVal) {

				if(rVal)
					jftfTapi.setBackground(UIManager.getDefaults().getColor("TextField.background"));
				else
					jftfTapi.setBackground(Color.red);
				if(ulc.isPanelEditable(UserLevelController.RestrictedPanel.Licenses))
					jbtnTapi.setEnabled(rVal);
			}
		};
	/**
	 * Validator for the G.729 channels code field and its save button.
	 */
	private LicenseCodeValidator validatorG729 = new LicenseCodeValidator() {
			@Override
			protected void valid(boolean rVal) {

				if(rVal)
					jftfG729.setBackground(UIManager.getDefaults().getColor("TextField.background"));
				else
					jftfG729.setBackground(Color.red);
				if(ulc.isPanelEditable(UserLevelController.RestrictedPanel.Licenses))
					jbtnG729.setEnabled(rVal);
			}
		};
	/**
	 * Validator for the external-number port type code, driving jftfSubscrExternal and
	 * jbtnSubscrExternal.
	 */
	private LicenseCodeValidator validatorSubscrExternal = new LicenseCodeValidator() {
			@Override
			protected void valid(boolean rVal) {

				if(rVal)
					jftfSubscrExternal.setBackground(UIManager.getDefaults().getColor("TextField.background"));
				else
					jftfSubscrExternal.setBackground(Color.red);
				if(ulc.isPanelEditable(UserLevelController.RestrictedPanel.Licenses))
					jbtnSubscrExternal.setEnabled(rVal);
			}
		};
	/**
	 * Validator for the link channels code field and its save button.
	 */
	private LicenseCodeValidator validatorLinkChannels = new LicenseCodeValidator() {
			@Override
			protected void valid(boolean rVal) {

				if(rVal)
					jftfLinkChannels.setBackground(UIManager.getDefaults().getColor("TextField.background"));
				else
					jftfLinkChannels.setBackground(Color.red);
				if(ulc.isPanelEditable(UserLevelController.RestrictedPanel.Licenses))
					jbtnLinkChannels.setEnabled(rVal);
			}
		};
	/**
	 * Validator for the additional virtual subscribers code; its button calls the controller's
	 * setAddidionalVirtualExtensionsCodeRequest.
	 */
	private LicenseCodeValidator validatorAdditionalVirtualSubscribers = new LicenseCodeValidator() {
			@Override
			protected void valid(boolean rVal) {

				if(rVal)
					jftfAdditionalVirtualSubscribers.setBackground(UIManager.getDefaults().getColor("TextField.background"));
				else
					jftfAdditionalVirtualSubscribers.setBackground(Color.red);
				if(ulc.isPanelEditable(UserLevelController.RestrictedPanel.Licenses))
					jbtnAdditionalVirtualSubscribers.setEnabled(rVal);
			}
		};
	/**
	 * Temporary-code validators use TmpLicenseCodeValidator instead and are attached to fields
	 * whose mask holds four groups of five characters, twenty in all; the coloring and button
	 * rules match the permanent validators above.
	 */
	private TmpLicenseCodeValidator validatorVoIPAccountsTmp = new TmpLicenseCodeValidator() {
			@Override
			protected void valid(boolean rVal) {

				// Same background rule as the permanent validators, applied to the temporary VoIP
				// accounts field.
				if(rVal)
					jftfVoipAccountsTmp.setBackground(UIManager.getDefaults().getColor("TextField.background"));
				else
					jftfVoipAccountsTmp.setBackground(Color.red);
				if(ulc.isPanelEditable(UserLevelController.RestrictedPanel.Licenses))
					jbtnVoipAccountsTmp.setEnabled(rVal);
			}
		};
	/**
	 * Temporary VoIP video validator, paired with jftfVoipVideoTmp and jbtnVoipVideoTmp.
	 */
	private TmpLicenseCodeValidator validatorVoIPVideoTmp = new TmpLicenseCodeValidator() {
			@Override
			protected void valid(boolean rVal) {

				if(rVal)
					jftfVoipVideoTmp.setBackground(UIManager.getDefaults().getColor("TextField.background"));
				else
					jftfVoipVideoTmp.setBackground(Color.red);
				if(ulc.isPanelEditable(UserLevelController.RestrictedPanel.Licenses))
					jbtnVoipVideoTmp.setEnabled(rVal);
			}
		};
	/**
	 * Temporary VoIP channels validator, paired with jftfVoipChannelsTmp and jbtnVoipChannelsTmp.
	 */
	private TmpLicenseCodeValidator validatorVoIPChannelsTmp = new TmpLicenseCodeValidator() {
			@Override
			protected void valid(boolean rVal) {

				if(rVal)
					jftfVoipChannelsTmp.setBackground(UIManager.getDefaults().getColor("TextField.background"));
				else
					jftfVoipChannelsTmp.setBackground(Color.red);
				if(ulc.isPanelEditable(UserLevelController.RestrictedPanel.Licenses))
					jbtnVoipChannelsTmp.setEnabled(rVal);
			}
		};
	/**
	 * Temporary recording channels validator; its button sends the 23-character masked text
	 * through setRecChannelsTmpCodeRequest.
	 */
	private TmpLicenseCodeValidator validatorRecChannelsTmp = new TmpLicenseCodeValidator() {
			@Override
			protected void valid(boolean rVal) {

				if(rVal)
					jftfRecordingChannelsTmp.setBackground(UIManager.getDefaults().getColor("TextField.background"));
				else
					jftfRecordingChannelsTmp.setBackground(Color.red);
				if(ulc.isPanelEditable(UserLevelController.RestrictedPanel.Licenses))
					jbtnRecordingChannelsTmp.setEnabled(rVal);
			}
		};
	/**
	 * Temporary queue validator, paired with jftfQueueTmp and jbtnQueueTmp.
	 */
	private TmpLicenseCodeValidator validatorQueueTmp = new TmpLicenseCodeValidator() {
			@Override
			protected void valid(boolean rVal) {

				if(rVal)
					jftfQueueTmp.setBackground(UIManager.getDefaults().getColor("TextField.background"));
				else
					jftfQueueTmp.setBackground(Color.red);
				if(ulc.isPanelEditable(UserLevelController.RestrictedPanel.Licenses))
					jbtnQueueTmp.setEnabled(rVal);
			}
		};
    /**
     * Temporary archiver access validator, paired with jftfArchiverAccessEnabledTmp and
     * jbtnArchiverAccessEnabledTmp.
     */
    private TmpLicenseCodeValidator validatorArchiverAccessEnabledTmp = new TmpLicenseCodeValidator() {
        @Override
        protected void valid(boolean rVal) {

            if(rVal)
                jftfArchiverAccessEnabledTmp.setBackground(UIManager.getDefaults().getColor("TextField.background"));
            else
                jftfArchiverAccessEnabledTmp.setBackground(Color.red);
            if(ulc.isPanelEditable(UserLevelController.RestrictedPanel.Licenses))
                jbtnArchiverAccessEnabledTmp.setEnabled(rVal);
        }
    };
    /**
     * Temporary T.38 validator, paired with jftfT38Tmp and jbtnT38Tmp.
     */
    private TmpLicenseCodeValidator validatorT38Tmp = new TmpLicenseCodeValidator() {
			@Override
			protected void valid(boolean rVal) {

				if(rVal)
					jftfT38Tmp.setBackground(UIManager.getDefaults().getColor("TextField.background"));
				else
					jftfT38Tmp.setBackground(Color.red);
				if(ulc.isPanelEditable(UserLevelController.RestrictedPanel.Licenses))
					jbtnT38Tmp.setEnabled(rVal);
			}
		};
	/**
	 * Temporary conference room validator, paired with jftfConfRoomTmp and jbtnConfRoomTmp.
	 */
	private TmpLicenseCodeValidator validatorConfRoomTmp = new TmpLicenseCodeValidator() {
			@Override
			protected void valid(boolean rVal) {

				if(rVal)
					jftfConfRoomTmp.setBackground(UIManager.getDefaults().getColor("TextField.background"));
				else
					jftfConfRoomTmp.setBackground(Color.red);
				if(ulc.isPanelEditable(UserLevelController.RestrictedPanel.Licenses))
					jbtnConfRoomTmp.setEnabled(rVal);
			}
		};
	/**
	 * Temporary TAPI validator, paired with jftfTapiTmp and jbtnTapiTmp.
	 */
	private TmpLicenseCodeValidator validatorTapiTmp = new TmpLicenseCodeValidator() {
			@Override
			protected void valid(boolean rVal) {

				if(rVal)
					jftfTapiTmp.setBackground(UIManager.getDefaults().getColor("TextField.background"));
				else
					jftfTapiTmp.setBackground(Color.red);
				if(ulc.isPanelEditable(UserLevelController.RestrictedPanel.Licenses))
					jbtnTapiTmp.setEnabled(rVal);
			}
		};
	/**
	 * Temporary G.729 validator, paired with jftfG729Tmp and jbtnG729Tmp.
	 */
	private TmpLicenseCodeValidator validatorG729Tmp = new TmpLicenseCodeValidator() {
			@Override
			protected void valid(boolean rVal) {

				if(rVal)
					jftfG729Tmp.setBackground(UIManager.getDefaults().getColor("TextField.background"));
				else
					jftfG729Tmp.setBackground(Color.red);
				if(ulc.isPanelEditable(UserLevelController.RestrictedPanel.Licenses))
					jbtnG729Tmp.setEnabled(rVal);
			}
		};
	/**
	 * Temporary external-number validator, paired with jftfSubscrExternalTmp and
	 * jbtnSubscrExternalTmp.
	 */
	private TmpLicenseCodeValidator validatorSubscrExternalTmp = new TmpLicenseCodeValidator() {
			@Override
			protected void valid(boolean rVal) {

				if(rVal)
					jftfSubscrExternalTmp.setBackground(UIManager.getDefaults().getColor("TextField.background"));
				else
					jftfSubscrExternalTmp.setBackground(Color.red);
				if(ulc.isPanelEditable(UserLevelController.RestrictedPanel.Licenses))
					jbtnSubscrExternalTmp.setEnabled(rVal);
			}
		};
	/**
	 * Temporary link channels validator, paired with jftfLinkChannelsTmp and jbtnLinkChannelsTmp.
	 */
	private TmpLicenseCodeValidator validatorLinkChannelsTmp = new TmpLicenseCodeValidator() {
			@Override
			protected void valid(boolean rVal) {

				if(rVal)
					jftfLinkChannelsTmp.setBackground(UIManager.getDefaults().getColor("TextField.background"));
				else
					jftfLinkChannelsTmp.setBackground(Color.red);
				if(ulc.isPanelEditable(UserLevelController.RestrictedPanel.Licenses))
					jbtnLinkChannelsTmp.setEnabled(rVal);
			}
		};
	/**
	 * Temporary additional virtual subscribers validator, the last of the thirteen temporary
	 * validators.
	 */
	private TmpLicenseCodeValidator validatorAdditionalVirtualSubscribersTmp = new TmpLicenseCodeValidator() {
			@Override
			protected void valid(boolean rVal) {

				if(rVal)
					jftfAdditionalVirtualSubscribersTmp.setBackground(UIManager.getDefaults().getColor("TextField.background"));
				else
					jftfAdditionalVirtualSubscribersTmp.setBackground(Color.red);
				if(ulc.isPanelEditable(UserLevelController.RestrictedPanel.Licenses))
					jbtnAdditionalVirtualSubscribersTmp.setEnabled(rVal);
			}
		};

	/**
	 * Holds null until the last steps of the constructor; the save-button handlers and
	 * restartMessage dereference it, so they rely on construction having finished.
	 */
	private LicensesController controller = null;
	/**
	 * Created in the constructor before any validator is attached as a document, because every
	 * validator's valid override calls ulc.isPanelEditable.
	 */
	private UserLevelController ulc;
	/**
	 * Twenty-six save buttons, one per permanent and one per temporary code field; each forwards
	 * its paired field's text to the controller through its own handler method.
	 */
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
	/**
	 * Code entry fields: names without Tmp use the 15-character permanent mask, names ending in
	 * Tmp the 20-character temporary mask; each gets a validator as its document in the
	 * constructor.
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
	/**
	 * Six labels per feature: caption, Count, Limit warning, temporary caption, CountTmp and
	 * PeriodTmp; jlblToken and jlblTokenValue show the temporary-code token in their own panel.
	 */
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
    /**
     * One titled sub-panel per feature plus jpnlTmpCodes for the token; the main layout at the end
     * of initComponents stacks all fourteen.
     */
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
        // Assigned again at the end of the constructor; until then the field holds null.
        this.controller = null;
        // Creates every component first; every later step in this constructor dereferences these
        // fields.
        this.initComponents();

        // Hides the queue and archiver limit warnings right after layout; the full hiding pass
        // further down repeats this for every feature.
        this.jlblQueueLimit.setVisible(false);
        this.jlblArchiverAccessEnabledLimit.setVisible(false);

        // The anonymous UserLevelController decides what a restricted user may touch: level1_User1
        // locks everything, and level2_User2 locks only when the Licenses panel is not editable
        // for the current user.
        this.ulc = new UserLevelController() {
            @Override
            protected void level1_User1() {
                // setEditable(false) blocks typing while the code stays visible and selectable, so
                // a read-only user can still read and copy the stored codes.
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

                // Disables all thirteen permanent save buttons; validators only re-enable a button
                // when isPanelEditable reports the Licenses panel as editable.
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

                // The same lock for the thirteen temporary-code fields, so read-only users cannot
                // type temporary codes either.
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

                // Disables the thirteen temporary save buttons, completing the lock of all
                // twenty-six buttons.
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

            @Override
            protected void level2_User2() {
                // Refers to the outer ulc field, which is this same object once the assignment
                // completes, so the check reads this controller's own rule for the Licenses panel
                // and falls back to the full level-one lock.
                if (!ulc.isPanelEditable(UserLevelController.RestrictedPanel.Licenses))
                    level1_User1();
            }
        };

        ((MaskFormatter)this.jftfVoipAccounts.getFormatter()).setPlaceholderCharacter('_');
        // Replaces the field's document with the validator so every edit passes through it; the
        // cast just above relies on initComponents having installed a MaskFormatter, and the
        // underscore placeholder fills mask positions not yet typed.
        this.jftfVoipAccounts.setDocument(validatorVoIPAccounts);
        // getDocument now returns the validator itself, so it is registered as a listener on its
        // own document and hears each insert and removal.
        this.jftfVoipAccounts.getDocument().addDocumentListener(validatorVoIPAccounts);

        ((MaskFormatter)this.jftfVoipVideo.getFormatter()).setPlaceholderCharacter('_');
        // Same two steps for the VoIP video field: validator becomes the document, then listens to
        // it.
        this.jftfVoipVideo.setDocument(validatorVoIPVideo);
        this.jftfVoipVideo.getDocument().addDocumentListener(validatorVoIPVideo);

        ((MaskFormatter)this.jftfVoipChannels.getFormatter()).setPlaceholderCharacter('_');
        this.jftfVoipChannels.setDocument(validatorVoIPChannels);
        this.jftfVoipChannels.getDocument().addDocumentListener(validatorVoIPChannels);

        ((MaskFormatter)this.jftfRecordingChannels.getFormatter()).setPlaceholderCharacter('_');
        // From here the code uses this-qualified references; the effect on each field is the same
        // as above.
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
        // Last permanent field wired; the temporary fields below get TmpLicenseCodeValidator
        // documents in the same order.
        this.jftfAdditionalVirtualSubscribers.setDocument(this.validatorAdditionalVirtualSubscribers);
        this.jftfAdditionalVirtualSubscribers.getDocument().addDocumentListener(this.validatorAdditionalVirtualSubscribers);

        ((MaskFormatter)this.jftfVoipAccountsTmp.getFormatter()).setPlaceholderCharacter('_');
        // Temporary fields follow the same pattern with the 20-character validators; the
        // placeholder set just before keeps the four groups visible as underscores.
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

        // Every limit warning starts hidden; updateView later shows most of them according to the
        // limit flags it receives.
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

        // Permanent count labels start hidden; updateView shows one only when its count is above
        // zero.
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

        // Temporary count labels start hidden; updateView shows them when the matching temporary
        // code has exactly 20 characters, or for recording channels when the temporary count is
        // above zero.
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

        // Built last, once every component, validator document and ulc exist, and given this panel
        // as its view.
        this.controller = new LicensesController(this);
        // Applies translated texts over the Polish defaults that initComponents set, before any
        // data is shown.
        this.updateLocale();
        // Asks the controller for the current license state; restartMessage repeats this same
        // request when the user declines a restart.
        this.controller.updateViewRequest();

    }


    /**
     * Creates and lays out all components: a token panel and thirteen feature panels of the same
     * shape, each with a permanent field and button, a temporary field and button, and count,
     * limit and period labels. Texts set here are Polish defaults that updateLocale and updateView
     * later overwrite.
     */
    private void initComponents() {

        // Creation order does not decide screen order; the main GroupLayout at the end fixes the
        // vertical stacking of the panels.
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

        // Five pixels of empty padding around the whole tab.
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        // Titled borders matter beyond looks: updateLocale casts each panel's border to
        // TitledBorder to retitle it, so replacing one with another border type would break that
        // cast.
        jpnlTmpCodes.setBorder(BorderFactory.createTitledBorder("Kody tymczasowe"));

        // Caption for the token value; updateLocale rereads it from key jlblToken.text.
        jlblToken.setText("Token:");

        // Placeholder shown until updateView writes the token.
        jlblTokenValue.setText("---");

        // Token panel layout: caption, an unrelated-size gap, then the value, with a stretchable
        // trailing gap so the pair stays left-aligned.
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
        // BASELINE alignment keeps the caption and value text on one line; the trailing alignment
        // of the outer group pins the row to the bottom when the panel grows.
        jpnlTmpCodesLayout.setVerticalGroup(
                jpnlTmpCodesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, jpnlTmpCodesLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jpnlTmpCodesLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jlblToken)
                .addComponent(jlblTokenValue))
                .addContainerGap(-1, Short.MAX_VALUE))
                );

        // VoIP accounts section; its layout differs from the other twelve, with both code rows in
        // one vertical band and a fixed-width limit label.
        jpnlVoipAccounts.setBorder(BorderFactory.createTitledBorder("VoIP - konta"));

        // Caption for the permanent field; updateLocale replaces it from key
        // jlblVoipAccounts.text.
        jlblVoipAccounts.setText("Kod licencyjny:");

        // Fifteen columns set the preferred width; the linkSize call further down also ties this
        // width to the count label.
        jftfVoipAccounts.setColumns(15);
        try {
            // Mask of three groups of five A positions; in MaskFormatter A accepts any letter or
            // digit and dashes are literals, so a full entry is 17 characters, for example
            // ABCDE-12345-FGHIJ.
            jftfVoipAccounts.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            // A ParseException only arises from a malformed mask pattern; it is printed, and
            // setFormatterFactory is then not called for this field.
            ex.printStackTrace();
        }
        // The value 3 is JFormattedTextField.PERSIST: on focus loss the typed text stays as is,
        // neither committed to the value nor reverted, so a half-typed code remains visible.
        jftfVoipAccounts.setFocusLostBehavior(3);

        jbtnVoipAccounts.setText("Zapisz");
        // The anonymous listener calls jbtnVoipAccountsActionPerformed, which forwards the field
        // text to the controller.
        jbtnVoipAccounts.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnVoipAccountsActionPerformed(evt);
            }
        });

        // Default text; updateView replaces it with the translated caption and the actual count,
        // and hides the label for a zero count.
        jlblVoipAccountsCount.setText("Liczba: 0");

        // RGB 255, 0, 51, a red tone that marks the over-limit warning.
        jlblVoipAccountsLimit.setForeground(new Color(255, 0, 51));
        jlblVoipAccountsLimit.setText("Przekroczono maksymalną liczbę licencji");

        // Caption for the temporary code field; updateLocale replaces it from key
        // jlblVoipAccountsTmp.text.
        jlblVoipAccountsTmp.setText("Tymczasowy kod licencyjny:");

        jftfVoipAccountsTmp.setColumns(15);
        try {
            // Temporary mask adds a fourth group: twenty letters or digits plus three dashes, 23
            // characters in total, for example ABCDE-12345-FGHIJ-KLMNO.
            jftfVoipAccountsTmp.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        // PERSIST again, so a partly typed temporary code survives a focus change.
        jftfVoipAccountsTmp.setFocusLostBehavior(3);

        jbtnVoipAccountsTmp.setText("Zapisz");
        // Routes to jbtnVoipAccountsTmpActionPerformed, which calls setVoipAccountsTmpCodeRequest.
        jbtnVoipAccountsTmp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnVoipAccountsTmpActionPerformed(evt);
            }
        });

        jlblVoipAccountsCountTmp.setText("Liczba: 0");

        // Zero-filled sample of the validity text; updateView rebuilds it from hour counts split
        // into days and hours.
        jlblVoipAccountsPeriodTmp.setText("ważny przez 0d:0h z 0d:0h");

        GroupLayout jpnlVoipAccountsLayout = new GroupLayout(jpnlVoipAccounts);
        jpnlVoipAccounts.setLayout(jpnlVoipAccountsLayout);
        // Horizontal layout: caption, then a column with permanent field, button and temporary
        // caption over the count label, then a column with the temporary field at a fixed 200
        // pixels and its button over the count and period labels.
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

        // Forces the permanent field and count label to one shared width, so the count sits
        // exactly under the field.
        jpnlVoipAccountsLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jftfVoipAccounts, jlblVoipAccountsCount});

        // Vertical layout: the temporary and permanent code rows share one band, each
        // baseline-aligned, then the two count labels, then the limit warning beside the temporary
        // period text.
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

        // VoIP channels section; from here on the sections put each code row and its count label
        // in a vertical sequence of their own.
        jpnlVoipChannels.setBorder(BorderFactory.createTitledBorder("VoIP - kanały"));

        jlblVoipChannels.setText("Kod licencyjny:");

        jftfVoipChannels.setColumns(15);
        try {
            // Same 15-character permanent mask as every other permanent field.
            jftfVoipChannels.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        // PERSIST, so leaving the field keeps a partial code.
        jftfVoipChannels.setFocusLostBehavior(3);

        jbtnVoipChannels.setText("Zapisz");
        // Routes to jbtnVoipChannelsActionPerformed, which calls setVoipChannelsCodeRequest.
        jbtnVoipChannels.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnVoipChannelsActionPerformed(evt);
            }
        });

        // Count default, later rewritten from key jlblVoipChannelsCount.text plus the number.
        jlblVoipChannelsCount.setText("Liczba: 0");

        jlblVoipChannelsLimit.setForeground(new Color(255, 0, 51));
        jlblVoipChannelsLimit.setText("Przekroczono maksymalną liczbę licencji");

        jlblVoipChannelsTmp.setText("Tymczasowy kod licencyjny:");

        jftfVoipChannelsTmp.setColumns(15);
        try {
            // Temporary 20-character mask with four groups.
            jftfVoipChannelsTmp.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        jftfVoipChannelsTmp.setFocusLostBehavior(3);

        jbtnVoipChannelsTmp.setText("Zapisz");
        // Routes to jbtnVoipChannelsTmpActionPerformed.
        jbtnVoipChannelsTmp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnVoipChannelsTmpActionPerformed(evt);
            }
        });

        jlblVoipChannelsCountTmp.setText("Liczba: 0");

        jlblVoipChannelsPeriodTmp.setText("ważny przez 0d:0h z 0d:0h");

        GroupLayout jpnlVoipChannelsLayout = new GroupLayout(jpnlVoipChannels);
        jpnlVoipChannels.setLayout(jpnlVoipChannelsLayout);
        // Horizontal layout: the middle column is a non-resizable parallel group, so it stays at
        // its content width while the limit label inside it stretches across that width.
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

        // Ties the field and count label widths, as in the accounts section.
        jpnlVoipChannelsLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jftfVoipChannels, jlblVoipChannelsCount});

        // Vertical layout: the permanent and temporary columns each stack row then count, side by
        // side, followed by the limit and period labels and a flexible bottom gap preferring 11
        // pixels.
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

        // Recording channels section.
        jpnlRecordingChannels.setBorder(BorderFactory.createTitledBorder("Nagrywanie - kanały"));

        jlblRecordingChannels.setText("Kod licencyjny:");

        jftfRecordingChannels.setColumns(15);
        try {
            // Permanent recording code mask, three groups of five.
            jftfRecordingChannels.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        // PERSIST focus-lost behavior, as for the other code fields.
        jftfRecordingChannels.setFocusLostBehavior(3);

        jbtnRecordingChannels.setText("Zapisz");
        // Routes to jbtnRecordingChannelsActionPerformed, which calls setRecChannelsCodeRequest.
        jbtnRecordingChannels.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnRecordingChannelsActionPerformed(evt);
            }
        });

        // Default mentions the G.711a codec; updateView rewrites this label with the codec name
        // derived from recCodecType.
        jlblRecordingChannelsCount.setText("Liczba: 0 (Kodek G.711a)");

        // Same red tone as the other limit warnings.
        jlblRecordingChannelsLimit.setForeground(new Color(255, 0, 51));
        jlblRecordingChannelsLimit.setText("Przekroczono maksymalną liczbę licencji");

        jlblRecordingChannelsTmp.setText("Tymczasowy kod licencyjny:");

        jftfRecordingChannelsTmp.setColumns(15);
        try {
            // Temporary recording code mask, four groups of five.
            jftfRecordingChannelsTmp.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        jftfRecordingChannelsTmp.setFocusLostBehavior(3);

        jbtnRecordingChannelsTmp.setText("Zapisz");
        // Routes to jbtnRecordingChannelsTmpActionPerformed.
        jbtnRecordingChannelsTmp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnRecordingChannelsTmpActionPerformed(evt);
            }
        });

        // Unlike the permanent label, this default names no codec, but updateView adds the codec
        // name to it too.
        jlblRecordingChannelsCountTmp.setText("Liczba: 0");

        jlblRecordingChannelsPeriodTmp.setText("ważny przez 0d:0h z 0d:0h");

        GroupLayout jpnlRecordingChannelsLayout = new GroupLayout(jpnlRecordingChannels);
        jpnlRecordingChannels.setLayout(jpnlRecordingChannelsLayout);
        // Horizontal layout: here the field and button row sits above the count label inside the
        // middle column, and no linkSize call ties their widths.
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
        // Vertical layout matches the VoIP channels section: two side-by-side columns, then limit
        // and period labels, then a flexible gap.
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

        // VoIP video section.
        jpnlVoipVideo.setBorder(BorderFactory.createTitledBorder("VoIP - porty Video"));

        jlblVoipVideo.setText("Kod licencyjny:");

        jftfVoipVideo.setColumns(15);
        try {
            // Permanent video code mask, three groups of five letters or digits.
            jftfVoipVideo.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        jftfVoipVideo.setFocusLostBehavior(3);

        jbtnVoipVideo.setText("Zapisz");
        // Routes to jbtnVoipVideoActionPerformed, which calls setVoipVideoCodeRequest.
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
            // Temporary video code mask, four groups of five.
            jftfVoipVideoTmp.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        jftfVoipVideoTmp.setFocusLostBehavior(3);

        jbtnVoipVideoTmp.setText("Zapisz");
        // Routes to jbtnVoipVideoTmpActionPerformed.
        jbtnVoipVideoTmp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnVoipVideoTmpActionPerformed(evt);
            }
        });

        jlblVoipVideoCountTmp.setText("Liczba: 0");

        jlblVoipVideoPeriodTmp.setText("ważny przez 0d:0h z 0d:0h");

        GroupLayout jpnlVoipVideoLayout = new GroupLayout(jpnlVoipVideo);
        jpnlVoipVideo.setLayout(jpnlVoipVideoLayout);
        // Horizontal layout: a non-resizable trailing group holds the count label and field in one
        // column, letting the count label stretch to the field width in place of the linkSize call
        // used in the accounts and channels sections.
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
        // Vertical layout follows the same two-column pattern, with the limit and period labels
        // baseline-aligned on the last row.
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

        // Queue section.
        jpnlQueue.setBorder(BorderFactory.createTitledBorder("Kolejkowanie"));

        jlblQueue.setText("Kod licencyjny:");

        jftfQueue.setColumns(15);
        try {
            // Permanent queue code mask.
            jftfQueue.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        jftfQueue.setFocusLostBehavior(3);

        jbtnQueue.setText("Zapisz");
        // Routes to jbtnQueueActionPerformed, which calls setQueueCodeRequest.
        jbtnQueue.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnQueueActionPerformed(evt);
            }
        });

        jlblQueueCount.setText("Liczba: 0");

        // The queue limit label is given text and color here but the constructor hides it.
        jlblQueueLimit.setForeground(new Color(255, 0, 51));
        jlblQueueLimit.setText("Przekroczono maksymalną liczbę licencji");

        jlblQueueTmp.setText("Tymczasowy kod licencyjny:");

        jftfQueueTmp.setColumns(15);
        try {
            // Temporary queue code mask.
            jftfQueueTmp.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        jftfQueueTmp.setFocusLostBehavior(3);

        jbtnQueueTmp.setText("Zapisz");
        // Routes to jbtnQueueTmpActionPerformed.
        jbtnQueueTmp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnQueueTmpActionPerformed(evt);
            }
        });

        jlblQueueCountTmp.setText("Liczba: 0");

        jlblQueuePeriodTmp.setText("ważny przez 0d:0h z 0d:0h");

        GroupLayout jpnlQueueLayout = new GroupLayout(jpnlQueue);
        jpnlQueue.setLayout(jpnlQueueLayout);
        // Horizontal layout: the temporary column ends with a fixed 8-pixel gap, and the period
        // label gets its own sequence with a stretchable container gap, a shape repeated in every
        // section from here on.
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
        // Vertical layout: both columns stack row and count, then the limit and period labels
        // share the last row.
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

        // T.38 section.
        jpnlT38.setBorder(BorderFactory.createTitledBorder("T.38"));

        jlblT38.setText("Kod licencyjny:");

        jftfT38.setColumns(15);
        try {
            // Permanent T.38 code mask.
            jftfT38.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        jftfT38.setFocusLostBehavior(3);

        jbtnT38.setText("Zapisz");
        // Routes to jbtnT38ActionPerformed, which calls setT38CodeRequest with the masked text.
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
            // Temporary T.38 code mask.
            jftfT38Tmp.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        jftfT38Tmp.setFocusLostBehavior(3);

        jbtnT38Tmp.setText("Zapisz");
        // Routes to jbtnT38TmpActionPerformed.
        jbtnT38Tmp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnT38TmpActionPerformed(evt);
            }
        });

        jlblT38CountTmp.setText("Liczba: 0");

        jlblT38PeriodTmp.setText("ważny przez 0d:0h z 0d:0h");

        GroupLayout jpnlT38Layout = new GroupLayout(jpnlT38);
        jpnlT38.setLayout(jpnlT38Layout);
        // Horizontal layout identical in shape to the queue section.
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
        // Vertical layout identical in shape to the queue section.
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

        // Conference rooms section; updateLocale replaces this title from key jpnlConfRoom.title,
        // whose default text differs from the title set here.
        jpnlConfRoom.setBorder(BorderFactory.createTitledBorder("Pokoje konferencyjne"));

        jlblConfRoom.setText("Kod licencyjny:");

        jftfConfRoom.setColumns(15);
        try {
            // Permanent conference room code mask.
            jftfConfRoom.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        jftfConfRoom.setFocusLostBehavior(3);

        jbtnConfRoom.setText("Zapisz");
        // Routes to jbtnConfRoomActionPerformed, which calls setConfRoomCodeRequest.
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
            // Temporary conference room code mask.
            jftfConfRoomTmp.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        jftfConfRoomTmp.setFocusLostBehavior(3);

        jbtnConfRoomTmp.setText("Zapisz");
        // Routes to jbtnConfRoomTmpActionPerformed.
        jbtnConfRoomTmp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnConfRoomTmpActionPerformed(evt);
            }
        });

        jlblConfRoomCountTmp.setText("Liczba: 0");

        jlblConfRoomPeriodTmp.setText("ważny przez 0d:0h z 0d:0h");

        GroupLayout jpnlConfRoomLayout = new GroupLayout(jpnlConfRoom);
        jpnlConfRoom.setLayout(jpnlConfRoomLayout);
        // Horizontal layout of the same shape as the queue and T.38 sections.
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
        // Vertical layout of the same shape as the sections above.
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

        // TAPI section; updateLocale passes this title as the default, so it stays unless the key
        // jpnlTapi.title supplies another.
        jpnlTapi.setBorder(BorderFactory.createTitledBorder("TAPI"));

        jlblTapi.setText("Kod licencyjny:");

        jftfTapi.setColumns(15);
        try {
            // Permanent TAPI code mask.
            jftfTapi.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        jftfTapi.setFocusLostBehavior(3);

        jbtnTapi.setText("Zapisz");
        // Routes to jbtnTapiActionPerformed, which calls setTapiCodeRequest.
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
            // Temporary TAPI code mask.
            jftfTapiTmp.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        jftfTapiTmp.setFocusLostBehavior(3);

        jbtnTapiTmp.setText("Zapisz");
        // Routes to jbtnTapiTmpActionPerformed.
        jbtnTapiTmp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnTapiTmpActionPerformed(evt);
            }
        });

        jlblTapiCountTmp.setText("Liczba: 0");

        jlblTapiPeriodTmp.setText("ważny przez 0d:0h z 0d:0h");

        GroupLayout jpnlTapiLayout = new GroupLayout(jpnlTapi);
        jpnlTapi.setLayout(jpnlTapiLayout);
        // Horizontal layout of the shared shape: caption, permanent column, temporary column with
        // a fixed 200-pixel field.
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
        // Vertical layout of the shared shape.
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

        // G.729 channels section; its title also serves as the default in updateLocale.
        jpnlG729.setBorder(BorderFactory.createTitledBorder("VoIP G.729 - kanały"));

        jlblG729.setText("Kod licencyjny:");

        jftfG729.setColumns(15);
        try {
            // Permanent G.729 code mask.
            jftfG729.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        jftfG729.setFocusLostBehavior(3);

        jbtnG729.setText("Zapisz");
        // Routes to jbtnG729ActionPerformed, which calls setG729CodeRequest.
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
            // Temporary G.729 code mask.
            jftfG729Tmp.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        jftfG729Tmp.setFocusLostBehavior(3);

        jbtnG729Tmp.setText("Zapisz");
        // Routes to jbtnG729TmpActionPerformed.
        jbtnG729Tmp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnG729TmpActionPerformed(evt);
            }
        });

        jlblG729CountTmp.setText("Liczba: 0");

        jlblG729PeriodTmp.setText("ważny przez 0d:0h z 0d:0h");

        GroupLayout jpnlG729Layout = new GroupLayout(jpnlG729);
        jpnlG729.setLayout(jpnlG729Layout);
        // Horizontal layout of the shared shape.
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
        // Vertical layout of the shared shape.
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

        // External-number port type section; its title is reused as the updateLocale default.
        jpnlSubscrExternal.setBorder(BorderFactory.createTitledBorder("Typ portu - numer zewnętrzny"));

        jlblSubscrExternal.setText("Kod licencyjny:");

        jftfSubscrExternal.setColumns(15);
        try {
            // Permanent external-number code mask.
            jftfSubscrExternal.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        jftfSubscrExternal.setFocusLostBehavior(3);

        jbtnSubscrExternal.setText("Zapisz");
        // Routes to jbtnSubscrExternalActionPerformed, which calls setSubscrExternalCodeRequest.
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
            // Temporary external-number code mask.
            jftfSubscrExternalTmp.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        jftfSubscrExternalTmp.setFocusLostBehavior(3);

        jbtnSubscrExternalTmp.setText("Zapisz");
        // Routes to jbtnSubscrExternalTmpActionPerformed.
        jbtnSubscrExternalTmp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnSubscrExternalTmpActionPerformed(evt);
            }
        });

        jlblSubscrExternalCountTmp.setText("Liczba: 0");

        jlblSubscrExternalPeriodTmp.setText("ważny przez 0d:0h z 0d:0h");

        GroupLayout jpnlSubscrExternalLayout = new GroupLayout(jpnlSubscrExternal);
        jpnlSubscrExternal.setLayout(jpnlSubscrExternalLayout);
        // Horizontal layout of the shared shape.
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
        // Vertical layout of the shared shape.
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

        // Link channels section; its title is reused as the updateLocale default.
        jpnlLinkChannels.setBorder(BorderFactory.createTitledBorder("Sieciowanie central"));

        jlblLinkChannels.setText("Kod licencyjny:");

        jftfLinkChannels.setColumns(15);
        try {
            // Permanent link channels code mask.
            jftfLinkChannels.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        jftfLinkChannels.setFocusLostBehavior(3);

        jbtnLinkChannels.setText("Zapisz");
        // Routes to jbtnLinkChannelsActionPerformed, which calls setLinkChannelsCodeRequest.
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
            // Temporary link channels code mask.
            jftfLinkChannelsTmp.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        jftfLinkChannelsTmp.setFocusLostBehavior(3);

        jbtnLinkChannelsTmp.setText("Zapisz");
        // Routes to jbtnLinkChannelsTmpActionPerformed.
        jbtnLinkChannelsTmp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnLinkChannelsTmpActionPerformed(evt);
            }
        });

        jlblLinkChannelsCountTmp.setText("Liczba: 0");

        jlblLinkChannelsPeriodTmp.setText("ważny przez 0d:0h z 0d:0h");

        GroupLayout jpnlLinkChannelsLayout = new GroupLayout(jpnlLinkChannels);
        jpnlLinkChannels.setLayout(jpnlLinkChannelsLayout);
        // Horizontal layout of the shared shape.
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
        // Vertical layout of the shared shape.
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

        // Additional virtual subscribers section; its title is reused as the updateLocale default.
        jpnlAdditionalVirtualSubscribers.setBorder(BorderFactory.createTitledBorder("Dodatkowi abonenci wirtualni"));

        jlblAdditionalVirtualSubscribers.setText("Kod licencyjny:");

        jftfAdditionalVirtualSubscribers.setColumns(15);
        try {
            // Permanent code mask for additional virtual subscribers.
            jftfAdditionalVirtualSubscribers.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        jftfAdditionalVirtualSubscribers.setFocusLostBehavior(3);

        jbtnAdditionalVirtualSubscribers.setText("Zapisz");
        // Routes to jbtnAdditionalVirtualSubscribersActionPerformed.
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
            // Temporary code mask for additional virtual subscribers.
            jftfAdditionalVirtualSubscribersTmp.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        jftfAdditionalVirtualSubscribersTmp.setFocusLostBehavior(3);

        jbtnAdditionalVirtualSubscribersTmp.setText("Zapisz");
        // Routes to jbtnAdditionalVirtualSubscribersTmpActionPerformed.
        jbtnAdditionalVirtualSubscribersTmp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnAdditionalVirtualSubscribersTmpActionPerformed(evt);
            }
        });

        jlblAdditionalVirtualSubscribersCountTmp.setText("Liczba: 0");

        jlblAdditionalVirtualSubscribersPeriodTmp.setText("ważny przez 0d:0h z 0d:0h");

        // Layout of the same shape as the sections above.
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

        // Archiver access section; created last and placed last in the vertical stack, and its
        // title is reused as the updateLocale default.
        jpnlArchiverAccessEnabled.setBorder(BorderFactory.createTitledBorder("Dostęp Archiwizatora do nagrań centrali"));

        jlblArchiverAccessEnabled.setText("Kod licencyjny:");

        jftfArchiverAccessEnabled.setColumns(15);
        try {
            // Permanent archiver access code mask.
            jftfArchiverAccessEnabled.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        jftfArchiverAccessEnabled.setFocusLostBehavior(3);

        jbtnArchiverAccessEnabled.setText("Zapisz");
        // Routes to jbtnArchiverAccessEnabledActionPerformed, which calls
        // setArchiverAccessEnabledCodeRequest.
        jbtnArchiverAccessEnabled.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnArchiverAccessEnabledActionPerformed(evt);
            }
        });

        jlblArchiverAccessEnabledCount.setText("Liczba: 0");

        // This limit label, like the queue one, is styled here but hidden by the constructor.
        jlblArchiverAccessEnabledLimit.setForeground(new Color(255, 0, 51));
        jlblArchiverAccessEnabledLimit.setText("Przekroczono maksymalną liczbę licencji");

        jlblArchiverAccessEnabledTmp.setText("Tymczasowy kod licencyjny:");

        jftfArchiverAccessEnabledTmp.setColumns(15);
        try {
            // Temporary archiver access code mask.
            jftfArchiverAccessEnabledTmp.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("AAAAA-AAAAA-AAAAA-AAAAA")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        jftfArchiverAccessEnabledTmp.setFocusLostBehavior(3);

        jbtnArchiverAccessEnabledTmp.setText("Zapisz");
        // Routes to jbtnArchiverAccessEnabledTmpActionPerformed.
        jbtnArchiverAccessEnabledTmp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnArchiverAccessEnabledTmpActionPerformed(evt);
            }
        });

        jlblArchiverAccessEnabledCountTmp.setText("Liczba: 0");

        jlblArchiverAccessEnabledPeriodTmp.setText("ważny przez 0d:0h z 0d:0h");

        GroupLayout jpnlArchiverAccessEnabledLayout = new GroupLayout(jpnlArchiverAccessEnabled);
        jpnlArchiverAccessEnabled.setLayout(jpnlArchiverAccessEnabledLayout);
        // Horizontal layout of the shared shape.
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
        // Vertical layout of the shared shape.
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

        // Top-level GroupLayout of the tab itself, holding the fourteen sub-panels.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // All fourteen sub-panels sit in one non-resizable column so they share a common width; a
        // trailing container gap of at least 18 pixels takes up any extra width.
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
        // Stacks the sub-panels top to bottom at preferred height: token, VoIP accounts, a fixed
        // 5-pixel gap, VoIP video, VoIP channels, recording, queue, T.38, conference rooms, TAPI,
        // G.729, external number, link channels, additional virtual subscribers, archiver.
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


    /**
     * Sends the field text exactly as displayed, dashes included, for example ABCDE-12345-FGHIJ,
     * while updateView receives codes without dashes; the validator enables or disables this
     * button as the text changes.
     */
    private void jbtnVoipAccountsActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setVoipAccountsCodeRequest(jftfVoipAccounts.getText());
    }

    /**
     * Forwards the VoIP channels text, 17 characters when fully typed.
     */
    private void jbtnVoipChannelsActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setVoipChannelsCodeRequest(jftfVoipChannels.getText());
    }

    /**
     * Forwards the recording channels text to setRecChannelsCodeRequest.
     */
    private void jbtnRecordingChannelsActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setRecChannelsCodeRequest(jftfRecordingChannels.getText());
    }

    /**
     * Forwards the VoIP video text to setVoipVideoCodeRequest.
     */
    private void jbtnVoipVideoActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setVoipVideoCodeRequest(jftfVoipVideo.getText());
    }

    /**
     * Forwards the queue code text.
     */
    private void jbtnQueueActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setQueueCodeRequest(jftfQueue.getText());
    }

    /**
     * Forwards the T.38 code text.
     */
    private void jbtnT38ActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setT38CodeRequest(jftfT38.getText());
    }

    /**
     * Forwards the conference room code text.
     */
    private void jbtnConfRoomActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setConfRoomCodeRequest(jftfConfRoom.getText());
    }

    /**
     * Temporary handlers send the 23-character masked text, four groups joined by three dashes.
     */
    private void jbtnVoipAccountsTmpActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setVoipAccountsTmpCodeRequest(jftfVoipAccountsTmp.getText());
    }

    /**
     * Forwards the temporary VoIP video text.
     */
    private void jbtnVoipVideoTmpActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setVoipVideoTmpCodeRequest(jftfVoipVideoTmp.getText());
    }

    /**
     * Forwards the temporary VoIP channels text.
     */
    private void jbtnVoipChannelsTmpActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setVoipChannelsTmpCodeRequest(jftfVoipChannelsTmp.getText());
    }

    /**
     * Forwards the temporary recording channels text.
     */
    private void jbtnRecordingChannelsTmpActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setRecChannelsTmpCodeRequest(jftfRecordingChannelsTmp.getText());
    }

    /**
     * Forwards the temporary queue text.
     */
    private void jbtnQueueTmpActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setQueueTmpCodeRequest(jftfQueueTmp.getText());
    }

    /**
     * Forwards the temporary T.38 text.
     */
    private void jbtnT38TmpActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setT38TmpCodeRequest(jftfT38Tmp.getText());
    }

    /**
     * Forwards the temporary conference room text.
     */
    private void jbtnConfRoomTmpActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setConfRoomTmpCodeRequest(jftfConfRoomTmp.getText());
    }

    /**
     * Forwards the TAPI code text.
     */
    private void jbtnTapiActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setTapiCodeRequest(jftfTapi.getText());
    }

    /**
     * Forwards the temporary TAPI text.
     */
    private void jbtnTapiTmpActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setTapiTmpCodeRequest(jftfTapiTmp.getText());
    }

    /**
     * Forwards the G.729 code text.
     */
    private void jbtnG729ActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setG729CodeRequest(jftfG729.getText());
    }

    /**
     * Forwards the temporary G.729 text.
     */
    private void jbtnG729TmpActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setG729TmpCodeRequest(jftfG729Tmp.getText());
    }

    /**
     * Forwards the external-number code text.
     */
    private void jbtnSubscrExternalActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setSubscrExternalCodeRequest(jftfSubscrExternal.getText());
    }

    /**
     * Forwards the temporary external-number text.
     */
    private void jbtnSubscrExternalTmpActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setSubscrExternalTmpCodeRequest(jftfSubscrExternalTmp.getText());
    }

    /**
     * Forwards the link channels code text.
     */
    private void jbtnLinkChannelsActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setLinkChannelsCodeRequest(jftfLinkChannels.getText());
    }

    /**
     * Forwards the temporary link channels text.
     */
    private void jbtnLinkChannelsTmpActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setLinkChannelsTmpCodeRequest(jftfLinkChannelsTmp.getText());
    }

    /**
     * Calls the controller method by its name as declared,
     * setAddidionalVirtualExtensionsCodeRequest.
     */
    private void jbtnAdditionalVirtualSubscribersActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setAddidionalVirtualExtensionsCodeRequest(jftfAdditionalVirtualSubscribers.getText());
    }

    /**
     * Temporary counterpart, setAddidionalVirtualExtensionsTmpCodeRequest.
     */
    private void jbtnAdditionalVirtualSubscribersTmpActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setAddidionalVirtualExtensionsTmpCodeRequest(jftfAdditionalVirtualSubscribersTmp.getText());
    }

    /**
     * Forwards the archiver access code text.
     */
    private void jbtnArchiverAccessEnabledActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setArchiverAccessEnabledCodeRequest(jftfArchiverAccessEnabled.getText());
    }

    /**
     * Forwards the temporary archiver access text.
     */
    private void jbtnArchiverAccessEnabledTmpActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setArchiverAccessEnabledTmpCodeRequest(jftfArchiverAccessEnabledTmp.getText());
    }

    public void disposeView() {}

    public void updateView() {}

    /**
     * Delegates to updateLocale, which rewrites every caption, button text, border title and limit
     * text, then repaints.
     */
    public void localeChanged() {
        updateLocale();
    }

    /**
     * Delegates to the UserLevelController subclass built in the constructor, whose level1_User1
     * and level2_User2 overrides decide which fields and buttons are locked.
     */
    public void hideLevelImposedComponents() {
        ulc.hideLevelImposedComponents();
    }


    /**
     * Refreshes every widget from the arguments: codes, counts, remaining and total validity
     * hours, limit flags, the recording codec id and the token. Each group of arguments runs in
     * one fixed feature order: VoIP accounts, video, channels, recording, queue, archiver, T.38,
     * conference rooms, TAPI, G.729, external, link channels, additional agents. The code strings
     * must be non-null, since length() is called on each.
     */
    @Override
    public void updateView(String voipAccounts, String voipVideo, String voipChannels, String recChannels, String queue, String archiverAccessEnabled, String t38, String conferenceRooms, String tapi, String g729, String subscrExternal, String linkChannels, String addAgents, String voipAccountsTmp, String voipVideoTmp, String voipChannelsTmp, String recChannelsTmp, String queueTmp, String archiverAccessEnabledTmp, String t38Tmp, String conferenceRoomsTmp, String tapiTmp, String g729Tmp, String subscrExternalTmp, String linkChannelsTmp, String addAgentsTmp, int voipAccountsCount, int voipVideoCount, int voipChannelsCount, int recChannelsCount, int queueCount, int archiverAccessEnabledCount, int t38Count, int conferenceRoomsCount, int tapiCount, int g729Count, int subscrExternalCount, int linkChannelsCount, int addAgentsCount, int voipAccountsCountTmp, int voipVideoCountTmp, int voipChannelsCountTmp, int recChannelsCountTmp, int queueCountTmp, int archiverAccessEnabledCountTmp, int t38CountTmp, int conferenceRoomsCountTmp, int tapiCountTmp, int g729CountTmp, int subscrExternalCountTmp, int linkChannelsCountTmp, int addAgentsCountTmp, int voipAccountsCountdownTmp, int voipVideoCountdownTmp, int voipChannelsCountdownTmp, int recChannelsCountdownTmp, int queueCountdownTmp, int archiverAccessEnabledCountdownTmp, int t38CountdownTmp, int conferenceRoomsCountdownTmp, int tapiCountdownTmp, int g729CountdownTmp, int subscrExternalCountdownTmp, int linkChannelsCountdownTmp, int addAgentsCountdownTmp, int voipAccountsPeriodTmp, int voipVideoPeriodTmp, int voipChannelsPeriodTmp, int recChannelsPeriodTmp, int queuePeriodTmp, int archiverAccessEnabledPeriodTmp, int t38PeriodTmp, int conferenceRoomsPeriodTmp, int tapiPeriodTmp, int g729PeriodTmp, int subscrExternalPeriodTmp, int linkChannelsPeriodTmp, int addAgentsPeriodTmp, boolean voipAccountsLimit, boolean voipVideoLimit, boolean voipChannelsLimit, boolean recChannelsLimit, boolean queueLimit, boolean archiverAccessEnabledLimit, boolean t38Limit, boolean conferenceRoomsLimit, boolean tapiLimit, boolean g729Limit, boolean subscrExternalLimit, boolean linkChannelsLimit, boolean addAgentsLimit, Integer recCodecType,  String tokenTmp) {
        // Permanent codes arrive without dashes; exactly 15 characters are split 5-5-5, so
        // ABCDE12345FGHIJ becomes ABCDE-12345-FGHIJ to fit the mask, and any other length,
        // including empty or an already dashed 17-character string, clears the value.
        if ((voipAccounts.length() == 15)) {
            jftfVoipAccounts.setValue(voipAccounts.substring(0, 5) + "-" + voipAccounts.substring(5, 10) + "-" + voipAccounts.substring(10, 15));
        } else {
            // An empty value for a missing or differently sized code; the count check further down
            // may also clear the text.
            jftfVoipAccounts.setValue("");
        }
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
        // The recording channels code follows the same 15-character rule.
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
        // The archiver code follows the same rule; its extra parentheses change nothing.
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
        // The addAgents argument fills the additional virtual subscribers field.
        if ((addAgents.length() == 15)) {
            jftfAdditionalVirtualSubscribers.setValue((addAgents.substring(0, 5) + "-" + addAgents.substring(5, 10) + "-" + addAgents.substring(10, 15)));
        } else {
            jftfAdditionalVirtualSubscribers.setValue("");
        }

        // Temporary codes need exactly 20 characters, split 5-5-5-5, so ABCDE12345FGHIJKLMNO
        // becomes ABCDE-12345-FGHIJ-KLMNO; any other length clears the field.
        if ((voipAccountsTmp.length() == 20)) {
            jftfVoipAccountsTmp.setValue((voipAccountsTmp.substring(0, 5) + "-" + voipAccountsTmp.substring(5, 10) + "-" + voipAccountsTmp.substring(10, 15) + "-" + voipAccountsTmp.substring(15, 20)));
        } else {
            jftfVoipAccountsTmp.setValue("");
        }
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
        // Last temporary code, for additional virtual subscribers, from addAgentsTmp.
        if ((addAgentsTmp.length() == 20)) {
            jftfAdditionalVirtualSubscribersTmp.setValue((addAgentsTmp.substring(0, 5) + "-" + addAgentsTmp.substring(5, 10) + "-" + addAgentsTmp.substring(10, 15) + "-" + addAgentsTmp.substring(15, 20)));
        } else {
            jftfAdditionalVirtualSubscribersTmp.setValue("");
        }

        // Caption from key jlblVoipAccountsCount.text with the default Liczba:, followed by a
        // space and the count, for example Liczba: 4.
        jlblVoipAccountsCount.setText(I18UIManager.getString("jlblVoipAccountsCount.text", "Liczba:") + " " + voipAccountsCount);
        if (voipAccountsCount > 0) {
            jlblVoipAccountsCount.setVisible(true);
        } else {
            // A zero or negative count clears the field text even if a 15-character code was set
            // above, because this setText runs after setValue and wins.
            jftfVoipAccounts.setText("");
            jlblVoipAccountsCount.setVisible(false);
        }
        // Same count rule for VoIP video: label visible for a positive count, field cleared
        // otherwise.
        jlblVoipVideoCount.setText(I18UIManager.getString("jlblVoipVideoCount.text", "Liczba:") + " " + voipVideoCount);
        if (voipVideoCount > 0) {
            jlblVoipVideoCount.setVisible(true);
        } else {
            jftfVoipVideo.setText("");
            jlblVoipVideoCount.setVisible(false);
        }

        // Same count rule for VoIP channels.
        jlblVoipChannelsCount.setText(I18UIManager.getString("jlblVoipChannelsCount.text", "Liczba:") + " " + voipChannelsCount);
        if (voipChannelsCount > 0) {
            jlblVoipChannelsCount.setVisible(true);
        } else {
            jftfVoipChannels.setText("");
            jlblVoipChannelsCount.setVisible(false);
        }

        // Same count rule for the queue.
        jlblQueueCount.setText(I18UIManager.getString("jlblQueueCount.text", "Liczba:") + " " + queueCount);
        if (queueCount > 0) {
            jlblQueueCount.setVisible(true);
        } else {
            jftfQueue.setText("");
            jlblQueueCount.setVisible(false);
        }

        // Same count rule for archiver access.
        jlblArchiverAccessEnabledCount.setText(I18UIManager.getString("jlblArchiverAccessEnabledCount.text", "Liczba:") + " " + archiverAccessEnabledCount);
        if (archiverAccessEnabledCount > 0) {
            jlblArchiverAccessEnabledCount.setVisible(true);
        } else {
            jftfArchiverAccessEnabled.setText("");
            jlblArchiverAccessEnabledCount.setVisible(false);
        }

        // Same count rule for T.38.
        jlblT38Count.setText(I18UIManager.getString("jlblT38Count.text", "Liczba:") + " " + t38Count);
        if (t38Count > 0) {
            jlblT38Count.setVisible(true);
        } else {
            jftfT38.setText("");
            jlblT38Count.setVisible(false);
        }

        // Same count rule for conference rooms, using conferenceRoomsCount.
        jlblConfRoomCount.setText(I18UIManager.getString("jlblConfRoomCount.text", "Liczba:") + " " + conferenceRoomsCount);
        if (conferenceRoomsCount > 0) {
            jlblConfRoomCount.setVisible(true);
        } else {
            jftfConfRoom.setText("");
            jlblConfRoomCount.setVisible(false);
        }

        // Same count rule for TAPI.
        jlblTapiCount.setText(I18UIManager.getString("jlblTapiCount.text", "Liczba:") + " " + tapiCount);
        if (tapiCount > 0) {
            jlblTapiCount.setVisible(true);
        } else {
            jftfTapi.setText("");
            jlblTapiCount.setVisible(false);
        }

        // Same count rule for G.729.
        jlblG729Count.setText(I18UIManager.getString("jlblG729Count.text", "Liczba:") + " " + g729Count);
        if (g729Count > 0) {
            jlblG729Count.setVisible(true);
        } else {
            jftfG729.setText("");
            jlblG729Count.setVisible(false);
        }

        // Same count rule for the external-number type.
        jlblSubscrExternalCount.setText(I18UIManager.getString("jlblSubscrExternalCount.text", "Liczba:") + " " + subscrExternalCount);
        if (subscrExternalCount > 0) {
            jlblSubscrExternalCount.setVisible(true);
        } else {
            jftfSubscrExternal.setText("");
            jlblSubscrExternalCount.setVisible(false);
        }

        // Same count rule for link channels.
        jlblLinkChannelsCount.setText(I18UIManager.getString("jlblLinkChannelsCount.text", "Liczba:") + " " + linkChannelsCount);
        if (linkChannelsCount > 0) {
            jlblLinkChannelsCount.setVisible(true);
        } else {
            jftfLinkChannels.setText("");
            jlblLinkChannelsCount.setVisible(false);
        }

        // Same count rule for additional virtual subscribers, using addAgentsCount; recording
        // channels is handled after the codec name is worked out.
        jlblAdditionalVirtualSubscribersCount.setText(I18UIManager.getString("jlblAdditionalVirtualSubscribersCount.text", "Liczba:") + " " + addAgentsCount);
        if (addAgentsCount > 0) {
            jlblAdditionalVirtualSubscribersCount.setVisible(true);
        } else {
            jftfAdditionalVirtualSubscribers.setText("");
            jlblAdditionalVirtualSubscribersCount.setVisible(false);
        }

        // The temporary count label is hidden first and shown only when the temporary code has
        // exactly 20 characters; the count value itself does not decide visibility here.
        jlblVoipAccountsCountTmp.setText(I18UIManager.getString("jlblVoipAccountsCountTmp.text", "Liczba:") + " " + voipAccountsCountTmp);
        jlblVoipAccountsCountTmp.setVisible(false);

        // Hours are split into days and hours: countdown 53 gives 2d:5h and period 168 gives
        // 7d:0h, so the default format yields ważny przez 2d:5h z 7d:0h.
        jlblVoipAccountsPeriodTmp.setText(String.format(I18UIManager.getString("PERIOD_FORMAT", "ważny przez %dd:%dh z %dd:%dh"), voipAccountsCountdownTmp / 24, voipAccountsCountdownTmp % 24, voipAccountsPeriodTmp / 24, voipAccountsPeriodTmp % 24));
        // The foreground is reset to the theme label color on every call, because the same label
        // is reused and may still be red from an earlier call.
        jlblVoipAccountsPeriodTmp.setForeground(UIManager.getDefaults().getColor("Label.foreground"));
        jlblVoipAccountsPeriodTmp.setVisible(false);
        if ((voipAccountsTmp.length() == 20)) {
            jlblVoipAccountsCountTmp.setVisible(true);
            jlblVoipAccountsPeriodTmp.setVisible(true);
            // Zero remaining hours paints the period red; the countdown part then reads 0d:0h.
            if (voipAccountsCountdownTmp == 0) {
                jlblVoipAccountsPeriodTmp.setForeground(Color.red);
            }
        }

        // Same temporary block for VoIP video: hidden by default, shown for a 20-character code.
        jlblVoipVideoCountTmp.setText(I18UIManager.getString("jlblVoipVideoCountTmp.text", "Liczba:") + " " + voipVideoCountTmp);
        jlblVoipVideoCountTmp.setVisible(false);

        // Same days-and-hours split, for example 30 remaining hours read 1d:6h.
        jlblVoipVideoPeriodTmp.setText(String.format(I18UIManager.getString("PERIOD_FORMAT", "ważny przez %dd:%dh z %dd:%dh"), voipVideoCountdownTmp / 24, voipVideoCountdownTmp % 24, voipVideoPeriodTmp / 24, voipVideoPeriodTmp % 24));
        jlblVoipVideoPeriodTmp.setForeground(UIManager.getDefaults().getColor("Label.foreground"));
        jlblVoipVideoPeriodTmp.setVisible(false);
        if ((voipVideoTmp.length() == 20)) {
            jlblVoipVideoCountTmp.setVisible(true);
            jlblVoipVideoPeriodTmp.setVisible(true);
            // Red period once the VoIP video countdown reaches zero.
            if (voipVideoCountdownTmp == 0) {
                jlblVoipVideoPeriodTmp.setForeground(Color.red);
            }
        }

        // Same temporary block for VoIP channels.
        jlblVoipChannelsCountTmp.setText(I18UIManager.getString("jlblVoipChannelsCountTmp.text", "Liczba:") + " " + voipChannelsCountTmp);
        jlblVoipChannelsCountTmp.setVisible(false);

        jlblVoipChannelsPeriodTmp.setText(String.format(I18UIManager.getString("PERIOD_FORMAT", "ważny przez %dd:%dh z %dd:%dh"), voipChannelsCountdownTmp / 24, voipChannelsCountdownTmp % 24, voipChannelsPeriodTmp / 24, voipChannelsPeriodTmp % 24));
        jlblVoipChannelsPeriodTmp.setForeground(UIManager.getDefaults().getColor("Label.foreground"));
        jlblVoipChannelsPeriodTmp.setVisible(false);
        if ((voipChannelsTmp.length() == 20)) {
            jlblVoipChannelsCountTmp.setVisible(true);
            jlblVoipChannelsPeriodTmp.setVisible(true);
            // Red period once the VoIP channels countdown reaches zero.
            if (voipChannelsCountdownTmp == 0) {
                jlblVoipChannelsPeriodTmp.setForeground(Color.red);
            }
        }

        // Same temporary block for the queue.
        jlblQueueCountTmp.setText(I18UIManager.getString("jlblQueueCountTmp.text", "Liczba:") + " " + queueCountTmp);
        jlblQueueCountTmp.setVisible(false);

        jlblQueuePeriodTmp.setText(String.format(I18UIManager.getString("PERIOD_FORMAT", "ważny przez %dd:%dh z %dd:%dh"), queueCountdownTmp / 24, queueCountdownTmp % 24, queuePeriodTmp / 24, queuePeriodTmp % 24));
        jlblQueuePeriodTmp.setForeground(UIManager.getDefaults().getColor("Label.foreground"));
        jlblQueuePeriodTmp.setVisible(false);
        if ((queueTmp.length() == 20)) {
            jlblQueueCountTmp.setVisible(true);
            jlblQueuePeriodTmp.setVisible(true);
            // Red period once the queue countdown reaches zero.
            if (queueCountdownTmp == 0) {
                jlblQueuePeriodTmp.setForeground(Color.red);
            }
        }

        // Same temporary block for archiver access.
        jlblArchiverAccessEnabledCountTmp.setText(I18UIManager.getString("jlblArchiverAccessEnabledCountTmp.text", "Liczba:") + " " + archiverAccessEnabledCountTmp);
        jlblArchiverAccessEnabledCountTmp.setVisible(false);

        jlblArchiverAccessEnabledPeriodTmp.setText(String.format(I18UIManager.getString("PERIOD_FORMAT", "ważny przez %dd:%dh z %dd:%dh"), archiverAccessEnabledCountdownTmp / 24, archiverAccessEnabledCountdownTmp % 24, archiverAccessEnabledPeriodTmp / 24, archiverAccessEnabledPeriodTmp % 24));
        jlblArchiverAccessEnabledPeriodTmp.setForeground(UIManager.getDefaults().getColor("Label.foreground"));
        jlblArchiverAccessEnabledPeriodTmp.setVisible(false);
        if ((archiverAccessEnabledTmp.length() == 20)) {
            jlblArchiverAccessEnabledCountTmp.setVisible(true);
            jlblArchiverAccessEnabledPeriodTmp.setVisible(true);
            // Red period once the archiver countdown reaches zero.
            if (archiverAccessEnabledCountdownTmp == 0) {
                jlblArchiverAccessEnabledPeriodTmp.setForeground(Color.red);
            }
        }

        // Same temporary block for T.38.
        jlblT38CountTmp.setText(I18UIManager.getString("jlblT38CountTmp.text", "Liczba:") + " " + t38CountTmp);
        jlblT38CountTmp.setVisible(false);

        jlblT38PeriodTmp.setText(String.format(I18UIManager.getString("PERIOD_FORMAT", "ważny przez %dd:%dh z %dd:%dh"), t38CountdownTmp / 24, t38CountdownTmp % 24, t38PeriodTmp / 24, t38PeriodTmp % 24));
        jlblT38PeriodTmp.setForeground(UIManager.getDefaults().getColor("Label.foreground"));
        jlblT38PeriodTmp.setVisible(false);
        if ((t38Tmp.length() == 20)) {
            jlblT38CountTmp.setVisible(true);
            jlblT38PeriodTmp.setVisible(true);
            // Red period once the T.38 countdown reaches zero.
            if (t38CountdownTmp == 0) {
                jlblT38PeriodTmp.setForeground(Color.red);
            }
        }

        // Same temporary block for conference rooms.
        jlblConfRoomCountTmp.setText(I18UIManager.getString("jlblConfRoomCountTmp.text", "Liczba:") + " " + conferenceRoomsCountTmp);
        jlblConfRoomCountTmp.setVisible(false);

        jlblConfRoomPeriodTmp.setText(String.format(I18UIManager.getString("PERIOD_FORMAT", "ważny przez %dd:%dh z %dd:%dh"), conferenceRoomsCountdownTmp / 24, conferenceRoomsCountdownTmp % 24, conferenceRoomsPeriodTmp / 24, conferenceRoomsPeriodTmp % 24));
        jlblConfRoomPeriodTmp.setForeground(UIManager.getDefaults().getColor("Label.foreground"));
        jlblConfRoomPeriodTmp.setVisible(false);
        if ((conferenceRoomsTmp.length() == 20)) {
            jlblConfRoomCountTmp.setVisible(true);
            jlblConfRoomPeriodTmp.setVisible(true);
            // Red period once the conference room countdown reaches zero.
            if (conferenceRoomsCountdownTmp == 0) {
                jlblConfRoomPeriodTmp.setForeground(Color.red);
            }
        }

        // Same temporary block for TAPI.
        jlblTapiCountTmp.setText(I18UIManager.getString("jlblTapiCountTmp.text", "Liczba:") + " " + tapiCountTmp);
        jlblTapiCountTmp.setVisible(false);

        jlblTapiPeriodTmp.setText(String.format(I18UIManager.getString("PERIOD_FORMAT", "ważny przez %dd:%dh z %dd:%dh"), tapiCountdownTmp / 24, tapiCountdownTmp % 24, tapiPeriodTmp / 24, tapiPeriodTmp % 24));
        jlblTapiPeriodTmp.setForeground(UIManager.getDefaults().getColor("Label.foreground"));
        jlblTapiPeriodTmp.setVisible(false);
        if ((tapiTmp.length() == 20)) {
            jlblTapiCountTmp.setVisible(true);
            jlblTapiPeriodTmp.setVisible(true);
            // Red period once the TAPI countdown reaches zero.
            if (tapiCountdownTmp == 0) {
                jlblTapiPeriodTmp.setForeground(Color.red);
            }
        }

        // Same temporary block for G.729.
        jlblG729CountTmp.setText(I18UIManager.getString("jlblG729CountTmp.text", "Liczba:") + " " + g729CountTmp);
        jlblG729CountTmp.setVisible(false);

        jlblG729PeriodTmp.setText(String.format(I18UIManager.getString("PERIOD_FORMAT", "ważny przez %dd:%dh z %dd:%dh"), g729CountdownTmp / 24, g729CountdownTmp % 24, g729PeriodTmp / 24, g729PeriodTmp % 24));
        jlblG729PeriodTmp.setForeground(UIManager.getDefaults().getColor("Label.foreground"));
        jlblG729PeriodTmp.setVisible(false);
        if ((g729Tmp.length() == 20)) {
            jlblG729CountTmp.setVisible(true);
            jlblG729PeriodTmp.setVisible(true);
            // Red period once the G.729 countdown reaches zero.
            if (g729CountdownTmp == 0) {
                jlblG729PeriodTmp.setForeground(Color.red);
            }
        }

        // Same temporary block for the external-number type.
        jlblSubscrExternalCountTmp.setText(I18UIManager.getString("jlblSubscrExternalCountTmp.text", "Liczba:") + " " + subscrExternalCountTmp);
        jlblSubscrExternalCountTmp.setVisible(false);
        jlblSubscrExternalPeriodTmp.setText(String.format(I18UIManager.getString("PERIOD_FORMAT", "ważny przez %dd:%dh z %dd:%dh"), subscrExternalCountdownTmp / 24, subscrExternalCountdownTmp % 24, subscrExternalPeriodTmp / 24, subscrExternalPeriodTmp % 24));
        jlblSubscrExternalPeriodTmp.setForeground(UIManager.getDefaults().getColor("Label.foreground"));
        jlblSubscrExternalPeriodTmp.setVisible(false);
        if ((subscrExternalTmp.length() == 20)) {
            jlblSubscrExternalCountTmp.setVisible(true);
            jlblSubscrExternalPeriodTmp.setVisible(true);
            // Red period once the external-number countdown reaches zero.
            if (subscrExternalCountdownTmp == 0) {
                jlblSubscrExternalPeriodTmp.setForeground(Color.red);
            }
        }

        // Same temporary block for link channels.
        jlblLinkChannelsCountTmp.setText(I18UIManager.getString("jlblLinkChannelsCountTmp.text", "Liczba:") + " " + linkChannelsCountTmp);
        jlblLinkChannelsCountTmp.setVisible(false);
        jlblLinkChannelsPeriodTmp.setText(String.format(I18UIManager.getString("PERIOD_FORMAT", "ważny przez %dd:%dh z %dd:%dh"), linkChannelsCountdownTmp / 24, linkChannelsCountdownTmp % 24, linkChannelsPeriodTmp / 24, linkChannelsPeriodTmp % 24));
        jlblLinkChannelsPeriodTmp.setForeground(UIManager.getDefaults().getColor("Label.foreground"));
        jlblLinkChannelsPeriodTmp.setVisible(false);
        if ((linkChannelsTmp.length() == 20)) {
            jlblLinkChannelsCountTmp.setVisible(true);
            jlblLinkChannelsPeriodTmp.setVisible(true);
            // Red period once the link channels countdown reaches zero.
            if (linkChannelsCountdownTmp == 0) {
                jlblLinkChannelsPeriodTmp.setForeground(Color.red);
            }
        }

        // Same temporary block for additional virtual subscribers, driven by the addAgents
        // arguments.
        jlblAdditionalVirtualSubscribersCountTmp.setText(I18UIManager.getString("jlblAdditionalVirtualSubscribersCountTmp.text", "Liczba:") + " " + addAgentsCountTmp);
        jlblAdditionalVirtualSubscribersCountTmp.setVisible(false);
        jlblAdditionalVirtualSubscribersPeriodTmp.setText(String.format(I18UIManager.getString("PERIOD_FORMAT", "ważny przez %dd:%dh z %dd:%dh"), addAgentsCountdownTmp / 24, addAgentsCountdownTmp % 24, addAgentsPeriodTmp / 24, addAgentsPeriodTmp % 24));
        jlblAdditionalVirtualSubscribersPeriodTmp.setForeground(UIManager.getDefaults().getColor("Label.foreground"));
        jlblAdditionalVirtualSubscribersPeriodTmp.setVisible(false);
        if ((addAgentsTmp.length() == 20)) {
            jlblAdditionalVirtualSubscribersCountTmp.setVisible(true);
            jlblAdditionalVirtualSubscribersPeriodTmp.setVisible(true);
            // Red period once the additional subscribers countdown reaches zero.
            if (addAgentsCountdownTmp == 0) {
                jlblAdditionalVirtualSubscribersPeriodTmp.setForeground(Color.red);
            }
        }

        // Maps the recording codec id to a display name: 0 gives G.711a, 1 gives GSM, any id above
        // 1 shows as G.711a with the id in brackets, for example G.711a [id: 3], and a negative id
        // keeps unknown.
        String codecType = "unknown";
        if (recCodecType == 0) {
            codecType = "G.711a";
        } else if (recCodecType == 1) {
            codecType = "GSM";
        } else if (recCodecType > 1) {
            codecType = "G.711a" + " [id: " + recCodecType + "]";
        }

        // The recording count uses a format key taking the count and the codec name, for example
        // Liczba: 8 (kodek: GSM) with the default pattern; it comes after the other features
        // because it needs codecType.
        jlblRecordingChannelsCount.setText(String.format(I18UIManager.getString("jlblRecordingChannelsCount.text", "Liczba: %d (kodek: %s)"), recChannelsCount, codecType));
        // The recording period uses the same days-and-hours split as the other temporary sections.
        jlblRecordingChannelsPeriodTmp.setText(String.format(I18UIManager.getString("PERIOD_FORMAT", "ważny przez %dd:%dh z %dd:%dh"), recChannelsCountdownTmp / 24, recChannelsCountdownTmp % 24, recChannelsPeriodTmp / 24, recChannelsPeriodTmp % 24));
        if (recChannelsCount > 0) {
            jlblRecordingChannelsCount.setVisible(true);
        } else {
            // Zero recording channels clears the permanent code text, as for the other features.
            jftfRecordingChannels.setText("");
            jlblRecordingChannelsCount.setVisible(false);
        }

        // The temporary recording count also carries the codec name.
        jlblRecordingChannelsCountTmp.setText(String.format(I18UIManager.getString("jlblRecordingChannelsCountTmp.text", "Liczba: %d (kodek: %s)"), recChannelsCountTmp, codecType));
        // Unlike the other temporary sections, visibility here follows the temporary count being
        // above zero, not the code length.
        if (recChannelsCountTmp > 0) {
            jlblRecordingChannelsCountTmp.setVisible(true);
            jlblRecordingChannelsPeriodTmp.setVisible(true);
        } else {
            jlblRecordingChannelsCountTmp.setVisible(false);
            jlblRecordingChannelsPeriodTmp.setVisible(false);
        }

        // Limit warnings follow the limit flags directly; the constructor hid them first.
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

        // Shows the token string passed in, replacing the --- placeholder.
        jlblTokenValue.setText(tokenTmp);
    }

	/* (non-Javadoc)
	 * @see ILicensesView.equalsCodeMessage
	 */
	@Override
	public void equalsCodeMessage() {
		// Shown when the submitted code matches the one already stored; key
		// error.equalCode.message supplies the translated text.
		InternalDialog.showError(I18UIManager.getString("error.equalCode.message", "Wprowadzony kod jest identyczny z kodem zapisanym w centrali."));
	}

	/* (non-Javadoc)
	 * @see ILicensesView.errorMessage()
	 */
	@Override
	public void errorMessage() {
		// Generic failure while saving a code, text from key error.message.
		InternalDialog.showError(I18UIManager.getString("error.message", "Wystąpił błąd podczas zapisywania kodu."));
	}

	/* (non-Javadoc)
	 * @see ILicensesView.wrongCodeMessage()
	 */
	@Override
	public void wrongCodeMessage() {
		// Shown for a code that is rejected as invalid, text from key error.wrongCode.message.
		InternalDialog.showError(I18UIManager.getString("error.wrongCode.message", "Wprowadzony kod jest niepoprawny."));
	}

	/* (non-Javadoc)
	 * @see ILicensesView.restartMessage()
	 */
	@Override
	public void restartMessage() {
		// Builds the prompt asking whether to restart the server now so the new code can take
		// effect.
		RestartPbxContentPanel restartPbxContentPanel = new RestartPbxContentPanel(I18UIManager.getString("restart.message",
		    "Do poprawnej akceptacji kodu wymagany jest restart serwera. Czy wykonać go teraz?"));
		// Shows the prompt modally; getRestartType then reads the user's choice.
		restartPbxContentPanel.showModal();
		RestartType restartType = restartPbxContentPanel.getRestartType();
		boolean restartDelayed;
		switch (restartType) {
		case RESTART_IMMEDIATE:
		case RESTART_DELAYED:
			// Both restart choices share one path; the flag is true only for RESTART_DELAYED.
			restartDelayed = (restartType == RestartType.RESTART_DELAYED) ? true : false;
			// Passes the restart to the controller together with the delay flag.
			controller.showModalAndRestartRequest(restartDelayed);
			break;
		case NO_RESTART:
			// With no restart, the same request the constructor makes reloads the view.
			controller.updateViewRequest();
			break;
		}
	}

	/**
	 * Rewrites every visible text from I18UIManager with Polish default arguments, then repaints
	 * the code fields and refreshes the panel's UI delegate; it runs once from the constructor and
	 * again from localeChanged.
	 */
	private void updateLocale() {
		// Permanent save buttons each read their own key.
		jbtnRecordingChannels.setText(I18UIManager.getString("jbtnRecordingChannels.text", "Zapisz"));
		jbtnVoipAccounts.setText(I18UIManager.getString("jbtnVoipAccounts.text", "Zapisz"));
		jbtnVoipVideo.setText(I18UIManager.getString("jbtnVoipVideo.text", "Zapisz"));
		jbtnQueue.setText(I18UIManager.getString("jbtnQueue.text", "Zapisz"));
		jbtnArchiverAccessEnabled.setText(I18UIManager.getString("jbtnArchiverAccessEnabled.text", "Zapisz"));
		jbtnT38.setText(I18UIManager.getString("jbtnT38.text", "Zapisz"));
		jbtnConfRoom.setText(I18UIManager.getString("jbtnConfRoom.text", "Zapisz"));
		jbtnVoipChannels.setText(I18UIManager.getString("jbtnVoipChannels.text", "Zapisz"));
		jbtnTapi.setText(I18UIManager.getString("jbtnTapi.text", "Zapisz"));
		jbtnG729.setText(I18UIManager.getString("jbtnG729.text", "Zapisz"));
		jbtnSubscrExternal.setText(I18UIManager.getString("jbtnSubscrExternal.text", "Zapisz"));
		jbtnLinkChannels.setText(I18UIManager.getString("jbtnLinkChannels.text", "Zapisz"));
		jbtnAdditionalVirtualSubscribers.setText(I18UIManager.getString("jbtnAdditionalVirtualSubscribers.text", "Zapisz"));
		// Most temporary save buttons read the permanent button's key, so one translation labels
		// both; the archiver, link channels and additional virtual subscribers temporary buttons
		// use their own Tmp keys.
		jbtnRecordingChannelsTmp.setText(I18UIManager.getString("jbtnRecordingChannels.text", "Zapisz"));
		jbtnVoipAccountsTmp.setText(I18UIManager.getString("jbtnVoipAccounts.text", "Zapisz"));
		jbtnVoipVideoTmp.setText(I18UIManager.getString("jbtnVoipVideo.text", "Zapisz"));
		jbtnQueueTmp.setText(I18UIManager.getString("jbtnQueue.text", "Zapisz"));
		jbtnArchiverAccessEnabledTmp.setText(I18UIManager.getString("jbtnArchiverAccessEnabledTmp.text", "Zapisz"));
		jbtnT38Tmp.setText(I18UIManager.getString("jbtnT38.text", "Zapisz"));
		jbtnConfRoomTmp.setText(I18UIManager.getString("jbtnConfRoom.text", "Zapisz"));
		jbtnVoipChannelsTmp.setText(I18UIManager.getString("jbtnVoipChannels.text", "Zapisz"));
		jbtnTapiTmp.setText(I18UIManager.getString("jbtnTapi.text", "Zapisz"));
		jbtnG729Tmp.setText(I18UIManager.getString("jbtnG729.text", "Zapisz"));
		jbtnSubscrExternalTmp.setText(I18UIManager.getString("jbtnSubscrExternal.text", "Zapisz"));
		jbtnLinkChannelsTmp.setText(I18UIManager.getString("jbtnLinkChannelsTmp.text", "Zapisz"));
		jbtnAdditionalVirtualSubscribersTmp.setText(I18UIManager.getString("jbtnAdditionalVirtualSubscribersTmp.text", "Zapisz"));
		// Captions for the permanent code fields, one key per feature.
		jlblRecordingChannels.setText(I18UIManager.getString("jlblRecordingChannels.text", "Kod licencyjny:"));
		jlblVoipAccounts.setText(I18UIManager.getString("jlblVoipAccounts.text", "Kod licencyjny:"));
		jlblVoipVideo.setText(I18UIManager.getString("jlblVoipVideo.text", "Kod licencyjny:"));
		jlblQueue.setText(I18UIManager.getString("jlblQueue.text", "Kod licencyjny:"));
		jlblArchiverAccessEnabled.setText(I18UIManager.getString("jlblArchiverAccessEnabled.text", "Kod licencyjny:"));
		jlblT38.setText(I18UIManager.getString("jlblT38.text", "Kod licencyjny:"));
		jlblConfRoom.setText(I18UIManager.getString("jlblConfRoom.text", "Kod licencyjny:"));
		jlblVoipChannels.setText(I18UIManager.getString("jlblVoipChannels.text", "Kod licencyjny:"));
		jlblTapi.setText(I18UIManager.getString("jlblTapi.text", "Kod licencyjny:"));
		jlblG729.setText(I18UIManager.getString("jlblG729.text", "Kod licencyjny:"));
		jlblSubscrExternal.setText(I18UIManager.getString("jlblSubscrExternal.text", "Kod licencyjny:"));
		jlblLinkChannels.setText(I18UIManager.getString("jlblLinkChannels.text", "Kod licencyjny:"));
		jlblAdditionalVirtualSubscribers.setText(I18UIManager.getString("jlblAdditionalVirtualSubscribers.text", "Kod licencyjny:"));
		// Captions for the temporary code fields, one Tmp key per feature.
		jlblRecordingChannelsTmp.setText(I18UIManager.getString("jlblRecordingChannelsTmp.text", "Tymczasowy kod licencyjny:"));
		jlblVoipAccountsTmp.setText(I18UIManager.getString("jlblVoipAccountsTmp.text", "Tymczasowy kod licencyjny:"));
		jlblVoipVideoTmp.setText(I18UIManager.getString("jlblVoipVideoTmp.text", "Tymczasowy kod licencyjny:"));
		jlblQueueTmp.setText(I18UIManager.getString("jlblQueueTmp.text", "Tymczasowy kod licencyjny:"));
		jlblArchiverAccessEnabledTmp.setText(I18UIManager.getString("jlblArchiverAccessEnabledTmp.text", "Tymczasowy kod licencyjny:"));
		jlblT38Tmp.setText(I18UIManager.getString("jlblT38Tmp.text", "Tymczasowy kod licencyjny:"));
		jlblConfRoomTmp.setText(I18UIManager.getString("jlblConfRoomTmp.text", "Tymczasowy kod licencyjny:"));
		jlblVoipChannelsTmp.setText(I18UIManager.getString("jlblVoipChannelsTmp.text", "Tymczasowy kod licencyjny:"));
		jlblTapiTmp.setText(I18UIManager.getString("jlblTapiTmp.text", "Tymczasowy kod licencyjny:"));
		jlblG729Tmp.setText(I18UIManager.getString("jlblG729Tmp.text", "Tymczasowy kod licencyjny:"));
		jlblSubscrExternalTmp.setText(I18UIManager.getString("jlblSubscrExternalTmp.text", "Tymczasowy kod licencyjny:"));
		jlblLinkChannelsTmp.setText(I18UIManager.getString("jlblLinkChannelsTmp.text", "Tymczasowy kod licencyjny:"));
		jlblAdditionalVirtualSubscribersTmp.setText(I18UIManager.getString("jlblAdditionalVirtualSubscribersTmp.text", "Tymczasowy kod licencyjny:"));
		((TitledBorder) jpnlTmpCodes.getBorder()).setTitle(I18UIManager.getString("jpnlTmpCodes.title", "Kody tymczasowe"));
		((TitledBorder) jpnlRecordingChannels.getBorder()).setTitle(I18UIManager.getString("jpnlRecordingChannels.title", "Nagrywanie - kanały"));
		((TitledBorder) jpnlVoipAccounts.getBorder()).setTitle(I18UIManager.getString("jpnlVoipAccounts.title", "VoIP - porty"));
		((TitledBorder) jpnlVoipVideo.getBorder()).setTitle(I18UIManager.getString("jpnlVoipVideo.title", "VoIP - porty Video"));
		((TitledBorder) jpnlQueue.getBorder()).setTitle(I18UIManager.getString("jpnlQueue.title", "Kolejkowanie"));
		((TitledBorder) jpnlArchiverAccessEnabled.getBorder()).setTitle(I18UIManager.getString("jpnlArchiverAccessEnabled.title", ((TitledBorder) jpnlArchiverAccessEnabled.getBorder()).getTitle()));
		((TitledBorder) jpnlT38.getBorder()).setTitle(I18UIManager.getString("jpnlT38.title", "T.38"));
		((TitledBorder) jpnlConfRoom.getBorder()).setTitle(I18UIManager.getString("jpnlConfRoom.title", "Ilość abonentów w pokoju konferencyjnym"));
		((TitledBorder) jpnlVoipChannels.getBorder()).setTitle(I18UIManager.getString("jpnlVoipChannels.title", "VoIP - kanały"));
		((TitledBorder) jpnlTapi.getBorder()).setTitle(I18UIManager.getString("jpnlTapi.title", ((TitledBorder) jpnlTapi.getBorder()).getTitle()));
		((TitledBorder) jpnlG729.getBorder()).setTitle(I18UIManager.getString("jpnlG729.title", ((TitledBorder) jpnlG729.getBorder()).getTitle()));
		((TitledBorder) jpnlSubscrExternal.getBorder()).setTitle(
		    I18UIManager.getString("jpnlSubscrExternal.title", ((TitledBorder) jpnlSubscrExternal.getBorder()).getTitle()));
		((TitledBorder) jpnlLinkChannels.getBorder()).setTitle(
		    I18UIManager.getString("jpnlLinkChannels.title", ((TitledBorder) jpnlLinkChannels.getBorder()).getTitle()));
		((TitledBorder) jpnlAdditionalVirtualSubscribers.getBorder()).setTitle(
		    I18UIManager.getString("jpnlAdditionalVirtualSubscribers.title", ((TitledBorder) jpnlAdditionalVirtualSubscribers.getBorder()).getTitle()));
		// Limit warning texts for all thirteen features, each with its own key.
		jlblVoipAccountsLimit.setText(I18UIManager.getString("jlblVoipAccountsLimit.text", "Przekroczono maksymalną ilość licencji"));
		jlblVoipVideoLimit.setText(I18UIManager.getString("jlblVoipVideoLimit.text", "Przekroczono maksymalną ilość licencji"));
		jlblVoipChannelsLimit.setText(I18UIManager.getString("jlblVoipChannelsLimit.text", "Przekroczono maksymalną ilość licencji"));
		jlblRecordingChannelsLimit.setText(I18UIManager.getString("jlblRecordingChannelsLimit.text", "Przekroczono maksymalną ilość licencji"));
		jlblQueueLimit.setText(I18UIManager.getString("jlblQueueLimit.text", "Przekroczono maksymalną ilość licencji"));
		jlblT38Limit.setText(I18UIManager.getString("jlblT38Limit.text", "Przekroczono maksymalną ilość licencji"));
		jlblConfRoomLimit.setText(I18UIManager.getString("jlblConfRoomLimit.text", "Przekroczono maksymalną ilość licencji"));
		jlblTapiLimit.setText(I18UIManager.getString("jlblTapiLimit.text", "Przekroczono maksymalną ilość licencji"));
		jlblG729Limit.setText(I18UIManager.getString("jlblG729Limit.text", "Przekroczono maksymalną ilość licencji"));
		jlblSubscrExternalLimit.setText(I18UIManager.getString("jlblSubscrExternalLimit.text", "Przekroczono maksymalną ilość licencji"));
		jlblLinkChannelsLimit.setText(I18UIManager.getString("jlblLinkChannelsLimit.text", "Przekroczono maksymalną ilość licencji"));
		jlblAdditionalVirtualSubscribersLimit.setText(I18UIManager.getString("jlblAdditionalVirtualSubscribersLimit.text", "Przekroczono maksymalną ilość licencji"));
		jlblArchiverAccessEnabledLimit.setText(I18UIManager.getString("jlblArchiverAccessEnabledLimit.text", "Przekroczono maksymalną ilość licencji"));
		// Token caption in the temporary codes panel.
		jlblToken.setText(I18UIManager.getString("jlblToken.text", "Token:"));
		// Requests a repaint of every code field so they redraw after the text changes above.
		jftfRecordingChannels.repaint();
		jftfVoipAccounts.repaint();
		jftfVoipVideo.repaint();
		jftfVoipChannels.repaint();
		jftfQueue.repaint();
		jftfArchiverAccessEnabled.repaint();
		jftfT38.repaint();
		jftfConfRoom.repaint();
		jftfTapi.repaint();
		jftfG729.repaint();
		jftfSubscrExternal.repaint();
		jftfLinkChannels.repaint();
		jftfAdditionalVirtualSubscribers.repaint();
		// Same repaint for the thirteen temporary code fields.
		jftfRecordingChannelsTmp.repaint();
		jftfVoipAccountsTmp.repaint();
		jftfVoipVideoTmp.repaint();
		jftfVoipChannelsTmp.repaint();
		jftfQueueTmp.repaint();
		jftfArchiverAccessEnabledTmp.repaint();
		jftfT38Tmp.repaint();
		jftfConfRoomTmp.repaint();
		jftfTapiTmp.repaint();
		jftfG729Tmp.repaint();
		jftfSubscrExternalTmp.repaint();
		jftfLinkChannelsTmp.repaint();
		jftfAdditionalVirtualSubscribersTmp.repaint();
		// updateUI on this JPanel reinstalls its own look-and-feel delegate from UIManager; child
		// components are not updated by this call.
		updateUI();
	}
}
