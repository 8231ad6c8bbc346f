package pl.solletec.Libra.LibraPC.panels.monitor.colinespreview;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingWorker;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;

/**
 * Klasa reprezentująca kontroler panelu podglądu linii miejskich. Obiekty tej klasy służą do pobierania danych z PBX i zlecają widokowi aktualizację informacji
 */
public class MonitorCOLinesPreviewController {
    
    /**
     * Interfejs zawierający zestaw metod służących do aktualizacji i modyfikacji widoku podglądu linii miejskich
     */
    public static interface MonitorCOLinesPreviewView {
        
        /**
         * Metoda aktualizująca informacje na panelu
         * @param dataStr Ciąg znaków zawierających dane do aktualizacji
         */
        public void updateView(String dataStr);
        
        /**
         * Metoda modyfikująca widok w taki sposób, aby to przekazać użytkownikowi informacje o tym, że aktualnie wykonywane jest zadanie w tle
         */
        public void busyView();
        
        /**
         * Metoda modyfikująca widok w taki sposób, aby to przekazać użytkownikowi informacje o tym, że akualnie nie ma żadnych zadań w tle
         */
        public void readyView();
        
        /**
         * Metoda modyfikująca widok w taki sposób, aby to przekazać użytkownikowi informacje o tym, że połączenie zostało zerwane
         */
        public void noConnectionView();
    }
    
    /**
     * One row of the CO line preview. All fields are kept as display strings.
     */
    public class MonitorData {
            public String location = null;
            public String type = null;
            public String dialNumber = null;
            public String clipOut = null;
            public String clipIn = null;
            public String conversationTime = null;            

            public MonitorData(String location, String dialNumber, String clipOut, String clipIn, String conversationTime, String type) {
                    this.location = location;
                    this.dialNumber = dialNumber;
                    this.clipOut = clipOut;
                    this.clipIn = clipIn;
                    this.conversationTime = conversationTime;
                    this.type = type;
            }
    }
    /**
     * Implementacja interfejsu MonitorCOLinesPreviewView; wszelkie wywołania metod tego obiektu będą wpływać pośrednio na GUI
     */
    private final MonitorCOLinesPreviewView view;
    
    /**
     * Konstruktor kontrolera
     * @param view Obiekt implementujący interfejs MonitorCOLinesPreviewView
     */
    public MonitorCOLinesPreviewController(MonitorCOLinesPreviewView view) {
        
        this.view = view;
    }
    
    /**
     * Metoda zlecające pobranie danych o linii miejskich z PBX i wywołująca metody prezentujące dane na panelu i zmieniające widok panelu
     */
    public void getDataRequest() {
        
        SwingWorker worker = new SwingWorker(){
            
            
            @Override
            public Object doInBackground() {
                
                view.busyView();
                
                if (LibraPC.getController().isPbxConnected()) {
                    
                    try {
                       
                        // The monitor result is handed to done() through get(). Any non-null value
                        // is passed to the view as text.
                        return LibraPC.getController().getPbxMonitor(3);
                    } catch (PbxOperationException ex) {
                        
                        PLogger.get().log(java.util.logging.Level.SEVERE, null, ex);
                        // A failed PBX call yields null, so done() makes no view update.
                        return null;
                    }
                } else
                        view.noConnectionView();
                
                return null;
            }
            
            @Override
            public void done() {
                
                Object rVal = null;
                try {
                    // get() rethrows anything thrown in doInBackground. After logging it, rVal
                    // stays null and the view is not updated.
                    rVal = get();
                } catch (InterruptedException | ExecutionException ex) {
                    Logger.getLogger(MonitorCOLinesPreviewController.class.getName()).log(Level.SEVERE, null, ex);
                }
                    
                if (rVal != null)
                    sendDataForUpdateView(rVal.toString());
                
                // readyView is skipped when disconnected, so the no-connection state set in the
                // background stays on screen.
                if (LibraPC.getController().isPbxConnected())
                    view.readyView();
            }
            
        };
        worker.execute();
    }
    
    /**
     * Forwards the raw string unchanged. Parsing into rows is left to prepareData.
     */
    void sendDataForUpdateView(String data){
        
        view.updateView(data);
    }
    
    public void updateLocaleRequest(){
        
    }
    
    /**
     * Parses the PBX monitor JSON into rows sorted by location. The type name is localized and the
     * hex-encoded time is formatted as h:mm:ss.
     */
    public ArrayList<MonitorData> prepareData(String dataStr){
        ArrayList<MonitorData> lista = new ArrayList<MonitorData>();
        JSONObject root = (JSONObject) JSONValue.parse(dataStr);
		JSONObject monitorObj = (JSONObject) root.get("monitor");
		// Without a "monitor" object the result is an empty list.
		if (monitorObj != null) {
            JSONArray colinesArr = (JSONArray) monitorObj.get("co lines - preview");
                for (int i=0; i<colinesArr.size(); i++) {
                    JSONArray recordsArr = (JSONArray) colinesArr.get(i);
					String[] records = new String[recordsArr.size()];
					for (int j=0; j<recordsArr.size(); j++) {
						records[j] = (String)recordsArr.get(j);
					}
					// Only rows with exactly six fields and a non-empty location are kept; all
					// other rows are dropped silently.
					if (records.length == 6 && !records[0].equals("")) {
						// Known type names are replaced with localized text, falling back to the
						// original name. Unknown types pass through unchanged.
						if (records[1].equals("Analogowa"))
							records[1] = I18UIManager.getString("type.analog", "Analogowa");
						else if (records[1].equals("ISDN"))
							records[1] = I18UIManager.getString("type.isdn", "ISDN");
						else if(records[1].equals("ISDN PRA"))
							records[1] = I18UIManager.getString("type.isdnPra", "ISDN PRA");
						else if(records[1].equals("ISDN BRA"))
							records[1] = I18UIManager.getString("type.isdnBra", "ISDN BRA");
						else if(records[1].equals("GSM"))
							records[1] = I18UIManager.getString("type.gsm", "GSM");
						else if(records[1].equals("VoIP"))
							records[1] = I18UIManager.getString("type.voip", "VoIP");
						else if(records[1].equals("Nie rozpoznano"))
							records[1] = I18UIManager.getString("type.notIdentified", "Nie rozpoznano");						
						
						// Dekodowanie czasu w postaci szesnastkowej
						int value = 0;
						for (int k=0; k<records[5].length(); k++) {
							char charValue =  records[5].charAt(k);
							// Each character is one hex digit written as a letter counted from
							// 'A', so 'A' is 0 and 'P' is 15. Digits are least significant first,
							// so "CB" gives 2 + 1*16 = 18.
							charValue -= 'A';
							// Digit k is weighted 16^k. The double product is truncated back into
							// the int sum.
							value += charValue * Math.pow(16, k);
						}
						
						int h = 0, min = 0, sec = 0;						
						// This splits the seconds into h:mm:ss, e.g. 3725 gives 1:02:05. Hours are
						// not limited to 24.
						h = value / 3600;
						value -= (h*3600);
						min = value / 60;
						value -= (min*60);
						sec = value;
						records[5] = String.format("%d:%02d:%02d", h, min, sec);                        
						// The constructor takes the type last, so the field order here differs
						// from the record order.
						lista.add(new MonitorData(records[0],records[2],records[3],records[4],records[5],records[1]));
					}
				}
        }
        return sortData(lista);
    }
    
    private ArrayList<MonitorData> sortData(ArrayList<MonitorData> data){
        if (data != null) {
			Collections.sort(data, new Comparator() {
				public int compare(Object o1, Object o2) {
					String s1 = ((MonitorData)o1).location;
					// A location like "1 (2)" becomes "1.2" so both forms split on the dot.
					s1 = s1.replace(" (", ".");
					s1 = s1.replace(")", "");
					String s2 = ((MonitorData)o2).location;
					s2 = s2.replace(" (", ".");
					s2 = s2.replace(")", "");
					
					try {
						StringTokenizer st1 = new StringTokenizer(s1, ".");
						StringTokenizer st2 = new StringTokenizer(s2, ".");
						// Each part takes two decimal places below the one before it, so "1.2"
						// gives 1*1000000 + 2*10000 = 1020000. Only parts up to 99 keep this order
						// intact.
						int v1 = 0, v2 = 0, div = 1000000;
						while (st1.hasMoreTokens()) {
							v1 += Integer.parseInt(st1.nextToken()) * div;
							div /= 100;
						}
						div = 1000000;
						while (st2.hasMoreTokens()) {
							v2 += Integer.parseInt(st2.nextToken()) * div;
							div /= 100;
						}
						return v1 - v2;
					} catch (NumberFormatException e) {
						// If any part is not an integer, the rewritten strings are compared
						// lexically instead.
						return s1.compareTo(s2);
					}
				}
			});
		}
        return data;
    }
}
