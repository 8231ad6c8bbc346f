/*
 * Marker subtype of ICard that adds no methods.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards;

public interface IControllerCard extends ICard {
}
