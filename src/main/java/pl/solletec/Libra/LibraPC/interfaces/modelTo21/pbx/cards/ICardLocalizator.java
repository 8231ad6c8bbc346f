/*
 * Renders a given card's location as a string, in a short or verbose form.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.cards;

public interface ICardLocalizator {

    public abstract String getLocationAsString( ICard card, boolean verbose );
}
