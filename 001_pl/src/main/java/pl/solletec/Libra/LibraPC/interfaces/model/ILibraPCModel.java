/*
 * Declares application-wide state as plain accessor pairs: the kind of app and mode flags, the PBX
 * address, port and login, modem link settings, reported PBX identity and firmware, the user
 * level, endpoint indices and rack power states. Several values use boxed types such as Boolean
 * and Integer, so null is a value the types allow.
 */
package pl.solletec.Libra.LibraPC.interfaces.model;

import pl.solletec.Libra.LibraPC.model.LibraPCModel;
import pl.solletec.Libra.LibraPC.model.pbx.ConfigType;
import pl.solletec.Libra.LibraPC.model.pbx.RackPowerState;

public interface ILibraPCModel {
	
	public LibraPCModel.AppType getAppType();
	public void setAppType(LibraPCModel.AppType appType);
	
	public Boolean isManufMode();
	public void setManufMode(Boolean manufMode);
	
	public Boolean getHeapStatus();
	public void setHeapStatus(Boolean heapStatus);
	
	public String getPbxAddress();
	public void setPbxAddress(String pbxAddress);
	
	//set PBX port
	public void setPbxPort(int port);
	
	//port
	public int getPbxPort();
	
	//version
	public String getLauncherVersion();
	public void setLauncherVersion(String launcherVersion);
	
	//user pass
	public void setUserPass(String userPass);
	public String getUserPass();
	
	//PBX config version
	public Integer getPbxConfigVersion();
	
	/**
	 * Unlike the enum overload declared at the end, this String form returns a boolean, so an
	 * implementation can report whether the text was accepted as a PbxType.
	 */
	public boolean setPbxType(String type);
	
	//PBX type
	public LibraPCModel.PbxType getPbxType();
	
	//set PBX serial number
	public void setPbxSerial(String serial);
	
	//set PBX FW version
	public void setPbxFirmwareVersion(String firmwareVersion);
	
	//set PBX config version
	public void setPbxConfigVersion(Integer version);
	
	//set PBX language
	public void setPbxLanguage(String language);
	
	//our fw version
	public String getPbxFirmwareVersion();
	
	public void setModemNumber(String number);
	public void setModemPass(String pass);
	public void setModemPort(String port);
	public void setModemBaudBase(int baudBase);
	
	public void setConfigFile(String configFile);
	
	public void setRecordingChannels(Integer channels);
	
	public String getConfigFile();
	
	public String getModemNumber();
	public String getModemPass();
	public String getModemPort();
	public int getModemBaudBase();
	
	public Integer getRecordingChannels();
	
	public int getLevel();
	public void setLevel(int level);
	
	public String[] getObsoletePasswords();
	
	public String getPbxSerial();
	
	public String getPhysicalEquipment();
	public void setPhysicalEquipment(String phyEq);
	
	public int getActiveEndpointIdx();
	public void setActiveEndpointIdx(int activeEndpointIdx);
	
	public int getEndpointIdxToAdd();
	public void setEndpointIdxToAdd(int endpointIdxToAdd);
	
	//global racks power state list
	public RackPowerState[] getRacksPowerState();
	public void setRacksPowerState(RackPowerState[] racksPowerState);
	/**
	 * String overload of the array setter above, so the power states can be given as text; the
	 * interface fixes no format for that text.
	 */
	public void setRacksPowerState(String value);
	
	public Boolean isTemporaryConfig();
	public void setTemporaryConfig(Boolean temporaryConfig);
	
	/**
	 * Paired with the ConfigType overload declared below; the getter only returns the ConfigType
	 * form, never the String.
	 */
	public void setConfigType(String type);
	
	//active type
	public ConfigType getConfigType();
	//set type
	public void setConfigType(ConfigType type);
	
	void setPbxType(LibraPCModel.PbxType pbxType);
	
}
