/*
 * Pairs a card location, kept both as a numeric id and as its zero-based string form, with a card
 * type and a changeable count. Each constructor derives one form from the other through
 * LocationToolbox. Equality and hashing use only the id, so changing the count never changes set
 * or map membership.
 */
package pl.solletec.Libra.LibraPC.model.pbx;

import pl.solletec.Libra.LibraPC.model.pbx.cards.Card;
import pl.solletec.Libra.LibraPC.panels.subscribers.privileges.PrivilegesController;
import pl.solletec.Libra.LibraPC.toolbox.LocationToolbox;

public class CardLocItem {

    /**
     * Each constant's display text comes from PrivilegesController, looked up by the constant's
     * name rather than from a fixed label.
     */
    public enum LocType {
        MULTI, VIRTUAL, VOIP, EXTERNAL, ANALOG, DIGITAL, ISDN;

        @Override
        public String toString() {
            return PrivilegesController.getPortTypeStrByTag(this.name());
        }
    }

    private final int id;
    private final String loc;
    private final Card.CardType cardType;
    private int cnt;

    public CardLocItem(int id, Card.CardType cardType, int cnt) {
        this.id = id;
        this.loc = LocationToolbox.toZeroBasedIndexString(id);
        this.cardType = cardType;
        this.cnt = cnt;
    }

    public CardLocItem(String loc, Card.CardType cardType, int cnt) {
        this.id = LocationToolbox.fromZeroBasedIndexStringToId(loc);
        this.loc = loc;
        this.cardType = cardType;
        this.cnt = cnt;
    }

    public int getId() {
        return id;
    }

    public String getLoc() {
        return loc;
    }

    public Card.CardType getCardType() {
        return cardType;
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    @Override
    public String toString() {
        // Users see the non-zero-based form of the id, while getLoc returns the zero-based string.
        return LocationToolbox.toNonZeroBasedIndexString(this.id);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CardLocItem)) {
            return false;
        }

        CardLocItem l = (CardLocItem) o;

        return (this.id == l.id);
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 97 * hash + this.id;
        return hash;
    }
}
