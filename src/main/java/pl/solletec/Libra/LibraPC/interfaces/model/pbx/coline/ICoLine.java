/*
 * Describes the settings of one outside line and exposes each one through a getter and setter
 * pair. The settings are text fields, CLIR and transfer flags, integer ids for time criteria,
 * recording mode and dial type, a receiver type with its value pair, and international prefix
 * settings.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline;

import pl.solletec.Libra.LibraPC.model.pbx.ReceiverTypes;
import pl.solletec.Libra.LibraPC.toolbox.Pair;

public interface ICoLine {

    String getDescription();
    String getLocation();
    String getMsnDdi();
    String getPrefix();
    Boolean getClir();
    Boolean getTransferCalling();

    void setDescription(String description);
    void setLocation(String location);
    void setMsnDdi(String msnDdi);
    void setPrefix(String prefix);
    void setClir(Boolean clir);
    void setTransferCalling(Boolean transferCalling);

    /**
     * These setters take a primitive int while the matching getters return Integer, so through
     * this interface a value may read back as null but can never be set to null.
     */
    void setCriterionsTimeStart(int criterionsTimeId);
    void setRecordingModeId(int recordingModeId);
    void setDialType(int dialTypeId);

    Integer getCriterionsTimeStart();
    Integer getRecordingModeId();
    Integer getDialType();

    /**
     * Receiver type and receiver value are set separately; the value pair couples an Integer with
     * a String.
     */
    ReceiverTypes.ReceiverType getReceiverType();
    Pair<Integer,String> getReceiverValue();
    void setReceiverType(ReceiverTypes.ReceiverType receiverType);
    void setReceiverValue(Pair<Integer,String> receiverValue);

    Integer getPreActionTable();

    void setMsnDdiTable(Integer msnDdiTable);

    /**
     * The international prefix group is an enabled flag plus three strings: incoming, view and
     * view-plus.
     */
    Boolean getPrefixIntlEnabled();
    public void setPrefixIntlEnabled(Boolean prefixIntlEnabled);
    public void setPrefixIntlIncoming(String prefixIntlIncoming);
    public String getPrefixIntlIncoming();
    public void setPrefixIntlView(String prefixIntlView);
    public String getPrefixIntlView();
    public String getPrefixIntlViewPlus();
    public void setPrefixIntlViewPlus(String prefixIntlViewPlusIncoming);

}
