/*
 * Fetches the PBX call statistics as JSON, takes its "callStats" object and hands the view three
 * ordered maps of counters: per subscriber, per co-line and per billing group. updateViewRequest
 * runs the flow in order: controller string, json-simple parse, CallStatisticsData construction,
 * then view.updateView. Billing-group totals are sums of the subscriber entries already collected,
 * so subscribers must be filled first. Failures are logged at info level and skip only the
 * affected entry, or, at the top level, the whole update.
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

public class CallStatisticsChartsController {
    
    public interface ICallStatisticsChartsView extends IPTab{
        /**
         * Called only after a statistics object is fully built; a failed request never reaches it.
         */
        public void updateView(CallStatisticsData callStatistics);
    }

    final private ICallStatisticsChartsView view;
                
    CallStatisticsChartsController( ICallStatisticsChartsView view ) {
        this.view = view;
    }

    /**
     * Any exception while fetching, parsing or building is logged by its toString and the view is
     * not called. For example, a missing "callStats" key leaves root null and the constructor then
     * throws.
     */
    void updateViewRequest() {
        try{
            String jsonStr = LibraPC.getController().getPbxCallStatistics();
            
            JSONObject root = (JSONObject) JSONValue.parse(jsonStr);
            root = (JSONObject)root.get("callStats");
            
            CallStatisticsData zxc = new CallStatisticsData( root );

            view.updateView(zxc);
            
        } catch ( Exception ex ) {
            PLogger.get().info ( ex.toString ());
        }
    }

    public static class CallStatisticsData {
        
        /**
         * Entries are matched by position: extension i takes subscriber element i and co-line i
         * takes co-line element i, so the JSON arrays must follow the model's list order. A short
         * or absent array throws inside the per-entry try, so that entry is logged and left out
         * while the loop goes on.
         */
        public CallStatisticsData( JSONObject json ){
            
            IPbxModel model = PbxModel.Instance();

            JSONArray jsonSubscribers = (JSONArray)json.get("subscribers");
            JSONArray jsonCoLines = (JSONArray)json.get("coLines");
 
            for ( int i = 0; i < model.getExtensions().size(); ++i ) {
                try{
                    final IExtension ext = model.getExtensions().get(i);
                                        
                    String number = ext.getNumber();
                    String desc = ext.getName();
                    
                    
                    Values values = createValues( number, desc, (JSONObject) jsonSubscribers.get(i) );
                    
                    // A repeated number replaces the earlier values but keeps its first position
                    // in the LinkedHashMap.
                    subscribers.put(number, values);
                }
                catch ( Exception ex ) {
                    PLogger.get().info ( ex.toString ());
                }
            }
            
            for ( int i = 0; i < model.getCoLines().size(); ++i ) {
                try{
                    ICoLine coLine = model.getCoLines().get(i);

                    String location = coLine.getLocation ();
                    CardPortLocation card = new CardPortLocation(location, true);
                    // The key is the location rewritten through CardPortLocation, not the raw
                    // location string.
                    location = card.toNonZeroBasedIndexStringOrVoipOrLink();

                    String desc = coLine.getDescription ();
                    
                    Values values = createValues( location, desc, (JSONObject) jsonCoLines.get(i) );
                    
                    coLines.put(location, values);
                }
                catch ( Exception ex ) {
                    PLogger.get().info ( ex.toString ());
                }
            }
            
            for ( int i = 0; i < model.getTariffication().getBillingGroups ().size(); ++i ){
                try{
                    IBillingGroup billingGroup = model.getTariffication ().getBillingGroups ().get(i);
                    
                    // Starts from zero counters, with the group name as key and the entry count as
                    // desc; a group of 3 entries gets desc "3".
                    Values values = new Values( billingGroup.getName (), String.valueOf( billingGroup.getRowEntries ().size () ) );
                    for ( BillingGroup.RowEntry re : billingGroup.getRowEntries () ){
                        // A number missing from subscribers yields null and add throws, so the
                        // whole group is logged and left out. add returns a new object, hence the
                        // reassignment.
                        values = values.add( subscribers.get ( re.getNumber () ) );
                    }
                    
                    billingGroups.put ( billingGroup.getName (), values );
                }
                catch ( Exception ex ) {
                    PLogger.get().info ( ex.toString ());
                }
            }
                        
        }
        
        /**
         * json-simple parses JSON integers as Long, so the casts hold. A missing field gives null,
         * and the subtraction in the Values constructor then throws.
         */
        private Values createValues( String key, String desc, JSONObject elem ){
            return new Values(
                    key,
                    desc,
                    (Long) elem.get("in"),
                    (Long) elem.get("inr_20"),
                    (Long) elem.get("inr_20_40"),
                    (Long) elem.get("inr_40"),
                    (Long) elem.get("out"),
                    (Long) elem.get("outr")
            );
        }
        
        public static class Values {
            
            /**
             * All-zero starting point for totals built up with add.
             */
            public Values( String key, String desc ) {
                this.key = key;
                this.desc = desc;
                in = new Long(0);
                inr_20 = new Long(0);
                inr_20_40 = new Long(0);
                inr_40 = new Long(0);
                out = new Long(0);
                outr = new Long(0);
                inu = new Long(0);
                selected = true;
            }
                
            public Values( String key, String desc, Long in, Long inr_20, Long inr_20_40, Long inr_40, Long out, Long outr ) {
                this.key = key;
                this.desc = desc;
                this.in = in;
                this.inr_20 = inr_20;
                this.inr_20_40 = inr_20_40;
                this.inr_40 = inr_40;
                this.out = out;
                this.outr = outr;
                
                // The part of in not covered by the three inr buckets. For example, in=10,
                // inr_20=4, inr_20_40=3 and inr_40=1 give inu=2.
                inu = (in - inr_20 - inr_20_40 - inr_40);
                selected = true;
            }
            
            /**
             * Keeps this object's key and desc and sums the six stored counters field by field.
             * inu is recomputed from the sums, and selected is reset to true whatever either
             * operand held.
             */
            public Values add ( Values v ) {
                return new Values( key, desc,  in + v.in, inr_20 + v.inr_20, inr_20_40 + v.inr_20_40, inr_40 + v.inr_40, out + v.out, outr + v.outr );
            }
            
            public String getDesc () {
                return desc;
            }
            
            public Long getIn() {
                return in;
            }

            public Long getInr_20() {
                return inr_20;
            }

            public Long getInr_20_40() {
                return inr_20_40;
            }

            public Long getInr_40() {
                return inr_40;
            }

            public Long getInu() {
                return inu;
            }

            public String getKey() {
                return key;
            }

            public Long getOut() {
                return out;
            }

            public Long getOutr() {
                return outr;
            }
            
            public Boolean getSelected() {
                return selected;
            }
            
            public void setSelected(Boolean selected) {
                this.selected = selected;
            }
            
            private String key;
            private String desc;
            private Long in;
            private Long inr_20;
            private Long inr_20_40;
            private Long inr_40;
            private Long out;
            private Long outr;
            private Long inu;
            private Boolean selected;
        };
        
        /**
         * The getters return the maps held by this object, not copies, in insertion order.
         */
        public Map<String, Values> getCoLines() {
            return coLines;
        }

        public Map<String, Values> getSubscribers() {
            return subscribers;
        }
        
        public Map<String, Values> getBillingGroups () {
            return billingGroups;
        }
        
        private Map<String, Values> subscribers = new LinkedHashMap<String, Values>();
        private Map<String, Values> coLines = new LinkedHashMap<String, Values>();
        private Map<String, Values> billingGroups = new LinkedHashMap<String, Values>();

    }

}
