package pl.solletec.Libra.LibraPC.panels.tariffication.raport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;

import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.tariffication.Call;
import pl.solletec.Libra.LibraPC.model.pbx.tariffication.Calls;

public class ConnectionsControllerTest {

    private ArrayList<Call> shown;
    private Map<String, Boolean> shownColines;

    /**
     * The subscriber range keeps calls of numbers 101..102 only; the CO line list is built from
     * party B's device of external calls.
     */
    @Test
    public void subscriberRangeFilterKeepsOnlyNumbersInsideTheRange() throws Exception {
        assertTrue(PbxModel.createFromJson(PbxModel.getJsonFromResource("/default.json"), true, false, true));
        ConnectionsController controller = new ConnectionsController(new ConnectionsController.IConnectionsView() {
            @Override
            public void updateView(ArrayList<Call> data, Map<String, Boolean> colines, Map<String, Boolean> billingGroups,
                    String totalTime, String avgTime, String totalCost, boolean offline) {
                shown = new ArrayList<Call>(data);
                shownColines = colines;
            }

            public void statusReadFromPbx(boolean status) { }
            public void statusDeleteAllFromPbx(boolean status) { }
            public void canceledReadFromPbx() { }
            public void disposeView() { }
            public void updateView() { }
            public void localeChanged() { }
            public void hideLevelImposedComponents() { }
        });
        Field calls = ConnectionsController.class.getDeclaredField("calls");
        calls.setAccessible(true);
        ((Calls) calls.get(controller)).updateFromJsonString(
                pl.solletec.Libra.LibraPC.panels.tariffication.prints.PrintsControllerTest.REGISTRY);

        controller.filterChangeRequest(true, true, true, false, 101, 102, null, null, null, null, -1, null, null);
        assertEquals(2, shown.size());
        assertEquals("102", shown.get(0).numberA);
        assertEquals("101", shown.get(1).numberA);
        assertEquals("[1.1.1, 1.1.2, 1.3.1]", shownColines.keySet().toString());
    }
}
