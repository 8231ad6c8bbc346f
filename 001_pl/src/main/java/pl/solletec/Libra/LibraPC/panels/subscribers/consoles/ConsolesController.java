/*
 * Connects a consoles table view to the shared PBX model singleton. updateViewRequest wraps each
 * model console in a ConsoleData row for display, and the set*Request methods write edits back to
 * the console at the given model index. The list-building methods compute column choices and push
 * them to the view: free port locations on DSYS2/4/8 cards, subscribers sorted by location, and
 * button sets. Each choice list puts NONE first, so a button set's id is its list position minus
 * one.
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

    /**
     * Callback surface the controller drives: one call replaces all table rows, the other three
     * replace the choice arrays for the editable columns.
     */
    public interface IConsolesView extends IPTab {

        void updateView(ArrayList<ConsoleData> consoles);
        void setColumnLocations(Object[] array);
        void setColumnSubscribers(Object[] buttons);
        void setColumnButtons(Object[] buttons);

    }

    /**
     * Inner rather than static because the constructor reads the outer controller's model and NONE
     * fields, so instances need a controller, as in this.new at the end of the file.
     */
    public class ConsoleData {
        private String location;
        private String description;
        private Boolean autoSpeaker;
        private String subscriberLocation;
        private Integer buttonSet_id;
        private String buttonSet;

        /**
         * Turns one model console into display strings; nothing written here flows back to the
         * model.
         */
        public ConsoleData(Console c) {
            location = c.getLocation();
            if(location == null || location.isEmpty())
                location = I18UIManager.getString("NONE", "Nieprzypisany");
            description = c.getDescription();
            autoSpeaker = c.getAutoSpeaker();

            subscriberLocation = c.getSubscriberLocation();

            // The extension lookup uses the raw stored location, before the next line rewrites
            // subscriberLocation into display form.
            final IExtension byLocation = PbxModel.Instance().getExtensions().getByLocation(subscriberLocation);
            subscriberLocation = LocationToolbox.toNonZeroBasedIndexString(subscriberLocation, NONE);

            // When an extension sits on that location, its number is appended, giving a label
            // shaped like "<location> (<number>)".
            if(null != byLocation && byLocation.getLocation().length() > 0)
                subscriberLocation += " (" + byLocation.getNumber() + ")";

            buttonSet_id = c.getButtonSet_id();
            // Any exception from the set lookup, such as for an id with no matching set, leaves
            // the name empty instead of failing the whole row.
            try
            {
                buttonSet = model.getButtonsSets().get(buttonSet_id).getName();
            }
            catch(Exception e)
            {
                buttonSet = "";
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

        public String getButtonSet() {
            return buttonSet;
        }
    }

    /**
     * The same singleton that ConsoleData also fetches directly through PbxModel.Instance().
     */
    private final IPbxModel model = PbxModel.Instance();
    private final IConsolesView view;
    /**
     * Public label used as the first entry of every choice list and as the fallback text when a
     * subscriber location cannot be converted.
     */
    public final String NONE = I18UIManager.getString("location.none", "Brak");

    public ConsolesController(IConsolesView view) {
        this.view = view;
    }

    /**
     * Rebuilds every row on each call, in model index order, so a row number the view passes back
     * to the setters addresses the same console.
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
     * Index 0 is NONE and set i sits at index i+1; for sets "A" and "B" the result is [NONE, "A",
     * "B"].
     */
    public String[] getButtonSetsRequest() {
        final IButtonsSets ibs = model.getButtonsSets();

        final String buttonSets[] = new String[ibs.size() + 1];
        buttonSets[0] = NONE;

        for (int i = 0; i < ibs.size(); i++) {
            buttonSets[i+1] = ibs.get(i).getName();
        }

        return buttonSets;
    }

    /**
     * Inverse of getButtonSetsRequest: the matching position minus one, so NONE gives -1, "A"
     * gives 0, and an unknown name also gives -1. With duplicate names the first match wins.
     */
    public Integer getButtonSetId(String bs) {
        final String ses[] = getButtonSetsRequest();

        for (int i = 0; i < ses.length; i++) {
            if (ses[i].equals(bs)) {
                return i-1;
            }
        }
        return -1;
    }

    /**
     * The row is used directly as the model index, with no conversion from any view sort order.
     */
    public void setLocationRequest(int row, String sLocation) {
        model.getConsoles().get(row).setLocation(sLocation);
    }

    /**
     * This setter and the three after it always return true; the caller gets no failure signal
     * from them.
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

    public boolean setSubscriberLocationRequest(Integer id, String subscriberLocation) {
        model.getConsoles().get(id).setSubscriberLocation(subscriberLocation);
        return true;
    }

    /**
     * The new description is the given name plus " #" and a number starting at size+1, raised
     * until no console has that description. The scan restarts after each bump because an earlier
     * console may already hold the new number: with size 2 and descriptions "X #4" then "X #3", 3
     * hits at the second entry, 4 then hits at the first, and the result is "X #5".
     */
    public boolean addConsole(String console) {
        int number = model.getConsoles().size() + 1;

        for (int i = 0; i < model.getConsoles().size(); i++) {
            if (model.getConsoles().get(i).getDescription().equals(console + " #" + number)) {
                number++;
                // restart the scan from the first console
                i = -1;
            }
        }
        // A new console has an empty location and subscriber location, auto speaker off, and
        // button set -1, which getButtonSetId maps to NONE.
        return model.getConsoles().add(new Console("", console + " #" + number, Boolean.FALSE, "", -1));
    }

    /**
     * True when the model's remove returns a non-null element.
     */
    public boolean removeEntryRequest(int modelRow) {
        return model.getConsoles().remove(modelRow) != null;
    }

    /**
     * The model is capped at 128 consoles.
     */
    public boolean canAddMoreConsolesRequest(){
        return model.getConsoles().size() < 128;
    }

    /**
     * Lists free console ports. It scans 16 slots per rack, and only DSYS2, DSYS4 and DSYS8 cards
     * add 2, 4 or 8 one-based "rack.slot.port" strings. Rack index 0, slot index 2 and port index
     * 1 give "1.3.2".
     */
    public List<String> getPossibleLocationsListRequest() {
        final ArrayList<String> locations = new ArrayList<String>();
        locations.add(NONE);

        for (int i = 0; i < model.getRacks().size(); i++) {
            final IRack rack = model.getRacks().get(i);
            for (int j = 0; j < 16; j++) {
                final ICard card = rack.get(j);

                if(card != null) {
                    if (card.getCardType().equals(Card.CardType.DSYS2)) {
                        // Dodaj do listy numery wewnętrzne dla karty DSYS2

                        for (int k = 0; k < 2; k++) {
                            locations.add((i + 1) + "." + (j + 1) + "." + (k + 1));
                        }

                    } else if (card.getCardType().equals(Card.CardType.DSYS4)) {
                        // Dodaj do listy numery wewnętrzne dla karty DSYS4

                        for (int k = 0; k < 4; k++) {
                            locations.add((i + 1) + "." + (j + 1) + "." + (k + 1));
                        }

                    } else if (card.getCardType().equals(Card.CardType.DSYS8)) {
                        // Dodaj do listy numery wewnętrzne dla karty DSYS8

                        for (int k = 0; k < 8; k++) {
                            locations.add((i + 1) + "." + (j + 1) + "." + (k + 1));
                        }
                    }
                }
            }
        }

        // Usuń numery wewnętrzne z listy tych, które są użyte w linii systemowej
        for (int i = 0; i < model.getExtensions().size(); i++) {
            // Only non-empty locations are removed, and removal matches by string, so the
            // converted form must equal the "r.s.p" text built above.
            if(model.getExtensions().get(i).getLocation().length() > 0)
                locations.remove(LocationToolbox.toNonZeroBasedIndexString(model.getExtensions().get(i).getLocation(), "0.0.0"));
        }

        // Usuń numery wewnętrzne z listy tych, które są użyte w liniach cyfrowych
        for (int i = 0; i < model.getConsoles().size(); i++) {
            // A console blocks both its own port and its subscriber port.
            if(model.getConsoles().get(i).getLocation().length() > 0)
                locations.remove(LocationToolbox.toNonZeroBasedIndexString(model.getConsoles().get(i).getLocation(), "0.0.0"));
            if(model.getConsoles().get(i).getSubscriberLocation().length() > 0)
                locations.remove(LocationToolbox.toNonZeroBasedIndexString(model.getConsoles().get(i).getSubscriberLocation(), "0.0.0"));
        }

        return locations;
    }

    /**
     * Repeats the computation of getPossibleLocationsListRequest but sends the result to the view;
     * the two must stay in step.
     */
    public void setLocationsListRequest() {
        ArrayList<String> locations = new ArrayList<String>();
        locations.add(NONE);

        for (int i = 0; i < model.getRacks().size(); i++) {
            IRack rack = model.getRacks().get(i);
            for (int j = 0; j < 16; j++) {
                ICard card = rack.get(j);

                if(card != null) {
                    if (card.getCardType().equals(Card.CardType.DSYS2)) {
                        // Dodaj do listy numery wewnętrzne dla karty DSYS2

                        for (int k = 0; k < 2; k++) {
                            locations.add((i + 1) + "." + (j + 1) + "." + (k + 1));
                        }

                    } else if (card.getCardType().equals(Card.CardType.DSYS4)) {
                        // Dodaj do listy numery wewnętrzne dla karty DSYS4

                        for (int k = 0; k < 4; k++) {
                            locations.add((i + 1) + "." + (j + 1) + "." + (k + 1));
                        }

                    } else if (card.getCardType().equals(Card.CardType.DSYS8)) {
                        // Dodaj do listy numery wewnętrzne dla karty DSYS8

                        for (int k = 0; k < 8; k++) {
                            locations.add((i + 1) + "." + (j + 1) + "." + (k + 1));
                        }
                    }
                }
            }
        }

        // Usuń numery wewnętrzne z listy tych, które są użyte w linii systemowej
        for (int i = 0; i < model.getExtensions().size(); i++) {
            if(model.getExtensions().get(i).getLocation().length() > 0)
                locations.remove(LocationToolbox.toNonZeroBasedIndexString(model.getExtensions().get(i).getLocation(), "0.0.0"));
        }

        // Usuń numery wewnętrzne z listy tych, które są użyte w liniach cyfrowych
        for (int i = 0; i < model.getConsoles().size(); i++) {
            if(model.getConsoles().get(i).getLocation().length() > 0)
                locations.remove(LocationToolbox.toNonZeroBasedIndexString(model.getConsoles().get(i).getLocation(), "0.0.0"));
            if(model.getConsoles().get(i).getSubscriberLocation().length() > 0)
                locations.remove(LocationToolbox.toNonZeroBasedIndexString(model.getConsoles().get(i).getSubscriberLocation(), "0.0.0"));
        }

        view.setColumnLocations(locations.toArray());
    }

    /**
     * Combines extensions that already have a port with the free ports, sorts them by location,
     * and pushes them as subscriber choices.
     */
    public void setSubscribersListRequest() {
        final ArrayList<String> extensions = new ArrayList<String>();
        final IExtensions ie = model.getExtensions();

        for (int i = 0; i < ie.size(); i++) {
            final String loc = model.getLocationAsString(model.getExtensionPortByLocation(ie.get(i).getLocation(),true));
            // Only resolved locations containing a dot after the first character are kept,
            // labelled with the extension number.
            if(null != loc && !loc.isEmpty() && loc.indexOf('.') > 0)
                extensions.add(loc + " (" + ie.get(i).getNumber() + ")");
        }
        final List<String> possibleLocationsList = getPossibleLocationsListRequest();
        // NONE is taken out so the sort cannot move it; it is put back first after sorting.
        possibleLocationsList.remove(NONE);
        extensions.addAll(possibleLocationsList);

        Collections.sort(extensions, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                // Reads at most three numeric tokens, split on dots and spaces, weighted 100000,
                // 1000 and 10. "1.3.2 (105)" gives 103020 and "1.12.1" gives 112010, so slot 3
                // sorts before slot 12, unlike plain string order. The number in parentheses is
                // never read, and the weights keep this order only while each part stays below
                // 100.
                try {
                    StringTokenizer st1 = new StringTokenizer(o1, ". ");
                    StringTokenizer st2 = new StringTokenizer(o2, ". ");

                    int pos = 0;
                    int v1 = 0;
                    int v2 = 0;

                    int div = 100000;
                    while (st1.hasMoreTokens() && pos < 3) {
                        v1 += Integer.parseInt(st1.nextToken()) * div;
                        div /= 100;
                        pos++;
                    }

                    pos = 0;
                    div = 100000;
                    while (st2.hasMoreTokens() && pos < 3) {
                        v2 += Integer.parseInt(st2.nextToken()) * div;
                        div /= 100;
                        pos++;
                    }
                    return v1 - v2;
                } catch (Exception e) {
                    // Any token that is not a number falls back to plain string order for that
                    // pair.
                    return o1.compareTo(o2);
                }
            }
        });

        // NONE goes to index 0 after sorting so it always appears first.
        extensions.add(0, NONE);
        view.setColumnSubscribers(extensions.toArray());
    }

    /**
     * Same layout as getButtonSetsRequest, so getButtonSetId maps any chosen position back to an
     * id.
     */
    public void setButtonsListRequest() {
        ArrayList<String> buttons = new ArrayList<String>();
        final IButtonsSets ibs = model.getButtonsSets();

        buttons.add(NONE);
        for (int i = 0; i < ibs.size(); i++) {
            buttons.add(ibs.get(i).getName());
        }

        view.setColumnButtons(buttons.toArray());
    }

    /**
     * Builds the row for the console at the highest index, as after addConsole; an empty list, or
     * any failure while building the row, yields null.
     */
    public ConsoleData getLastConsoleRequest(){
        try
        {
            return this.new ConsoleData(model.getConsoles().get(model.getConsoles().size()-1));
        }
        catch(Exception e)
        {
            return null;
        }
    }
}
