/*
 * Bean-style contract for one coline's settings: description, location, MSN/DDI, prefixes, CLIR
 * and transfer flags, receiver, dial type, recording mode and international prefix options. Most
 * values are boxed, so getters can return null when unset.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline;

/** Models some abstract coLine functionality. */
public interface ICoLine {
    String getDescription();

    String getLocation();

    String getMsnDdi();

    String getPrefix();

    Boolean getClir();

    Boolean getTransferCalling();

    void setDescription(String _description);

    void setLocation(String _location);

    void setMsnDdi(String _msnDdi);

    void setPrefix(String _prefix);

    void setClir(Boolean _clir);

    void setTransferCalling(Boolean _transferCalling);

    /**
     * The three setters here take primitive int, while the matching getters below return Integer,
     * so a null can be read back but never written through these methods.
     */
    void setCriterionsTimeStart(int _criterionsTimeStart);

    void setRecordingModeId(int _recordingModeId);

    void setDialType(int _dialTypeId);
    
    Integer getCriterionsTimeStart();

    Integer getRecordingModeId();

    Integer getDialType();

    /**
     * The receiver is held as a pair of a type id and a receiver id, both boxed Integers.
     */
    Integer getReceiverType_id();
    Integer getReceiver_id();
    
    void setReceiverType_id(Integer _receiverTypeId);
    void setReceiver_id(Integer _receiverId);

    /**
     * The MSN/DDI table is referenced by an Integer, apart from the MSN/DDI string above.
     */
    Integer getMsnDdiTable();

    void setMsnDdiTable(Integer _msnDdiTable);

    /**
     * The international prefix is split into an enable flag, an incoming prefix and two view
     * strings, one of them the "plus" variant.
     */
    Boolean getPrefixIntlEnabled();

    void setPrefixIntlEnabled(Boolean _prefixIntlEnabled);

    void setPrefixIntlIncoming(String _prefixIntl);

    String getPrefixIntlIncoming();

    void setPrefixIntlView(String _prefialView);

    String getPrefixIntlView();

    String getPrefixIntlViewPlus();

    void setPrefixIntlViewPlus(String _prefialView);
}
