/*
 * Holds a named traffic class as six TrafficData records, addressed by index 0 to 5, each holding
 * per-index settings such as bunch and group assignments. Callers read records by reference
 * through getTrafficData and write them as clones through setTrafficData. When a bunch, AD table
 * entry or group is deleted elsewhere, removeBunchAssign, removeADTableAssign and
 * reIndexTrafficGroupsId shift the stored indexes above it down by one. The usage queries read the
 * same fields, so they must run before removal to see what referred to the deleted item. The fix
 * methods check stored indexes against current counts and either report or reset the bad ones.
 */
package pl.solletec.Libra.LibraPC.model.pbx.extensions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensionTrafficClass;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;

public class ExtensionTrafficClass implements IExtensionTrafficClass {

    private String name;
    /**
     * The constructor fills every slot, and setTrafficData only ever stores a clone, so no slot is
     * null. reIndexTrafficGroupsId and removeBunchAssign loop to a literal 6, which has to match
     * this length.
     */
    private final TrafficData[] trafficData = new TrafficData[6];

    /**
     * Each record is an inner-class instance tied to this object and starts with its field
     * defaults and a groups_id list of [0].
     */
    public ExtensionTrafficClass(String name) {
        this.name = name;
        for (int i = 0; i < trafficData.length; ++i) {
            trafficData[i] = new TrafficData();
        }
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * The check calls equals on the current name, so the name given to the constructor must not be
     * null or this throws NullPointerException. An equal name leaves the field untouched.
     */
    @Override
    public void setName(String name) {
        if (!this.name.equals(name)) {
            this.name = name;
        }
    }

    /**
     * Returns the stored record itself, not a copy, so edits made through it change this class
     * directly. An index outside 0..5 throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public TrafficData getTrafficData(int index) {

        return trafficData[index];

    }

    /**
     * Stores a clone, so later edits to the caller's record, including its groups_id list, do not
     * reach this class. A null record throws NullPointerException before the slot changes.
     * TrafficData implements Cloneable, so its super.clone call does not throw
     * CloneNotSupportedException.
     */
    @Override
    public void setTrafficData(int index, TrafficData data) {
        try {
            this.trafficData[index] = (TrafficData) data.clone();
        } catch (CloneNotSupportedException ex) {
        }
    }

    /**
     * Per-index settings record. The bunch fields concreteCO and groupCO0..4, and adtable_id, use
     * -1 for no assignment, which the remove and fix methods also write. The lcr fields start at 0
     * and are not touched by those methods. Being a non-static inner class, it can only be created
     * through an ExtensionTrafficClass instance.
     */
    public class TrafficData implements Cloneable {

        private String clip_prefix = "";
        private Boolean clip_fsk_number = false;
        private Boolean clip_fsk_datatime = false;
        private Boolean clip_fsk_desc = false;
        private Boolean tariff_incoming = false;
        private Boolean tariff_outgoing = false;
        private Boolean tariff_internal = false;
        private Integer concreteCO = -1;
        private Integer groupCO0 = -1;
        private Integer groupCO1 = -1;
        private Integer groupCO2 = -1;
        private Integer groupCO3 = -1;
        private Integer groupCO4 = -1;
        private Integer lcrConcreteCO = 0;
        private Integer lcrGroupCO0 = 0;
        private Integer lcrGroupCO1 = 0;
        private Integer lcrGroupCO2 = 0;
        private Integer lcrGroupCO3 = 0;
        private Integer lcrGroupCO4 = 0;
        /**
         * setGroups_id refills the list in place. Anyone holding the list from getGroups_id sees
         * the new contents.
         */
        private ArrayList<Integer> groups_id = new ArrayList<Integer>();
        private Integer acm_id = 0;
        private String acm_number = "0";
        private Integer acm_announcement_id = 0;
        private Integer acm_time = 5;
        private Integer limittimein = 0;
        private Integer limittimeout = 0;
        private Integer interceptGroup_id = 0;
        private Integer adtable_id = -1;
        private Integer trunkRoundRobin = 0;
        private int subscribersTrafficClassType = 0;
        /**
         * Unlike the other flags this starts as null, so a caller unboxing getAutocolock to
         * boolean gets NullPointerException until it has been set.
         */
        private Boolean autocolock = null;

        /**
         * super.clone copies every field by reference. Sharing Strings and boxed numbers is
         * harmless because they are immutable, but groups_id is mutable and setGroups_id edits it
         * in place, so the copy gets its own list.
         */
        @Override
        protected Object clone() throws CloneNotSupportedException {
            TrafficData copy = (TrafficData) super.clone();
            copy.groups_id = new ArrayList<Integer>(groups_id);
            return copy;
        }

        public TrafficData() {

            groups_id.add(0);
        }

        public Boolean getClip_fsk_number() {
            return clip_fsk_number;
        }

        public void setClip_fsk_number(Boolean clip_fsk_number) {
            this.clip_fsk_number = clip_fsk_number;
        }

        public String getClip_prefix() {
            return clip_prefix;
        }

        public void setClip_prefix(String clip_prefix) {
            this.clip_prefix = clip_prefix;
        }

        public Integer getAcm_announcement_id() {
            return acm_announcement_id;
        }

        public void setAcm_announcement_id(Integer acm_announcement_id) {
            this.acm_announcement_id = acm_announcement_id;
        }

        public Integer getAcm_id() {
            return acm_id;
        }

        public void setAcm_id(Integer acm_id) {
            this.acm_id = acm_id;
        }

        public String getAcm_number() {
            return acm_number;
        }

        public void setAcm_number(String acm_number) {
            this.acm_number = acm_number;
        }

        public Integer getAcm_time() {
            return acm_time;
        }

        public void setAcm_time(Integer acm_time) {
            this.acm_time = acm_time;
        }

        public Integer getAdtable_id() {
            return adtable_id;
        }

        public void setAdtable_id(Integer adtable_id) {
            this.adtable_id = adtable_id;
        }

        public Boolean getAutocolock() {
            return autocolock;
        }

        public void setAutocolock(Boolean autocolock) {
            this.autocolock = autocolock;
        }

        public Integer getConcreteCO() {
            return concreteCO;
        }

        public void setConcreteCO(Integer concreteCO) {
            this.concreteCO = concreteCO;
        }

        public Integer getGroupCO0() {
            return groupCO0;
        }

        public void setGroupCO0(Integer groupCO0) {
            this.groupCO0 = groupCO0;
        }

        public Integer getGroupCO1() {
            return groupCO1;
        }

        public void setGroupCO1(Integer groupCO1) {
            this.groupCO1 = groupCO1;
        }

        public Integer getGroupCO2() {
            return groupCO2;
        }

        public void setGroupCO2(Integer groupCO2) {
            this.groupCO2 = groupCO2;
        }

        public Integer getGroupCO3() {
            return groupCO3;
        }

        public void setGroupCO3(Integer groupCO3) {
            this.groupCO3 = groupCO3;
        }

        public Integer getGroupCO4() {
            return groupCO4;
        }

        public void setGroupCO4(Integer groupCO4) {
            this.groupCO4 = groupCO4;
        }

        public Integer getLcrConcreteCO() {
            return lcrConcreteCO;
        }

        public void setLcrConcreteCO(Integer lcrConcreteCO) {
            this.lcrConcreteCO = lcrConcreteCO;
        }

        public Integer getLcrGroupCO0() {
            return lcrGroupCO0;
        }

        public void setLcrGroupCO0(Integer lcrGroupCO0) {
            this.lcrGroupCO0 = lcrGroupCO0;
        }

        public Integer getLcrGroupCO1() {
            return lcrGroupCO1;
        }

        public void setLcrGroupCO1(Integer lcrGroupCO1) {
            this.lcrGroupCO1 = lcrGroupCO1;
        }

        public Integer getLcrGroupCO2() {
            return lcrGroupCO2;
        }

        public void setLcrGroupCO2(Integer lcrGroupCO2) {
            this.lcrGroupCO2 = lcrGroupCO2;
        }

        public Integer getLcrGroupCO3() {
            return lcrGroupCO3;
        }

        public void setLcrGroupCO3(Integer lcrGroupCO3) {
            this.lcrGroupCO3 = lcrGroupCO3;
        }

        public Integer getLcrGroupCO4() {
            return lcrGroupCO4;
        }

        public void setLcrGroupCO4(Integer lcrGroupCO4) {
            this.lcrGroupCO4 = lcrGroupCO4;
        }

        public Boolean getClip_fsk_datatime() {
            return clip_fsk_datatime;
        }

        public void setClip_fsk_datatime(Boolean clip_fsk_datatime) {
            this.clip_fsk_datatime = clip_fsk_datatime;
        }

        public Boolean getClip_fsk_desc() {
            return clip_fsk_desc;
        }

        public void setClip_fsk_desc(Boolean clip_fsk_desc) {
            this.clip_fsk_desc = clip_fsk_desc;
        }

        /**
         * Returns the live list, not a copy; fixGroupsIdxs relies on this when it removes entries
         * through the getter.
         */
        public ArrayList<Integer> getGroups_id() {
            return groups_id;
        }

        /**
         * Clears the list and then copies the array's elements in order, keeping any null
         * elements. A null array throws NullPointerException after the list has already been
         * emptied.
         */
        public void setGroups_id(Integer[] groups_id) {
            this.groups_id.clear();
            this.groups_id.addAll(Arrays.asList(groups_id));
        }

        public Integer getInterceptGroup_id() {
            return interceptGroup_id;
        }

        public void setInterceptGroup_id(Integer interceptGroup_id) {
            this.interceptGroup_id = interceptGroup_id;
        }

        public Integer getLimittimein() {
            return limittimein;
        }

        public void setLimittimein(Integer limittimein) {
            this.limittimein = limittimein;
        }

        public Integer getLimittimeout() {
            return limittimeout;
        }

        public void setLimittimeout(Integer limittimeout) {
            this.limittimeout = limittimeout;
        }

        public Boolean getTarrif_incoming() {
            return tariff_incoming;
        }

        public void setTarrif_incoming(Boolean tarrif_incoming) {
            this.tariff_incoming = tarrif_incoming;
        }

        public Boolean getTarrif_internal() {
            return tariff_internal;
        }

        public void setTarrif_internal(Boolean tarrif_internal) {
            this.tariff_internal = tarrif_internal;
        }

        public Boolean getTarrif_outgoing() {
            return tariff_outgoing;
        }

        public void setTarrif_outgoing(Boolean tarrif_outgoing) {
            this.tariff_outgoing = tarrif_outgoing;
        }

        public Integer getTrunkRoundRobin() {
            return trunkRoundRobin;
        }

        public void setTrunkRoundRobin(Integer trunkRoundRobin) {
            this.trunkRoundRobin = trunkRoundRobin;
        }

        public int getSubscribersTrafficClassType() {
            return subscribersTrafficClassType;
        }

        public void setSubscribersTrafficClassType(int subscribersTrafficClassType) {
            this.subscribersTrafficClassType = subscribersTrafficClassType;
        }
    }

    /**
     * Shifts every group id above index down by one in all six records, so ids keep naming the
     * same groups after the one at index is gone. Ids equal to index are left as they are, not
     * removed: [0, 3, 5] with index 3 becomes [0, 3, 4].
     */
    @Override
    public void reIndexTrafficGroupsId(int index) {

        for (int i = 0; i < 6; i++) {
            int size = trafficData[i].groups_id.size();
            for (int j = 0; j < size; j++) {
                if (trafficData[i].groups_id.get(j) > index) {
                    int x = trafficData[i].groups_id.get(j) - 1;
                    trafficData[i].groups_id.set(j, x);
                }

            }
        }
    }

    /**
     * Applies one rule to concreteCO and groupCO0..4 in each record: a field equal to bunchIdx
     * becomes -1, and a field above it drops by one so that it still names the same bunch. With
     * bunchIdx 2, a 2 becomes -1, a 4 becomes 3, and 1 or -1 stay. The lcr fields are not changed.
     */
    public void removeBunchAssign(int bunchIdx) {
        // Logs the bunch index and this class's name through PLogger before any field changes.
        PLogger.get().log(Level.INFO, "Usuwam wiązkę:{0} w klasie ruchu:{1}", new Object[]{bunchIdx, this.getName()});
        for (int i = 0; i < 6; i++) {
            TrafficData t = trafficData[i];
            // equals compares the boxed field with the boxed bunchIdx by value. The unassigned -1
            // never exceeds a non-negative bunchIdx, so it is left alone.
            if (t.concreteCO.equals(bunchIdx))
            {
                t.concreteCO = -1;
            } else if (t.concreteCO > bunchIdx) {
                t.concreteCO--;
            }

            if (t.groupCO0.equals(bunchIdx))
            {
                t.groupCO0 = -1;
            } else if (t.groupCO0 > bunchIdx) {
                t.groupCO0--;
            }
            if (t.groupCO1.equals(bunchIdx))
            {
                t.groupCO1 = -1;
            } else if (t.groupCO1 > bunchIdx) {
                t.groupCO1--;
            }

            if (t.groupCO2.equals(bunchIdx))
            {
                t.groupCO2 = -1;
            } else if (t.groupCO2 > bunchIdx) {
                t.groupCO2--;
            }
            if (t.groupCO3.equals(bunchIdx))
            {
                t.groupCO3 = -1;
            } else if (t.groupCO3 > bunchIdx) {
                t.groupCO3--;
            }

            if (t.groupCO4.equals(bunchIdx))
            {
                t.groupCO4 = -1;
            } else if (t.groupCO4 > bunchIdx) {
                t.groupCO4--;
            }


        }
    }

    /**
     * Same rule for adtable_id: a value equal to the removed key becomes -1 and larger values
     * shift down by one. For example, with key 1 a 1 becomes -1 and a 3 becomes 2.
     */
    void removeADTableAssign(int adTableEntryKey) {


        for (TrafficData item : trafficData) {
            if (item.adtable_id.compareTo(adTableEntryKey) == 0) {
                item.adtable_id = -1;
            } else if (item.adtable_id.compareTo(adTableEntryKey) > 0) {
                item.adtable_id--;
            }
        }
    }

    /**
     * Lists, in ascending order, the record indexes 0..5 whose adtable_id equals key, or returns
     * an empty list. The Integer field is unboxed for ==, so the comparison is by value.
     */
    List<Integer> getADTableEntryUsage(int key) {

        List<Integer> opModesList = new ArrayList<Integer>();

        for (int i = 0; i < trafficData.length; i++) {
            TrafficData data = trafficData[i];
            if (data.adtable_id == key) {
                opModesList.add(i);
            }
        }

        return opModesList;
    }

    /**
     * A record index is added once if any of concreteCO or groupCO0..4 equals key, and the lcr
     * fields are not consulted. The fields are unboxed for ==, so the test is by value: groupCO3 =
     * 7 with key 7 puts that index in the list.
     */
    List<Integer> getBunchUsage(int key) {

        List<Integer> opModesList = new ArrayList<Integer>();

        for (int i = 0; i < trafficData.length; i++) {
            TrafficData data = trafficData[i];
            if ((data.concreteCO == key)
                    || (data.groupCO0 == key)
                    || (data.groupCO1 == key)
                    || (data.groupCO2 == key)
                    || (data.groupCO3 == key)
                    || (data.groupCO4 == key)) {
                opModesList.add(i);
            }
        }

        return opModesList;
    }

    //************ zmiany wynikające z utraty elementu na jakimś z niższych poziomów, typu WIĄZKA, TABELA AD

    //indeks wiązki zliczając od 0
    public ArrayList<String> fixCoLineBunchesIdxs(boolean showMsgsMode, int bunchesCount) {
        // One check, two modes. With showMsgsMode true nothing changes and one MSG_02 message is
        // added per out-of-range field, so one record can yield up to six. With it false those
        // fields are reset to -1 and the returned list stays empty. A field is out of range when
        // it is at least bunchesCount: with 4 bunches, 4 and above fail, while -1 never does.
        ArrayList<String> fixMsgs = new ArrayList<String>();
        for (int i = 0; i < trafficData.length; ++i) {

            TrafficData td = trafficData[i];
            if (td.getConcreteCO() >= bunchesCount) {
                if (showMsgsMode) {
                    // A failure while building the message, whether from the format string or from
                    // idxToOpModeLetter, is logged as SEVERE. Only that one message is dropped,
                    // and the checks go on.
                    try {
                        fixMsgs.add(String.format(PbxModel.FixFatalErrorsMsgType.MSG_02.getFormat(), this.getName(), PbxModel.idxToOpModeLetter(i)));
                    } catch (Exception ex) {
                        Logger.getLogger(ExtensionTrafficClass.class.getName()).log(Level.SEVERE, null, ex);
                    }
                } else {
                    td.setConcreteCO(-1);
                }
            }
            if (td.getGroupCO0() >= bunchesCount) {
                if (showMsgsMode) {
                    try {
                        fixMsgs.add(String.format(PbxModel.FixFatalErrorsMsgType.MSG_02.getFormat(), this.getName(), PbxModel.idxToOpModeLetter(i)));
                    } catch (Exception ex) {
                        Logger.getLogger(ExtensionTrafficClass.class.getName()).log(Level.SEVERE, null, ex);
                    }
                } else {
                    td.setGroupCO0(-1);
                }
            }
            if (td.getGroupCO1() >= bunchesCount) {
                if (showMsgsMode) {
                    try {
                        fixMsgs.add(String.format(PbxModel.FixFatalErrorsMsgType.MSG_02.getFormat(), this.getName(), PbxModel.idxToOpModeLetter(i)));
                    } catch (Exception ex) {
                        Logger.getLogger(ExtensionTrafficClass.class.getName()).log(Level.SEVERE, null, ex);
                    }
                } else {
                    td.setGroupCO1(-1);
                }
            }
            if (td.getGroupCO2() >= bunchesCount) {
                if (showMsgsMode) {
                    try {
                        fixMsgs.add(String.format(PbxModel.FixFatalErrorsMsgType.MSG_02.getFormat(), this.getName(), PbxModel.idxToOpModeLetter(i)));
                    } catch (Exception ex) {
                        Logger.getLogger(ExtensionTrafficClass.class.getName()).log(Level.SEVERE, null, ex);
                    }
                } else {
                    td.setGroupCO2(-1);
                }
            }
            if (td.getGroupCO3() >= bunchesCount) {
                if (showMsgsMode) {
                    try {
                        fixMsgs.add(String.format(PbxModel.FixFatalErrorsMsgType.MSG_02.getFormat(), this.getName(), PbxModel.idxToOpModeLetter(i)));
                    } catch (Exception ex) {
                        Logger.getLogger(ExtensionTrafficClass.class.getName()).log(Level.SEVERE, null, ex);
                    }
                } else {
                    td.setGroupCO3(-1);
                }
            }
            if (td.getGroupCO4() >= bunchesCount) {
                if (showMsgsMode) {
                    try {
                        fixMsgs.add(String.format(PbxModel.FixFatalErrorsMsgType.MSG_02.getFormat(), this.getName(), PbxModel.idxToOpModeLetter(i)));
                    } catch (Exception ex) {
                        Logger.getLogger(ExtensionTrafficClass.class.getName()).log(Level.SEVERE, null, ex);
                    }
                } else {
                    td.setGroupCO4(-1);
                }
            }
        }
        return fixMsgs;
    }

    //indeks tabeli wydłużeń
    public ArrayList<String> fixAdTableIdx(boolean showMsgsMode, int adtablesCount) {
        // Same two-mode check for adtable_id against adtablesCount, reported with MSG_03. The -1
        // reset value is below any count, so a repaired record passes the next run.
        ArrayList<String> fixMsgs = new ArrayList<String>();
        for (int i = 0; i < trafficData.length; ++i) {
            TrafficData td = trafficData[i];
            if (td.getAdtable_id() >= adtablesCount) {
                if (showMsgsMode) {
                    try {
                        fixMsgs.add(String.format(PbxModel.FixFatalErrorsMsgType.MSG_03.getFormat(), this.getName(), PbxModel.idxToOpModeLetter(i)));
                    } catch (Exception ex) {
                        Logger.getLogger(ExtensionTrafficClass.class.getName()).log(Level.SEVERE, null, ex);
                    }
                } else {
                    td.setAdtable_id(-1);
                }
            }
        }
        return fixMsgs;
    }

    //indeks grupy wiązek
    public ArrayList<String> fixGroupsIdxs(boolean showMsgsMode, int groupsCount) {
        // Checks every id in each record's groups_id against groupsCount. Report mode adds one
        // MSG_04 per bad id, and repair mode deletes that id from the live list.
        ArrayList<String> fixMsgs = new ArrayList<String>();
        for (int i = 0; i < trafficData.length; ++i) {
            TrafficData td = trafficData[i];
            for (int j = 0; j < td.getGroups_id().size(); ++j) { //Idx bazuje 0..x
                if (td.getGroups_id().get(j) >= groupsCount) {
                    if (showMsgsMode) {
                        try {
                            fixMsgs.add(String.format(PbxModel.FixFatalErrorsMsgType.MSG_04.getFormat(), this.getName(), PbxModel.idxToOpModeLetter(i)));
                        } catch (Exception ex) {
                            Logger.getLogger(ExtensionTrafficClass.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    } else {
                        // remove gets the int j, so it deletes by position, not by value.
                        // Decrementing j makes the loop look again at the element that moved into
                        // j, and size() is read on each pass. For example, [0, 5, 6] with 3 groups
                        // ends as [0].
                        td.getGroups_id().remove(j);
                        --j;
                    }
                }
            }
        }
        return fixMsgs;
    }

    //indeks GWW
    public ArrayList<String> fixGwwIdxs(boolean showMsgsMode, int gwwsCount, int pickupsCount) {
        // interceptGroup_id is checked in two ranges split at 64: values below 64 must be under
        // gwwsCount, and values from 64 up must be under 64 + pickupsCount. With gwwsCount 3 and
        // pickupsCount 2, 0..2 and 64..65 pass, while 3..63 and 66 and above are reported with
        // MSG_05 or reset to -1. Negative values pass both tests, so the reset value is not
        // flagged again.
        ArrayList<String> fixMsgs = new ArrayList<String>();
        for (int i = 0; i < trafficData.length; ++i) {
            TrafficData td = trafficData[i];
            if ((td.getInterceptGroup_id() >= gwwsCount) && (td.getInterceptGroup_id() < 64)) {
                if (showMsgsMode) {
                    try {
                        fixMsgs.add(String.format(PbxModel.FixFatalErrorsMsgType.MSG_05.getFormat(), this.getName(), PbxModel.idxToOpModeLetter(i)));
                    } catch (Exception ex) {
                        Logger.getLogger(ExtensionTrafficClass.class.getName()).log(Level.SEVERE, null, ex);
                    }
                } else {
                    td.setInterceptGroup_id(-1);
                }
            } else if (td.getInterceptGroup_id() >= (64 + pickupsCount)) {
                if (showMsgsMode) {
                    try {
                        fixMsgs.add(String.format(PbxModel.FixFatalErrorsMsgType.MSG_05.getFormat(), this.getName(), PbxModel.idxToOpModeLetter(i)));
                    } catch (Exception ex) {
                        Logger.getLogger(ExtensionTrafficClass.class.getName()).log(Level.SEVERE, null, ex);
                    }
                } else {
                    td.setInterceptGroup_id(-1);
                }
            }
        }
        return fixMsgs;
    }
}
