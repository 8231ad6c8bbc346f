/*
 * Holds the client's state for one PBX connection: the application mode, the network or modem
 * connection settings, credentials, and values learned from the PBX such as type, serial,
 * firmware, config version, rack power states and config type. Most members read or write a single
 * mutable field with no checks or locking. Two setters parse JSON text received from the PBX
 * instead of taking a ready value. setPbxType(String) only acts while the type is still UNKNOWN,
 * so the first recognised name wins. setTemporaryConfig and both setConfigType overloads write the
 * same configType field, so whichever runs last decides.
 */
package pl.solletec.Libra.LibraPC.model;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.interfaces.model.ILibraPCModel;
import pl.solletec.Libra.LibraPC.model.pbx.ConfigType;
import pl.solletec.Libra.LibraPC.model.pbx.RackPowerState;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

public class LibraPCModel implements ILibraPCModel
{
	public enum AppType
	{
		ONLINE, DESKTOP_OFFLINE, DESKTOP_MODEM
	}
	
	public enum PbxType
	{
		UNKNOWN, LIBRA, PROXIMA, PROXIMA_PLUS
	}

	/**
	 * Stays DESKTOP_OFFLINE until setAppType is called.
	 */
	private AppType appType = AppType.DESKTOP_OFFLINE;

	private Boolean manufMode = false;

	private String physicalEquipment = null;

	private Boolean heapStatus = false;

	private String userPass = null;

	private String pbxAddress = null;

	private String launcherVersion = null;

	/**
	 * Used as the port when setPbxPort has not been called.
	 */
	private int pbxPort = 80;

	private String modemNumber = null;

	private String modemPass = null;

	private String modemPort = null;

	private int modemBaudBase = 115200;

	private PbxType pbxType = PbxType.UNKNOWN;

	private String pbxSerial = null;

	/**
	 * One-way flag: setPbxRestartRequest only sets it to true, and nothing in this class clears
	 * it.
	 */
	private boolean pbxRestartRequest = false;

	private String pbxFirmwareVersion = null;
	
	/**
	 * Boxed so that null can mean no version has been stored yet.
	 */
	private Integer pbxConfigVersion = null;

	private String pbxLanguage = null;

	private String configFile = null;

	/**
	 * getObsoletePasswords returns this array itself, so a caller that writes into it changes the
	 * values seen by every later caller; final only fixes the reference.
	 */
	private final String obsoletePasswords[] = {"11111111", "22222222", "33333333", "44444444"};

	private Integer recordingChannels = null;

	private boolean isDirectConnect = true;
	
	private int activeEndpointIdx = 0;

	private int endpointIdxToAdd = 0;
	
	/**
	 * Starts at -1 until setLevel stores a value.
	 */
	private int level = -1;
	
	/**
	 * Null until one of the setRacksPowerState overloads runs; element i corresponds to the i-th
	 * entry of the JSON "racks" array.
	 */
	private RackPowerState racksPowerState[] = null;
	
	/**
	 * Shared by isTemporaryConfig, setTemporaryConfig and both setConfigType overloads.
	 */
	private ConfigType configType = ConfigType.MAIN; 


	@Override
	public AppType getAppType()
	{
		return appType;
	}

	@Override
	public void setAppType(AppType type)
	{
		this.appType = type;
	}

	@Override
	public Boolean isManufMode()
	{
		return manufMode;
	}

	@Override
	public void setManufMode(Boolean isManufMode)
	{
		this.manufMode = isManufMode;
	}

	@Override
	public Boolean getHeapStatus()
	{
		return heapStatus;
	}

	@Override
	public void setHeapStatus(Boolean heapStatus)
	{
		this.heapStatus = heapStatus;
	}

	@Override
	public String getPbxAddress()
	{
		return pbxAddress;
	}

	@Override
	public void setPbxAddress(String address)
	{
		this.pbxAddress = address;
	}

	@Override
	public void setPbxPort(int port)
	{
		this.pbxPort = port;
	}

	@Override
	public int getPbxPort()
	{
		return pbxPort;
	}

	@Override
	public String getLauncherVersion()
	{
		return launcherVersion;
	}

	@Override
	public void setLauncherVersion(String version)
	{
		this.launcherVersion = version;
	}

	@Override
	public void setUserPass(String pass)
	{
		this.userPass = pass;
	}

	@Override
	public String getUserPass()
	{
		return userPass;
	}

	@Override
	public Integer getPbxConfigVersion()
	{
		return pbxConfigVersion;
	}

	@Override
	public PbxType getPbxType()
	{
		return pbxType;
	}

	@Override
	public void setPbxType(PbxType pbxType)
	{
		this.pbxType = pbxType;
	}

	/**
	 * Matches the name case-insensitively against LIBRA, PROXIMA and PROXIMA_PLUS, and returns
	 * true only when it moved the type away from UNKNOWN. On a fresh model "proxima" gives PROXIMA
	 * and true; a later "libra" leaves PROXIMA and returns false. Null or empty input returns
	 * false without logging.
	 */
	@Override
	public boolean setPbxType(String type)
	{
		boolean rVal = false;

		if (!StringToolbox.isEmptyOrNull(type))
		{
			if (pbxType == PbxType.UNKNOWN)
			{
				// Upper-casing lets "proxima_plus" and "Proxima_Plus" both match "PROXIMA_PLUS".
				String upperCaseType = type.toUpperCase();

				if (upperCaseType.equals("LIBRA"))
				{
					pbxType = PbxType.LIBRA;
					rVal = true;
				}
				else if (upperCaseType.equals("PROXIMA"))
				{
					pbxType = PbxType.PROXIMA;
					rVal = true;
				}
				else if (upperCaseType.equals("PROXIMA_PLUS"))
				{
					pbxType = PbxType.PROXIMA_PLUS;
					rVal = true;
				}
			}

			// Logs the current type for any non-empty input, even when the name was unrecognised
			// or the type was already set.
			System.out.println("LibraPCModel::setPbxType pbxType=" + pbxType.toString());
		}

		return rVal;
	}

	@Override
	public boolean isPbxRestartRequested()
	{
		return pbxRestartRequest;
	}

	@Override
	public void setPbxRestartRequest()
	{
		this.pbxRestartRequest = true;
	}

	@Override
	public void setPbxSerial(String serial)
	{
		this.pbxSerial = serial;
	}

	@Override
	public void setPbxFirmwareVersion(String version)
	{
		this.pbxFirmwareVersion = version;
	}

	@Override
	public void setPbxConfigVersion(Integer version)
	{
		this.pbxConfigVersion = version;
	}

	@Override
	public void setPbxLanguage(String lang)
	{
		this.pbxLanguage = lang;
	}

	@Override
	public String getPbxFirmwareVersion()
	{
		return pbxFirmwareVersion;
	}

	@Override
	public void setModemNumber(String number)
	{
		this.modemNumber = number;
	}

	@Override
	public void setModemPass(String pass)
	{
		this.modemPass = pass;
	}

	@Override
	public void setConfigFile(String file)
	{
		this.configFile = file;
	}

	@Override
	public String getConfigFile()
	{
		return configFile;
	}

	@Override
	public String getModemNumber()
	{
		return modemNumber;
	}

	@Override
	public String getModemPass()
	{
		return modemPass;
	}

	@Override
	public void setModemPort(String port)
	{
		this.modemPort = port;
	}

	@Override
	public String getModemPort()
	{
		return this.modemPort;
	}

	@Override
	public void setModemBaudBase(int baudBase)
	{
		this.modemBaudBase = baudBase;
	}

	@Override
	public int getModemBaudBase()
	{
		return modemBaudBase;
	}

	@Override
	public int getLevel()
	{
		return level;
	}

	@Override
	public void setLevel(int level)
	{
		this.level = level;
	}

	/**
	 * Hands out the field array itself, not a copy.
	 */
	@Override
	public String[] getObsoletePasswords()
	{
		return obsoletePasswords;
	}

	@Override
	public String getPbxSerial()
	{
		return pbxSerial;
	}

	@Override
	public String getPhysicalEquipment()
	{
		return physicalEquipment;
	}

	@Override
	public void setPhysicalEquipment(String physicalEquipment)
	{
		this.physicalEquipment = physicalEquipment;
	}

	@Override
	public void setRecordingChannels(Integer recordingChannels)
	{
		this.recordingChannels = recordingChannels;

	}

	@Override
	public Integer getRecordingChannels()
	{
		return this.recordingChannels;
	}

	@Override
	public boolean getDirectConnect()
	{
		return isDirectConnect;
	}

	@Override
	public void setDirectConnect(boolean isDirectConnect)
	{
		this.isDirectConnect = isDirectConnect;
	}

	@Override
	public int getActiveEndpointIdx()
	{
		return activeEndpointIdx;
	}

	@Override
	public void setActiveEndpointIdx(int endpointIdx)
	{
		this.activeEndpointIdx = endpointIdx;
	}

	@Override
	public int getEndpointIdxToAdd()
	{
		return endpointIdxToAdd;
	}

	@Override
	public void setEndpointIdxToAdd(int endpointIdx)
	{
		this.endpointIdxToAdd = endpointIdx;
	}

	@Override
	public RackPowerState[] getRacksPowerState()
	{
		return racksPowerState;
	}

	@Override
	public void setRacksPowerState(RackPowerState[] racksPowerState)
	{
		this.racksPowerState = racksPowerState;
	}

	/**
	 * Expects an object whose "racks" array holds objects with a numeric "status". Each status is
	 * used as an ordinal into RackPowerState.values(). For example,
	 * {"racks":[{"status":1},{"status":0}]} gives {values()[1], values()[0]}. A missing "racks" or
	 * "status" key throws NullPointerException, and a status outside the enum range throws
	 * ArrayIndexOutOfBoundsException.
	 */
	@Override
	public void setRacksPowerState(String pbxCards)
	{
		JSONObject root = (JSONObject)JSONValue.parse(pbxCards);
		JSONArray racks = (JSONArray)root.get("racks");
		
		// The old array is replaced before any element is read, so a failure partway through
		// leaves a new array whose remaining slots are null.
		racksPowerState = new RackPowerState[racks.size()];
		
		for ( int i = 0; i < racks.size(); i++ )
		{
			JSONObject rack = (JSONObject)racks.get( i );
			// Going through toString accepts both a JSON number and a numeric string.
			int intState =  Integer.valueOf( rack.get( "status" ).toString() );
			racksPowerState[i] = RackPowerState.values()[intState];
		}
		
	}
	
	@Override
	public Boolean isTemporaryConfig()
	{
		// True only for TEMP; every other ConfigType counts as not temporary.
		return configType == ConfigType.TEMP;
		
	}
	
	@Override
	public void setTemporaryConfig(Boolean config)
	{
		// A null Boolean throws NullPointerException on unboxing here.
		configType = ((config ? ConfigType.TEMP : ConfigType.MAIN)); 
		
	}

	@Override
	public ConfigType getConfigType()
	{
		return configType;
	}

	@Override
	public void setConfigType(ConfigType configType)
	{
		this.configType = configType;
	}

	/**
	 * Reads pbxInfo.typeConfig as an ordinal into ConfigType.values(). An absent key falls back to
	 * MAIN, while a missing "pbxInfo" object throws NullPointerException.
	 */
	@Override
	public void setConfigType(String pbxConfig)
	{
		
		JSONObject root = (JSONObject)JSONValue.parse( pbxConfig );
		JSONObject pbxInfo = (JSONObject)root.get("pbxInfo");
		Object typeConfigObj = pbxInfo.get( "typeConfig" );
	
		if (typeConfigObj != null)
		{
			int intState =  Integer.valueOf( typeConfigObj.toString() );
			configType = ConfigType.values()[intState];
		}
		else
		{
			configType = ConfigType.MAIN;
		}
		
	}

}
