/*
 * Contract for a rack that holds cards by int index and also acts as a card and port localizator
 * through its two parent interfaces. Cards are available as one list and as extension-card and
 * co-line-card lists, alongside per-card MAC strings, an Integer status and a power type.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx;

import java.util.List;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.cards.ICard;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.cards.ICardLocalizator;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.cards.IColinesCard;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.cards.IExtensionsCard;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports.IPortLocalizator;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.Rack;

public interface IRack extends ICardLocalizator, IPortLocalizator {
    public boolean swapCard(int index, ICard card);
    
    public ICard get(int index);
    
    public List<ICard> getCards();
    public List<IExtensionsCard> getExtensionCards();
    public List<IColinesCard> getColineCards();
    
    public Integer getStatus();
    public void setStatus(Integer arg);
    
    /**
     * The power type is the nested Rack.PwrType, so this contract depends on the concrete Rack
     * class.
     */
    public Rack.PwrType getPwrType();
    
    public String getMac(int cardno);
    public void setMac(int cardno, String mac);
}
