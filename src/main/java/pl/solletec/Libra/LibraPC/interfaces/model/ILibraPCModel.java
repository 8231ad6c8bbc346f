/*
 * Declares the application-level settings that sit beside the PBX configuration itself. These
 * cover the application type and manufacturing mode, the PBX network address, port and user
 * password, and the PBX identity (type, serial, firmware, configuration version, language). They
 * also hold modem connection parameters, the configuration file, an access level, endpoint
 * indices, per-rack power states, the configuration type and a restart request. Several values use
 * boxed Boolean or Integer types, so their getters can return null where primitive getters cannot.
 */
package pl.solletec.Libra.LibraPC.interfaces.model;

import pl.solletec.Libra.LibraPC.model.LibraPCModel;
import pl.solletec.Libra.LibraPC.model.pbx.ConfigType;
import pl.solletec.Libra.LibraPC.model.pbx.RackPowerState;

public interface ILibraPCModel {

    LibraPCModel.AppType getAppType();

    void setAppType(LibraPCModel.AppType type);

    Boolean isManufMode();

    void setManufMode(Boolean manufMode);

    Boolean getHeapStatus();

    void setHeapStatus(Boolean heapSpaceCheck);

    String getPbxAddress();

    void setPbxAddress(String address);

    void setPbxPort(int port);

    int getPbxPort();

    String getLauncherVersion();

    void setLauncherVersion(String version);

    void setUserPass(String text);

    String getUserPass();

    Integer getPbxConfigVersion();

	/**
	 * Two setPbxType overloads exist: this String form returns a boolean, while the
	 * LibraPCModel.PbxType form further down returns nothing.
	 */
	boolean setPbxType(String text);

    LibraPCModel.PbxType getPbxType();

    void setPbxSerial(String text);

    void setPbxFirmwareVersion(String version);

    void setPbxConfigVersion(Integer version);

    void setPbxLanguage(String language);

    String getPbxFirmwareVersion();

    void setModemNumber(String phone);

    void setModemPass(String text);

    void setModemPort(String text);

    void setModemBaudBase(int items);

    void setConfigFile(String text);

    void setRecordingChannels(Integer value);

    String getConfigFile();

    String getModemNumber();

    String getModemPass();

    String getModemPort();

    int getModemBaudBase();

    Integer getRecordingChannels();

    int getLevel();

    void setLevel(int index);

    /**
     * Returns an array of strings; the interface declares no setter for it.
     */
    String[] getObsoletePasswords();

    String getPbxSerial();

    String getPhysicalEquipment();

    void setPhysicalEquipment(String peq);

    boolean getDirectConnect();

    void setDirectConnect(boolean b);

    /**
     * The active endpoint index and the endpoint index to add are separate int values, each with
     * its own getter and setter.
     */
    int getActiveEndpointIdx();

    void setActiveEndpointIdx(int idx);

    int getEndpointIdxToAdd();

    void setEndpointIdxToAdd(int idx);

    RackPowerState[] getRacksPowerState();

    /**
     * Power states can be set either as a RackPowerState array or as a single String; only the
     * array form has a matching getter.
     */
    void setRacksPowerState(RackPowerState[] racksPowerState);

    void setRacksPowerState(String racksPowerStateString);

    Boolean isTemporaryConfig();

    void setTemporaryConfig(Boolean isTemporaryConf);

    /**
     * setConfigType likewise takes either a String or a ConfigType, and getConfigType always hands
     * back the ConfigType form.
     */
    void setConfigType(String configType);

    ConfigType getConfigType();

    void setConfigType(ConfigType ct);

    void setPbxType(LibraPCModel.PbxType type);

    boolean isPbxRestartRequested();

    /**
     * Takes no argument, so through this interface the restart request can only be raised;
     * isPbxRestartRequested reads it.
     */
    void setPbxRestartRequest();
}
