/*
 * Rack models one rack of 16 card slots, built from a JSON rack object, together with a MAC string
 * per slot, a status code and three power readings. The constructor fills the slot and MAC arrays
 * by index and can leave slots empty. The location, lookup and typed-list methods then scan those
 * arrays in slot order. getJsonString writes status, card type ids and MACs back out for
 * Racks.getJsonString. It does not write serials or power readings.
 */
package pl.solletec.Libra.LibraPC.model.pbx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IRack;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.IBraCard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.ICard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.IColinesCard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.IExtensionsCard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.IPortsCard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.IVoipCard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.ILocalizablePort;
import pl.solletec.Libra.LibraPC.model.pbx.cards.Card;
import pl.solletec.Libra.LibraPC.toolbox.IntToolbox;

public class Rack implements IRack {
	
	public static final int SLOTS_NUM = 16;
	public static final int CONTROLLER_CARD_SLOT_IDX = 15;
	
	/**
	 * Index i is the slot position, shared with macs; a null entry is an empty slot.
	 */
	private final ICard[] slots = new ICard[SLOTS_NUM];
	private final String[] macs = new String[SLOTS_NUM];
	
	private Integer status;
	
	public static enum PwrType {PWR_OFFLINE, PWR_0, PWR_1};
	/**
	 * -1 means unknown or absent; getPwrType reports PWR_OFFLINE for it.
	 */
	private Integer pwrBase = -1;
	private Integer pwrHardware = -1;
	private Integer pwrTrafo = -1;
	
	public Rack(JSONObject rackObject, boolean forceVOIPCardType, boolean showOnlyOddSlotVOIPCard) {
		JSONArray slotsArray = (JSONArray) rackObject.get("slots");
		// Entry i goes to slot i, so the JSON array may hold at most SLOTS_NUM entries.
		for (int i = 0; i < slotsArray.size(); i++) {
			JSONObject slotObject = (JSONObject) slotsArray.get(i);
			Integer cardId = Integer.valueOf(slotObject.get("cardTypeId").toString());
			Integer serial = -1;
			if(slotObject.containsKey("serial"))
				serial = Integer.valueOf(slotObject.get("serial").toString());
			// A cardTypeId of -1 marks an empty slot, the same value getJsonStringForSlot writes
			// for null.
			if (cardId == -1) {
				slots[i] = null;
			} else {
				final Card.CardType cardType = Card.CardType.getByPbxIdx(cardId);
				// VOIP cards in odd slots may be hidden
				if (!showOnlyOddSlotVOIPCard || !IntToolbox.isOddNumber(i) 
						|| (cardType != Card.CardType.VOIP && cardType != Card.CardType.VOIP64)) {
					// With forceVOIPCardType set, a VOIP64 card is created as a plain VOIP card
					// with the same serial.
					if (forceVOIPCardType && cardType == Card.CardType.VOIP64) {
						slots[i] = Card.createCardInstance(Card.CardType.VOIP, serial);
					}
					else
						slots[i] = Card.createCardInstance(cardType, serial);
				}
			}
			// The MAC is stored even when the card itself was hidden, so the slot can be empty but
			// still have a MAC.
			if (slotObject.containsKey("mac"))
				macs[i] = slotObject.get("mac").toString();
		}
		
		// A missing status key makes toString throw NullPointerException, which becomes status 0.
		try { status = Integer.valueOf(rackObject.get("status").toString()); }
		catch(NullPointerException ex) { status = 0; }
		
		// Each power reading fails on its own, so a missing "pwr" object or key, or a non-numeric
		// value, sets only that field to -1.
		try { pwrBase = Integer.valueOf(((JSONObject)rackObject.get("pwr")).get("base").toString());}
		catch(Exception ex) { pwrBase = -1; }
		try { pwrHardware = Integer.valueOf(((JSONObject)rackObject.get("pwr")).get("hardware").toString());}
		catch(Exception ex) { pwrHardware = -1; }
		try { pwrTrafo = Integer.valueOf(((JSONObject)rackObject.get("pwr")).get("trafo").toString());}
		catch(Exception ex) { pwrTrafo = -1; }
	}

	public Rack() {
		for (int i = 0; i < slots.length; i++)
			slots[i] = null;
		status = 0;
	}

	/**
	 * Emits {"status": s, "slots": [...]} with exactly SLOTS_NUM slot objects, because the slot
	 * array has a fixed size.
	 */
	String getJsonString() {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		sb.append("\"status\": ").append(this.status).append(", ");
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
		sb.append("\"cardTypeId\": ");
		ICard card = slots[slotIdx];
		Integer cardId = -1;
		if (card != null)
			cardId = card.getCardType().getPbxIdx();
		sb.append(cardId.toString());
		sb.append(",");
		sb.append("\"mac\": \"").append(this.macs[slotIdx]).append("\"");
		sb.append("}");
		return sb.toString();
	}
	
	@Override
	public String getLocationAsString(ICard card, boolean zeroBased) {
		int offset = 1;
		if (zeroBased)
			offset = 0;
		for (int i = 0; i < slots.length; i++)
			if (slots[i] != null)
				if (slots[i] == card)
					return String.valueOf(i+offset);
		return null;
	}

	@Override
	public String getLocationAsString(ILocalizablePort port) {
		loop : 
			for (int i = 0; i < slots.length; i++) {
				ICard card = slots[i];
				if (card != null)
					if (card instanceof IPortsCard) {
						IPortsCard portsCard = (IPortsCard) card;
						String locStr = portsCard.getLocationAsString(port);
						if (locStr == null || locStr.equals(""))
							continue loop;
						else
							return String.valueOf(i+1) + "." + locStr;
					}
			}
		return null;
	}
	
	@Override
	public boolean swapCard(int index, ICard card) {
		boolean rVal = true;
		ICard oldCard = slots[index];
		if (oldCard == card)
			return rVal;
		slots[index] = card;
		return rVal;
	}
	
	@Override
	public String getMac(int index) {
		return macs[index];
	}
	
	@Override
	public void setMac(int index, String mac) {
		this.macs[index] = mac;
	}

	@Override
	public ICard get(int index) {
		return slots[index];
	}
	
	@Override
	public List<ICard> getCards() {
		ArrayList<ICard> cards = new ArrayList<>();
		cards.addAll(Arrays.asList(slots));
		return cards;
	}

	@Override
	public List<IExtensionsCard> getExtensionCards() {
		ArrayList<IExtensionsCard> cards = new ArrayList<>();
		// instanceof is false for null, so empty slots are skipped and the typed lists are shorter
		// than the slot array.
		for(ICard card : slots)
			if(card instanceof IExtensionsCard)
				cards.add((IExtensionsCard) card);//TODO sprawdzić zgodność typów
		return cards;
	}
	
	@Override
	public List<IColinesCard> getColineCards() {
		ArrayList<IColinesCard> cards = new ArrayList<>();
		for(ICard card : slots)
			if(card instanceof IColinesCard)
				cards.add((IColinesCard) card);
		return cards;
	}
	
	@Override
	public List<IVoipCard> getVoipCards() {
		ArrayList<IVoipCard> cards = new ArrayList<>();
		for(ICard card : slots)
			if(card instanceof IVoipCard)
				cards.add((IVoipCard) card);
		return cards;
	}
	
	@Override
	public List<IBraCard> getBraCards() {
		ArrayList<IBraCard> cards = new ArrayList<>();
		for(ICard card : slots)
			if(card instanceof IBraCard)
				cards.add((IBraCard) card);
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
		if(pwrBase == 0 && pwrHardware == 0 && pwrTrafo == 0)
			return PwrType.PWR_0;
		if(pwrBase == 1 && pwrHardware == 1 && pwrTrafo == 1)
			return PwrType.PWR_1;
		
		return PwrType.PWR_OFFLINE;
	}
}
