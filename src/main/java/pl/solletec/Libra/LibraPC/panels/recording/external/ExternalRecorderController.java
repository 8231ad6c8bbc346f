/*
 * Connects the PBX model's external recorder settings to a tab view. updateViewRequest takes a
 * snapshot of the recorder as ExternalRecorderData, with each location in display form or as the
 * localized "NONE" label, and passes it to the view. setLocation turns a chosen display string
 * back into model form before storing it. getUnusedLocations offers analog card ports as choices,
 * minus any already taken by extensions or by the recorder. State is read from and written to the
 * shared PbxModel instance.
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
     * Snapshot taken once in the constructor, so later changes to the recorder in the model don't
     * show up here.
     */
    public static class ExternalRecorderData {

        private Boolean controlled;
        private Boolean enabled;
        private Boolean located;
        private Integer maxLocations;
        private String[] location_ids;

        public ExternalRecorderData(IExternalRecorder recorder) {
            controlled = recorder.getControlled();
            enabled = recorder.getEnabled();
            located = recorder.getLocated();
            maxLocations = recorder.getMaxLocations();
            // One slot per recorder location, and each slot's index is the same index that
            // setLocation later writes back to.
            location_ids = new String[maxLocations];
            for (int i = 0; i < maxLocations; ++i) {
                location_ids[i] = recorder.getLocation(i);
                // An empty location means the slot is unassigned; it is shown as the "NONE" label,
                // which setLocation maps back to an empty string.
                if (location_ids[i].isEmpty()) {
                    location_ids[i] = I18UIManager.getString("NONE", "Brak");
                } else {
                    // Converts the model string to the display form that getUnusedLocations also
                    // builds and setLocation reverses.
                    location_ids[i] = LocationToolbox.toNonZeroBasedIndexString(location_ids[i], location_ids[i]);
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

        /**
         * The index must be in 0..maxLocations-1, or the array access throws.
         */
        public String getLocation(int index) {
            return location_ids[index];
        }

        public Integer getMaxLocations() {
            return maxLocations;
        }
    }

    public interface IExternalRecorderView extends IPTab {

        public void updateView(ExternalRecorderData data);

    }

    private final IPbxModel model = PbxModel.Instance();

    private final IExternalRecorderView view;

    public ExternalRecorderController(IExternalRecorderView view) {
        this.view = view;
    }

    void updateViewRequest() {
        view.updateView(new ExternalRecorderData(model.getExternalRecorder()));
    }

    /**
     * Builds "rack.card.port" strings with rack and port counted from 1, e.g. rack i=0, card
     * location "3", port k=1 gives "1.3.2". Only analog extension cards whose location string is
     * not null contribute. The "NONE" label comes first so a slot can be cleared.
     */
    Object[] getUnusedLocations() {
        ArrayList<String> locations = new ArrayList<String>();
        locations.add(I18UIManager.getString("NONE", "Brak"));
        for (int i = 0; i < model.getRacks().size(); ++i) {
            IRack rack = model.getRacks().get(i);
            List<IExtensionsCard> cards = rack.getExtensionCards();
            for (int j = 0; j < cards.size(); ++j) {
                final IExtensionsCard card = cards.get(j);
                if (card instanceof IAnalogExtensionsCard) {
                    final String racklocStr = rack.getLocationAsString(card, false);
                    if (racklocStr != null) {
                        for (int k = 0; k < card.getPortsNum(); ++k) {
                            locations.add(String.valueOf(i + 1) + "." + racklocStr + "." + String.valueOf(k + 1));
                        }
                    }
                }
            }
        }
        for (int i = 0; i < model.getExtensions().size(); ++i) {
            final IExtension extension = model.getExtensions().get(i);
            for (String l : extension.getLocations()) {
                // remove(Object) drops only the first equal entry, and a string that isn't in the
                // list is ignored.
                locations.remove(LocationToolbox.toNonZeroBasedIndexString(l, l));
            }
        }
        // The recorder's own assigned locations are removed too, so they aren't offered a second
        // time.
        for (int i = 0; i < model.getExternalRecorder().getMaxLocations(); ++i) {
            locations.remove(LocationToolbox.toNonZeroBasedIndexString(model.getExternalRecorder().getLocation(i), model.getExternalRecorder().getLocation(i)));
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
     * Reverses the mapping done in the ExternalRecorderData constructor: the "NONE" label becomes
     * "", and any other string goes back to model form.
     */
    void setLocation(int index, String location) {
        if (location.equals(I18UIManager.getString("NONE", "Brak"))) {
            location = "";
        } else {
            location = LocationToolbox.toZeroBasedIndexString(location, location);
        }
        model.getExternalRecorder().setLocation(index, location);
    }
}
