/*
 * Keeps connection settings loaded from a JSON object: nested "transitAccess" and "repetition"
 * objects plus top-level announcement ids and display flags. Each value has a getter and setter
 * pair, and getJsonObject rebuilds the same structure. Several fields are named differently from
 * their keys: outBunchIdx is "coLinesGroup_id", passwordExtNoCode is "subscriberAccNumberAndCode",
 * waiting400hz is "timeOnDetect425Hz" and reconnetionTime is "timeOnSubscriber". removeBunchAssign
 * keeps the stored group index in step after another index is removed.
 */
package pl.solletec.Libra.LibraPC.model.pbx.settings;

import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.settings.IConnectionsSettings;

/**
 * Object to handle all Connections settings.
 */
public final class ConnectionsSettings implements IConnectionsSettings {

    //////////////////////////
    // Class Members        //
    //////////////////////////
    private String accessNumber;
    private String password;
    private Boolean passwordExtNoCode;
    /**
     * Holds the "coLinesGroup_id" value; removeBunchAssign sets it to -1 when that exact key is
     * removed.
     */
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
    /**
     * Holds -1 when the loaded object had no "costsLimitAnnouncement_id" key.
     */
    private Integer costsLimitAnnouncement_id;

    public ConnectionsSettings(JSONObject connObject) {
        // The constructor has no defaults of its own, so every field comes from connObject.
        setConnectionsDefault(connObject);
    }

    @Override
    public void setConnectionsDefault(JSONObject connObject) throws NumberFormatException {
        // Both nested objects must exist; a missing "transitAccess" or "repetition" throws
        // NullPointerException at the first lookup inside it.
        JSONObject transitAccessObject = (JSONObject)connObject.get("transitAccess");
        // String fields take the toString of whatever value is stored, so a numeric access number
        // is kept as its digits in text.
        this.accessNumber = transitAccessObject.get("number").toString();
        this.password = transitAccessObject.get("password").toString();
        this.connectingTime = Integer.valueOf(transitAccessObject.get("connectionTime").toString());
        this.outBunchIdx = Integer.valueOf(transitAccessObject.get("coLinesGroup_id").toString());
        // Boolean.valueOf gives true only for the text "true" in any case, and false for anything
        // else.
        this.passwordExtNoCode = Boolean.valueOf(transitAccessObject.get("subscriberAccNumberAndCode").toString());
        JSONObject repetitionObject = (JSONObject)connObject.get("repetition");
        this.repetitionAmount = Integer.valueOf(repetitionObject.get("amount").toString());
        this.repetitionTime = Integer.valueOf(repetitionObject.get("timeRepeat").toString());
        this.waiting400hz = Integer.valueOf(repetitionObject.get("timeOnDetect425Hz").toString());
        this.reconnetionTime = Integer.valueOf(repetitionObject.get("timeOnSubscriber").toString());
        this.orderAnnouncementIdx = Integer.valueOf(repetitionObject.get("announcement_id").toString());
        // These three announcement ids are required top-level keys, unlike
        // costsLimitAnnouncement_id below.
        this.wakeUpAnnouncementIdx = Integer.valueOf(connObject.get("wakeUpAnnouncement_id" ).toString());
        this.forwardAnnouncementIdx = Integer.valueOf(connObject.get("forwardingInternalAnnouncement_id").toString());
        this.forwardCoAnnouncementIdx = Integer.valueOf(connObject.get("forwardingExternalAnnouncement_id").toString());
        // This is the only optional key on input, yet it is always written on export, so an absent
        // key comes back as -1.
        if (connObject.containsKey("costsLimitAnnouncement_id"))
            this.costsLimitAnnouncement_id  = Integer.valueOf(connObject.get("costsLimitAnnouncement_id" ).toString());
        else
            this.costsLimitAnnouncement_id = -1;

        // Mode 0 maps to true and any other number maps to false. The export writes 0 or 1, so a
        // loaded mode of 2 is saved as 1.
        this.showNrAndDescr = Integer.valueOf(connObject.get("showNumberAndDescriptionMode").toString()) == 0;
        this.forwardByCoClip = Boolean.valueOf(connObject.get("forwardByCoLineClip").toString());
        this.showLedWhenNoanswered = Boolean.valueOf(connObject.get("showLedWhenNoanswered").toString());

    }

    @Override
    public String getAccessNumber() {
        return accessNumber;
    }

    @Override
    public void setAccessNumber(String accessNumber) {
        this.accessNumber = accessNumber;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public Boolean getPasswordExtNoCode() {
        return passwordExtNoCode;
    }

    @Override
    public void setPasswordExtNoCode(Boolean passwordExtNoCode) {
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
    public Integer getConnectingTime() {
        return connectingTime;
    }

    @Override
    public void setConnectingTime(Integer connectingTime) {
        this.connectingTime = connectingTime;
    }

    @Override
    public Integer getRepetitionAmount() {
        return repetitionAmount;
    }

    @Override
    public void setRepetitionAmount(Integer repetitionAmount) {
        this.repetitionAmount = repetitionAmount;
    }

    @Override
    public Integer getRepetitionTime() {
        return repetitionTime;
    }

    @Override
    public void setRepetitionTime(Integer repetitionTime) {
        this.repetitionTime = repetitionTime;
    }

    @Override
    public Integer getWaiting400hz() {
        return waiting400hz;
    }

    @Override
    public void setWaiting400hz(Integer waiting400hz) {
        this.waiting400hz = waiting400hz;
    }

    @Override
    public Integer getReconnetionTime() {
        return reconnetionTime;
    }

    @Override
    public void setReconnetionTime(Integer reconnetionTime) {
        this.reconnetionTime = reconnetionTime;
    }

    @Override
    public Integer getOrderAnnouncementIdx() {
        return orderAnnouncementIdx;
    }

    @Override
    public void setOrderAnnouncementIdx(Integer orderAnnouncementIdx) {
        this.orderAnnouncementIdx = orderAnnouncementIdx;
    }

    @Override
    public Boolean getShowNrAndDescr() {
        return showNrAndDescr;
    }

    @Override
    public void setShowNrAndDescr(Boolean showNrAndDescr) {
        this.showNrAndDescr = showNrAndDescr;
    }

    @Override
    public Boolean getForwardByCoClip() {
        return forwardByCoClip;
    }

    @Override
    public void setForwardByCoClip(Boolean forwardByCoClip) {
        this.forwardByCoClip = forwardByCoClip;
    }

    @Override
    public Boolean getShowLedWhenNoanswered() {
        return showLedWhenNoanswered;
    }

    @Override
    public void setShowLedWhenNoanswered(Boolean showLedWhenNoanswered) {
        this.showLedWhenNoanswered = showLedWhenNoanswered;
    }

    @Override
    public Integer getWakeUpAnnouncementIdx() {
        return wakeUpAnnouncementIdx;
    }

    @Override
    public void setWakeUpAnnouncementIdx(Integer wakeUpAnnouncementIdx) {
        this.wakeUpAnnouncementIdx = wakeUpAnnouncementIdx;
    }

    @Override
    public Integer getForwardAnnouncementIdx() {
        return this.forwardAnnouncementIdx;
    }

    @Override
    public Integer getForwardCoAnnouncementIdx() {
        return this.forwardCoAnnouncementIdx;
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
     * Method exports all internal data to JSON Object.
     * @return JSONObject containing the data.
     */
    public JSONObject getJsonObject() {
        //*** Root Object ***//
        JSONObject connObject = new JSONObject();

        //*** Internal Objects ***//
        JSONObject transitAccessObject = new JSONObject();
        // Every value comes from a getter, so the output reflects setter changes, and the keys
        // match those read by setConnectionsDefault, so the object can be loaded again.
        transitAccessObject.put("number", this.getAccessNumber());
        transitAccessObject.put("password", this.getPassword());
        transitAccessObject.put("connectionTime", this.getConnectingTime());
        transitAccessObject.put("coLinesGroup_id", this.getOutBunchIdx());
        transitAccessObject.put("subscriberAccNumberAndCode", this.getPasswordExtNoCode());
        //repetition
        JSONObject repetitionObject = new JSONObject();
        repetitionObject.put("amount", this.getRepetitionAmount());
        repetitionObject.put("timeRepeat", this.getRepetitionTime());
        repetitionObject.put("timeOnDetect425Hz", this.getWaiting400hz());
        repetitionObject.put("timeOnSubscriber", this.getReconnetionTime());
        repetitionObject.put("announcement_id", this.getOrderAnnouncementIdx());

        //*** Name & put Internal Objects to Root ***//
        connObject.put("wakeUpAnnouncement_id", this.getWakeUpAnnouncementIdx());
        connObject.put("forwardingInternalAnnouncement_id", this.getForwardAnnouncementIdx());
        connObject.put("forwardingExternalAnnouncement_id", this.getForwardCoAnnouncementIdx());
        connObject.put("costsLimitAnnouncement_id", this.getCostsLimitAnnouncement_id());
        // showNrAndDescr must be non-null here, because the conditional unboxes it.
        connObject.put("showNumberAndDescriptionMode", this.getShowNrAndDescr() ? 0 : 1);
        connObject.put("forwardByCoLineClip", this.getForwardByCoClip());
        connObject.put("showLedWhenNoanswered", this.getShowLedWhenNoanswered());
        connObject.put("transitAccess", transitAccessObject);
        connObject.put("repetition", repetitionObject);

        return connObject;
    }

    /**
     * Method to handle removing of one of the bunch connections assigned to the Connections Settings object.
     * @param bunchKey bunch ID being removed
     */
    public void removeBunchAssign(int bunchKey) {
        // Renumbers the stored index after group bunchKey is removed: an equal index becomes -1, a
        // higher index shifts down by one, and a lower one stays. With outBunchIdx 5, removing 3
        // gives 4, removing 5 gives -1, and removing 7 leaves 5. A stored -1 stays -1 for any key
        // of 0 or more. outBunchIdx must be non-null, since it is unboxed.
        if (this.outBunchIdx.intValue() == bunchKey)
            this.outBunchIdx = -1;
        else if (this.outBunchIdx.intValue() > bunchKey)
            this.outBunchIdx--;
    }
}
