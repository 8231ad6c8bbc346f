/*
 * Callbacks the V.32 tab implements: a process status change and error notices, one carrying the
 * modem's response.
 */
package pl.solletec.Libra.LibraLauncher.panels;

import pl.solletec.Libra.LibraLauncher.controllers.ProcessStatus;

public interface IV32View {

    public void processStatus(ProcessStatus status);

    public void filesNotFoundMessage();

    public void faildMessage();

    public void authenticationErrorMessage();

    public void connectionErrorMessage();

    public void modemErrorMessage(String modemResponse);
}
