/*
 * Models one rack as a fixed array of card slots with a parallel array of MAC strings. The JSON
 * constructor turns each "slots" entry into a card instance (card_id -1 meaning empty) and reads
 * status and three pwr readings, each tolerating a missing value. getJsonString writes only
 * status, card ids and MACs back out, so serials and pwr readings do not round-trip. Lookup
 * methods find a card or port by reference and report its slot position. getPwrType combines the
 * three pwr readings into one state.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.IRack;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.cards.ICard;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.cards.IColinesCard;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.cards.IExtensionsCard;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.cards.IPortsCard;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports.ILocalizablePort;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.cards.Card;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.cards.Card.CardType;

public class Rack implements IRack {
	/**
	 * Sizes both per-slot arrays; the constructor writes JSON entry i into index i, so a "slots"
	 * array longer than 16 throws ArrayIndexOutOfBoundsException.
	 */
	public final static int SLOTS_NUM = 16;
	public final static int CONTROLLER_CARD_SLOT_IDX = SLOTS_NUM - 1;

	/**
	 * Derived only by getPwrType from pwrBase, pwrHardware and pwrTrafo.
	 */
	public enum PwrType {
		PWR_OFFLINE,
		PWR_0,
		PWR_1;
	}

	/**
	 * A null entry is an empty slot; lookups compare entries by reference, not equals.
	 */
	private final ICard[] slots = new ICard[SLOTS_NUM];
	/**
	 * Parallel to slots; an entry stays null when the JSON had no "mac", and getJsonStringForSlot
	 * then emits it as the quoted text null.
	 */
	private final String[] macs = new String[SLOTS_NUM];

	private Integer status;
	/**
	 * -1 marks a reading that was absent or unparsable; the same holds for the next two fields.
	 */
	private Integer pwrBase = -1;
	private Integer	pwrHardware = -1;
	private Integer	pwrTrafo = -1;

	/**
	 * @param rackObject
	 * @param forceVOIPCardType czy należy wymuszać kartę VOIP zamiast VOIP64 po odczycie konfiguracji
	 */
	@SuppressWarnings("unchecked")
	public Rack(JSONObject rackObject, boolean forceVOIPCardType) {
		// A missing "slots" key makes slotsArray null and the loop throws NullPointerException.
		JSONArray slotsArray = (JSONArray) rackObject.get("slots");
		for (int i = 0; i < slotsArray.size(); i++) {
			JSONObject slotObject = (JSONObject) slotsArray.get(i);
			// Going through toString accepts both numeric (Long) and string values, e.g. 7 or "7".
			Integer cardId = Integer.valueOf(slotObject.get("card_id").toString());
			Integer serial = -1;
			if (slotObject.containsKey("serial")) {
				serial = Integer.valueOf(slotObject.get("serial").toString());
			}
			if (cardId == -1) {
				// empty slot
				slots[i] = null;
			} else {
				CardType cardType = CardType.getByPbxIdx(cardId);
				// With forcing on, a card_id mapping to VOIP64 is built as a VOIP card; every
				// other type is kept.
				if ((forceVOIPCardType == true) && (cardType == CardType.VOIP64)) {
					cardType = CardType.VOIP;
				}
				slots[i] = Card.createCardInstance(cardType, serial);
			}
			if (slotObject.containsKey("mac")) {
				macs[i] = slotObject.get("mac").toString();
			}
		}

		// rack status can be missing
		try{
			// Only a missing "status" is caught; a present but non-numeric value throws
			// NumberFormatException out of the constructor.
			this.status = Integer.valueOf(rackObject.get("status").toString());
		}catch(NullPointerException e){
			status = 0;
		}

		try{
			// Any failure (no "pwr" object, no "base" key, wrong type, non-numeric text) leaves
			// -1; the two readings below follow the same rule independently.
			pwrBase = Integer.valueOf(((JSONObject)rackObject.get("pwr")).get("base").toString());
		}catch(Exception e){
			pwrBase = -1;
		}

		try{
			pwrHardware = Integer.valueOf(((JSONObject)rackObject.get("pwr")).get("hardware").toString());
		}catch(Exception e){
			pwrHardware = -1;
		}

		try{
			pwrTrafo = Integer.valueOf(((JSONObject)rackObject.get("pwr")).get("trafo").toString());
		}catch(Exception e){
			pwrTrafo = -1;
		}

	}

	/**
	 * All slots empty and status 0; pwr fields keep -1, so getPwrType returns PWR_OFFLINE, and all
	 * MACs are null.
	 */
	public Rack() {
		for (int i = 0; i < slots.length; i++) {
			slots[i] = null;
		}
		status = 0;
	}

	/**
	 * Package-private, called by Racks.getJsonString; an all-empty rack gives {"status": 0,
	 * "slots": [{"card_id": -1,"mac": "null"},...]} with 16 slot objects.
	 */
	String getJsonString() {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		sb.append("\"status\": ").append(status).append(", ");
		sb.append("\"slots\": [");
		if (slots.length > 0) {
			sb.append(getJsonStringForSlot(0));
			for (int i = 1; i < slots.length; i++) {
				sb.append(",");
				sb.append(getJsonStringForSlot(i));
			}
		}
		sb.append("]");

		sb.append("}");

		return sb.toString();
	}

	private String getJsonStringForSlot(int slotIdx) {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
			sb.append("\"card_id\": ");
			// empty slot is represented by -1
			ICard card = slots[slotIdx];
			// Mirrors the constructor: -1 is written for an empty slot so it reads back as empty.
			Integer cardId = -1;
			if (card != null) {
				cardId = card.getCardType().getPbxIdx();
			}
			sb.append(cardId.toString());
			sb.append(",");
			sb.append("\"mac\": \"").append(macs[slotIdx]).append("\"");
		sb.append("}");
		return sb.toString();
	}


	/**
	 * @param card
	 * @param zeroBased win use zero based location numbers for slots
	 * @return
	 */
	@Override
	public String getLocationAsString(ICard card, boolean zeroBased) {
		// With zeroBased false, a card in slots[3] is reported as "4"; with true, as "3".
		int offset = 1;
		if (zeroBased == true) {
			offset = 0;
		}
		for (int i = 0; i < slots.length; i++) {
			// The null check means passing null returns null rather than the first empty slot.
			if ((slots[i] != null) && (slots[i] == card)) {
				return String.valueOf(i + offset);
			}
		}
		return null;
	}

	/**
	 * Szuka portu po referencji przez wszystkie karty mające porty w slotach i generuje string z
	 * jego lokalizacją.
	 * @param port port
	 * @return string z lokalizacją portu w postaci "slot.port"
	 */
	@Override
	public String getLocationAsString(ILocalizablePort port) {
		// Only cards implementing IPortsCard are searched; the card's answer is prefixed by the
		// slot, always 1-based here, e.g. slot index 2 and card answer "5" give "3.5".
		for (int i = 0; i < slots.length; ++i) {
			ICard card = slots[i];
			if ((card == null) || (card instanceof IPortsCard == false)) {
				continue;
			}
			IPortsCard portsCard = (IPortsCard)card;
			String locStr = portsCard.getLocationAsString(port);
			// A null or empty answer means the port is not on this card, so the search moves to
			// the next slot.
			if ((locStr == null) || (locStr.equals(""))) {
				continue;
			}
			return String.valueOf(i + 1) + "." + locStr;
		}
		return null;
	}

	@Override
	public boolean swapCard(int index, ICard card) {
		boolean rVal = true;

		ICard oldCard = slots[index];
		if (oldCard != card) {
			slots[index] = card;
		}
		return rVal;
	}

	@Override
	public String getMac(int index) {
		return macs[index];
	}

	@Override
	public void setMac(int index, String mac) {
		macs[index] = mac;
	}

	@Override
	public ICard get(int index) {
		return slots[index];
	}

	@Override
	public List<ICard> getCards() {
		// Returns a new list of all 16 entries, nulls for empty slots included; the cards
		// themselves are the rack's own instances.
		ArrayList<ICard> cards = new ArrayList<>();
		cards.addAll(Arrays.asList(slots));
		return cards;
	}

	@Override
	public List<IExtensionsCard> getExtensionCards() {
		ArrayList<IExtensionsCard> cards = new ArrayList<>();
		// instanceof is false for null, so empty slots are skipped here and in getColineCards.
		for(ICard card : slots)
			if (card instanceof IExtensionsCard)
				cards.add((IExtensionsCard)card);
		return cards;
	}

	@Override
	public List<IColinesCard> getColineCards() {
		ArrayList<IColinesCard> cards = new ArrayList<>();
		for(ICard card : slots)
			if (card instanceof IColinesCard)
				cards.add((IColinesCard)card);
		return cards;
	}

	@Override
	public Integer getStatus() {
		return status;
	}

	@Override
	public void setStatus(Integer status) {
		this.status = status;
	}

	@Override
	public PwrType getPwrType() {
		// All three readings must agree: 0,0,0 gives PWR_0, 1,1,1 gives PWR_1, and mixed values
		// such as 1,1,0 or any -1 give PWR_OFFLINE.
		if (pwrBase == 0 && pwrHardware == 0 && pwrTrafo == 0) {
			return PwrType.PWR_0;
		}

		if (pwrBase == 1 && pwrHardware == 1 && pwrTrafo == 1) {
			return PwrType.PWR_1;
		}

		return PwrType.PWR_OFFLINE;

	}
}
