package pl.solletec.Libra.LibraPC.panels.tariffication.billinggroups;

import java.util.ArrayList;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtension;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensions;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.IBillingGroup;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.IBillingGroups;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.ITariffication;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.tariffication.BillingGroup;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

/**
 * Builds display snapshots of subscribers and billing groups from PbxModel and pushes them to the
 * view. The view's package-level requests change the model's billing groups and then either
 * rebuild the whole view or resend just one group. Group rows take their description from the
 * extension with the matching number, or an empty string if there is none.
 */
public class BillingGroupsController {
  public static final int MAX_GROUPS_NUM = 64;
  public static final int MAX_GROUP_ROW_ENTRIES_NUM = 200;
  
  /**
   * updateView replaces everything shown. updateGroup refreshes one group by index and passes a
   * row index to select.
   */
  public interface IBillingGroupsView {
    public void updateView(ArrayList<SubscriberData> subscribers, ArrayList<BillingGroupData> groups);
    public void updateGroup(int groupIdx, BillingGroupData group, int selectedRowIdx);
  }
  
  private final IBillingGroupsView view;
  
  /**
   * A detached copy of a group for display. Changing it does not touch the model.
   */
  public static class BillingGroupData {
    public static class RowEntry {
      public String number;
      public String desc;

      public RowEntry(String number, String desc) {
        this.number = number;
        this.desc = desc;
      }
      
    }
    public String name;
    public ArrayList<RowEntry> rows;

    public BillingGroupData(String name, ArrayList<RowEntry> rows) {
      this.name = name;
      this.rows = rows;
    }
  }
  
  /**
   * Identity is the number alone: equals, hashCode and compareTo ignore desc. Ordering is plain
   * string order, so "100" sorts before "20".
   */
  public static class SubscriberData implements Comparable<SubscriberData> {
    public String number;
    public String desc;

    public SubscriberData(String number, String desc) {
      this.number = number;
      this.desc = desc;
    }

    @Override
    public boolean equals(Object obj) {
      if (obj instanceof SubscriberData) {
        SubscriberData other = (SubscriberData) obj;
        return this.number.equals(other.number);
      }
      return false;
    }

    @Override
    public int hashCode() {
      int hash = 7;
      hash = 89 * hash + (this.number != null ? this.number.hashCode() : 0);
      return hash;
    }

    @Override
    public int compareTo(SubscriberData o) {
      return this.number.compareTo(o.number);
    }
    
    @Override
    public String toString() {
      // For example, "101 Reception".
      return number+" "+desc;
    }
    
  }
  
  public BillingGroupsController(IBillingGroupsView view) {
    this.view = view;
    // The view receives updateView before this constructor returns, so the view's own reference to
    // this controller is not yet assigned during that callback.
    updateView();
  }
  
  private void updateView() {
    ArrayList<SubscriberData> subscribers = new ArrayList<>();
    
    IExtensions exts = PbxModel.Instance().getExtensions();
    for (int i=0; i<exts.size(); i++) {
      IExtension ext = exts.get(i);
      String number = ext.getNumber();
      String desc = ext.getName();
      // Extensions without a number are left out of the subscriber list, but group rows keep
      // whatever numbers they hold.
      if (!StringToolbox.isEmptyOrNull(number)) {
        subscribers.add(new SubscriberData(number, desc));
      }
    }
    
    ArrayList<BillingGroupData> data = new ArrayList<>();
    ITariffication tariffs = PbxModel.Instance().getTariffication();
    IBillingGroups billingGroups = tariffs.getBillingGroups();
    for (int i=0; i<billingGroups.size(); i++) {
      IBillingGroup billingGroup = billingGroups.get(i);
      
      ArrayList<BillingGroupData.RowEntry> dstRows = new ArrayList<>();
      ArrayList<BillingGroup.RowEntry> srcRows = billingGroup.getRowEntries();
      for (int j=0; j<srcRows.size(); j++) {
        String number = srcRows.get(j).getNumber();
        // Stays empty when no extension has this number, so rows for deleted extensions are still
        // shown.
        String desc = "";
        IExtension ext = exts.getByNumber(number);
        if (ext != null) {
          desc = ext.getName();
        }
        dstRows.add(new BillingGroupData.RowEntry(number, desc));
      }

      data.add(new BillingGroupData(billingGroup.getName(), dstRows));
    }
    
    view.updateView(subscribers, data);
  }

  void addGroupRequest(String name) {
    ITariffication tariffs = PbxModel.Instance().getTariffication(); 
    // A duplicate name adds nothing, but the view is still refreshed, and the caller gets no
    // signal either way.
    if (tariffs.getBillingGroups().getByName(name)==null) {
      BillingGroup group = new BillingGroup(name);
      tariffs.getBillingGroups().add(group);
    }
    updateView();
  }

  /**
   * Rejects a name held by any other group, but allows a group to keep its own name. With groups A
   * and B, renaming index 0 to "B" returns false, while renaming it to "A" returns true. The view
   * is not refreshed here.
   */
  boolean changeGroupNameRequest(int groupIdx, String name) {
    ITariffication tariffs = PbxModel.Instance().getTariffication(); 
    boolean canSetName = true;
    for (int i=0; i<tariffs.getBillingGroups().size(); i++) {
      if (i!=groupIdx) {
        String setName = tariffs.getBillingGroups().get(i).getName();
        if (setName.equals(name)) {
          canSetName = false;
          break;
        }
      }
    }
    if (canSetName) {
      tariffs.getBillingGroups().get(groupIdx).setName(name);
    }
    return canSetName;
  }

  void removeRowEntryRequest(int groupIdx, int rowIdx) {
    IExtensions exts = PbxModel.Instance().getExtensions();
    ITariffication tariffs = PbxModel.Instance().getTariffication(); 
    // The entry is removed first, then the group is re-read. The removed index is passed to the
    // view as the row to select.
    tariffs.getBillingGroups().get(groupIdx).removeRowEntry(rowIdx);
    
    IBillingGroup billingGroup = tariffs.getBillingGroups().get(groupIdx);
    ArrayList<BillingGroupData.RowEntry> dstRows = new ArrayList<>();
    ArrayList<BillingGroup.RowEntry> srcRows = billingGroup.getRowEntries();
    for (int i=0; i<srcRows.size(); i++) {
      String number = srcRows.get(i).getNumber();
      String desc = "";
      IExtension ext = exts.getByNumber(number);
      if (ext != null) {
        desc = ext.getName();
      }
      dstRows.add(new BillingGroupData.RowEntry(number, desc));
    }
    
    view.updateGroup(groupIdx, new BillingGroupData(billingGroup.getName(), dstRows), rowIdx);    
  }

  void removeGroupRequest(int groupIdx) {
    ITariffication tariffs = PbxModel.Instance().getTariffication(); 
    // Removes by the object found at the index, then rebuilds the whole view because the remaining
    // groups' indices shift.
    tariffs.getBillingGroups().remove(tariffs.getBillingGroups().get(groupIdx));
    updateView();
  }

  void addRowEntryRequest(int groupIdx, String number) {
    IExtensions exts = PbxModel.Instance().getExtensions();
    ITariffication tariffs = PbxModel.Instance().getTariffication(); 
    // Whatever addRowEntry does with duplicates or limits is decided inside the billing group.
    // This method only mirrors the result back to the view.
    tariffs.getBillingGroups().get(groupIdx).addRowEntry(number);
    
    IBillingGroup billingGroup = tariffs.getBillingGroups().get(groupIdx);
    ArrayList<BillingGroupData.RowEntry> dstRows = new ArrayList<>();
    ArrayList<BillingGroup.RowEntry> srcRows = billingGroup.getRowEntries();
    for (int i=0; i<srcRows.size(); i++) {
      String srcNumber = srcRows.get(i).getNumber();
      String desc = "";
      IExtension ext = exts.getByNumber(srcNumber);
      if (ext != null) {
        desc = ext.getName();
      }
      dstRows.add(new BillingGroupData.RowEntry(srcNumber, desc));
    }
    
    // Passes -1 instead of a row index to select.
    view.updateGroup(groupIdx, new BillingGroupData(billingGroup.getName(), dstRows), -1);
  }

  /**
   * Lets the view ask for a full rebuild from the current model state.
   */
  void updateViewRequest() {
    updateView();
  }
  
}
