package pl.solletec.Libra.LibraLauncher.panels;

/**
 * Widok aktualizacji: pytanie o pobranie nowych plików i postęp pobierania.
 */
public interface IUpdateView {

    public void showConfirmMessage();

    public void updateProgressValue(int value);

    public void showUpdateMessage();

    public void hideUpdateMessage();
}
