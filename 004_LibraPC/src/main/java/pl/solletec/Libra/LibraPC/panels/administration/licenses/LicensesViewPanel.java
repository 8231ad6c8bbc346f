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

/**
 * Panel showing the license code fields, each permanent code paired with a temporary one, with its
 * own apply button and labels. It acts as the view for LicensesController and as one tab of the
 * IPTab set.
 */
public class LicensesViewPanel extends JPanel implements IPTab, LicensesController.ILicensesView{

	// Each validator marks an invalid code in red and, when the panel is editable,
	// enables the matching button only for a valid code.
	private LicenseCodeValidator validatorVoIPAccounts = new LicenseCodeValidator() {
			// The field and button referenced here are instance fields that are still null while
			// these initializers run. This callback must not fire before the components are
			// created, or it will throw a NullPointerException.
			@Override
			protected void valid(boolean rVal) {

				// The normal colour is read from the current look and feel each time, not cached.
				// That way a valid code gets the theme's own background back after having been
				// red.
				if(rVal)
					jftfVoipAccounts.setBackground(UIManager.getDefaults().getColor("TextField.background"));
				else
					jftfVoipAccounts.setBackground(Color.red);
				
				// Under a user level that cannot edit this panel, validation never touches the
				// button, so it keeps whatever state it was given elsewhere. Only the field colour
				// still reacts to the code.
				if(ulc.isPanelEditable(UserLevelController.RestrictedPanel.Licenses))
					jbtnVoipAccounts.setEnabled(rVal);
			}
		};
	private LicenseCodeValidator validatorVoIPVideo = new LicenseCodeValidator() {
			@Override
			protected void valid(boolean rVal) {

				if(rVal)
					jftfVoipVideo.setBackground(UIManager.getDefaults().getColor("TextField.background"));
				else
					jftfVoipVideo.setBackground(Color.red);

				if(ulc.isPanelEditable(UserLevelController.RestrictedPanel.Licenses))
					jbtnVoipVideo.setEnabled(rVal);
			}
		};
	/**
	 * When adding a new feature, copy one whole block and point it at that feature's own field and
	 * button. A block that names a neighbour's field would colour or enable the wrong control.
	 */
	private LicenseCodeValidator validatorVoIPChannels = new LicenseCodeValidator() {
			@Override
			protected void valid(boolean rVal) {

				if(rVal)
					jftfVoipChannels.setBackground(UIManager.getDefaults().getColor("TextField.background"));
				else
					jftfVoipChannels.setBackground(Color.red);

				if(ulc.isPanelEditable(UserLevelController.RestrictedPanel.Licenses))
					jbtnVoipChannels.setEnabled(rVal);
			}
		};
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
     * This block and its temporary twin are indented differently from the others but behave
     * exactly the same.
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
	 * From here on the fields take temporary codes. They are checked by TmpLicenseCodeValidator
	 * instead of LicenseCodeValidator, but the colour and button handling is the same. A code
	 * valid as permanent is not necessarily accepted here, and the reverse also holds.
	 */
	private TmpLicenseCodeValidator validatorVoIPAccountsTmp = new TmpLicenseCodeValidator() {
			@Override
			protected void valid(boolean rVal) {

				if(rVal)
					jftfVoipAccountsTmp.setBackground(UIManager.getDefaults().getColor("TextField.background"));
				else
					jftfVoipAccountsTmp.setBackground(Color.red);
				// The temporary buttons are gated by the same Licenses panel permission as the
				// permanent ones. There is no separate rule for temporary codes.
				if(ulc.isPanelEditable(UserLevelController.RestrictedPanel.Licenses))
					jbtnVoipAccountsTmp.setEnabled(rVal);
			}
		};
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
	 * Starts as null and stays so until a controller is attached. Anything that forwards user
	 * actions to it has to run after that point.
	 */
	private LicensesController controller = null;
	/**
	 * Every validator reads this field on each call, so it must be assigned before any code field
	 * can be validated. If it is still null, the first keystroke or focus change ends in a
	 * NullPointerException.
	 */
	private UserLevelController ulc;
	/**
	 * Buttons come in pairs, one permanent and one temporary, for each licensed feature. Each is
	 * enabled or disabled only by its own validator above, while the panel is editable.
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
	 * Input fields that are paired the same way as the buttons. Their background is the only
	 * visible sign of an invalid code: red while the validator rejects the text, theme default
	 * otherwise.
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
	 * Labels for each feature: a caption, a current count and a limit for the permanent license.
	 * The temporary license has a count and a period in place of a limit.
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
}
