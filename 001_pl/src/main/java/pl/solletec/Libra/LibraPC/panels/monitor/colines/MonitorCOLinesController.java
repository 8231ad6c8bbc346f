/*
 * Fetches PBX monitor text on a background worker and turns its CO-lines section into a filtered,
 * sorted list of line rows. getDataRequest stores four filter flags and starts a SwingWorker. The
 * worker's done step hands the raw text and those flags to the view through sendDataForUpdateView.
 * prepareData does the parsing: it decodes letter-encoded numbers into dotted locations, numbers
 * repeated busy lines, localizes types and statuses, drops rows that no active flag keeps, and
 * sorts the result with sortData. GSM SIM descriptions are held as mutable state on the shared
 * enum constants, and updateLocaleRequest replaces them with localized text.
 */
package pl.solletec.Libra.LibraPC.panels.monitor.colines;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingWorker;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;

public class MonitorCOLinesController {

	/**
	 * Every callback goes to this view, which is fixed at construction.
	 */
	private final MonitorCOLinesView view;
        
        /**
         * The four flags hold the last values given to getDataRequest; sendDataForUpdateView
         * forwards them to the view together with the fetched text.
         */
        public boolean charged;
        
        public boolean discharged;
        
        public boolean damaged;
        
        public boolean cardNotInserted;
	
	/**
	 * The worker calls busyView when it starts and noConnectionView when there is no PBX
	 * connection. After the fetch it calls updateView with the raw text, and readyView if still
	 * connected.
	 */
	public interface MonitorCOLinesView {
            
		/**
		 * The flags arrive in the order charged, discharged, damaged, cardNotInserted, whatever
		 * the parameter names say.
		 */
		public void updateView(String status, boolean itemStateChangedEve3, boolean itemStateChangedEve, boolean itemStateChangedEve2, boolean itemStateChangedEve4);
		
		public void busyView();
		
		public void readyView();
		
		public void noConnectionView();
	}
	
	public MonitorCOLinesController(MonitorCOLinesView view) {
		this.view = view;
	}
	
	public void getDataRequest(final boolean charged, final boolean discharged, final boolean damaged, final boolean cardNotInserted) {
            

		SwingWorker worker = new SwingWorker() {
			@Override
			public Object doInBackground() {
				// busyView and noConnectionView are called from the worker's background thread,
				// unlike the calls made in done(), which run on the event dispatch thread.
				view.busyView();
				if(LibraPC.getController().isPbxConnected()) {
					try {
						return LibraPC.getController().getPbxMonitor(5);
					} catch(PbxOperationException ex) {
						PLogger.get().log(Level.SEVERE, null, ex);
					}
				}
				else {
					view.noConnectionView();
				}
				// Null is returned when not connected or when the fetch throws, and done() then
				// skips updateView.
				return null;
			}

			@Override
			public void done() {
				Object rVal = null;
				try {
					// An interrupt or an execution failure is logged and leaves rVal null, so no
					// update is sent.
					rVal = get();
				} catch(InterruptedException ex) {
					Logger.getLogger(MonitorCOLinesController.class.getName()).log(Level.SEVERE, null, ex);
				} catch(ExecutionException ex) {
					Logger.getLogger(MonitorCOLinesController.class.getName()).log(Level.SEVERE, null, ex);
				}
				if(rVal != null) {
					sendDataForUpdateView(rVal.toString());
				}
				// When the connection has dropped, readyView is not called, so the view is left in
				// whatever state the worker set.
				if(LibraPC.getController().isPbxConnected()) {
					view.readyView();
				}
			}
		};
		worker.execute();
                
                // The flags are kept in fields so that done(), which runs later, can pass them on
                // with the result.
                this.charged = charged;
                this.discharged = discharged;
                this.damaged = damaged;
                this.cardNotInserted = cardNotInserted;
                
	}
	
	/**
	 * The unparsed monitor string goes to the view; turning it into rows is left to prepareData.
	 */
	void sendDataForUpdateView(String data) {
		view.updateView(data, charged, discharged, damaged, cardNotInserted);
	}

	/**
	 * Parses the CO-lines section of the monitor text into rows, filters them by the given flags
	 * and returns them sorted. It returns null when the text is null or has no such section.
	 */
	public ArrayList<MonitorData> prepareData(String data, boolean charged, boolean discharged, boolean damaged, boolean cardNotInserted) {
            
                ArrayList<MonitorData> lista = new ArrayList<MonitorData>();
                
                if (data != null && data.contains("co lines - status"))
                {
                
                    int endIndexx;
                    int startIndexx = 0;
                    startIndexx = data.indexOf("co lines - status");
                                   
                    // The section ends at the first tab followed by a closing bracket; without
                    // one, the method falls through and returns null.
                    endIndexx = data.indexOf("\t]");

                  
                    String[] splittedData = new String[1000];
                    String[] records = new String[20];
                    
                    if ((startIndexx != -1) && (endIndexx != -1)) 
                    {
                            // Extraction starts 22 characters after the start of the section
                            // marker and stops before the closing tab-bracket.
                            data = data.substring(startIndexx+22, endIndexx);


                    // A comma is added after each line-ending bracket so that every record ends in
                    // "],", the token used by the split below.
                    data = data.replaceAll("]\n", "],\n");
                    // A newline is put in front so that the first record's leading newline, two
                    // tabs and bracket are removed like the others.
                    data = ("\n"+data).replaceAll("\n\t\t\\[","");
                    
                    splittedData = data.split("],");
                    
                   
                    // The last piece of the split is not treated as a record.
                    for (int i = 0; i < splittedData.length-1; i++) {
                        int charValue;
                        int value;
                        
                        splittedData[i] = splittedData[i].replaceAll("\"", "");
                        // The appended ", " leaves a final " " element that split keeps, because
                        // only trailing empty strings are dropped. A record of five comma fields
                        // therefore always yields exactly six entries, even when its fifth field
                        // is empty.
                        records = ((splittedData[i])+", " ).split(",");
                        
                        if (records.length == 6 ){  
                            
                            String records_0[] = new String[20];
                            // The first field holds the letter-encoded number and may carry a
                            // second space-separated token, handled in the length-2 branch.
                            records_0 = records[0].split(" ");
                            
                            
                            // letters encode hex digits ('A' = 0), least significant first
                            charValue = 0;
                            value = 0;              
                            // Example: "BA" gives (1 × 16^0) + (0 × 16^1) = 1.
                            for (int k=0; k<records_0[0].length(); k++)
                            {
                               charValue = records_0[0].charAt(k);
                               charValue = charValue-65;
                               // Math.pow gives a double; the compound assignment narrows the sum
                               // back to int.
                               value += charValue * Math.pow(16,k);
                            }
                                 
                            if (records_0.length == 1){
                                
                                if( records[1].equals("VoIP") ) {
                                    // Example: value 4 gives location "1.16.5".
                                    records[0] = "1.16." + Integer.toString(value+1);
                                    boolean locationFound = false;
                                    // Repeated busy entries for one location get numbered
                                    // suffixes. The new record takes the next number after the
                                    // last matching entry already in the list.
                                    for (int j=0; j<lista.size(); j++){
                                        MonitorData temp = lista.get(j);
                                        // An idle entry ("-----") at the same plain location is
                                        // removed and replaced by the busy record numbered " (1)".
                                        if (temp.location.equals(records[0]) && temp.status.equals("-----") && !(records[2].equals("-----"))){
                                            lista.remove(j);
                                            records[0] += " (1)";
                                            locationFound = true;
                                        }
                                        else if(records[0].contains("(")){
                                            String splittedRecord[] = new String[2];
                                            splittedRecord = records[0].split(" ");
                                            if (temp.location.startsWith(splittedRecord[0] +" (")){
                                                
                                                int startIndex =  temp.location.indexOf("(");
                                                int endIndex =  temp.location.indexOf(")");
                                                String callNrStr = temp.location.substring(startIndex+1, endIndex);
                                                                                               
                                                records[0] = splittedRecord[0] +" (" + Integer.toString(Integer.parseInt(callNrStr) + 1) + ")";
                                            }
                                        }
                                        else if (temp.location.startsWith(records[0] +" (")){
                                            int startIndex =  temp.location.indexOf("(");
                                            int endIndex =  temp.location.indexOf(")");
                                            String callNrStr = temp.location.substring(startIndex+1, endIndex);
                                            
                                            records[0] += " (" + Integer.toString(Integer.parseInt(callNrStr) + 1) + ")";
                                            locationFound = true;
                                        }  
                                    }
                                    // A busy record with no earlier entry for its location still
                                    // gets " (1)"; idle records keep the plain location.
                                    if (!locationFound && !(records[2].equals("-----"))){
                                        records[0] += " (1)";
                                    }
                                } else if (records[1].equals("ISDN") ) {
                                    // The bits split into three 1-based parts: bits 7 and up, bits
                                    // 3–6, and bits 0–2. Example: value 147 gives 1+1, 2+1, 3+1,
                                    // so the location is "2.3.4".
                                    records[0] = String.format("%d.%d.%d",((value >> 7)+1), (((value >> 3) & 0xf)+1), ((value & 0x7)+1));
                                    
                                    boolean locationFound = false;
                                    // The numbering of repeated busy entries works as in the VoIP
                                    // branch above.
                                    for (int j=0; j<lista.size(); j++){
                                        MonitorData temp = lista.get(j);
                                        if (temp.location.equals(records[0]) && temp.status.equals("-----") && !(records[2].equals("-----"))){
                                            lista.remove(j);
                                            records[0] += " (1)";
                                            locationFound = true;
                                        }
                                        else if(records[0].contains("(")){
                                            String splittedRecord[] = new String[2];
                                            splittedRecord = records[0].split(" ");
                                            if (temp.location.startsWith(splittedRecord[0] +" (")){
                                                int startIndex =  temp.location.indexOf("(");
                                                int endIndex =  temp.location.indexOf(")");
                                                String callNrStr = temp.location.substring(startIndex+1, endIndex);
                                                records[0] = splittedRecord[0] +" (" + Integer.toString(Integer.parseInt(callNrStr) + 1) + ")";
                                            }
                                        }
                                        else if (temp.location.startsWith(records[0] +" (")){
                                            int startIndex =  temp.location.indexOf("(");
                                            int endIndex =  temp.location.indexOf(")");
                                            String callNrStr = temp.location.substring(startIndex+1, endIndex);
                                            records[0] += " (" + Integer.toString(Integer.parseInt(callNrStr) + 1) + ")";
                                            locationFound = true;
                                        }    
                                        
                                    }
                                    if (!locationFound && !(records[2].equals("-----"))){
                                        records[0] += " (1)";
                                    }
                                }
                                else {
                                    // Other types get the same dotted location with no duplicate
                                    // numbering.
                                    records[0] = String.format("%d.%d.%d",((value >> 7)+1), (((value >> 3) & 0xf)+1), ((value & 0x7)+1));                                 
                                }
                            }
                            else if (records_0.length == 2) {
                                // With a second token, earlier entries at the same base location
                                // are removed, and the token is appended after a space.
                                records[0] = String.format("%d.%d.%d",((value >> 7)+1), (((value >> 3) & 0xf)+1), ((value & 0x7)+1));
                                
                                for (int j=0; j<lista.size()-2; j++){
                                    MonitorData temp = lista.get(j);
                                    if (temp.location.equals(records[0])){
                                        lista.remove(j);
                                    }
                                }
                                records[0] += " " +records_0[1];
                            }
                             
                            // For GSM lines that are neither busy nor idle, the status field is
                            // another letter-encoded number naming a SIM state.
                            if ((records[1].equals("GSM") ) && (records[2].compareTo("zajeta") != 0) && (records[2].compareTo("-----") != 0) ) {
                                String records_2 = records[2];
                                charValue = 0;
                                value = 0;              
                                for (int k=0; k<records_2.length(); k++)
                                {
                                   charValue = records_2.charAt(k);
                                   charValue = charValue-65;
                                   value += charValue * Math.pow(16,k);
                                }
                                // Example: "IA" gives 8, the ordinal of SIM_READY, so that
                                // constant's current description becomes the status.
                                records[2] = searchDescription(value);
                            }
                            // The known raw type names are swapped for localized text; any other
                            // type keeps its raw text.
                            if( records[1].equals("Analogowa") ) {
                                
                                records[1] = I18UIManager.getString("type.analog", "Analogowa");
                            }
                            else if( records[1].equals("ISDN") ) {
                                
                                records[1] =  I18UIManager.getString("type.isdn", "ISDN");
                            }
                            else if( records[1].equals("ISDN PRA") ) {
                            
                                records[1] = I18UIManager.getString("type.isdnPra", "ISDN PRA");
                            }
                            else if( records[1].equals("ISDN BRA") ) {
                                
                                records[1] = I18UIManager.getString("type.isdnBra", "ISDN BRA");
                            }
                            else if( records[1].equals("GSM") ) {
                                
                                records[1] = I18UIManager.getString("type.gsm", "GSM");
                            }  
                            else if( records[1].equals("VoIP") ) {
                                
                                records[1] = I18UIManager.getString("type.voip", "VoIP");
                            }
                            else if( records[1].equals("Nie rozpoznano") ) {
                                
                                records[1] = I18UIManager.getString("type.notIdentified", "Nie rozpoznano");
                            }   
                            // The busy literal becomes localized text, and the filter below
                            // compares against the same localized string.
                            if( records[2].equals("zajeta") ) {
                                
                                records[2] = I18UIManager.getString("status.engaged", "zajęta");
                            }
                           
                            // Records whose type text is empty are not added.
                            if (records[1].length()>0) {
                               lista.add(new MonitorData(records[0], records[1], records[2], records[3], records[4])); 
                            }
                           
                        }
                         
                    }       
                    
                    // The loop goes backwards so that removing an index does not shift rows not
                    // yet visited.
                    for (int i = lista.size() - 1; i >= 0; i--) {

                        // A row is kept if any active flag matches it. charged keeps busy rows,
                        // discharged keeps idle rows, damaged keeps rows whose damage field is
                        // "+", and cardNotInserted keeps rows with any other status. With all
                        // flags false, every row is removed. Rows with an empty location are
                        // always removed.
                        if ((!charged || !lista.get(i).status.equals(I18UIManager.getString("status.engaged", "zajęta")) )
                           && (!discharged || !lista.get(i).status.equals("-----")) 
                           && (!damaged|| !lista.get(i).damage.equals("+"))
                           && (!cardNotInserted || lista.get(i).status.equals(I18UIManager.getString("status.engaged", "zajęta"))
                                       || lista.get(i).status.equals("-----") )
                           || lista.get(i).location.equals("") ) {
                            lista.remove(i);
                        }
                    }
                    
                    return sortData(lista);
                }
                else{
                   return null;
                }
                }
                // Reached when the start or end marker index is -1.
                return null;
	}
        
        
        //wyszukiwanie stringa z kodem GSM   
        private String searchDescription(int k){
            // Codes map to constants by ordinal, so a code beyond the last constant yields an
            // empty string.
            for (GSM_SIM_STATUS status : GSM_SIM_STATUS.values()) {
               if(status.ordinal() == k){
                   return status.status;
               }
           }
            return "";
        }
        
        private ArrayList<MonitorData> sortData(ArrayList<MonitorData> data){
            if (data != null){
                // Locations are turned into numbers so that "2.10.1" sorts after "2.9.1", which a
                // plain string comparison would not do.
                Collections.sort(data, new Comparator(){
                    public int compare(Object o1,
                        Object o2){
                        /*
                        *   Konwersja MonitorData -> String
                        */
                        String s1 = ((pl.solletec.Libra.LibraPC.panels.monitor.colines.MonitorCOLinesController.MonitorData) o1).location;
                        s1 = s1.replace(" (", ".");
                        s1 = s1.replace(")", "");
                        String s2 = ((pl.solletec.Libra.LibraPC.panels.monitor.colines.MonitorCOLinesController.MonitorData) o2).location;
                        s2 = s2.replace(" (", ".");
                        s2 = s2.replace(")", "");
                                               
                        int v1;
                        int v2;
                        try {
                            /*
                            *   Konwersja stringu numeru linii do liczb
                            */
                            StringTokenizer st1 = new StringTokenizer(s1, ".");
                            StringTokenizer st2 = new StringTokenizer(s2, ".");
                            int div;
                            v1 = 0;
                            v2 = 0;
                            div = 1000000;
                            while(st1.hasMoreTokens()) {
                                v1 += Integer.parseInt(st1.nextToken()) * div;
                                div /= 100;
                            }
                            div = 1000000;
                            while(st2.hasMoreTokens()) {
                                v2 += Integer.parseInt(st2.nextToken()) * div;
                                div /= 100;
                            }
                            
                        } catch (Exception e){
                            /*
                            *   Nie wszystkie elementy na liscie sa liczbami
                            */
                            return s1.compareTo(s2);
                        }
                        return v1 - v2;
                    }
                });
            }
            return data;
        }
        
        /**
         * The order of the constants is part of the decoding: searchDescription matches the
         * decoded code against ordinal(), so inserting or reordering constants changes which
         * description a code gets.
         */
        public enum GSM_SIM_STATUS {

		SIM_NONE("Nie wykryto modułu GSM"),
                SIM_PIN("Brak PIN"),
                SIM_PUK("Brak PUK"),
                SIM_PIN2("Brak PIN2"),
                SIM_PUK2("Brak PUK2"),
                SIM_PH_PIN("Brak Phone PIN"),
                SIM_PH_PUK("Brak Phone PUK"),
                SIM_NOT_INSERTED("Brak karty SIM"),
                SIM_READY("Zalogowana"),
                SIM_BAD_MODULE("Zły moduł GSM"),
                SIM_OWN_NUMBER("Numer"),
                SIM_READY_LOGOUT("Wylogowana"),
                SIM_READY_NOT_LOGGED("Niezalogowana");
                            
                /**
                 * The description is mutable and lives on the single shared enum constant, so a
                 * change made by updateLocaleRequest affects every controller.
                 */
                private String status;

		private GSM_SIM_STATUS(String status) {
			this.status = status;
		}

		public String getDescription()  {
			return status;
                       
		}
                
                private void setDescription(String desc)  {
                    status = desc;
                }

	}
        
        /**
         * One parsed CO-line row, filled from the record fields in order: location, type, status,
         * last received CLIP and damage. The filter reads status and damage, and the sort reads
         * location.
         */
        public class MonitorData{
        
        public String location = null;        
        public String type = null;     
        public String status = null;      
        public String lastReceivedCLIP = null;
        public String damage = null;
        
        
        public MonitorData(String location, String type, String status, String lastReceivedCLIP, String damage) {
            this.location = location;
            this.type = type;
            this.status = status;
            this.lastReceivedCLIP = lastReceivedCLIP;
            this.damage = damage;
            
        }
      } 
        
        /**
         * Replaces each SIM state description with its localized text, falling back to the
         * built-in text. Until this is called, searchDescription returns the built-in texts.
         */
        public void updateLocaleRequest() {
                GSM_SIM_STATUS.SIM_NONE.setDescription(I18UIManager.getString("GSM_SIM_STATUS.SIM_NONE", "Nie wykryto modułu GSM"));
                GSM_SIM_STATUS.SIM_BAD_MODULE.setDescription(I18UIManager.getString("GSM_SIM_STATUS.SIM_BAD_MODULE", "Zły moduł GSM"));
                GSM_SIM_STATUS.SIM_NOT_INSERTED.setDescription(I18UIManager.getString("GSM_SIM_STATUS.SIM_NOT_INSERTED", "Brak karty SIM"));  
                GSM_SIM_STATUS.SIM_OWN_NUMBER.setDescription(I18UIManager.getString("GSM_SIM_STATUS.SIM_OWN_NUMBER", "Numer"));
                GSM_SIM_STATUS.SIM_PH_PIN.setDescription(I18UIManager.getString("GSM_SIM_STATUS.SIM_PH_PIN", "Brak Phone PIN")); 
                GSM_SIM_STATUS.SIM_PH_PUK.setDescription(I18UIManager.getString("GSM_SIM_STATUS.SIM_PH_PUK", "Brak Phone PUK"));
                GSM_SIM_STATUS.SIM_PIN.setDescription(I18UIManager.getString("GSM_SIM_STATUS.SIM_PIN", "Brak PIN"));
                GSM_SIM_STATUS.SIM_PIN2.setDescription(I18UIManager.getString("GSM_SIM_STATUS.SIM_PIN2", "Brak PIN2"));
                GSM_SIM_STATUS.SIM_PUK.setDescription(I18UIManager.getString("GSM_SIM_STATUS.SIM_PUK", "Brak PUK"));
                GSM_SIM_STATUS.SIM_PUK2.setDescription(I18UIManager.getString("GSM_SIM_STATUS.SIM_PUK2", "Brak PUK2"));
                GSM_SIM_STATUS.SIM_READY.setDescription(I18UIManager.getString("GSM_SIM_STATUS.SIM_READY", "Zalogowana"));
                GSM_SIM_STATUS.SIM_READY_LOGOUT.setDescription(I18UIManager.getString("GSM_SIM_STATUS.SIM_READY_LOGOUT", "Wylogowana"));
                GSM_SIM_STATUS.SIM_READY_NOT_LOGGED.setDescription(I18UIManager.getString("GSM_SIM_STATUS.SIM_READY_NOT_LOGGED", "Niezalogowana"));
	}
}
