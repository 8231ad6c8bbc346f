/*
 * Keeps one class-wide table of dialable PBX functions. Each entry holds a Polish description, a
 * group code, a display code and an optional usage pattern. The dialled number of each entry is
 * read from and written to a JSON array of {"number": ...} objects, matched by position. Because
 * the table is static, every instance reads and writes the same entries. Once
 * registerI18UIManagerListener has run, each locale event calls updateLocale, which swaps
 * descriptions and usage patterns for strings looked up by array index.
 */
package pl.solletec.Libra.LibraPC.model.pbx.settings;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.settings.IFuncDialNumbers;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

/**
 * Definiowane numery funkcji, w tablicy JSON "number" w kolejności tablicy funcs.
 */
public final class FuncDialNumbers implements IFuncDialNumbers {
    
    /**
     * One function entry. Its fields are public and mutable, so the localisation code and callers
     * of get change them in place.
     */
    public static class FuncDialNumber{
        public String desc;
        /**
         * Stays null until setSettings fills it from the JSON array.
         */
        public String num = null;
        /**
         * Holds -1 or a value from 0 to 5 in the table below.
         */
        public int group;
        /**
         * Across the table these codes cover 0 through 67 exactly once each, in a different order
         * from the array. For example, the entry at index 46 has display 0.
         */
        public int display;
        /**
         * Either null or a pattern that starts with a %s placeholder followed by the expected
         * arguments.
         */
        public String usage;
        
        public FuncDialNumber(String desc,int group,int display,String usage)
        {
            this.desc = desc;
            this.group = group;
            this.display = display;
            this.usage = usage;
        }
    }
    
    /**
     * Array position is the contract. It is the index into the JSON "number" array and the suffix
     * of the localisation keys, so inserting or reordering entries shifts both mappings. The table
     * has 68 entries.
     */
    private static FuncDialNumber[] funcs = {
        new FuncDialNumber("odsłuchanie nagranej przez użytkownika zapowiedzi słownej o podanym numerze",-1,24,"%s xx"),
        new FuncDialNumber("wejście w tryb programowania centrali",-1,25,null),
        new FuncDialNumber("oddzwonienie na nieodebrane połączenie wewnętrzne",0,26,"%s \"mójTEL\""),
        new FuncDialNumber("przechwycenie dzwonienia do abonenta wewnętrznego",0,27,"%s \"TEL\""),
        new FuncDialNumber("przechwycenie dzwonienia z linii miejskiej",0,28,null),
        new FuncDialNumber("przechwycenie dzwonienia do grupy wspólnego wywołania GWW",0,29,null),
        new FuncDialNumber("tworzenie konferencji 'OKÓLNIK'",-1,31,"%s \"nr GWW\""),
        new FuncDialNumber("wylogowanie abonenta wewnętrznego z grupy wspólnego wywołania GWW",1,32,"%s xxx 0"),
        new FuncDialNumber("zalogowanie abonenta wewnętrznego do grupy wspólnego wywołania GWW",1,33,"%s xxx 1"),
        new FuncDialNumber("wylogowanie abonenta wewnętrznego ze wszystkich grup wspólnego wywołania GWW",1,34,null),
        new FuncDialNumber("zalogowanie abonenta wewnętrznego do wszystkich grup wspólnego wywołania GWW",1,35,null),
        new FuncDialNumber("ustawienie budzenia jednokrotnego",-1,36,"%s \"T\" \"hh\" \"mm\""),
        new FuncDialNumber("ustawienie budzenia wielokrotnego",-1,37,"%s \"T\" \"hh\" \"mm\""),
        new FuncDialNumber("odwołanie zamówionych przez abonenta wewnętrznego budzeń",-1,38,null),
        new FuncDialNumber("ustawienie przekierowania 'Bezwarunkowego' (JESTEM TAM)",2,6,"%s \"TEL\""),
        new FuncDialNumber("odwołanie ustawienia przekierowania 'Bezwarunkowego'",2,7,null),
        new FuncDialNumber("ustawienie przekierowania 'Bezwarunkowego' (JESTEM TU)",-1,8,"%s \"TEL\""),
        new FuncDialNumber("ustawienie przekierowania 'Gdy zajęty'",3,9,"%s \"TEL\""),
        new FuncDialNumber("odwołanie ustawienia przekierowania 'Gdy zajęty'",3,10,null),
        new FuncDialNumber("ustawienie przekierowania 'Gdy nie odbiera' przez 20 sekund",3,11,"%s \"TEL\""),
        new FuncDialNumber("ustawienie przekierowania 'Gdy nie odbiera' przez zadany czas",3,12,"%s \"TEL\" # \"tt\""),
        new FuncDialNumber("odwołanie ustawienia przekierowania 'Gdy nie odbiera'",3,13,null),
                
        new FuncDialNumber("włączenie usługi 'NIAŃKA'",-1,39,null),
        new FuncDialNumber("zamówienie odsłuchania nagranej przez użytkownika zapowiedzi słownej lub melodii o podanym numerze",-1,40,"%s xxx"),
        new FuncDialNumber("włączenie trybu pracy A",-1,41,null),
        new FuncDialNumber("włączenie trybu pracy B",-1,42,null),
        new FuncDialNumber("włączenie trybu pracy C",-1,43,null),
        new FuncDialNumber("włączenie trybu pracy D",-1,44,null),
        new FuncDialNumber("włączenie trybu pracy E",-1,45,null),
        new FuncDialNumber("włączenie trybu pracy F",-1,46,null),
        new FuncDialNumber("odsłuchanie numeru seryjnego sterownika",-1,47,null),
        new FuncDialNumber("odsłuchanie numeru IP centrali",-1,48,null),
        new FuncDialNumber("włączenie usługi 'NIE PRZESZKADZAĆ'",-1,49,null),
        new FuncDialNumber("wyłączenie usługi 'NIE PRZESZKADZAĆ'",-1,50,null),
        new FuncDialNumber("włączenie zestawu słuchawkowego aparatu systemowego",-1,51,null),
        new FuncDialNumber("wyłączenie zestawu słuchawkowego aparatu systemowego",-1,52,null),
        new FuncDialNumber("obsługa statusów pokoi w systemie hotelowym",-1,53,null),
        new FuncDialNumber("zajęcie linii miejskiej z pominięciem blokady",-1,54,"%s \"TEL\" \"kod\""),
        new FuncDialNumber("odblokowanie aparatu telefonicznego dla połączeń miejskich",-1,55,"%s \"kod\""),
        new FuncDialNumber("zablokowanie aparatu telefonicznego dla połączeń miejskich",-1,56,"%s \"kod\""),
        new FuncDialNumber("zalogowanie abonenta wewnętrznego na określonym koncie do odwołania",-1,57,"%s \"TEL\" \"kod\""),
        new FuncDialNumber("odwołanie zalogowania abonenta wewnętrznego na określonym koncie",-1,58,"%s \"kod\""),
        new FuncDialNumber("zalogowanie abonenta wewnętrznego na określonym koncie na określony w konfiguracji czas",-1,59,"%s \"TEL\" \"kod\""),
        new FuncDialNumber("zmiana indywidualnego kodu używanego do blokowania aparatu telefonicznego",-1,60,"%s xxxx yyyy #"),
        new FuncDialNumber("komunikat na głośnik aparatu telefonicznego",-1,61,"%s \"TEL\""),
        new FuncDialNumber("wyjście na miasto przez konkretną linię miejską",-1,62,"%s a*b*c#"),
        new FuncDialNumber("wyjście na miasto przez główną (zerową) wiązkę ustawioną w konfiguracji",-1,0,null),
        new FuncDialNumber("wyjście na miasto przez pierwszą wiązkę ustawioną w konfiguracji",-1,1,null),
        new FuncDialNumber("wyjście na miasto przez drugą wiązkę ustawioną w konfiguracji",-1,2,null),
        new FuncDialNumber("wyjście na miasto przez trzecią wiązkę ustawioną w konfiguracji",-1,3,null),
        new FuncDialNumber("wyjście na miasto przez czwartą wiązkę ustawioną w konfiguracji",-1,4,null),
        new FuncDialNumber("definiowanie indywidualnego numeru skróconego",-1,5,"%s x \"TEL\""),
        new FuncDialNumber("powtórzenie ostatnio wybranego numeru miejskiego (REDIAL)",-1,17,null),
        new FuncDialNumber("wybranie indywidualnego numeru skróconego",-1,18,"%s x"),
        new FuncDialNumber("zamówienie połączenia z ostatnio wybranym numerem miejskim",-1,19,null),
        new FuncDialNumber("zamówienie połączenia z dowolnym numerem miejskim",5,20,"%s xxxxx"),
        new FuncDialNumber("odwołanie usług związanych z zamawianiem połączenia z numerem miejskim",5,21,null),
        new FuncDialNumber("zamówienie połączenia z dowolnym numerem miejskim o wybranej godzinie",-1,22,"%s \"hh\" \"mm\" \"TEL\""),
        new FuncDialNumber("zestawienie połączenia z dowolnym numerem miejskim bez prezentacji numeru (CLIR)",-1,23,null),
        new FuncDialNumber("podsłuchiwanie abonenta wewnętrznego",-1,63,"%s \"TEL\""),
        new FuncDialNumber("rezerwacja pokoju konferencyjnego",-1,64,null),
        new FuncDialNumber("wejście do pokoju konferencyjnego",-1,65,null),
        new FuncDialNumber("wyłączenie automatycznej zmiany trybów pracy serwera",-1,66,null),
        new FuncDialNumber("włączenie automatycznej zmiany trybów pracy serwera",-1,67,null),
        new FuncDialNumber("ustawienie przekierowania 'Gdy niedostępny'",4,14,"%s \"TEL\""),
        new FuncDialNumber("ustawienie przekierowania 'Gdy niedostępny' przez zadany czas",4,15,"%s \"TEL\" # \"tt\""),
        new FuncDialNumber("odwołanie ustawienia przekierowania 'Gdy niedostępny'",4,16,null),
        new FuncDialNumber("przechwycenie dzwonienia do grupy Pickup",0,30, null)
    };
    
    /**
     * Each call adds one more listener, so calling it twice makes updateLocale run twice per
     * locale event.
     */
    public static void registerI18UIManagerListener()
    {
        I18UIManager.Instance().addI18UIManagerListener((I18UIManager.LocaleEvent evt) -> {
            updateLocale();
        });
    }
    
    private static void updateLocale()
    {
        // Keys are built from the array index. For example, index 3 looks up "funcDesc_3" and
        // "funcUsage_3".
        for (int i=0;i<funcs.length;i++)
        {
            // The current desc is passed as the second argument. After the first change, that is
            // the previous locale's text rather than the Polish original.
            funcs[i].desc = I18UIManager.getString("funcDesc_"+String.valueOf(i),funcs[i].desc);
            // Entries with a null or empty usage get no "funcUsage_" lookup, so their usage stays
            // null.
            if (!StringToolbox.isEmptyOrNull(funcs[i].usage))
                funcs[i].usage = I18UIManager.getString("funcUsage_"+String.valueOf(i),funcs[i].usage);
        }
    }
        
    /**
     * Overwrites the shared static table, so earlier instances also see the new numbers.
     */
    public FuncDialNumbers(JSONArray funcNumArr)
    {
        setSettings(funcNumArr);
    }
        
    @Override
    public void setSettings(JSONArray funcNumArr) {
        // Reads exactly funcs.length elements. The array must have at least 68 entries, and any
        // extra entries are ignored. Each element must be a JSONObject whose "number" is non-null,
        // because toString is called on it. A numeric 12, for example, becomes the string "12".
        for (int i=0;i<  funcs.length;i++)
            {
                JSONObject funcNumObj = (JSONObject)funcNumArr.get(i);
                funcs[i].num = funcNumObj.get("number").toString();
            }        
    }
    
    public JSONArray getJSONArray()
    {
        // Builds a new array in table order, so its output can be fed back to setSettings.
        JSONArray jsona = new JSONArray();
        
        for (int i=0;i<  funcs.length;i++)
        {
            JSONObject funcNumObj = new JSONObject();
            
            // If num was never set, this writes a null "number".
            funcNumObj.put("number", funcs[i].num);
            
            jsona.add(funcNumObj);
        }
        
        return jsona;
    }
        
    @Override
    public int size() {
        // Always 68, the length of the fixed table.
        return funcs.length;
    }

    @Override
    public FuncDialNumber get(int idx) {
        // Returns the shared entry itself, so changes made by the caller affect every instance.
        return funcs[idx];
    }    
}
