package pl.solletec.Libra.LibraPC.interfaces.model.pbx.opmodes;

public interface IOperationMode {

    /**
     * Zwraca nazwe trybu pracy.
     *
     * @return Nazwa trybu
     */
    public String getName();

    /**
     * Times are strings, one per day, chosen by dayIndex.
     */
    public String getStartTime(int dayIndex);

    public String getStopTime(int dayIndex);

    /**
     * Sprawdza czy podany tryb jest aktywny w podanym dniu tygodnia.
     *
     * @param dayIndex Indeks dnia tygodnia
     * @return stan aktywnosci
     */
    public boolean isActive(int dayIndex);

    /**
     * @param name Nowa nazwa trybu
     */
    public void setName(String name);

    /**
     * Takes a time string for one day.
     */
    public void setStartTime(int dayIndex, String time);

    public void setStopTime(int dayIndex, String time);

    /**
     * Czy tryb aktywny przez caly tydzien.
     *
     * @return true, jesli operation mode aktywny przez caly tydzien
     */
    public boolean isActiveEveryday();

    /**
     * Czy tryb aktywny w ktorymkolwiek dniu tygodnia.
     *
     * @return true, jesli tryb uzywany
     */
    public boolean isActiveAnyDay();
}
