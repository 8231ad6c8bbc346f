/*
 * Callbacks the host tab implements: a process status change and two error notices.
 */
package pl.solletec.Libra.LibraLauncher.panels;

import pl.solletec.Libra.LibraLauncher.controllers.ProcessStatus;

public interface IHostView {

    public void processStatus(ProcessStatus status);

    public void filesNotFoundMessage();

    public void faildMessage();
}
