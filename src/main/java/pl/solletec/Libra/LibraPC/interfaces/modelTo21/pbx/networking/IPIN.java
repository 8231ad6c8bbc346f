/*
 * Declares networking extension and PABX lists using nested PIN types. Extension operations take a
 * number string, while PABX bunch and description are set by Integer index.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.networking;

import java.util.ArrayList;

import pl.solletec.Libra.LibraPC.modelTo21.pbx.networking.PIN;

public interface IPIN{

    
    public ArrayList<PIN.Extension> getExtensions();
	public ArrayList<PIN.PABX> getPabxs();

	public void addExtension(String string, String string2, Integer integer);

	public int indexOfExtension(String number);

	public boolean canAddExtension(String number);

	public void removeExtension(String number);

    public void setExtensionDescription(String number, String name);

	public void setPABXBunch(Integer pabxIndex, Integer bunchId);

	/**
	 * The name comes first here, whereas setExtensionDescription takes the number first.
	 */
	public void setPABXDescription(String name, Integer pabxIndex);
    
    
}
