/*
 * Manages the rack hardware configuration of a PBX: which card sits in each slot, and the
 * subscribers, consoles and lines each card creates. It keeps a local working copy (modelLocal)
 * and the shared instance (modelGlobal), and applies a per-slot layout (HardwareData, one card
 * name or "---" per slot) to either by comparing it with the cards already there. When a slot
 * changes, it first removes the model entries tied to the old card, then swaps the card, then
 * creates default entries for the new one. Per-slot choices prepared in changeModel decide how
 * entries are removed, and they are reset after each update. In a background worker it also reads
 * the cards physically installed in the PBX into racks, which the front-panel drawing, hints and
 * port clicks use. validateCardsRequest checks proposed layouts against PbxLimits and returns the
 * violations as text.
 */
package pl.solletec.Libra.LibraPC.panels.administration.hardware;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.dialogs.internal.ProgressContentPanel;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IRack;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IRacks;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.IExtensionsCard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.IPortsCard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLine;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IConsole;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtension;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.gsm.IGsmLine;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.isdnColine.IIsdnBra;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.ILocalizablePort;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.voip.ICard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.voip.IEndpoint;
import pl.solletec.Libra.LibraPC.model.HardwareChangeModel;
import pl.solletec.Libra.LibraPC.model.LibraPCModel;
import pl.solletec.Libra.LibraPC.model.pbx.PbxLimits;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.Rack;
import pl.solletec.Libra.LibraPC.model.pbx.Racks;
import pl.solletec.Libra.LibraPC.model.pbx.cards.Card;
import pl.solletec.Libra.LibraPC.model.pbx.cards.Card.CardType;
import pl.solletec.Libra.LibraPC.model.pbx.cards.PortsCard;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.Console;
import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.IsdnBra;
import pl.solletec.Libra.LibraPC.panels.administration.hardware.PbxProximaFrontPanel.ItemType;
import pl.solletec.Libra.LibraPC.panels.main.MainPanelController;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;
import pl.solletec.Libra.LibraPC.toolbox.LocationToolbox;
import pl.solletec.Libra.LibraPC.toolbox.RandomizeToolbox;

public class HardwareConfigProximaController
{
  /**
   * Used only by portClickRequest, which asks it whether the target panel is editable before
   * opening it; a denied check makes the click do nothing.
   */
  private final UserLevelController ulc = new UserLevelController();

  /**
   * Dodanie nowej karty.
   *
   * @param newCardType Dodawana karta.
   * @param rackIdx Indeks szafki.
   * @param cardIdx Indeks karty.
   */
  private void addCard(IPbxModel model, CardType newCardType, int rackIdx, int cardIdx)
  {
    // Creates default model entries for a card just placed in slot cardIdx of rack rackIdx; every
    // entry gets the zero-based location "rack.card.port", e.g. "0.2.1". Extension cards take
    // their first number from changeModel, set earlier through setExtensionCardStartNumber. Types
    // with no case here (the BRA and VoIP cards, IO, PROC and others) create nothing, so for them
    // updateRack only places the card object in the slot.
    switch (newCardType) {
      case LOC4:
        addExtensions(model, rackIdx, cardIdx, 4, changeModel.getExtensionStartNumber(rackIdx, cardIdx));
        break;
      case LOC8:
        addExtensions(model, rackIdx, cardIdx, 8, changeModel.getExtensionStartNumber(rackIdx, cardIdx));
        break;

      // A DSYS card can host a console on any of its ports, so it goes through
      // addExtensionsOrConsoles, which reads the console assignments recorded by setConsoleRequest
      // for this slot.
      case DSYS2:
        addExtensionsOrConsoles(model, rackIdx, cardIdx, 2, changeModel.getExtensionStartNumber(rackIdx, cardIdx));
        break;
      case DSYS4:
        addExtensionsOrConsoles(model, rackIdx, cardIdx, 4, changeModel.getExtensionStartNumber(rackIdx, cardIdx));
        break;
      case DSYS8:
        addExtensionsOrConsoles(model, rackIdx, cardIdx, 8, changeModel.getExtensionStartNumber(rackIdx, cardIdx));
        break;

      // Analog line cards create one CO line per port; the loop count is the port count in the
      // card name, and LIND4 is handled like a four-port LIN card.
      case LIN2:
        for (int n = 0; n < 2; n++) {
          addCoLineCard(model, rackIdx, cardIdx, n);
        }
        break;
      case LIN4:
        for (int n = 0; n < 4; n++) {
          addCoLineCard(model, rackIdx, cardIdx, n);
        }
        break;
      case LIN6:
        for (int n = 0; n < 6; n++) {
          addCoLineCard(model, rackIdx, cardIdx, n);
        }
        break;
      case LIND4:
        for (int n = 0; n < 4; n++) {
          addCoLineCard(model, rackIdx, cardIdx, n);
        }
        break;

      // Each GSM port creates a GSM line together with a CO line at the same location.
      case GSM2:
        for (int n = 0; n < 2; n++) {
          addGsmCard(model, rackIdx, cardIdx, n);
        }
        break;
      case GSM4:
        for (int n = 0; n < 4; n++) {
          addGsmCard(model, rackIdx, cardIdx, n);
        }
        break;
      // PRA1 carries one trunk, always created at port 0.
      case PRA1:
        addIsdnPraCard(model, rackIdx, cardIdx, 0);
        break;
    }
  }

  /**
   * Dodanie do modelu abonentów.
   *
   * @param model Model.
   * @param rackIdx Indeks szafki.
   * @param cardIdx Indeks karty.
   */
  private void addExtensions(IPbxModel model, int rackIdx, int cardIdx, int ports, int number)
  {
    // A start number of zero or less skips the whole card, leaving its ports without extensions.
    // For each port the number is first moved past any number already in use. With start 100 and
    // extensions 100 and 101 present, port 0 gets 102. Port 1 then starts its search at 102, finds
    // it taken by the extension just created and gets 103.
    if (number > 0) {
      for (int n = 0; n < ports; n++) {
        while (model.getExtensions().getByNumber(String.valueOf(number)) != null) {
          number++;
        }
        // Dodaj nowy tylko wtedy, gdy lokacja jest wolna.
        if (model.getExtensions().getByLocation(String.format("%d.%d.%d", rackIdx, cardIdx, n)) == null) {
          model.createAndAddExtension(String.valueOf(number), 0, RandomizeToolbox.generateDefaultVoipPass(), RandomizeToolbox.generateDefaultVoipPass());
          // The extension is found again by its number to set the location, which relies on
          // createAndAddExtension having stored it under exactly that number. When the location is
          // already occupied, the number is not used and stays free for the next port.
          model.getExtensions().getByNumber(String.valueOf(number)).setLocation(String.format("%d.%d.%d", rackIdx, cardIdx, n));
        }
      }
    }
  }

  /**
   * Dodanie do modelu abonentów lub konsol - zależnie od tego co jest wpisane w modelu.
   *
   * @param model Model.
   * @param rackIdx Indeks szafki.
   * @param cardIdx Indeks karty.
   */
  private void addExtensionsOrConsoles(IPbxModel model, int rackIdx, int cardIdx, int ports, int number)
  {
    // Each port becomes a console when setConsoleRequest recorded an assignment for it, and
    // otherwise an extension numbered as in addExtensions. Consoles are created even when the
    // start number is zero or less; only the extension branch depends on it.
    for (int n = 0; n < ports; n++) {
      if (changeModel.getConsole(rackIdx, cardIdx, n) != null) {
        // The console sits at the zero-based port location and is named with one-based indexes:
        // rack 0, card 2, port 1 gives "Konsola 1.3.2". Its subscriber location is the assigned
        // string passed through toZeroBasedIndexString, with "0.0.0" as the fallback.
        Console c = new Console(String.format("%d.%d.%d", rackIdx, cardIdx, n),
          String.format("Konsola %d.%d.%d", (rackIdx + 1), (cardIdx + 1), (n + 1)),
          true,
          LocationToolbox.toZeroBasedIndexString(changeModel.getConsole(rackIdx, cardIdx, n), "0.0.0"),
          -1);
        // Sprawdź czy istnieje zestaw przycisków dla tej konsoli.
        String buttonsName = I18UIManager.getString("CONSOLE_AB", "Konsola ab.") + model.getExtensions().getByLocation(c.getSubscriberLocation()).getNumber();
        boolean buttonsExists = false;
        // Button sets are searched, and created below, in the global PbxModel instance even when
        // model is the local clone. A console refers to its set by its position in that list.
        for (int i = 0; i < PbxModel.Instance().getButtonsSets().size(); i++) {
          if (PbxModel.Instance().getButtonsSets().get(i).getName().equals(buttonsName)) {
            c.setButtonSet_id(i);
            buttonsExists = true;
            break;
          }
        }
        // Jeżeli zestaw przycisków nie istnieje dla tej konsoli to stwórz go.
        if (buttonsExists == false) {
          // The new set is appended, so its id is the last index, size minus one.
          PbxModel.Instance().getButtonsSets().createAndAddButtonsSet(buttonsName);
          c.setButtonSet_id(PbxModel.Instance().getButtonsSets().size() - 1);
        }
        // The console is added without checking for an existing console at the same location.
        model.getConsoles().add(c);
      } else if (number > 0) {
        while (model.getExtensions().getByNumber(String.valueOf(number)) != null) {
          number++;
        }
        // Dodaj nowy tylko wtedy, gdy lokacja jest wolna.
        if (model.getExtensions().getByLocation(String.format("%d.%d.%d", rackIdx, cardIdx, n)) == null) {
          model.createAndAddExtension(String.valueOf(number), 0, RandomizeToolbox.generateDefaultVoipPass(), RandomizeToolbox.generateDefaultVoipPass());
          model.getExtensions().getByNumber(String.valueOf(number)).setLocation(String.format("%d.%d.%d", rackIdx, cardIdx, n));
        }
      }
    }
  }

  /**
   * Dodanie do modelu linii miejskich analogowych.
   *
   * @param model Model.
   * @param rackIdx Indeks szafki.
   * @param cardIdx Indeks karty.
   * @param n Indeks portu.
   */
  private void addCoLineCard(IPbxModel model, int rackIdx, int cardIdx, int n)
  {
    // addDefault reports whether a line was actually added, and only then is a tariff assignment
    // for plan 0 appended. This keeps one assignment per CO line; the remove methods drop the
    // assignment at the removed CO line's index.
    if (model.getCoLines().addDefault(String.format("%d.%d.%d", rackIdx, cardIdx, n),
      String.format("Linia analogowa %d.%d.%d", rackIdx + 1, cardIdx + 1, n + 1))) {
      model.getTariffication().getAssigments().addAssignment(0); // nowa linia ma przydzielony plan 0
    }
  }

  /**
   * Dodanie do modelu linii miejskich GSM.
   *
   * @param model Model.
   * @param rackIdx Indeks szafki.
   * @param cardIdx Indeks karty.
   * @param n Indeks portu.
   */
  private void addGsmCard(IPbxModel model, int rackIdx, int cardIdx, int n)
  {
    // The CO line and the tariff assignment are created only when the GSM line was new, so
    // re-adding a port whose GSM line already exists creates nothing. The label uses one-based
    // indexes: rack 0, card 2, port 1 gives "GSM 1.3.2".
    if (model.getGsm().getGsmLines().addDefault(String.format("%d.%d.%d", rackIdx, cardIdx, n))) {
      model.getCoLines().addDefault(String.format("%d.%d.%d", rackIdx, cardIdx, n), String.format("GSM %d.%d.%d", rackIdx + 1, cardIdx + 1, n + 1));
      model.getTariffication().getAssigments().addAssignment(0); // nowa linia ma przydzielony plan 0
    }
  }

  /**
   * Dodanie do modelu linii miejskich PRA.
   *
   * @param model Model.
   * @param rackIdx Indeks szafki.
   * @param cardIdx Indeks karty.
   * @param n Indeks portu.
   */
  private void addIsdnPraCard(IPbxModel model, int rackIdx, int cardIdx, int n)
  {
    // Same pattern as addGsmCard: adding the PRA entry gates its CO line labelled "ISDN Pra r.c.p"
    // and its plan-0 tariff assignment.
    if (model.getIsdnPRAs().addDefault(String.format("%d.%d.%d", rackIdx, cardIdx, n))) {
      model.getCoLines().addDefault(String.format("%d.%d.%d", rackIdx, cardIdx, n), String.format("ISDN Pra %d.%d.%d", rackIdx + 1, cardIdx + 1, n + 1));
      model.getTariffication().getAssigments().addAssignment(0); // nowa linia ma przydzielony plan 0
    }
  }

  /**
   * Usunięcie z modelu linii miejskich BRA.
   *
   * @param model Model.
   * @param rackIdx Indeks szafki.
   * @param cardIdx Indeks karty.
   */
  private void removeBraCard(IPbxModel model, int rackIdx, int cardIdx)
  {
    // An EXTEND_CARD operation prepared for this slot leaves the existing BRA lines untouched; any
    // other value removes every BRA line of the slot.
    if (changeModel.getOperation(rackIdx, cardIdx) != HardwareChangeModel.OPERATION.EXTEND_CARD) {
      for (int k = 0; k < model.getIsdnBras().getColinesBras().size(); k++) {
        // The prefix "rack.card." ends with a dot so that it matches only this slot: for rack 1,
        // card 1 it matches "1.1.0" but not "1.10.0".
        if (((IsdnBra) model.getIsdnBras().getColinesBras().get(k)).getLocation().startsWith(String.valueOf(rackIdx) + "." + String.valueOf(cardIdx) + ".")) {
          IIsdnBra bra = (IIsdnBra) model.getIsdnBras().getColinesBras().get(k);
          // Each BRA trunk has a CO line at the same location. idx is that CO line's position, the
          // key that both bunch selections and tariff assignments use; a missing CO line gives -1
          // and skips that cleanup.
          ICoLine coLine = model.getCoLines().getByLocation(bra.getLocation());
          int idx = model.getCoLines().indexOf(coLine);
          if (idx >= 0) {
            // Usuń linię z wiązek.
            for (int l = 0; l < model.getCoLineBunches().size(); l++) {
              if (model.getCoLineBunches().get(l).isCoLineSelected(idx)) {
                model.getCoLineBunches().get(l).setCoLineSelection(idx, false);
              }
            }
            model.getCoLineBunches().removeAndReorderColines(idx);
          }
          model.getCoLines().remove(coLine);
          // The tariff assignment is removed by the CO line index idx, not by k, the position in
          // the BRA list.
          if (idx >= 0) {
            model.getTariffication().removeCoLineAssign(idx);
          }
          model.getIsdnBras().getColinesBras().remove(bra);
          // Removing the BRA entry shortens the list, so k is stepped back to examine the element
          // that moved into position k.
          k--;
        }
      }
    }
  }

  /**
   * Usunięcie karty z modelu.
   *
   * @param prevCardType Usuwana karta.
   * @param rackIdx Indeks szafki.
   * @param cardIdx Indeks karty.
   */
  private void removeCard(IPbxModel model, CardType prevCardType, int rackIdx, int cardIdx)
  {
    // Dispatches on the card that used to be in the slot. Types without a case (IO, PROC and
    // others) leave the model unchanged. Every routine reads changeModel for this slot, so the
    // prepared operation must be stored before updateRack runs.
    switch (prevCardType) {
      case LOC4:
      case LOC8:
      case DSYS2:
      case DSYS4:
      case DSYS8:
        removeExtensionCard(model, rackIdx, cardIdx);
        break;

      case LIN2:
      case LIN4:
      case LIN6:
      case LIND4:
        removeColineCard(model, rackIdx, cardIdx);
        break;

      case GSM2:
      case GSM4:
        removeGsmCard(model, rackIdx, cardIdx);
        break;
      case PRA1:
        removePraCard(model, rackIdx, cardIdx);
        break;

      case BRA1:
      case BRA2:
      case BRA4:
      case BRA6:
      case BRA8:
        removeBraCard(model, rackIdx, cardIdx);
        break;

      case VOIP:
      case VOIP64:
        removeVoipCard(model, rackIdx, cardIdx);
        break;
    }
  }

  /**
   * Usunięcie z modelu linii miejskich analogowych.
   *
   * @param model Model.
   * @param rackIdx Indeks szafki.
   * @param cardIdx Indeks karty.
   */
  private void removeColineCard(IPbxModel model, int rackIdx, int cardIdx)
  {
    // As with BRA, an EXTEND_CARD operation keeps the lines. Here the scan runs over the CO line
    // list itself and removes every line whose location starts with "rack.card.".
    if (changeModel.getOperation(rackIdx, cardIdx) != HardwareChangeModel.OPERATION.EXTEND_CARD) {
      for (int k = 0; k < model.getCoLines().size(); k++) {
        if (model.getCoLines().get(k).getLocation().startsWith(String.valueOf(rackIdx) + "." + String.valueOf(cardIdx) + ".")) {
          ICoLine coLine = model.getCoLines().get(k);
          // coLine is taken from position k, and its tariff assignment below is removed at
          // position k.
          int idx = model.getCoLines().indexOf(coLine);
          if (idx >= 0) {
            // Usuń linię z wiązek.
            for (int l = 0; l < model.getCoLineBunches().size(); l++) {
              if (model.getCoLineBunches().get(l).isCoLineSelected(idx)) {
                model.getCoLineBunches().get(l).setCoLineSelection(idx, false);
              }
            }
            model.getCoLineBunches().removeAndReorderColines(idx);
          }
          model.getCoLines().remove(coLine);
          model.getTariffication().removeCoLineAssign(k);
          // The CO line list shrank by one, so k is stepped back to recheck the same position.
          k--;
        }
      }
    }
  }

  /**
   * Usunięcie z modelu abonentów.
   *
   * @param model Model.
   * @param rackIdx Indeks szafki.
   * @param cardIdx Indeks karty.
   */
  private void removeExtensionCard(IPbxModel model, int rackIdx, int cardIdx)
  {
    // Only REMOVE_LOCATION and REMOVE_EXTENSION change anything. With any other prepared
    // operation, the extensions and consoles of the slot stay as they are.
    switch (changeModel.getOperation(rackIdx, cardIdx)) {
      // REMOVE_LOCATION keeps the extensions, and for DSYS cards the consoles, but sets their
      // location to the empty string so they no longer belong to any slot.
      case REMOVE_LOCATION:
        // Skasuj lokację abonentów należących do karty.
        for (int k = 0; k < model.getExtensions().size(); k++) {
          if (model.getExtensions().get(k).getLocation().startsWith(String.valueOf(rackIdx) + "." + String.valueOf(cardIdx) + ".")) {
            model.getExtensions().get(k).setLocation("");
            // Stepping back rechecks the entry just cleared; its empty location fails the prefix
            // test, so the loop moves on instead of repeating.
            k--;
          }
        }
        // The card type is read from the slot, which still holds the old card because updateRack
        // calls removeCard before swapCard. Only DSYS cards can carry consoles.
        if (model.getRacks().get(rackIdx).get(cardIdx).getCardType().getJsonKey().toLowerCase().startsWith("dsys")) {
          //remove consoles
          for (int k = 0; k < model.getConsoles().size(); k++) {
            if (model.getConsoles().get(k).getLocation().startsWith(String.valueOf(rackIdx) + "." + String.valueOf(cardIdx) + ".")) {
              model.getConsoles().get(k).setLocation("");
              k--;
            }
          }
        }
        break;

      // REMOVE_EXTENSION deletes every extension located on the slot through model.removeExtension
      // and, for DSYS cards, the consoles located there.
      case REMOVE_EXTENSION:
        // Skasuj wszystkich abonentów należących do karty!!!
        for (int k = 0; k < model.getExtensions().size(); k++) {
          if (model.getExtensions().get(k).getLocation().startsWith(String.valueOf(rackIdx) + "." + String.valueOf(cardIdx) + ".")) {
            model.removeExtension(k);
            // removeExtension(k) shifts later extensions down by one, so k is stepped back to
            // check the entry now at k.
            k--;
          }
        }
        if (model.getRacks().get(rackIdx).get(cardIdx).getCardType().getJsonKey().toLowerCase().startsWith("dsys")) {
          //remove consoles
          for (int k = 0; k < model.getConsoles().size(); k++) {
            if (model.getConsoles().get(k).getLocation().startsWith(String.valueOf(rackIdx) + "." + String.valueOf(cardIdx) + ".")) {
              // Removing by index shifts the following consoles, hence the k-- after it.
              model.getConsoles().remove(k);
              k--;
            }
          }
        }
        break;

    }
  }

  /**
   * Usunięcie z modelu linii miejskich GSM.
   *
   * @param model Model.
   * @param rackIdx Indeks szafki.
   * @param cardIdx Indeks karty.
   */
  private void removeGsmCard(IPbxModel model, int rackIdx, int cardIdx)
  {
    // As with the other line removals, nothing is removed when EXTEND_CARD is prepared for the
    // slot.
    if (changeModel.getOperation(rackIdx, cardIdx) != HardwareChangeModel.OPERATION.EXTEND_CARD) {
      for (int k = 0; k < model.getGsm().getGsmLines().size(); k++) {
        if (model.getGsm().getGsmLines().get(k).getLocation().startsWith(String.valueOf(rackIdx) + "." + String.valueOf(cardIdx) + ".")) {
          IGsmLine gsmLine = model.getGsm().getGsmLines().get(k);
          // The CO line belonging to the GSM line is found by the shared location; if it is
          // missing, idx is -1 and the bunch and tariff cleanup is skipped.
          ICoLine coLine = model.getCoLines().getByLocation(gsmLine.getLocation());
          int idx = model.getCoLines().indexOf(coLine);
          if (idx >= 0) {
            // Usuń linię z wiązek.
            for (int l = 0; l < model.getCoLineBunches().size(); l++) {
              if (model.getCoLineBunches().get(l).isCoLineSelected(idx)) {
                model.getCoLineBunches().get(l).setCoLineSelection(idx, false);
              }
            }
            model.getCoLineBunches().removeAndReorderColines(idx);
          }
          model.getCoLines().remove(coLine);
          if (idx >= 0) {
            model.getTariffication().removeCoLineAssign(idx);
          }
          model.getGsm().getGsmLines().remove(gsmLine);
          // coLineGsmIdx holds a position in the GSM line list, so after removing position k it
          // must follow the shift. It is cleared to -1 when it pointed at k, and moved down by one
          // when it pointed past k: with index 3 and k = 1 it becomes 2.
          if (k == model.getGsm().getCoLineGsmIdx()) {
            model.getGsm().setCoLineGsmIdx(-1);
          } else if (k < model.getGsm().getCoLineGsmIdx()) {
            model.getGsm().setCoLineGsmIdx(model.getGsm().getCoLineGsmIdx() - 1);
          }
          // Cofnij k, bo lista się skróciła.
          k--;
        }
      }
    }
  }

  /**
   * Usunięcie z modelu linii miejskich PRA.
   *
   * @param model Model.
   * @param rackIdx Indeks szafki.
   * @param cardIdx Indeks karty.
   */
  private void removePraCard(IPbxModel model, int rackIdx, int cardIdx)
  {
    // Same steps as removeGsmCard without the GSM index bookkeeping; the PRA entry itself is
    // removed by its position k.
    if (changeModel.getOperation(rackIdx, cardIdx) != HardwareChangeModel.OPERATION.EXTEND_CARD) {
      for (int k = 0; k < model.getIsdnPRAs().size(); k++) {
        if (model.getIsdnPRAs().get(k).getLocation().startsWith(String.valueOf(rackIdx) + "." + String.valueOf(cardIdx) + ".")) {
          // The CO line is looked up by the PRA entry's location before that entry is removed,
          // because afterwards the location is no longer reachable.
          ICoLine coLine = model.getCoLines().getByLocation(model.getIsdnPRAs().get(k).getLocation());
          int idx = model.getCoLines().indexOf(coLine);
          if (idx >= 0) {
            // Usuń linię z wiązek.
            for (int l = 0; l < model.getCoLineBunches().size(); l++) {
              if (model.getCoLineBunches().get(l).isCoLineSelected(idx)) {
                model.getCoLineBunches().get(l).setCoLineSelection(idx, false);
              }
            }
            model.getCoLineBunches().removeAndReorderColines(idx);
          }
          model.getCoLines().remove(coLine);
          if (idx >= 0) {
            model.getTariffication().removeCoLineAssign(idx);
          }
          model.getIsdnPRAs().remove(k);
          k--;
        }
      }
    }
  }

  /**
   * Usunięcie z modelu wyposażenia VoIP o zadanym numerze slotu.
   *
   * @param model Model.
   * @param rackIdx Indeks szafki.
   * @param cardIdx Indeks karty.
   */
  private void removeVoipCard(IPbxModel model, int rackIdx, int cardIdx)
  {
    // Usuń wszystkie karty na danym slocie:
    // Przelecimy wszystkie endpointy:
    for (int i = 0; i < model.getVoip().getEndpoints().size(); i++) {
      // wziąć pojedynczy endpoint
      IEndpoint ep = model.getVoip().getEndpoints().get(i);

      // z pojedynczego endpointu sprawdzic poszczególne karty
      for (int j = ep.getCards().size()-1; j >= 0; j--) {
        // VoIP cards live inside endpoints and are matched by a flat slot number, rack times 16
        // plus card: rack 1, card 3 gives 19. The inner loop runs backwards so that removing entry
        // j does not shift entries still to be checked. Unlike the other removals, this ignores
        // any operation prepared in changeModel.
        ICard c = ep.getCards().get(j);
        
        // porównać na którym jest slocie obecna karta i usuwamy jak pasuje
        if (c.getSlotIdx() == rackIdx*16 + cardIdx ) {
          ep.getCards().remove(j);
        }
      }
    }
  }

  /**
   * Sets the unsaved-hardware flag on both the local copy and the global model together, so both
   * report the same state.
   */
  void setSaveStateRequest(boolean enabled)
  {
    modelLocal.setHardwareNotSaved(enabled);
    modelGlobal.setHardwareNotSaved(enabled);
  }

  boolean isHardwareConfigChanged(HardwareData hwData)
  {
    // Builds the current layout of the local model with getHardwareDataForRack, the same encoding
    // the view uses, and reports a change when the view's data differs. The comparison walks
    // hwData's own dimensions; a null cell, or a rack or slot missing from the snapshot, throws
    // inside the try in equals and counts as a difference.
    IRacks modelRacks = modelLocal.getRacks();
    HardwareData hwDataOrig = new HardwareData(modelRacks.size());
    for (int i = 0; i < hwDataOrig.racks.length; i++) {
      hwDataOrig.racks[i] = getHardwareDataForRack(modelRacks.get(i));
    }
    return !hwData.equals(hwDataOrig);
  }

  boolean isRackEnabledChanged(boolean rack0, boolean rack1, boolean rack2, boolean rack3, boolean rack4, boolean rack5)
  {
    // Compares six checkbox states with the status of racks 0 to 5 as read from the PBX, where
    // status 1 means enabled; the first mismatch returns true. racks must already be loaded by
    // updateRacksData and hold at least six racks, because each get throws otherwise.
    boolean rack0Orig = (racks.get(0).getStatus().intValue() == 1) ? Boolean.TRUE : Boolean.FALSE;
    if (rack0 != rack0Orig) {
      return true;
    }
    boolean rack1Orig = (racks.get(1).getStatus().intValue() == 1) ? Boolean.TRUE : Boolean.FALSE;
    if (rack1 != rack1Orig) {
      return true;
    }
    boolean rack2Orig = (racks.get(2).getStatus().intValue() == 1) ? Boolean.TRUE : Boolean.FALSE;
    if (rack2 != rack2Orig) {
      return true;
    }
    boolean rack3Orig = (racks.get(3).getStatus().intValue() == 1) ? Boolean.TRUE : Boolean.FALSE;
    if (rack3 != rack3Orig) {
      return true;
    }
    boolean rack4Orig = (racks.get(4).getStatus().intValue() == 1) ? Boolean.TRUE : Boolean.FALSE;
    if (rack4 != rack4Orig) {
      return true;
    }
    boolean rack5Orig = (racks.get(5).getStatus().intValue() == 1) ? Boolean.TRUE : Boolean.FALSE;
    if (rack5 != rack5Orig) {
      return true;
    }
    return false;
  }

  /**
   * Aktualizacja struktury szafy i właściwe działanie kontrolera po zmianie struktury.
   *
   * @param model Model.
   * @param data Struktura szafy.
   */
  private void updateRack(IPbxModel model, HardwareData data)
  {
    // Sprawdź czy szafy istnieją w modelu i stwórz jesli nie istnieja.
    for (int i = model.getRacks().size(); i < data.racks.length; i++) {
      // Empty racks are appended until the model has as many as data, so every rack index used by
      // the slot loop exists.
      model.getRacks().add(new Rack());
    }

    // rackIdx is declared outside the loop because its final value, data.racks.length, is the
    // bound used below to delete surplus racks.
    int cardIdx, rackIdx;
    // Najpierw przejrzyj szafki według obsady.
    for (rackIdx = 0; rackIdx < data.racks.length; rackIdx++) {
      // Przejrzyj karty w każdej szafie
      for (cardIdx = 0; cardIdx < data.racks[rackIdx].length; cardIdx++) {
        pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.ICard prevCard;
        // Each slot falls into one of four cases. Occupied with a different name: remove old
        // entries, swap, add new. Occupied with "---": remove entries and empty the slot. Occupied
        // with the same type: nothing happens, so its entries survive. Empty with a name: swap in
        // and add entries.
        if ((prevCard = model.getRacks().get(rackIdx).get(cardIdx)) != null) {

          CardType prevCardType = prevCard.getCardType();
          // Pod tym slotem juz cos jest.
          if (!"---".equals(data.racks[rackIdx][cardIdx])) {
            // Ale podano coś innego niż jest.
            System.out.println("data.racks[rackIdx][cardIdx]=" + data.racks[rackIdx][cardIdx]);
            // CardType.valueOf needs an exact enum name, as produced by getHardwareDataForRack and
            // the available-card lists; any other string throws IllegalArgumentException and stops
            // the rest of the update.
            CardType newCardType = CardType.valueOf(data.racks[rackIdx][cardIdx]);
            if (newCardType != prevCardType) {
              // Usuń to co było i dodaj to co jest.
              removeCard(model, prevCardType, rackIdx, cardIdx);
              // removeCard runs before the swap because removeExtensionCard reads the type of the
              // card still in the slot; addCard follows the swap and addresses its entries by
              // location.
              model.getRacks().get(rackIdx).swapCard(cardIdx, Card.createCardInstance(newCardType));
              addCard(model, newCardType, rackIdx, cardIdx);
            }
          } else {
            // Podano nic. Usuń kartę z modelu.
            removeCard(model, prevCardType, rackIdx, cardIdx);
            model.getRacks().get(rackIdx).swapCard(cardIdx, null);
          }
        } else {
          // Pod tym slotem jeszcze nic nie ma.
          if (data.racks[rackIdx][cardIdx] ==null){
            // A null cell from the view is treated as an empty slot and written back as "---", so
            // the caller's HardwareData is modified.
            data.racks[rackIdx][cardIdx] = "---";
          }
          if (!"---".equals(data.racks[rackIdx][cardIdx])) {
            // Podano coś dla pustego słota.
            model.getRacks().get(rackIdx).swapCard(cardIdx, Card.createCardInstance(CardType.valueOf(data.racks[rackIdx][cardIdx])));
            addCard(model, CardType.valueOf(data.racks[rackIdx][cardIdx]), rackIdx, cardIdx);
          }
        }

      }
    }

    // Usuń całe szafki, które nie mają już być.
    for (int i = model.getRacks().size() - 1; i >= rackIdx; i--) {
      // Racks beyond data.racks.length are deleted from the end downward, so indexes still to be
      // removed stay valid.
      model.getRacks().remove(i);
    }
    // The removal routines above have read the prepared operations; resetting them here means the
    // next update starts without them.
    changeModel.resetOperations();
  }

  /**
   * Obsada szafki w postaci tekstowej.
   *
   */
  public static class HardwareData
  {

    /**
     * racks[r][s] holds a CardType name, or "---" for an empty slot. Rows built by
     * getHardwareDataForRack have 16 slots.
     */
    public String[][] racks; // indeks szafki, slotu

    public HardwareData(int racksNum)
    {
      // Only the outer array is allocated; each rack row must be assigned before equals or
      // updateRack reads it.
      racks = new String[racksNum][];
    }

    /**
     * A private overload rather than Object.equals, reachable from the enclosing controller. It
     * returns false at the first differing cell. An exception, such as a null cell in this object
     * or a shorter row in anotherObject, also yields false. Iteration follows this object's
     * dimensions only.
     */
    private boolean equals(HardwareData anotherObject)
    {
      for (int i = 0; i < racks.length; i++) {
        for (int j = 0; j < racks[i].length; j++) {
          try {
            if (!racks[i][j].equals(anotherObject.racks[i][j])) {
              return false;
            }
          } catch (Exception e) {
            return false;
          }
        }
      }
      return true;
    }
  }

  /**
   * Callbacks through which the controller pushes data into the panel; getHardwareData is the only
   * call that reads from it, used by setChangeOperationRequest to get the layout currently chosen.
   */
  public interface IHardwareConfigView
  {

    /**
     * Receives the layout of the local model, one card name or "---" per slot.
     */
    void updateRacks(HardwareData data);

    void updateAvailableCardsIdsOdd(ArrayList<String> cardsIds);

    void updateAvailableCardsIdsEven(ArrayList<String> cardsIds);

    /**
     * Receives one grid per rack read from the PBX, 8 slots by 4 front-panel items, built in
     * updateRacksData.
     */
    void updateView(ArrayList<ItemType[][]> data);

    /**
     * One enabled flag per PBX rack, true where the rack status is 1.
     */
    void updateRacksStatus(ArrayList<Boolean> enabledList);

    void updateVisibleRacks(int racksCount);

    void connectionStatus(boolean connected);

    HardwareData getHardwareData();

    void updateRacksOverloadStatus(ArrayList<Boolean> overloadList);
  }

  /**
   * Set once in the constructor; all view updates go through it.
   */
  private IHardwareConfigView view;
  /**
   * Equipment read from the PBX by updateRacksData; null until the first successful read.
   * getRacks, isRackEnabledChanged, the hint and click handlers and the front-panel drawing read
   * it.
   */
  private Racks racks;

  /**
   * Aktualna centrala.
   */
  private IPbxModel modelLocal = PbxModel.clonePbxModel();
  /**
   * The local copy from clonePbxModel is changed by setChangeOperationRequest and
   * updateRackRequestLocal, read by the is*Request queries, and replaced in updateView.
   * modelGlobal is the shared PbxModel instance, changed here only by updateRackRequestGlobal and
   * the save flags.
   */
  private IPbxModel modelGlobal = PbxModel.Instance();

  /**
   * Zestaw przygotowanych zmian.
   */
  private HardwareChangeModel changeModel = new HardwareChangeModel(PbxLimits.getMAX_RACKS_NUM(), 15);

  public HardwareConfigProximaController(IHardwareConfigView view)
  {
    // Only stores the view; the models and the change set come from field initializers, and
    // nothing is read from the PBX until updateViewRequest.
    this.view = view;
  }

  private void updateView()
  {
    // A fresh clone replaces the local model, discarding changes applied through
    // updateRackRequestLocal and setChangeOperationRequest, before the lists and layout are sent
    // to the view.
    modelLocal = PbxModel.clonePbxModel();
    updateAvailableCardsIds();
    updateRacks();
    if (LibraPC.getController().isPbxConnected()) {
      // With a connection, updateRacksData reads the physical cards and, because false is passed,
      // also sends the rack enabled flags; without one, only the disconnected status is shown.
      updateRacksData(false);
    } else {
      view.connectionStatus(false);
    }
  }

  private void updateRacks()
  {
    // One row per local rack, built with getHardwareDataForRack so the view receives the same
    // names updateRack later parses.
    IRacks modelRacks = modelLocal.getRacks();
    HardwareData hwData = new HardwareData(modelRacks.size());
    for (int i = 0; i < hwData.racks.length; i++) {
      hwData.racks[i] = getHardwareDataForRack(modelRacks.get(i));
    }
    view.updateRacks(hwData);
  }

  private void updateAvailableCardsIds()
  {
    // Builds two lists, each starting with "---" for an empty slot and holding enum names, so a
    // chosen entry can be turned back into a type with CardType.valueOf.
    ArrayList<String> cardsIds = new ArrayList<String>();
    cardsIds.add("---");
    for (CardType type : CardType.values()) {
      // Types listed here are left out of the selectable list; every other CardType constant is
      // offered.
      switch (type) {
        case LOC8:
        case DSYS8:
        case LIN4:
        case LIN6:
        case LIND4:
        case GSM4:
        case BRA6:
        case BRA8:
        case VOIP64:
        case PROC:
        case NONE:
        case UNKNOWN:
        case GSMH2:
        case GSMH4:
          break;
        default:
          cardsIds.add(type.name());
          break;
      }
    }
    view.updateAvailableCardsIdsOdd(cardsIds);

    // The second list excludes VOIP as well; that is its only difference from the first.
    cardsIds = new ArrayList<String>();
    cardsIds.add("---");
    for (CardType type : CardType.values()) {
      switch (type) {
        case LOC8:
        case DSYS8:
        case LIN4:
        case LIN6:
        case LIND4:
        case GSM4:
        case BRA6:
        case BRA8:
        case VOIP:
        case VOIP64:
        case PROC:
        case NONE:
        case UNKNOWN:
        case GSMH2:
        case GSMH4:
          break;
        default:
          cardsIds.add(type.name());
          break;
      }
    }
    view.updateAvailableCardsIdsEven(cardsIds);
  }

  /**
   * Zadanie aktualizacji struktury szafy.
   *
   * @param data Nowa struktura szafy.
   * @return Czy się udało.
   */
  public boolean updateRackRequestGlobal(HardwareData data)
  {
    // Applies the layout to the global model. It always returns true; problems surface as
    // exceptions from updateRack.
    updateRack(modelGlobal, data);
    return true;
  }

  public boolean updateRackRequestLocal(HardwareData data)
  {
    // Same as updateRackRequestGlobal, applied to the local working copy.
    updateRack(modelLocal, data);
    return true;
  }

  boolean isVoipCardUsed(int rackno, int slot)
  {
    // Przelecimy wszystkie endpointy:
    for (int i = 0; i < modelGlobal.getVoip().getEndpoints().size(); i++) {
      // wziac pojedynczy endpoint
      IEndpoint ep = modelGlobal.getVoip().getEndpoints().get(i);

      // z pojedynczego endpointu sprawdzic poszczególne karty
      for (int j = 0; j < ep.getCards().size(); j++) {
        // porównać na którym jest slocie obecna karta jesli karta jest na tym samym slocie nie mozna jej usunąć
        if (ep.getCards().get(j).getSlotIdx() == rackno * 16 + slot) {
          // Reached when any endpoint of the global model holds a card at slot number rackno * 16
          // + slot, the numbering removeVoipCard also uses; rack 0, slot 5 gives 5.
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Informowanie o przygotowywanej zmianie na karcie rozszerzającej.
   *
   * @param rackno Szafa.
   * @param slot Slot.
   * @return Flaga informująca czy karta to loc.
   */
  public boolean isExtensionCardRequest(int rackno, int slot)
  {
    try {
      // Uzyskaj to co będzie dalej.
      String ct;
      // True only when no operation is prepared for the slot and the card in the local model is a
      // LOC type. An empty slot or an out-of-range index throws and is mapped to false.
      if (changeModel.getOperation(rackno, slot) == HardwareChangeModel.OPERATION.NOTHING) {
        // Jeżeli nie przygotowano zmian to zapytaj o to co jest teraz w modelu.
        ct = modelLocal.getRacks().get(rackno).get(slot).getCardType().name();
      } else // Jeżeli jest jakieś przygotowane zmiana to nie ma takiej możliwości.
      {
        return false;
      }
      return isExtensionCardRequest(ct);

    } catch (Exception e) {
      return false;
    }

  }

  public boolean isExtensionCardRequest(String card)
  {
    // A case-insensitive prefix test after trimming: "LOC4" and " loc8" match, "LIN2" does not.
    return card.toLowerCase().trim().startsWith("loc");
  }

  /**
   * Informowanie o przygotowywanej zmianie na karcie rozszerzającej.
   *
   * @param rackno Szafa.
   * @param slot Slot.
   * @return Flaga informująca czy karta to dsys.
   */
  public boolean isDsysCardRequest(int rackno, int slot)
  {
    try {
      // Uzyskaj to co będzie dalej.
      String ct;
      // Same rules as isExtensionCardRequest, testing for a DSYS card instead.
      if (changeModel.getOperation(rackno, slot) == HardwareChangeModel.OPERATION.NOTHING) {
        // Jeżeli nie przygotowano zmian to zapytaj o to co jest teraz w modelu.
        ct = modelLocal.getRacks().get(rackno).get(slot).getCardType().name();
      } else // Jeżeli jest jakieś przygotowane zmiana to nie ma takiej możliwości.
      {
        return false;
      }
      return isDsysCardRequest(ct);
    } catch (Exception e) {
      return false;
    }

  }

  public boolean isDsysCardRequest(String card)
  {
    // Matches names that start with "dsys" in any case, e.g. "DSYS2".
    return card.toLowerCase().trim().startsWith("dsys");
  }

  /**
   * Informowanie o przygotowywanej zmianie na karcie rozszerzającej.
   *
   * @param rackno Szafa.
   * @param slot Slot.
   * @return Flaga informująca czy karta to voip.
   */
  public boolean isVoipCardRequest(int rackno, int slot)
  {
    try {
      // Uzyskaj to co będzie dalej.
      String ct;
      // Same rules as isExtensionCardRequest, testing for a VoIP card; "VOIP" and "VOIP64" both
      // match.
      if (changeModel.getOperation(rackno, slot) == HardwareChangeModel.OPERATION.NOTHING) {
        // Jeżeli nie przygotowano zmian to zapytaj o to co jest teraz w modelu.
        ct = modelLocal.getRacks().get(rackno).get(slot).getCardType().name();
      } else // Jeżeli jest jakieś przygotowane zmiana to nie ma takiej możliwości.
      {
        return false;
      }
      return isVoipCardRequest(ct);
    } catch (Exception e) {
      return false;
    }

  }

  public boolean isVoipCardRequest(String card)
  {
    return card.toLowerCase().trim().startsWith("voip");
  }

  /**
   * Informowanie czy karta na danym slocie jest wolna.
   *
   * @param rackno Szafa.
   * @param slot Slot.
   */
  public boolean isEmptySlotRequest(int rackno, int slot)
  {
    // True when the local model has no card in the slot; an out-of-range index is not caught and
    // propagates to the caller.
    return (modelLocal.getRacks().get(rackno).get(slot) == null);
  }

  /**
   * Informowanie czy na danym slocie jest podana karta.
   *
   * @param rackno Szafa.
   * @param slot Slot.
   * @param cardName Nazwa karty do sprawdzenia.
   */
  public boolean isSameCardRequest(int rackno, int slot, String cardName)
  {
    try {
      // An exact comparison of enum names against the local model; for an empty slot getCardType
      // is called on null, and the catch turns that into false.
      IRack rack = modelLocal.getRacks().get(rackno);
      String name = rack.get(slot).getCardType().name();
      return name.equals(cardName);
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Informowanie czy na danym slocie jest taka sama karta.
   *
   * @param rackno Szafa.
   * @param slot Slot.
   * @param cardName Nazwa karty do sprawdzenia.
   */
  public boolean isSameTypeRequest(int rackno, int slot, String cardName)
  {
    try {
      IRack rack = modelLocal.getRacks().get(rackno);
      pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.ICard card = rack.get(slot);
      if (card == null) {
        return false;
      }
      if (card.getCardType().name().equals(cardName)) {
        return true;
      }

      // Digits act as delimiters, so the first token is the letter part of the name: "BRA4" gives
      // "BRA", "LIND4" gives "LIND". Equal letter parts count as the same type, so BRA2 and BRA8
      // match while LIN4 and LIND4 do not.
      StringTokenizer tokenizer1 = new StringTokenizer(card.getCardType().name(), "0123456789");
      StringTokenizer tokenizer2 = new StringTokenizer(cardName, "0123456789");
      if (tokenizer1.hasMoreElements() && tokenizer2.hasMoreElements()) {
        String name1 = tokenizer1.nextToken();
        String name2 = tokenizer2.nextToken();
        if (name1.equals(name2)) {
          return true;
        } else {
          return false;
        }
      } else {
        return false;
      }
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Informowanie czy podana karta ma więcej portów niż karta na danym slocie.
   *
   * @param rackno Szafa.
   * @param slot Slot.
   * @param cardName Nazwa karty do sprawdzenia.
   */
  public boolean hasMorePortsRequest(int rackno, int slot, String cardName)
  {
    try {
      IRack rack = modelLocal.getRacks().get(rackno);
      pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.ICard card = rack.get(slot);
      if (card == null) {
        return false;
      }
      if (card.getCardType().name().equals(cardName)) {
        return true;
      }

      // The port count is the text after the letter part. With BRA2 installed and cardName BRA4,
      // ports1 = 2 and ports2 = 4, so the result is true; BRA8 against BRA4 gives false. Letter
      // parts are not compared. A name without digits, such as "IO", leaves an empty string that
      // parseInt rejects, and the catch returns false. Identical names return true earlier.
      StringTokenizer tokenizer1 = new StringTokenizer(card.getCardType().name(), "0123456789");
      StringTokenizer tokenizer2 = new StringTokenizer(cardName, "0123456789");
      if (tokenizer1.hasMoreElements() && tokenizer2.hasMoreElements()) {
        String name1 = tokenizer1.nextToken();
        String name2 = tokenizer2.nextToken();
        int ports1 = Integer.parseInt(card.getCardType().name().substring(name1.length()));
        int ports2 = Integer.parseInt(cardName.substring(name2.length()));

        if (ports2 <= ports1) {
          return false;
        } else {
          return true;
        }
      } else {
        return false;
      }
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Zadanie przygotowania zmiany.
   *
   * @param rackno Szafa.
   * @param cardno Slot.
   * @param operation Ustawiana zmiana.
   * @return Jeżeli zmiana prawidłowa to flaga true.
   */
  public boolean setChangeOperationRequest(int rackno, int cardno, HardwareChangeModel.OPERATION operation)
  {
    // The view's current layout is read first, then the operation is stored and the layout is
    // applied to the local model. Because updateRack ends with resetOperations, the operation
    // takes effect in that local update. The return value is setOperation's result, not the
    // update's.
    HardwareData hwData = view.getHardwareData();
    boolean rVal = changeModel.setOperation(rackno, cardno, operation);
    updateRackRequestLocal(hwData);
    return rVal;
  }

  /**
   * Zadanie ustawienia numeru abonenta startowego podczas dodawania karty abonenckiej.
   *
   * @param rack Szafa.
   * @param card Slot.
   * @param number Numer abonenta startowy.
   * @return Jeżeli zakończone to sukcesem to true.
   */
  public boolean setExtensionCardStartNumber(int rack, int card, int number)
  {
    // The stored number is read by addCard when the slot next receives an extension card.
    return changeModel.setExtensionStartNumber(rack, card, number);
  }

  /**
   * Zadanie ustawienia danych konsol dodawanych przy dodawaniu dsys.
   *
   * @param rack Szafa.
   * @param card Karta.
   * @param data Dane dodawane.
   * @return Jeżeli operacja się udała to true.
   */
  public boolean setConsoleRequest(int rack, int card, SubscribersConsolesCreationContentPanel.ConsoleData[] data)
  {
    // port advances for every entry, so the i-th entry in data is applied to port i. Only entries
    // flagged as consoles store their assignment; the rest leave the slot's console data as it
    // was. Always returns true.
    int port = 0;
    for (SubscribersConsolesCreationContentPanel.ConsoleData con : data) {
      if (con.getConsole()) {
        changeModel.setConsole(rack, card, port, con.getAssign());
      }
      port++;
    }

    return true;
  }

  /**
   * Informowanie o połączeniu z centralą.
   *
   * @return informacja o połączeniu
   */
  public boolean isPbxConnectedRequest()
  {
    return LibraPC.getController().isPbxConnected();
  }

  /**
   * Kliknięto na danym porcie panelu przedniego.
   *
   * @param rackIdx Indeks szafy.
   * @param slotIdx Indeks slotu.
   * @param portIdx Indeks portu.
   */
  public void portClickRequest(int rackIdx, int slotIdx, int portIdx)
  {
    // Clicks are resolved against the equipment read from the PBX (racks), not the local model. A
    // missing main controller or any negative index does nothing.
    MainPanelController mainFrameController = LibraPC.mainPanel.getController();
    if (mainFrameController != null && rackIdx >= 0 && slotIdx >= 0 && portIdx >= 0) {
      // Przy każdym kliknięciu analizujemy typ karty - co na niej kliknięto i zależnie co, wywołać odpowiedni panel.
      pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.ICard card = getRacks().get(rackIdx).get(slotIdx);

      // Slot 7, port 0 to gniazdo sieciowe.
      if (slotIdx == 7) {
        // On slot 7 only port 0 reacts, whatever card is reported there; other ports of that slot
        // do nothing.
        if (portIdx == 0 && ulc.isPanelEditable(UserLevelController.RestrictedPanel.Network)) {
          mainFrameController.networkSettingsShowRequest();
        }
      } else if (card != null) {
        if (card instanceof IPortsCard) {
          IPortsCard portsCard = (IPortsCard) card;
          switch (card.getCardType()) {
            case GSM2:
              // Dla karty gsm, porty 0-1 są fizycznymi portami gsm, ale z punktu widzenia panelu przedniego
              // są to porty 2-3.
              portIdx = (portIdx + 2) % 4;
              break;
          }
          // After the GSM2 remap, front ports 2 and 3 become 0 and 1, and front ports 0 and 1
          // become 2 and 3, so only front ports 2 and 3 pass the portIdx < 2 test below.
          ILocalizablePort localizablePort = portsCard.getPort(portIdx);
          if (localizablePort != null) {
            // The location string comes from the racks object. Consoles are stored under
            // zero-based locations, so for DSYS cards it is converted before the console lookup.
            String location = getRacks().getLocationAsString(localizablePort);
            switch (card.getCardType()) {
              case LOC4:
                if (portIdx < 4 && ulc.isPanelEditable(UserLevelController.RestrictedPanel.Privileges)) {
                  mainFrameController.extensionsPrivilegesShowRequest(location, false);
                }
                break;

              case DSYS2:
                if (portIdx < 2) {
                  // A DSYS port with a console at its location opens the console panel, and
                  // otherwise the extension privileges panel, each only when that panel is
                  // editable.
                  if (modelLocal.getConsoles().getConsoleByLocation(LocationToolbox.toZeroBasedIndexString(location, "")) != null) {
                    if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.Consoles)) {
                      mainFrameController.consolesShowRequest(location);
                    }
                  } else {
                    if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.Privileges)) {
                      mainFrameController.extensionsPrivilegesShowRequest(location, false);
                    }
                  }
                }
                break;
              case DSYS4:
                if (portIdx < 4) {
                  if (modelLocal.getConsoles().getConsoleByLocation(LocationToolbox.toZeroBasedIndexString(location, "")) != null) {
                    if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.Consoles)) {
                      mainFrameController.consolesShowRequest(location);
                    }
                  } else {
                    if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.Privileges)) {
                      mainFrameController.extensionsPrivilegesShowRequest(location, false);
                    }
                  }
                }
                break;
              // Line cards open the CO line privileges panel for the clicked port; the bound on
              // portIdx is the card's port count. Port cards without a case here, such as LOC8 or
              // GSM4, ignore clicks.
              case LIN2:
                if (portIdx < 2 && ulc.isPanelEditable(UserLevelController.RestrictedPanel.CoLinesPriviledges)) {
                  mainFrameController.coLinesPrivilegesShowRequest(location);
                }
                break;
              case GSM2:
                if (portIdx < 2 && ulc.isPanelEditable(UserLevelController.RestrictedPanel.CoLinesPriviledges)) {
                  mainFrameController.coLinesPrivilegesShowRequest(location);
                }
                break;
              case PRA1:
                if (portIdx < 1 && ulc.isPanelEditable(UserLevelController.RestrictedPanel.CoLinesPriviledges)) {
                  mainFrameController.coLinesPrivilegesShowRequest(location);
                }
                break;
              case BRA1:
                if (portIdx < 1 && ulc.isPanelEditable(UserLevelController.RestrictedPanel.CoLinesPriviledges)) {
                  mainFrameController.coLinesPrivilegesShowRequest(location);
                }
                break;
              case BRA2:
                if (portIdx < 2 && ulc.isPanelEditable(UserLevelController.RestrictedPanel.CoLinesPriviledges)) {
                  mainFrameController.coLinesPrivilegesShowRequest(location);
                }
                break;
              case BRA4:
                if (portIdx < 4 && ulc.isPanelEditable(UserLevelController.RestrictedPanel.CoLinesPriviledges)) {
                  mainFrameController.coLinesPrivilegesShowRequest(location);
                }
                break;
            }
          }
        } else {
          // Inna karta nie mająca portów.
          switch (card.getCardType()) {
            // Cards that are not port cards: VoIP opens general VoIP settings, PROC network
            // settings, IO the MPR card panel; other types are ignored.
            case VOIP:
            case VOIP64:
              if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.VoipSettings)) {
                mainFrameController.voipGeneralSettingsShowRequest();
              }
              break;
            case PROC:
              if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.Network)) {
                mainFrameController.networkSettingsShowRequest();
              }
              break;
            case IO:
              if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.MPRCard)) {
                mainFrameController.mprCardShowRequest();
              }
              break;
          }
        }
      }
    }
  }

  /**
   * Informowanie o najechaniu na port panelu przedniego. Do wyświetlenia opisu portu.
   *
   * @param rackIdx Indeks szafy.
   * @param slotIdx Indeks slotu.
   * @param portIdx Indeks portu.
   * @return Opis który należy wstawić.
   */
  public String getPortHintRequest(int rackIdx, int slotIdx, int portIdx)
  {
    // A single space is returned for ports that have no description, and also when lookups fail.
    String hint = " ";
    try {
      // Follows the same slot-7, port-card and remap rules as portClickRequest, but also covers
      // LOC8, DSYS8, LIN4, LIN6, LIND4, GSM4, BRA6 and BRA8.
      if (rackIdx >= 0 && slotIdx >= 0 && portIdx >= 0) {
        // Analizujemy typ karty i zależnie od niego ustawiamy opis.
        pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.ICard card = getRacks().get(rackIdx).get(slotIdx);

        // Slot 7, port 0 to gniazdo sieciowe.
        if (slotIdx == 7) {
          if (portIdx == 0) {
            hint = I18UIManager.getString("hint.eth", "ETH");
          }
        } else if (card != null) {
          if (card instanceof IPortsCard) {
            IPortsCard portsCard = (IPortsCard) card;
            switch (card.getCardType()) {
              case GSM2:
                // Dla karty gsm, porty 0-1 są fizycznymi portami gsm, ale z punktu widzenia panelu przedniego
                // są to porty 2-3.
                portIdx = (portIdx + 2) % 4;
                break;
            }
            ILocalizablePort localizablePort = portsCard.getPort(portIdx);
            if (localizablePort != null) {
              // The hint is the card type name followed by the location string from racks; each
              // case repeats the card's port count as the upper bound for portIdx.
              String location = getRacks().getLocationAsString(localizablePort);
              switch (card.getCardType()) {
                case LOC4:
                  if (portIdx < 4) {
                    hint = "LOC4 " + location;
                  }
                  break;
                case LOC8:
                  if (portIdx < 8) {
                    hint = "LOC8 " + location;
                  }
                  break;

                case DSYS2:
                  if (portIdx < 2) {
                    hint = "DSYS2 " + location;
                  }
                  break;
                case DSYS4:
                  if (portIdx < 4) {
                    hint = "DSYS4 " + location;
                  }
                  break;
                case DSYS8:
                  if (portIdx < 8) {
                    hint = "DSYS8 " + location;
                  }
                  break;
                case LIN2:
                  if (portIdx < 2) {
                    hint = "LIN2 " + location;
                  }
                  break;
                case LIN4:
                  if (portIdx < 4) {
                    hint = "LIN4 " + location;
                  }
                  break;
                case LIN6:
                  if (portIdx < 6) {
                    hint = "LIN6 " + location;
                  }
                  break;
                case LIND4:
                  if (portIdx < 4) {
                    hint = "LIND4 " + location;
                  }
                  break;
                case GSM2:
                  if (portIdx < 2) {
                    hint = "GSM2 " + location;
                  }
                  break;
                case GSM4:
                  if (portIdx < 4) {
                    hint = "GSM4 " + location;
                  }
                  break;
                case PRA1:
                  if (portIdx < 1) {
                    hint = "PRA1 " + location;
                  }
                  break;
                case BRA1:
                  if (portIdx < 1) {
                    hint = "BRA1 " + location;
                  }
                  break;
                case BRA2:
                  if (portIdx < 2) {
                    hint = "BRA2 " + location;
                  }
                  break;
                case BRA4:
                  if (portIdx < 4) {
                    hint = "BRA4 " + location;
                  }
                  break;
                case BRA6:
                  if (portIdx < 6) {
                    hint = "BRA6 " + location;
                  }
                  break;
                case BRA8:
                  if (portIdx < 8) {
                    hint = "BRA8 " + location;
                  }
                  break;
              }
            }
          } else {
            // Inna karta nie mająca portów.
            switch (card.getCardType()) {
              case VOIP:
                hint = "VOIP";
                break;
              case VOIP64:
                hint = "VOIP64";
                break;
              case PROC:
                hint = I18UIManager.getString("hint.proc", "STEROWNIK");
                break;
              case IO:
                hint = "IO";
                break;
            }
          }
        }
      }

    } catch (NullPointerException e) {
      // A NullPointerException, for instance before racks is loaded, or an index beyond the racks
      // or slots yields the blank hint instead of an exception.
      hint = " ";
    } catch (IndexOutOfBoundsException e) {
      hint = " ";
    }
    return hint;
  }

  /**
   * Pobranie lokalizacji wyposażenia abonenckiego.
   *
   * @return Lista locations.
   */
  public String[] getExtLocationsRequest()
  {
    // Lists every port of every extension card in the local model as a one-based "rack.slot.port"
    // string. The port's extension number is appended in parentheses when there is one, e.g.
    // "1.3.2 (102)".
    ArrayList<String> locations = new ArrayList<String>();
    for (int i = 0; i < modelLocal.getRacks().size(); i++) {
      IRack rack = modelLocal.getRacks().get(i);
      List<IExtensionsCard> cards = rack.getExtensionCards();
      for (int j = 0; j < cards.size(); j++) {
        IExtensionsCard card = cards.get(j);
        // racklocStr is the card's slot part as the rack formats it; a null result skips the card
        // entirely.
        String racklocStr = rack.getLocationAsString(card, false);
        if (racklocStr != null) {
          for (int k = 0; k < card.getPortsNum(); k++) {
            String location = String.valueOf(i + 1) + "." + racklocStr + "." + String.valueOf(k + 1);
            // Extensions are stored under zero-based locations, so the string is converted for the
            // lookup; the original string is the fallback.
            IExtension ext = modelLocal.getExtensions().getByLocation(LocationToolbox.toZeroBasedIndexString(location, location));
            if (ext != null) {
              locations.add(location + " (" + ext.getNumber() + ")");
            } else {
              locations.add(location);
            }
          }
        }
      }
    }

    // Usuń z listy lokalizacje zajęte przez konsole.
    for (IConsole console : modelLocal.getConsoles()) {
      // Each console location is converted to the one-based form and removed by exact string
      // match, so only an entry without a number suffix can be removed, and only the first equal
      // one.
      locations.remove(LocationToolbox.toNonZeroBasedIndexString(console.getLocation(), "0.0.0"));
    }
    String[] locs = new String[locations.size()];
    locs = locations.toArray(locs);
    return locs;
  }

  public void refreshPbxFrontPanelsRequest()
  {
    // Rereads the PBX cards but passes true, so updateRacksStatus is not called and the view's
    // rack enabled flags stay as they are.
    if (LibraPC.getController().isPbxConnected()) {
      updateRacksData(true);
    }
  }

  /**
   * Jeżeli dla slotu można dodać konsole to utworz wpisy
   *
   * @param rack Indeks szafy.
   * @param card Indeks karty.
   * @param type Typ karty.
   * @return Dane konsol dla wolnych portów lub null, gdy karta nie jest kartą dsys.
   */
  public SubscribersConsolesCreationContentPanel.ConsoleData[] createConsolesDataRequest(int rack, int card, String type)
  {
    // Only names starting with "dsys" in any case produce data; the port count is the text after
    // the first four characters, so "DSYS4" gives 4. Each port without an extension at its
    // zero-based location yields one entry labelled with one-based indexes: rack 0, card 2, port 1
    // gives "1.3.2". Other types return null.
    PLogger.get().log(Level.INFO, "createConsolesDataRequest: rack={0} card={1} type={2}", new Object[]{rack, card, type});
    // Sprawdz co jest, jakiego typu.
    if (type.toLowerCase().startsWith("dsys")) {
      // Przejdz porty
      int ports = Integer.parseInt(type.substring(4));
      PLogger.get().log(Level.INFO, "createConsolesDataRequest: ports={0}", ports);
      List<SubscribersConsolesCreationContentPanel.ConsoleData> lconsoles = new ArrayList<SubscribersConsolesCreationContentPanel.ConsoleData>();
      for (int i = 0; i < ports; i++) {
        IExtension ext = modelLocal.getExtensions().getByLocation(String.format("%d.%d.%d", rack, card, i));
        if (ext == null) {
          SubscribersConsolesCreationContentPanel.ConsoleData consoleData = new SubscribersConsolesCreationContentPanel.ConsoleData();
          consoleData.setLocation(String.format("%d.%d.%d", rack + 1, card + 1, i + 1));
          lconsoles.add(consoleData);
          PLogger.get().log(Level.INFO, "createConsolesDataRequest: consoleData={0}", consoleData.toString());
        }
      }
      SubscribersConsolesCreationContentPanel.ConsoleData[]
        consoles = new SubscribersConsolesCreationContentPanel.ConsoleData[lconsoles.size()];
      // Entries keep port order but leave out occupied ports, so the array can be shorter than the
      // card's port count.
      consoles = lconsoles.toArray(consoles);
      return consoles;
    } else {
      return null;
    }
  }

  public void disposeViewRequest()
  {
    // Drops the prepared operations and clears the unsaved flag on both models; changes already
    // applied to either model are not undone.
    changeModel.resetOperations();
    modelLocal.setHardwareNotSaved(false);
    modelGlobal.setHardwareNotSaved(false);
  }

  public void updateViewRequest()
  {
    updateView();

  }

  public String validateCardsRequest(List<Object> cards_rack1, List<Object> cards_rack2, List<Object> cards_rack3, List<Object> cards_rack4, List<Object> cards_rack5, List<Object> cards_rack6)
  {
    // Checks six rack layouts, each a list of card names, against PbxLimits. It returns one line
    // per exceeded limit, or an empty string when none is exceeded. Per rack it sums the ports of
    // each card family (LOC, BRA, PRA, GSM, DSYS, LIN), counts VoIP and IO cards, and counts every
    // card that is not GSM. Card counts per family are kept for rack 1 only.
    int loc1_cards_count = 0;
    int bra1_cards_count = 0;
    int pra1_cards_count = 0;
    int gsm1_cards_count = 0;
    int dsys1_cards_count = 0;
    int lin1_cards_count = 0;
    // Per-rack counters, the digit after the family naming the rack from 1 to 6; nongsm counts
    // cards of any non-GSM type.
    int loc1_count = 0, bra1_count = 0, pra1_count = 0, gsm1_count = 0, nongsm1_count = 0, dsys1_count = 0, lin1_count = 0, voip64_1_count = 0, io1_count = 0;
    int loc2_count = 0, bra2_count = 0, pra2_count = 0, gsm2_count = 0, nongsm2_count = 0, dsys2_count = 0, lin2_count = 0, voip64_2_count = 0, io2_count = 0;
    int loc3_count = 0, bra3_count = 0, pra3_count = 0, gsm3_count = 0, nongsm3_count = 0, dsys3_count = 0, lin3_count = 0, voip64_3_count = 0, io3_count = 0;
    int loc4_count = 0, bra4_count = 0, pra4_count = 0, gsm4_count = 0, nongsm4_count = 0, dsys4_count = 0, lin4_count = 0, voip64_4_count = 0, io4_count = 0;
    int loc5_count = 0, bra5_count = 0, pra5_count = 0, gsm5_count = 0, nongsm5_count = 0, dsys5_count = 0, lin5_count = 0, voip64_5_count = 0, io5_count = 0;
    int loc6_count = 0, bra6_count = 0, pra6_count = 0, gsm6_count = 0, nongsm6_count = 0, dsys6_count = 0, lin6_count = 0, voip64_6_count = 0, io6_count = 0;
    StringBuilder sb = new StringBuilder("");
    for (Object ocard : cards_rack1) {
      // Entries are compared through toString. Empty strings and "---" are empty slots, and names
      // that are not CardType constants are skipped silently.
      String scard = ocard.toString();
      if (scard.length() <= 0 || scard.equals("---")) {
        continue;
      }
      CardType card;
      try {
        card = CardType.valueOf(scard);
      } catch (IllegalArgumentException iae) {
        // nie ma takiej karty poprostu
        continue;
      }
      switch (card) {
        case LOC4:
        case LOC8:
          // The port total comes from a fresh card instance of that type, so getPortsNum decides
          // how many ports each name adds.
          loc1_count += ((PortsCard) Card.createCardInstance(card)).getPortsNum();
          nongsm1_count++;
          loc1_cards_count++;
          break;
        case BRA1:
        case BRA2:
        case BRA4:
        case BRA6:
        case BRA8:
          bra1_count += ((PortsCard) Card.createCardInstance(card)).getPortsNum();
          nongsm1_count++;
          bra1_cards_count++;
          break;
        case PRA1:
          pra1_count += ((PortsCard) Card.createCardInstance(card)).getPortsNum();
          nongsm1_count++;
          pra1_cards_count++;
          break;
        case GSM2:
        case GSM4:
          // GSM cards do not increment the non-GSM count, which below selects the GSM port limit
          // that applies to the rack.
          gsm1_count += ((PortsCard) Card.createCardInstance(card)).getPortsNum();
          gsm1_cards_count++;
          break;
        case DSYS2:
        case DSYS4:
        case DSYS8:
          dsys1_count += ((PortsCard) Card.createCardInstance(card)).getPortsNum();
          nongsm1_count++;
          dsys1_cards_count++;
          break;
        case LIN2:
        case LIN4:
        case LIN6:
        case LIND4:
          lin1_count += ((PortsCard) Card.createCardInstance(card)).getPortsNum();
          nongsm1_count++;
          lin1_cards_count++;
          break;
        case VOIP:
        case VOIP64:
          // VoIP and IO are counted as cards, not ports, and both count as non-GSM cards.
          voip64_1_count++;
          nongsm1_count++;
          break;
        case IO:
          io1_count++;
          nongsm1_count++;
          break;
      }
    }
    // Rack 2 is tallied like rack 1 but without the per-family card counters; racks 3 to 6 below
    // repeat the same pattern.
    for (Object ocard : cards_rack2) {
      String scard = ocard.toString();
      if (scard.length() <= 0 || scard.equals("---")) {
        continue;
      }
      CardType card;
      try {
        card = CardType.valueOf(scard);
      } catch (IllegalArgumentException iae) {
        // nie ma takiej karty poprostu
        continue;
      }
      switch (card) {
        case LOC4:
        case LOC8:
          loc2_count += ((PortsCard) Card.createCardInstance(card)).getPortsNum();
          nongsm2_count++;
          break;
        case BRA1:
        case BRA2:
        case BRA4:
        case BRA6:
        case BRA8:
          bra2_count += ((PortsCard) Card.createCardInstance(card)).getPortsNum();
          nongsm2_count++;
          break;
        case PRA1:
          pra2_count += ((PortsCard) Card.createCardInstance(card)).getPortsNum();
          nongsm2_count++;
          break;
        case GSM2:
        case GSM4:
          gsm2_count += ((PortsCard) Card.createCardInstance(card)).getPortsNum();
          break;
        case DSYS2:
        case DSYS4:
        case DSYS8:
          dsys2_count += ((PortsCard) Card.createCardInstance(card)).getPortsNum();
          nongsm2_count++;
          break;
        case LIN2:
        case LIN4:
        case LIN6:
        case LIND4:
          lin2_count += ((PortsCard) Card.createCardInstance(card)).getPortsNum();
          nongsm2_count++;
          break;
        case VOIP:
        case VOIP64:
          voip64_2_count++;
          nongsm2_count++;
          break;
        case IO:
          io2_count++;
          nongsm2_count++;
          break;
      }
    }

    for (Object ocard : cards_rack3) {
      String scard = ocard.toString();
      if (scard.length() <= 0 || scard.equals("---")) {
        continue;
      }
      CardType card;
      try {
        card = CardType.valueOf(scard);
      } catch (IllegalArgumentException iae) {
        // nie ma takiej karty poprostu
        continue;
      }
      switch (card) {
        case LOC4:
        case LOC8:
          loc3_count += ((PortsCard) Card.createCardInstance(card)).getPortsNum();
          nongsm3_count++;
          break;
        case BRA1:
        case BRA2:
        case BRA4:
        case BRA6:
        case BRA8:
          bra3_count += ((PortsCard) Card.createCardInstance(card)).getPortsNum();
          nongsm3_count++;
          break;
        case PRA1:
          pra3_count += ((PortsCard) Card.createCardInstance(card)).getPortsNum();
          nongsm3_count++;
          break;
        case GSM2:
        case GSM4:
          gsm3_count += ((PortsCard) Card.createCardInstance(card)).getPortsNum();
          break;
        case DSYS2:
        case DSYS4:
        case DSYS8:
          dsys3_count += ((PortsCard) Card.createCardInstance(card)).getPortsNum();
          nongsm3_count++;
          break;
        case LIN2:
        case LIN4:
        case LIN6:
        case LIND4:
          lin3_count += ((PortsCard) Card.createCardInstance(card)).getPortsNum();
          nongsm3_count++;
          break;
        case VOIP:
        case VOIP64:
          voip64_3_count++;
          nongsm3_count++;
          break;
        case IO:
          io3_count++;
          nongsm3_count++;
          break;
      }
    }

    for (Object ocard : cards_rack4) {
      String scard = ocard.toString();
      if (scard.length() <= 0 || scard.equals("---")) {
        continue;
      }
      CardType card;
      try {
        card = CardType.valueOf(scard);
      } catch (IllegalArgumentException iae) {
        // nie ma takiej karty poprostu
        continue;
      }
      switch (card) {
        case LOC4:
        case LOC8:
          loc4_count += ((PortsCard) Card.createCardInstance(card)).getPortsNum();
          nongsm4_count++;
          break;
        case BRA1:
        case BRA2:
        case BRA4:
        case BRA6:
        case BRA8:
          bra4_count += ((PortsCard) Card.createCardInstance(card)).getPortsNum();
          nongsm4_count++;
          break;
        case PRA1:
          pra4_count += ((PortsCard) Card.createCardInstance(card)).getPortsNum();
          nongsm4_count++;
          break;
        case GSM2:
        case GSM4:
          gsm4_count += ((PortsCard) Card.createCardInstance(card)).getPortsNum();
          break;
        case DSYS2:
        case DSYS4:
        case DSYS8:
          dsys4_count += ((PortsCard) Card.createCardInstance(card)).getPortsNum();
          nongsm4_count++;
          break;
        case LIN2:
        case LIN4:
        case LIN6:
        case LIND4:
          lin4_count += ((PortsCard) Card.createCardInstance(card)).getPortsNum();
          nongsm4_count++;
          break;
        case VOIP:
        case VOIP64:
          voip64_4_count++;
          nongsm4_count++;
          break;
        case IO:
          io4_count++;
          nongsm4_count++;
          break;
      }
    }

    for (Object ocard : cards_rack5) {
      String scard = ocard.toString();
      if (scard.length() <= 0 || scard.equals("---")) {
        continue;
      }
      CardType card;
      try {
        card = CardType.valueOf(scard);
      } catch (IllegalArgumentException iae) {
        // nie ma takiej karty poprostu
        continue;
      }
      switch (card) {
        case LOC4:
        case LOC8:
          loc5_count += ((PortsCard) Card.createCardInstance(card)).getPortsNum();
          nongsm5_count++;
          break;
        case BRA1:
        case BRA2:
        case BRA4:
        case BRA6:
        case BRA8:
          bra5_count += ((PortsCard) Card.createCardInstance(card)).getPortsNum();
          nongsm5_count++;
          break;
        case PRA1:
          pra5_count += ((PortsCard) Card.createCardInstance(card)).getPortsNum();
          nongsm5_count++;
          break;
        case GSM2:
        case GSM4:
          gsm5_count += ((PortsCard) Card.createCardInstance(card)).getPortsNum();
          break;
        case DSYS2:
        case DSYS4:
        case DSYS8:
          dsys5_count += ((PortsCard) Card.createCardInstance(card)).getPortsNum();
          nongsm5_count++;
          break;
        case LIN2:
        case LIN4:
        case LIN6:
        case LIND4:
          lin5_count += ((PortsCard) Card.createCardInstance(card)).getPortsNum();
          nongsm5_count++;
          break;
        case VOIP:
        case VOIP64:
          voip64_5_count++;
          nongsm5_count++;
          break;
        case IO:
          io5_count++;
          nongsm5_count++;
          break;
      }
    }

    for (Object ocard : cards_rack6) {
      String scard = ocard.toString();
      if (scard.length() <= 0 || scard.equals("---")) {
        continue;
      }
      CardType card;
      try {
        card = CardType.valueOf(scard);
      } catch (IllegalArgumentException iae) {
        // nie ma takiej karty poprostu
        continue;
      }
      switch (card) {
        case LOC4:
        case LOC8:
          loc6_count += ((PortsCard) Card.createCardInstance(card)).getPortsNum();
          nongsm6_count++;
          break;
        case BRA1:
        case BRA2:
        case BRA4:
        case BRA6:
        case BRA8:
          bra6_count += ((PortsCard) Card.createCardInstance(card)).getPortsNum();
          nongsm6_count++;
          break;
        case PRA1:
          pra6_count += ((PortsCard) Card.createCardInstance(card)).getPortsNum();
          nongsm6_count++;
          break;
        case GSM2:
        case GSM4:
          gsm6_count += ((PortsCard) Card.createCardInstance(card)).getPortsNum();
          break;
        case DSYS2:
        case DSYS4:
        case DSYS8:
          dsys6_count += ((PortsCard) Card.createCardInstance(card)).getPortsNum();
          nongsm6_count++;
          break;
        case LIN2:
        case LIN4:
        case LIN6:
        case LIND4:
          lin6_count += ((PortsCard) Card.createCardInstance(card)).getPortsNum();
          nongsm6_count++;
          break;
        case VOIP:
        case VOIP64:
          voip64_6_count++;
          nongsm6_count++;
          break;
        case IO:
          io6_count++;
          nongsm6_count++;
          break;
      }
    }

    // Card-count limits apply only to PROXIMA and PROXIMA_PLUS and only to rack 1. Eight LOC cards
    // in rack 1 give loc1_cards_count 8, above 7, and add a message; the same cards in rack 2 are
    // never counted.
    if (LibraPC.getController().getPbxType() == LibraPCModel.PbxType.PROXIMA || LibraPC.getController().getPbxType() == LibraPCModel.PbxType.PROXIMA_PLUS) {
      if (loc1_cards_count > 7) {
        sb.append(I18UIManager.getString("limit.loc_cards", "Przekroczono dopuszczalną ilość modułów portów abonenckich")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 1.").append("\n");
      }
      if (dsys1_cards_count > 7) {
        sb.append(I18UIManager.getString("limit.dsys_cards", "Przekroczono dopuszczalną ilość modułów systemowych portów abonenckich")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 1.").append("\n");
      }
      if (gsm1_cards_count > 7) {
        sb.append(I18UIManager.getString("limit.gsm_cards", "Przekroczono dopuszczalną ilość modułów linii miejskich GSM")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 1.").append("\n");
      }
      if (bra1_cards_count > 4) {
        sb.append(I18UIManager.getString("limit.bra_cards", "Przekroczono dopuszczalną ilość modułów linii miejskich BRA")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 1.").append("\n");
      }
      if (pra1_cards_count > PbxLimits.getMAX_PRA_CARDS_PROXIMA_PROXIMA_PLUS()) {
        sb.append(I18UIManager.getString("limit.pra_cards", "Przekroczono dopuszczalną ilość modułów linii miejskich PRA")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 1.").append("\n");
      }
      if (lin1_cards_count > 7) {
        sb.append(I18UIManager.getString("limit.lin_cards", "Przekroczono dopuszczalną ilość modułów linii miejskich analogowych")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 1.").append("\n");
      }
    }

    // Per-rack limits. Each message ends with the localized unit word and the rack number, e.g. "
    // - jednostka 1.".
    if (loc1_count > PbxLimits.getMAX_LOC_PORTS()) {
      sb.append(I18UIManager.getString("limit.loc", "Przekroczono dopuszczalną ilość portów abonenckich")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 1.").append("\n");
    }
    if (dsys1_count > PbxLimits.getMAX_DSYS_PORTS()) {
      sb.append(I18UIManager.getString("limit.dsys", "Przekroczono dopuszczalną ilość systemowych portów abonenckich")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 1.").append("\n");
    }
    // A rack with at least one non-GSM card uses getMAX_GSM_PORTS, and a rack of GSM cards only,
    // or an empty rack, uses getMAX_GSM_PORTS_ONLY_GSM; both are queried with PWR_OFFLINE and 0.
    if (nongsm1_count > 0) {
      if (gsm1_count > PbxLimits.getMAX_GSM_PORTS(Rack.PwrType.PWR_OFFLINE, 0)) {
        sb.append(I18UIManager.getString("limit.gsm", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich GSM")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 1.").append("\n");
      }
    } else {
      if (gsm1_count > PbxLimits.getMAX_GSM_PORTS_ONLY_GSM(Rack.PwrType.PWR_OFFLINE, 0)) {
        sb.append(I18UIManager.getString("limit.gsm", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich GSM")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 1.").append("\n");
      }
    }
    if (bra1_count > PbxLimits.getMAX_BRA_PORTS()) {
      sb.append(I18UIManager.getString("limit.bra", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich BRA")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 1.").append("\n");
    }
    if (pra1_count > PbxLimits.getMAX_PRA_PORTS()) {
      sb.append(I18UIManager.getString("limit.pra", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich PRA")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 1.").append("\n");
    }
    if (lin1_count > PbxLimits.getMAX_LIN_PORTS()) {
      sb.append(I18UIManager.getString("limit.lin", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich analogowych")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 1.").append("\n");
    }
    // The VoIP limit compares the number of VOIP and VOIP64 cards, not ports.
    if (voip64_1_count > PbxLimits.getMAX_VOIP_VOIP64_CARDS(Rack.PwrType.PWR_OFFLINE, 0)) {
      sb.append(I18UIManager.getString("limit.voip", "Przekroczono dopuszczalną ilość wyposażeń VoIP")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 1.").append("\n");
    }
    if (io1_count > PbxLimits.getMAX_IO_CARDS()) {
      sb.append(I18UIManager.getString("limit.io", "Przekroczono dopuszczalną ilość wyposażeń I/O")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 1.").append("\n");
    }

    // Rack 2 to 6 checks repeat those of rack 1 with their own counters and rack number.
    if (loc2_count > PbxLimits.getMAX_LOC_PORTS()) {
      sb.append(I18UIManager.getString("limit.loc", "Przekroczono dopuszczalną ilość portów abonenckich")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 2.").append("\n");
    }
    if (dsys2_count > PbxLimits.getMAX_DSYS_PORTS()) {
      sb.append(I18UIManager.getString("limit.dsys", "Przekroczono dopuszczalną ilość systemowych portów abonenckich")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 2.").append("\n");
    }
    if (nongsm2_count > 0) {
      if (gsm2_count > PbxLimits.getMAX_GSM_PORTS(Rack.PwrType.PWR_OFFLINE, 0)) {
        sb.append(I18UIManager.getString("limit.gsm", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich GSM")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 2.").append("\n");
      }
    } else {
      if (gsm2_count > PbxLimits.getMAX_GSM_PORTS_ONLY_GSM(Rack.PwrType.PWR_OFFLINE, 0)) {
        sb.append(I18UIManager.getString("limit.gsm", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich GSM")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 2.").append("\n");
      }
    }
    if (bra2_count > PbxLimits.getMAX_BRA_PORTS()) {
      sb.append(I18UIManager.getString("limit.bra", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich BRA")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 2.").append("\n");
    }
    if (pra2_count > PbxLimits.getMAX_PRA_PORTS()) {
      sb.append(I18UIManager.getString("limit.pra", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich PRA")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 2.").append("\n");
    }
    if (lin2_count > PbxLimits.getMAX_LIN_PORTS()) {
      sb.append(I18UIManager.getString("limit.lin", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich analogowych")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 2.").append("\n");
    }
    if (voip64_2_count > PbxLimits.getMAX_VOIP_VOIP64_CARDS(Rack.PwrType.PWR_OFFLINE, 0)) {
      sb.append(I18UIManager.getString("limit.voip", "Przekroczono dopuszczalną ilość wyposażeń VoIP")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 2.").append("\n");
    }
    if (io2_count > PbxLimits.getMAX_IO_CARDS()) {
      sb.append(I18UIManager.getString("limit.io", "Przekroczono dopuszczalną ilość wyposażeń I/O")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 2.").append("\n");
    }

    if (loc3_count > PbxLimits.getMAX_LOC_PORTS()) {
      sb.append(I18UIManager.getString("limit.loc", "Przekroczono dopuszczalną ilość portów abonenckich")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 3.").append("\n");
    }
    if (dsys3_count > PbxLimits.getMAX_DSYS_PORTS()) {
      sb.append(I18UIManager.getString("limit.dsys", "Przekroczono dopuszczalną ilość systemowych portów abonenckich")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 3.").append("\n");
    }
    if (nongsm3_count > 0) {
      if (gsm3_count > PbxLimits.getMAX_GSM_PORTS(Rack.PwrType.PWR_OFFLINE, 0)) {
        sb.append(I18UIManager.getString("limit.gsm", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich GSM")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 3.").append("\n");
      }
    } else {
      if (gsm3_count > PbxLimits.getMAX_GSM_PORTS_ONLY_GSM(Rack.PwrType.PWR_OFFLINE, 0)) {
        sb.append(I18UIManager.getString("limit.gsm", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich GSM")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 3.").append("\n");
      }
    }
    if (bra3_count > PbxLimits.getMAX_BRA_PORTS()) {
      sb.append(I18UIManager.getString("limit.bra", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich BRA")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 3.").append("\n");
    }
    if (pra3_count > PbxLimits.getMAX_PRA_PORTS()) {
      sb.append(I18UIManager.getString("limit.pra", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich PRA")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 3.").append("\n");
    }
    if (lin3_count > PbxLimits.getMAX_LIN_PORTS()) {
      sb.append(I18UIManager.getString("limit.lin", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich analogowych")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 3.").append("\n");
    }
    if (voip64_3_count > PbxLimits.getMAX_VOIP_VOIP64_CARDS(Rack.PwrType.PWR_OFFLINE, 0)) {
      sb.append(I18UIManager.getString("limit.voip", "Przekroczono dopuszczalną ilość wyposażeń VoIP")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 3.").append("\n");
    }
    if (io3_count > PbxLimits.getMAX_IO_CARDS()) {
      sb.append(I18UIManager.getString("limit.io", "Przekroczono dopuszczalną ilość wyposażeń I/O")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 3.").append("\n");
    }

    if (loc4_count > PbxLimits.getMAX_LOC_PORTS()) {
      sb.append(I18UIManager.getString("limit.loc", "Przekroczono dopuszczalną ilość portów abonenckich")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 4.").append("\n");
    }
    if (dsys4_count > PbxLimits.getMAX_DSYS_PORTS()) {
      sb.append(I18UIManager.getString("limit.dsys", "Przekroczono dopuszczalną ilość systemowych portów abonenckich")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 4.").append("\n");
    }
    if (nongsm4_count > 0) {
      if (gsm4_count > PbxLimits.getMAX_GSM_PORTS(Rack.PwrType.PWR_OFFLINE, 0)) {
        sb.append(I18UIManager.getString("limit.gsm", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich GSM")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 4.").append("\n");
      }
    } else {
      if (gsm4_count > PbxLimits.getMAX_GSM_PORTS_ONLY_GSM(Rack.PwrType.PWR_OFFLINE, 0)) {
        sb.append(I18UIManager.getString("limit.gsm", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich GSM")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 4.").append("\n");
      }
    }
    if (bra4_count > PbxLimits.getMAX_BRA_PORTS()) {
      sb.append(I18UIManager.getString("limit.bra", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich BRA")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 4.").append("\n");
    }
    if (pra4_count > PbxLimits.getMAX_PRA_PORTS()) {
      sb.append(I18UIManager.getString("limit.pra", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich PRA")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 4.").append("\n");
    }
    if (lin4_count > PbxLimits.getMAX_LIN_PORTS()) {
      sb.append(I18UIManager.getString("limit.lin", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich analogowych")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 4.").append("\n");
    }
    if (voip64_4_count > PbxLimits.getMAX_VOIP_VOIP64_CARDS(Rack.PwrType.PWR_OFFLINE, 0)) {
      sb.append(I18UIManager.getString("limit.voip", "Przekroczono dopuszczalną ilość wyposażeń VoIP")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 4.").append("\n");
    }
    if (io4_count > PbxLimits.getMAX_IO_CARDS()) {
      sb.append(I18UIManager.getString("limit.io", "Przekroczono dopuszczalną ilość wyposażeń I/O")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 4.").append("\n");
    }

    if (loc5_count > PbxLimits.getMAX_LOC_PORTS()) {
      sb.append(I18UIManager.getString("limit.loc", "Przekroczono dopuszczalną ilość portów abonenckich")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 5.").append("\n");
    }
    if (dsys5_count > PbxLimits.getMAX_DSYS_PORTS()) {
      sb.append(I18UIManager.getString("limit.dsys", "Przekroczono dopuszczalną ilość systemowych portów abonenckich")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 5.").append("\n");
    }
    if (nongsm5_count > 0) {
      if (gsm5_count > PbxLimits.getMAX_GSM_PORTS(Rack.PwrType.PWR_OFFLINE, 0)) {
        sb.append(I18UIManager.getString("limit.gsm", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich GSM")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 5.").append("\n");
      }
    } else {
      if (gsm5_count > PbxLimits.getMAX_GSM_PORTS_ONLY_GSM(Rack.PwrType.PWR_OFFLINE, 0)) {
        sb.append(I18UIManager.getString("limit.gsm", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich GSM")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 5.").append("\n");
      }
    }
    if (bra5_count > PbxLimits.getMAX_BRA_PORTS()) {
      sb.append(I18UIManager.getString("limit.bra", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich BRA")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 5.").append("\n");
    }
    if (pra5_count > PbxLimits.getMAX_PRA_PORTS()) {
      sb.append(I18UIManager.getString("limit.pra", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich PRA")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 5.").append("\n");
    }
    if (lin5_count > PbxLimits.getMAX_LIN_PORTS()) {
      sb.append(I18UIManager.getString("limit.lin", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich analogowych")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 5.").append("\n");
    }
    if (voip64_5_count > PbxLimits.getMAX_VOIP_VOIP64_CARDS(Rack.PwrType.PWR_OFFLINE, 0)) {
      sb.append(I18UIManager.getString("limit.voip", "Przekroczono dopuszczalną ilość wyposażeń VoIP")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 5.").append("\n");
    }
    if (io5_count > PbxLimits.getMAX_IO_CARDS()) {
      sb.append(I18UIManager.getString("limit.io", "Przekroczono dopuszczalną ilość wyposażeń I/O")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 5.").append("\n");
    }

    if (loc6_count > PbxLimits.getMAX_LOC_PORTS()) {
      sb.append(I18UIManager.getString("limit.loc", "Przekroczono dopuszczalną ilość portów abonenckich")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 6.").append("\n");
    }
    if (dsys6_count > PbxLimits.getMAX_DSYS_PORTS()) {
      sb.append(I18UIManager.getString("limit.dsys", "Przekroczono dopuszczalną ilość systemowych portów abonenckich")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 6.").append("\n");
    }
    if (nongsm6_count > 0) {
      if (gsm6_count > PbxLimits.getMAX_GSM_PORTS(Rack.PwrType.PWR_OFFLINE, 0)) {
        sb.append(I18UIManager.getString("limit.gsm", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich GSM")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 6.").append("\n");
      }
    } else {
      if (gsm6_count > PbxLimits.getMAX_GSM_PORTS_ONLY_GSM(Rack.PwrType.PWR_OFFLINE, 0)) {
        sb.append(I18UIManager.getString("limit.gsm", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich GSM")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 6.").append("\n");
      }
    }
    if (bra6_count > PbxLimits.getMAX_BRA_PORTS()) {
      sb.append(I18UIManager.getString("limit.bra", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich BRA")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 6.").append("\n");
    }
    if (pra6_count > PbxLimits.getMAX_PRA_PORTS()) {
      sb.append(I18UIManager.getString("limit.pra", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich PRA")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 6.").append("\n");
    }
    if (lin6_count > PbxLimits.getMAX_LIN_PORTS()) {
      sb.append(I18UIManager.getString("limit.lin", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich analogowych")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 6.").append("\n");
    }
    if (voip64_6_count > PbxLimits.getMAX_VOIP_VOIP64_CARDS(Rack.PwrType.PWR_OFFLINE, 0)) {
      sb.append(I18UIManager.getString("limit.voip", "Przekroczono dopuszczalną ilość wyposażeń VoIP")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 6.").append("\n");
    }
    if (io6_count > PbxLimits.getMAX_IO_CARDS()) {
      sb.append(I18UIManager.getString("limit.io", "Przekroczono dopuszczalną ilość wyposażeń I/O")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 6.").append("\n");
    }

    //limity globalne
    if (loc1_count + loc2_count + loc3_count + loc4_count + loc5_count + loc6_count > PbxLimits.getMAX_LOC_PORTS_GLOBAL()) {
      // Global limits sum each family over the six racks; there is no global VoIP check. Global
      // messages carry no rack number.
      sb.append(I18UIManager.getString("globallimit.loc", "Przekroczono globalny limit portów abonenckich")).append(".").append("\n");
    }
    if (dsys1_count + dsys2_count + dsys3_count + dsys4_count + dsys5_count + dsys6_count > PbxLimits.getMAX_DSYS_PORTS_GLOBAL()) {
      sb.append(I18UIManager.getString("globallimit.dsys", "Przekroczono globalny limit systemowych portów abonenckich")).append(".").append("\n");
    }
    if (gsm1_count + gsm2_count + gsm3_count + gsm4_count + gsm5_count + gsm6_count > PbxLimits.getMAX_GSM_PORTS_GLOBAL()) {
      sb.append(I18UIManager.getString("globallimit.gsm", "Przekroczono globalny limit wyposażeń linii miejskich GSM")).append(".").append("\n");
    }
    if (bra1_count + bra2_count + bra3_count + bra4_count + bra5_count + bra6_count > PbxLimits.getMAX_BRA_PORTS_GLOBAL()) {
      sb.append(I18UIManager.getString("globallimit.bra", "Przekroczono globalny limit wyposażeń linii miejskich BRA")).append(".").append("\n");
    }
    if (pra1_count + pra2_count + pra3_count + pra4_count + pra5_count + pra6_count > PbxLimits.getMAX_PRA_PORTS_GLOBAL()) {
      sb.append(I18UIManager.getString("globallimit.pra", "Przekroczono globalny limit wyposażeń linii miejskich PRA")).append(".").append("\n");
    }
    if (lin1_count + lin2_count + lin3_count + lin4_count + lin5_count + lin6_count > PbxLimits.getMAX_LIN_PORTS_GLOBAL()) {
      sb.append(I18UIManager.getString("globallimit.lin", "Przekroczono globalny limit wyposażeń linii miejskich analogowych")).append(".").append("\n");
    }
    if (io1_count + io2_count + io3_count + io4_count + io5_count + io6_count > PbxLimits.getMAX_IO_CARDS_GLOBAL()) {
      sb.append(I18UIManager.getString("globallimit.io", "Przekroczono globalny limit wyposażeń I/O")).append(".").append("\n");
    }
    // An empty string means the layouts passed every check.
    return sb.toString();
  }

  public int getRacksCountRequest()
  {
    // The same limit that sizes changeModel.
    return PbxLimits.getMAX_RACKS_NUM();
  }

  public void setRacksEnabledStatusRequestGlobal(List<Boolean> list)
  {
    // The local variable shadows the field and reads the instance again. Entry i sets rack i's
    // status to 1 for true and 0 for false, the encoding isRackEnabledChanged and updateRacksData
    // read. The list must not be longer than the global rack list, since get(i) would throw.
    IPbxModel modelGlobal = PbxModel.Instance();
    for (int i = 0; i < list.size(); i++) {
      modelGlobal.getRacks().get(i).setStatus(list.get(i) ? 1 : 0);
    }
  }

  /**
   * Pobiera dla danej szafy informację o rozkładzie kart.
   *
   * @param rack Szafa.
   * @return Nazwy kart.
   */
  private String[] getHardwareDataForRack(IRack rack)
  {
    // Always 16 slots per rack, matching the rack times 16 numbering of VoIP slots. PROC is
    // written as the literal "PROC"; other types use toString, which updateRack feeds back into
    // CardType.valueOf. An empty slot gives "---".
    String[] cards = new String[16];
    for (int i = 0; i < cards.length; i++) {
      pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.ICard card = rack.get(i);
      if (card != null) {

        switch (card.getCardType()) {
          case PROC:
            cards[i] = "PROC";
            break;
          default:
            cards[i] = card.getCardType().toString();
            break;
        }
      } else {
        cards[i] = "---";
      }
    }
    return cards;
  }

  /**
   * Obsada szaf odczytana z centrali.
   *
   * @return Szafy.
   */
  private IRacks getRacks()
  {
    // Null until updateRacksData has completed a successful read.
    return racks;
  }

  private void preparePbxFrontPanelItems(ItemType[] items, int startIdx, int portsNum, ItemType portType)
  {
    // Fills items[startIdx] through items[startIdx + portsNum - 1]. Callers first reset all four
    // items, then overwrite the active range; PRA1, for example, ends as [enabled or not
    // configured, LED_PRA, null, null].
    for (int i = startIdx; i < startIdx + portsNum; i++) {
      items[i] = portType;
    }
  }

  private void updateRacksData(final boolean skipRacksStatus)
  {
    ProgressContentPanel content = new ProgressContentPanel(I18UIManager.getString("update", "Trwa pobieranie informacji o obsadzie..."));
    InternalDialog.Worker worker = new InternalDialog.Worker(content, true, 3000)
    {

      @Override
      public Object doInBackground()
      {
        // Reads the card list as JSON, stores it through setPhysicalEquipment, and parses its
        // "racks" array into a new Racks object stored in the racks field. The result is true on
        // success; no connection or a PbxOperationException gives false, and cancellation returns
        // false whatever the read gave.
        Boolean rVal = false;
        if (LibraPC.getController().isPbxConnected()) {
          try {
            String jsonStr = LibraPC.getController().getPbxCards();
            LibraPC.getController().setPhysicalEquipment(jsonStr);
            JSONObject root = (JSONObject) JSONValue.parse(jsonStr);
            Racks rackss = new Racks((JSONArray) root.get("racks"), false);
            racks = rackss;
            rVal = true;
          } catch (PbxOperationException ex) {
            PLogger.get().log(Level.SEVERE, null, ex);
            rVal = false;
          }
        }
        if (isCancelled()) {
          return false;
        }
        return rVal;
      }

      @Override
      public void done()
      {
        // Updates the view only for a worker that finished without cancellation; every other
        // outcome reports the connection as down.
        if (isDone() && !isCancelled()) {
          Object rVal = null;
          try {
            rVal = get();

          } catch (InterruptedException ex) {
            Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
          } catch (ExecutionException ex) {
            Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
          }
          // Boolean.valueOf on the result's text is true only for "true" in any case, so a false
          // from doInBackground goes to the disconnected branch.
          if (Boolean.valueOf(rVal.toString()) == true) {
            // Update view             
            ArrayList<ItemType[][]> data = new ArrayList<ItemType[][]>();
            //dla każdej szafy i podrzędnych slotów stwórz opis.
            Set<String> notConfiguredList = racks.subtractEquipment(PbxModel.Instance().getRacks(), true);
            // notConfiguredList comes from subtractEquipment, comparing the physical racks with
            // the global model, and holds one-based "rack.slot" strings: rack 0, slot 2 is "1.3".
            // Each rack becomes a grid of 8 slots by 4 items. Slots past 7 are not drawn, and
            // empty slots or types without a case keep an all-null row.
            for (int i = 0; i < getRacks().size(); i++) {
              ItemType[][] rackData = new ItemType[8][4];

              IRack rack = getRacks().get(i);
              for (int j = 0; j < 8; j++) {
                pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.ICard card = rack.get(j);
                if (card != null) {
                  boolean notConfigured = notConfiguredList.contains(String.valueOf(i + 1) + "." + String.valueOf(j + 1));
                  switch (card.getCardType()) {
                    case LOC4:
                      preparePbxFrontPanelItems(rackData[j], 0, 4, ItemType.PORT_DISABLED);
                      preparePbxFrontPanelItems(rackData[j], 0, 4, (notConfigured) ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED);
                      break;
                    case LIN2:
                      preparePbxFrontPanelItems(rackData[j], 0, 4, ItemType.PORT_DISABLED);
                      preparePbxFrontPanelItems(rackData[j], 0, 2, (notConfigured) ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED);
                      break;
                    case BRA1:
                      preparePbxFrontPanelItems(rackData[j], 0, 4, ItemType.PORT_DISABLED);
                      preparePbxFrontPanelItems(rackData[j], 0, 1, (notConfigured) ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED);
                      break;
                    case BRA2:
                      preparePbxFrontPanelItems(rackData[j], 0, 4, ItemType.PORT_DISABLED);
                      preparePbxFrontPanelItems(rackData[j], 0, 2, (notConfigured) ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED);
                      break;
                    case BRA4:
                      preparePbxFrontPanelItems(rackData[j], 0, 4, ItemType.PORT_DISABLED);
                      preparePbxFrontPanelItems(rackData[j], 0, 4, (notConfigured) ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED);
                      break;
                    case PRA1:
                      preparePbxFrontPanelItems(rackData[j], 0, 4, null);
                      preparePbxFrontPanelItems(rackData[j], 0, 1, (notConfigured) ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED);
                      preparePbxFrontPanelItems(rackData[j], 1, 1, ItemType.LED_PRA);
                      break;
                    case VOIP64:
                    case VOIP:
                      preparePbxFrontPanelItems(rackData[j], 0, 4, null);
                      preparePbxFrontPanelItems(rackData[j], 0, 1, (notConfigured) ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED);
                      preparePbxFrontPanelItems(rackData[j], 1, 1, ItemType.LED_PRA);
                      break;
                    case DSYS2:
                      preparePbxFrontPanelItems(rackData[j], 0, 4, ItemType.PORT_DISABLED);
                      preparePbxFrontPanelItems(rackData[j], 0, 2, (notConfigured) ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED);
                      break;
                    case DSYS4:
                      preparePbxFrontPanelItems(rackData[j], 0, 4, ItemType.PORT_DISABLED);
                      preparePbxFrontPanelItems(rackData[j], 0, 4, (notConfigured) ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED);
                      break;
                    case GSM2:
                      preparePbxFrontPanelItems(rackData[j], 0, 4, null);
                      // For GSM2, items 2 and 3 are the GSM ports and items 0 and 1 their LEDs,
                      // the layout the (portIdx + 2) % 4 remap in the click and hint handlers
                      // follows.
                      preparePbxFrontPanelItems(rackData[j], 2, 2, (notConfigured) ? ItemType.PORT_GSM_NOT_CONFIGURED : ItemType.PORT_GSM);
                      preparePbxFrontPanelItems(rackData[j], 0, 2, ItemType.LED_GSM);
                      break;
                    case IO:
                      preparePbxFrontPanelItems(rackData[j], 0, 4, ItemType.PORT_DISABLED);
                      preparePbxFrontPanelItems(rackData[j], 0, 4, (notConfigured) ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED);
                      break;

                  }
                }
              }
              data.add(rackData);
            }
            ArrayList<Boolean> enabledList = new ArrayList<Boolean>();
            for (Rack rack : racks) {
              // Status 1 means enabled, the same encoding setRacksEnabledStatusRequestGlobal
              // writes.
              enabledList.add(rack.getStatus() == 1 ? Boolean.TRUE : Boolean.FALSE);
            }

            view.updateView(data);
            // refreshPbxFrontPanelsRequest passes true here so the view's rack flags are left
            // alone; updateView passes false.
            if (skipRacksStatus == false) {
              view.updateRacksStatus(enabledList);
            }
            view.connectionStatus(true);
            // The number of racks shown comes from getMAX_RACKS_LIC, not from the number of racks
            // read.
            view.updateVisibleRacks(PbxLimits.getMAX_RACKS_LIC());
          } else {
            view.connectionStatus(false);
          }

        } else {
          view.connectionStatus(false);
        }
        // The progress panel is closed only if it is still showing.
        if (content != null && content.isShowing()) {
          content.close(InternalDialog.ModalResult.OK);
        }
      }
    };
    // Shows the progress panel modally while the worker runs; everything sent to the view happens
    // in the worker's done method.
    InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(),
      content, true, "LibraWeb", worker);
  }
}
