/*
 * Fetches the PBX call statistics as a JSON string from the application controller, takes its
 * "callStats" object, builds a CallStatisticsData from it and hands that to the view.
 * CallStatisticsData matches the JSON arrays against the PBX model in three passes. The i-th
 * extension reads the i-th subscriber entry. Each CO line reads the entry at an index computed
 * from its card/port location. Each billing group sums the values of its member subscribers, so
 * the subscribers map must be filled before the billing groups are built.
 */
package pl.solletec.Libra.LibraPC.panels.tariffication.callstatscharts;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLine;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtension;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.IBillingGroup;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.locations.CardPortLocation;
import pl.solletec.Libra.LibraPC.model.pbx.tariffication.BillingGroup;

public class CallStatisticsChartsController
{	
	/////////////////////////////////////////////////////////////////////////////////////////
	private final ICallStatisticsChartsView view;
	/////////////////////////////////////////////////////////////////////////////////////////
	CallStatisticsChartsController(ICallStatisticsChartsView view)
	{					
		this.view = view;				
	}	

	/////////////////////////////////////////////////////////////////////////////////////////
	void updateViewRequest()
	{						
		// A parse failure, a missing "callStats" object (which leaves root null) or a failing cast
		// is only logged, so the view is not updated and keeps showing its previous data.
		try
		{					
			String jsonStr = LibraPC.getController().getPbxCallStatistics();			
			JSONObject root = (JSONObject)JSONValue.parse(jsonStr);			
			
			root = (JSONObject)root.get("callStats");		
						
			CallStatisticsData stats = new CallStatisticsData(root);
			
			view.updateView(stats);
		}
		catch (Exception ex)
		{
			PLogger.get().info(ex.toString());
		}		
	}
	/////////////////////////////////////////////////////////////////////////////////////////	
	/////////////////////////////////////////////////////////////////////////////////////////
	
	public static class CallStatisticsData
	{	
		/////////////////////////////////////////////////////////////////////////////////////////		
		public static class Values
		{
			/////////////////////////////////////////////////////////////////////////////////////////			
			public Values(String key, String desc)
			{
				this.key = key;
				this.desc = desc;
				
				in = new Long(0);
				// The short constructor starts every counter at zero, so the object can serve as
				// an empty accumulator that add builds on, as the billing-group pass does.
				inr_20 = new Long(0);
				inr_20_40 = new Long(0);
				inr_40 = new Long(0);
				out = new Long(0);
				outr = new Long(0);	
				inu = new Long(0);
				
				selected = Boolean.TRUE;
			}			
			/////////////////////////////////////////////////////////////////////////////////////////			
			public Values(String key, String desc, Long in, Long inr_20, Long inr_20_40, Long inr_40, Long out, Long outr)
			{
				this.key = key;
				this.desc = desc;
				this.in = in;
				this.inr_20 = inr_20;
				this.inr_20_40 = inr_20_40;
				this.inr_40 = inr_40;
				this.out = out;
				this.outr = outr;	
				
				// inu is derived as incoming minus the three ranged counts; for example in=10,
				// inr_20=3, inr_20_40=2 and inr_40=1 gives inu=4. Unboxing a null Long, such as
				// one from a missing JSON key, throws a NullPointerException here.
				inu = in - inr_20 - inr_20_40 - inr_40;
				
				selected = Boolean.TRUE;
			}
			/////////////////////////////////////////////////////////////////////////////////////////
			public Values add(Values v)
			{
				// add returns a new object and leaves both operands unchanged. It keeps this
				// object's key and desc, recomputes inu from the summed fields and resets selected
				// to TRUE. A null argument makes it throw.
				return new Values(key, desc, in + v.in, inr_20 + v.inr_20, inr_20_40 + v.inr_20_40, inr_40 + v.inr_40, out + v.out, outr + v.outr);
			}
			/////////////////////////////////////////////////////////////////////////////////////////
			/////////////////////////////////////////////////////////////////////////////////////////
			/////////////////////////////////////////////////////////////////////////////////////////
			
			private String key; /* number or card/port */			
			public String getDesc() { return desc; }
			public Long getIn() { return in; }
			public Long getInr_20() {return inr_20; }
			public Long getInr_20_40() { return inr_20_40; }
			public Long getInr_40() {return inr_40; }
			public Long getInu() { return inu; }
			public String getKey() { return key; }
			public Long getOut() {return out; }
			public Long getOutr() { return outr; }
			public Boolean getSelected() {return selected;}
			
			public void setSelected(Boolean selected) { this.selected = selected; }
			/////////////////////////////////////////////////////////////////////////////////////////
			
			private String desc;
			
			private Long in;
			private Long inr_20;
			private Long inr_20_40;
			private Long inr_40;
			private Long out;
			private Long outr;
			private Long inu; // inr not used			
			
			private Boolean selected;			
		}
		/////////////////////////////////////////////////////////////////////////////////////////		
		////////////////////////////////////////////////////////////////////////////////////////		
		////////////////////////////////////////////////////////////////////////////////////////
		/////////////////////////////////////////////////////////////////////////////////////////
		////////////////////////////////////////////////////////////////////////////////////////
		////////////////////////////////////////////////////////////////////////////////////////
		public CallStatisticsData(JSONObject json)
		{
			IPbxModel model = PbxModel.Instance();
			
			JSONArray jsonSubscribers = (JSONArray)json.get("subscribers");
            JSONArray jsonCoLines = (JSONArray)json.get("coLines");
            
            // The value is parsed from its string form and serves as the base JSON index for CO
            // lines located at rack 0, slot 15.
            int firstVoipLmIdx = Integer.valueOf(json.get("firstVoipLm").toString());
            
			// glowny konstruktor			
			for (int i = 0; i < model.getExtensions().size(); i++)
			{
				try
				{
					IExtension ext = model.getExtensions().get(i);
					String number = ext.getNumber();
					String desc = ext.getName();
					Values values = createValues(number, desc, (JSONObject)jsonSubscribers.get(i));
				
					// Entries are keyed by extension number, and the LinkedHashMap keeps model
					// order. A repeated number replaces the earlier value but keeps that value's
					// position.
					subscribers.put(number, values);
				}
				catch (Exception ex)
				{
					PLogger.get().info(ex.toString());
				}
			}			
			
			for (int i = 0; i < model.getCoLines().size(); i++)
			{
				try
				{
					ICoLine coLine = model.getCoLines().get(i);
					String location = coLine.getLocation();				
					CardPortLocation card = new CardPortLocation(location, true); 
				
					int idx;
				
					// Rack 0, slot 15 indexes from firstVoipLm plus the port. Every other location
					// uses rack*128 + slot*8 + port; for example rack 1, slot 2, port 3 gives 128
					// + 16 + 3 = 147.
					if (card.rackIdx == 0 && card.slotIdx == 15)
					{
						idx = firstVoipLmIdx + card.portIdx;
					}
					else
					{						
						idx = (card.rackIdx * 128 + card.slotIdx * 8 + card.portIdx);
					}
					
					// The map key is the string from toNonZeroBasedIndexString, not the raw
					// location read from the model.
					location = card.toNonZeroBasedIndexString();					
					String desc = coLine.getDescription();		
					Values values = createValues(location, desc, (JSONObject)jsonCoLines.get(idx));
					
					coLines.put(location, values);					
			} 
				catch (Exception ex)
				{
					PLogger.get().info(ex.toString());
				}
			}			
			
			for (int i = 0; i < model.getTariffication().getBillingGroups().size(); i++)
			{		
				try
				{
					IBillingGroup billingGroup = model.getTariffication().getBillingGroups().get(i);					
					// For a billing group the desc field holds the member count as text, so a
					// group with 3 row entries gets "3".
					Values values = new Values(billingGroup.getName(), String.valueOf(billingGroup.getRowEntries().size()));
					
					for (BillingGroup.RowEntry re : billingGroup.getRowEntries())
					{
						// A member number missing from the subscribers map makes add throw, and
						// the whole group is then logged and left out.
						values = values.add(subscribers.get(re.getNumber()));
					}
					
					// The group is stored only after all its members have been summed, so the map
					// never holds a partial total.
					billingGroups.put(billingGroup.getName(), values);
				}
				catch (Exception ex)
				{
					PLogger.get().info(ex.toString());
				}
			}
		}		
		/////////////////////////////////////////////////////////////////////////////////////////
		private Values createValues(String key, String desc, JSONObject elem)
		{		
			// The casts rely on json-simple producing Long for integer values. A missing key
			// yields null, which makes the Values constructor throw while unboxing.
			return new Values(key, desc, (Long)elem.get("in"), (Long)elem.get("inr_20"), (Long)elem.get("inr_20_40"), (Long)elem.get("inr_40"), (Long)elem.get("out"), (Long)elem.get("outr"));
		}
		/////////////////////////////////////////////////////////////////////////////////////////
		/////////////////////////////////////////////////////////////////////////////////////////
		/////////////////////////////////////////////////////////////////////////////////////////
		/////////////////////////////////////////////////////////////////////////////////////////
		
		private Map<String, Values> subscribers = new LinkedHashMap<String, Values>();		
		/**
		 * The getters hand out these maps directly, so the view works on the same map objects.
		 */
		private Map<String, Values> coLines = new LinkedHashMap<String, Values>();
		private Map<String, Values> billingGroups = new LinkedHashMap<String, Values>();
		
		//////////////////////////////////////////////////////////////////////////////////////////
		public Map<String, Values> getCoLines()
		{
			return coLines;
		}
		//////////////////////////////////////////////////////////////////////////////////////////
		public Map<String, Values> getSubscribers()
		{
			return subscribers;
		}
		//////////////////////////////////////////////////////////////////////////////////////////
		public Map<String, Values> getBillingGroups()
		{
			return billingGroups;
		}
		//////////////////////////////////////////////////////////////////////////////////////////
	}
		
	/////////////////////////////////////////////////////////////////////////////////////////	
	/////////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////////////////
	public static interface ICallStatisticsChartsView extends IPTab
	{
		/**
		 * Called from updateViewRequest only after the whole CallStatisticsData has been built.
		 */
		public void updateView(CallStatisticsData stats);
	}
}
