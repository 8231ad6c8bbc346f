/*
 * Exercises the tariff-set controllers against the model loaded from default.json before each
 * test. The view stub records each list of set names pushed through updateSets into shown, so
 * assertions read what the screen would display. Edits made through a TariffsSetController are
 * checked directly on the shared PbxModel tariffication. Removal is checked for how it shifts the
 * tariff indexes held by assignments and preselections.
 */
package pl.solletec.Libra.LibraPC.panels.tariffication.tariffs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.ITariffication;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.tariffication.Preselection;
import pl.solletec.Libra.LibraPC.model.pbx.tariffication.Tariff;

public class TariffsSetsControllerTest {

    /**
     * Holds the last list passed to updateSets; each test reads it after a request to see the
     * tariff names the view would show.
     */
    private String[] shown;
    private ITariffication tariffication;

    private final TariffsSetsController.ITariffsSetsView view = new TariffsSetsController.ITariffsSetsView() {
        @Override
        public void updateSets(String[] list) {
            shown = list;
        }

        @Override
        public void stopTableEditing() {
        }
    };

    @Before
    public void loadDefaultConfiguration() {
        // createFromJson must succeed so every test starts from the same default configuration;
        // tariffication is fetched after loading so it refers to the freshly loaded model.
        assertTrue(PbxModel.createFromJson(PbxModel.getJsonFromResource("/default.json"), true, false, true));
        tariffication = PbxModel.Instance().getTariffication();
    }

    @Test
    public void tariffEditStoresActivityTimeAndSetInTheModel() {
        TariffsSetsController sets = new TariffsSetsController(view);
        sets.addTariffRequest("Taryfa A");
        assertEquals(1, shown.length);

        // The second argument 0 selects the tariff just added at index 0, so these edits reach the
        // Tariff that is read back below.
        TariffsSetController set = new TariffsSetController(new TariffsSetController.ITariffsSetView() {
            @Override
            public void updatePrefixes(String[] list) {
            }

            @Override
            public void updateTable(int[] activity_id, int[] day_id, String[] time, int[] prefix_id) {
            }
        }, 0);
        set.changeActivityRequest(0, 2);
        // The time string holds start and end separated by a comma, which the model splits into
        // fromTime 8:00 and endTime 16:30.
        set.changeTimeRequest(0, "8:00,16:30");
        set.changePrefixRequest(0, 0);

        Tariff.Activity a = ((Tariff) tariffication.getTariffs().get(0)).getActivity(0);
        assertEquals(Integer.valueOf(2), a.getActivity_id());
        assertEquals("8:00", a.getFromTime());
        assertEquals("16:30", a.getEndTime());
        assertEquals(Integer.valueOf(-1), a.getSet_id());
    }

    /**
     * Removing a tariff leaves no assignment or preselection pointing at it or past the end.
     */
    @Test
    public void removingATariffRenumbersAssignmentsAndPreselections() {
        TariffsSetsController sets = new TariffsSetsController(view);
        sets.addTariffRequest("A");
        sets.addTariffRequest("B");
        tariffication.getAssigments().addAssignment(0);
        tariffication.getAssigments().addAssignment(1);
        Preselection preselection = new Preselection("P", "1010", 1);
        tariffication.getPreselections().add(preselection);

        // Tariff 1 is referenced both by the second assignment and by the preselection, so it
        // reports BOTH.
        assertEquals(TariffsSetsController.TariffUsage.BOTH, sets.isTariffUsed(1));
        sets.removeTariffRequest(0);

        assertEquals(1, shown.length);
        assertEquals("B", shown[0]);
        // Worked case: assignments [0, 1] with tariff 0 removed become [-1, 0]. The one pointing
        // at the removed tariff is cleared and the later one shifts down, as the preselection's 1
        // does to 0.
        assertEquals(Integer.valueOf(-1), tariffication.getAssigments().getAssignment(0));
        assertEquals(Integer.valueOf(0), tariffication.getAssigments().getAssignment(1));
        assertEquals(Integer.valueOf(0), preselection.getTariffId());
    }
}
