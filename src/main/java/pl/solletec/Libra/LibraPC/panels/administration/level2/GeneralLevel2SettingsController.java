/*
 * Keeps the set of tab keys that level-2 users may open, held in the supplied ILevel2AllowedTabs
 * object, and changes it only through setTab and getTab calls from its view. updateViewRequest
 * hands the view a separate copy of that set as Level2SettingsData. The static getMainMenuItems
 * builds a shared, ordered map from restricted-panel keys to localized titles, which every view
 * and controller share.
 */
package pl.solletec.Libra.LibraPC.panels.administration.level2;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.logging.Level;

import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.controller.LibraPCController;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.administration.ILevel2AllowedTabs;
import pl.solletec.Libra.LibraPC.model.LibraPCModel;

public class GeneralLevel2SettingsController {

    private final ILevel2AllowedTabs level2AllowedTabs;
    private ILevel2SettingsView view;
    /**
     * Shared by every instance; it is filled on first demand and emptied by each new controller,
     * so the next call rebuilds it with the current language and exchange type.
     */
    private static LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

    /** Creates a new instance of GeneralLevel2SettingsController */
    public GeneralLevel2SettingsController(ILevel2SettingsView view, ILevel2AllowedTabs level2AllowedTabs) {
        this.view = view;
        this.level2AllowedTabs = level2AllowedTabs;
        map.clear();
    }

    public void updateViewRequest() {
        view.updateView(new Level2SettingsData(level2AllowedTabs));
    }

    public static LinkedHashMap<String, String> getMainMenuItems() {

        // Rebuilt only when empty; callers get the shared instance itself, not a copy.
        if (map.isEmpty()) {
            for (UserLevelController.RestrictedPanel rp : UserLevelController.RestrictedPanel.values()) {
                // VoIP diagnostic logging is never listed; consoles only on LIBRA exchanges
                if (rp != UserLevelController.RestrictedPanel.VoipDiagLogging) {
                    if (rp != UserLevelController.RestrictedPanel.Consoles || LibraPCController.getInstance().getPbxType() == LibraPCModel.PbxType.LIBRA) {
                        // The title is looked up by key, falling back to the enum's own title, and
                        // the map keeps enum declaration order.
                        map.put(rp.getKey(), I18UIManager.getString(rp.getKey(), rp.getTitle()));
                    }
                }
            }
            PLogger.get().log(Level.FINE, "Number of RestrictedPanel elements: {0}", map.size());
        }

        return map;
    }

    void setTab(String tabKey, boolean allowed) {

        if (allowed) {
            level2AllowedTabs.add(tabKey);
        } else {
            level2AllowedTabs.remove(tabKey);
        }
    }

    boolean getTab(String tabKey) {
        return level2AllowedTabs.contains(tabKey);
    }

    public class Level2SettingsData extends HashSet<String> {

        /**
         * The copy is taken before the view acts on it, so the view can remove keys from the live
         * settings while it iterates this set without disturbing the iteration.
         */
        private Level2SettingsData(ILevel2AllowedTabs settings) {
            Iterator<String> iterator = settings.iterator();

            while (iterator.hasNext()) {
                add(iterator.next());
            }
        }
    }

    public interface ILevel2SettingsView extends IPTab {

        public void updateView(Level2SettingsData data);
    }
}
