/*
 * Shows the shared level-2 tab settings panel, bound to the tab list that the PBX model singleton
 * returns from getLevel2AllowedTabs.
 */
package pl.solletec.Libra.LibraPC.panels.administration.level2;

import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;

/**
 * Tabs allowed for manual level 1 (level2AllowedTabs).
 */
public class Level2SettingsViewPanel extends GeneralLevel2SettingsViewPanel {

    public Level2SettingsViewPanel() {
        super(PbxModel.Instance().getLevel2AllowedTabs());
    }
}
