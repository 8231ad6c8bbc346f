/*
 * Swing panel that shows exchange-wide settings and turns each edit made in it into a request on a
 * GlobalSettingsController. The controller is created last in the constructor, after the controls
 * exist, their listeners are attached and the texts are translated. Values flow in through
 * updateView(PbxSettingsData, announcements), which copies a settings snapshot into radio buttons,
 * check boxes, a slider, a spinner, a text field and two combo boxes. Values flow out through the
 * item, change, document and action listeners wired in initComponents and the constructor, each
 * sending an id, a flag, a number or text. Because the controller field is still null while the
 * controls are first filled, several handlers test it before use. An anonymous UserLevelController
 * subclass disables the controls for restricted users, and updateLocale swaps visible texts for
 * translations, keeping the current text when a key has none.
 */
package pl.solletec.Libra.LibraPC.panels.settings.global;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.SystemColor;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.plaf.basic.ComboPopup;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.controller.UserLevelController.RestrictedPanel;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.panels.settings.global.GlobalSettingsController.AnnouncementData;
import pl.solletec.Libra.LibraPC.panels.settings.global.GlobalSettingsController.IPbxSettingsView;
import pl.solletec.Libra.LibraPC.panels.settings.global.GlobalSettingsController.PbxSettingsData;
import pl.solletec.Libra.LibraPC.swing.InputVerifiers.JSpinnerValidator;
import pl.solletec.Libra.LibraPC.swing.SimpleDocumentAdapter;
import pl.solletec.Libra.LibraPC.swing.tooltip.AutoEllipsisToolTip;

/**
 * Klasa reprezentujaca widok zakladki ustawien glownych Libry
 * 
 */
public class GlobalSettingsViewPanel extends JPanel implements IPbxSettingsView {

	// Controller, odpowiedzialny za logike programu.
	// =============================================================================
	private final GlobalSettingsController controller;

	/**
	 * Built in the constructor as an anonymous subclass whose level hooks disable this panel's
	 * controls; updateView and jchbCdrItemStateChanged also ask it whether the GlobalSettings
	 * panel is editable before letting the CDR check box enable or disable the port spinner.
	 */
	private final UserLevelController ulc;

	// Zmienne
	private ButtonGroup buttonGroup1;
	/**
	 * buttonGroup2 to buttonGroup7 each make one set of radio buttons mutually exclusive: hotline
	 * return (2), busy tone type (3), system phone language (4), dial tone type (5), ringback tone
	 * type (6) and VoIP language (7). Selecting a button in a group deselects its partner, and
	 * item events fire for both buttons.
	 */
	private ButtonGroup buttonGroup2;
	private ButtonGroup buttonGroup3;
	private ButtonGroup buttonGroup4;
	private ButtonGroup buttonGroup5;
	private ButtonGroup buttonGroup6;
	private ButtonGroup buttonGroup7;
	private javax.swing.JButton jbtnDefault;
	private javax.swing.JCheckBox jchbAoc;
	private javax.swing.JCheckBox jchbBillingToEndSubsc;
	private javax.swing.JCheckBox jchbCdr;
	private javax.swing.JCheckBox jchbLogICFromDISA;
	private javax.swing.JCheckBox jchbLogICFromTransfer;
	private javax.swing.JCheckBox jchbLogICNotAnswered;
	private javax.swing.JCheckBox jchbLogICRejected;
	private javax.swing.JCheckBox jchbLogOCFromTransfer;
	private javax.swing.JCheckBox jchbUseMsnNumber;
	/**
	 * Holds a single placeholder String after initComponents and AnnouncementData items once
	 * updateAnnouncements has run; updateView and the item handler cast its entries to
	 * AnnouncementData.
	 */
	private javax.swing.JComboBox jcmbConfRoomAnnoucementId;
	/**
	 * Filled in the constructor with "Auto" and the strings for 1 to 180 seconds; its selected
	 * text is turned back into seconds by getSecondsFromTimeString.
	 */
	private javax.swing.JComboBox jcmbConfRoomAnnoucementTime;
	/**
	 * A JCheckBox despite its prefix; its state goes to setConfRoomSkipRequestPinRequest.
	 */
	private javax.swing.JCheckBox jcmbConfRoomSkipReqPin;
	private javax.swing.JLabel jlblCdrPort;
	private javax.swing.JLabel jlblConfRoomAnnouncement;
	private javax.swing.JLabel jlblModemNumber;
	private javax.swing.JLabel jlblRTDType;
	private javax.swing.JLabel jlblSPLanguage;
	private javax.swing.JLabel jlblTBType;
	private javax.swing.JLabel jlblTDType;
	private javax.swing.JLabel jlblVoipLang;
	private javax.swing.JLabel jlblVolume;
	private javax.swing.JPanel jpnlAoc;
	private javax.swing.JPanel jpnlCdr;
	private javax.swing.JPanel jpnlConfRoom;
	private javax.swing.JPanel jpnlModem;
	private javax.swing.JPanel jpnlOtherSettings;
	private javax.swing.JPanel jpnlRecording;
	private javax.swing.JPanel jpnlReturnFromHotLine;
	private javax.swing.JPanel jpnlSystemPhones;
	private javax.swing.JPanel jpnlToneBusy;
	private javax.swing.JPanel jpnlVoipPhones;
	private javax.swing.JRadioButton jrbnVoipLangEN;
	private javax.swing.JRadioButton jrbnVoipLangPL;
	private javax.swing.JRadioButton jrbtRHHash;
	private javax.swing.JRadioButton jrbtRHStar;
	private javax.swing.JRadioButton jrbtRTDTypeA;
	private javax.swing.JRadioButton jrbtRTDTypeB;
	private javax.swing.JRadioButton jrbtSPCroatian;
	private javax.swing.JRadioButton jrbtSPEnglish;
	private javax.swing.JRadioButton jrbtSPPolish;
	private javax.swing.JRadioButton jrbtSPRussian;
	private javax.swing.JRadioButton jrbtTBTypeA;
	private javax.swing.JRadioButton jrbtTBTypeB;
	private javax.swing.JRadioButton jrbtTBTypeC;
	private javax.swing.JRadioButton jrbtTDTypeA;
	private javax.swing.JRadioButton jrbtTDTypeB;
	/**
	 * Busy tone volume on a 1..100 scale, since initComponents raises JSlider's default minimum of
	 * 0 to 1 and keeps the default maximum of 100; its value is also written into jlblVolume.
	 */
	private javax.swing.JSlider jsldTBVolume;
	/**
	 * Port for sending call records over LAN, limited by its SpinnerNumberModel to 1..65535 with a
	 * starting value of 2300.
	 */
	private javax.swing.JSpinner jspnCdrPort;
	/**
	 * Modem access number; its document is a PDocument built with a pattern of 1 to 16 digits, '#'
	 * or '*' characters.
	 */
	private javax.swing.JTextField jtxfModemNumber;

	// Koniec deklaracji zmiennych

	/**
	 * Konwertuje sekundy na ciag znakow zawierajacy czas. Format pozostaje w
	 * postaci ..:gg:mm:ss
	 * 
	 * @param time
	 *            - wartosc sekund, ktore maja zostac przekonwertowane na
	 *            ciag:..:gg:mm:ss
	 * @return ciag znakow w postaci ..:gg:mm:ss
	 */
	private static String convertSecondsToTimeString(long time) {
		// Zero is the one value shown as "Auto", the text of the first time combo item, so a
		// stored time of 0 selects that item in updateView.
		if (time == 0)
			return "Auto";

		// Splits the total into parts with modulo and division; e.g. 75 gives seconds 15, minutes
		// 1, hours 0 and days 0, while 90061 gives 1 second, 1 minute, 1 hour and 1 day.
		int seconds = (int) (time % 60);
		int minutes = (int) ((time / 60) % 60);
		int hours = (int) ((time / 3600) % 24);
		int days = (int) (time / 86400);

		// Each part below 10 gets one leading zero so the result matches the two-digit fields of
		// the combo items; days are never padded.
		String secondsStr = (seconds < 10 ? "0" : "") + seconds;
		String minutesStr = (minutes < 10 ? "0" : "") + minutes;
		String hoursStr = (hours < 10 ? "0" : "") + hours;

		// Days appear only when non-zero: 75 becomes "00:01:15", the exact text of a combo item,
		// while 90061 becomes "1:01:01:01", which matches none.
		if (days > 0)
			return String.valueOf(days) + ":" + hoursStr + ":" + minutesStr + ":" + secondsStr;
		else
			return hoursStr + ":" + minutesStr + ":" + secondsStr;
	}

	/**
	 * Pobiera ciag znakow postaci: gg:mm:ss i zwraca wartosc w sekundach
	 * 
	 * @param timeStr
	 *            - ciag znakow postaci: gg:mm:ss
	 * @return wartosc w sekundach
	 */
	private static int getSecondsFromTimeString(String timeStr) {
		try {
			// Accepts only exactly three colon-separated parts; "Auto" splits into a single part
			// and yields 0, the same value that convertSecondsToTimeString shows as "Auto".
			String[] timeParts = timeStr.split(":");
			if (timeParts.length != 3)
				return 0;

			// The first part counts as hours: "00:01:15" gives 0*3600 + 1*60 + 15 = 75. Parts are
			// not range-checked, so "00:00:90" gives 90.
			int seconds = Integer.parseInt(timeParts[0]) * 60 * 60;
			seconds += Integer.parseInt(timeParts[1]) * 60;
			seconds += Integer.parseInt(timeParts[2]);

			return seconds;
		} catch (Exception e) {
			// A null string or a part that is not an integer ends here and also yields 0, so
			// callers get 0 both for "Auto" and for unreadable text.
			return 0;
		}
	}

	/** Creates new form GlobalSettingsViewPanel */
	public GlobalSettingsViewPanel() {
		// Must run first: every field used below, including those touched by the level hooks and
		// the listeners, is created there.
		initComponents();

		// The anonymous subclass supplies what each restricted user level turns off; the code that
		// decides when these hooks run lives in UserLevelController.
		ulc = new UserLevelController() {
			@Override
			protected void level1_User1() {
				// Disables the panel's radio buttons, check boxes, slider, port spinner, combo
				// boxes, modem field and Default button, and greys the texts of the five logging
				// check boxes and the language and modem labels with the system inactive-text
				// colour.
				jrbtRHHash.setEnabled(false);
				jrbtRHStar.setEnabled(false);
				jrbtSPEnglish.setEnabled(false);
				jrbtSPPolish.setEnabled(false);
				jrbtSPRussian.setEnabled(false);
				jrbtSPCroatian.setEnabled(false);
				jrbtTBTypeA.setEnabled(false);
				jrbtTBTypeB.setEnabled(false);
				jrbtTBTypeC.setEnabled(false);
				jrbtTDTypeA.setEnabled(false);
				jrbtTDTypeB.setEnabled(false);
				jsldTBVolume.setEnabled(false);
				jchbBillingToEndSubsc.setEnabled(false);
				jchbLogICFromDISA.setEnabled(false);
				jchbLogICFromDISA.setForeground(SystemColor.textInactiveText);
				jchbLogICFromTransfer.setEnabled(false);
				jchbLogICFromTransfer.setForeground(SystemColor.textInactiveText);
				jchbLogICRejected.setEnabled(false);
				jchbLogICRejected.setForeground(SystemColor.textInactiveText);
				jchbLogICNotAnswered.setEnabled(false);
				jchbLogICNotAnswered.setForeground(SystemColor.textInactiveText);
				jchbLogOCFromTransfer.setEnabled(false);
				jchbLogOCFromTransfer.setForeground(SystemColor.textInactiveText);
				jtxfModemNumber.setEnabled(false);
				jbtnDefault.setEnabled(false);
				jrbtRTDTypeA.setEnabled(false);
				jrbtRTDTypeB.setEnabled(false);
				jchbCdr.setEnabled(false);
				jchbAoc.setEnabled(false);
				jspnCdrPort.setEnabled(false);
				jlblSPLanguage.setForeground(SystemColor.textInactiveText);
				jlblModemNumber.setForeground(SystemColor.textInactiveText);
				jcmbConfRoomSkipReqPin.setEnabled(false);
				jcmbConfRoomAnnoucementId.setEnabled(false);
				jcmbConfRoomAnnoucementTime.setEnabled(false);
				jchbUseMsnNumber.setEnabled(false);
				jrbnVoipLangPL.setEnabled(false);
				jrbnVoipLangEN.setEnabled(false);

			}

			@Override
			protected void level2_User2() {
				// The second level keeps full access unless isPanelEditable reports the
				// GlobalSettings panel as not editable, in which case it gets exactly the first
				// level's restrictions.
				if (!isPanelEditable(RestrictedPanel.GlobalSettings)) {
					level1_User1();
				}
			}
		};

		// textfield modem
		initModemNumberTextField();

		// Walidator:
		JSpinnerValidator.addNumberValidator(jspnCdrPort, 5);
		((JSpinner.NumberEditor) jspnCdrPort.getEditor()).getTextField()
				.getDocument().addDocumentListener(new DocumentListener() {

					// Reacts to typed characters before the spinner commits them, re-reading the
					// whole text on each insertion; typing 8080 into an empty field sends 8, 80,
					// 808 and 8080 in turn.
					public void insertUpdate(DocumentEvent e) {
						int port;
						int len = 0;
						len = e.getDocument().getLength();
						try {
							port = Integer.parseInt(e.getDocument().getText(0,
									len));
							// Values outside 1..65535 and insertions made before the controller
							// exists send nothing.
							if (controller != null && port >= 1 && port <= 65535) {
								controller.setCdrPortRequest(port);
							}
						} catch (javax.swing.text.BadLocationException ex) {
						}
					}

					// Deletions are not reported, so erasing digits sends nothing until text is
					// inserted again or the spinner commits its value.
					public void removeUpdate(DocumentEvent e) {

					}

					public void changedUpdate(DocumentEvent e) {

					}
				});

		// Combobox z czasem zapowiedzi pokoju konferencyjnego
		jcmbConfRoomAnnoucementTime.removeAllItems();
		// Rebuilds the list as "Auto" followed by 180 entries, 181 items in all; the item listener
		// attached in initComponents fires here but finds controller still null.
		jcmbConfRoomAnnoucementTime.addItem("Auto");
		// Each i is a number of seconds written as 00:mm:ss: i = 75 gives "00:01:15" and i = 180
		// gives "00:03:00", the same text convertSecondsToTimeString produces, so updateView can
		// select by string equality.
		for (int i = 1; i <= 180; i++)
			jcmbConfRoomAnnoucementTime.addItem(String.format("00:%02d:%02d", i / 60, i % 60));

		// Runs before the controller exists; it only changes texts and border titles.
		updateLocale();
		// Assigned last so that listeners fired while the controls above were filled see
		// controller as null and skip their requests.
		controller = new GlobalSettingsController(this);
		// Requests the first load of the current settings into the view.
		controller.updateViewRequest();
	}

	/**
	 * Announcements are loaded first because the conference-room id lookup below searches the
	 * rebuilt combo. Selecting a radio button or changing a check box, the slider, the spinner or
	 * a combo here fires that control's listener, so loaded values are also passed back to the
	 * controller as requests. An id without a case leaves the previous selection in place.
	 */
	public void updateView(PbxSettingsData psd, ArrayList<AnnouncementData> announcements) {
		// Powrot z hotline
		updateAnnouncements(announcements);
		// Id 0 selects the '#' button and 1 the '*' button; jrbtRHHashItemStateChanged and
		// jrbtRHStarItemStateChanged send the same numbers.
		switch (psd.getReturnFromHotLine_id()) {
		case 0:
			jrbtRHHash.setSelected(true);
			break;
		case 1:
			jrbtRHStar.setSelected(true);
			break;
		default:
			// TODO -> null - handle
		}

		// Glosnosc busy tone
		jsldTBVolume.setValue(psd.getVolume());

		// Typ busy tone
		switch (psd.getBusySignal_id()) {
		// Busy tone ids 0, 1 and 2 map to types A, B and C, the same ids their three item handlers
		// send.
		case 0:
			jrbtTBTypeA.setSelected(true);
			break;
		case 1:
			jrbtTBTypeB.setSelected(true);
			break;
		case 2:
			jrbtTBTypeC.setSelected(true);
			break;
		default:
			// TODO -> Null - handle
		}

		// Billing to end subscriber
		jchbBillingToEndSubsc.setSelected(psd.getTarrifAtEndSubscriber());

		// Rejestruj polaczenia przychodzace takze dla disa
		jchbLogICFromDISA.setSelected(psd.getRecIncCallsDisa());

		// Rejestruj polaczenia przychodzace takze dla transfer do wew
		jchbLogICFromTransfer.setSelected(psd.getRecIncCallsTransfer());
		
		// Rejestruj odrzucanych
		jchbLogICRejected.setSelected(psd.getRecIncCallsRejected());

		// Rejestruj polaczenia wychodzace takze dla transfer z zewnatrz
		jchbLogOCFromTransfer.setSelected(psd.getRecOutCallsTransfer());

		// Rejestruj nieprzyjete polaczenia przychodzace
		jchbLogICNotAnswered.setSelected(psd.getSaveNotAnsweredCalls());

		// Glosnosc sygnalu zajetosci
		jsldTBVolume.setValue(psd.getVolume());

		// Jezyk systemu powiadamiania
		switch (psd.getDsysLang_id()) {

		// Language ids are 0 Polish, 1 English, 2 Croatian and 3 Russian, matching the ids the
		// four language handlers send; the buttons are laid out Polish, English, Russian,
		// Croatian, not in id order.
		case 0:// jrbtSPPolish
			jrbtSPPolish.setSelected(true);
			break;
		case 1:// jrbtSPEnglish
			jrbtSPEnglish.setSelected(true);
			break;
		case 2://jrbtSPCroatian
                            jrbtSPCroatian.setSelected(true);
			break;
        case 3:
            jrbtSPRussian.setSelected(true);
            break;
		default:
			// TODO -> Null - handle
		}

		// Typ sygnalu zgloszenia
		switch (psd.getDialtoneSignal_id()) {
		// Dial tone id 0 selects type A and 1 type B, as their handlers send.
		case 0:
			jrbtTDTypeA.setSelected(true);
			break;
		case 1:
			jrbtTDTypeB.setSelected(true);
			break;
		default:
			// TODO -> null
		}
		// Button labels come from the settings and replace the initial frequency texts; the list
		// must hold at least two entries, index 0 for type A and 1 for type B. updateLocale does
		// not touch these two buttons, so the labels survive a language change.
		jrbtTDTypeA.setText(psd.getDialtoneSignals().get(0));
		jrbtTDTypeB.setText(psd.getDialtoneSignals().get(1));

		// modem number
		jtxfModemNumber.setText(psd.getModemNumber());
		// Refreshes the ellipsis tooltip to match the new text.
		AutoEllipsisToolTip.update(jtxfModemNumber);

		jchbCdr.setSelected(psd.getCdrEnabled());
		jchbAoc.setSelected(psd.getAocEnabled());
		// Setting a different value fires jspnCdrPortStateChanged, which sends the port back to
		// the controller.
		jspnCdrPort.setValue(psd.getCdrPort());
		// The spinner follows the CDR check box only for users who may edit the panel; for
		// restricted users it stays disabled by the level hook.
		if (ulc.isPanelEditable(RestrictedPanel.GlobalSettings))
			jspnCdrPort.setEnabled(psd.getCdrEnabled());

		// Ringback id 0 selects type A and 1 type B, the ids passed to setRingbackSignal_id by
		// their handlers.
		switch (psd.getRingbackSignal_id()) {
		case 0:
			jrbtRTDTypeA.setSelected(true);
			break;
		case 1:
			jrbtRTDTypeB.setSelected(true);
			break;
		default:
			// TODO null - handle
		}

		// Selects the entry whose id equals the stored announcement id and stops at the first
		// match; with no match the selection left by updateComboBoxAnnouncements stays. The cast
		// holds because updateAnnouncements has just replaced every item with AnnouncementData.
		for (int i = 0; i < jcmbConfRoomAnnoucementId.getItemCount(); i++) {
			AnnouncementData a = (AnnouncementData) jcmbConfRoomAnnoucementId
					.getItemAt(i);

			if (a.id == psd.getConfRoomAnnouncement_id()) {
				jcmbConfRoomAnnoucementId.setSelectedIndex(i);
				break;
			}
		}

		// A stored 75 becomes "00:01:15" and selects that item, and 0 selects "Auto"; a time above
		// 180 seconds has no item, and a non-editable combo box leaves its selection unchanged for
		// an item it does not contain.
		jcmbConfRoomAnnoucementTime
				.setSelectedItem(convertSecondsToTimeString(psd
						.getConfRoomAnnouncementTime()));
		jcmbConfRoomSkipReqPin.setSelected(psd.getConfRoomSkipRequestPin());

		jchbUseMsnNumber.setSelected(psd.getUseMsnDdiNumberForRecording());

		// VoIP language id 0 selects Polish and 1 English, matching jrbnVoipLangPLItemStateChanged
		// and jrbnVoipLangENItemStateChanged.
		switch (psd.getVoipLang_id()) {
		case 0:
			jrbnVoipLangPL.setSelected(true);
			break;
		case 1:
			jrbnVoipLangEN.setSelected(true);
			break;
		default:
			// TODO null - handle
		}
	}

	/**
	 * Inicjalizuje pole numeru modemu
	 */
	private void initModemNumberTextField() {
		// Attached after initComponents set the initial text "555", so that text triggers nothing
		// here. Each executeAction call refreshes the tooltip for the current text and, once the
		// controller exists, sends the text with surrounding spaces trimmed.
		jtxfModemNumber.getDocument().addDocumentListener(new SimpleDocumentAdapter() {
			@Override
			public void executeAction(DocumentEvent e) {
				AutoEllipsisToolTip.update(jtxfModemNumber);
				if(controller != null)
					controller.setModemNumberRequest(jtxfModemNumber.getText().trim());
			}
		});
	}

	public void disposeView() {
	}

	/**
	 * Wywolywana przy aktualizacji widoku - dodaje request do kolejki zadan
	 * controllera. Nastepne pobiera dane dla panelu i wypelnia je w widoku
	 */
	public void updateView() {
		controller.updateViewRequest();
	}

	public void localeChanged() {
		// Delegates to updateLocale, which uses each control's current text as its fallback.
		updateLocale();
	}

	/**
	 * Zmienia teksty wszystkich kontrolek zgodnie z aktualnym jezykiem.
	 */
	private void updateLocale() {
		// Each lookup passes a key and the control's current text, so a key with no translation
		// keeps whatever the control already shows. Borders are cast to TitledBorder, which holds
		// because initComponents gives every panel listed here a titled border.
		TitledBorder border;

		border = (TitledBorder) jpnlReturnFromHotLine.getBorder();
		border.setTitle(I18UIManager.getString("jpnlReturnFromHotLine", border
				.getTitle()));
		jrbtRHHash.setText(I18UIManager.getString("jrbtRHHash", jrbtRHHash
				.getText()));
		jrbtRHStar.setText(I18UIManager.getString("jrbtRHStar", jrbtRHStar
				.getText()));

		border = (TitledBorder) jpnlToneBusy.getBorder();
		border.setTitle(I18UIManager.getString("jpnlToneBusy", border
				.getTitle()));
		// Rebuilt from a fixed key plus the slider value, e.g. "Głośność: 50", the same form
		// jsldTBVolumeStateChanged writes.
		jlblVolume.setText(I18UIManager.getString("volume", "Głośność:") + " "
				+ jsldTBVolume.getValue());
		jlblTBType.setText(I18UIManager.getString("jlblTBType", jlblTBType
				.getText()));
		jrbtTBTypeA.setText(I18UIManager.getString("jrbtTBTypeA", jrbtTBTypeA
				.getText()));
		jrbtTBTypeB.setText(I18UIManager.getString("jrbtTBTypeB", jrbtTBTypeB
				.getText()));
		jrbtTBTypeC.setText(I18UIManager.getString("jrbtTBTypeC", jrbtTBTypeC
				.getText()));
		jlblTDType.setText(I18UIManager.getString("jlblTDType", jlblTDType
				.getText()));

		border = (TitledBorder) jpnlOtherSettings.getBorder();
		border.setTitle(I18UIManager.getString("jpnlOtherSettings", border
				.getTitle()));
		jchbBillingToEndSubsc.setText(I18UIManager.getString(
				"jchbBillingToEndSubsc", jchbBillingToEndSubsc.getText()));
		jchbLogOCFromTransfer.setText(I18UIManager.getString(
				"jchbLogOCFromTransfer", jchbLogOCFromTransfer.getText()));
		jchbLogICNotAnswered.setText(I18UIManager.getString(
				"jchbLogICNotAnswered", jchbLogICNotAnswered.getText()));
		jchbLogICFromDISA.setText(I18UIManager.getString(
				"jchbLogICFromDISA", jchbLogICFromDISA.getText()));
		jchbLogICFromTransfer.setText(I18UIManager.getString(
				"jchbLogICFromTransfer", jchbLogICFromTransfer.getText()));
		jchbLogICRejected.setText(I18UIManager.getString(
				"jchbLogICRejected", jchbLogICRejected.getText()));

		border = (TitledBorder) jpnlSystemPhones.getBorder();
		border.setTitle(I18UIManager.getString("jpnlSystemPhones", border
				.getTitle()));
		jlblSPLanguage.setText(I18UIManager.getString("jlblSPLanguage",
				jlblSPLanguage.getText()));
		jrbtSPPolish.setText(I18UIManager.getString("jrbtSPPolish",
				jrbtSPPolish.getText()));
		jrbtSPEnglish.setText(I18UIManager.getString("jrbtSPEnglish",
				jrbtSPEnglish.getText()));
		jrbtSPRussian.setText(I18UIManager.getString("jrbtSPRussian",
				jrbtSPRussian.getText()));
		jrbtSPCroatian.setText(I18UIManager.getString("jrbtSPCroatian",
				jrbtSPCroatian.getText()));
		// The Default button and the volume label fall back to fixed Polish texts rather than
		// their current text.
		jbtnDefault.setText(I18UIManager.getString("jbtnDefault.text",
				"Domyślne"));

		// Modem number
		border = (TitledBorder) jpnlModem.getBorder();
		border.setTitle(I18UIManager.getString("jpnlModem.title", border
				.getTitle()));
		jlblModemNumber.setText(I18UIManager.getString("jlblModemNumber.text",
				jlblModemNumber.getText()));

		// CDR
		jchbCdr.setText(I18UIManager.getString("jlblCdr.text", jchbCdr
				.getText()));
		jlblCdrPort.setText(I18UIManager.getString("jlblCdrPort.text",
				jlblCdrPort.getText()));
		border = (TitledBorder) jpnlCdr.getBorder();
		border.setTitle(I18UIManager.getString("jpnlCdr", border.getTitle()));

		jchbAoc.setText(I18UIManager.getString("jlblAoc.text", jchbAoc
				.getText()));
		border = (TitledBorder) jpnlAoc.getBorder();
		border.setTitle(I18UIManager.getString("jpnlAoc", border.getTitle()));

		jlblRTDType.setText(I18UIManager.getString("jlblRTDType", jlblRTDType
				.getText()));
		jrbtRTDTypeA.setText(I18UIManager.getString("jrbtRTDTypeA",
				jrbtRTDTypeA.getText()));
		jrbtRTDTypeB.setText(I18UIManager.getString("jrbtRTDTypeB",
				jrbtRTDTypeB.getText()));

		// Conferent room
		border = (TitledBorder) jpnlConfRoom.getBorder();
		border.setTitle(I18UIManager.getString("jpnlConfRoom.title", border
				.getTitle()));
		jcmbConfRoomSkipReqPin.setText(I18UIManager.getString(
				"jcmbConfRoomSkipReqPin.text", jcmbConfRoomSkipReqPin.getText()));
		jlblConfRoomAnnouncement.setText(I18UIManager.getString(
				"jlblConfRoomAnnouncement.text", jlblConfRoomAnnouncement.getText()));

		// Recording
		border = (TitledBorder) jpnlRecording.getBorder();
		border.setTitle(I18UIManager.getString("jpnlRecording.title", border
				.getTitle()));
		jchbUseMsnNumber.setText(I18UIManager.getString(
				"jchbUseMsnNumber.text", jchbUseMsnNumber.getText()));

		border = (TitledBorder) jpnlVoipPhones.getBorder();
		border.setTitle(I18UIManager.getString("jpnlVoipPhones",
				border.getTitle()));
		jlblVoipLang.setText(I18UIManager.getString("jlblVoipLang",
				jlblVoipLang.getText()));
		jrbnVoipLangPL
				.setText(I18UIManager.getString("jrbnVoipLangPL",
						jrbnVoipLangPL.getText()));
		jrbnVoipLangEN
				.setText(I18UIManager.getString("jrbnVoipLangEN",
						jrbnVoipLangEN.getText()));

		// Reinstalls this panel's look-and-feel delegate after its texts and border titles change.
		updateUI();
	}

	/**
	 * Commits any text typed into the CDR port spinner to its model; a commit that changes the
	 * value fires jspnCdrPortStateChanged and so sends the port. Text that does not parse raises
	 * ParseException, which is ignored, and the model keeps its previous value.
	 */
	public void stopTableEditing() {
		try {
			jspnCdrPort.commitEdit();
		} catch (java.text.ParseException ex) {

		}
	}

	/**
	 * Creates every control, sets initial texts and defaults, wires each listener to its handler
	 * method and builds the GroupLayout, BoxLayout and FlowLayout arrangements of the sub-panels
	 * and of the panel itself.
	 */
	private void initComponents() {

		buttonGroup1 = new ButtonGroup();
		buttonGroup2 = new ButtonGroup();
		buttonGroup3 = new ButtonGroup();
		buttonGroup4 = new ButtonGroup();
		buttonGroup5 = new ButtonGroup();
		buttonGroup6 = new ButtonGroup();
		buttonGroup7 = new ButtonGroup();
		jpnlToneBusy = new javax.swing.JPanel();
		jsldTBVolume = new javax.swing.JSlider();
		jlblVolume = new javax.swing.JLabel();
		jlblTBType = new javax.swing.JLabel();
		jrbtTBTypeA = new javax.swing.JRadioButton();
		jrbtTBTypeB = new javax.swing.JRadioButton();
		jrbtTBTypeC = new javax.swing.JRadioButton();
		jlblTDType = new javax.swing.JLabel();
		jrbtTDTypeA = new javax.swing.JRadioButton();
		jrbtTDTypeB = new javax.swing.JRadioButton();
		jlblRTDType = new javax.swing.JLabel();
		jrbtRTDTypeA = new javax.swing.JRadioButton();
		jrbtRTDTypeB = new javax.swing.JRadioButton();
		jpnlReturnFromHotLine = new javax.swing.JPanel();
		jrbtRHHash = new javax.swing.JRadioButton();
		jrbtRHStar = new javax.swing.JRadioButton();
		jpnlOtherSettings = new javax.swing.JPanel();
		jchbBillingToEndSubsc = new javax.swing.JCheckBox();
		jchbLogOCFromTransfer = new javax.swing.JCheckBox();
		jchbLogICNotAnswered = new javax.swing.JCheckBox();
		jchbLogICRejected = new javax.swing.JCheckBox();
		jchbLogICFromDISA = new javax.swing.JCheckBox();
		jchbLogICFromTransfer = new javax.swing.JCheckBox();
		jbtnDefault = new javax.swing.JButton();
		jpnlSystemPhones = new javax.swing.JPanel();
		jlblSPLanguage = new javax.swing.JLabel();
		jrbtSPPolish = new javax.swing.JRadioButton();
		jrbtSPEnglish = new javax.swing.JRadioButton();
		jrbtSPRussian = new javax.swing.JRadioButton();
		jrbtSPCroatian = new javax.swing.JRadioButton();
		jpnlModem = new javax.swing.JPanel();
		jlblModemNumber = new javax.swing.JLabel();
		jtxfModemNumber = new javax.swing.JTextField();
		jpnlCdr = new javax.swing.JPanel();
		jchbCdr = new javax.swing.JCheckBox();
		jlblCdrPort = new javax.swing.JLabel();
		jspnCdrPort = new javax.swing.JSpinner();
		jpnlConfRoom = new javax.swing.JPanel();
		jcmbConfRoomSkipReqPin = new javax.swing.JCheckBox();
		jlblConfRoomAnnouncement = new javax.swing.JLabel();
		jcmbConfRoomAnnoucementId = new javax.swing.JComboBox();
		jcmbConfRoomAnnoucementTime = new javax.swing.JComboBox();
		jpnlAoc = new javax.swing.JPanel();
		jchbAoc = new javax.swing.JCheckBox();
		jpnlRecording = new javax.swing.JPanel();
		jchbUseMsnNumber = new javax.swing.JCheckBox();
		jpnlVoipPhones = new javax.swing.JPanel();
		jlblVoipLang = new javax.swing.JLabel();
		jrbnVoipLangPL = new javax.swing.JRadioButton();
		jrbnVoipLangEN = new javax.swing.JRadioButton();

		jpnlToneBusy.setBorder(javax.swing.BorderFactory
				.createTitledBorder("Sygnały serwera"));

		// Ticks every 5 (minor) and 10 (major) on the 1..100 scale; the value stays at JSlider's
		// default 50, which the initial label text "Głośność: 50" matches.
		jsldTBVolume.setMajorTickSpacing(10);
		jsldTBVolume.setMinimum(1);
		jsldTBVolume.setMinorTickSpacing(5);
		jsldTBVolume.setPaintTicks(true);
		jsldTBVolume.setBorder(javax.swing.BorderFactory.createEtchedBorder());
		jsldTBVolume.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				jsldTBVolumeStateChanged(evt);
			}
		});

		jlblVolume.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jlblVolume.setText("Głośność: 50");

		jlblTBType.setFont(new java.awt.Font("Tahoma", 1, 13));
		jlblTBType.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jlblTBType.setText("Typ sygnału zajętości");

		// Busy tone types share buttonGroup3; type A is selected before its listener is attached,
		// so that default sends no request.
		buttonGroup3.add(jrbtTBTypeA);
		jrbtTBTypeA.setSelected(true);
		jrbtTBTypeA.setText("Typ A (350Hz + 440Hz)");
		jrbtTBTypeA.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jrbtTBTypeAItemStateChanged(evt);
			}
		});

		buttonGroup3.add(jrbtTBTypeB);
		jrbtTBTypeB.setText("Typ B (480Hz + 620Hz)");
		jrbtTBTypeB.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jrbtTBTypeBItemStateChanged(evt);
			}
		});

		buttonGroup3.add(jrbtTBTypeC);
		jrbtTBTypeC.setText("Typ C (425Hz)");
		jrbtTBTypeC.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jrbtTBTypeCItemStateChanged(evt);
			}
		});

		// Bold variant of the label's own font, unlike jlblTBType, which gets a fixed Tahoma bold
		// font of size 13.
		jlblTDType.setFont(jlblTDType.getFont().deriveFont(
				jlblTDType.getFont().getStyle() | java.awt.Font.BOLD));
		jlblTDType.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jlblTDType.setText("Typ sygnału zgłoszenia");

		buttonGroup5.add(jrbtTDTypeA);
		jrbtTDTypeA.setSelected(true);
		jrbtTDTypeA.setText("350 Hz + 440 Hz");
		jrbtTDTypeA.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jrbtTDTypeAItemStateChanged(evt);
			}
		});

		buttonGroup5.add(jrbtTDTypeB);
		jrbtTDTypeB.setText("425 Hz");
		jrbtTDTypeB.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jrbtTDTypeBItemStateChanged(evt);
			}
		});

		jlblRTDType.setFont(jlblRTDType.getFont().deriveFont(
				jlblRTDType.getFont().getStyle() | java.awt.Font.BOLD));
		jlblRTDType.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jlblRTDType.setText("Typ zwrotnego sygnału dzwonienia");

		buttonGroup6.add(jrbtRTDTypeA);
		jrbtRTDTypeA.setSelected(true);
		jrbtRTDTypeA.setText("440 Hz + 480 Hz");
		jrbtRTDTypeA.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jrbtRTDTypeAItemStateChanged(evt);
			}
		});

		buttonGroup6.add(jrbtRTDTypeB);
		jrbtRTDTypeB.setText("425 Hz");
		jrbtRTDTypeB.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jrbtRTDTypeBItemStateChanged(evt);
			}
		});

		// Stacks, top to bottom: the volume slider and its label, the busy tone title and three
		// types, the dial tone title and two types, and the ringback title and two types; the
		// full-width rows prefer 236 pixels and may stretch.
		GroupLayout jpnlToneBusyLayout = new GroupLayout(jpnlToneBusy);
		jpnlToneBusy.setLayout(jpnlToneBusyLayout);
		jpnlToneBusyLayout
				.setHorizontalGroup(jpnlToneBusyLayout
						.createParallelGroup(Alignment.LEADING)
						.addComponent(jsldTBVolume, GroupLayout.DEFAULT_SIZE,
								236, Short.MAX_VALUE)
						.addComponent(jlblVolume, GroupLayout.DEFAULT_SIZE,
								236, Short.MAX_VALUE)
						.addComponent(jlblTBType, GroupLayout.DEFAULT_SIZE,
								236, Short.MAX_VALUE)
						.addComponent(jlblTDType, GroupLayout.DEFAULT_SIZE,
								236, Short.MAX_VALUE)
						.addGroup(
								jpnlToneBusyLayout
										.createSequentialGroup()
										.addGroup(
												jpnlToneBusyLayout
														.createParallelGroup(
																Alignment.LEADING)
														.addGroup(
																jpnlToneBusyLayout
																		.createParallelGroup(
																				Alignment.TRAILING,
																				false)
																		.addComponent(
																				jrbtTBTypeA,
																				Alignment.LEADING,
																				GroupLayout.DEFAULT_SIZE,
																				200,
																				Short.MAX_VALUE)
																		.addComponent(
																				jrbtTBTypeB,
																				Alignment.LEADING,
																				GroupLayout.DEFAULT_SIZE,
																				200,
																				Short.MAX_VALUE)
																		.addComponent(
																				jrbtTBTypeC,
																				Alignment.LEADING,
																				GroupLayout.DEFAULT_SIZE,
																				200,
																				Short.MAX_VALUE))
														.addComponent(
																jrbtTDTypeA)
														.addComponent(
																jrbtTDTypeB))
										.addContainerGap(36, Short.MAX_VALUE))
						.addComponent(jlblRTDType, GroupLayout.DEFAULT_SIZE,
								236, Short.MAX_VALUE)
						.addGroup(
								jpnlToneBusyLayout
										.createSequentialGroup()
										.addGroup(
												jpnlToneBusyLayout
														.createParallelGroup(
																Alignment.LEADING)
														.addComponent(
																jrbtRTDTypeA)
														.addComponent(
																jrbtRTDTypeB))
										.addGap(0, 131, Short.MAX_VALUE)));
		jpnlToneBusyLayout
				.setVerticalGroup(jpnlToneBusyLayout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								jpnlToneBusyLayout
										.createSequentialGroup()
										.addComponent(jsldTBVolume,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jlblVolume)
										.addGap(18, 18, 18)
										.addComponent(jlblTBType)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jrbtTBTypeA)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jrbtTBTypeB)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jrbtTBTypeC)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jlblTDType)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jrbtTDTypeA)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jrbtTDTypeB)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jlblRTDType)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jrbtRTDTypeA)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jrbtRTDTypeB)
										.addContainerGap(
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)));

		// Two stacked radio buttons, each 144 pixels wide; '#' starts selected before its listener
		// is attached.
		jpnlReturnFromHotLine.setBorder(javax.swing.BorderFactory
				.createTitledBorder("Powrót z 'gorącej linii'"));

		buttonGroup2.add(jrbtRHHash);
		jrbtRHHash.setSelected(true);
		jrbtRHHash.setText("Po wybraniu #");
		jrbtRHHash.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jrbtRHHashItemStateChanged(evt);
			}
		});

		buttonGroup2.add(jrbtRHStar);
		jrbtRHStar.setText("Po wybraniu *");
		jrbtRHStar.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jrbtRHStarItemStateChanged(evt);
			}
		});

		GroupLayout jpnlReturnFromHotLineLayout = new GroupLayout(
				jpnlReturnFromHotLine);
		jpnlReturnFromHotLine.setLayout(jpnlReturnFromHotLineLayout);
		jpnlReturnFromHotLineLayout
				.setHorizontalGroup(jpnlReturnFromHotLineLayout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								jpnlReturnFromHotLineLayout
										.createSequentialGroup()
										.addGroup(
												jpnlReturnFromHotLineLayout
														.createParallelGroup(
																Alignment.LEADING)
														.addComponent(
																jrbtRHHash,
																GroupLayout.PREFERRED_SIZE,
																144,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																jrbtRHStar,
																GroupLayout.PREFERRED_SIZE,
																144,
																GroupLayout.PREFERRED_SIZE))
										.addContainerGap(
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)));
		jpnlReturnFromHotLineLayout
				.setVerticalGroup(jpnlReturnFromHotLineLayout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								jpnlReturnFromHotLineLayout
										.createSequentialGroup()
										.addComponent(jrbtRHHash)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jrbtRHStar)
										.addContainerGap(
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)));

		jpnlOtherSettings.setBorder(javax.swing.BorderFactory
				.createTitledBorder("Inne ustawienia"));
		// Vertical BoxLayout, so the logging and billing check boxes stack in the order they are
		// added below.
		jpnlOtherSettings.setLayout(new javax.swing.BoxLayout(
				jpnlOtherSettings, javax.swing.BoxLayout.Y_AXIS));

		jchbBillingToEndSubsc.setText("Taryfikacja na abonenta kończącego");
		jchbBillingToEndSubsc
				.addItemListener(new java.awt.event.ItemListener() {
					public void itemStateChanged(java.awt.event.ItemEvent evt) {
						jchbBillingToEndSubscItemStateChanged(evt);
					}
				});

		jpnlOtherSettings.add(jchbBillingToEndSubsc);

		// The HTML text splits the label over two lines.
		jchbLogOCFromTransfer
				.setText("<html>Rejestracja p. wych. dla<br />TRANSFER/CallThrough</html>");
		jchbLogOCFromTransfer
				.addItemListener(new java.awt.event.ItemListener() {
					public void itemStateChanged(java.awt.event.ItemEvent evt) {
						jchbLogOCFromTransferItemStateChanged(evt);
					}
				});
		jpnlOtherSettings.add(jchbLogOCFromTransfer);

		jchbLogICNotAnswered.setText("Rejestracja nieodebranych p. przych.");
		jchbLogICNotAnswered.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jchbLogICNotAnsweredItemStateChanged(evt);
			}
		});
		jpnlOtherSettings.add(jchbLogICNotAnswered);

		jchbLogICRejected.setText("Rejestracja odrzuconych połączeń przychodzących");
		jchbLogICRejected.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jchbLogICRejectedItemStateChanged(evt);
			}
		});
		jpnlOtherSettings.add(jchbLogICRejected);
		
		jchbLogICFromDISA.setText("Rejestracja p. przych. dla DISA");
		jchbLogICFromDISA.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jchbLogICFromDISAItemStateChanged(evt);
			}
		});
		jpnlOtherSettings.add(jchbLogICFromDISA);

		jchbLogICFromTransfer.setText("Rejestracja p. przych. dla TRANSFER");
		jchbLogICFromTransfer.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jchbLogICFromTransferItemStateChanged(evt);
			}
		});
		jpnlOtherSettings.add(jchbLogICFromTransfer);

		// The Default button sits directly in the panel's main layout, not in a sub-panel.
		jbtnDefault.setText("Domyślne");
		jbtnDefault.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jbtnDefaultActionPerformed(evt);
			}
		});

		// No layout is set, so JPanel's default FlowLayout puts the label and the four buttons in
		// one row in the order added.
		jpnlSystemPhones.setBorder(javax.swing.BorderFactory
				.createTitledBorder("Aparaty systemowe"));

		jlblSPLanguage.setText("Język menu:");
		jpnlSystemPhones.add(jlblSPLanguage);

		buttonGroup4.add(jrbtSPPolish);
		jrbtSPPolish.setSelected(true);
		jrbtSPPolish.setText("polski");
		jrbtSPPolish.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jrbtSPPolishItemStateChanged(evt);
			}
		});
		jpnlSystemPhones.add(jrbtSPPolish);

		buttonGroup4.add(jrbtSPEnglish);
		jrbtSPEnglish.setText("angielski");
		jrbtSPEnglish.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jrbtSPEnglishItemStateChanged(evt);
			}
		});
		jpnlSystemPhones.add(jrbtSPEnglish);

		buttonGroup4.add(jrbtSPRussian);
		jrbtSPRussian.setText("rosyjski");
		jrbtSPRussian.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jrbtSPRussianItemStateChanged(evt);
			}
		});
		jpnlSystemPhones.add(jrbtSPRussian);

		buttonGroup4.add(jrbtSPCroatian);
		jrbtSPCroatian.setText("chorwacki");
		jrbtSPCroatian.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jrbtSPCroatianItemStateChanged(evt);
			}
		});
		jpnlSystemPhones.add(jrbtSPCroatian);

		jpnlModem.setBorder(javax.swing.BorderFactory
				.createTitledBorder("Modem"));

		jlblModemNumber.setText("Numer dostępowy:");
		jpnlModem.add(jlblModemNumber);

		// The document is built with a pattern of 1 to 16 characters, each a digit, '#' or '*'.
		jtxfModemNumber.setDocument(new PDocument("^([0-9]|#|\\*){1,16}$"));
		// Set before initModemNumberTextField attaches its listener, so this text sends nothing.
		jtxfModemNumber.setText("555");
		jtxfModemNumber.setMinimumSize(new java.awt.Dimension(50, 20));
		jtxfModemNumber.setPreferredSize(new java.awt.Dimension(150, 20));
		jpnlModem.add(jtxfModemNumber);

		jpnlCdr.setBorder(javax.swing.BorderFactory
				.createTitledBorder("Wysyłanie rec. bil. po LAN"));

		jchbCdr.setText("Włączone");
		jchbCdr.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jchbCdrItemStateChanged(evt);
			}
		});

		jlblCdrPort.setText("Port:");

		// Starts at 2300 within 1..65535 in steps of 1; the "#####" pattern shows up to five
		// digits with no grouping separator, so 2300 shows as "2300".
		jspnCdrPort
				.setModel(new SpinnerNumberModel(2300, 1, 65535, 1));
		jspnCdrPort.setEditor(new javax.swing.JSpinner.NumberEditor(jspnCdrPort,
				"#####"));
		// Equals the model's starting value, and the change listener is attached only afterwards.
		jspnCdrPort.setValue(new Integer(2300));
		jspnCdrPort.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				jspnCdrPortStateChanged(evt);
			}
		});

		// The CDR check box sits above a row holding the port label and a 68-pixel spinner,
		// aligned on their baseline.
		GroupLayout jpnlCdrLayout = new GroupLayout(jpnlCdr);
		jpnlCdr.setLayout(jpnlCdrLayout);
		jpnlCdrLayout
				.setHorizontalGroup(jpnlCdrLayout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								jpnlCdrLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												jpnlCdrLayout
														.createParallelGroup(
																Alignment.LEADING)
														.addComponent(jchbCdr)
														.addGroup(
																jpnlCdrLayout
																		.createSequentialGroup()
																		.addComponent(
																				jlblCdrPort)
																		.addGap(18,
																				18,
																				18)
																		.addComponent(
																				jspnCdrPort,
																				GroupLayout.PREFERRED_SIZE,
																				68,
																				GroupLayout.PREFERRED_SIZE)))
										.addContainerGap(
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)));
		jpnlCdrLayout
				.setVerticalGroup(jpnlCdrLayout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								jpnlCdrLayout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(jchbCdr)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												jpnlCdrLayout
														.createParallelGroup(
																Alignment.BASELINE)
														.addComponent(jlblCdrPort)
														.addComponent(
																jspnCdrPort,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addContainerGap(
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)));

		jpnlConfRoom.setBorder(javax.swing.BorderFactory
				.createTitledBorder("Pokój konferencyjny"));

		jcmbConfRoomSkipReqPin
				.setText("Pomijanie żadania podawania PIN-u dla abonentów, będących chociaż raz w danym pokoju.");
		jcmbConfRoomSkipReqPin
				.addItemListener(new java.awt.event.ItemListener() {
					public void itemStateChanged(java.awt.event.ItemEvent evt) {
						jcmbConfRoomSkipReqPinItemStateChanged(evt);
					}
				});

		jlblConfRoomAnnouncement.setText("W czasie oczekiwania:");

		// Starts with one String placeholder, capped at 100 pixels wide; the popup listener calls
		// changeComboPopupWidth before the list opens, and updateAnnouncements later replaces the
		// items.
		jcmbConfRoomAnnoucementId
				.setModel(new DefaultComboBoxModel(new String[] { "Zapowiedź 1" }));
		jcmbConfRoomAnnoucementId.setMaximumSize(new java.awt.Dimension(100, 22));
		jcmbConfRoomAnnoucementId
				.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
					public void popupMenuWillBecomeVisible(
							javax.swing.event.PopupMenuEvent evt) {
						jcmbConfRoomAnnoucementIdPopupMenuWillBecomeVisible(evt);
					}

					public void popupMenuWillBecomeInvisible(
							javax.swing.event.PopupMenuEvent evt) {
					}

					public void popupMenuCanceled(
							javax.swing.event.PopupMenuEvent evt) {
					}
				});
		jcmbConfRoomAnnoucementId
				.addItemListener(new java.awt.event.ItemListener() {
					public void itemStateChanged(java.awt.event.ItemEvent evt) {
						jcmbConfRoomAnnoucementIdItemStateChanged(evt);
					}
				});

		// Placeholder only; the constructor replaces it with "Auto" and the 180 time entries.
		jcmbConfRoomAnnoucementTime.setModel(new DefaultComboBoxModel(new String[] { "Auto" }));
		jcmbConfRoomAnnoucementTime.setMaximumSize(new java.awt.Dimension(100, 22));
		jcmbConfRoomAnnoucementTime
				.addItemListener(new java.awt.event.ItemListener() {
					public void itemStateChanged(java.awt.event.ItemEvent evt) {
						jcmbConfRoomAnnoucementTimeItemStateChanged(evt);
					}
				});

		// The PIN check box takes a row of its own; below it the label, the announcement combo
		// (which stretches) and the time combo (at its preferred width) share one row.
		GroupLayout jpnlConfRoomLayout = new GroupLayout(jpnlConfRoom);
		jpnlConfRoom.setLayout(jpnlConfRoomLayout);
		jpnlConfRoomLayout
				.setHorizontalGroup(jpnlConfRoomLayout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								jpnlConfRoomLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												jpnlConfRoomLayout
														.createParallelGroup(
																Alignment.LEADING)
														.addGroup(
																jpnlConfRoomLayout
																		.createSequentialGroup()
																		.addComponent(
																				jcmbConfRoomSkipReqPin)
																		.addGap(0,
																				0,
																				Short.MAX_VALUE))
														.addGroup(
																jpnlConfRoomLayout
																		.createSequentialGroup()
																		.addComponent(
																				jlblConfRoomAnnouncement)
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				jcmbConfRoomAnnoucementId,
																				0,
																				GroupLayout.DEFAULT_SIZE,
																				Short.MAX_VALUE)
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				jcmbConfRoomAnnoucementTime,
																				GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE)))
										.addContainerGap()));
		jpnlConfRoomLayout
				.setVerticalGroup(jpnlConfRoomLayout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								jpnlConfRoomLayout
										.createSequentialGroup()
										.addComponent(jcmbConfRoomSkipReqPin)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jpnlConfRoomLayout
														.createParallelGroup(
																Alignment.BASELINE)
														.addComponent(
																jlblConfRoomAnnouncement)
														.addComponent(
																jcmbConfRoomAnnoucementId,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																jcmbConfRoomAnnoucementTime,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addGap(0, 11, Short.MAX_VALUE)));

		jpnlAoc.setBorder(javax.swing.BorderFactory
				.createTitledBorder("Taryfikacja AOC"));

		jchbAoc.setText("Włączona");
		jchbAoc.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jchbAocItemStateChanged(evt);
			}
		});

		GroupLayout jpnlAocLayout = new GroupLayout(jpnlAoc);
		jpnlAoc.setLayout(jpnlAocLayout);
		jpnlAocLayout
				.setHorizontalGroup(jpnlAocLayout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								jpnlAocLayout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(jchbAoc)
										.addContainerGap(
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)));
		jpnlAocLayout
				.setVerticalGroup(jpnlAocLayout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								jpnlAocLayout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(jchbAoc)
										.addContainerGap(
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)));

		jpnlRecording.setBorder(javax.swing.BorderFactory
				.createTitledBorder("Nagrywanie"));
		// Vertical BoxLayout holding the single MSN/DDI check box.
		jpnlRecording.setLayout(new javax.swing.BoxLayout(jpnlRecording,
				javax.swing.BoxLayout.Y_AXIS));

		jchbUseMsnNumber.setText("Użyj numeru MSN/DDI abonenta");
		jchbUseMsnNumber.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jchbUseMsnNumberItemStateChanged(evt);
			}
		});
		jpnlRecording.add(jchbUseMsnNumber);

		jpnlVoipPhones.setBorder(javax.swing.BorderFactory
				.createTitledBorder("Aparaty VoIP"));
		// Left-aligned FlowLayout so the label and the two language buttons sit in one row
		// starting at the left edge.
		jpnlVoipPhones.setLayout(new java.awt.FlowLayout(
				java.awt.FlowLayout.LEFT));

		jlblVoipLang.setText("Język komunikatów:");
		jpnlVoipPhones.add(jlblVoipLang);

		buttonGroup7.add(jrbnVoipLangPL);
		jrbnVoipLangPL.setSelected(true);
		jrbnVoipLangPL.setText("polski");
		jrbnVoipLangPL.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jrbnVoipLangPLItemStateChanged(evt);
			}
		});
		jpnlVoipPhones.add(jrbnVoipLangPL);

		buttonGroup7.add(jrbnVoipLangEN);
		jrbnVoipLangEN.setText("angielski");
		jrbnVoipLangEN.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jrbnVoipLangENItemStateChanged(evt);
			}
		});
		jpnlVoipPhones.add(jrbnVoipLangEN);

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		// Horizontally: three columns side by side, the hotline, CDR and AOC panels on the left,
		// the tone panel in the middle and other settings, recording and modem on the right; the
		// conference room panel spans the same width below, then system phones beside VoIP phones,
		// then the Default button at the left.
		layout.setHorizontalGroup(layout
				.createParallelGroup(Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										layout.createParallelGroup(
												Alignment.LEADING, false)
												.addComponent(
														jpnlConfRoom,
														Alignment.TRAILING,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE)
												.addGroup(
														Alignment.TRAILING,
														layout.createSequentialGroup()
																.addGroup(
																		layout.createParallelGroup(
																				Alignment.TRAILING)
																				.addComponent(
																						jpnlAoc,
																						Alignment.LEADING,
																						GroupLayout.DEFAULT_SIZE,
																						GroupLayout.DEFAULT_SIZE,
																						Short.MAX_VALUE)
																				.addComponent(
																						jpnlReturnFromHotLine,
																						GroupLayout.DEFAULT_SIZE,
																						GroupLayout.DEFAULT_SIZE,
																						Short.MAX_VALUE)
																				.addComponent(
																						jpnlCdr,
																						GroupLayout.DEFAULT_SIZE,
																						GroupLayout.DEFAULT_SIZE,
																						Short.MAX_VALUE))
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(
																		jpnlToneBusy,
																		GroupLayout.PREFERRED_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED)
																.addGroup(
																		layout.createParallelGroup(
																				Alignment.LEADING,
																				false)
																				.addComponent(
																						jpnlOtherSettings,
																						GroupLayout.DEFAULT_SIZE,
																						GroupLayout.DEFAULT_SIZE,
																						Short.MAX_VALUE)
																				.addComponent(
																						jpnlRecording,
																						GroupLayout.DEFAULT_SIZE,
																						GroupLayout.DEFAULT_SIZE,
																						Short.MAX_VALUE)
																				.addComponent(
																						jpnlModem,
																						GroupLayout.DEFAULT_SIZE,
																						GroupLayout.DEFAULT_SIZE,
																						Short.MAX_VALUE)))
												.addGroup(
														layout.createSequentialGroup()
																.addComponent(
																		jpnlSystemPhones,
																		GroupLayout.PREFERRED_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(
																		jpnlVoipPhones,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		Short.MAX_VALUE))
												.addComponent(jbtnDefault))
								.addContainerGap(GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)));
		// Vertically the three columns share the top band, with the right column aligned to its
		// bottom and the modem panel preferring 71 pixels; below follow the conference room panel,
		// the two phone panels side by side, and the Default button.
		layout.setVerticalGroup(layout
				.createParallelGroup(Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										layout.createParallelGroup(
												Alignment.LEADING, false)
												.addGroup(
														layout.createSequentialGroup()
																.addComponent(
																		jpnlReturnFromHotLine,
																		GroupLayout.PREFERRED_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(
																		ComponentPlacement.RELATED)
																.addComponent(
																		jpnlCdr,
																		GroupLayout.PREFERRED_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(
																		ComponentPlacement.RELATED)
																.addComponent(
																		jpnlAoc,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		Short.MAX_VALUE))
												.addGroup(
														Alignment.TRAILING,
														layout.createSequentialGroup()
																.addComponent(
																		jpnlOtherSettings,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		Short.MAX_VALUE)
																.addPreferredGap(
																		ComponentPlacement.RELATED)
																.addComponent(
																		jpnlRecording,
																		GroupLayout.PREFERRED_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(
																		ComponentPlacement.RELATED)
																.addComponent(
																		jpnlModem,
																		GroupLayout.PREFERRED_SIZE,
																		71,
																		GroupLayout.PREFERRED_SIZE))
												.addComponent(
														jpnlToneBusy,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(jpnlConfRoom,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										layout.createParallelGroup(
												Alignment.LEADING)
												.addComponent(
														jpnlSystemPhones,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(
														jpnlVoipPhones,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(jbtnDefault)
								.addContainerGap(28, Short.MAX_VALUE)));
	}

	/**
	 * Runs on every value change, including each step of a drag, so the label and the controller
	 * follow every intermediate value.
	 */
	private void jsldTBVolumeStateChanged(javax.swing.event.ChangeEvent evt) {
		int value = jsldTBVolume.getValue();
		jlblVolume.setText(I18UIManager.getString("volume", "Głośność:") + " "
				+ value);

		controller.setVolumeRequest(value);
	}

	private void jchbBillingToEndSubscItemStateChanged(
			java.awt.event.ItemEvent evt) {
		// The event source is the check box itself; its current state is sent on both check and
		// uncheck, and the four logging handlers below work the same way.
		controller
				.setTarrifAtEndSubscriberRequest(((JCheckBox) (evt.getSource()))
						.isSelected());
	}

	private void jchbLogICFromDISAItemStateChanged(
			java.awt.event.ItemEvent evt) {
		controller
				.setRecIncCallsDisaRequest(((JCheckBox) (evt.getSource()))
						.isSelected());
	}

	private void jchbLogICFromTransferItemStateChanged(
			java.awt.event.ItemEvent evt) {
		controller
				.setRecIncCallsTransferRequest(((JCheckBox) (evt.getSource()))
						.isSelected());
	}

	private void jchbLogOCFromTransferItemStateChanged(
			java.awt.event.ItemEvent evt) {
		controller
				.setRecOutCallsTransferRequest(((JCheckBox) (evt.getSource()))
						.isSelected());
	}

	private void jchbLogICNotAnsweredItemStateChanged(
			java.awt.event.ItemEvent evt) {
		controller
				.setSaveNotAnsweredCallsRequest(((JCheckBox) (evt.getSource()))
						.isSelected());
	}

	private void jrbtRHHashItemStateChanged(java.awt.event.ItemEvent evt) {
		// ButtonGroup fires a deselect event for the button losing the selection and a select
		// event for the one gaining it; only the latter sends its id, so one click gives one
		// request.
		boolean selected = ((JRadioButton) evt.getSource()).isSelected();
		if (selected)
			controller.setReturnFromHotLine_idRequest(0);
	}

	private void jrbtRHStarItemStateChanged(java.awt.event.ItemEvent evt) {
		boolean selected = ((JRadioButton) evt.getSource()).isSelected();
		if (selected)
			controller.setReturnFromHotLine_idRequest(1);
	}

	private void jrbtTBTypeAItemStateChanged(java.awt.event.ItemEvent evt) {
		boolean selected = ((JRadioButton) evt.getSource()).isSelected();
		if (selected)
			controller.setBusySignal_idRequest(0);
	}

	private void jrbtTBTypeBItemStateChanged(java.awt.event.ItemEvent evt) {
		boolean selected = ((JRadioButton) evt.getSource()).isSelected();
		if (selected)
			controller.setBusySignal_idRequest(1);
	}

	private void jrbtTBTypeCItemStateChanged(java.awt.event.ItemEvent evt) {
		boolean selected = ((JRadioButton) evt.getSource()).isSelected();
		if (selected)
			controller.setBusySignal_idRequest(2);
	}

	private void jbtnDefaultActionPerformed(java.awt.event.ActionEvent evt) {
		// Asks for confirmation in an internal dialog inside the main panel's content pane, titled
		// with the string updatePbxTypeString returns; only the Yes answer sends the defaults
		// request, while No or closing the dialog does nothing.
		if (JOptionPane.showInternalConfirmDialog(LibraPC.mainPanel
				.getRootPane().getContentPane(), I18UIManager.getString(
				"default.message", "Czy na pewno przywrócić ustawienia?"),
				LibraPC.getController().updatePbxTypeString("LibraWeb"),
				JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			controller.setDefaultsRequest();
		}
	}

	/**
	 * Language ids sent here are Polish 0, English 1, Russian 3 and, further down, Croatian 2, the
	 * same numbering updateView reads.
	 */
	private void jrbtSPPolishItemStateChanged(java.awt.event.ItemEvent evt) {
		controller.setDsysLangIdRequest(0);
	}

	private void jrbtSPEnglishItemStateChanged(java.awt.event.ItemEvent evt) {
		controller.setDsysLangIdRequest(1);
	}
	
	private void jrbtSPRussianItemStateChanged(java.awt.event.ItemEvent evt) {
		controller.setDsysLangIdRequest(3);
	}

	private void jrbtTDTypeAItemStateChanged(java.awt.event.ItemEvent evt) {
		// Checks the button's own selection rather than the event source, with the same effect:
		// only the newly selected type sends its id.
		if (jrbtTDTypeA.isSelected())
			controller.setDialtoneSignal_idRequest(0);
	}

	private void jrbtTDTypeBItemStateChanged(java.awt.event.ItemEvent evt) {
		if (jrbtTDTypeB.isSelected())
			controller.setDialtoneSignal_idRequest(1);
	}

	private void jchbCdrItemStateChanged(java.awt.event.ItemEvent evt) {
		// The spinner is enabled exactly when CDR is on, but only for users allowed to edit the
		// panel; the state itself is sent once the controller exists.
		if (ulc.isPanelEditable(RestrictedPanel.GlobalSettings))
			jspnCdrPort.setEnabled(jchbCdr.isSelected());

		if (controller != null) {
			controller.setCdrStateRequest(jchbCdr.isSelected());
		}
	}

	/**
	 * Fires on each model value change, from the arrows, a committed edit or setValue in
	 * updateView; before the controller exists nothing is sent.
	 */
	private void jspnCdrPortStateChanged(ChangeEvent evt) {
		if (controller != null) {
			Number n = ((Number) jspnCdrPort.getValue());
			// The SpinnerNumberModel holds Integers within 1..65535, so intValue passes them
			// unchanged.
			controller.setCdrPortRequest(n.intValue());
		}
	}

	/**
	 * Only the newly selected ringback type sends its id, 0 for A and 1 for B.
	 */
	private void jrbtRTDTypeAItemStateChanged(java.awt.event.ItemEvent evt) {
		if (jrbtRTDTypeA.isSelected())
			controller.setRingbackSignal_id(0);
	}

	private void jrbtRTDTypeBItemStateChanged(java.awt.event.ItemEvent evt) {
		if (jrbtRTDTypeB.isSelected())
			controller.setRingbackSignal_id(1);
	}

	private void changeComboPopupWidth(PopupMenuEvent evt) {
		// Widens a combo box's open list to fit its longest entry. The popup is taken as
		// accessible child 0 of the combo's UI; when that is a JPopupMenu it is also treated as a
		// ComboPopup, whose list supplies the entries, and its first child as the scroll pane that
		// sizes the list. Any other child leaves the popup untouched.
		JComboBox box = (JComboBox) evt.getSource();

		Object comp = box.getUI().getAccessibleChild(box, 0);
		if (comp instanceof JPopupMenu) {
			// Widths are measured with this panel's font, not the list's own font.
			FontMetrics fm = ((ComboPopup) comp).getList().getFontMetrics(
					getFont());

			int width = 0;
			// Keeps the widest toString width of all entries; entries 40 and 150 pixels wide give
			// 150, and an empty list gives 0.
			for (int i = 0; i < ((ComboPopup) comp).getList().getModel()
					.getSize(); i++) {
				if (fm.stringWidth(((ComboPopup) comp).getList().getModel()
						.getElementAt(i).toString()) > width)
					width = fm.stringWidth(((ComboPopup) comp).getList()
							.getModel().getElementAt(i).toString());
			}

			Dimension popupSize = ((ComboPopup) comp).getList()
					.getPreferredSize();
			JComponent scrollPane = (JComponent) ((Container) comp)
					.getComponent(0);
			Dimension scrollSize = scrollPane.getPreferredSize();
			// Only grows: with a widest entry of 150 the scroll pane needs 178 pixels, so a
			// preferred width of 100 is raised to 178 while 200 is left alone. The new width
			// becomes both the preferred and the maximum size.
			if (scrollSize.width < width + 28) {
				popupSize.width = width + 28;
				scrollSize.width = popupSize.width;
				scrollPane.setPreferredSize(scrollSize);
				scrollPane.setMaximumSize(scrollSize);
			}
		}
	}

	private void updateAnnouncements(List<AnnouncementData> names) {

		// Builds the conference-room list as one entry with id -1, labelled by the "NONE"
		// translation, followed by the received announcements; updateView matches stored ids
		// against this list.
		ArrayList<GlobalSettingsController.AnnouncementData> announcementsNoneToMelodia4 = new ArrayList<GlobalSettingsController.AnnouncementData>();
		announcementsNoneToMelodia4.add(new GlobalSettingsController.AnnouncementData(
				-1, I18UIManager.getString("NONE", "Brak")));
		// Takes the first 103 received entries, so names must hold at least 103 of them or subList
		// throws IndexOutOfBoundsException.
		announcementsNoneToMelodia4.addAll(names.subList(0, 103));

		updateComboBoxAnnouncements(jcmbConfRoomAnnoucementId,
				announcementsNoneToMelodia4);
	}

	private void updateComboBoxAnnouncements(JComboBox comboBox,
			List<AnnouncementData> names) {

		// Listeners are detached while the items are replaced, because removeAllItems and addItem
		// change the selection and would otherwise send announcement id requests for transient
		// items; they are attached again at the end in their original order.
		ItemListener[] itemListeners = comboBox.getItemListeners();

		for (ItemListener listener : itemListeners) {
			comboBox.removeItemListener(listener);
		}

		if (comboBox.getItemCount() > 0) {
			// Keeps the selected position, not the selected announcement: if index 2 was selected,
			// index 2 of the new list is selected whatever it now holds. An index beyond the new
			// list makes setSelectedIndex throw; the exception is ignored and the selection stays
			// on the first item added.
			int idx = comboBox.getSelectedIndex();

			comboBox.removeAllItems();

			for (AnnouncementData s : names) {
				comboBox.addItem(s);
			}

			try {
				comboBox.setSelectedIndex(idx);
			} catch (Exception exx) {
			}
		} else {
			// An empty combo is simply filled; with the DefaultComboBoxModel set in initComponents
			// the first item added becomes selected.
			comboBox.removeAllItems();

			for (AnnouncementData s : names) {
				comboBox.addItem(s);
			}
		}

		for (ItemListener listener : itemListeners) {
			comboBox.addItemListener(listener);
		}
	}

	private void jrbtSPCroatianItemStateChanged(java.awt.event.ItemEvent evt) {
		controller.setDsysLangIdRequest(2);
	}

	private void jcmbConfRoomAnnoucementIdPopupMenuWillBecomeVisible(
			PopupMenuEvent evt) {
		// Runs before the announcement list opens, so the popup width is recomputed from the
		// current items each time.
		changeComboPopupWidth(evt);
	}

	private void jcmbConfRoomAnnoucementIdItemStateChanged(
			java.awt.event.ItemEvent evt) {

		// Runs for both the deselect and the select event of one change, and both send the id of
		// the item selected at that moment. The cast holds once updateAnnouncements has replaced
		// the placeholder String; before that the controller is null and nothing runs.
		if (controller != null) {
			AnnouncementData a = (AnnouncementData) jcmbConfRoomAnnoucementId
					.getSelectedItem();
			controller.changeConfRoomAnnouncementIdRequest(a.id);
		}
	}

	private void jcmbConfRoomAnnoucementTimeItemStateChanged(
			java.awt.event.ItemEvent evt) {
		// Converts the selected text back to seconds: "00:01:15" sends 75 and "Auto" sends 0, the
		// value convertSecondsToTimeString turns back into "Auto".
		if (controller != null) {
			try {
				String timeStr = (String) jcmbConfRoomAnnoucementTime
						.getSelectedItem();
				int ringing_time = getSecondsFromTimeString(timeStr);

				controller.changeConfRoomAnnouncementTimeRequest(ringing_time);
			} catch (Exception ex) {
			}
		}
	}

	private void jcmbConfRoomSkipReqPinItemStateChanged(
			java.awt.event.ItemEvent evt) {
		// The check box's current state is sent on both check and uncheck.
		controller
				.setConfRoomSkipRequestPinRequest(((JCheckBox) (evt.getSource()))
						.isSelected());
	}

	private void jchbAocItemStateChanged(java.awt.event.ItemEvent evt) {

		// AOC state is sent only once the controller exists.
		if (controller != null) {
			controller.setAocStateRequest(jchbAoc.isSelected());
		}
	}

	private void jchbUseMsnNumberItemStateChanged(java.awt.event.ItemEvent evt) {
		controller
				.setUseMsnDdiNumberForRecording(((JCheckBox) (evt.getSource()))
						.isSelected());
	}

	private void jrbnVoipLangPLItemStateChanged(java.awt.event.ItemEvent evt) {
		// VoIP language ids are 0 Polish and 1 English, the numbering updateView reads.
		controller.setVoipLang_id(0);
	}

	private void jrbnVoipLangENItemStateChanged(java.awt.event.ItemEvent evt) {
		controller.setVoipLang_id(1);
	}

	/**
	 * The check box's current state is sent on both check and uncheck.
	 */
	private void jchbLogICRejectedItemStateChanged(java.awt.event.ItemEvent evt) {
		controller
				.setRecIncCallsRejectedRequest(((JCheckBox) (evt.getSource()))
						.isSelected());
	}

	/**
	 * Delegates to the user-level controller built in the constructor.
	 */
	public void hideLevelImposedComponents() {
		ulc.hideLevelImposedComponents();
	}
}
