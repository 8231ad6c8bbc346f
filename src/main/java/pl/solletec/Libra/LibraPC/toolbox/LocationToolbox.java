/*
 * Converts "a.b.c" location strings between one-based display form and zero-based form, and maps
 * the VoIP range, zero-based "0.15.n", to and from the localized "VoIP n+1" label. splitLocation
 * is the shared parser used by the string converters. A null from it means there is no numeric
 * location (empty, a special name such as virtual or VoIP, or malformed), and the converters then
 * return ifError. Conversions from an int id go through CardPortLocation.
 */
package pl.solletec.Libra.LibraPC.toolbox;

import java.util.logging.Level;

import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.model.pbx.locations.CardPortLocation;

public class LocationToolbox {
    
    /**
     * With the pattern "VoIP %d", the prefix is "VOIP ", so "voip 3" gives "0.15.2". A non-numeric
     * tail throws NumberFormatException instead of returning ifError.
     */
    public static String toZeroBasedIndexStringFromVoip(String loc, String ifError) {
        
            loc = loc.toUpperCase();
            
            String voipLocStr = getVoipLocStr(0).toUpperCase();
            // The label formatted with 0 is cut by one character, which assumes the number is the
            // last part of the pattern.
            String prefixStr = voipLocStr.substring(0, voipLocStr.length()-1);
            
            if (loc.startsWith(prefixStr)) {
                String idStr = loc.substring(prefixStr.length());
                return "0.15." + String.valueOf(Integer.parseInt(idStr) - 1);
            } else {
                return ifError;
            }

    }
    
    public static String toZeroBasedIndexString(String loc, String ifError) {
            Integer[] num = splitLocation(loc);
            if (num == null) {
                return ifError;
            }
            // Subtracts one from each part, so "2.3.4" becomes "1.2.3".
            return String.format("%d.%d.%d", num[0]-1, num[1]-1, num[2]-1);       

    }
    
    public static String toNonZeroBasedIndexStringOrVoip(String loc, String ifError) {
        
            Integer[] num = splitLocation(loc);
            if (num == null) {
                return ifError;
            }
            // Zero-based card 0, port 15 is the VoIP range: "0.15.4" gives the label for VoIP 5,
            // while "1.2.3" gives "2.3.4".
            if (num[0] == 0 && num[1] == 15) {
                return getVoipLocStr(num[2]+1);
            } else {
                return String.format("%d.%d.%d", num[0]+1, num[1]+1, num[2]+1);
            }

    }
    
    
    public static String toNonZeroBasedIndexString(String loc, String ifError) {
            Integer[] num = splitLocation(loc);
            if (num == null) {
                return ifError;
            }
            return String.format("%d.%d.%d", num[0]+1, num[1]+1, num[2]+1);
    }
    
    public static String toZeroBasedIndexString(int id) {
        
        CardPortLocation cpl = new CardPortLocation(id);
            
        return cpl.toZeroBasedIndexString();
    }
    
    public static String toNonZeroBasedIndexString(int id) {
        
        CardPortLocation cpl = new CardPortLocation(id);

        return cpl.toNonZeroBasedIndexString();
    }
    
    public static int fromZeroBasedIndexStringToId(String loc) {
        
        CardPortLocation cpl = new CardPortLocation(loc, true);
        
        return cpl.getLocationIdx();
    }
    
    /**
     * Keeps the first two parts unchanged and replaces the third, so "1.2.3" with 7 gives "1.2.7".
     * An unparsable location gives "".
     */
    public static String combineLocation(String loc, Integer third) {
        Integer[] num = splitLocation(loc);
        if (num == null) {
            return "";
        }
        num[2] = third;
        return String.format("%d.%d.%d", num[0], num[1], num[2]);
    }
    
    public static Integer[] splitLocation(String loc) {
        // Both the English keywords and their localized labels count as locations with no numbers.
        if (StringToolbox.isEmptyOrNull(loc) || loc.equalsIgnoreCase("virtual") || loc.equalsIgnoreCase("external") || loc.equalsIgnoreCase("voip") || loc.equalsIgnoreCase("multi") || loc.equalsIgnoreCase(I18UIManager.getString("Wirtualny", "Wirtualny")) || loc.equalsIgnoreCase(I18UIManager.getString("External", "Zewnętrzny")) || loc.equalsIgnoreCase(I18UIManager.getString("VoIP", "VoIP")) || loc.equalsIgnoreCase(I18UIManager.getString("Multi", "Multi"))) {
            return null;
        }
        // Any non-digit separates parts, so "1-2/3" splits like "1.2.3"; a doubled or leading
        // separator makes an empty part, which also yields null.
        String[] numbers = loc.split("\\D");
        // String.split drops trailing empty strings, so "1.2.3." still yields three parts and is
        // accepted.
        if(numbers.length != 3 || numbers[0].isEmpty() || numbers[1].isEmpty() || numbers[2].isEmpty()) {
            PLogger.get().log(Level.WARNING, "Niepoprawna lokalizacja [{0}]", loc);
            return null;
        }
        Integer[] numbersAsInts = new Integer[3];
        // A part too long for an int makes parseInt throw NumberFormatException.
        numbersAsInts[0] = Integer.parseInt(numbers[0]);
        numbersAsInts[1] = Integer.parseInt(numbers[1]);
        numbersAsInts[2] = Integer.parseInt(numbers[2]);

        return numbersAsInts;
    }
    
    public static String getVoipLocStr(int i) {
        return String.format(I18UIManager.getString("VOIP_LOC", "VoIP %d"), i);
    }
    
    public static String getLinkLocStr(int i) {
        return String.format(I18UIManager.getString("LINK_LOC", "PBX %d"), i);
    }

}
