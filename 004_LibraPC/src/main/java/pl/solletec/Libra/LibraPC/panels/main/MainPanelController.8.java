package pl.solletec.Libra.LibraPC.panels.main;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.LibraPCController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.dialogs.internal.RestartPbxContentPanel;
import pl.solletec.Libra.LibraPC.dialogs.internal.WizardContentPanel;
import pl.solletec.Libra.LibraPC.i18n.I18Controller;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.model.LibraPCModel;
import pl.solletec.Libra.LibraPC.model.pbx.ConfigType;
import pl.solletec.Libra.LibraPC.model.pbx.ModelNotExistsException;
import pl.solletec.Libra.LibraPC.model.pbx.PbxLimits;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.RestartReason;
import pl.solletec.Libra.LibraPC.model.pbx.RestartType;
import pl.solletec.Libra.LibraPC.panels.administration.licenses.LicensesController;
import pl.solletec.Libra.LibraPC.pbx.PbxNoConnectionException;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;

public class MainPanelController extends I18Controller implements IConnectDisconnect
{

	private String TITLE_MAIN_CONFIG = I18UIManager.getString("upload.need_restart.mainConfig", "Wysyłanie konfiguracji podstawowej.\\nAby zmiany w konfiguracji doszły do skutku,\\nwymagany jest restart serwera.");
	private String TITLE_TEMP_CONFIG = I18UIManager.getString("upload.need_restart.tempConfig", "Wysyłanie konfiguracji tymczasowej.\\nAby zmiany w konfiguracji doszły do skutku,\\nwymagany jest restart serwera.");

	/**
	 * msg[0] and msg[1] must be non-null; an empty string suppresses that section. Returns true
	 * only when the reload path decides the caller should stop.
	 */
	private boolean showValidationCardErrorDialog(String[] msg, boolean reload)
	{
		StringBuilder text = new StringBuilder();

		if (msg[0].length() > 0)
		{
			text.append(I18UIManager.getString("cardsLimit", "Przekroczono limity portów:\n"));
			text.append(msg[0]);
			text.append("\n");
		}
		if (msg[1].length() > 0)
		{
			text.append(I18UIManager.getString("portsLimit", "Przekroczono limity modułów:\n"));
			text.append(msg[1]);
			text.append("\n");
		}
		text.append(I18UIManager.getString("continue", "Czy kontynuować?"));

		int ans = JOptionPane.showInternalConfirmDialog(LibraPC.mainPanel.getRootPane().getContentPane(),
				text.toString(),
				LibraPC.getController().updatePbxTypeString("LibraWeb"),
				JOptionPane.YES_NO_OPTION,
				JOptionPane.WARNING_MESSAGE);

		// OK_OPTION and YES_OPTION share the same value, so this tests a Yes answer to the YES_NO
		// dialog.
		if (ans == JOptionPane.OK_OPTION)
		{
			if (reload)
			{
				return showWizardContentAndReload();
			}
			else
			{
				showWizardContent();
				// The non-reload wizard never asks the caller to stop, whatever the user did
				// inside it.
				return false;
			}
		}
		else
		{
			return false;
		}
	}

	private void showWizardContent()
	{
		WizardContentPanel wiz = new WizardContentPanel();
		// The empty options array leaves the dialog without buttons, so it closes only from inside
		// the wizard panel, which records how it was closed.
		JOptionPane.showInternalOptionDialog(LibraPC.mainPanel.getRootPane().getContentPane(), wiz, I18UIManager.getString("wizard", "Kreator konfiguracji"),
				JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, new Object[]
				{
				}, null);

		// Upload is offered only when the wizard finished normally and the application runs
		// online.
		if (wiz.isNormalyClosed() && LibraPC.getController().getAppType() == LibraPCModel.AppType.ONLINE)
		{
			if (isValidPbxModel(I18UIManager.getString("VALIDATIONERROR", "Konfiguracja zawiera błędy, które\nuniemożliwiają wysłanie jej do serwera.")))
			{
				int ans = JOptionPane.showInternalConfirmDialog(LibraPC.mainPanel.getRootPane().getContentPane(),
						I18UIManager.getString("wizard.restart", "Czy wysłać konfigurację i uruchomić ponownie serwer?"),
						I18UIManager.getString("wizard.title", "Kreator konfiguracji"),
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE);
				if (ans == JOptionPane.YES_OPTION)
				{
					uploadAndRestartRequest();
				}
			}
		}
	}

	/**
	 * Returns true when the caller should abandon further work: an invalid model, or a failed send
	 * followed by a forced application restart.
	 */
	private boolean showWizardContentAndReload()
	{
		WizardContentPanel wiz = new WizardContentPanel();
		JOptionPane.showInternalOptionDialog(LibraPC.mainPanel.getRootPane().getContentPane(), wiz, I18UIManager.getString("wizard", "Kreator konfiguracji"),
				JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, new Object[]
				{
				}, null);
		if (wiz.isNormalyClosed())
		{

			// An invalid model skips sending entirely and returns true without any message here.
			if (PbxModel.Instance().isValid())
			{
				// A failed send offers saving to disk; every branch then shows a final screen and
				// restarts the application using the DHCP flag from the original model.
				if (!sendConfigToPbx(PbxModel.Instance().getConfigurationAsJsonString(), PbxModel.Instance().isNewConfigFlag(), LibraPCController.getInstance().getConfigType()))
				{
					if (InternalDialog.showConfirm(I18UIManager.getString("NO_CONN_TO_PBX_SAVE_TO_FILE", "Błąd połaczenia z serwerem.\nCzy zapisać konfigurację na dysku?")) == JOptionPane.YES_OPTION)
					{
						if (!configSaveToFileRequest())
						{
							showFatallErrorScreen(I18UIManager.getString("CONF_SAVE_FAILED", "Nie udało się zapisać konfiguracji."));
							// Unlike the immediate-restart case below, a ModelNotExistsException
							// from getOriginalPbxModel is not caught here.
							LibraPC.getController().restart(PbxModel.getOriginalPbxModel().getNetwork().getDhcpEnabled(), false);
							return true;
						}
						else
						{
							showFatallErrorScreen(I18UIManager.getString("CONF_SAVED", "Zapisano konfigurację."));
							LibraPC.getController().restart(PbxModel.getOriginalPbxModel().getNetwork().getDhcpEnabled(), false);
							return true;
						}
					}
					else
					{
						showFatallErrorScreen(I18UIManager.getString("NO_CONN_TO_SERVER", "Brak połączenia z serwerem"));
						LibraPC.getController().restart(PbxModel.getOriginalPbxModel().getNetwork().getDhcpEnabled(), false);
						return true;
					}
				}
			}
			else
			{
				return true;
			}

			// The prompt text depends on whether a temporary or main configuration was sent.
			RestartPbxContentPanel restartPbxContentPanel = new RestartPbxContentPanel(LibraPCController.getInstance().getConfigType() == ConfigType.TEMP ? TITLE_TEMP_CONFIG : TITLE_MAIN_CONFIG);
			restartPbxContentPanel.showModal();
			RestartType restartType = restartPbxContentPanel.getRestartType();

			// Any restart type other than the two handled here leaves the server and application
			// running with the uploaded configuration.
			switch (restartType)
			{
				case RESTART_IMMEDIATE:
					modalPbxRestart(true, false, RestartReason.CONFIGURATION);
					// Defaults to false when no original model exists, so the application restart
					// then assumes DHCP off.
					boolean originalDhcp = false;
					try
					{
						originalDhcp = PbxModel.getOriginalPbxModel().getNetwork().getDhcpEnabled();
					}
					catch (ModelNotExistsException ex)
					{
						Logger.getLogger(MainPanelController.class.getName()).log(Level.WARNING, null, ex);
					}

					LibraPC.getController().restart(originalDhcp, false);
					break;
				case RESTART_DELAYED:
					// A delayed restart keeps this application running, so it falls through to
					// return false.
					modalPbxRestart(true, true, RestartReason.CONFIGURATION);
			}
		}

		return false;
	}

	public void refreshLicensesLimits()
	{
		try
		{
			JSONObject jsonMiscRoot = (JSONObject) JSONValue.parse(LibraPC.getController().getPbxMisc());
			JSONObject jsonMisc = (JSONObject) jsonMiscRoot.get("misc");

			// A missing "misc" object or "racks" key throws NullPointerException, which none of
			// the catches below handle, so it escapes this method.
			String racksStr = jsonMisc.get("racks").toString();
			int racks = Integer.parseInt(racksStr);
			PbxLimits.setMAX_RACKS_LIC(racks);
			// A PROXIMA reporting exactly 2 licensed racks is promoted to PROXIMA_PLUS; any other
			// rack count leaves the type unchanged, and the promotion is never reversed here.
			if (LibraPCController.getInstance().getPbxType() == LibraPCModel.PbxType.PROXIMA && racks == 2)
			{
				LibraPCController.getInstance().setPbxType(LibraPCModel.PbxType.PROXIMA_PLUS);
			}
		}
		catch (PbxOperationException | PbxNoConnectionException ex)
		{
			// On a connection or operation failure the rack limit keeps its previous value; only
			// an unparsable number falls back to 6.
			Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
		}
		catch (NumberFormatException ex)
		{
			// unparsable rack count: fall back to the default rack limit
			PbxLimits.setMAX_RACKS_LIC(6);
		}

		// The license query runs even when the rack query failed, so a partial refresh is
		// possible.
		try
		{
			String licenses = LibraPC.getController().getPbxLicenses();
			JSONObject json = (JSONObject) JSONValue.parse(licenses);
			JSONArray jsonArray = (JSONArray) json.get("license");

			// each limit is the larger of the permanent and the temporary license count
			try
			{
				// Each license entry is read by the ordinal of
				// LicensesController.JSON_LICENSE_ARRAY_INDEX, so the server's array order must
				// match that enum's declaration order; reordering the enum silently maps limits to
				// the wrong licenses.
				int count = ((Number) ((JSONObject) jsonArray.get(LicensesController.JSON_LICENSE_ARRAY_INDEX.VOIP_ACCOUNTS.ordinal())).get("count")).intValue();
				int tmpCodeCount = ((Number) ((JSONObject) jsonArray.get(LicensesController.JSON_LICENSE_ARRAY_INDEX.VOIP_ACCOUNTS.ordinal())).get("tmpCodeCount")).intValue();
				PbxLimits.setMAX_VOIP_ACCOUNTS(Math.max(count, tmpCodeCount));

				count = ((Number) ((JSONObject) jsonArray.get(LicensesController.JSON_LICENSE_ARRAY_INDEX.VOIP_CHANNELS.ordinal())).get("count")).intValue();
				tmpCodeCount = ((Number) ((JSONObject) jsonArray.get(LicensesController.JSON_LICENSE_ARRAY_INDEX.VOIP_CHANNELS.ordinal())).get("tmpCodeCount")).intValue();
				PbxLimits.setMAX_VOIP_CHANNELS(Math.max(count, tmpCodeCount));

				count = ((Number) ((JSONObject) jsonArray.get(LicensesController.JSON_LICENSE_ARRAY_INDEX.VOIP_VIDEO.ordinal())).get("count")).intValue();
				tmpCodeCount = ((Number) ((JSONObject) jsonArray.get(LicensesController.JSON_LICENSE_ARRAY_INDEX.VOIP_VIDEO.ordinal())).get("tmpCodeCount")).intValue();
				PbxLimits.setMAX_VOIP_VIDEO(Math.max(count, tmpCodeCount));

				count = ((Number) ((JSONObject) jsonArray.get(LicensesController.JSON_LICENSE_ARRAY_INDEX.REC_CHANNELS.ordinal())).get("count")).intValue();
				tmpCodeCount = ((Number) ((JSONObject) jsonArray.get(LicensesController.JSON_LICENSE_ARRAY_INDEX.REC_CHANNELS.ordinal())).get("tmpCodeCount")).intValue();
				PbxLimits.setMAX_REC_CHANNELS(Math.max(count, tmpCodeCount));

				count = ((Number) ((JSONObject) jsonArray.get(LicensesController.JSON_LICENSE_ARRAY_INDEX.LINK_CHANNELS.ordinal())).get("count")).intValue();
				tmpCodeCount = ((Number) ((JSONObject) jsonArray.get(LicensesController.JSON_LICENSE_ARRAY_INDEX.LINK_CHANNELS.ordinal())).get("tmpCodeCount")).intValue();
				PbxLimits.setMAX_LINK_CHANNELS(Math.max(count, tmpCodeCount));

				count = ((Number) ((JSONObject) jsonArray.get(LicensesController.JSON_LICENSE_ARRAY_INDEX.T38.ordinal())).get("count")).intValue();
				tmpCodeCount = ((Number) ((JSONObject) jsonArray.get(LicensesController.JSON_LICENSE_ARRAY_INDEX.T38.ordinal())).get("tmpCodeCount")).intValue();
				PbxLimits.setMAX_T38(Math.max(count, tmpCodeCount));

				count = ((Number) ((JSONObject) jsonArray.get(LicensesController.JSON_LICENSE_ARRAY_INDEX.WIRETAPPING.ordinal())).get("count")).intValue();
				tmpCodeCount = ((Number) ((JSONObject) jsonArray.get(LicensesController.JSON_LICENSE_ARRAY_INDEX.WIRETAPPING.ordinal())).get("tmpCodeCount")).intValue();
				PbxLimits.setMAX_WIRETAPPING(Math.max(count, tmpCodeCount));

				count = ((Number) ((JSONObject) jsonArray.get(LicensesController.JSON_LICENSE_ARRAY_INDEX.SUBSCR_EXTERNAL.ordinal())).get("count")).intValue();
				tmpCodeCount = ((Number) ((JSONObject) jsonArray.get(LicensesController.JSON_LICENSE_ARRAY_INDEX.SUBSCR_EXTERNAL.ordinal())).get("tmpCodeCount")).intValue();
				PbxLimits.setMAX_SUBSCR_EXTERNAL(Math.max(count, tmpCodeCount));

				count = ((Number) ((JSONObject) jsonArray.get(LicensesController.JSON_LICENSE_ARRAY_INDEX.ADDITIONAL_VIRTUAL_EXTENSIONS.ordinal())).get("count")).intValue();
				tmpCodeCount = ((Number) ((JSONObject) jsonArray.get(LicensesController.JSON_LICENSE_ARRAY_INDEX.ADDITIONAL_VIRTUAL_EXTENSIONS.ordinal())).get("tmpCodeCount")).intValue();
				PbxLimits.setMAX_ADDITIONAL_VIRTUAL_EXTENSIONS(Math.max(count, tmpCodeCount));
			}
			catch (IndexOutOfBoundsException ex)
			{
				// A license array shorter than expected zeroes every license limit, including ones
				// that were already set above before the failing index was reached.
				PbxLimits.setMAX_VOIP_ACCOUNTS(0);
				PbxLimits.setMAX_VOIP_CHANNELS(0);
				PbxLimits.setMAX_REC_CHANNELS(0);
				PbxLimits.setMAX_LINK_CHANNELS(0);
				PbxLimits.setMAX_T38(0);
				PbxLimits.setMAX_VOIP_VIDEO(0);
				PbxLimits.setMAX_WIRETAPPING(0);
				PbxLimits.setMAX_SUBSCR_EXTERNAL(0);
				PbxLimits.setMAX_ADDITIONAL_VIRTUAL_EXTENSIONS(0);
			}

		}
		catch (PbxOperationException | PbxNoConnectionException ex)
		{
			Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
		}

		// Reached after either query fails too, so the displayed type reflects whatever limits
		// were set.
		updatePbxTypeInfo();
	}
}
