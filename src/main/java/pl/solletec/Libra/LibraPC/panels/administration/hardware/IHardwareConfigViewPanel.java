/*
 * Callbacks the table model uses after an edit: checking the user's rights, rebuilding and
 * comparing hardware data, and toggling the save button.
 */
package pl.solletec.Libra.LibraPC.panels.administration.hardware;

import pl.solletec.Libra.LibraPC.controller.UserLevelController;

public interface IHardwareConfigViewPanel {
	
	public UserLevelController getUlc();

	public void updateBtnSave(boolean enabled);

	public HardwareConfigBaseController.HardwareData createHardwareData();

	public boolean isHardwareConfigChanged(HardwareConfigBaseController.HardwareData hwData);

	public boolean isRackEnabledChanged();
}
