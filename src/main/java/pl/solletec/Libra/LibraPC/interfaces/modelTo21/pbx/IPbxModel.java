package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.abbreviatednumbers.IAbbreviatedNumbers;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.administration.IAnnouncements;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.administration.ICtiCpr;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.administration.IDateTimeSettings;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.administration.ILevel2AllowedTabs;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.administration.IPBXInformation;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.administration.IPbxSettings;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.administration.IRingTonePatterns;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.administration.ITimesAndLevels;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.adtables.IADTableEntries;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.coline.IACDTables;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.coline.ICallThroughEntries;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.coline.ICoLineBunches;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.coline.ICoLines;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.digitalphones.IButtonsSets;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.digitalphones.IPhoneBooks;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.emergencynumbers.IEmergencyNumbers;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.extensions.IConsoles;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.extensions.IExtensions;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.extensions.IExtensionsGroups;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.extensions.IExtensionsServicesClasses;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.extensions.IExtensionsTrafficClasses;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.extensions.IGwwGroups;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.extensions.IVoiceMailGlobal;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.gsm.IGsm;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.io.IIOCard;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.isdnColine.IIsdnBras;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.isdnColine.IIsdnPRAs;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.isdnColine.IMsnDdiTables;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.lcr.ILCRTabs;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.networking.IPIN;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.opmodes.IHolidays;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.opmodes.IOperationModes;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.recording.IExternalRecorder;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.settings.IConnectionsSettings;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.settings.IFuncDialNumbers;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.settings.IFuncFlashNumbers;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.settings.IVirtualSubscriberNumbers;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.tariffication.ITariffication;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.trafficdistribution.IStrategies;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.trafficdistribution.ITrafficSchemes;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.voip.IVoip;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.ReceiverTypes;

/**
 * Interfejs modelu PBXa
 */
public interface IPbxModel {	
    
	/**
	 * Zwraca sformatowaną konfigurację w notacji JSON
	 * 
	 * @return
	 */
	String getConfigurationAsJsonString();

	/**
	 * Zwraca element sieciowy
	 * @return
	 */
	INetwork getNetwork();
	
	/**
	 * Zwraca element voip
	 * @return
	 */
	IVoip getVoip();
	
	/**
	 * Zwraca konfigurację kaset
	 * @return
	 */
	IRacks getRacks();
	
	/**
     * Zwraca informacje o abonentach.
     * 
     * @return
     */
	IExtensions getExtensions();
	
	/**
	 * Zwraca tablice skrótów abonentów
	 * @return
	 */
	IADTableEntries getADTableEntries();
	
	/**
	 * Zwraca tablice klas ruchowych abonentów
	 * @return
	 */
	IExtensionsTrafficClasses getExtensionTrafficClasses();
	
	/**
	 * Zwraca tablice klas usługowych abonentów
	 * @return
	 */
	IExtensionsServicesClasses getExtensionServicesClasses();
	
	/**
	 * Zwraca skrócone numery
	 * @return
	 */
	IAbbreviatedNumbers getAbbreviatedNumbers();
	
	/**
     * Zwraca informacje o trybach pracy.
     * 
     * @return
     */
	IOperationModes getOperationModes();
	
	/**
	 * Flaga blokowania przełączania trybów pracy
	 * @return
	 */
	public Boolean getWorkModesSwitchingDisable();
	
	/**
	 * Flaga blokowania przełączania trybów pracy
	 * @param arg
	 */
	public void setWorkModesSwitchingDisable(final Boolean arg);
	
	/**
	 * Zwraca grupy GWW
	 * @return
	 */
	public IGwwGroups getGwwGroups();
	
	/**
	 * Zwraca tablice ACD
	 * @return
	 */
	public IACDTables getACDTables();
	
	/**
	 * Zwraca listę tabel LCR
	 * @return
	 */
	public ILCRTabs getLCRTabs();
	
	/**
	 * Zwraca listę tabel MSN/DDI 
	 * @return
	 */
	public IMsnDdiTables getMsnDdiTables();
	
	/**
	 * Zwraca anonsy
	 * @return
	 */
	public IAnnouncements getAnnouncements();
	
	/**
	 * Zwraca linie miejskie
	 * @return
	 */
	public ICoLines getCoLines();
	
	/**
	 * Zwraca schematy ruchowe
	 * @return
	 */
	public ITrafficSchemes getTrafficSchemes();
	
	/**
	 * Zwraca wiązki linii miejskich.
	 * 
	 * @return
	 */
	public ICoLineBunches getCoLineBunches();
	
	/**
	 * Zwraca wpisy przez central 
	 * @return
	 */
	public ICallThroughEntries getCallThroughEntries();
	
	/**
	 * Zwraca grupy abonentów
	 * @return 
	 */
	public IExtensionsGroups getExtensionsGroups();
	
	/**
	 * Zwraca konfigurację globalną poczty głosowej 
	 * @return
	 */
	public IVoiceMailGlobal getVoiceMailGlobal();
	
	/**
	 * Zwraca strategie
	 * @return
	 */
	public IStrategies getStrategies();
	
	/**
	 * Zwraca telefoniczne książki ip centrala
	 */
	public IPhoneBooks getPhoneBooks();

    /**
     * Zwraca globalne telefoniczne książki ip centrala
     */
    public IPhoneBooks getGlobalPhoneBooks();
	
	/**
	 * Zwraca przyciski
	 * @return
	 */
	public IButtonsSets getButtonsSets();
	
	/**
	 * Zwraca przyciski funkcyjne z kodem dialu 
	 * @return
	 */
	public IFuncDialNumbers getFuncDialNumbers();
	
	/**
	 * Zwraca przyciski funkcyjne z kodem flash number 
	 * @return
	 */
	public IFuncFlashNumbers getFuncFlashNumbers();
	
	/**
	 * Zwraca wirtualne numery abonenckie
	 * @return
	 */
	public IVirtualSubscriberNumbers getVirtualSubscriberNumbers();
	
	/**
	 * Zwraca ustawienia GSM
	 * @return
	 */
	public IGsm getGsm();
	
	/**
	 * Zwraca ustawienia wejść wyjść
	 * @return
	 */
	public IIOCard getIO();
	
	/**
	 * Zwraca ustawienia ISDN
	 * @return
	 */
	public IIsdnBras getIsdnBras();

	/**
	 * Zwraca informacje o centrali
	 */
	public IPBXInformation getpBXInformation();

	/**
	 * Zwraca ustawienia wzorców dzwonków
	 * @return
	 */
	public IRingTonePatterns getRingTonePatterns();

	/**
	 * Zwraca ustawienia CTI
	 * @return
	 */
	public ICtiCpr getCtiCpr();
	
	/**
	 * Zwraca ustawienia czasów i poziomów
	 * @return
	 */
	public ITimesAndLevels getTimesAndLevels();
	
	/**
	 * Zwraca ustawienia central
	 * @return
	 */
	public IPbxSettings getPbxSettings();
	
	/**
	 * Zwraca ustawienia połączeń
	 * @return
	 */
	public IConnectionsSettings getConnectionsSettings();
	
	/**
	 * Zwraca ustawienia ISDN PRA
	 * @return
	 */
	public IIsdnPRAs getIsdnPRAs();

	/**
	 * Konsole operatorskie
	 * 
	 * @return
	 */
	public IConsoles getConsoles();
	
	/**
	 * Taryfikacja
	 * @return
	 */
	public ITariffication getTariffication();
	
	/**
	 * Święta
	 * @return
	 */
	public IHolidays getHolidays();
	
	/**
	 * Data
	 * @return
	 */
	public IDateTimeSettings getDateTime();
	
	/**
	 * Zwraca numery alarmowe
	 * @return
	 */
	public IEmergencyNumbers getEmergencyNumbers();
	
	/**
	 * Zwraca dostępność kategorii
	 * @return
	 */
	public ILevel2AllowedTabs getLevel2AllowedTabs();
	
	/**
	 * Zwraca dostępność kategorii
	 * @return
	 */
	public ILevel2AllowedTabs getLevel2_2AllowedTabs();
	
	/**
	 * Zwraca hasła
	 * @return
	 */
	public IPIN getPin();
	
	/**
	 * Zwraca ustawienia zewnętrznego rejestratora
	 * @return
	 */
	public IExternalRecorder getExternalRecorder();
	
    /**
     * Zwraca typy odbiorców.
     * 
     * @return
     */
	public ReceiverTypes getReceiverTypes();
}
