package pl.solletec.Libra.LibraLauncher.panels;

/**
 * Update view: the question whether to download new files, and the download progress.
 */
public interface IUpdateView {

    public void showConfirmMessage();

    /**
     * Passes the current download progress to the view.
     */
    public void updateProgressValue(int value);

    public void showUpdateMessage();

    public void hideUpdateMessage();
}
