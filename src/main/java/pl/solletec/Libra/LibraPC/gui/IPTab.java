package pl.solletec.Libra.LibraPC.gui;

/**
 * Interface for class implementing tab.
 *
 */
public interface IPTab {

    /**
     * Method for dispose and release all resources.
     */
    public void disposeView();

    /**
     * Method for view update.
     */
    public void updateView();

    /**
     * Method to execute when locale was changed.
     */
    public void localeChanged();

    /**
     * Method to execute when users permission level was changed.
     */
    public void hideLevelImposedComponents();

    /**
     * Whether the data entered in the tab's fields is valid; tabs without validation are valid.
     */
    public default boolean isTabValid() {
        return true;
    }

    /**
     * Stops the tab's periodic refresh; called by PTabbedPane before another tab is shown.
     */
    public default void stopRefreshThread() {
    }
}
