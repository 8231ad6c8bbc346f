/*
 * Keeps an endpoint's cards and converts them to and from a JSON array whose unused positions hold
 * placeholder objects with slot -1. Mutating list methods raise a modified flag, and isModified
 * also asks each card, so a change to the list or to any card is reported.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.voip;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.voip.ICard;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.voip.ICards;

public class Cards implements ICards{
  /**
   * Length that the written array is padded to.
   */
  public static final int CARDS_NUM = 16;  
  private Boolean modified;
  private ArrayList<Card> cards = new ArrayList();

  public Cards(JSONArray cardsArray){
    modified = false;
    for (int i = 0; i < cardsArray.size(); i++) {
      JSONObject cardObject = (JSONObject)cardsArray.get(i);
      Integer slotIdx = Integer.valueOf(cardObject.get("slot").toString());
      // Parsing stops at the first negative slot, so entries after the first placeholder are
      // ignored even if they hold a real slot.
      if(slotIdx < 0) break;
      cards.add(new Card(cardObject));
    }
  }
  
  public JSONArray getJSONArray(){
    JSONArray jsonArray = new JSONArray();
    int i;
    for (i = 0; i < cards.size(); i++) {
      jsonArray.add(cards.get(i).getJSONObject());
    }
    // Pads with placeholders until CARDS_NUM entries exist: 3 cards get 13 objects of {"slot":
    // -1}, and 16 or more get none.
    for (; i < CARDS_NUM; i++) {
      JSONObject cardObject = new JSONObject();
      cardObject.put("slot", -1);
      jsonArray.add(cardObject);
    }    
    return jsonArray;
  }
  
  public Boolean isModified(){
    if(modified)
      return true;
    for (Card c : cards) {
      if(c.isModified())
        return true;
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
    // The flag is raised before delegating, so it is set whether or not a matching card was found.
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
