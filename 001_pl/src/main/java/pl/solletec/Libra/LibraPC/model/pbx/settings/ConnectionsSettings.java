/*
 * Holds a fixed set of call settings that are read from a parsed JSON object and written back
 * under the same keys. The constructor delegates to setConnectionsDefault, which overwrites every
 * field from the object, so calling it again reloads all values at once. Every key except
 * costsLimitAnnouncement_id is required; that one falls back to -1 when absent and is still always
 * written out. removeBunchAssign keeps outBunchIdx consistent when one bunch is removed by index.
 */
package pl.solletec.Libra.LibraPC.model.pbx.settings;

import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.settings.IConnectionsSettings;

public final class ConnectionsSettings implements IConnectionsSettings
{
    // Ustawienia połączeń
    //  1) accessNumber; // Numer dostępu do miasta
    //  2) password; // Hasło
    //  3) passwordExtNoCode; // Używać hasła w połączeniu centralowym
    //  4) outBunch_id; // Zespół domyślny dla połączeń z wew.
    //  5) connectingTime; // Czas oczekiwania na połączenie wychodzace
    //  6) repetitionAmount; // Liczba powtórzeń ostatniego połączenia
    //  7) repetitionTime; // Czas oczekiwania na powtórenie połączenia
    //  8) waiting400hz; // Czas oczekiwania na dźwięk 400Hz
    //  9) reconnetionTime; // Czas ponownego połączenia
    // 10) orderAnnouncement_id; // Komunikat - usługa MIS
    // 11) showNrAndDescr; // Wyświetlanie nr i opisu
    // 12) forwardByCoClip;
    // 13) showLedWhenNoanswered; // Prezentacja przez LED nieodebranych połączeń
    // 14) wakeUpAnnouncement_id; // Komunikat - sygnał pobudki
    // 15) forwardAnnouncement_id; // Komunikat - blokada prze.
    // 16) forwardCoAnnouncement_id; // Komunikat - przekierowanie
    // 17) costsLimitAnnouncement_id; // Komunikat przekroczenia liczby opłat
    // lub limitu kosztów (-1 gdy brak w JSON)

    private String accessNumber;
    private String password;
    private Boolean passwordExtNoCode;
    /**
     * This is read from and written to the key outBunch_id, and is -1 after removeBunchAssign
     * removes the bunch it pointed at.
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
     * Holds -1 when the source JSON had no costsLimitAnnouncement_id key.
     */
    private Integer costsLimitAnnouncement_id;

    /**
     * Every field is filled only through setConnectionsDefault, so both loading paths parse
     * identically.
     */
    public ConnectionsSettings(JSONObject connObject)
    {
        setConnectionsDefault(connObject);
    }

    /**
     * Fields are assigned one by one in order, so a failure partway leaves earlier fields updated
     * and later ones unchanged.
     */
    @Override
    public void setConnectionsDefault(JSONObject connObject)
            throws NumberFormatException
    {
        // get(...).toString() throws NullPointerException for any required key that is missing or
        // holds JSON null.
        accessNumber = connObject.get("accessNumber").toString();
        password = connObject.get("password").toString();
        // Boolean.valueOf on the text gives true only for "true" in any letter case; any other
        // value becomes false without an exception.
        passwordExtNoCode = Boolean.valueOf(connObject.get("passwordExtNoCode").toString());
        // Parsing the toString form accepts the Long values json-simple produces for integers,
        // while text or a decimal such as 3.0 throws NumberFormatException.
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
        // containsKey only checks that the key is present, so a key mapped to JSON null still
        // reaches toString and throws NullPointerException.
        if (connObject.containsKey("costsLimitAnnouncement_id"))
        {
            costsLimitAnnouncement_id = Integer.valueOf(connObject.get("costsLimitAnnouncement_id").toString());
        } else
        {
            // For example, an object without this key loads as -1, and getJsonObject then writes
            // costsLimitAnnouncement_id: -1.
            costsLimitAnnouncement_id = -1;
        }
    }

    @Override
    public String getAccessNumber()
    {
        return accessNumber;
    }

    @Override
    public void setAccessNumber(String accessNumber)
    {
        this.accessNumber = accessNumber;
    }

    @Override
    public String getPassword()
    {
        return password;
    }

    @Override
    public void setPassword(String password)
    {
        this.password = password;
    }

    @Override
    public Boolean getPasswordExtNoCode()
    {
        return passwordExtNoCode;
    }

    @Override
    public void setPasswordExtNoCode(Boolean passwordExtNoCode)
    {
        this.passwordExtNoCode = passwordExtNoCode;
    }

    @Override
    public Integer getOutBunchIdx()
    {
        return outBunchIdx;
    }

    @Override
    public void setOutBunchIdx(Integer bunchIdx) 
    {
        this.outBunchIdx = bunchIdx;
    }

    @Override
    public Integer getConnectingTime()
    {
        return connectingTime;
    }

    @Override
    public void setConnectingTime(Integer connectingTime)
    {
        this.connectingTime = connectingTime;
    }

    @Override
    public Integer getRepetitionAmount()
    {
        return repetitionAmount;
    }

    @Override
    public void setRepetitionAmount(Integer repetitionAmount)
    {
        this.repetitionAmount = repetitionAmount;
    }

    @Override
    public Integer getRepetitionTime()
    {
        return repetitionTime;
    }

    @Override
    public void setRepetitionTime(Integer repetitionTime)
    {
        this.repetitionTime = repetitionTime;
    }

    @Override
    public Integer getWaiting400hz()
    {
        return waiting400hz;
    }

    @Override
    public void setWaiting400hz(Integer waiting400hz)
    {
        this.waiting400hz = waiting400hz;
    }

    @Override
    public Integer getReconnetionTime()
    {
        return reconnetionTime;
    }

    @Override
    public void setReconnetionTime(Integer reconnetionTime)
    {
        this.reconnetionTime = reconnetionTime;
    }

    @Override
    public Integer getOrderAnnouncementIdx()
    {
        return orderAnnouncementIdx;
    }

    @Override
    public void setOrderAnnouncementIdx(Integer orderAnnouncementIdx)
    {
        this.orderAnnouncementIdx = orderAnnouncementIdx;
    }

    @Override
    public Boolean getShowNrAndDescr()
    {
        return showNrAndDescr;
    }

    @Override
    public void setShowNrAndDescr(Boolean showNrAndDescr)
    {
        this.showNrAndDescr = showNrAndDescr;
    }

    @Override
    public Boolean getForwardByCoClip()
    {
        return forwardByCoClip;
    }

    @Override
    public void setForwardByCoClip(Boolean forwardByCoClip)
    {
        this.forwardByCoClip = forwardByCoClip;
    }

    @Override
    public Boolean getShowLedWhenNoanswered()
    {
        return showLedWhenNoanswered;
    }

    @Override
    public void setShowLedWhenNoanswered(Boolean showLedWhenNoanswered)
    {
        this.showLedWhenNoanswered = showLedWhenNoanswered;
    }

    @Override
    public Integer getWakeUpAnnouncementIdx()
    {
        return wakeUpAnnouncementIdx;
    }

    @Override
    public void setWakeUpAnnouncementIdx(Integer wakeUpAnnouncementIdx)
    {
        this.wakeUpAnnouncementIdx = wakeUpAnnouncementIdx;
    }

    @Override
    public Integer getForwardAnnouncementIdx()
    {
        return forwardAnnouncementIdx;
    }

    @Override
    public Integer getForwardCoAnnouncementIdx()
    {
        return forwardCoAnnouncementIdx;
    }

    @Override
    public void setForwardAnnouncementIdx(Integer forwardAnnouncementIdx)
    {
        this.forwardAnnouncementIdx = forwardAnnouncementIdx;
    }

    @Override
    public void setForwardCoAnnouncementIdx(Integer forwardCoAnnouncementIdx)
    {
        this.forwardCoAnnouncementIdx = forwardCoAnnouncementIdx;
    }

    @Override
    public Integer getCostsLimitAnnouncement_id()
    {
        return costsLimitAnnouncement_id;
    }

    @Override
    public void setCostsLimitAnnouncement_id(Integer costsLimitAnnouncement_id)
    {
        this.costsLimitAnnouncement_id = costsLimitAnnouncement_id;
    }

    /**
     * @return JSONObject returned in JSON form used in communication.
     */
    @SuppressWarnings("unchecked")
    public JSONObject getJsonObject()
    {
        // All 17 keys are written from the current fields, including null values and the -1
        // fallback, so passing the result to setConnectionsDefault reads back the same values.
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
        connObject.put("costsLimitAnnouncement_id", getCostsLimitAnnouncement_id());

        return connObject;
    }

    /**
     * Shifts the stored index to follow one bunch being removed from an indexed list. For example,
     * with outBunchIdx 4, removing 2 gives 3, removing 4 gives -1, and removing 5 leaves 4. An
     * existing -1 stays -1 for any non-negative bunch_id.
     */
    public void removeBunchAssign(int bunch_id) {
        // Comparing against the int unboxes outBunchIdx, so the comparison is numeric, and a null
        // outBunchIdx throws NullPointerException.
        if (outBunchIdx == bunch_id)
        {
            outBunchIdx = -1;
        }
        else if (outBunchIdx > bunch_id)
        {
            outBunchIdx--;
        }
    }
}
