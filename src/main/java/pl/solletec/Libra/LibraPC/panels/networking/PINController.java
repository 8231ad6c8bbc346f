/*
 * Builds a snapshot of the PIN network settings for the view and writes the view's edits back into
 * the shared PBX model singleton. PINData copies the PIN extensions, the PABX entries and the
 * names of the CO line bunches when it is constructed. updateViewRequest sets a flag around the
 * view refresh so callers can tell view-driven changes from user edits. Other tables point at an
 * extension by its position in the PIN extension list. removeExtension therefore rewrites those
 * references before the extension itself is removed.
 */
package pl.solletec.Libra.LibraPC.panels.networking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.coline.IACDEntry;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.coline.IACDTable;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.coline.ICoLine;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.coline.ICoLineBunch;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.isdnColine.IMsnDdiEntry;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.isdnColine.IMsnDdiTable;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.networking.IPIN;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.ReceiverTypes;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.coline.ACDEntry;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.isdnColine.MsnDdiEntry;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.networking.PIN;
import pl.solletec.Libra.LibraPC.toolbox.LocationToolbox;

/**
 * The PIN network exists only in configurations below version 21 (modelTo21); in the current
 * model linking (panels.linking) takes its place.
 */
public class PINController {

    /**
     * The view gets a freshly built PINData on every refresh and reads everything it shows from
     * that snapshot.
     */
    public interface IPINView extends IPTab {
        public void updateView(PINData data);        
    }

    /**
     * Filled once in the constructor; the getters hand out the internal lists themselves, so the
     * snapshot does not change when the model changes later.
     */
    public static class PINData {

        private IPbxModel model;

        public static class ExtensionData {

            private String description;
            private String number;
            private Integer pabx;

            public ExtensionData(String description, String number, Integer pabx) {
                this.description = description;
                this.number = number;
                this.pabx = pabx;
            }

            public String getDescription() {
                return description;
            }

            public String getNumber() {
                return number;
            }

            public Integer getPabx() {
                return pabx;
            }
        }
        private ArrayList<ExtensionData> extensionDatas = new ArrayList<ExtensionData>();

        public static class PABXData {

            private Integer bunch;
            private String description;

            public PABXData(Integer bunch, String description) {
                this.bunch = bunch;
                this.description = description;
            }

            public Integer getBunch() {
                return bunch;
            }

            public String getDescription() {
                return description;
            }
        }
        private ArrayList<PABXData> pabxDatas = new ArrayList<PABXData>();

        public static class CoLineBunchData {

            /**
             * Holds the bunch's position in the model's CO line bunch list, not a value stored on
             * the bunch.
             */
            private Integer id;
            private String description;

            public CoLineBunchData(Integer id, String description) {
                this.id = id;
                this.description = description;
            }

            public String getDescription() {
                return description;
            }

            public Integer getId() {
                return id;
            }
        }
        private ArrayList<CoLineBunchData> coLineBunchDatas = new ArrayList<CoLineBunchData>();

        public PINData(IPIN pin) {

            model = PbxModel.Instance();
            for (PIN.Extension e : pin.getExtensions()) {
                extensionDatas.add(new ExtensionData(e.getDescription(), e.getNumber(), e.getPabx()));
            }

            for (PIN.PABX p : pin.getPabxs()) {
                pabxDatas.add(new PABXData(p.getBunch(), p.getDescription()));
            }

            // The loop index becomes the bunch id, so the ids match the order of
            // getCoLineBunches() at the moment of the snapshot.
            for (int i = 0; i < model.getCoLineBunches().size(); i++) {
                ICoLineBunch b = model.getCoLineBunches().get(i);
                coLineBunchDatas.add(new CoLineBunchData(i, b.getName()));
            }
        }

        public ArrayList<ExtensionData> getExtensionDatas() {
            return extensionDatas;
        }

        public ArrayList<PABXData> getPabxDatas() {
            return pabxDatas;
        }

        public ArrayList<CoLineBunchData> getCoLineBunchDatas() {
            return coLineBunchDatas;
        }
    }

    private final IPbxModel model = PbxModel.Instance();
    private final IPINView view;
    /**
     * True only while updateViewRequest is inside view.updateView, so listeners fired by the
     * refresh can check isUpdatingView() and ignore it.
     */
    private boolean updatingView = false;

    PINController(IPINView view) {
        super();
        this.view = view;
    }

    boolean isUpdatingView() {
        return updatingView;
    }

    /**
     * The flag is set before and cleared after the call so that it covers every change the view
     * makes while repopulating.
     */
    void updateViewRequest() {
        updatingView = true;
        view.updateView(new PINData(model.getPin()));
        updatingView = false;
    }

    void addExtension(String description, String number, Integer pabx) {
        model.getPin().addExtension(description, number, pabx);
        // The new extension's index is looked up by number after it has been added, then recorded
        // in the first extensions group's PIN subscriber list. This requires that at least one
        // extensions group exists.
        model.getExtensionsGroups().get(0).getPinSubscribersId().add(model.getPin().indexOfExtension(number));
    }

    boolean canAddExtension(String number) {
        return model.getPin().canAddExtension(number);
    }

    /**
     * Collects what refers to the extension's index, grouped under "ACD", "MSN" and "CO". A key is
     * added only when its list is non-empty, so an empty map means the extension is unused. Each
     * entry is a label built from the table name and entry number, or from the CO line's location
     * and description.
     */
    Map<String, List<String>> isExtensionUsed(String number) {
        int indexOfExtension = model.getPin().indexOfExtension(number);

        Map<String, List<String>> usageMap = new HashMap<>();

        List<String> acdUsageList = new ArrayList<>();
        for (IACDTable acdTable : model.getACDTables()) {
            for (IACDEntry acd : acdTable) {
                if (acd.getReceiverType() == ACDEntry.ReceiverType.PIN && acd.getReceiver_id() == indexOfExtension) {
                    acdUsageList.add(acdTable.getName() + " (" + acd.getNumber() + ")");
                }
            }
        }
        if (!acdUsageList.isEmpty()) {
            usageMap.put("ACD", acdUsageList);
        }

        List<String> msnUsageList = new ArrayList<>();
        for (IMsnDdiTable msnDdiTable : model.getMsnDdiTables()) {
            for (IMsnDdiEntry msn : msnDdiTable) {
                if (msn.getReceiverType() == MsnDdiEntry.ReceiverType.PIN && msn.getReceiver_id() == indexOfExtension) {
                    msnUsageList.add(msnDdiTable.getName() + " (" + msn.getNumber() + ")");
                }
            }
        }
        if (!msnUsageList.isEmpty()) {
            usageMap.put("MSN", msnUsageList);
        }

        List<String> coUsageList = new ArrayList<>();
        for (int i = 0; i < model.getCoLines().size(); i++) {
            ICoLine coline = model.getCoLines().get(i);
            // CO lines keep the receiver type as an int ordinal, unlike the enum values on ACD and
            // MSN/DDI entries, so the comparison uses ordinal().
            if (coline.getReceiverType_id() == ReceiverTypes.ReceiverType.PIN.ordinal()
                    && coline.getReceiver_id() == indexOfExtension) {
                coUsageList.add(LocationToolbox.toNonZeroBasedIndexString(coline.getLocation(), coline.getDescription()));
            }
        }
        if (!coUsageList.isEmpty()) {
            usageMap.put("CO", coUsageList);
        }

        return usageMap;
    }

    /**
     * References store positions in the extension list, so removing one shifts every later
     * position. When index 2 of 5 is removed, receivers pointing at 2 become NONE with id 0. A
     * receiver at 4 becomes 3, and one at 1 is left unchanged. Only receivers whose type is PIN
     * are touched.
     */
    void removeExtension(String number) {
        int indexOfExtension = model.getPin().indexOfExtension(number);
        // The index is taken before anything is changed, and the group assignment is dropped
        // first, in the same pass as the table references.
        model.getExtensionsGroups().removePinExtensionAssign(indexOfExtension);
        for (IACDTable acdTable : model.getACDTables()) {
            for (IACDEntry acd : acdTable) {
                if (acd.getReceiverType() == ACDEntry.ReceiverType.PIN) {
                    if (acd.getReceiver_id() == indexOfExtension) {
                        acd.setReceiverType(ACDEntry.ReceiverType.NONE);
                        acd.setReceiver_id(0);
                    } else if (acd.getReceiver_id() > indexOfExtension) {
                        acd.setReceiver_id(acd.getReceiver_id() - 1);
                    }
                }
            }
        }
        for (IMsnDdiTable msnDdiTable : model.getMsnDdiTables()) {
            for (IMsnDdiEntry msn : msnDdiTable) {
                if (msn.getReceiverType() == MsnDdiEntry.ReceiverType.PIN) {
                    if (msn.getReceiver_id() == indexOfExtension) {
                        msn.setReceiverType(MsnDdiEntry.ReceiverType.NONE);
                        msn.setReceiver_id(0);
                    } else if (msn.getReceiver_id() > indexOfExtension) {
                        msn.setReceiver_id(msn.getReceiver_id() - 1);                        
                    }
                }
            }
        }
        for (int i = 0; i < model.getCoLines().size(); i++) {
            ICoLine coline = model.getCoLines().get(i);
            if (coline.getReceiverType_id() == ReceiverTypes.ReceiverType.PIN.ordinal()) {
                if (coline.getReceiver_id() == indexOfExtension) {
                    coline.setReceiverType_id(ReceiverTypes.ReceiverType.NONE.ordinal());
                    coline.setReceiver_id(0);
                } else if (coline.getReceiver_id() > indexOfExtension) {
                    coline.setReceiver_id(coline.getReceiver_id() - 1);
                }
            }
        }
        // The extension leaves the PIN list last, because indexOfExtension and the renumbering
        // above depend on it still being present.
        model.getPin().removeExtension(number);
    }

    void setExtensionDescription(String description, String number) {
        model.getPin().setExtensionDescription(description, number);
    }

    /**
     * pabx is the PABX's position, which is the same as the tab index in PINViewPanel.
     */
    void setPABXBunch(Integer bunch, Integer pabx) {
        model.getPin().setPABXBunch(bunch, pabx);
    }

    void setPABXDescription(String description, Integer pabx) {
        model.getPin().setPABXDescription(description, pabx);
    }
}
