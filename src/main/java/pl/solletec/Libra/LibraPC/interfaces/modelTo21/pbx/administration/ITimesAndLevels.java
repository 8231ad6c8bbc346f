/*
 * Declares two groups of integer settings, prefixed PbxTimes_ and RingsTimes_, each readable and
 * writable per field. Each group also has a setter that takes a whole JSONObject, setPbxTimes and
 * setRingTimes, with no matching whole-group getter. Only lineDamageEnabled is a Boolean; every
 * other field is an Integer, and the interface fixes no units or ranges for them.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.administration;

import org.json.simple.JSONObject;

public interface ITimesAndLevels {
    Integer getPbxTimes_acmLine();

    Integer getPbxTimes_bra();

    Integer getPbxTimes_clip();

    Integer getPbxTimes_regularDistrubution();

    Integer getPbxTimes_dialingTimeout();

    Integer getPbxTimes_dontInterfere();

    Integer getPbxTimes_hold();

    Integer getPbxTimes_lineDamage();

    /**
     * The only Boolean in the interface, declared beside the integer lineDamage field.
     */
    Boolean getPbxTimes_lineDamageEnabled();

    Integer getPbxTimes_logout();

    /**
     * Nothing in these signatures ties minFlash to maxFlash, so no ordering between the two is
     * enforced at this level.
     */
    Integer getPbxTimes_maxFlash();

    Integer getPbxTimes_minFlash();

    Integer getPbxTimes_stabilisation();

    Integer getPbxTimes_retryCallBusy();

    Integer getPbxTimes_confRoom();

    Integer getRingsTimes_door();

    Integer getRingsTimes_group();

    Integer getRingsTimes_internal();

    Integer getRingsTimes_paging();

    /**
     * setVolume sits in the RingsTimes_ group and, like the timing fields, is an Integer.
     */
    Integer getRingsTimes_setVolume();

    Integer getRingsTimes_toA();

    Integer getRingsTimes_toB();

    Integer getRingsTimes_voiceMail();

    void setPbxTimes_acmLine(Integer value);

    void setPbxTimes_bra(Integer value);

    void setPbxTimes_clip(Integer value);

    void setPbxTimes_regularDistrubution(Integer value);

    void setPbxTimes_dialingTimeout(Integer value);

    void setPbxTimes_dontInterfere(Integer value);

    void setPbxTimes_hold(Integer value);

    void setPbxTimes_lineDamage(Integer value);

    void setPbxTimes_lineDamageEnabled(Boolean value);

    void setPbxTimes_logout(Integer value);

    /**
     * czas maksymalny fleszowania
     */
    void setPbxTimes_maxFlash(Integer value);

    /**
     * czas minimalny fleszowania
     */
    void setPbxTimes_minFlash(Integer value);

    void setPbxTimes_stabilisation(Integer value);

    void setPbxTimes_retryCallBusy(Integer value);

    void setPbxTimes_confRoom(Integer value);

    void setRingsTimes_door(Integer value);

    void setRingsTimes_group(Integer value);

    void setRingsTimes_internal(Integer value);

    void setRingsTimes_paging(Integer value);

    void setRingsTimes_setVolume(Integer value);

    void setRingsTimes_toA(Integer value);

    void setRingsTimes_toB(Integer value);

    void setRingsTimes_voiceMail(Integer value);

    /**
     * setRingTimes drops the s of the RingsTimes_ prefix used by the per-field methods, so a
     * search on one spelling misses the other.
     */
    void setRingTimes(JSONObject ringTimes);

    void setPbxTimes(JSONObject pbxTimes);
}
