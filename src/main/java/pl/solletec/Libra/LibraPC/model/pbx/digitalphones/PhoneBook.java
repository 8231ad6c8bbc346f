package pl.solletec.Libra.LibraPC.model.pbx.digitalphones;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.digitalphones.IPhoneBook;

/**
 * Local phone book with a fixed capacity of 32 entries kept in two parallel arrays, Desc and No.
 */
public class PhoneBook implements IPhoneBook {
    
	/**
	 * Nazwa ksiazki tlf.
	 */
	private String Name;
	/**
	 * Tablica opisow zawartych w ksiazce
	 */
	private final String[] Desc = new String[32];
	/**
	 * Tablica numerow zawartych w ksiazce
	 */
	private final String[] No = new String[32];
	/**
	 * Aktualizuje stan ksiazki na podstawie nowych danych
	 * @param json
	 */
	private void updateFormJSON(JSONObject json) {
		Name = json.get("name").toString();
                JSONArray array = (JSONArray) json.get("rows");
		// Rows beyond 32 are ignored. Slots not filled stay null.
		for(int i = 0; i < array.size() && i < 32; i++) {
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
		if(index<32)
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
		if (index < 32) {
			String old = Desc[index];
			Desc[index] = desc;
		}
	}
	/**
	 * Zwraca nazwe ksiazki tlf.
	 * @return Nazwa ksiazki
	 */
	@Override
	public String getName() {
		return Name;
	}
	/**
	 * Ustawia Nazwe Lokalnej Ksiazki Tlf.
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
	 * Zwraca numer o danym indeksie
	 * @param index Indeks Numeru
	 * @return String zawierajacy Numer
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
		// An array of more than 32 elements is ignored entirely. A shorter one overwrites only the
		// leading slots.
		if (No.length <= 32) {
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
		if (index < 32) {
			String old = this.No[index];
			this.No[index] = No;
		}
	}
	
	/**
	 * Konstruktor klasy PhoneBook. Zapisuje wartosci przekazane parametrami. 
	 * @param Name Nazwa, argument w postaci Stringa.
	 */
	public PhoneBook(String Name){
		this.Name = Name;
	}
	/**
	 * Kolejny konstruktor klasy PhoneBook. Prosi o dane w postaci JSONobject.
	 * @param json  Argument w postaci JSON object.
	 */
	public PhoneBook(JSONObject json) {
		updateFormJSON(json);
	}
}
