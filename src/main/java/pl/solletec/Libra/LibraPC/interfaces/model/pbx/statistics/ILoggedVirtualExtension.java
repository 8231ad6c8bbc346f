package pl.solletec.Libra.LibraPC.interfaces.model.pbx.statistics;

/**
 * Wpis statystyki zalogowanego abonenta wirtualnego na urządzeniu.
 */
public interface ILoggedVirtualExtension {
    /**
     * Zwraca indeks abonenta
     * @return
     */
    public int getExtensionWhoIdx();
    
	/**
	 * Zwraca typ urządzenia
	 * @return
	 */
	public int getDeviceOnType();

	/**
	 * Zwraca index urządzenia
	 * @return
	 */
	public int getDeviceOnId();

	/**
	 * Zwraca czas
	 * @return
	 */
	public int getTime();

    /**
     * Zwraca numer urządzenia
     * @return
     */
    public String getDeviceOnNumber();
}
