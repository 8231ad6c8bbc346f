/*
 * Drives a setup wizard that turns the cards reported by a connected PBX into a fresh default
 * configuration in the shared PbxModel singleton. Construction reads the card layout once, counts
 * extension ports and lists port locations for the view. The setter requests store the user's
 * choices in a WizardModel and re-enable or disable the view's next step through the model's
 * validation. createConfigurationRequest then uses those choices to rebuild racks, extensions,
 * lines, numbering, DDI, consoles, MAC addresses and tariffs in PbxModel. When the PBX is not
 * connected, neither the constructor nor the configuration step reads or writes anything.
 */
package pl.solletec.Libra.LibraPC.controller;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.INetwork;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.IBraCard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.IColinesCard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.IExtensionsCard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.IVoipCard;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.voip.ICard;
import pl.solletec.Libra.LibraPC.model.LibraPCModel;
import pl.solletec.Libra.LibraPC.model.WizardModel;
import pl.solletec.Libra.LibraPC.model.WizardNumber;
import pl.solletec.Libra.LibraPC.model.pbx.ModelNotExistsException;
import pl.solletec.Libra.LibraPC.model.pbx.PbxLimits;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.Racks;
import pl.solletec.Libra.LibraPC.model.pbx.ReceiverTypes;
import pl.solletec.Libra.LibraPC.model.pbx.cards.Card;
import pl.solletec.Libra.LibraPC.model.pbx.digitalphones.PhoneBook;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.Console;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.Extension;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.GwwGroup;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.AbstractDevice;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.DigitalDevice;
import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.MsnDdiEntry;
import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.MsnDdiTable;
import pl.solletec.Libra.LibraPC.model.pbx.locations.CardPortLocation;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;
import pl.solletec.Libra.LibraPC.toolbox.MacAddressToolbox;
import pl.solletec.Libra.LibraPC.toolbox.Pair;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

public class WizardController {

	private IWizardView view = null;
	private WizardModel model = null;

	/**
	 * Starts true and is only reported through isExtensionsValid.
	 */
	private boolean extensionsValid = true;
	
	/**
	 * Sum of ports on LOC and DSYS extension cards found at construction; the setters compare it
	 * plus virtual extensions against the 2000 limit.
	 */
	private int extensionCardsPortsNum = 0;
	
	/**
	 * One row of the console table shown by the view: a port location, whether that port is a
	 * console, and the location it is assigned to.
	 */
	public static class ConsoleData {
		private String location;
		private Boolean console;
		private String assign;

		/**
		 * Default row uses single-space strings rather than empty ones or null.
		 */
		public ConsoleData() {
			this.location = " ";
			this.console = false;
			this.assign = " ";
		}

		public ConsoleData(String loc, Boolean cons, String as) {
			this.location = loc;
			this.console = cons;
			this.assign = as;
		}

		public String getAssign() {
			return assign;
		}

		public void setAssign(String assign) {
			this.assign = assign;
		}

		public Boolean getConsole() {
			return console;
		}

		public void setConsole(Boolean console) {
			this.console = console;
		}

		public String getLocation() {
			return location;
		}

		public void setLocation(String location) {
			this.location = location;
		}

		@Override
		public String toString() {
			// For example location "A", console true and assign "B" give "A Console B"; a
			// non-console row prints "Abonent" instead.
			return location + " " + (console ? "Console " : "Abonent ") + assign;
		}
		
	}
	
	/**
	 * Callbacks the controller uses to push DSYS rows to the view and to toggle the wizard's
	 * next-step control.
	 */
	public static interface IWizardView {
		public void updateConsoleData(ArrayList<ConsoleData> consoleData);

		public void enableNextStep(boolean b);

	}

	public WizardController(IWizardView view) {
		this.view = view;

		this.model = new WizardModel();
		// Nothing is read when offline, so the port count stays 0 and the model keeps no
		// locations.
		if (LibraPC.getController().isPbxConnected()) {
			try {
				String jsonstr = LibraPC.getController().getPbxCards();
				JSONObject root = (JSONObject) JSONValue.parse(jsonstr);
				Racks racks = new Racks((JSONArray) root.get("racks"), true, true);
				ArrayList<ConsoleData> data = new ArrayList<ConsoleData>();
				// Port counts come from the card type rather than getPortsNum, so types other than
				// the five listed add nothing to the 2000 check.
				for (int rackId = 0; rackId < racks.size(); rackId++) {
					for (IExtensionsCard c : racks.get(rackId).getExtensionCards()) {
						switch(c.getCardType()) {
							case LOC4:
								extensionCardsPortsNum +=4;
								break;
							case LOC8:
								extensionCardsPortsNum +=8;
								break;
							case DSYS2:
								extensionCardsPortsNum +=2;
								break;
							case DSYS4:
								extensionCardsPortsNum +=4;
								break;
							case DSYS8:
								extensionCardsPortsNum +=8;
								break;		
							default:
								break;
						}
						for (int i = 0; i < c.getPortsNum(); i++) {
							// Locations are converted to one-based strings for display.
							String location = new CardPortLocation(racks.getLocationAsString(c.getPort(i)), false).toNonZeroBasedIndexString();
							// Only DSYS ports can host consoles, so only they become console rows
							// and DSYS locations; every port of every extension card is still
							// listed as an extension location.
							if (c.getCardType().equals(Card.CardType.DSYS2) || c.getCardType().equals(Card.CardType.DSYS4) || c.getCardType().equals(Card.CardType.DSYS8)) {
								model.addDsysLocation(location);
								data.add(new ConsoleData(location, false, " "));
							}
							model.addExtLocation(location);
						}
					}
				}
				PLogger.get().info("extensionCardsPortsNum=" + extensionCardsPortsNum);
				// Restoring the network defaults to on only in the ONLINE app type.
				model.setRestoreNetwork(LibraPC.getController().getAppType() == LibraPCModel.AppType.ONLINE);
				view.updateConsoleData(data);
			} catch (PbxOperationException ex) {
				Logger.getLogger(WizardController.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
	}

	/**
	 * True only when the original network exists and its MAC differs from the all-zero address; a
	 * missing model is logged and gives false.
	 */
	public boolean isValidOriginalPbxModel() {
		try {
			if (!"00-00-00-00-00-00".equals(PbxModel.getOriginalNetwork().getMacAddress())) return true;
		} catch (ModelNotExistsException ex) {
			Logger.getLogger(WizardController.class.getName()).log(Level.WARNING, null, ex);
		}
		return false;
	}
	
	@SuppressWarnings("unchecked")
	public void createConfigurationRequest() {
		if (LibraPC.getController().isPbxConnected()) {
			try {
				String jsonstr = LibraPC.getController().getPbxCards();
				JSONObject root = (JSONObject) JSONValue.parse(jsonstr);
				Racks racks = new Racks((JSONArray) root.get("racks"), true, true);
				while (PbxModel.Instance().getRacks().size() > 0) PbxModel.Instance().getRacks().remove(0);
				int rackId = 0;
				int colineId = 0;
				// Racks within the licence limit are added with status 1 and get their ports
				// configured; rackId keeps its value for the second loop below.
				for (; rackId < racks.size() && rackId < PbxLimits.getMAX_RACKS_LIC(); rackId++) {
					PbxModel.Instance().getRacks().add(racks.get(rackId));
					PbxModel.Instance().getRacks().get(rackId).setStatus(1);
					for (IExtensionsCard c : racks.get(rackId).getExtensionCards()) {
						for (int i = 0; i < c.getPortsNum(); i++) {
							String location = new CardPortLocation(racks.getLocationAsString(c.getPort(i)), false).toZeroBasedIndexString();
							// Each extension port gets one extension with a placeholder number,
							// renumbered later; digital devices are set to auto-answer, which
							// later decides whether a phone book is created.
							Extension ext = new Extension("0");
							AbstractDevice device = ext.addDevice(c.getCardType(), location);
							if (device instanceof DigitalDevice) ((DigitalDevice)device).setAutoAnswer(true);
							model.addExtension(ext);
						}
					}
					
					for (IColinesCard c : racks.get(rackId).getColineCards()) {
						for (int i = 0; i < c.getPortsNum(); i++) {
							String location = new CardPortLocation(racks.getLocationAsString(c.getPort(i)), false).toZeroBasedIndexString();
							String locationd = new CardPortLocation(racks.getLocationAsString(c.getPort(i)), false).toNonZeroBasedIndexString();
							// colineId counts every coline and BRA port across all licensed racks,
							// including types that are not handled here, so the selection index in
							// bunch 0 follows physical port order.
							switch(c.getCardType()) {
								case GSM2:
								case GSMH2:
								case GSM4:
								case GSMH4:
									PbxModel.Instance().getCoLineBunches().get(0).setCoLineSelection(colineId, true);
									PbxModel.Instance().getGsm().getGsmLines().addDefault(location);
									PbxModel.Instance().createAndAddDefaultCoLine(location, I18UIManager.getString("GSM", "GSM ")+locationd );
									break;
								case LIN2:
								case LIN4:
								case LIN6:
								case LIND4:
									PbxModel.Instance().getCoLineBunches().get(0).setCoLineSelection(colineId, true);
									PbxModel.Instance().createAndAddDefaultCoLine(location, I18UIManager.getString("ANALOG_LINE", "Analog line ")+locationd);
									break;
								case PRA1:
									PbxModel.Instance().getCoLineBunches().get(0).setCoLineSelection(colineId, true);
									PbxModel.Instance().getIsdnPRAs().addDefault(location);
									PbxModel.Instance().createAndAddDefaultCoLine(location, I18UIManager.getString("ISDN_PRA", "ISDN PRA ")+locationd);
									break;
								default:
									break;								
							}
							colineId++;
						}
					}
					
					for (IBraCard c : racks.get(rackId).getBraCards()) {
						for (int i = 0; i < c.getPortsNum(); i++) {
							String location = new CardPortLocation(racks.getLocationAsString(c.getPort(i)), false).toZeroBasedIndexString();
							String locationd = new CardPortLocation(racks.getLocationAsString(c.getPort(i)), false).toNonZeroBasedIndexString();
							switch(c.getCardType()) {
								case BRA1:
								case BRA2:
								case BRA4:
								case BRA6:
								case BRA8:
									PbxModel.Instance().getCoLineBunches().get(0).setCoLineSelection(colineId, true);
									PbxModel.Instance().getIsdnBras().addDefaultColine(location);
									PbxModel.Instance().createAndAddDefaultCoLine(location, I18UIManager.getString("ISDN_BRA", "ISDN Bra ")+locationd);
									break;
								default:
									break;
							}
							colineId++;
						}
					}
					
				}
				List<IVoipCard>voipCards = racks.getVoipCards();
				if (!voipCards.isEmpty()) {
					String voipLocStr = racks.getLocationAsString(voipCards.get(0), true);
					System.out.println("voipLocStr=" + voipLocStr);
					// Splitting on non-digits must give exactly two numbers, rack and slot; for
					// rack 1 and slot 3 the index is 1*16+3 = 19.
					String[] numbers = voipLocStr.split("\\D");
					if (numbers.length == 2) {
						// slot index = rack * 16 + slot
						PbxModel.Instance().getVoip().getEndpoints().get(0).getCards().get(0).setSlotIdx(Integer.valueOf(numbers[0])*16 + Integer.valueOf(numbers[1]));
					}
				}
				// Racks beyond the licence but within the absolute maximum are added with status 0
				// and no ports configured.
				for (; rackId < racks.size() && rackId < PbxLimits.getMAX_RACKS_NUM(); rackId++) {
					PbxModel.Instance().getRacks().add(racks.get(rackId));
					PbxModel.Instance().getRacks().get(rackId).setStatus(0);
				}

				for (int i = 0; i < model.getVirtualExtensionsCount(); i++) {
					Extension ext = new Extension("0");
					model.addExtension(ext);
				}

				//usuwanie numerow
				for (Console c : model.getConsole()) {
					// Ports used as consoles lose the extension created for them; a location
					// without an extension gives a negative id and is skipped.
					int id = model.getExtensionIdByLocation(c.getLocation());
					if (id >= 0) model.removeExtension(id);
				}

				//nadanie nowych numerów
				int bookId = 0;
				// Numbers are given in list order from the start number, incremented once per
				// extension; starting at 100 with five extensions gives 100 to 104.
				for (int i = 0; i < model.getExtensions().size(); i++) {
					model.getExtension(i).setNumber(model.getStartExtensionsNumber().getNumberStr());
					model.getExtension(i).setName(I18UIManager.getString("INTERNAL_NUM", "Internal num.: ")+model.getStartExtensionsNumber().getNumberStr());
					Extension extension = model.getExtension(i);
					DigitalDevice[] devices = extension.getDigitalDevices();
					// A phone book and a button set are created only for an extension with exactly
					// one digital device that has auto-answer on; bookId counts the sets created
					// so far.
					if(devices.length == 1)
						if(devices[0].getAutoAnswer()){	
							PbxModel.Instance().getPhoneBooks().add(new PhoneBook("Book " + (bookId+1)));
							PbxModel.Instance().getButtonsSets().createAndAddButtonsSet("Set " + (bookId+1));
							bookId++;
						}
					model.getStartExtensionsNumber().incNumber();
				}

				//Tworzenie MSN DDI
				if (model.isDdi()) {
					if (PbxModel.Instance().getMsnDdiTables().isEmpty()) PbxModel.Instance().getMsnDdiTables().add(new MsnDdiTable("Default"));
					int count = 0;
					// Consecutive DDI numbers go to extensions whose number has the start DDI
					// pattern and is not below it, up to the requested count; with DDI number
					// 5000, start 105 and extensions 100 to 110, extension 105 gets 5000, 106 gets
					// 5001 and so on.
					for (int i = 0; i < model.getExtensions().size() && count < model.getCountDDINumber(); i++) {
						try {
							WizardNumber extNum = new WizardNumber(model.getExtension(i).getNumber());
							if (extNum.getPattern().equals(model.getStartDDINumber().getPattern())
									&& extNum.getNumber() >= model.getStartDDINumber().getNumber()) {
								model.getExtension(i).setMsnDdi(String.valueOf(model.getDDINumber()+count));
								count++;
							}
						} catch (Exception e) {
								PLogger.get().log(Level.WARNING, "", e);
						}
					}
				}

				int gwwCount = 0;
				for (Extension e : model.getExtensions()) {
					PbxModel.Instance().addExtension(e);
					// Only numbered extensions get DDI entries and GWW membership.
					if (e.getNumber().length() > 0)
					{
						//Dodanie MSN DDI
						if (model.isDdi()) {
								if (PbxModel.Instance().getMsnDdiTables().isEmpty()) PbxModel.Instance().getMsnDdiTables().add(new MsnDdiTable("Default"));
								try {
									PbxModel.Instance().getExtensions().getByNumber(e.getNumber()).setMsnDdi(e.getMsnDdi());
									if (e.getMsnDdi().length() > 0) {
										// The entry points at the extension by its index in the
										// wizard's list.
										PbxModel.Instance().getMsnDdiTables().get(0).add(new MsnDdiEntry(
										String.valueOf(e.getMsnDdi()),
										ReceiverTypes.ReceiverType.SUBSCRIBER,
										new Pair<>(model.getExtensions().indexOf(e), "")
										));
									}
								} catch (ModelNotExistsException ex) {
									PLogger.get().log(Level.WARNING, "", ex);
								}
						}
						// Only the first eight numbered extensions join the first GWW group.
						if (gwwCount < 8) {
							PbxModel.Instance().getGwwGroups().get(0).setSubscriber(gwwCount, new GwwGroup.GwwMember(e.getNumber(), 0));
							gwwCount++;
						}
					}
				}
				for (Console c : model.getConsole()) {
					c.setDescription(I18UIManager.getString("CONSOLE", "Konsola ") + new CardPortLocation(c.getLocation(), true).toNonZeroBasedIndexString());
					int extid = model.getExtensionIdByLocation(c.getSubscriberLocation());					
					String buttonsName = "";
					// The button set is named after the assigned subscriber's number, or after the
					// console description when the subscriber has no extension.
					if (extid >= 0) buttonsName = I18UIManager.getString("CONSOLE_EXT", "Konsola ab. ") + model.getExtension(extid).getNumber();
					else buttonsName = c.getDescription();
					boolean buttonsExists = false;
					// An existing set with the same name is reused, so consoles sharing a
					// subscriber share one set.
					for (int i = 0; i < PbxModel.Instance().getButtonsSets().size(); i++) {
						if (PbxModel.Instance().getButtonsSets().get(i).getName().equals(buttonsName)) {
							c.setButtonSet_id(i);
							buttonsExists = true;
							break;
						}
					}
					if (!buttonsExists) {
						PbxModel.Instance().getButtonsSets().createAndAddButtonsSet(buttonsName);
						// A new set's id is taken from bookId, which counted the sets created
						// earlier in this method.
						c.setButtonSet_id(bookId);
						bookId++;
					}
					PbxModel.Instance().getConsoles().add(c);
				}
				if (model.isRestoreNetwork()) {
					PbxModel.Instance().restoreNetworkAndVoipNetwork(model.isRemoteAccess());
				}
				ICard voipCard = PbxModel.Instance().getVoip().getEndpoints().get(0).getCards().get(0);
				INetwork network = PbxModel.Instance().getNetwork();
				// A VoIP card in slot 15 takes the IP address and DHCP setting of the main
				// network.
				if (voipCard.getSlotIdx() == 15) {
					voipCard.setIpAddress(network.getIpAddress());
					voipCard.setDhcpEnabled(network.getDhcpEnabled());
				}
				
				
				if (LibraPC.getController().getAppType() == LibraPCModel.AppType.ONLINE) {
					int racksNum = PbxModel.Instance().getRacks().size();
					// The slot count is taken from the first rack and used for every rack, so MAC
					// index = rack * slotsNum + slot.
					int slotsNum = PbxModel.Instance().getRacks().get(0).getCards().size();
					String serial  = PbxModel.getOriginalSerial();
					String[] macs = MacAddressToolbox.generateVoipMacAddressesFromSerial(serial, racksNum * slotsNum);

					int macIdx = 0;
					for (int i = 0; i < racksNum; i++) {
						for (int j = 0; j < slotsNum; j++) {
							// First pass fills in only the slots whose reported MAC is null or all
							// zeros.
							if (racks.get(i).getMac(j) == null || "00-00-00-00-00-00".equals(racks.get(i).getMac(j))) PbxModel.Instance().getRacks().get(i).setMac(j, macs[macIdx]);
							macIdx++;
						}
					}
					
					if (model.isRestoreNetwork()) {
						//Tablice z orginalnego PBX
						PbxModel.Instance().getNetwork().setMacAddress(PbxModel.getOriginalNetwork().getMacAddress());
						macIdx = 0;
						for (int i = 0; i < racksNum; i++) {
							for (int j = 0; j < slotsNum; j++) {
								// Original MACs are kept per slot, falling back to the generated
								// one when empty or all zeros.
								String mac = PbxModel.getOriginalVoipNetwork().macs[macIdx];
								if (StringToolbox.isEmptyOrNull(mac) || "00-00-00-00-00-00".equals(mac)) mac = macs[macIdx];
								PbxModel.Instance().getRacks().get(i).setMac(j, mac);
								macIdx++;
							}
						}						
					} else {
						// Without restore, the Ethernet MAC and every slot MAC are generated from
						// the serial, overwriting the first pass.
						String macStr = MacAddressToolbox.generateEthMacAddressFromSerial(serial);
						PLogger.get().info(macStr);
						PbxModel.Instance().getNetwork().setMacAddress(macStr);
						macIdx = 0;
						for (int i = 0; i < racksNum; i++) {
							for (int j = 0; j < slotsNum; j++) {
								PbxModel.Instance().getRacks().get(i).setMac(j, macs[macIdx]);
								macIdx++;
							}
						}						
					}
				}
				
				
				try {
					System.out.println("Reading tariffication");
					// Tariff tables are loaded from a bundled JSON resource; lines are joined
					// without separators before parsing.
					URL url = getClass().getResource("/tariffication_biznes.json");
					InputStreamReader isr = new InputStreamReader(url.openStream(), "UTF-8");
					BufferedReader br = new BufferedReader(isr);
					String inputLine;

					StringBuilder sb = new StringBuilder();

					while ((inputLine = br.readLine()) != null) {
						sb.append(inputLine);
					}
					if (!StringToolbox.isEmptyOrNull(sb.toString())) {
						JSONObject tariff_root = (JSONObject) JSONValue.parse(sb.toString());
						JSONObject tarifficationObject = (JSONObject) tariff_root.get("tariffication");
						// Prefix tables, sets and tariffs are imported in that order from the
						// "tariffication" object.
						PbxModel.Instance().getTariffication().getPrefixTables().importFromJson( (JSONArray)tarifficationObject.get("prefixTables") );
						PbxModel.Instance().getTariffication().getSets().importFromJson( (JSONArray)tarifficationObject.get("sets") );
						PbxModel.Instance().getTariffication().getTariffs().importFromJson( (JSONArray)tarifficationObject.get("tariffs") );
					};
					br.close();
					isr.close();
					System.out.println("Read tariffication");
				} catch (IOException ex) {
					PLogger.get().log( Level.SEVERE, null, ex);
				}
				
				
			} catch (PbxOperationException ex) {
				Logger.getLogger(WizardController.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
	}

	public List<String> getExtLocationsRequest() {
		return this.model.getExtLocations();
	}

	public void setStartExtensionsNumberRequest(String nr) {
		model.setStartExtensionsNumber(nr);
		// Next step is allowed only when physical ports plus virtual extensions stay at or below
		// 2000 and the model validates; 1990 ports and 20 virtual extensions give 2010, so it is
		// disabled.
		if (extensionCardsPortsNum+model.getVirtualExtensionsCount() <= 2000) view.enableNextStep(model.validateData());
		else view.enableNextStep(false);
	}

	public void setVirtualExtensionsCountRequest(int count) {
		model.setVirtualExtensionsCount(count);
		// Same limit as above, using the new count directly.
		if (extensionCardsPortsNum+count <= 2000) view.enableNextStep(model.validateData());
		else view.enableNextStep(false);
	}

	public void setDDIRequest(boolean b) {
		model.setDdi(b);
		view.enableNextStep(model.validateData());
	}

	public void setDDINumberRequest(long nr) {
		model.setDDINumber(nr);
		view.enableNextStep(model.validateData());
	}

	public void setStartDDINumberRequest(String nr) {
		model.setStartDDINumber(nr);
		view.enableNextStep(model.validateData());
	}

	public boolean setCountDDINumberRequest(int nr) {
		// Counts over 1000 are rejected with false and leave the model and view unchanged.
		if (nr > 1000) return false;
		model.setCountDDINumber(nr);
		view.enableNextStep(model.validateData());
		return true;
	}

	public void addConsoleRequest(String location, String extLocation) {
		// The view's one-based locations are converted to zero-based before the console is stored,
		// with a single-space alias.
		model.addConsole(
				new Console(
					new CardPortLocation(location, false).toZeroBasedIndexString(),
					" ", //alias
					true,
					new CardPortLocation(extLocation, false).toZeroBasedIndexString(),
					0
					));
	}

	public void setNetworkConfigRequest(boolean b) {
		model.setRestoreNetwork(b);
	}

	public void setRemoteAccessConfigRequest(boolean b) {
		model.setRemoteAccess(b);
	}
	
	/**
	 * Reports whether the app runs in the ONLINE type.
	 */
	public boolean isAppletRequest(){
		return LibraPC.getController().getAppType() == LibraPCModel.AppType.ONLINE;
	}

	public boolean isExtensionsValid() {
		return extensionsValid;
	}

	/**
	 * Collects the location of each console row that some row, itself included, names as its
	 * assignment, one per line; a console named by two rows appears twice. Returns null when there
	 * are none.
	 */
	public String validConsolesRequest(List<ConsoleData> data) {
		StringBuilder stringBuilder = new StringBuilder();
		for (ConsoleData console : data) {
			for (ConsoleData assign : data) {
				if (console.getConsole() && console.getLocation().equals(assign.getAssign())) {
					stringBuilder.append(console.getLocation()).append("\n");
				}
			}
		}

		if (stringBuilder.length() < 1) {
			return null;
		} else {
			return stringBuilder.toString();
		}
	}
}
