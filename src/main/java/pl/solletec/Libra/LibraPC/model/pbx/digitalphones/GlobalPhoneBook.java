package pl.solletec.Libra.LibraPC.model.pbx.digitalphones;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.digitalphones.IPhoneBook;

/**
 * Global phone book with a fixed capacity of SIZE entries kept in two parallel arrays, Desc and
 * No.
 */
public class GlobalPhoneBook implements IPhoneBook {

	public final static int SIZE = 5000;
	/**
	 * Nazwa Globalnej ksiazki tlf
	 */
	private String Name;
	/**
	 * Tablica z opisami w ksiazce
	 */
	private final String[] Desc = new String[SIZE];
	/**
	 * Tablica z numerem w ksiazce
	 */
	private final String[] No = new String[SIZE];
	/**
	 * Aktualizuje stan ksiazki na podstawie nowych danych
	 * @param json
	 */
	private void updateFormJSON(JSONObject json) {
		Name = json.get("name").toString();
                JSONArray array = (JSONArray) json.get("rows");
		// Rows beyond SIZE are ignored. Slots not filled stay null.
		for(int i = 0; i < array.size() && i < SIZE; i++) {
			JSONObject obj = (JSONObject) array.get(i);
			Desc[i] = obj.get("description").toString();
			No[i] = obj.get("number").toString();
		}
	}
	/**
	 * Zwraca tablice z opisami
	 * @return Tablica z opisami
	 */
	@Override
	public String[] getDesc() {
		// Returns the live array, so callers can modify the book through it.
		return Desc;
	}
	
	/**
	 * Zwraca opis o podabym indexie lub 'null' w przypadku niepowodzenia
	 * @param index	Indeks opisu
	 * @return String zawierajacy opis
	 */
	@Override
	public String getDesc(int index) {
		// Only the upper bound is checked. A negative index throws ArrayIndexOutOfBoundsException.
		if(index<SIZE)
			return Desc[index];
		else
			return null;
	}
	
	/**
	 * Ustawia opis pod zadanym indeksem
	 * @param desc Opis, argument w postaci Stringa
	 * @param index Indeks, argument w postaci Int32
	 */
	@Override
	public void setDesc(String desc, int index) {
		if (index < SIZE) {
			String old = Desc[index];
			Desc[index] = desc;
		}
	}
	
	/**
	 * Zwraca nazwe Globalnej Ksiazki Tlf.
	 * @return Nazwa w formacie Strig
	 */
	@Override
	public String getName() {
		return Name;
	}
	
	/**
	 * Ustawia Nazwe Globalnej Ksiazki Tlf.
	 * @param Name nazwa
	 */
	@Override
	public void setName(String Name){
		String old = this.Name;
		this.Name = Name;
	}
	
	/**
	 * Zwraca tablice z numerami w ksiazce tlf.
	 * @return tablica stringow
	 */
	@Override
	public String[] getNo() {
		return No;
	}
	
	/**
	 * Zwraca numer z ksiazki tlf. o zadanym indexie
	 * @param index Indeks, argument w postaci Int32
	 * @return String zawierajacy numer
	 */
	@Override
	public String getNo(int index) {
		// Unlike getDesc, there is no bounds check here, so an out-of-range index throws.
		return No[index];
	}
	
	/**
	 * Ustawia tablice stringow zawierajaca numery.
	 * @param No tablica stringow
	 */
	@Override
	public void setNo(String[] No) {
		// An array longer than SIZE is ignored entirely. A shorter one overwrites only the
		// leading slots.
		if (No.length <= SIZE) {
			for (int i = 0; i < No.length; i++) {
				String old = this.No[i];
				this.No[i] = No[i];
			}
		}
	}
	
	/**
	 * Ustawia numer o zadanym indeksie
	 * @param No Numer, argument w postaci Stringa
	 * @param index Indeks, argument w postaci Int32
	 */
	@Override
	public void setNo(String No, int index) {
		if (index < SIZE) {
			String old = this.No[index];
			this.No[index] = No;
		}
	}
	
	/**
	 * Konstruktor klasy GlobalPhoneBook. Zapisuje wartosci przekazane parametrami. 
	 * @param Name Nazwa, argument w postaci Stringa.
	 */
	public GlobalPhoneBook(String Name){
		this.Name = Name;
	}
	
	public GlobalPhoneBook(JSONObject json) {
		updateFormJSON(json);
	}
}
