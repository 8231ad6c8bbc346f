/*
 * Holds connection settings, namely an access number, a password, timing values, announcement
 * indices and display flags. They are loaded from a json-simple JSONObject and written back by
 * getJsonObject under the same keys. Fields ending in Idx map to keys ending in _id, so the names
 * differ between Java and JSON. setConnectionsDefault can be called again to overwrite every field
 * from a new object, and removeBunchAssign adjusts outBunchIdx after a bunch key is removed.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.settings;

import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.settings.IConnectionsSettings;

public final class ConnectionsSettings implements IConnectionsSettings {    
    private String accessNumber;
    private String password;
    private Boolean passwordExtNoCode;
    private Integer outBunchIdx;    
    private Integer connectingTime;
    private Integer repetitionAmount;
    private Integer repetitionTime;
    private Integer waiting400hz;
    private Integer reconnetionTime;
    private Integer orderAnnouncementIdx;    
    private Boolean showNrAndDescr;
    private Boolean forwardByCoClip;
    private Boolean showLedWhenNoanswered;
    private Integer wakeUpAnnouncementIdx;
    private Integer forwardAnnouncementIdx;
    private Integer forwardCoAnnouncementIdx;  
    private Integer costsLimitAnnouncement_id;

    /**
     * Construction delegates entirely to setConnectionsDefault, so its JSON rules and exceptions
     * apply here too; there is no no-argument constructor.
     */
    public ConnectionsSettings(JSONObject connObject) {
        setConnectionsDefault(connObject);
    }

    @Override
    public void setConnectionsDefault(JSONObject connObject) throws NumberFormatException {
        // accessNumber and password go through toString, so a JSON number such as 123 becomes the
        // text "123" rather than failing.
        accessNumber = connObject.get("accessNumber").toString();
        password = connObject.get("password").toString();
        // Boolean.valueOf never throws: only "true", in any letter case, gives true, and anything
        // else, such as "yes" or "1", gives false.
        passwordExtNoCode = Boolean.valueOf(connObject.get("passwordExtNoCode").toString());
        // Parsing the text means a JSON number 3 (read as Long) and a string "3" both load as 3,
        // while a fractional 3.0 throws NumberFormatException.
        outBunchIdx = Integer.valueOf(connObject.get("outBunch_id").toString());
        connectingTime = Integer.valueOf(connObject.get("connectingTime").toString());
        repetitionAmount = Integer.valueOf(connObject.get("repetitionAmount").toString());
        repetitionTime = Integer.valueOf(connObject.get("repetitionTime").toString());
        waiting400hz = Integer.valueOf(connObject.get("waiting400hz").toString());
        reconnetionTime = Integer.valueOf(connObject.get("reconnetionTime").toString());
        orderAnnouncementIdx = Integer.valueOf(connObject.get("orderAnnouncement_id").toString());
        showNrAndDescr = Boolean.valueOf(connObject.get("showNrAndDescr").toString());
        forwardByCoClip = Boolean.valueOf(connObject.get("forwardByCoClip").toString());
        showLedWhenNoanswered = Boolean.valueOf(connObject.get("showLedWhenNoanswered").toString());
        wakeUpAnnouncementIdx = Integer.valueOf(connObject.get("wakeUpAnnouncement_id").toString());
        forwardAnnouncementIdx = Integer.valueOf(connObject.get("forwardAnnouncement_id").toString());
        forwardCoAnnouncementIdx = Integer.valueOf(connObject.get("forwardCoAnnouncement_id").toString());
        // This is the only optional key. When it is absent the field becomes -1, and getJsonObject
        // then writes -1, so a later load finds the key present.
        if (connObject.containsKey("costsLimitAnnouncement_id"))
            costsLimitAnnouncement_id = Integer.valueOf(connObject.get("costsLimitAnnouncement_id").toString());
        else
            costsLimitAnnouncement_id = -1;
    }

    @Override
    public String getAccessNumber(){
        return accessNumber;
    }

    @Override
    public void setAccessNumber(String accessNumber){
        this.accessNumber = accessNumber;
    }

    @Override
    public String getPassword(){
        return password;
    }

    @Override
    public void setPassword(String password){
        this.password = password;
    }

    @Override
    public Boolean getPasswordExtNoCode(){
        return passwordExtNoCode;
    }

    @Override
    public void setPasswordExtNoCode(Boolean passwordExtNoCode){
        this.passwordExtNoCode = passwordExtNoCode;
    }
    
    @Override
    public Integer getOutBunchIdx() {
        return outBunchIdx;
    }

    @Override
    public void setOutBunchIdx(Integer outBunchIdx) {
        this.outBunchIdx = outBunchIdx;
    }

    @Override
    public Integer getConnectingTime(){
        return connectingTime;
    }

    @Override
    public void setConnectingTime(Integer connectingTime){
        this.connectingTime = connectingTime;
    }

    @Override
    public Integer getRepetitionAmount(){
        return repetitionAmount;
    }

    @Override
    public void setRepetitionAmount(Integer repetitionAmount){
        this.repetitionAmount = repetitionAmount;
    }

    @Override
    public Integer getRepetitionTime(){
        return repetitionTime;
    }

    @Override
    public void setRepetitionTime(Integer repetitionTime){
        this.repetitionTime = repetitionTime;
    }

    @Override
    public Integer getWaiting400hz(){
        return waiting400hz;
    }

    @Override
    public void setWaiting400hz(Integer waiting400hz){
        this.waiting400hz = waiting400hz;
    }

    @Override
    public Integer getReconnetionTime(){
        return reconnetionTime;
    }

    @Override
    public void setReconnetionTime(Integer reconnetionTime){
        this.reconnetionTime = reconnetionTime;
    }

    @Override
    public Integer getOrderAnnouncementIdx(){
        return orderAnnouncementIdx;
    }

    @Override
    public void setOrderAnnouncementIdx(Integer orderAnnouncementIdx){
        this.orderAnnouncementIdx = orderAnnouncementIdx;
    }

    @Override
    public Boolean getShowNrAndDescr(){
        return showNrAndDescr;
    }

    @Override
    public void setShowNrAndDescr(Boolean showNrAndDescr){
        this.showNrAndDescr = showNrAndDescr;
    }

    @Override
    public Boolean getForwardByCoClip(){
        return forwardByCoClip;
    }

    @Override
    public void setForwardByCoClip(Boolean forwardByCoClip){
        this.forwardByCoClip = forwardByCoClip;
    }

    @Override
    public Boolean getShowLedWhenNoanswered(){
        return showLedWhenNoanswered;
    }

    @Override
    public void setShowLedWhenNoanswered(Boolean showLedWhenNoanswered){
        this.showLedWhenNoanswered = showLedWhenNoanswered;
    }
    
    @Override
    public Integer getWakeUpAnnouncementIdx(){
        return wakeUpAnnouncementIdx;
    }

    @Override
    public void setWakeUpAnnouncementIdx(Integer wakeUpAnnouncementIdx){
        this.wakeUpAnnouncementIdx = wakeUpAnnouncementIdx;
    }

    @Override
    public Integer getForwardAnnouncementIdx() {
        return forwardAnnouncementIdx;
    }

    @Override
    public Integer getForwardCoAnnouncementIdx() {
        return forwardCoAnnouncementIdx;
    }

    @Override
    public void setForwardAnnouncementIdx(Integer forwardAnnouncementIdx) {
        this.forwardAnnouncementIdx = forwardAnnouncementIdx;
    }

    @Override
    public void setForwardCoAnnouncementIdx(Integer forwardCoAnnouncementIdx) {
        this.forwardCoAnnouncementIdx = forwardCoAnnouncementIdx;
    }

    @Override
    public Integer getCostsLimitAnnouncement_id() {
        return costsLimitAnnouncement_id;
    }

    @Override
    public void setCostsLimitAnnouncement_id(Integer costsLimitAnnouncement_id) {
        this.costsLimitAnnouncement_id = costsLimitAnnouncement_id;
    }

    /**
     * Builds a fresh JSONObject on each call through the getters, using exactly the keys
     * setConnectionsDefault reads, so the result can be fed back to reload the same values.
     */
    public JSONObject getJsonObject() {
        JSONObject connObject = new JSONObject();
        connObject.put("accessNumber", getAccessNumber());
        connObject.put("password", getPassword());
        connObject.put("passwordExtNoCode", getPasswordExtNoCode());
        connObject.put("outBunch_id", getOutBunchIdx());
        connObject.put("connectingTime", getConnectingTime());
        connObject.put("repetitionAmount", getRepetitionAmount());
        connObject.put("repetitionTime", getRepetitionTime());
        connObject.put("waiting400hz", getWaiting400hz());
        connObject.put("reconnetionTime", getReconnetionTime());
        connObject.put("orderAnnouncement_id", getOrderAnnouncementIdx());
        connObject.put("showNrAndDescr", getShowNrAndDescr());
        connObject.put("forwardByCoClip", getForwardByCoClip());
        connObject.put("showLedWhenNoanswered", getShowLedWhenNoanswered());
        connObject.put("wakeUpAnnouncement_id", getWakeUpAnnouncementIdx());
        connObject.put("forwardAnnouncement_id", getForwardAnnouncementIdx());
        connObject.put("forwardCoAnnouncement_id", getForwardCoAnnouncementIdx());
        // Always written, even when the value is the -1 set for a missing key.
        connObject.put("costsLimitAnnouncement_id", getCostsLimitAnnouncement_id());
        return connObject;
    }

    /**
     * Usuwa przypisanie do wiązki o podanym kluczu; indeksy wiązek
     * o wyższych kluczach przesuwają się o jeden w dół.
     */
    public void removeBunchAssign(int bunchKey) {
        // With outBunchIdx 4: removing key 4 gives -1, key 2 gives 3, and key 6 leaves 4. An
        // existing -1 stays -1 for any non-negative key, and a null outBunchIdx throws
        // NullPointerException on unboxing.
        if (outBunchIdx == bunchKey)
            outBunchIdx = -1;
        else if (outBunchIdx > bunchKey)
            --outBunchIdx;
    }
}//end ConnectionsSettings
