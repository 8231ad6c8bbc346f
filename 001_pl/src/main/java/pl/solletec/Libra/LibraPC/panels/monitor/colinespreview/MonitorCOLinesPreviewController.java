/*
 * Fetches a PBX monitor report on a SwingWorker and turns its CO-lines preview text into sorted
 * MonitorData rows. getDataRequest moves the view through its busy, no-connection, update and
 * ready callbacks, and passes the raw response text to updateView. prepareData cuts the preview
 * section out of such text and splits it into quoted records. It decodes the letter-encoded
 * location and duration fields, numbers repeated locations, and hands the list to sortData, which
 * orders rows by a weighted numeric key. The only state is the view given at construction.
 */
package pl.solletec.Libra.LibraPC.panels.monitor.colinespreview;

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

public class MonitorCOLinesPreviewController {

	private final MonitorCOLinesPreviewView view;
	
	/**
	 * Callbacks driven by the controller. busyView and noConnectionView are called from
	 * doInBackground on the worker thread; updateView and readyView are called from done on the
	 * event dispatch thread.
	 */
	public interface MonitorCOLinesPreviewView {
		public void		updateView(String data);
		public void		busyView();
		public void		readyView();
		public void     	noConnectionView();
	}

	/**
	 * One parsed row. The constructor takes type last, although the raw record carries it as its
	 * second field.
	 */
	public class MonitorData {
		public String	location = null;
		public String	type = null;
		public String	dialNumber = null;
		public String	clipOut = null;
		public String	clipIn = null;
		public String	conversationTime = null;
		
		public MonitorData( String location, String dialNumber, String clipOut, String clipIn, String conversationTime, String type ) {
			super();
			this.location = location;
			this.dialNumber =  dialNumber;
			this.clipOut = clipOut;
			this.clipIn = clipIn;
			this.conversationTime = conversationTime;	
			this.type = type;	
		}
	}
	

	
	public MonitorCOLinesPreviewController( MonitorCOLinesPreviewView view ) {
		this.view = view;
	}

  /**
   * Each call starts a new worker. There is no guard against overlapping requests, so results
   * arrive in whatever order the workers finish.
   */
  public void getDataRequest() {

        SwingWorker worker = new SwingWorker() {

            @Override
            public Object doInBackground() {

                view.busyView();
				if(LibraPC.getController().isPbxConnected() == true){
					try {
						// The argument 3 is passed unchanged to getPbxMonitor. A
						// PbxOperationException is logged and becomes a null result, so done sends
						// nothing to the view.
						return LibraPC.getController().getPbxMonitor(3);
					} catch (PbxOperationException ex) {
						PLogger.get().log(Level.SEVERE, null, ex);
						return null;
					}
				}
				else {
				 	view.noConnectionView();
				 	return null;	
				}
	
            }

            @Override
            public void done() {
            	// If get throws, rVal stays null and the view is not updated.
            	Object rVal = null;
            	
                try {
                	rVal = get();
				} catch (InterruptedException ex) {
					Logger.getLogger(MonitorCOLinesPreviewController.class.getName()).log(Level.SEVERE, null, ex);
				} catch (ExecutionException ex) {
					Logger.getLogger(MonitorCOLinesPreviewController.class.getName()).log(Level.SEVERE, null, ex);
				}
                if( rVal != null ) {
                	sendDataForUpdateView( rVal.toString() );
                }
               	// readyView is skipped while disconnected, so the state set by noConnectionView in
               	// doInBackground is left in place.
               	if(LibraPC.getController().isPbxConnected() == true){
                	view.readyView();
               	}
            }
        };

        worker.execute();
    }
  
  	void sendDataForUpdateView( String data ) {
    	view.updateView(data);
    }
  	
  	/**
  	 * Method responsible for preparing data received from PBX
  	 * @param data
  	 */
  	
  	public ArrayList<MonitorData> prepareData(String data) {
  		
  		ArrayList<MonitorData> lista = new ArrayList<MonitorData>();
  		
  		// Variable required to find beginning of relevant data
  		int startIndexx;
  		// Variable required to find end of relevant data
  		int endIndexx;
  		
  		// checking if current data is not null and if does it contain MONITOR's content
  		if ((data!= null) && (data.contains("co lines - preview") == true)) 
  		{
  		int startIndex, endIndex;

  		//Table for storing monitor data without format
  		String[] splittedData = new String[1000];
  		//Table containing a single separated record from database 
  		String[] records = new String[20];
  		
  		// The cut starts 23 characters after the marker's start, which is past the 18-character
  		// marker and five more characters. It ends before the first tab-bracket. If either is
  		// absent, the method returns null.
  		startIndexx = data.indexOf("co lines - preview");
  		endIndexx = data.indexOf("\t]");
  		
  		if ((startIndexx != -1)&&(endIndexx != -1))
  		{
  			// Cutting out MONITOR's data from whole monitor component's response
  			data = data.substring(startIndexx + 23, endIndexx);
			// Giving each record-closing bracket a trailing comma, and stripping the line prefix
			// before each opening bracket, lets one split on "]," separate the records.
			data = data.replaceAll("\\]\n", "\\],\n");
			data = ("\n" + data).replaceAll("\n\t\t\\[", "");

			// Separating all database records from the rest
			splittedData = data.split("],");
		
			/*
			------------ FORMATING DATA ------------
		    0 - location
		    1 - type
		    2 - dial number
		    3 - clip out
		    4 - clip in
		    5 - conversation time
			*/

			for (int i = 0; i < splittedData.length - 1; i++) 
			{
				// The loop bound skips the last split element. Quoted comma separators become ">"
				// and the remaining quotes are dropped. The appended "> " adds a final field, so a
				// full six-field record splits into exactly seven parts. Any other count, or an
				// empty location, is skipped.
				splittedData[i] = splittedData[i].replaceAll("\",\"", ">");
			    splittedData[i] = splittedData[i].replaceAll("\"", "");
			    
			    records = (splittedData[i] + "> ").split(">");
    			
				int charValue = 0;
				int value = 0;

				//omitting null records
				if ((records.length != 7) || (records[0].equals("") == true))
					continue;

				String[] records_0 = new String[20];
				
				records_0 = records[0].split(" ");
				
				// The first location token is read as little-endian base 16 with 'A' as digit 0.
				// For example, "CB" gives 2 + 1*16 = 18.
				for(int k = 0; k < records_0[0].length(); k++)
				{
					charValue = records_0[0].charAt(k);
					charValue -= 0x41;
					value += (Math.pow(16, k) * charValue);
				}
				
				//formatting oucome log		
				// VoIP exception
				if( records_0.length == 1 )
				{
					if( records[1].compareTo("VoIP") == 0 )
					{
						// A VoIP location is always 1.16.n, with n the decoded value plus one.
						records[0] = "1.16." + Integer.toString(value + 1);
						
						//If location we want to add already exists we need to add inner value
						// Ex. 1.16.2 = 1.16.2(1)
						//Cheking if any other record has the same 'location' field as we do
						for(int j=0; j < lista.size(); j++)
						{
							// Repeats get numbered suffixes, and records[0] changes during the
							// scan. With "1.16.2 (1)" and "1.16.2 (2)" listed, the first match
							// yields "1.16.2 (2)". That new value then equals the second entry, so
							// the suffix is stripped and renumbered to "1.16.2 (3)".
							MonitorData temp = lista.get(j);
							
							if((temp.location.equals(records[0]) == true) && (temp.location.indexOf("(") == -1))
							{
								temp.location += " (1)";
								lista.set(j, temp);
								records[0] += " (2)";								
							}
							else if(temp.location.startsWith(records[0] + " (") == true)
							{
								startIndex = temp.location.indexOf("(");
								endIndex = temp.location.indexOf(")");
								String callNrStr = temp.location.substring(startIndex + 1, endIndex);
								records[0] += " (" + Integer.toString(Integer.parseInt(callNrStr) + 1 ) + ")"; 
							}
							else if(temp.location.equals(records[0]) == true)
							{
								startIndex = temp.location.indexOf("(");
								endIndex = temp.location.indexOf(")");
								String callNrStr = temp.location.substring(startIndex + 1, endIndex);
								records[0] = records[0].substring(0, startIndex - 1) + " (" + Integer.toString(Integer.parseInt(callNrStr) + 1 ) + ")";								
							}
						}						
					}//end of VoIP
					// ISDN exception
					else if( records[1].compareTo("ISDN") == 0 )
					{
						// The value's bits are split into 3-bit, 4-bit and remaining-high fields,
						// each plus one. For example, 18 gives (18>>7)+1=1, ((18>>3)&15)+1=3,
						// (18&7)+1=3, so "1.3.3".
						records[0] = String.format("%d.%d.%d", ((value>>7)+1), (((value>>3)&0x0F)+1), ((value&0x07)+1) );
						
						//If location we want to add already exists we need to add inner value
						// Ex. 1.16.2 = 1.16.2(1)
						//Cheking if any other record has the same 'location' field as we do
						for(int j=0; j < lista.size(); j++)
						{
							MonitorData temp = lista.get(j);
							
							if((temp.location.equals(records[0]) == true) && (temp.location.indexOf("(") == -1))
							{
								temp.location += " (1)";
								lista.set(j, temp);
								records[0] += " (2)";								
							}
							else if(temp.location.startsWith(records[0] + " (") == true)
							{
								startIndex = temp.location.indexOf("(");
								endIndex = temp.location.indexOf(")");
								String callNrStr = temp.location.substring(startIndex + 1, endIndex);
								records[0] += " (" + Integer.toString(Integer.parseInt(callNrStr) + 1 ) + ")"; 
								// A suffixed ISDN duplicate takes the type of the entry it was
								// numbered against.
								records[1] = temp.type;   
							}
							else if(temp.location.equals(records[0]) == true)
							{
								startIndex = temp.location.indexOf("(");
								endIndex = temp.location.indexOf(")");
								// An exact match without parentheses is not renumbered here.
								if((endIndex != -1) && (startIndex != -1))
								{
									String callNrStr = temp.location.substring(startIndex + 1, endIndex);
									records[0] = records[0].substring(0, startIndex - 1) + " (" + Integer.toString(Integer.parseInt(callNrStr) + 1 ) + ")";		
									records[1] = temp.type;   
								}
							}
						}	
					}
					else
					{
						// Other single-token types use the same bit layout with no duplicate
						// numbering.
						records[0] = String.format("%d.%d.%d", ((value>>7)+1), (((value>>3)&0x0F)+1), ((value&0x07)+1) );							
					}
				}				
				else if( records_0.length == 2 )
				{
					// A two-token location is decoded the same way. Earlier rows with the same
					// bare location are removed, except the last two rows in the list. The second
					// token is then appended as a suffix.
					records[0] = String.format("%d.%d.%d", ((value>>7)+1), (((value>>3)&0x0F)+1), ((value&0x07)+1) );
					
					//Cheking if any other record has the same 'location' field as we do					
					for(int j=0; j < lista.size() - 2; j++)
					{
						MonitorData temp = lista.get(j);
						if(temp.location.equals(records[0]) == true)
							lista.remove(j);
					}

					records[0] += " " + records_0[1];
				}
						
				// Known type labels are replaced by localized text looked up by key, with the raw
				// label as the fallback. Unrecognised labels pass through unchanged.
				if (records[1].equals("Analogowa") == true)
				{
					records[1] = I18UIManager.getString("type.analog", "Analogowa");
				}
				else if( records[1].equals("ISDN") == true )
				{
					records[1] = I18UIManager.getString("type.isdn", "ISDN");
				}
				else if( records[1].equals("ISDN PRA") == true )
				{
					records[1] = I18UIManager.getString("type.isdnPra", "ISDN PRA");
				}
				else if( records[1].equals("ISDN BRA") == true )
				{
					records[1] = I18UIManager.getString("type.isdnBra", "ISDN BRA");
				}
				else if( records[1].equals("GSM") == true )
				{
					records[1] = I18UIManager.getString("type.gsm", "GSM");
				}
				else if (records[1].equals("VoIP") == true)
				{
					records[1] = I18UIManager.getString("type.voip", "VoIP");
				}
				else if( records[1].equals("Nie rozpoznano") == true )
				{
					records[1] = I18UIManager.getString("type.notIdentified", "Nie rozpoznano");
				}
				
				value = 0;
				// The duration field uses the same letter encoding as the location and yields
				// seconds.
				for(int k = 0; k < records[5].length(); k++)
				{
					charValue = records[5].charAt(k);
					charValue -= 0x41;
					value += (Math.pow(16, k) * charValue);
				}
				
				int h = 0;
				int min = 0;
				int sec = 0;
		
				
				// For example, 3725 seconds gives h=1, min=2, sec=5, formatted "1:02:05".
				h = (int)(value / 3600);
				value -= h*3600;
				min = value/60;
				value -= min*60;
				sec = value;
		
				
				records[5] = String.format("%d:%02d:%02d", h, min, sec);


				// The record order location, type, number, clip out, clip in, time is remapped to
				// the constructor's order.
				lista.add (new MonitorData (records[0], records[2], records[3], records[4], records[5], records[1]));
			}	
  		}
  		else
  		{
  			return null;
  		}
  		}
  		else
  		{
  			return null;
  		}
  		// Parsed rows are returned sorted. Either missing delimiter returns null instead of an
  		// empty list.
  		return sortData(lista);
  	}
  	
  	/**
	  * Method responsible for sorting data by defined key.
	  * @param data arrayList of MonitorData records
	  */
  	 private ArrayList<MonitorData> sortData(ArrayList<MonitorData> data)
  	 {
  		// The list is sorted in place and the same instance is returned. A null list is returned
  		// as null.
  		if (data != null) 
  		{
  			Collections.sort(
  				data,
  				new Comparator()
  				{
  					@Override
  					public int compare(Object o1, Object o2)
  					{

  						String s1 = ((MonitorData) o1).location;
  						s1 = s1.replace(" (", ".");
  						s1 = s1.replace(")", "");
  						String s2 = ((MonitorData) o2).location;
  						s2 = s2.replace(" (", ".");
  						s2 = s2.replace(")", "");
  						
  						int v1, v2;
  						try
  						{
  							StringTokenizer st1 = new StringTokenizer (s1, ".");
  							StringTokenizer st2 = new StringTokenizer (s2, ".");
  						
  							v1 = 0; v2 = 0;
  							for (int div = 1000000; st1.hasMoreTokens(); div /= 100)
  							{
  								v1 += Integer.parseInt(st1.nextToken()) * div;
  							}
  							for (int div = 1000000; st2.hasMoreTokens(); div /= 100)
  							{
  								v2 += Integer.parseInt(st2.nextToken()) * div;
  							}
  						} 
  						catch (Exception e) 
  						{
  							// If either key has a non-numeric token, such as an appended second
  							// location token, the modified strings are compared lexically.
  							return s1.compareTo(s2);
  						}
  						// The sign of the score difference decides the order.
  						return (v1 -v2);
  					}
  				});
  		}
  		return data;
  	 }

	public void updateLocaleRequest() {  	
	}

}// end main class
