/*
 * Holds PBX timing values in two groups, pbxTimes_ and ringsTimes_, each value with an Integer
 * getter and setter. Each group also has a bulk setter that takes a json-simple JSONObject,
 * setPbxTimes and setRingTimes, so a caller can load one group without going through the other.
 * The interface states no units or ranges.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration;

import org.json.simple.JSONObject;

public interface ITimesAndLevels {

    public Integer getPbxTimes_acmLine();

    public Integer getPbxTimes_bra();

    public Integer getPbxTimes_clip();

    public Integer getPbxTimes_regularDistrubution();

    public Integer getPbxTimes_dialingTimeout();

    public Integer getPbxTimes_dontInterfere();

    public Integer getPbxTimes_hold();

    /**
     * lineDamage is an Integer value and lineDamageEnabled is a separate Boolean switch; a caller
     * sets them independently.
     */
    public Integer getPbxTimes_lineDamage();

    public Boolean getPbxTimes_lineDamageEnabled();

    public Integer getPbxTimes_logout();

    /**
     * maxFlash and minFlash are separate properties; the interface itself does not check that the
     * minimum stays below the maximum.
     */
    public Integer getPbxTimes_maxFlash();

    public Integer getPbxTimes_minFlash();

    public Integer getPbxTimes_stabilisation();

    public Integer getPbxTimes_retryCallBusy();

    public Integer getPbxTimes_confRoom();


    
    /**
     * Ring times form the second group, filled in bulk by setRingTimes rather than setPbxTimes.
     */
    public Integer getRingsTimes_group();

    public Integer getRingsTimes_internal();

    public Integer getRingsTimes_paging();

    public Integer getRingsTimes_setVolume();

    public Integer getRingsTimes_toA();

    public Integer getRingsTimes_toB();

    public Integer getRingsTimes_voiceMail();

     // *** SETTERS ***
    public void setPbxTimes_acmLine(Integer pbxTimes_acmLine);

    public void setPbxTimes_bra(Integer pbxTimes_bra);

    public void setPbxTimes_clip(Integer pbxTimes_clip);

    public void setPbxTimes_regularDistrubution(Integer pbxTimes_regularDistrubution);

    public void setPbxTimes_dialingTimeout(Integer pbxTimes_dialingTimeout);

    public void setPbxTimes_dontInterfere(Integer pbxTimes_dontInterfere);

    public void setPbxTimes_hold(Integer pbxTimes_hold);

    public void setPbxTimes_lineDamage(Integer pbxTimes_lineDamage);

    public void setPbxTimes_lineDamageEnabled(Boolean pbxTimes_lineDamageEnabled);

    public void setPbxTimes_logout(Integer pbxTimes_logout);

    public void setPbxTimes_maxFlash(Integer pbxTimes_maxFlash);

    public void setPbxTimes_minFlash(Integer pbxTimes_minFlash);

    public void setPbxTimes_stabilisation(Integer pbxTimes_stabilisation);

    public void setPbxTimes_retryCallBusy(Integer pbxTimes_retryCallBusy);

    public void setPbxTimes_confRoom(Integer pbxTimes_confRoom);

    public void setRingsTimes_group(Integer ringsTimes_group);

    public void setRingsTimes_internal(Integer ringsTimes_internal);

    public void setRingsTimes_paging(Integer ringsTimes_paging);

    public void setRingsTimes_setVolume(Integer ringsTimes_setVolume);

    public void setRingsTimes_toA(Integer ringsTimes_toA);

    public void setRingsTimes_toB(Integer ringsTimes_toB);

    public void setRingsTimes_voiceMail(Integer ringsTimes_voiceMail);

    /**
     * Bulk setter for the ring times group, an alternative to the seven individual ring setters.
     */
    public void setRingTimes(JSONObject jsonObject);

    /**
     * Bulk setter for the pbxTimes_ group, the counterpart of setRingTimes.
     */
    public void setPbxTimes(JSONObject jsonObject);

}
