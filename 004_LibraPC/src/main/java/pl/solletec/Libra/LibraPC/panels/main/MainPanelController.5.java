package pl.solletec.Libra.LibraPC.panels.main;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.i18n.I18Controller;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.model.LibraPCModel;
import pl.solletec.Libra.LibraPC.panels.administration.changepassword.ChangePasswordViewPanel;
import pl.solletec.Libra.LibraPC.panels.administration.datetime.DateTimeViewPanel;
import pl.solletec.Libra.LibraPC.panels.administration.hardware.HardwareConfigLibraViewPanel;
import pl.solletec.Libra.LibraPC.panels.administration.hardware.HardwareConfigProximaViewPanel;
import pl.solletec.Libra.LibraPC.panels.administration.hardware.IHardwareConfigViewPanel;
import pl.solletec.Libra.LibraPC.panels.administration.manage.ManageViewPanel;
import pl.solletec.Libra.LibraPC.panels.administration.network.NetworkViewPanel;
import pl.solletec.Libra.LibraPC.panels.administration.pbxinformation.PBXInformationViewPanel;
import pl.solletec.Libra.LibraPC.panels.administration.reportofwork.ReportOfWorkViewPanel;
import pl.solletec.Libra.LibraPC.panels.colines.recording.CoLinesRecordingStatusViewPanel;
import pl.solletec.Libra.LibraPC.panels.digitalphones.buttonssets.ButtonsSetsViewPanel;
import pl.solletec.Libra.LibraPC.panels.digitalphones.globalphonebooks.GlobalPhoneBooksViewPanel;
import pl.solletec.Libra.LibraPC.panels.digitalphones.phonebooks.PhoneBooksViewPanel;
import pl.solletec.Libra.LibraPC.panels.gsm.settings.GsmSettingsViewPanel;
import pl.solletec.Libra.LibraPC.panels.gsm.statuses.GsmStatusViewPanel;
import pl.solletec.Libra.LibraPC.panels.recording.SDCardStatusViewPanel;
import pl.solletec.Libra.LibraPC.panels.settings.announcements.AnnouncementsViewPanel;
import pl.solletec.Libra.LibraPC.panels.settings.calls.CallSettingsViewPanel;
import pl.solletec.Libra.LibraPC.panels.settings.cticpr.CtiCprViewPanel;
import pl.solletec.Libra.LibraPC.panels.settings.funcdialnumbers.FuncNumbersViewPanel;
import pl.solletec.Libra.LibraPC.panels.settings.global.GlobalSettingsViewPanel;
import pl.solletec.Libra.LibraPC.panels.settings.mprcard.IMPRCardViewPanel;
import pl.solletec.Libra.LibraPC.panels.settings.mprcard.MPRCardProximaViewPanel;
import pl.solletec.Libra.LibraPC.panels.settings.mprcard.MPRCardViewPanel;
import pl.solletec.Libra.LibraPC.panels.settings.opmodes.OperationModesViewPanel;
import pl.solletec.Libra.LibraPC.panels.settings.ringtones.RingTonePatternsViewPanel;
import pl.solletec.Libra.LibraPC.panels.settings.times.TimesAndLevelsViewPanel;
import pl.solletec.Libra.LibraPC.panels.settings.virtualsubscribernumbers.VirtualSubscriberNumbersViewPanel;
import pl.solletec.Libra.LibraPC.panels.subscribers.boss.BossViewPanel;
import pl.solletec.Libra.LibraPC.panels.subscribers.extensioncosts.ExtensionCostsBreakdownViewPanel;
import pl.solletec.Libra.LibraPC.panels.subscribers.loggedvirtualextensions.LoggedVirtualExtensionsViewPanel;
import pl.solletec.Libra.LibraPC.panels.subscribers.recording.RecordingStatusViewPanel;
import pl.solletec.Libra.LibraPC.panels.subscribers.voipextenstionstatus.VoipExtensionsStatusViewPanel;
import pl.solletec.Libra.LibraPC.panels.tariffication.assignments.TariffsAssignmentViewPanel;
import pl.solletec.Libra.LibraPC.panels.tariffication.backup.TariffsBackupViewPanel;
import pl.solletec.Libra.LibraPC.panels.tariffication.callstats.CallStatisticsViewPanel;
import pl.solletec.Libra.LibraPC.panels.tariffication.callstatscharts.CallStatisticsChartsViewPanel;
import pl.solletec.Libra.LibraPC.panels.tariffication.directions.DirectionsViewPanel;
import pl.solletec.Libra.LibraPC.panels.tariffication.preselections.TariffsPreselectionViewPanel;
import pl.solletec.Libra.LibraPC.panels.tariffication.prints.PrintsViewPanel;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.callingschemes.CallingSchemesViewPanel;
import pl.solletec.Libra.LibraPC.panels.voip.endpoints.VoipEndpointsViewPanel;
import pl.solletec.Libra.LibraPC.panels.voipdiagnostic.connections.VoIPConnectionsDiagnosticView;
import pl.solletec.Libra.LibraPC.panels.voipdiagnostic.lanwan.VoIPLanWanDiagnosticView;
import pl.solletec.Libra.LibraPC.panels.voipdiagnostic.logging.VoIPLoggingDiagnosticsView;
import pl.solletec.Libra.LibraPC.panels.voipdiagnostic.report.VoIPReportDiagnosticsView;
import pl.solletec.Libra.LibraPC.panels.voipdiagnostic.stat.VoIPStatisticsDiagnosticsView;

/**
 * Controller for the main window's tab area. Every public method opens one settings or status view
 * as a tab and returns it cast to its concrete type, so the view must create the panel from the
 * given canonical class name. If it creates some other class, the cast fails with
 * ClassCastException at the call site.
 */
public class MainPanelController extends I18Controller implements IConnectDisconnect {

	private final IMainPanelView mainPanelView;

	/**
	 * The last boolean passed to showTab differs from tab to tab. This one passes false and others
	 * pass true. The shown code does not say what the flag means, so keep each value when editing
	 * a method.
	 */
	public DirectionsViewPanel tariffsDirectionsShowRequest() {
		// Each title comes from I18UIManager under a "tabs." key, with a Polish fallback used when
		// the key is missing. Two keys, tabs.ExtensionCostsBreakdownViewPanel and
		// tabs.BossViewPanel, are mixed case, so resource files must match them exactly.
		return (DirectionsViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.tariffsdirections", "Kierunki"), DirectionsViewPanel.class.getCanonicalName(), false);
	}

	public VoipEndpointsViewPanel voipGeneralSettingsShowRequest() {
		return (VoipEndpointsViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.voipgeneralsettings", "Ustawienia ogólne VoIP"), VoipEndpointsViewPanel.class.getCanonicalName(), false);
	}

	public TariffsPreselectionViewPanel tariffsPreselectionShowRequest() {
		return (TariffsPreselectionViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.tariffspreselection", "Preselekcja"), TariffsPreselectionViewPanel.class.getCanonicalName(), false);
	}

	public TariffsBackupViewPanel tariffsBackupShowRequest() {
		return (TariffsBackupViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.tariffsbackup", "Eksport / Import"), TariffsBackupViewPanel.class.getCanonicalName(), true);
	}

	public CallingSchemesViewPanel callingSchemesShowRequest() {
		return (CallingSchemesViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.callingschemes", "Schematy dzwonienia"), CallingSchemesViewPanel.class.getCanonicalName(), true);
	}

	public GsmSettingsViewPanel gsmSettingsShowRequest() {
		return (GsmSettingsViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.gsmsettings", "Ustawienia GSM"), GsmSettingsViewPanel.class.getCanonicalName(), true);
	}


	public GsmStatusViewPanel gsmStatusShowRequest() {
		// The key tabs.gsmvoipstatus does not follow the method name. Rename the key only together
		// with the resource entries.
		return (GsmStatusViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.gsmvoipstatus", "Stan linii GSM i VoIP"), GsmStatusViewPanel.class.getCanonicalName(), false);
	}

	public LoggedVirtualExtensionsViewPanel loggedVirtualExtensionsShowRequest() {
		return (LoggedVirtualExtensionsViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.loggedvirtualext", "Zalogowani abonenci wirtualni"), LoggedVirtualExtensionsViewPanel.class.getCanonicalName(), false);
	}

	public ButtonsSetsViewPanel buttonsSetsShowRequest() {
		return (ButtonsSetsViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.buttonsset", "Zestawy przycisków"), ButtonsSetsViewPanel.class.getCanonicalName(), true);
	}

	public CallSettingsViewPanel connectionsSettingsShowRequest() {
		return (CallSettingsViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.connectionssettings", "Połączenia"), CallSettingsViewPanel.class.getCanonicalName(), true);
	}

	/**
	 * The panel class depends on the server type read at call time. PROXIMA and PROXIMA_PLUS get
	 * the Proxima variant and every other type gets the standard one. Both variants share one
	 * title key, so callers only see the common interface.
	 */
	public IMPRCardViewPanel mprCardShowRequest() {
		if (LibraPC.getController().getPbxType() == LibraPCModel.PbxType.PROXIMA || LibraPC.getController().getPbxType() == LibraPCModel.PbxType.PROXIMA_PLUS)
			return (IMPRCardViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.mprcard", "Sterowanie urządzeniami zewnętrznymi (I/O)"), MPRCardProximaViewPanel.class.getCanonicalName(), false);
		else
			return (IMPRCardViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.mprcard", "Sterowanie urządzeniami zewnętrznymi (I/O)"), MPRCardViewPanel.class.getCanonicalName(), false);
	}

	public FuncNumbersViewPanel funcDialNumbersShowRequest() {
		return (FuncNumbersViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.funcdialnumbers", "Numery wybiercze funkcji"), FuncNumbersViewPanel.class.getCanonicalName(), false);
	}

	public VirtualSubscriberNumbersViewPanel virtualSubscriberNumbersShowRequest() {
		return (VirtualSubscriberNumbersViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.virtualsubscribernumbers", "Numery wirtualne Abonenta"), VirtualSubscriberNumbersViewPanel.class.getCanonicalName(), false);
	}

	/**
	 * The method name is spelled connectiosShowRequest. It opens the connections report,
	 * PrintsViewPanel, not the connection settings tab.
	 */
	public PrintsViewPanel connectiosShowRequest() {
		return (PrintsViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.connectionsstat", "Raport połączeń"), PrintsViewPanel.class.getCanonicalName(), true);
	}

	public NetworkViewPanel networkSettingsShowRequest() {
		return (NetworkViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.network", "Sieć"), NetworkViewPanel.class.getCanonicalName(), true);
	}

	public VoipExtensionsStatusViewPanel voipExtensionsStatusShowRequest() {
		return (VoipExtensionsStatusViewPanel) mainPanelView.showTab(I18UIManager.getString("tabs.voipextstatus", "Status zalogowania interfejsów VoIP"), VoipExtensionsStatusViewPanel.class.getCanonicalName(), false);
	}

	public ExtensionCostsBreakdownViewPanel extensionCostsBreakdownShowRequest() {
		return (ExtensionCostsBreakdownViewPanel) mainPanelView.showTab(I18UIManager.getString("tabs.ExtensionCostsBreakdownViewPanel", "Zestawienie kosztów połączeń wychodzących"), ExtensionCostsBreakdownViewPanel.class.getCanonicalName(), false);
	}

	public BossViewPanel extensionBossShowRequest() {
		return (BossViewPanel) mainPanelView.showTab(I18UIManager.getString("tabs.BossViewPanel", "Układ sekretarsko-dyrektorski"), BossViewPanel.class.getCanonicalName(), false);
	}

	/**
	 * When reload is true, reloadTab is called instead of showTab, with the same title, class and
	 * flag. A caller that needs a fresh diagnostic panel must pass true; false goes through
	 * showTab like the other tabs. The four diagnostic methods below follow the same pattern.
	 */
	public VoIPLanWanDiagnosticView voipDiagnosticLanWanShowRequest(boolean reload) {
		if (reload)
			return (VoIPLanWanDiagnosticView)mainPanelView.reloadTab(I18UIManager.getString("tabs.voipdiagnosticslanwan", "Testy LAN/WAN"), VoIPLanWanDiagnosticView.class.getCanonicalName(), true);
		else
			return (VoIPLanWanDiagnosticView)mainPanelView.showTab(I18UIManager.getString("tabs.voipdiagnosticslanwan", "Testy LAN/WAN"), VoIPLanWanDiagnosticView.class.getCanonicalName(), true);
	}

	/**
	 * This tab and callStatsShowRequest share the same fallback title but use different keys and
	 * classes. Tabs should not be told apart by their visible title.
	 */
	public VoIPStatisticsDiagnosticsView voipDiagnosticStatisticsShowRequest(boolean reload) {
		if (reload)
			return (VoIPStatisticsDiagnosticsView)mainPanelView.reloadTab(I18UIManager.getString("tabs.voipdiagnosticsstat", "Statystyka połączeń"), VoIPStatisticsDiagnosticsView.class.getCanonicalName(), true);
		else
			return (VoIPStatisticsDiagnosticsView)mainPanelView.showTab(I18UIManager.getString("tabs.voipdiagnosticsstat", "Statystyka połączeń"), VoIPStatisticsDiagnosticsView.class.getCanonicalName(), true);
	}

	/**
	 * This panel and the logging panel pass false as the flag on both paths, while the LAN/WAN,
	 * statistics and connections panels pass true.
	 */
	public VoIPReportDiagnosticsView voipDiagnosticReportShowRequest(boolean reload) {
		if (reload)
			return (VoIPReportDiagnosticsView)mainPanelView.reloadTab(I18UIManager.getString("tabs.voipdiagnosticsreport", "Raport z pracy VoIP"), VoIPReportDiagnosticsView.class.getCanonicalName(), false);
		else
			return (VoIPReportDiagnosticsView)mainPanelView.showTab(I18UIManager.getString("tabs.voipdiagnosticsreport", "Raport z pracy VoIP"), VoIPReportDiagnosticsView.class.getCanonicalName(), false);
	}

	public VoIPConnectionsDiagnosticView voipDiagnosticConnectionsShowRequest(boolean reload) {
		if (reload)
			return (VoIPConnectionsDiagnosticView)mainPanelView.reloadTab(I18UIManager.getString("tabs.voipdiagnosticsconnections", "Testy wydajnościowe VoIP"), VoIPConnectionsDiagnosticView.class.getCanonicalName(), true);
		else
			return (VoIPConnectionsDiagnosticView)mainPanelView.showTab(I18UIManager.getString("tabs.voipdiagnosticsconnections", "Testy wydajnościowe VoIP"), VoIPConnectionsDiagnosticView.class.getCanonicalName(), true);
	}

	public VoIPLoggingDiagnosticsView voipDiagnosticLoggingShowRequest(boolean reload) {
		if (reload)
			return (VoIPLoggingDiagnosticsView)mainPanelView.reloadTab(I18UIManager.getString("tabs.voipdiagnosticslogging", "Logowanie sygnalizacji VoIP"), VoIPLoggingDiagnosticsView.class.getCanonicalName(), false);
		else
			return (VoIPLoggingDiagnosticsView)mainPanelView.showTab(I18UIManager.getString("tabs.voipdiagnosticslogging", "Logowanie sygnalizacji VoIP"), VoIPLoggingDiagnosticsView.class.getCanonicalName(), false);
	}

	public RecordingStatusViewPanel extensionsRecordingStatusShowRequest() {
		return (RecordingStatusViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.extensionsrecordingstatus", "Status nagrywania użytkowników"), RecordingStatusViewPanel.class.getCanonicalName(), false);
	}

	public CoLinesRecordingStatusViewPanel coLinesRecordingStatusShowRequest() {
		return (CoLinesRecordingStatusViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.colinesrecordingstatus", "Status nagrywania linii miejskich"), CoLinesRecordingStatusViewPanel.class.getCanonicalName(), false);
	}

	public SDCardStatusViewPanel sdCardStatusShowRequest() {
		return (SDCardStatusViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.sdcardstatus", "Status karty SD"), SDCardStatusViewPanel.class.getCanonicalName(), false);
	}

	public OperationModesViewPanel operationModesShowRequest() {
		return (OperationModesViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.opmodes", "Tryby pracy"), OperationModesViewPanel.class.getCanonicalName(), true);
	}

	public AnnouncementsViewPanel announcementsShowRequest() {
		return (AnnouncementsViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.announcements", "Zapowiedzi"), AnnouncementsViewPanel.class.getCanonicalName(), false);
	}

	public GlobalSettingsViewPanel globalSettingsShowRequest() {
		return (GlobalSettingsViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.globalsettings", "Ustawienia globalne"), GlobalSettingsViewPanel.class.getCanonicalName(), true);
	}

	public RingTonePatternsViewPanel ringtonesShowRequest() {
		return (RingTonePatternsViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.ringtones", "Rytmy"), RingTonePatternsViewPanel.class.getCanonicalName(), true);
	}

	public TimesAndLevelsViewPanel timesAndLevelsShowRequest() {
		return (TimesAndLevelsViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.timesandlevels", "Czasy dzwonków i serwera"), TimesAndLevelsViewPanel.class.getCanonicalName(), true);
	}

	public CtiCprViewPanel ctiCprShowRequest() {
		return (CtiCprViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.cticpr", "CTI i CPR"), CtiCprViewPanel.class.getCanonicalName(), true);
	}

	/**
	 * This is the only tab opened with a confirmation question. The extra string is passed to the
	 * view together with the title and class name. Like the I/O tab, it picks the Proxima or
	 * standard class from the server type at call time and returns the shared interface.
	 */
	public IHardwareConfigViewPanel hardwareConfigShowRequest() {
		if (LibraPC.getController().getPbxType() == LibraPCModel.PbxType.PROXIMA || LibraPC.getController().getPbxType() == LibraPCModel.PbxType.PROXIMA_PLUS)
			return (IHardwareConfigViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.hardware", "Obsada"), HardwareConfigProximaViewPanel.class.getCanonicalName(), I18UIManager.getString("tabs.hardware.question", "Zamknięcie okna spowoduje utratę niezapisanych ustawień. Czy zamknąć mimo to?"), true);
		else
			return (IHardwareConfigViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.hardware", "Obsada"), HardwareConfigLibraViewPanel.class.getCanonicalName(), I18UIManager.getString("tabs.hardware.question", "Zamknięcie okna spowoduje utratę niezapisanych ustawień. Czy zamknąć mimo to?"), true);
	}

	public DateTimeViewPanel dateShowRequest() {
		return (DateTimeViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.date", "Czas i Data"), DateTimeViewPanel.class.getCanonicalName(), true);
	}

	/**
	 * The fallback title here is the same as the VoIP statistics diagnostic tab, but the key and
	 * panel class are different.
	 */
	public CallStatisticsViewPanel callStatsShowRequest() {
		return (CallStatisticsViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.callstat", "Statystyka połączeń"), CallStatisticsViewPanel.class.getCanonicalName(), true);
	}

	public CallStatisticsChartsViewPanel callStatsChartsShowRequest() {
		return (CallStatisticsChartsViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.callstatchart", "Statystyka - wykresy"), CallStatisticsChartsViewPanel.class.getCanonicalName(), true);
	}

	public ReportOfWorkViewPanel reportOfWorkShowRequest() {
		return (ReportOfWorkViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.reportofwork", "Raport z pracy serwera"), ReportOfWorkViewPanel.class.getCanonicalName(), false);
	}

	public ChangePasswordViewPanel changePasswordShowRequest() {
		return (ChangePasswordViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.changepassword", "Zmiana hasła"), ChangePasswordViewPanel.class.getCanonicalName(), true);
	}

	/**
	 * This is the only tab that passes constructor arguments. The controller itself is handed over
	 * in an Object array, so the managing panel can call back into these show methods. Changing
	 * the array changes which constructor the view must find.
	 */
	public ManageViewPanel manageShowRequest() {
		return (ManageViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.manage", "Zarządzaj"), ManageViewPanel.class.getCanonicalName(), true, new Object[] {this});
	}

	public PBXInformationViewPanel pbxInfoShowRequest() {
		return (PBXInformationViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.pbxinfo", "Informacje o serwera"), PBXInformationViewPanel.class.getCanonicalName(), true);
	}

	public PhoneBooksViewPanel phoneBooksShowRequest() {
		return (PhoneBooksViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.phonebooks", "Książki telefoniczne aparatów cyfrowych"), PhoneBooksViewPanel.class.getCanonicalName(), true);
	}

	public GlobalPhoneBooksViewPanel globalPhoneBooksShowRequest() {
		return (GlobalPhoneBooksViewPanel)mainPanelView.showTab(I18UIManager.getString("tabs.globalphonebooks", "Globalna książka telefoniczna"), GlobalPhoneBooksViewPanel.class.getCanonicalName(), false);
	}

	public TariffsAssignmentViewPanel tariffsAssignmentShowRequest() {
		return (TariffsAssignmentViewPanel) mainPanelView.showTab(I18UIManager.getString("tabs.tariffsassignment","Przypisania"), TariffsAssignmentViewPanel.class.getCanonicalName(), false);
	}
}
