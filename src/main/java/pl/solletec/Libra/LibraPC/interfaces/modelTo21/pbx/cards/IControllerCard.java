/*
 * Marker subtype of ICard for controller cards that adds no members of its own.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.cards;

public interface IControllerCard extends ICard {


}
