/*
 * Holds the cards of one endpoint, read from a JSON array and written back to one. The constructor
 * takes entries in order until the first one with a negative slot. getJSONArray writes the held
 * cards, then pads with empty entries of slot -1 up to CARDS_NUM, so the placeholders end the list
 * when it is read back. The add, remove and clear methods set a modified flag, and isModified also
 * asks each card, so the owning endpoint can tell whether anything changed.
 */
package pl.solletec.Libra.LibraPC.model.pbx.voip;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.voip.ICard;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.voip.ICards;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.voip.Card;

/**
 * Model kart w endpoincie
 */
public class Cards implements ICards {

    public static final int CARDS_NUM = 16;

    private ArrayList<Card> cards = new ArrayList<Card>();
    private Boolean modified;
    
    public Cards(JSONArray cardsArray) {
        modified = false;
        // Reading stops at the first negative slot, so later entries are dropped even if their
        // slots are valid: for slots 0, 1, -1, 2 only two cards are kept.
        for (int i = 0; i < cardsArray.size(); i++) {
            JSONObject cardObject = (JSONObject)cardsArray.get(i);
            Integer slotIdx = Integer.valueOf(cardObject.get("slot").toString());
            if (slotIdx < 0) {
                break;
            }
            cards.add(new Card(cardObject));
        }
    }
    
    public JSONArray getJSONArray() {
        JSONArray jsonArray = new JSONArray();
        int i;
        for (i = 0; i < cards.size(); i++) {
            jsonArray.add(cards.get(i).getJSONObject());
        }
        // Padding continues from the count of held cards: 3 cards give 13 placeholders, and 16 or
        // more give none.
        for (; i < CARDS_NUM; i++) {
            JSONObject cardObject = new JSONObject();
            cardObject.put("slot", -1);
            cardObject.put("portRtp", 0);
            cardObject.put("portRtpCnt", 0);
            JSONObject ethObject = new JSONObject();
            ethObject.put("ip","");
            ethObject.put("dhcp",false);
            cardObject.put("eth", ethObject);
            jsonArray.add(cardObject);
        }
        return jsonArray;
    }

    /**
     * Czy jeden z obiektów został modyfkiowany
     */
    public Boolean isModified() {
        if (this.modified == true) {
            return true;
        
        } else {
            for(Card c: cards) {
                if (c.isModified() == true) {
                    return true;
                }
            }
        }
        return false;
    }
    
    @Override
    public int size() {
        return cards.size();
    }

    @Override
    public boolean isEmpty() {
        return cards.isEmpty();
    }

    @Override
    public boolean contains(Object o) {
        return cards.contains(o);
    }

    @Override
    public Object[] toArray() {
        return cards.toArray();
    }

    @Override
    public Object[] toArray(Object[] a) {
        return cards.toArray(a);
    }

    @Override
    public boolean add(Card e) {
        modified = true;
        return cards.add(e);
    }

    @Override
    public boolean remove(Object o) {
        // The flag is set before delegating, so even a remove that finds nothing still marks the
        // list as modified.
        modified = true;
        return cards.remove(o);
    }

    @Override
    public void clear() {
        modified = true;
        cards.clear();
    }

    @Override
    public ICard get(int index) {
        return cards.get(index);
    }

    @Override
    public ICard remove(int index) {
        modified = true;
        return cards.remove(index);
    }

    @Override
    public int indexOf(Object o) {
        return cards.indexOf(o);
    }

    @Override
    public int lastIndexOf(Object o) {
        return cards.lastIndexOf(o);
    }

}
