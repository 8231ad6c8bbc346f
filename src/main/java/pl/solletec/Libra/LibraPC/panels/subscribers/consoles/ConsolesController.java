/*
 * Bridges the shared PBX model's console list and a console table view. updateViewRequest wraps
 * each model console, in index order, as a ConsoleData row. The set*Request methods write edited
 * values straight back to the console at the given index. The three column-list requests build
 * choice strings from racks, cards, extensions and button sets and push them to the view. Existing
 * model locations are converted with LocationToolbox.toNonZeroBasedIndexString before they are
 * compared with, or shown beside, the generated "rack.slot.port" entries.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.consoles;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.StringTokenizer;

import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IRack;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.ICard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.digitalphones.IButtonsSets;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IConsoles;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtension;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensions;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.cards.Card;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.Console;
import pl.solletec.Libra.LibraPC.toolbox.LocationToolbox;

public class ConsolesController {

    private final IPbxModel model;
    private final IConsolesView view;
    /**
     * Localized label used as the first, empty choice in every list; getButtonSetsRequest puts it
     * at index 0, and getButtonSetId depends on that position to turn names into set ids.
     */
    public final String NONE = I18UIManager.getString("location.none", "Brak");

    public ConsolesController(IConsolesView view) {
        // Binds to the PbxModel singleton, so every request reads the model as it is at call time
        // rather than a snapshot.
        this.model = PbxModel.Instance();
        this.view = view;
    }

    /**
     * Callbacks the controller pushes into: updateView gets the full row list, and the setColumn*
     * methods get the choice arrays for the location, subscriber and button-set columns.
     */
    public interface IConsolesView extends IPTab {

        void updateView(ArrayList<ConsoleData> d);

        void setColumnLocations(Object[] array);

        void setColumnSubscribers(Object[] array);

        void setColumnButtons(Object[] array);
    }

    /**
     * Display snapshot of one console, filled once in the constructor; it is an inner class so it
     * can read the enclosing controller's NONE label and model.
     */
    public class ConsoleData {

        private String location;
        private String description;
        private Boolean autoSpeaker;
        private String subscriberLocation;
        private Integer buttonSet_id;
        private String buttonSet;

        public ConsoleData(Console c) {
            this.location = c.getLocation();
            // A null or empty location is replaced with a localized placeholder, so the cell shows
            // a label instead of a blank.
            if (this.location == null || this.location.isEmpty()) {
                this.location = I18UIManager.getString("NONE", "Nieprzypisany");
            }
            this.description = c.getDescription();
            this.autoSpeaker = c.getAutoSpeaker();
            this.subscriberLocation = c.getSubscriberLocation();
            // The lookup uses the location as stored in the model, so it must run before the field
            // is overwritten with the display form below.
            IExtension ext = PbxModel.Instance().getExtensions().getByLocation(this.subscriberLocation);
            System.out.println("this.subscriberLocation1=" + this.subscriberLocation);
            this.subscriberLocation = LocationToolbox.toNonZeroBasedIndexString(this.subscriberLocation, NONE);
            System.out.println("this.subscriberLocation2=" + this.subscriberLocation);
            // When a matching extension has at least one location, its number is appended, e.g.
            // "1.3.2" becomes "1.3.2 (105)".
            if (ext != null && ext.getLocations().length > 0) {
                this.subscriberLocation += " (" + ext.getNumber() + ")";
            }
            System.out.println("this.subscriberLocation3=" + this.subscriberLocation);
            this.buttonSet_id = c.getButtonSet_id();
            // Any exception while resolving the id, for example if get rejects the -1 that
            // addConsole assigns, leaves the name empty.
            try {
                this.buttonSet = model.getButtonsSets().get(this.buttonSet_id).getName();
            } catch (Exception e) {
                this.buttonSet = "";
            }
        }

        public Boolean getAutoSpeaker() {
            return autoSpeaker;
        }

        public Integer getButtonSet_id() {
            return buttonSet_id;
        }

        public String getDescription() {
            return description;
        }

        public String getLocation() {
            return location;
        }

        public String getSubscriberLocation() {
            return subscriberLocation;
        }

        public String getButtonSet() { //Nazwa zestawu przycisków 
            return buttonSet;
        }
    }

    /**
     * Rows are built in model index order, so table row i matches model console i, which the
     * set*Request methods use as their index.
     */
    public void updateViewRequest() {
        IConsoles consoles = model.getConsoles();
        ArrayList<ConsoleData> consoleDatas = new ArrayList<ConsoleData>();
        for (int i = 0; i < consoles.size(); i++) {
            consoleDatas.add(new ConsoleData(consoles.get(i)));
        }
        view.updateView(consoleDatas);
    }

    /**
     * Returns NONE followed by each button set name in model order, so array index n corresponds
     * to set id n-1.
     */
    public String[] getButtonSetsRequest() {
        IButtonsSets ibs = model.getButtonsSets();
        String[] buttonSets = new String[ibs.size() + 1];
        buttonSets[0] = NONE;
        for (int i = 0; i < ibs.size(); i++) {
            buttonSets[i + 1] = ibs.get(i).getName();
        }
        return buttonSets;
    }

    /**
     * Maps a displayed name back to an id by its position in getButtonSetsRequest: NONE at index 0
     * gives -1, the first set gives 0, and a name not found also gives -1. With duplicate names
     * the first match wins.
     */
    public Integer getButtonSetId(String bs) {
        String[] ses = getButtonSetsRequest();
        for (int i = 0; i < ses.length; i++) {
            if (ses[i].equals(bs)) {
                return i - 1;
            }
        }
        return -1;
    }

    /**
     * row indexes the model list directly, and the value is stored exactly as given, with no
     * conversion here.
     */
    public void setLocationRequest(int row, String toZeroBasedIndexString) {
        model.getConsoles().get(row).setLocation(toZeroBasedIndexString);
    }

    /**
     * Each of these setters writes into the model console at that index and always returns true.
     */
    public boolean setAutoSpeakerRequest(Integer id, Boolean autoSpeaker) {
        model.getConsoles().get(id).setAutoSpeaker(autoSpeaker);
        return true;
    }

    public boolean setButtonSet_idRequest(Integer id, Integer buttonSet_id) {
        model.getConsoles().get(id).setButtonSet_id(buttonSet_id);
        return true;
    }

    public boolean setDescriptionRequest(Integer id, String description) {
        model.getConsoles().get(id).setDescription(description);
        return true;
    }

    /**
     * Stored as given; ConsoleData later passes it to getByLocation, so it must be in the model's
     * own form for the extension number to be shown.
     */
    public boolean setSubscriberLocationRequest(Integer id, String subscriberLocation) {
        model.getConsoles().get(id).setSubscriberLocation(subscriberLocation);
        return true;
    }

    /**
     * Names the new console "<console> #n", starting n at the current count plus one. Example:
     * with two consoles, one named "Desk #3", n starts at 3, clashes, becomes 4, and the scan
     * restarts and finds no clash.
     */
    public boolean addConsole(String console) {
        int number = model.getConsoles().size() + 1;
        // on a name clash, bump the number and rescan from the first console
        for (int i = 0; i < model.getConsoles().size(); i++) {
            if (model.getConsoles().get(i).getDescription().equals(console + " #" + number)) {
                number++;
                i = -1;
            }
        }
        // The new console starts unassigned: empty location and subscriber location, auto speaker
        // off, button set id -1.
        return model.getConsoles().add(new Console("", console + " #" + number, false, "", -1));
    }

    /**
     * Returns whether the model reported a removed element for that model index.
     */
    public boolean removeEntryRequest(int modelRow) {
        return model.getConsoles().remove(modelRow) != null;
    }

    public boolean canAddMoreConsolesRequest() {
        // Further consoles may be added only while fewer than 128 exist.
        return model.getConsoles().size() < 128;
    }

    /**
     * Lists free console ports: NONE, then every port of each DSYS2, DSYS4 and DSYS8 card in rack
     * and slot order as one-based "rack.slot.port", minus ports already used. Example: a DSYS2 in
     * the third slot of the first rack adds "1.3.1" and "1.3.2". Other card types add nothing.
     */
    public List<String> getPossibleLocationsListRequest() {
        ArrayList<String> locations = new ArrayList<String>();
        locations.add(NONE);

        for (int i = 0; i < model.getRacks().size(); i++) {
            IRack rack = model.getRacks().get(i);
            // Each rack is probed at 16 slots; an empty slot yields null and is skipped.
            for (int j = 0; j < 16; j++) {
                ICard card = rack.get(j);
                if (card != null) {
                    if (card.getCardType().equals(Card.CardType.DSYS2)) {
                        for (int k = 0; k < 2; k++) {
                            locations.add(((i + 1) + "." + (j + 1) + "." + (k + 1)));
                        }
                    } else if (card.getCardType().equals(Card.CardType.DSYS4)) {
                        for (int k = 0; k < 4; k++) {
                            locations.add(((i + 1) + "." + (j + 1) + "." + (k + 1)));
                        }
                    } else if (card.getCardType().equals(Card.CardType.DSYS8)) {
                        for (int k = 0; k < 8; k++) {
                            locations.add(((i + 1) + "." + (j + 1) + "." + (k + 1)));
                        }
                    }
                }
            }
        }

        // Used ports are converted to the same one-based form so remove(Object) can match them;
        // strings matching no entry are ignored, and only the first equal entry is removed.
        for (int i = 0; i < model.getExtensions().size(); i++) {
            for (String l : model.getExtensions().get(i).getLocations()) {
                locations.remove(LocationToolbox.toNonZeroBasedIndexString(l, "0.0.0"));
            }
        }

        // Both a console's own location and its subscriber location count as used; empty strings
        // mean unassigned and are skipped.
        for (int i = 0; i < model.getConsoles().size(); i++) {
            if (model.getConsoles().get(i).getLocation().length() > 0) {
                locations.remove(LocationToolbox.toNonZeroBasedIndexString(model.getConsoles().get(i).getLocation(), "0.0.0"));
            }
            if (model.getConsoles().get(i).getSubscriberLocation().length() > 0) {
                locations.remove(LocationToolbox.toNonZeroBasedIndexString(model.getConsoles().get(i).getSubscriberLocation(), "0.0.0"));
            }
        }

        return locations;
    }

    /**
     * Builds the same free-port list as getPossibleLocationsListRequest and hands it to the view
     * as the location column's choices.
     */
    public void setLocationsListRequest() {
        ArrayList<String> locations = new ArrayList<String>();
        locations.add(NONE);

        for (int i = 0; i < model.getRacks().size(); i++) {
            IRack rack = model.getRacks().get(i);
            for (int j = 0; j < 16; j++) {
                ICard card = rack.get(j);
                if (card != null) {
                    if (card.getCardType().equals(Card.CardType.DSYS2)) {
                        for (int k = 0; k < 2; k++) {
                            locations.add(((i + 1) + "." + (j + 1) + "." + (k + 1)));
                        }
                    } else if (card.getCardType().equals(Card.CardType.DSYS4)) {
                        for (int k = 0; k < 4; k++) {
                            locations.add(((i + 1) + "." + (j + 1) + "." + (k + 1)));
                        }
                    } else if (card.getCardType().equals(Card.CardType.DSYS8)) {
                        for (int k = 0; k < 8; k++) {
                            locations.add(((i + 1) + "." + (j + 1) + "." + (k + 1)));
                        }
                    }
                }
            }
        }

        for (int i = 0; i < model.getExtensions().size(); i++) {
            for (String l : model.getExtensions().get(i).getLocations()) {
                locations.remove(LocationToolbox.toNonZeroBasedIndexString(l, "0.0.0"));
            }
        }

        for (int i = 0; i < model.getConsoles().size(); i++) {
            if (model.getConsoles().get(i).getLocation().length() > 0) {
                locations.remove(LocationToolbox.toNonZeroBasedIndexString(model.getConsoles().get(i).getLocation(), "0.0.0"));
            }
            if (model.getConsoles().get(i).getSubscriberLocation().length() > 0) {
                locations.remove(LocationToolbox.toNonZeroBasedIndexString(model.getConsoles().get(i).getSubscriberLocation(), "0.0.0"));
            }
        }

        view.setColumnLocations(locations.toArray());
    }

    /**
     * Subscriber choices: every extension location as "r.s.p (number)", then the free ports
     * without NONE, sorted numerically, with NONE put back first.
     */
    public void setSubscribersListRequest() {
        ArrayList<String> extensions = new ArrayList<>();
        IExtensions ie = model.getExtensions();
        for (int i = 0; i < ie.size(); i++) {
            for (String loc : ie.get(i).getLocations()) {
                // Skips null or empty locations and any whose first dot is missing or at position
                // 0.
                if (loc == null || loc.isEmpty() || loc.indexOf('.') <= 0) {
                    continue;
                }
                extensions.add(LocationToolbox.toNonZeroBasedIndexString(loc, "?.?.?") + " (" + ie.get(i).getNumber() + ")");
            }
        }

        List<String> possibleLocationsList = getPossibleLocationsListRequest();
        // NONE is taken out before sorting, since it is not numeric and would fall back to string
        // order, then re-added at index 0 below.
        possibleLocationsList.remove(NONE);
        extensions.addAll(possibleLocationsList);
        // Scores each string from its first three tokens split on dots and spaces, weighted
        // 100000, 1000 and 10: "1.3.2 (105)" scores 100000 + 3000 + 20 = 103020, and "(105)" is
        // never read. If any of those tokens is not a number, the pair is compared as plain
        // strings.
        Collections.sort(extensions, new Comparator<String>() {

            @Override
            public int compare(String o1, String o2) {

                int v1, v2;

                try {
                    StringTokenizer st1 = new StringTokenizer(o1, ". ");
                    StringTokenizer st2 = new StringTokenizer(o2, ". ");
                    v1 = 0;
                    v2 = 0;

                    int div = 100000, pos;

                    pos = 0;
                    while (st1.hasMoreTokens() && pos < 3) {
                        v1 += Integer.parseInt(st1.nextToken()) * div;
                        div /= 100;
                        ++pos;
                    }

                    div = 100000;

                    pos = 0;
                    while (st2.hasMoreTokens() && pos < 3) {
                        v2 += Integer.parseInt(st2.nextToken()) * div;
                        div /= 100;
                        ++pos;
                    }
                } catch (NumberFormatException e) {
                    return o1.compareTo(o2);
                }

                return v1 - v2;
            }
        });
        extensions.add(0, NONE);
        view.setColumnSubscribers(extensions.toArray());
    }

    /**
     * Same content as getButtonSetsRequest, NONE then set names in model order, so a position
     * again equals the set id plus one.
     */
    public void setButtonsListRequest() {
        ArrayList<String> buttons = new ArrayList<String>();
        IButtonsSets ibs = model.getButtonsSets();
        buttons.add(NONE);
        for (int i = 0; i < ibs.size(); i++) {
            buttons.add(ibs.get(i).getName());
        }
        view.setColumnButtons(buttons.toArray());
    }

    /**
     * Wraps the newest console, e.g. right after addConsole; returns null if reading the last
     * console or building its row throws.
     */
    public ConsoleData getLastConsoleRequest() {
        try {
            return new ConsoleData(model.getConsoles().get(model.getConsoles().size() - 1));
        } catch (Exception e) {
            return null;
        }
    }
}
