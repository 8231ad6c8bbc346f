package pl.solletec.Libra.LibraPC.panels.administration.licenses;

import javax.swing.border.TitledBorder;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.dialogs.internal.RestartPbxContentPanel;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.model.pbx.RestartType;

/**
 * Swing view for the license-code screen. Each licensed feature has a permanent row and a
 * temporary (Tmp) row, each with a label, a formatted code field, a save button and a
 * limit-exceeded label. It implements ILicensesView, so the controller reports results back
 * through the message methods below.
 */
public class LicensesViewPanel extends javax.swing.JPanel implements IPTab, LicensesController.ILicensesView {

	/**
	 * Controller powiązany z panelem
	 */
	private LicensesController controller = null;

	private javax.swing.JButton jbtnAdditionalVirtualSubscribers;

	private javax.swing.JButton jbtnAdditionalVirtualSubscribersTmp;

	private javax.swing.JButton jbtnArchiverAccessEnabled;

	private javax.swing.JButton jbtnArchiverAccessEnabledTmp;

	private javax.swing.JButton jbtnConfRoom;

	private javax.swing.JButton jbtnConfRoomTmp;

	private javax.swing.JButton jbtnG729;

	private javax.swing.JButton jbtnG729Tmp;

	private javax.swing.JButton jbtnLinkChannels;

	private javax.swing.JButton jbtnLinkChannelsTmp;

	private javax.swing.JButton jbtnQueue;

	private javax.swing.JButton jbtnQueueTmp;

	private javax.swing.JButton jbtnRecordingChannels;

	private javax.swing.JButton jbtnRecordingChannelsTmp;

	private javax.swing.JButton jbtnSubscrExternal;

	private javax.swing.JButton jbtnSubscrExternalTmp;

	private javax.swing.JButton jbtnT38;

	private javax.swing.JButton jbtnT38Tmp;

	private javax.swing.JButton jbtnTapi;

	private javax.swing.JButton jbtnTapiTmp;

	private javax.swing.JButton jbtnVoipAccounts;

	private javax.swing.JButton jbtnVoipAccountsTmp;

	private javax.swing.JButton jbtnVoipChannels;

	private javax.swing.JButton jbtnVoipChannelsTmp;

	private javax.swing.JButton jbtnVoipVideo;

	private javax.swing.JButton jbtnVoipVideoTmp;

	private javax.swing.JFormattedTextField jftfAdditionalVirtualSubscribers;

	private javax.swing.JFormattedTextField jftfAdditionalVirtualSubscribersTmp;

	private javax.swing.JFormattedTextField jftfArchiverAccessEnabled;

	private javax.swing.JFormattedTextField jftfArchiverAccessEnabledTmp;

	private javax.swing.JFormattedTextField jftfConfRoom;

	private javax.swing.JFormattedTextField jftfConfRoomTmp;

	private javax.swing.JFormattedTextField jftfG729;

	private javax.swing.JFormattedTextField jftfG729Tmp;

	private javax.swing.JFormattedTextField jftfLinkChannels;

	private javax.swing.JFormattedTextField jftfLinkChannelsTmp;

	private javax.swing.JFormattedTextField jftfQueue;

	private javax.swing.JFormattedTextField jftfQueueTmp;

	private javax.swing.JFormattedTextField jftfRecordingChannels;

	private javax.swing.JFormattedTextField jftfRecordingChannelsTmp;

	private javax.swing.JFormattedTextField jftfSubscrExternal;

	private javax.swing.JFormattedTextField jftfSubscrExternalTmp;

	private javax.swing.JFormattedTextField jftfT38;

	private javax.swing.JFormattedTextField jftfT38Tmp;

	private javax.swing.JFormattedTextField jftfTapi;

	private javax.swing.JFormattedTextField jftfTapiTmp;

	private javax.swing.JFormattedTextField jftfVoipAccounts;

	private javax.swing.JFormattedTextField jftfVoipAccountsTmp;

	private javax.swing.JFormattedTextField jftfVoipChannels;

	private javax.swing.JFormattedTextField jftfVoipChannelsTmp;

	private javax.swing.JFormattedTextField jftfVoipVideo;

	private javax.swing.JFormattedTextField jftfVoipVideoTmp;

	private javax.swing.JLabel jlblAdditionalVirtualSubscribers;

	private javax.swing.JLabel jlblAdditionalVirtualSubscribersLimit;

	private javax.swing.JLabel jlblAdditionalVirtualSubscribersTmp;

	private javax.swing.JLabel jlblArchiverAccessEnabled;

	private javax.swing.JLabel jlblArchiverAccessEnabledLimit;

	private javax.swing.JLabel jlblArchiverAccessEnabledTmp;

	private javax.swing.JLabel jlblConfRoom;

	private javax.swing.JLabel jlblConfRoomLimit;

	private javax.swing.JLabel jlblConfRoomTmp;

	private javax.swing.JLabel jlblG729;

	private javax.swing.JLabel jlblG729Limit;

	private javax.swing.JLabel jlblG729Tmp;

	private javax.swing.JLabel jlblLinkChannels;

	private javax.swing.JLabel jlblLinkChannelsLimit;

	private javax.swing.JLabel jlblLinkChannelsTmp;

	private javax.swing.JLabel jlblQueue;

	private javax.swing.JLabel jlblQueueLimit;

	private javax.swing.JLabel jlblQueueTmp;

	private javax.swing.JLabel jlblRecordingChannels;

	private javax.swing.JLabel jlblRecordingChannelsLimit;

	private javax.swing.JLabel jlblRecordingChannelsTmp;

	private javax.swing.JLabel jlblSubscrExternal;

	private javax.swing.JLabel jlblSubscrExternalLimit;

	private javax.swing.JLabel jlblSubscrExternalTmp;

	private javax.swing.JLabel jlblT38;

	private javax.swing.JLabel jlblT38Limit;

	private javax.swing.JLabel jlblT38Tmp;

	private javax.swing.JLabel jlblTapi;

	private javax.swing.JLabel jlblTapiLimit;

	private javax.swing.JLabel jlblTapiTmp;

	private javax.swing.JLabel jlblToken;

	private javax.swing.JLabel jlblVoipAccounts;

	private javax.swing.JLabel jlblVoipAccountsLimit;

	private javax.swing.JLabel jlblVoipAccountsTmp;

	private javax.swing.JLabel jlblVoipChannels;

	private javax.swing.JLabel jlblVoipChannelsLimit;

	private javax.swing.JLabel jlblVoipChannelsTmp;

	private javax.swing.JLabel jlblVoipVideo;

	private javax.swing.JLabel jlblVoipVideoLimit;

	private javax.swing.JLabel jlblVoipVideoTmp;

	private javax.swing.JPanel jpnlAdditionalVirtualSubscribers;

	private javax.swing.JPanel jpnlArchiverAccessEnabled;

	private javax.swing.JPanel jpnlConfRoom;

	private javax.swing.JPanel jpnlG729;

	private javax.swing.JPanel jpnlLinkChannels;

	private javax.swing.JPanel jpnlQueue;

	private javax.swing.JPanel jpnlT38;

	/* (non-Javadoc)
	 * @see ILicensesView.equalsCodeMessage
	 */
	@Override
	public void equalsCodeMessage() {
		// Shown when the controller finds that the entered code equals the code already stored in
		// the exchange.
		InternalDialog.showError(I18UIManager.getString("error.equalCode.message", "Wprowadzony kod jest identyczny z kodem zapisanym w centrali."));
	}

	/* (non-Javadoc)
	 * @see ILicensesView.errorMessage()
	 */
	@Override
	public void errorMessage() {
		// Shown when saving the code failed, as opposed to the code being rejected.
		InternalDialog.showError(I18UIManager.getString("error.message", "Wystąpił błąd podczas zapisywania kodu."));
	}

	/* (non-Javadoc)
	 * @see ILicensesView.wrongCodeMessage()
	 */
	@Override
	public void wrongCodeMessage() {
		// Shown when the controller rejects the entered code as invalid.
		InternalDialog.showError(I18UIManager.getString("error.wrongCode.message", "Wprowadzony kod jest niepoprawny."));
	}

	/* (non-Javadoc)
	 * @see ILicensesView.restartMessage()
	 */
	@Override
	public void restartMessage() {
		// The prompt text comes from I18UIManager under "restart.message", with the Polish text as
		// the fallback. showModal blocks until the user picks a restart option, so getRestartType
		// is read only after the dialog has closed.
		RestartPbxContentPanel restartPbxContentPanel = new RestartPbxContentPanel(I18UIManager.getString("restart.message",
		    "Do poprawnej akceptacji kodu wymagany jest restart serwera. Czy wykonać go teraz?"));
		restartPbxContentPanel.showModal();
		RestartType restartType = restartPbxContentPanel.getRestartType();
		boolean restartDelayed;
		// Only the restart type decides what follows. Both restart choices hand off to the
		// controller, and NO_RESTART only refreshes the view. Any other RestartType value falls
		// through the switch and does nothing. If getRestartType returned null, the switch itself
		// would throw a NullPointerException.
		switch (restartType) {
		case RESTART_IMMEDIATE:
		case RESTART_DELAYED:
			// Immediate and delayed restarts share one controller call, and the flag is the only
			// thing that tells them apart. RESTART_DELAYED gives true and RESTART_IMMEDIATE gives
			// false.
			restartDelayed = (restartType == RestartType.RESTART_DELAYED) ? true : false;
			controller.showModalAndRestartRequest(restartDelayed);
			break;
		case NO_RESTART:
			// With no restart, the view is refreshed from the controller instead.
			controller.updateViewRequest();
			break;
		}
	}

	/**
	 * Re-reads every visible string from I18UIManager, so the panel can be retranslated without
	 * being rebuilt. Each lookup passes the Polish text as its default, and that text is shown
	 * when the key has no translation.
	 */
	private void updateLocale() {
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
		// Most Tmp buttons reuse the key of their permanent counterpart, so both buttons show the
		// same text. The exceptions are ArchiverAccessEnabled, LinkChannels and
		// AdditionalVirtualSubscribers, which have their own Tmp keys. Renaming a key changes both
		// buttons that share it.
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
		// Unlike the buttons, every Tmp label has its own key.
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
		// The limit labels all share the same default text, but each reads its own key, so they
		// can be translated separately.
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
		jlblToken.setText(I18UIManager.getString("jlblToken.text", "Token:"));
		// The code fields get no new text here. Repainting them makes them draw again after the
		// locale change.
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
		// updateUI is called last, after all text has been set, so the panel's look is reloaded
		// with the new strings in place.
		updateUI();
	}
}
