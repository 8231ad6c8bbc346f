/*
 * Racks is the ordered list of racks in the PBX, capped by PbxLimits, built from a JSON array
 * through the overridden add. It serialises back to a JSON array and flattens per-rack card lists
 * into one list. It also turns cards and ports into dotted location strings such as
 * "rack.slot.port", and resolves such strings back to ports through CardPortLocation.
 * subtractEquipment compares this configuration against another, slot by slot, and returns the
 * positions where this one holds a card the other lacks.
 */
package pl.solletec.Libra.LibraPC.model.pbx;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IRack;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IRacks;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.IBraCard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.ICard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.IColinesCard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.IExtensionsCard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.IVoipCard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.ILocalizablePort;
import pl.solletec.Libra.LibraPC.model.pbx.cards.Card;
import pl.solletec.Libra.LibraPC.model.pbx.locations.CardPortLocation;

public final class Racks extends ArrayList<Rack> implements IRacks<Rack> {
	private static final long serialVersionUID = 1L;
	
	public Racks(JSONArray racksArray, boolean forceVOIPCardType, boolean showOnlyOddSlotVOIPCard) {
		// Goes through the overridden add, so racks beyond the limit are dropped without error.
		for (Object obj : racksArray)
			this.add(new Rack((JSONObject) obj, forceVOIPCardType, showOnlyOddSlotVOIPCard));
	}

	public String getJsonString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		if (this.size() > 0) {
			sb.append(this.get(0).getJsonString());
			for (int i = 1; i < this.size(); i++) {
				sb.append(",");
				sb.append(this.get(i).getJsonString());
			}
		}
		sb.append("]");
		return sb.toString();
	}
	
	@Override
	public boolean add(Rack e) {
		// Returns false instead of throwing once the list holds PbxLimits.getMAX_RACKS_NUM()
		// racks.
		if (this.size() >= PbxLimits.getMAX_RACKS_NUM())
			return false;
		return super.add(e);
	}
	
	public List<ICard> getCards() {
		ArrayList<ICard> cards = new ArrayList<>();
		// Each rack contributes SLOTS_NUM entries including nulls, so the card at rack r, slot s
		// sits at index r*SLOTS_NUM + s.
		for(IRack rack : this) {
			final List<ICard> rackCards = rack.getCards();
			cards.addAll(rackCards);
		}
		return cards;
	}
	
	public List<IExtensionsCard> getExtensionCards() {
		ArrayList<IExtensionsCard> cards = new ArrayList<>();
		for(IRack rack : this) {
			final List<IExtensionsCard> rackCards = rack.getExtensionCards();
			cards.addAll(rackCards);
		}
		return cards;
	}
	
	public List<IColinesCard> getColineCards() {
		ArrayList<IColinesCard> cards = new ArrayList<>();
		for(IRack rack : this) {
			final List<IColinesCard> rackCards = rack.getColineCards();
			cards.addAll(rackCards);
		}
		return cards;
	}
	
	@Override
	public String getLocationAsString(ICard card, boolean zeroBased) {
		int offset = 1;
		if (zeroBased)
			offset = 0;
		for (int i = 0; i < this.size(); i++) {
			IRack rack = this.get(i);
			if (rack != null) {
				String loc = rack.getLocationAsString(card, zeroBased);
				if (loc != null)
					return String.valueOf(i+offset) + "." + loc;
			}
		}
		return null;
	}

	@Override
	public String getLocationAsString(ILocalizablePort port) {
		for (int i = 0; i < this.size(); i++) {
			IRack rack = this.get(i);
			if (rack != null) {
				String loc = rack.getLocationAsString(port);
				if (loc != null)
					return String.valueOf(i+1) + "." + loc;
			}
		}
		return null;
	}
	
	@Override
	public ILocalizablePort getExtensionPortByLocation(String locationStr, boolean zeroBasedIndex) {
		final CardPortLocation location = new CardPortLocation(locationStr, zeroBasedIndex);
		// An out-of-range rack index makes get throw rather than return null.
		final ICard card = this.get(location.rackIdx).get(location.slotIdx);
		IExtensionsCard extensionsCard;
		IBraCard braColinesCard;
		if(card != null) {
			// Extension cards are checked before BRA cards; any other card type or an empty slot
			// yields null.
			if(card instanceof IExtensionsCard) {
				extensionsCard = (IExtensionsCard) card;
				return extensionsCard.getPort(location.portIdx);
			} else
			if(card instanceof IBraCard) {
				braColinesCard = (IBraCard) card;
				return braColinesCard.getPort(location.portIdx);
			}
		}
		return null;
	}
	
	public ILocalizablePort getColinePortByLocation(String location, boolean zeroBasedIndex) {
		final CardPortLocation portLocation = new CardPortLocation(location, zeroBasedIndex);
		IColinesCard colineCard;
		IBraCard braColinesCard;
		final ICard card = this.get(portLocation.rackIdx).get(portLocation.slotIdx);
		// Coline cards take precedence over BRA; a null card fails both instanceof tests and gives
		// null.
		if(card != null && card instanceof IColinesCard) {
			colineCard = (IColinesCard) card;
			return colineCard.getPort(portLocation.portIdx);
		} else
		if(card instanceof IBraCard) {
			braColinesCard = (IBraCard) card;
			return braColinesCard.getPort(portLocation.portIdx);
		}
		return null;
	}
	
	@Override
	public Rack remove(int rackId) {
		// Logs each removal to standard output.
		Rack rack = super.remove(rackId);
		System.out.println(String.format("Rack at: %d removed.", rackId));
		return rack;
	}
	
	/**
	 * Returns 1-based "rack.slot" keys for slots where this configuration has a card but r has
	 * none or has a different type. Example: rack 0, slot index 2 holds a card here and is empty
	 * in r, giving "1.3". Slots empty here are never reported.
	 */
	public Set<String> subtractEquipment(IRacks r, boolean fixVoip) {
		Set<String> set = new HashSet<String>();
		List<ICard> cardsA, cardsB;
		ICard cardA, cardB;
		try {
			int irackmax;
			// A negative license limit means no limit, so all racks are compared.
			if (PbxLimits.getMAX_RACKS_LIC() >= 0)
				irackmax = Math.min(size(), PbxLimits.getMAX_RACKS_LIC());
			else
				irackmax = size();
			for (int irack = 0; irack < irackmax; irack++) {
				cardsA = get(irack).getCards();
				// Racks missing from r are compared as an empty list, so every occupied slot in
				// them is reported.
				cardsB = irack < r.size() ? r.get(irack).getCards() : new ArrayList<ICard>();
				
				// The bound size()-1 leaves out the last slot, index 15, the controller slot.
				for (int icard = 0; icard < cardsA.size()-1; icard++) {
					cardA = cardsA.get(icard);
					cardB = icard < cardsB.size() ? cardsB.get(icard) : null;
	
					// A rack or slot missing from r counts as an empty slot.
					if (cardA != null && (cardB == null || cardA.getCardType() != cardB.getCardType())) {
						// With fixVoip, VOIP versus VOIP64 in the same slot is not reported, but
						// VOIP against an empty slot is.
						if (fixVoip && (cardB != null)) {
							// switching between VOIP card types is not counted as a change
							if ((cardA.getCardType() == Card.CardType.VOIP || cardA.getCardType() == Card.CardType.VOIP64) && (cardB.getCardType() == Card.CardType.VOIP || cardB.getCardType() == Card.CardType.VOIP64))
								continue;
						}
						set.add((irack+1) + "." + (icard+1));
					}
				}
			}
		} catch (Exception ex) {
			//ignore
		}
		return set;
	}

	@Override
	public List<IVoipCard> getVoipCards() {
		ArrayList<IVoipCard> cards = new ArrayList<>();
		for(IRack rack : this) {
			final List<IVoipCard> rackCards = rack.getVoipCards();
			cards.addAll(rackCards);
		}
		return cards;
	}
}
