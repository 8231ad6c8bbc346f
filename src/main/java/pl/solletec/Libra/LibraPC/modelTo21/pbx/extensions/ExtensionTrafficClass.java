/*
 * Holds a named traffic class as six TrafficData slots. Each slot bundles per-slot settings: clip
 * and tariff flags, trunk and lcr assignments, group ids, acm values, time limits and an adtable
 * reference. The constructor fills every slot with defaults, so no slot starts out null.
 * setTrafficData stores a clone, while getTrafficData hands out the live object. The remove and
 * reindex methods keep stored indexes in step when an entry is deleted from another table: higher
 * indexes shift down by one, and trunk and adtable references to the deleted entry become -1.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.extensions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.extensions.IExtensionTrafficClass;

public class ExtensionTrafficClass implements IExtensionTrafficClass {

    private String name;

    /**
     * Any exception is caught and dropped, and the caller gets no signal. This covers an index
     * outside 0..5, null data and a failed clone; in each case the slot keeps its previous object.
     */
    @Override
    public void setTrafficData(int index, TrafficData data) {
	try {

	    // Stores a clone with its own groups_id list, so later changes to the caller's object do not
	    // reach this slot.
	    this.trafficData[index] = (TrafficData) data.clone();
	} catch (Exception e) {
	}
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing ExtensionTrafficClass.
     * The outer class's remove and reindex methods read and write these private fields directly.
     */
    public class TrafficData implements Cloneable {

	private String clip_prefix;
	private Boolean clip_fsk_number;
	private Boolean clip_fsk_datatime;
	private Boolean clip_fsk_desc;
	private Boolean tariff_incoming;
	private Boolean tariff_outgoing;
	private Boolean tariff_internal;
	/**
	 * For concreteCO and groupCO0 to groupCO4, -1 means no assignment. removeBunchAssign writes -1
	 * when the referenced index is deleted and decrements larger values.
	 */
	private Integer concreteCO;
	private Integer groupCO0;
	private Integer groupCO1;
	private Integer groupCO2;
	private Integer groupCO3;
	private Integer groupCO4;
	/**
	 * The lcr fields default to 0, and removeBunchAssign never changes them.
	 */
	private Integer lcrConcreteCO;
	private Integer lcrGroupCO0;
	private Integer lcrGroupCO1;
	private Integer lcrGroupCO2;
	private Integer lcrGroupCO3;
	private Integer lcrGroupCO4;
	/**
	 * Indexes kept in step by reIndexTrafficGroupsId. Only the constructors and clone give this
	 * field a new list; setGroups_id refills the same list.
	 */
	private ArrayList<Integer> groups_id;
	private Integer acm_id;
	private String acm_number;
	private Integer acm_announcement_id;
	private Integer acm_time;
	private Integer limittimein;
	private Integer limittimeout;
	private Integer interceptgww_id;
	/**
	 * -1 means no adtable entry; removeADTableAssign clears and shifts this value.
	 */
	private Integer adtable_id;
	private Integer trunkRoundRobin;
	/**
	 * May be null, and the default constructor leaves it null, so callers that unbox it must
	 * handle null.
	 */
	private Boolean autocolock;

	/**
	 * Defaults: every trunk field -1, every lcr field 0, every flag false, acm_time 5, adtable_id
	 * -1, and groups_id holding the single id 0.
	 */
	public TrafficData() {
	    this.concreteCO = -1;
	    this.groupCO0 = -1;
	    this.groupCO1 = -1;
	    this.groupCO2 = -1;
	    this.groupCO3 = -1;
	    this.groupCO4 = -1;
	    this.lcrConcreteCO = 0;
	    this.lcrGroupCO0 = 0;
	    this.lcrGroupCO1 = 0;
	    this.lcrGroupCO2 = 0;
	    this.lcrGroupCO3 = 0;
	    this.lcrGroupCO4 = 0;
	    this.clip_prefix = "";
	    this.clip_fsk_number = false;
	    this.clip_fsk_datatime = false;
	    this.clip_fsk_desc = false;
	    this.tariff_incoming = false;
	    this.tariff_outgoing = false;
	    this.tariff_internal = false;
	    this.acm_time = 5;
	    this.acm_number = "0";
	    this.acm_announcement_id = 0;
	    this.acm_id = 0;
	    this.limittimein = 0;
	    this.limittimeout = 0;
	    this.interceptgww_id = 0;
	    this.adtable_id = -1;
	    this.groups_id = new ArrayList<Integer>();
	    this.groups_id.add(0);
	    this.trunkRoundRobin = 0;
	    this.autocolock = null;
	}

	/**
	 * Copies groups_id into a fresh list, so the caller's list stays separate; a null list throws
	 * from the ArrayList copy constructor. All other arguments are stored as given, nulls
	 * included, and each tarrif_ parameter feeds the matching tariff_ field.
	 */
	public TrafficData(String clip_prefix, Boolean clip_fsk_number, Boolean clip_fsk_datatime, Boolean clip_fsk_desc,
		Boolean tarrif_incoming, Boolean tarrif_outgoing, Boolean tarrif_internal, Integer concreteCO,
		Integer groupCO0, Integer groupCO1, Integer groupCO2, Integer groupCO3, Integer groupCO4,
		Integer lcrConcreteCO, Integer lcrGroupCO0, Integer lcrGroupCO1, Integer lcrGroupCO2, Integer lcrGroupCO3,
		Integer lcrGroupCO4, ArrayList<Integer> groups_id, Integer acm_id, String acm_number,
		Integer acm_announcement_id, Integer acm_time, Integer limittimein, Integer limittimeout,
		Integer interceptgww_id, Integer adtable_id, Integer trunkRoundRobin, Boolean autocolock) {

	    this.clip_prefix = clip_prefix;
	    this.clip_fsk_number = clip_fsk_number;
	    this.clip_fsk_datatime = clip_fsk_datatime;
	    this.clip_fsk_desc = clip_fsk_desc;
	    this.tariff_incoming = tarrif_incoming;
	    this.tariff_outgoing = tarrif_outgoing;
	    this.tariff_internal = tarrif_internal;
	    this.concreteCO = concreteCO;
	    this.groupCO0 = groupCO0;
	    this.groupCO1 = groupCO1;
	    this.groupCO2 = groupCO2;
	    this.groupCO3 = groupCO3;
	    this.groupCO4 = groupCO4;
	    this.lcrConcreteCO = lcrConcreteCO;
	    this.lcrGroupCO0 = lcrGroupCO0;
	    this.lcrGroupCO1 = lcrGroupCO1;
	    this.lcrGroupCO2 = lcrGroupCO2;
	    this.lcrGroupCO3 = lcrGroupCO3;
	    this.lcrGroupCO4 = lcrGroupCO4;
	    this.groups_id = new ArrayList<Integer>(groups_id);
	    this.acm_id = acm_id;
	    this.acm_number = acm_number;
	    this.acm_announcement_id = acm_announcement_id;
	    this.acm_time = acm_time;
	    this.limittimein = limittimein;
	    this.limittimeout = limittimeout;
	    this.interceptgww_id = interceptgww_id;
	    this.adtable_id = adtable_id;
	    this.trunkRoundRobin = trunkRoundRobin;
	    this.autocolock = autocolock;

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
	 * Returns the live list, so a caller's edits change this slot directly.
	 */
	public ArrayList<Integer> getGroups_id() {
	    return this.groups_id;
	}

	/**
	 * Refills the existing list instead of replacing it, so a list obtained earlier from
	 * getGroups_id sees the new ids. An empty array leaves the list empty.
	 */
	public void setGroups_id(Integer[] groups_id) {
	    this.groups_id.clear();
	    this.groups_id.addAll(Arrays.asList(groups_id));
	}

	public Integer getInterceptgww_id() {
	    return interceptgww_id;
	}

	public void setInterceptgww_id(Integer interceptgww_id) {
	    this.interceptgww_id = interceptgww_id;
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

	/**
	 * super.clone copies each field by reference, which is enough for the immutable String,
	 * Boolean and Integer values. Only groups_id needs its own copy, so the clone and the original
	 * don't share one list.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
	    TrafficData copy = (TrafficData) super.clone();
	    copy.groups_id = new ArrayList<Integer>(groups_id);
	    return copy;
	}
    }

    /**
     * Fixed at six slots. reIndexTrafficGroupsId and removeBunchAssign loop to a literal 6, so
     * this length has to stay 6.
     */
    private TrafficData[] trafficData = new TrafficData[6];

    /**
     * Every slot gets its own default TrafficData.
     */
    public ExtensionTrafficClass(String name) {
	this.name = name;
	for (int i = 0; i < trafficData.length; i++) {
	    this.trafficData[i] = new TrafficData();
	}
    }

    @Override
    public String getName() {
	return name;
    }

    /**
     * Calls equals on the current name, so the name given to the constructor must not be null.
     */
    @Override
    public void setName(String name) {
	if (this.name.equals(name) == false) {
	    this.name = name;
	}
    }

    /**
     * Returns the stored object itself, so edits through it change this class, unlike
     * setTrafficData, which stores a copy. An index outside 0..5 throws
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public TrafficData getTrafficData(int index) {
	return trafficData[index];
    }

    /**
     * For key 2, a slot with adtable_id 2 becomes -1, 4 becomes 3, and 1 or -1 stays unchanged.
     * This keeps references valid after entry 2 is deleted and later entries move up.
     */
    void removeADTableAssign(int adTableEntryKey) {
	for (TrafficData item : this.trafficData) {
	    if (item.adtable_id.compareTo(adTableEntryKey) == 0) {
		item.adtable_id = -1;
	    } else if (item.adtable_id.compareTo(adTableEntryKey) > 0) {
		item.adtable_id--;
	    }

	}
    }

    // korekta id gr przy usunięciu z tabeli gr
    @Override
    public void reIndexTrafficGroupsId(int index) {
	// Ids above index drop by one; ids equal to index are kept. For example, with index 2 the list
	// [0, 2, 3, 5] becomes [0, 2, 2, 4].
	for (int i = 0; i < 6; i++) {
	    int size = this.trafficData[i].groups_id.size();
	    for (int j = 0; j < size; j++) {
		if (this.trafficData[i].groups_id.get(j) > index) {
		    int x = this.trafficData[i].groups_id.get(j) - 1;
		    this.trafficData[i].groups_id.set(j, x);
		}
	    }
	}
    }

    /**
     * Applies one rule to concreteCO and groupCO0 to groupCO4 in every slot: a value equal to
     * bunchIdx becomes -1, a greater value is decremented, and a smaller one stays. For bunchIdx
     * 1, the values 1, 3 and -1 become -1, 2 and -1.
     */
    public void removeBunchAssign(Integer bunchIdx) {
	PLogger.get().log(Level.INFO, "Usuwam wiązkę:{0} w klasie ruchu:{1}", new Object[] { bunchIdx, getName() });
	for (int i = 0; i < 6; i++) {
	    TrafficData t = this.trafficData[i];
	    // equals compares Integer values, and > unboxes them, so both checks are numeric.
	    if (t.concreteCO.equals(bunchIdx)) {
		t.concreteCO = -1;
	    } else if (t.concreteCO > bunchIdx) {
		t.concreteCO--;
	    }

	    if (t.groupCO0.equals(bunchIdx)) {
		t.groupCO0 = -1;
	    } else if (t.groupCO0 > bunchIdx) {
		t.groupCO0--;
	    }

	    if (t.groupCO1.equals(bunchIdx)) {
		t.groupCO1 = -1;
	    } else if (t.groupCO1 > bunchIdx) {
		t.groupCO1--;
	    }

	    if (t.groupCO2.equals(bunchIdx)) {
		t.groupCO2 = -1;
	    } else if (t.groupCO2 > bunchIdx) {
		t.groupCO2--;
	    }

	    if (t.groupCO3.equals(bunchIdx)) {
		t.groupCO3 = -1;
	    } else if (t.groupCO3 > bunchIdx) {
		t.groupCO3--;
	    }

	    if (t.groupCO4.equals(bunchIdx)) {
		t.groupCO4 = -1;
	    } else if (t.groupCO4 > bunchIdx) {
		t.groupCO4--;
	    }

	}
    }

    /**
     * Returns, in ascending order, the slot positions 0..5 whose adtable_id equals key; the list
     * is empty when no slot uses it. == unboxes the Integer field, so the comparison is numeric.
     */
    List<Integer> getADTableEntryUsage(int key) {
	List<Integer> opModesList = new ArrayList<Integer>();
	for (int i = 0; i < this.trafficData.length; i++) {
	    TrafficData data = this.trafficData[i];
	    if (data.adtable_id == key) {
		opModesList.add(i);
	    }
	}

	return opModesList;
    }

}
