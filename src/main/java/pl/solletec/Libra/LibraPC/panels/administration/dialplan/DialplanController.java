/*
 * Collects the dialable numbers set in the PBX model into one flat list of DialplanData rows and
 * hands it to the view in a single call. updateViewRequest runs updateView, which reads the
 * PbxModel singleton one section at a time and adds a row for each number that is set. Rows keep
 * the section order and the model's index order within each section. The one exception is
 * functional numbers, which are sorted by their display key. Each request rebuilds the list from
 * the model, and nothing is kept between calls.
 */
package pl.solletec.Libra.LibraPC.panels.administration.dialplan;

import static pl.solletec.Libra.LibraPC.panels.administration.dialplan.DialplanType.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import pl.solletec.Libra.LibraPC.controller.CSVExportController;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.abbreviatednumbers.IAbbreviatedNumber;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.abbreviatednumbers.IAbbreviatedNumbers;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.emergencynumbers.IEmergencyNumber;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.emergencynumbers.IEmergencyNumbers;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtension;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensions;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IGwwGroups;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.settings.IFuncDialNumbers;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.trafficdistribution.ITrafficSchemes;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.ExtraVoiceMailbox;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.ExtraVoiceMailboxes;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.GwwGroup;
import pl.solletec.Libra.LibraPC.model.pbx.io.IOCard;
import pl.solletec.Libra.LibraPC.model.pbx.settings.FuncDialNumbers;
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.TrafficScheme;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

public class DialplanController {

	/**
	 * Besides receiving rows, the view must satisfy CSVExportController's exportable-view
	 * contract.
	 */
	public interface DialplanView extends CSVExportController.ICSVExportableView {
		void updateData(ArrayList<DialplanData> data);
	}

	/**
	 * Set once in the constructor and used only at the end of updateView, after the whole list is
	 * built.
	 */
	private final DialplanView view;

	public DialplanController(DialplanView view) {
		this.view = view;
	}

	/**
	 * Public entry point: every call rereads the model and replaces the view's data.
	 */
	public void updateViewRequest() {
		updateView();
	}

	/**
	 * Sections run in a fixed order, so rows reach the view grouped by DialplanType. An entry is
	 * skipped when StringToolbox.isEmptyOrNull rejects its number, so unassigned numbers never
	 * become rows.
	 */
	private void updateView() {
		ArrayList<DialplanData> data = new ArrayList<>();
		IPbxModel model = PbxModel.Instance();

		// Extensions

		IExtensions extensions = model.getExtensions();
		for (int i = 0; i < extensions.size(); i++) {
			IExtension extension = extensions.get(i);
			if (!StringToolbox.isEmptyOrNull(extension.getNumber()))
				data.add(new DialplanData(extension.getNumber(), extension.getName(), EXTENSIONS));
		}

		// GWW groups

		IGwwGroups gwwGroups = model.getGwwGroups();
		for (int i = 0; i < gwwGroups.size(); i++) {
			GwwGroup gwwGroup = gwwGroups.get(i);
			if (!StringToolbox.isEmptyOrNull(gwwGroup.getNumber()))
				data.add(new DialplanData(gwwGroup.getNumber(), gwwGroup.getDescription(), GWW_GROUPS));
		}

		// System

		String localAccessNumber = model.getVoiceMailGlobal().getLocalAccessNumber();
		// The two voice mail access numbers come from the global voice mail settings, carry no
		// description and add at most two rows.
		if (!StringToolbox.isEmptyOrNull(localAccessNumber))
			data.add(new DialplanData(localAccessNumber, "", VM_LOCAL_ACCESS));

		String remoteAccessNumber = model.getVoiceMailGlobal().getRemoteAccessNumber();
		if (!StringToolbox.isEmptyOrNull(remoteAccessNumber))
			data.add(new DialplanData(remoteAccessNumber, "", VM_REMOTE_ACCESS));

		// Emergency numbers

		IEmergencyNumbers emergencyNumbers = model.getEmergencyNumbers();
		for (int i = 0; i < emergencyNumbers.size(); i++) {
			IEmergencyNumber emergencyNumber = emergencyNumbers.get(i);
			// For emergency entries the dialable value is read from getUser and no description is
			// given.
			if (!StringToolbox.isEmptyOrNull(emergencyNumber.getUser()))
				data.add(new DialplanData(emergencyNumber.getUser(), "", EMERGENCY));
		}

		// PBX settings

		String modemNumber = model.getPbxSettings().getModemNumber();
		if (!StringToolbox.isEmptyOrNull(modemNumber))
			data.add(new DialplanData(modemNumber, "", MODEM));

		// The transit number comes from the connection settings, not the PBX settings that supply
		// the modem number.
		String accessNumber = model.getConnectionsSettings().getAccessNumber();
		if (!StringToolbox.isEmptyOrNull(accessNumber))
			data.add(new DialplanData(accessNumber, "", TRANSIT));

		// IO

		ArrayList<IOCard.AnalogOutput> analogOutputs = model.getIO().getAnalogOutputs();
		for (int i = 0; i < analogOutputs.size(); i++) {
			IOCard.AnalogOutput analogOutput = analogOutputs.get(i);
			if (!StringToolbox.isEmptyOrNull(analogOutput.getNumber()))
				data.add(new DialplanData(analogOutput.getNumber(), analogOutput.getDescription(), IO_ANALOG));
		}

		ArrayList<IOCard.DigitalOutput> digitalOutputs = model.getIO().getDigitalOutputs();
		// Each digital output can add up to four rows, always in the order change, disable,
		// enable, temporary. Each row is labelled with a translated action word that falls back to
		// the English word. For example, an output with only the enable and temporary numbers set
		// yields two IO_DIGITAL rows.
		for (int i = 0; i < digitalOutputs.size(); i++) {
			IOCard.DigitalOutput digitalOutput = digitalOutputs.get(i);
			if (!StringToolbox.isEmptyOrNull(digitalOutput.getNumberChange()))
				data.add(new DialplanData(digitalOutput.getNumberChange(), I18UIManager.getString("IO_DIGITAL_change", "change"), IO_DIGITAL));
			if (!StringToolbox.isEmptyOrNull(digitalOutput.getNumberDisable()))
				data.add(new DialplanData(digitalOutput.getNumberDisable(), I18UIManager.getString("IO_DIGITAL_disable", "disable"), IO_DIGITAL));
			if (!StringToolbox.isEmptyOrNull(digitalOutput.getNumberEnable()))
				data.add(new DialplanData(digitalOutput.getNumberEnable(), I18UIManager.getString("IO_DIGITAL_enable", "enable"), IO_DIGITAL));
			if (!StringToolbox.isEmptyOrNull(digitalOutput.getNumberTemporary()))
				data.add(new DialplanData(digitalOutput.getNumberTemporary(), I18UIManager.getString("IO_DIGITAL_temporary", "temporary"), IO_DIGITAL));
		}

		// Abbreviated numbers

		IAbbreviatedNumbers abbreviatedNumbers = model.getAbbreviatedNumbers();
		for (int i = 0; i < abbreviatedNumbers.size(); i++) {
			IAbbreviatedNumber abbreviatedNumber = abbreviatedNumbers.get(i);
			if (!StringToolbox.isEmptyOrNull(abbreviatedNumber.getNumberOut()))
				data.add(new DialplanData(abbreviatedNumber.getNumberOut(), "", ABBREVIATED));
		}

		// Functional dial numbers

		Map<Integer, FuncDialNumbers.FuncDialNumber> unsortMap = new HashMap<>();
		IFuncDialNumbers funcDialNumbers = model.getFuncDialNumbers();
		for (int i = 0; i < funcDialNumbers.size(); i++) {
			FuncDialNumbers.FuncDialNumber funcDialNumber = funcDialNumbers.get(i);
			if (!StringToolbox.isEmptyOrNull(funcDialNumber.num))
				unsortMap.put(funcDialNumber.display, funcDialNumber);
		}
		// Sorting by ascending key and collecting into a LinkedHashMap fixes the row order, so
		// displays 5, 2 and 9 come out as 2, 5, 9. The merge function is never used, because the
		// source keys are already distinct.
		Map<Integer, FuncDialNumbers.FuncDialNumber> sortMap = unsortMap.entrySet().stream()
				.sorted(Map.Entry.comparingByKey())
				.collect(Collectors.toMap(Map.Entry::getKey,
						Map.Entry::getValue,
						(oldValue, newValue) -> oldValue,
						LinkedHashMap::new));
		// The display key sets the order only; each row takes just the entry's number and
		// description.
		sortMap.forEach((k, v) -> data.add(new DialplanData(v.num, v.desc, FUNC_DIAL)));

		// Traffic Schemes

		ITrafficSchemes trafficSchemes = model.getTrafficSchemes();
		for (int i = 0; i < trafficSchemes.size(); i++) {
			TrafficScheme trafficScheme = trafficSchemes.get(i);
			if (!StringToolbox.isEmptyOrNull(trafficScheme.getNumber()))
				data.add(new DialplanData(trafficScheme.getNumber(), trafficScheme.getName(), TRAFFIC_SCHEME));
		}

		// Extra Voice Mailboxes

		ExtraVoiceMailboxes extraVoiceMailboxes = model.getExtraVoiceMailboxes();
		for (int i = 0; i < extraVoiceMailboxes.size(); i++) {
			ExtraVoiceMailbox extraVoiceMailbox = extraVoiceMailboxes.get(i);
			if (!StringToolbox.isEmptyOrNull(extraVoiceMailbox.number))
				data.add(new DialplanData(extraVoiceMailbox.number, extraVoiceMailbox.description, EXTRA_VM));
		}

		// The finished list is handed over in one call, so the view never holds a half-built
		// dialplan.
		view.updateData(data);
	}

}
