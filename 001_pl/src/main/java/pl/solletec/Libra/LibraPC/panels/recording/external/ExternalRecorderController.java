/*
 * Presents and edits the pbx model's external recorder settings for a view: the enabled and
 * controlled flags, a connection status and a fixed number of channel locations. The view calls
 * updateViewRequest, which snapshots the model into an ExternalRecorderData and pushes it back
 * through updateView. Locations are stored as plain strings in the model, where an empty string
 * means no location; they are shown to the user as the localized "NONE" label or as strings
 * converted by LocationToolbox, and setLocation reverses that mapping before writing.
 * getUnusedLocations builds the choices offered for a location from the racks' analog extension
 * cards, minus the ports already taken.
 */
package pl.solletec.Libra.LibraPC.panels.recording.external;

import java.util.ArrayList;
import java.util.List;

import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IRack;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.IAnalogExtensionsCard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.IExtensionsCard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtension;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.recording.IExternalRecorder;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.toolbox.LocationToolbox;

public class ExternalRecorderController {

    /**
     * An interface that gives a view the ability to comunicate with the external
     * recorder controller.
     */
    public static interface IExternalRecorderView extends IPTab {
        /**
         * Receives a fresh snapshot on each updateViewRequest; the view should rebuild its
         * controls from it.
         */
        public abstract void updateView(ExternalRecorderData model);
    }

    /**
     * Internal class that facilitate external recorder data.
     *
     */
    public static class ExternalRecorderData {
                private Boolean controlled;
                private Boolean enabled;
                private Boolean located;
                private Integer maxLocations;
                /**
                 * One display string per recorder channel, indexed 0 to maxLocations - 1; filled
                 * once in the constructor.
                 */
                private String[] location_ids;

        /**
         * ExternalRecorderData constructor.
         * 
         * Pull data from pbx model.
         *
         * @param ier
         *            IExternalRecorder implementator
         */
        public ExternalRecorderData(IExternalRecorder ier) {
            this.controlled = ier.getControlled();
            this.enabled = ier.getEnabled();
            this.located = ier.getLocated();
            this.maxLocations = ier.getMaxLocations();

            // Sized from the recorder's own count, so getLocation(index) is valid only for 0 <=
            // index < getMaxLocations().
            this.location_ids = new String[this.maxLocations];
            for (int i=0; i<maxLocations; i++) {
                this.location_ids[i] = ier.getLocation(i);
                // An empty stored location means "no location" and is shown as the localized NONE
                // label, which setLocation maps back to an empty string.
                if (this.location_ids[i].isEmpty()) {
                    this.location_ids[i] = I18UIManager.getString("NONE", "Brak");
                }
                else {
                    this.location_ids[i] = LocationToolbox.toNonZeroBasedIndexString(this.location_ids[i], this.location_ids[i]);
                }
            }
        }
        
        public Boolean getControlled() {
            return controlled;
        }
        
        public Boolean getEnabled() {
            return enabled;
        }
        
        public Boolean getLocated() {
            return located;
        }
        
        public String getLocation(int index) {
            return location_ids[index];
        }
        
        public Integer getMaxLocations() {
            return maxLocations;
        }
    }

    /**
     * Shared pbx model instance; every getter and setter in this controller reads or writes it
     * directly.
     */
    private final IPbxModel model = PbxModel.Instance();

    private final IExternalRecorderView view;

    public ExternalRecorderController(IExternalRecorderView view) {
        this.view = view;
    }

    void updateViewRequest() {
        view.updateView(new ExternalRecorderData(model.getExternalRecorder()));
    }

    /**
     * Returns the NONE label first, then each analog extension port not already used by an
     * extension or by a recorder channel.
     */
    Object[] getUnusedLocations() {
        ArrayList<String> locations = new ArrayList<String>();
                
        // insert empty/null location
        locations.add(I18UIManager.getString("NONE", "Brak"));

        for (int i=0; i<model.getRacks().size(); i++) {
            IRack rack = model.getRacks().get(i);
            
            List<IExtensionsCard> cards = rack.getExtensionCards(); 
            for (int j=0; j<cards.size(); j++) {
                IExtensionsCard card = cards.get(j);
                if (card instanceof IAnalogExtensionsCard) {
                    // Cards whose rack location string is null contribute no ports.
                    String racklocStr = rack.getLocationAsString(card, false);
                    if (racklocStr != null) {
                        for (int k=0; k<card.getPortsNum(); k++) {
                            // Rack and port are numbered from 1 here; for example, rack index 0
                            // with a location string "2" and a 3-port card yields "1.2.1",
                            // "1.2.2", "1.2.3".
                            locations.add(String.valueOf(i+1) +"."+ racklocStr +"."+ String.valueOf(k+1));
                        }
                    }
                }
            }
        }

        // remove occupied analog extension ports
        for (int i=0; i<model.getExtensions().size(); i++) {
            IExtension extension = model.getExtensions().get(i);

            // ArrayList.remove(Object) removes only the first equal string and does nothing when
            // the string is absent, so non-analog or unassigned extensions leave the list
            // unchanged.
            locations.remove(LocationToolbox.toNonZeroBasedIndexString(extension.getLocation(), extension.getLocation()));
        }

        // remove occupied recorder ports
        for (int i=0; i<model.getExternalRecorder().getMaxLocations(); i++) {
            // This also removes the ports the recorder's own channels hold, so the view has to add
            // back a cell's current value to keep it selectable.
            locations.remove(LocationToolbox.toNonZeroBasedIndexString(model.getExternalRecorder().getLocation(i),
                                                                       model.getExternalRecorder().getLocation(i)));
        }

        return locations.toArray();
    }

    void setEnabled(boolean enabled) {
        model.getExternalRecorder().setEnabled(enabled);
    }
    
    void setControlled(boolean enabled) {
        model.getExternalRecorder().setControlled(enabled);
    }

    /**
     * Takes the display string chosen in the view and stores the model form for channel index.
     */
    void setLocation(int index, String location) {
        if (location.equals(I18UIManager.getString("NONE", "Brak"))) {
            location = "";
        }
        else {
            location = LocationToolbox.toZeroBasedIndexString(location, location);
        }

        model.getExternalRecorder().setLocation(index, location);
    }
}
