/*
 * Holds the racks of a configuration as an ordered list whose size is capped by PbxLimits. The
 * JSON constructor builds one Rack per array element, and getJsonString joins each rack's JSON
 * into an array. Card lists are gathered rack by rack in list order. Location strings use
 * "rack.slot" for cards and "rack.slot.port" for ports, and CardPortLocation parses them back into
 * indexes to fetch ports. subtractEquipment reports the slot positions whose card differs from
 * another rack set.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.IRack;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.IRacks;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.cards.IBraColinesCard;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.cards.ICard;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.cards.IColinesCard;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.cards.IExtensionsCard;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports.ILocalizableColinePort;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports.ILocalizablePort;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.cards.Card.CardType;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.locations.CardPortLocation;

public class Racks extends ArrayList<Rack> implements IRacks<Rack> {

	private static final long serialVersionUID = 1L;

	/**
	 * Racks past the PbxLimits cap are dropped, because the overridden add returns false instead
	 * of throwing.
	 */
	public Racks(JSONArray racksArray, boolean forceVOIPCardType) {
		@SuppressWarnings("unchecked")
		Iterator<JSONObject> rackIterator = racksArray.iterator();
		while (rackIterator.hasNext()) {
			JSONObject rackObject = rackIterator.next();
			add(new Rack(rackObject, forceVOIPCardType));
		}
	}

	/**
	 * Two racks give "[{...},{...}]"; an empty list gives "[]".
	 */
	public String getJsonString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		if (size() > 0) {
			sb.append(get(0).getJsonString());
			for (int i = 1; i < size(); i++) {
				sb.append(",");
				sb.append(get(i).getJsonString());
			}
		}
		sb.append("]");
		return sb.toString();
	}

	@Override
	public boolean add(Rack e) {
		// Only this single-argument add checks the cap; other ArrayList insertion methods are
		// inherited as they are.
		if (size() >= PbxLimits.getMAX_RACKS_NUM()) {
			return false;
		}else{
			return super.add(e);
		}
	}

	/**
	 * Each rack contributes all of its slots, so the result has 16 entries per rack including
	 * nulls for empty slots.
	 */
	public List<ICard> getCards() {
		ArrayList<ICard> cards = new ArrayList<>();
		for(IRack rack : this) {
			List<ICard> rackCards = rack.getCards();
			cards.addAll(rackCards);
		}
		return cards;
	}

	public List<IExtensionsCard> getExtensionCards() {
		ArrayList<IExtensionsCard> cards = new ArrayList<>();
		for(IRack rack : this) {
			List<IExtensionsCard> rackCards = rack.getExtensionCards();
			cards.addAll(rackCards);
		}
		return cards;
	}

	public List<IColinesCard> getColineCards() {
		ArrayList<IColinesCard> cards = new ArrayList<>();
		for(IRack rack : this) {
			List<IColinesCard> rackCards = rack.getColineCards();
			cards.addAll(rackCards);
		}
		return cards;
	}

	/**
	 * @param card
	 * @param zeroBased win use zero based location numbers for slots
	 * @return
	 */
	@Override
	public String getLocationAsString(ICard card, boolean zeroBased) {
		// zeroBased shifts both numbers: a card in rack index 1, slot index 4 gives "2.5", or
		// "1.4" when zeroBased.
		int offset = 1;
		if (zeroBased == true) {
			offset = 0;
		}
		for(int i = 0; i < size(); i++) {
			IRack rack = get(i);
			if(rack != null) {
				String loc = rack.getLocationAsString(card, zeroBased);
				if (loc != null) {
					return String.valueOf(i + offset) + "."  + loc;
				}
			}
		}
		return null;
	}

	/**
	 * Szuka portu po referencji przez wszystkie szafy i generuje string z jego
	 * lokalizacją.
	 *
	 * @param port port
	 * @return string z lokalizacją portu w postaci "rack.slot.port"
	 */
	@Override
	public String getLocationAsString(ILocalizablePort port) {
		// Both rack and slot are 1-based here: rack index 0, slot index 2 and port answer "5" give
		// "1.3.5".
		for (int i = 0; i < size(); i++) {
			IRack rack = get(i);
			if (rack != null) {
				String loc = rack.getLocationAsString(port);
				if (loc != null) {
					return String.valueOf(i + 1) + "." + loc;
				}
			}
		}
		return null;
	}

	@Override
	public ILocalizablePort getExtensionPortByLocation(String locationStr, boolean zeroBasedIndex) {
		ILocalizablePort port = null;
		// An out-of-range rack index throws IndexOutOfBoundsException from get, and an
		// out-of-range slot index throws from the rack's array.
		CardPortLocation location = new CardPortLocation(locationStr, zeroBasedIndex);

		ICard card = get(location.rackIdx).get(location.slotIdx);
		if (card != null) {
			// Besides extension cards, BRA coline cards also resolve here; a port on any other
			// card type yields null.
			if (card instanceof IExtensionsCard) {
				IExtensionsCard extensionsCard = (IExtensionsCard) card;
				port = extensionsCard.getPort(location.portIdx);
			} else if (card instanceof IBraColinesCard) {
				IBraColinesCard braColinesCard = (IBraColinesCard) card;
				port = braColinesCard.getPort(location.portIdx);
			}
		}

		return port;
	}

	/**
	 * Resolves only ports on cards implementing IColinesCard; an empty slot or another card type
	 * gives null.
	 */
	ILocalizableColinePort getColinePortByLocation(String location, boolean zeroBasedIndex) {
		ILocalizableColinePort port = null;
		CardPortLocation portLocation = new CardPortLocation(location, zeroBasedIndex);
		ICard card = get(portLocation.rackIdx).get(portLocation.slotIdx);
		if (card != null) {
			if (card instanceof IColinesCard) {
				IColinesCard colineCard = (IColinesCard)card;
				port = colineCard.getPort(portLocation.portIdx);
			}
		}
		return port;
	}

	@Override
	public Rack remove(int rackId) {
		// Racks after the removed one shift down by one, so their location strings change.
		Rack rack = super.remove(rackId);
		System.out.println(String.format("Rack at: %d removed.", rackId));
		return rack;
	}

	/**
	 * Returns 1-based "rack.slot" strings for every occupied slot of this set whose counterpart in
	 * otherRacks is empty, missing or of another type. A rack absent from otherRacks is compared
	 * as all-empty, so each of its occupied slots is reported. With fixVoip, a VOIP versus VOIP64
	 * mismatch is not reported. Any other exception ends the scan and returns the positions
	 * collected so far.
	 */
	public Set<String> subtractEquipment(IRacks otherRacks, boolean fixVoip) {
		Set<String> set = new HashSet<String>();

		try {
			for(int irack=0; irack < this.size(); irack++){
				List<ICard> cardsA = this.get(irack).getCards();
				List<ICard> cardsB;
				try {
					cardsB = otherRacks.get(irack).getCards();
				} catch (IndexOutOfBoundsException e) {
					cardsB = new ArrayList<ICard>();
				}
				// The bound excludes the last entry, so slot index 15 is never compared; with 16
				// slots, indexes 0..14 are checked.
				for (int icard = 0; icard < (cardsA.size() - 1); icard++) {
					ICard cardA = cardsA.get(icard);
					ICard cardB = (icard < cardsB.size()) ? cardsB.get(icard) : null;
					if (cardA != null) {
						if ((cardB == null) ||
							(cardA.getCardType() != cardB.getCardType()) ) {
							// An empty counterpart is reported even when fixVoip is set, e.g.
							// VOIP64 against an empty slot at rack 1, slot 3 adds "1.3".
							if( (fixVoip == false) || (cardB == null)) {
								set.add((irack+1) + "." + (icard+1));
							} else {
								// Both cards must be VOIP or VOIP64 to be ignored; VOIP64 against
								// a non-VOIP type is still reported.
								if(  ((cardA.getCardType() == CardType.VOIP) || (cardA.getCardType() == CardType.VOIP64))
								  && ((cardB.getCardType() == CardType.VOIP) || (cardB.getCardType() == CardType.VOIP64))  ) {
									// ignore
								} else {
									set.add((irack+1) + "." + (icard+1));
								}
							}
						}
					}
				}
			}
		}catch(Exception e) {
		}
		return set;
	}
}
