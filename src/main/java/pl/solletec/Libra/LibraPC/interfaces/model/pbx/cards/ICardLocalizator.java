/*
 * Turns a card into a location string, in a long form or an abbreviated form.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards;

public interface ICardLocalizator {
    String getLocationAsString(ICard _card, boolean _abbreviatedForm);
}
