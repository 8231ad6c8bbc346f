/*
 * Callbacks the file tab implements: a process status change and one error notice.
 */
package pl.solletec.Libra.LibraLauncher.panels;

import pl.solletec.Libra.LibraLauncher.controllers.ProcessStatus;

public interface IFileView {

    public void processStatus(ProcessStatus status);

    public void filesNotFoundMessage();
}
