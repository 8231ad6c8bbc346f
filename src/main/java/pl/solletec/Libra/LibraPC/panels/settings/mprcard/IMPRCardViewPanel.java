package pl.solletec.Libra.LibraPC.panels.settings.mprcard;

import pl.solletec.Libra.LibraPC.gui.IPTab;

/**
 * Common type of the two MPR card tabs (Libra: MPRCardViewPanel, Proxima: MPRCardProximaViewPanel),
 * so the main controller can open whichever fits the PBX type.
 */
public interface IMPRCardViewPanel extends IPTab {
}
