/*
 * Connects a view of allowed and denied number lists to the PBX model singleton. updateView turns
 * each model entry into ADTableEntryData, mapping the entry's allowed flag to ArrayType and
 * copying its numbers, then pushes the whole list to the view. It runs from the constructor, on
 * locale change, on updateViewRequest and after a row is added, while name, number and type edits
 * change the model without a refresh. Removal is refused while any traffic class still uses the
 * entry, and the reason is returned through a one-element array. disposeViewRequest detaches the
 * locale listener inherited from I18Controller.
 */
package pl.solletec.Libra.LibraPC.panels.trafficdistribution.accessdeniednumbers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import pl.solletec.Libra.LibraPC.i18n.I18Controller;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.adtables.IADTableEntries;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.adtables.IADTableEntry;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensionsTrafficClasses;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

public class ADTableController extends I18Controller {
    
    public static interface IADTableView
    {
        public void updateView(ArrayList<ADTableEntryData> data);
    }
    /**
     * Redraws the current data; ArrayType display names change only through the listener that
     * registerI18UIManagerListener installs.
     */
    @Override
    public void localeChanged(I18UIManager.LocaleEvent evt)
    {
            updateView();
    }

    
    /**
     * pomocnicza intefejsowa klasa kontrolera konwertująca boolean do łatwiejszej obsługi w GUI
     * @see ADTableController.convertToType
     * @see ADTableController.convertFromType
     */
    public static enum ArrayType
    {
        ALLOWED("dozwolone"),
        DENIED("zabronione");

        /**
         * Starts as the built-in default and is replaced by a translation on locale change, so
         * convert matches against whichever name is current.
         */
        private String arrayName;

        private ArrayType(String arrayName)
        {
            this.arrayName = arrayName;
        }
        public String getArrayName() {return arrayName;}
        private void setArrayName(String arrayName) {this.arrayName = arrayName;}

        /**
         * Matches the current display name exactly, so after a locale change a name from before
         * the change no longer matches and a RuntimeException is thrown.
         */
        public static ArrayType convert(String arrayName)
        {
            for (ArrayType arrayType : values())
            {
                if (arrayName.equals(arrayType.arrayName))
                    return arrayType;
            }
            throw new RuntimeException("Unknown ArrayType name exception.");
        }

        /**
         * Each call adds one more listener; the constant's name (ALLOWED or DENIED) is the
         * translation key and the current name is the fallback, so a missing translation keeps the
         * last name.
         */
        public static void registerI18UIManagerListener()
        {
            I18UIManager.Instance().addI18UIManagerListener(new I18UIManager.I18UIManagerListener(){
                @Override
                public void localeChanged(I18UIManager.LocaleEvent evt)
                {
                    for (ArrayType type : ArrayType.values())
                    {
                         type.setArrayName(I18UIManager.getString(type.toString(), type.getArrayName()));
                    }
                }
            });

        }

    }

    /**
     * Pomocnicza klasa danych tabeli numerów zabronionych i dozwolonych
     */
    public static class ADTableEntryData
    {
        ADTableEntryData(String name, ArrayType type, String [] numbers) {
            this.name = name;
            this.type = type;
            // The numbers are copied into a new list, so the view can change it without touching
            // the array passed in.
            this.numbers = new ArrayList<String>(Arrays.asList(numbers));
        }
        public String name;
        public ArrayType type;
        public final ArrayList<String> numbers;
    }
    
    private final IPbxModel model = PbxModel.Instance();
    private final IADTableView view;

        
    public ADTableController(IADTableView view)
    {
        this.view = view;
        // The view receives its first data before the constructor returns, so it must be ready for
        // updateView by then.
        updateView();
    }
    
    private void updateView()
    {        
        ArrayList<ADTableEntryData> data = new ArrayList<ADTableEntryData>();
        IADTableEntries entries = model.getADTableEntries();
        //transfer danych do krotek
        for (int i = 0; i < entries.size(); i++)
        {
            IADTableEntry entry = entries.get(i);
            data.add(createADTableEntryData(entry));
        }
        //wywołanie nadpisania wyświetlanych danych tabeli
        view.updateView(data);
    }

    /**
     * Always returns true; the new row shows up through the refresh that follows.
     */
    public boolean rowEntryAddRequest(String name)
    {
        model.getADTableEntries().createAndAddRowEntry(name);
        
        this.updateView();
        
        return true;
    }

    /**
     * feedback must have at least one slot; on refusal feedback[0] gets the message and false is
     * returned, while on success feedback is left untouched and the view is not refreshed.
     */
    public boolean rowEntryRemoveRequest(int entryKey, String []feedback)
    {  
        IExtensionsTrafficClasses trafficClasses = model.getExtensionTrafficClasses();
        
      // pobieramy mape popranych rodzajów ruchu z wykorzystywanymi trybami
      Map<Integer, List<Integer>> usedTrafficClassesList = trafficClasses.getADTableEntryUsage(entryKey);
      
      // jeżeli wyrzucany wpis jest używany w jakimś trybie w jakimś Rodzaju ruchu
      if (usedTrafficClassesList.isEmpty() == false)
      {
          StringBuilder feedbackBuilder = new StringBuilder();
          feedbackBuilder.append(I18UIManager.getString("ENTRY_IS_USED_IN", "Wpis jest używany przez klasy ruchu:"));
          feedbackBuilder.append(StringToolbox.LINE_SEPARATOR);
          
          String className = "";

          for (Map.Entry<Integer, List<Integer>> entry : usedTrafficClassesList.entrySet())
          {
              // pobieramy nazwę klasy
              className = trafficClasses.get(entry.getKey().intValue()).getName();
              // Modes are shown as letters counting from A, so mode 0 is A and modes [0, 2] read
              // "A, C".
              final int codeA = String.valueOf('A').codePointAt(0);

              List<Integer> opModesList = entry.getValue();
              // A class with an empty mode list still adds a line break but no name.
              if (opModesList.size() > 0)
              {
                feedbackBuilder.append(" - \"");
                feedbackBuilder.append(className);
                feedbackBuilder.append("\" ");


                if (opModesList.size() == 1)
                  feedbackBuilder.append(I18UIManager.getString("IN_MODE","w trybie: "));
                else
                  feedbackBuilder.append(I18UIManager.getString("IN_MODES","w trybach: "));

                StringBuilder opModesBuilder = new StringBuilder();
                opModesBuilder.appendCodePoint(codeA + opModesList.get(0));
                for (int i = 1; i < opModesList.size(); ++i)
                {
                  opModesBuilder.append(", ");
                  opModesBuilder.appendCodePoint(codeA + opModesList.get(i));
                }

                feedbackBuilder.append(opModesBuilder);
              }
              
              feedbackBuilder.append(StringToolbox.LINE_SEPARATOR);
          }
          
          feedback[0] = feedbackBuilder.toString();
    
        return false;

      }
      
        model.removeADTableEntry(entryKey);
        
        
        
        return true;
    }

    /**
     * A key with no entry is ignored and true is still returned, as in the three requests below.
     */
    public boolean nameChangeRequest(int entryKey, String name)
    {
        IADTableEntry entry = model.getADTableEntries().get(entryKey);
        
        if (entry != null)
            entry.setName(name);
        return true;
    }

    public boolean numberAddRequest(int entryKey, String nr)
    {
        IADTableEntry entry = model.getADTableEntries().get(entryKey);
        if (entry != null)
            entry.addNumber(nr);
        return true;
    }

    public boolean numberRemoveRequest(int entryKey, String nr)
    {
        IADTableEntry entry = model.getADTableEntries().get(entryKey);
        if (entry != null)
            entry.removeNumber(nr);
        return true;
    }

    public boolean typeChangeRequest(int entryKey, ArrayType type)
    {
        // ALLOWED maps to true and any other value, null included, to false.
        boolean allowed = convertFromType(type);
        IADTableEntry entry = model.getADTableEntries().get(entryKey);
        if (entry != null)
            entry.setAllowed(allowed);
        return true;
    }

    public void disposeViewRequest() {
		this.removeI18Listener();
	}

    public void updateViewRequest() {
        this.updateView();
    }
    private ArrayType convertToType(boolean allowed) {
        // Inverse of convertFromType: true gives ALLOWED, false gives DENIED.
        if (allowed) return ArrayType.ALLOWED;
        else return ArrayType.DENIED;
    }
    private boolean convertFromType(ArrayType type) {
        if (type == ArrayType.ALLOWED) return true;
        else return false;
    }

    private ADTableEntryData createADTableEntryData(IADTableEntry entry)
    {
        // Builds one view row from an entry's name, its allowed flag as an ArrayType and its
        // numbers.
        return new ADTableEntryData(entry.getName(), convertToType(entry.isAllowed()), entry.cloneNumbers());
    }

}
