/*
 * Declares one rack as an indexed list of cards that can also locate cards and ports through the
 * two localizator interfaces it extends. A card can be swapped at an index, the cards can be read
 * as extension-card and CO-line-card lists, and each index also carries a MAC string.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx;

import java.util.List;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.ICard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.ICardLocalizator;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.IColinesCard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.IExtensionsCard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IPortLocalizator;
import pl.solletec.Libra.LibraPC.model.pbx.Rack;

public interface IRack extends ICardLocalizator, IPortLocalizator {
	
	public boolean swapCard(int index, ICard card);
	
	public ICard get(int index);
	
	public List<ICard> getCards();
	
	public List<IExtensionsCard> getExtensionCards();
	
	public List<IColinesCard> getColineCards();
	
	public Integer getStatus();
	public void setStatus(Integer status);
	
	public Rack.PwrType getPwrType();
	
	public String getMac(int index);
	
	public void setMac(int index, String mac);

}
