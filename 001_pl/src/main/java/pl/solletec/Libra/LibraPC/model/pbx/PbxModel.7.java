package pl.solletec.Libra.LibraPC.model.pbx;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.ICard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IPort;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IVoipExtensionPort;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.trafficdistribution.IStrategyLevel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.voip.IVoipOperator;
import pl.solletec.Libra.LibraPC.model.pbx.administration.PBXInformation;
import pl.solletec.Libra.LibraPC.model.pbx.adtables.ADTableEntries;
import pl.solletec.Libra.LibraPC.model.pbx.cards.Card;
import pl.solletec.Libra.LibraPC.model.pbx.coline.ACDEntry;
import pl.solletec.Libra.LibraPC.model.pbx.coline.ACDTable;
import pl.solletec.Libra.LibraPC.model.pbx.coline.ACDTables;
import pl.solletec.Libra.LibraPC.model.pbx.coline.CallThroughEntries;
import pl.solletec.Libra.LibraPC.model.pbx.coline.CoLine;
import pl.solletec.Libra.LibraPC.model.pbx.coline.CoLineBunch;
import pl.solletec.Libra.LibraPC.model.pbx.coline.CoLineBunches;
import pl.solletec.Libra.LibraPC.model.pbx.coline.CoLines;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.Extension;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.ExtensionServicesClass;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.ExtensionTrafficClass;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.Extensions;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.ExtensionsGroups;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.ExtensionsServicesClasses;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.ExtensionsTrafficClasses;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.GwwGroup;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.GwwGroups;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.VoiceMailGlobal;
import pl.solletec.Libra.LibraPC.model.pbx.lcr.LCREntries;
import pl.solletec.Libra.LibraPC.model.pbx.lcr.LCRTabs;
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.Strategies;
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.Strategy;
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.TrafficScheme;
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.TrafficSchemes;
import pl.solletec.Libra.LibraPC.model.pbx.voip.Voip;
import pl.solletec.Libra.LibraPC.swing.InputVerifiers.VoipPasswordValidator;
import pl.solletec.Libra.LibraPC.toolbox.RandomizeToolbox;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

public class PbxModel implements IPbxModel {

	private static Network originalNetwork = null;

	private final Racks racks;
	private final Extensions extensions;
	private final ADTableEntries adTableEntries;
	private final ExtensionsTrafficClasses extensionsTrafficClasses;
	private final ExtensionsServicesClasses extensionsServicesClasses;
	private final ExtensionsGroups extensionsGroups;
	private final Network network;
	private final Voip voip;
	private final GwwGroups gwwGroups;
	private final CoLines coLines;
	private TrafficSchemes trafficSchemes;
	private CoLineBunches coLineBunches;
	private final CallThroughEntries callThroughEntries;
	private final LCRTabs lcrTabs;
	private ACDTables acdTables;
	private final VoiceMailGlobal voiceMailGlobal;
	private Strategies strategies;
	private final PBXInformation pBXInformation;
	private final JSONObject defaults;
	private boolean hardwareNotSaved = false;
	private boolean valid = true;

	/**
	 * Collects locations of every CO line selected in the given bunch, in CO line order; the
	 * LinkedHashSet keeps that order and drops duplicate locations.
	 */
	private Set<String> getAllCoLinesInBunch(Integer bunch) {
		Set<String> set = new LinkedHashSet<>();
		CoLineBunch coLineBunch = coLineBunches.get(bunch);
		for (CoLine coLine : coLines) {
			if (coLineBunch.isCoLineSelected(coLines.indexOf(coLine))) {
				set.add(coLine.getLocation());
			}
		}
		return set;
	}

	/**
	 * Like getAllCoLinesInBunch but only for locations owned by VoIP operators, in operator order.
	 */
	private Set<String> getVoipCoLinesInBunch(Integer bunch) {
		Set<String> set = new LinkedHashSet<>();
		CoLineBunch coLineBunch = coLineBunches.get(bunch);
		for (IVoipOperator operator : voip.getVoipOperators()) {
			String location = operator.getLocation();
			if (coLineBunch.isCoLineSelected(coLines.indexOf(coLines.getByLocation(location)))) {
				set.add(location);
			}
		}
		return set;
	}

	/**
	 * Works on a copy so neither input set is changed; the result keeps setA's order.
	 */
	private Set<String> getSetIntersection(Set<String> setA, Set<String> setB) {
		Set<String> setACopy = new LinkedHashSet<>(setA);
		setACopy.retainAll(setB); // intersect with setB
		return setACopy;
	}
	@Override
	public JSONObject getDefaultJSON() {
		return defaults;
	}

	@Override
	public JSONObject getDefaultCoLineJSON() {
		return (JSONObject) defaults.get("coLine");
	}

	@Override
	public JSONObject getDefaultIsdnBraJSON() {
		return (JSONObject) defaults.get("isdnBra");
	}

	@Override
	public JSONObject getDefaultIsdnPraJSON() {
		return (JSONObject) defaults.get("isdnPra");
	}

	@Override
	public JSONObject getDefaultGsmJSON() {
		return (JSONObject) defaults.get("gsm");
	}

	@Override
	public boolean isHardwareNotSaved() {
		return hardwareNotSaved;
	}

	@Override
	public void setHardwareNotSaved(boolean b) {
		hardwareNotSaved = b;
	}

	@Override
	public boolean removeExtensionServicesClass(ExtensionServicesClass servicesClass) {
		// The index must be taken before removal, because reindexing extension usages depends on
		// the position the class held in the list.
		int serviceClassIdx = extensionsServicesClasses.indexOf(servicesClass);
		extensions.reindexServiceClassesUsages(serviceClassIdx);
		return extensionsServicesClasses.remove(servicesClass);
	}

	@Override
	public boolean isValid() {
		return valid;
	}

	@Override
	public boolean isPbxDefault() {
		// A configuration with no traffic classes, service classes or traffic schemes is treated
		// as a factory default and is logged as invalid.
		if (getExtensionTrafficClasses().size() < 1 || getExtensionServicesClasses().size() < 1 || getTrafficSchemes().size() < 1) {
			PLogger.get().warning("Niepoprawna konfiguracja: Brak klas ruchu i/lub klas usług i/lub klas linii miejskich!");
			return true;
		}
		return false;
	}

	@Override
	public ArrayList<String> hasFatalErrors() {
		return fixFatalErrors(true);
	}

	@Override
	public void fixFatalErrors() {
		fixFatalErrors(false);
	}

	/**
	 * One pass serves both modes. With showMsgsMode true nothing is changed and a message is
	 * collected for each problem; with false each problem is repaired in place and the returned
	 * list stays empty.
	 */
	private ArrayList<String> fixFatalErrors(boolean showMsgsMode) {
		ArrayList<String> fixMsgs = new ArrayList<>();
		// Missing firmware version is only repaired, never reported, so hasFatalErrors() will not
		// list it.
		if (!showMsgsMode) {
			if (StringToolbox.isEmptyOrNull(pBXInformation.getVersionFirmware())) {
				pBXInformation.fixVersionFirmware();
			}
		}
		for (Extension ext : extensions) {
			if (ext.getExtensionTrafficClassIdx() == -1) {
				if (showMsgsMode) {
					try {
						fixMsgs.add(String.format(FixFatalErrorsMsgType.MSG_01.getFormat(), ext.getNumber()));
					} catch (Exception ex) {
						java.util.logging.Logger.getLogger(PbxModel.class.getName()).log(Level.SEVERE, null, ex);
					}
				} else {
					ext.fixExtensionTrafficClassIdx();
				}
			}
			// Extensions whose port is not a VoIP extension port keep any SIP password unchecked.
			IPort port = getExtensionPortByLocation(ext.getLocation(), true);
			// SIP password check only for VoIP extension ports
			if (port != null && port instanceof IVoipExtensionPort) {
				String voipPassStr = ext.getVoipPass();
				// An empty or null VoIP password is accepted as is; only a non-empty one failing
				// the validator is replaced by a generated default.
				if (!StringToolbox.isEmptyOrNull(voipPassStr)) {
					if (!VoipPasswordValidator.checkString(voipPassStr)) {
						if (showMsgsMode) {
							try {
								fixMsgs.add(String.format(FixFatalErrorsMsgType.MSG_17.getFormat(), ext.getNumber()));
							} catch (Exception ex) {
								java.util.logging.Logger.getLogger(PbxModel.class.getName()).log(Level.SEVERE, null, ex);
							}
						} else {
							ext.setVoipPass(RandomizeToolbox.generateDefaultVoipPass());
						}
					}
				}
			}
			// Each forwarding target is validated separately, and a failing one is cleared to an
			// empty string rather than the extension being dropped.
			if (!isValidExtMoveNumber(ext.getFwdAllCalls())) {
				if (showMsgsMode) {
					try {
						fixMsgs.add(String.format(FixFatalErrorsMsgType.MSG_20.getFormat(), ext.getNumber()));
					} catch (Exception ex) {
						java.util.logging.Logger.getLogger(PbxModel.class.getName()).log(Level.SEVERE, null, ex);
					}
				} else {
					ext.setFwdAllCalls("");
				}
			}
			if (!isValidExtMoveNumber(ext.getFwdBusy())) {
				if (showMsgsMode) {
					try {
						fixMsgs.add(String.format(FixFatalErrorsMsgType.MSG_21.getFormat(), ext.getNumber()));
					} catch (Exception ex) {
						java.util.logging.Logger.getLogger(PbxModel.class.getName()).log(Level.SEVERE, null, ex);
					}
				} else {
					ext.setFwdBusy("");
				}
			}
			if (!isValidExtMoveNumber(ext.getFwdNoAnwser())) {
				if (showMsgsMode) {
					try {
						fixMsgs.add(String.format(FixFatalErrorsMsgType.MSG_22.getFormat(), ext.getNumber()));
					} catch (Exception ex) {
						java.util.logging.Logger.getLogger(PbxModel.class.getName()).log(Level.SEVERE, null, ex);
					}
				} else {
					ext.setFwdNoAnwser("");
				}
			}
			if (!isValidExtMoveNumber(ext.getFwdUnavailable())) {
				if (showMsgsMode) {
					try {
						fixMsgs.add(String.format(FixFatalErrorsMsgType.MSG_23.getFormat(), ext.getNumber()));
					} catch (Exception ex) {
						java.util.logging.Logger.getLogger(PbxModel.class.getName()).log(Level.SEVERE, null, ex);
					}
				} else {
					ext.setFwdUnavailable("");
				}
			}

		}
		// Traffic classes hold indexes into bunches, AD table entries, groups and GWW groups; each
		// is checked against the current size of its list, so this must run after those lists are
		// final.
		for (ExtensionTrafficClass ext : extensionsTrafficClasses) {
			if (showMsgsMode) {
				ArrayList<String> msgs = ext.fixCoLineBunchesIdxs(showMsgsMode, coLineBunches.size());
				for (String msg : msgs) {
					fixMsgs.add(msg);
				}
			} else {
				ext.fixCoLineBunchesIdxs(showMsgsMode, coLineBunches.size());
			}

			if (showMsgsMode) {
				ArrayList<String> msgs = ext.fixAdTableIdx(showMsgsMode, adTableEntries.size());
				for (String msg : msgs) {
					fixMsgs.add(msg);
				}
			} else {
				ext.fixAdTableIdx(showMsgsMode, adTableEntries.size());
			}

			if (showMsgsMode) {
				ArrayList<String> msgs = ext.fixGroupsIdxs(showMsgsMode, extensionsGroups.size());
				for (String msg : msgs) {
					fixMsgs.add(msg);
				}
			} else {
				ext.fixGroupsIdxs(showMsgsMode, extensionsGroups.size());
			}

			if (showMsgsMode) {
				ArrayList<String> msgs = ext.fixGwwIdxs(showMsgsMode, gwwGroups.size());
				for (String msg : msgs) {
					fixMsgs.add(msg);
				}
			} else {
				ext.fixGwwIdxs(showMsgsMode, gwwGroups.size());
			}
		}
		for (int i = 0; i < lcrTabs.size(); i++) {
			LCREntries lcrEntries = lcrTabs.get(i);
			// With no bunches defined at all, every LCR entry is unroutable, so the whole table is
			// reported once or cleared rather than checked entry by entry.
			if (lcrEntries.size() > 0 && coLineBunches.size() < 1) {
				if (showMsgsMode) {
					try {
						fixMsgs.add(String.format(FixFatalErrorsMsgType.MSG_06.getFormat()));
					} catch (Exception ex) {
						java.util.logging.Logger.getLogger(PbxModel.class.getName()).log(Level.SEVERE, null, ex);
					}
				} else {
					lcrEntries.clear();
				}
			} else {
				for (int j = 0; j < lcrEntries.size(); j++) {
					// 32 is accepted as an out-bunch value even though it is not a valid index
					// into coLineBunches; any other value at or beyond the bunch count is reset to
					// bunch 0.
					if (lcrEntries.get(j).getCoLinesBunch_idOut() != 32 && lcrEntries.get(j).getCoLinesBunch_idOut() >= coLineBunches.size()) {
						if (showMsgsMode) {
							try {
								fixMsgs.add(String.format(FixFatalErrorsMsgType.MSG_07.getFormat(), j + 1));
							} catch (Exception ex) {
								java.util.logging.Logger.getLogger(PbxModel.class.getName()).log(Level.SEVERE, null, ex);
							}
						} else {
							lcrEntries.get(j).setCoLinesBunch_idOut(0);
						}
					}

					// The alternate out-bunch is reset to 32 rather than 0, so an invalid
					// alternate route is cleared instead of being redirected to the first bunch.
					if (lcrEntries.get(j).getCoLinesBunch_idOutAlter() != 32 && lcrEntries.get(j).getCoLinesBunch_idOutAlter() >= coLineBunches.size()) {
						if (showMsgsMode) {
							try {
								fixMsgs.add(String.format(FixFatalErrorsMsgType.MSG_08.getFormat(), j + 1));
							} catch (Exception ex) {
								java.util.logging.Logger.getLogger(PbxModel.class.getName()).log(Level.SEVERE, null, ex);
							}
						} else {
							lcrEntries.get(j).setCoLinesBunch_idOutAlter(32);
						}
					}
				}
			}
		}

		for (int i = 0; i < callThroughEntries.size(); i++) {
			if (callThroughEntries.get(i).getBunchIdx() >= coLineBunches.size()) {
				if (showMsgsMode) {
					try {
						fixMsgs.add(String.format(FixFatalErrorsMsgType.MSG_09.getFormat(), callThroughEntries.get(i).getNumber()));
					} catch (Exception ex) {
						java.util.logging.Logger.getLogger(PbxModel.class.getName()).log(Level.SEVERE, null, ex);
					}
				} else {
					// After removing entry i, later entries shift down by one; the decrement makes
					// the loop revisit index i so the next entry is not skipped.
					callThroughEntries.remove(i);
					i--;
				}
			}
		}

		for (GwwGroup gg : gwwGroups) {
			for (GwwGroup.GwwMember member : gg.getSubscribers()) {
				// A blank member number is allowed; only a number that no longer matches an
				// existing extension is reported or blanked.
				if (!StringToolbox.isEmptyOrNull(member.getNumber()) && extensions.getByNumber(member.getNumber()) == null) {
					if (showMsgsMode) {
						try {
							fixMsgs.add(String.format(FixFatalErrorsMsgType.MSG_10.getFormat(), gg.getNumber(), member.getNumber()));
						} catch (Exception ex) {
							java.util.logging.Logger.getLogger(PbxModel.class.getName()).log(Level.SEVERE, null, ex);
						}
					} else {
						member.setNumber("");
					}
				}
			}
		}

		for (int i = 0; i < trafficSchemes.size(); i++) {
			TrafficScheme clc = trafficSchemes.get(i);
			for (int j = 0; j < 6; j++) {
			}
		}

		for (ACDTable acdTable : acdTables) {
			for (int i = 0; i < acdTable.size(); i++) {
				ACDEntry acd = acdTable.get(i);
				if (StringToolbox.isEmptyOrNull(acd.getNumber())) {
					if (showMsgsMode) {
						try {
							fixMsgs.add(String.format(FixFatalErrorsMsgType.MSG_18.getFormat(), i + 1));
						} catch (Exception ex) {
							java.util.logging.Logger.getLogger(PbxModel.class.getName()).log(Level.SEVERE, null, ex);
						}
					} else {
						// Same shift as in the call-through loop: stepping i back keeps the entry
						// that moved into slot i from being skipped.
						acdTable.remove(i);
						i--;
					}
				} else {
					switch (acd.getReceiverType()) {
						case SUBSCRIBER: {

							// Receiver ids are indexes into the list chosen by the receiver type,
							// so the bound to check differs per case.
							if (acd.getReceiver_id() >= extensions.size()) {
								if (showMsgsMode) {
									try {
										fixMsgs.add(String.format(FixFatalErrorsMsgType.MSG_13.getFormat(), i + 1));
									} catch (Exception ex) {
										java.util.logging.Logger.getLogger(PbxModel.class.getName()).log(Level.SEVERE, null, ex);
									}
								} else {
									acd.fixEntry();
								}

							}
							break;
						}
						case GWWGROUP: {
							if (acd.getReceiver_id() >= gwwGroups.size()) {
								if (showMsgsMode) {
									try {
										fixMsgs.add(String.format(FixFatalErrorsMsgType.MSG_14.getFormat(), i + 1));
									} catch (Exception ex) {
										java.util.logging.Logger.getLogger(PbxModel.class.getName()).log(Level.SEVERE, null, ex);
									}
								} else {
									acd.fixEntry();
								}

							}
							break;
						}
						case TRAFFICSCHEME: {
							if (acd.getReceiver_id() >= trafficSchemes.size()) {
								if (showMsgsMode) {
									try {
										fixMsgs.add(String.format(FixFatalErrorsMsgType.MSG_15.getFormat(), i + 1));
									} catch (Exception ex) {
										java.util.logging.Logger.getLogger(PbxModel.class.getName()).log(Level.SEVERE, null, ex);
									}
								} else {
									acd.fixEntry();
								}

							}
							break;
						}
						default:
							break;
					}
				}
			}
		}

		for (Strategy infoline : strategies) {
			for (int i = 0; i < infoline.getStrategyLevels().size(); i++) {
				IStrategyLevel level = infoline.getStrategyLevels().get(i);
				// A GWW group index at or past the group count is reset to -1, which marks the
				// ringing level as having no group.
				if (level.getRinging().getGwwGroupIdx() >= gwwGroups.size()) {
					if (showMsgsMode) {
						try {
							fixMsgs.add(String.format(FixFatalErrorsMsgType.MSG_16.getFormat(), infoline.getName(), String.valueOf(i + 1)));
						} catch (Exception ex) {
							java.util.logging.Logger.getLogger(PbxModel.class.getName()).log(Level.SEVERE, null, ex);
						}
					} else {
						level.getRinging().setGwwGroupIdx(-1);
					}

				}
			}
		}
		return fixMsgs;
	}

	@Override
	public void restoreNetworkAndVoipNetwork(Boolean bRemoteAccess) {
		System.out.println("restoreNetworkAndVoipNetwork: 1 network.getIpAddress()=" + network.getIpAddress());
		network.setDhcpEnabled(originalNetwork.getDhcpEnabled());
		network.setDnsServerAddress(originalNetwork.getDnsServerAddress());
		network.setGatewayAddress(originalNetwork.getGatewayAddress());
		network.setIpAddress(originalNetwork.getIpAddress());
		network.setNetMask(originalNetwork.getNetMask());
		network.setWWWPort(originalNetwork.getWWWPort());
		if (bRemoteAccess == null) {
			network.setRemoteAccess(originalNetwork.getRemoteAccess());
			network.setAccessSolletecService(originalNetwork.getAccessSolletecService());
		} else {
			network.setRemoteAccess(bRemoteAccess);
			network.setAccessSolletecService(false);
		}
		network.setAddressMojaCentrala(originalNetwork.getAddressMojaCentrala());
		network.setAddressDiagVoip(originalNetwork.getAddressDiagVoip());
		System.out.println("restoreNetworkAndVoipNetwork: 2 network.getIpAddress()=" + network.getIpAddress());
	}
	/**
	 * Maps operating mode indexes 0 to 7 to letters A to H; any other index yields an empty
	 * string.
	 */
	public static String idxToOpModeLetter(int idx) {
		switch (idx) {
			case 0:
				return "A";
			case 1:
				return "B";
			case 2:
				return "C";
			case 3:
				return "D";
			case 4:
				return "E";
			case 5:
				return "F";
			case 6:
				return "G";
			case 7:
				return "H";
			default:
				return "";
		}
	}
	private JSONObject getDefaultsJsonValues() {
		JSONObject default_root = getDefaultJSONObject();
		return (JSONObject) default_root.get("defaults");
	}
	@Override
	public boolean isHardwareConfigChanged(JSONObject root) {
		// Compares rack status, card type per slot and, for VoIP cards, the MAC address against
		// the racks stored in root; the first difference returns true.
		Racks r = new Racks((JSONArray) root.get("racks"), true);
		int racksNum = racks.size();
		// Slot count is taken from the first in-memory rack and applied to every rack, so racks
		// are assumed to have equal slot counts and at least one rack must exist.
		int slotsNum = ((Rack) racks.get(0)).getCards().size();
		for (int i = 0; i < racksNum; i++) {
			if (racks.get(i).getStatus().intValue() != r.get(i).getStatus().intValue()) {
				return true;
			}
			for (int j = 0; j < slotsNum; j++) {
				ICard rCard = r.get(i).get(j);
				ICard racksCard = racks.get(i).get(j);
				if (racksCard != null) {
					//jesli karta w pamieci a nie w bazie
					if (rCard == null) {
						return true;
					}

					if (racksCard.getCardType() != rCard.getCardType()) {
						return true;
					}

					if (racksCard.getCardType() == Card.CardType.VOIP) {
						if (!racks.get(i).getMac(j).equals(r.get(i).getMac(j))) {
							return true;
						}
					}
				} else {
					//jesli nie ma karty w slocie w pamieci a jest w bazie to od razu wyjscie i true
					if (rCard != null) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public boolean isVoiceMailLangChanged(JSONObject root) {
		VoiceMailGlobal vmg = new VoiceMailGlobal((JSONObject) root.get("voiceMail"));
		// Only the language id is compared; other voice mail settings do not count as a change.
		return (vmg.getLangId() != voiceMailGlobal.getLangId());

	}
	@Override
	public boolean isNetworkChanged(JSONObject root) {
		// Both sides are copied into fresh objects so the overrides below do not alter the stored
		// root or the live network object.
		JSONObject ethObj1 = new JSONObject();
		JSONObject ethObj2 = new JSONObject();
		ethObj1.putAll((JSONObject) root.get("eth"));
		ethObj2.putAll(network.getJsonObject());
		//atrybuty pomijane
		ethObj1.put("remoteAccess", ethObj2.get("remoteAccess"));
		ethObj1.put("accessSolletecService", ethObj2.get("accessSolletecService"));
		ethObj1.put("addressMojaCentrala", ethObj2.get("addressMojaCentrala"));
		ethObj1.put("addressVoipDiag", ethObj2.get("addressVoipDiag"));
		// Comparison is by serialized text, so it depends on both objects serializing keys in the
		// same order.
		return !ethObj1.toJSONString().equals(ethObj2.toJSONString());

	}
}
