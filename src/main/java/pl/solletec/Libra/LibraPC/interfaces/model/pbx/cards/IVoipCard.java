package pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards;

/**
 * Karta VoIP.
 */
public interface IVoipCard extends ICard {
    
}
