/*
 * Pairs a port location type with an optional card location so it can be shown and matched as a
 * combo box item. Its text depends on the type and, for card-based types, on the card location and
 * the short or long form. Equality and hash use only the type and the card location.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.privileges;

import java.util.Objects;

import pl.solletec.Libra.LibraPC.model.pbx.CardLocItem;

public class ComboLocItem {

    public static enum LocType {

        MULTI,
        VIRTUAL,
        VOIP,
        EXTERNAL,
        ANALOG,
        DIGITAL,
        ISDN;

        /**
         * The label comes from PrivilegesController, looked up by the constant's name.
         */
        @Override
        public String toString() {
            return PrivilegesController.getPortTypeStrByTag(this.name());
        }
    };
    private final LocType locType;
    /**
     * May be null; toString then uses an empty text.
     */
    private final CardLocItem cardLocItem;
    private final boolean useShortToString;

    public ComboLocItem(LocType locType, CardLocItem cardLocItem, boolean useShortToString) {
        this.locType = locType;
        this.cardLocItem = cardLocItem;
        this.useShortToString = useShortToString;
    }

    public LocType getLocType() {
        return locType;
    }

    public CardLocItem getCardLocItem() {
        return cardLocItem;
    }

    @Override
    public String toString() {
        // Analog, digital and ISDN show the card location, and the long form appends a space and
        // the type label; the other types show only the label.
        switch (locType) {
            case ANALOG:
            case DIGITAL:
            case ISDN:
                String toStringStr = cardLocItem == null ? "" : cardLocItem.toString();
                if (!useShortToString) {
                    toStringStr = toStringStr + " " + locType.toString();
                }
                return toStringStr;

            case EXTERNAL:
            case MULTI:
            case VIRTUAL:
            case VOIP:
                return locType.toString();
            default:
                return "?.?.?";
        }
    }

    @Override
    public boolean equals(Object o) {

        if (o == this) {
            return true;
        }

        if (!(o instanceof ComboLocItem)) {
            return false;
        }

        ComboLocItem l = (ComboLocItem) o;

        if (!Objects.equals(this.cardLocItem, l.cardLocItem)) {
            return false;
        }

        return this.locType == l.locType;

    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 79 * hash + Objects.hashCode(this.locType);
        hash = 79 * hash + Objects.hashCode(this.cardLocItem);
        return hash;
    }
}
