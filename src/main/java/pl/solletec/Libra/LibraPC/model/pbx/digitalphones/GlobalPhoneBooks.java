/*
 * Keeps phone books as a list and converts them to and from JSON, with a CSV import and export
 * that work on a single book. updateFromCSV reads semicolon-separated rows, validates them and
 * sorts them by description. Only after all of that succeeds does it replace the whole list with
 * one book named "globalna". Descriptions pass through convertString, which reduces them to
 * unaccented upper-case letters, digits and a few punctuation marks.
 */
package pl.solletec.Libra.LibraPC.model.pbx.digitalphones;

import com.csvreader.CsvReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.logging.Level;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.digitalphones.IPhoneBook;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.digitalphones.IPhoneBooks;

public class GlobalPhoneBooks extends ArrayList<GlobalPhoneBook> implements IPhoneBooks<GlobalPhoneBook> {

    private static final long serialVersionUID = 1L;
    /**
     * Each character here is replaced by the one at the same index in ConChars, so both strings
     * must stay equal in length and order.
     */
    private static final String UTFChars = "ĘÓĄŚŁŻŹĆŃ";
    private static final String ConChars = "EOASLZXCN";
    /**
     * A valid number is zero to 24 digits, '*' or '#' characters, so an empty number also passes.
     */
    private static final String NUMBER = "[\\d\\*#]{0,24}";

    public static class CSVImportException extends Exception {

        private static final long serialVersionUID = 1L;

        public CSVImportException() {
            super();
        }

        public CSVImportException(String message) {
            super(message);
        }
    }

    /**
     * Clears the list first, so it mirrors the array exactly. Every element must be a JSONObject.
     */
    private void updateFromJson(JSONArray array) {
        this.clear();
        for (int i = 0; i < array.size(); i++) {
            JSONObject json = (JSONObject) array.get(i);
            this.add(new GlobalPhoneBook(json));
        }
    }

    public String getJsonString() {
        JSONArray array = new JSONArray();
        for (IPhoneBook book : this) {
            JSONObject root = new JSONObject();
            root.put("name", book.getName());
            JSONArray rows = new JSONArray();
            // The row count comes from the description array, and null descriptions or numbers are
            // written as empty strings.
            for (int i = 0; i < book.getDesc().length; i++) {
                JSONObject row = new JSONObject();
                row.put("description", book.getDesc(i) == null ? "" : book.getDesc(i));
                row.put("number", book.getNo(i) == null ? "" : book.getNo(i));
                rows.add(row);
            }
            root.put("rows", rows);
            array.add(root);
        }
        return array.toJSONString();
    }

    public String getCSVString() {
        StringBuilder sb = new StringBuilder();
        // Only the first book is exported, so the list must not be empty. Each row becomes
        // description;number followed by a newline.
        GlobalPhoneBook gpb = this.get(0);
        for (int i = 0; i < gpb.getDesc().length; i++) {
            sb.append(gpb.getDesc(i) == null ? "" : gpb.getDesc(i));
            sb.append(';');
            sb.append(gpb.getNo(i) == null ? "" : gpb.getNo(i));
            sb.append("\n");
        }
        return sb.toString();
    }

    private static class PhoneBookEntry implements Comparable<PhoneBookEntry> {

        private String desc;
        private String no;

        public PhoneBookEntry(String desc, String no) {
            this.desc = desc;
            this.no = no;
        }

        public String getDesc() {
            return desc;
        }

        public String getNo() {
            return no;
        }

        @Override
        public int compareTo(PhoneBookEntry pbe) {
            if (this.desc.isEmpty() && !pbe.getDesc().isEmpty()) {
                return Integer.MAX_VALUE;
            } else if (!this.desc.isEmpty() && pbe.getDesc().isEmpty()) {
                return Integer.MIN_VALUE;
            } else {
                return this.desc.compareTo(pbe.getDesc());
            }
        }
        
    }

    public void updateFromCSV(File file) throws IOException, CSVImportException {
        ArrayList<PhoneBookEntry> phoneBookEntries = new ArrayList<>();
        int COLUMNCOUNT = -1;
        CsvReader cr = new CsvReader(new FileInputStream(file), ';', Charset.forName("UTF-8"));
        try {
            while (cr.readRecord()) {
                // The first record fixes the column count. Two columns mean it is data; three mean
                // it is a header, and it is skipped.
                if (cr.getCurrentRecord() == 0) {
                    COLUMNCOUNT = cr.getColumnCount();
                    if (COLUMNCOUNT < 2 || COLUMNCOUNT > 3) {
                        throw new CSVImportException();
                    }

                    if (COLUMNCOUNT == 3) {
                        continue;
                    }
                }
                
                // Every later record must match that column count and carry a valid number in its
                // second column. A third column is never read.
                if (cr.getColumnCount() != COLUMNCOUNT || !cr.get(1).matches(NUMBER)) {
                    PLogger.get().log(Level.SEVERE, "Niepoprawny rekord w pliku CSV: \"{0}\"", cr.getRawRecord());
                    throw new CSVImportException(cr.getRawRecord());
                } else {
                    phoneBookEntries.add(new PhoneBookEntry(cr.get(0), cr.get(1)));
                }
            }
            
            // A file with no data rows, or with only a header, is rejected.
            if (phoneBookEntries.isEmpty()) {
                throw new CSVImportException();
            }
        } finally {
            // Closes the reader even when a record is rejected.
            cr.close();
        }
        
        // Sorting before assignment makes the list position the stored index. For example,
        // descriptions "Bob", "" and "Ann" end up as Ann at 0, Bob at 1 and the empty one at 2.
        Collections.sort(phoneBookEntries);
        
        GlobalPhoneBook globalPhoneBook = new GlobalPhoneBook("globalna");
        
        for (int i = 0; i < phoneBookEntries.size(); i ++) {
            globalPhoneBook.setDesc(convertString(phoneBookEntries.get(i).getDesc()), i);
            globalPhoneBook.setNo(phoneBookEntries.get(i).getNo().toUpperCase(), i);
        }
        
        // The list is changed only here, so a failed import leaves the existing books untouched.
        this.clear();
        this.add(globalPhoneBook);
    }

    private String convertString(String text) {
        // Example: "Łódź (dom)" loses its accents through NFKD and the mark removal, and
        // upper-casing gives "ŁODZ (DOM)". The table then turns Ł into L, and the brackets become
        // spaces that collapse, giving "LODZ DOM".
        String norm = Normalizer.normalize(text, Normalizer.Form.NFKD);
        norm = norm.replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toUpperCase();
        for (int i = 0; i < UTFChars.length(); i++) {
            norm = norm.replace(UTFChars.charAt(i), ConChars.charAt(i));
        }
        norm = norm.replaceAll("[^A-Z0-9!\\*#,\\.\\? ]", " ");
        norm = norm.replaceAll("\\s+", " ").trim();
        return norm;
    }

    public GlobalPhoneBooks() {
        super();
    }

    public GlobalPhoneBooks(JSONArray json) {
        super();
        this.updateFromJson(json);
    }

    @Override
    public boolean remove(GlobalPhoneBook e) {
        return super.remove(e);
    }

    @Override
    public GlobalPhoneBook getByName(String name) {
        for (GlobalPhoneBook book : this) {
            if (book.getName().equals(name)) {
                return book;
            }
        }
        return null;
    }
}
