/*
 * Drives the privileges controller over a model rebuilt from the default resource in each test,
 * adding subscribers by number and then changing them through the controller. The view keeps only
 * the extension data list from updateExtensions. The doorphone test edits that list and sends it
 * back, and the traffic class test compares its size with the model's. Tests cover renumbering
 * with forwarding, a duplicate number, the doorphone flag and an unknown traffic class name.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.privileges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensions;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;

/**
 * Adding subscribers and editing their numbers on the privileges screen.
 */
public class PrivilegesControllerTest {

    private static class View implements PrivilegesController.IPrivelegesView {
        ArrayList<PrivilegesController.ExtensionData> extensions;

        @Override
        public void updateCombos(ArrayList<String> trafficClassesNames, ArrayList<String> servicesClassesNames,
                ArrayList<String> dtmfs, ArrayList<String> booksNames, ArrayList<String> buttonsSetsNames,
                ArrayList<String> globalBooksNames, ArrayList<String> acdTables, ArrayList<String> endpointsNames) {
        }

        @Override
        public void updateExtensions(ArrayList<PrivilegesController.ExtensionData> extensions, IExtensions exts) {
            // The list is kept by reference and replaced on each update, so the tests always read
            // the latest one.
            this.extensions = extensions;
        }

        @Override
        public void statusGenerateCsv(Boolean success) {
        }
    }

    @Test
    public void forwardingToARenumberedSubscriberFollowsTheNewNumber() {
        assertTrue(PbxModel.createFromJson(PbxModel.getJsonFromResource("/default.json"), true, false, true));
        View view = new View();
        PrivilegesController controller = new PrivilegesController(view);
        controller.extensionAddRequest("201");
        controller.extensionAddRequest("202");
        IExtensions extensions = PbxModel.Instance().getExtensions();
        // The index is taken once; the assertion on extensions.get(boss) below shows that
        // renumbering leaves the entry at that index.
        int boss = extensions.indexOf(extensions.getByNumber("201"));
        // 202 forwards all calls to 201 before 201 is renumbered, so the number change must also
        // rewrite this forwarding target.
        extensions.getByNumber("202").setFwdAllCalls("201");

        controller.numberChangeRequest(boss, "301");

        assertEquals("301", extensions.get(boss).getNumber());
        assertEquals("301", extensions.getByNumber("202").getFwdAllCalls());
    }

    @Test
    public void addingANumberInUseLeavesTheExistingSubscriberAsItIs() {
        assertTrue(PbxModel.createFromJson(PbxModel.getJsonFromResource("/default.json"), true, false, true));
        PrivilegesController controller = new PrivilegesController(new View());
        controller.extensionAddRequest("201");
        IExtensions extensions = PbxModel.Instance().getExtensions();
        extensions.getByNumber("201").setName("Alice");

        // Adding 201 again appends a new entry instead of being refused; the final size of 2 also
        // shows the default configuration starts with no subscribers.
        controller.extensionAddRequest("201");

        // The conflict is left to the validation; the first subscriber keeps its name.
        assertEquals("Alice", extensions.getByNumber("201").getName());
        // The new entry carries 201 too and sits last, so two subscribers share the number while
        // getByNumber still finds the first.
        assertEquals("201", extensions.get(extensions.size() - 1).getNumber());
        assertEquals(2, extensions.size());
    }

    @Test
    public void savingASubscriberKeepsItsDoorphoneFlag() {
        assertTrue(PbxModel.createFromJson(PbxModel.getJsonFromResource("/default.json"), true, false, true));
        View view = new View();
        PrivilegesController controller = new PrivilegesController(view);
        controller.extensionAddRequest("201");
        IExtensions extensions = PbxModel.Instance().getExtensions();
        int ext = extensions.indexOf(extensions.getByNumber("201"));
        // The view's data at the model's index is changed and passed back, which relies on the
        // view list and the model list sharing the same order.
        PrivilegesController.ExtensionData data = view.extensions.get(ext);
        data.isDoorphone = true;

        controller.extensionUpdateRequest(ext, data);

        assertTrue(extensions.get(ext).getDoorphone());
    }

    @Test
    public void anUnknownTrafficClassNameLeavesTheClassAsItIs() {
        assertTrue(PbxModel.createFromJson(PbxModel.getJsonFromResource("/default.json"), true, false, true));
        View view = new View();
        PrivilegesController controller = new PrivilegesController(view);
        controller.extensionAddRequest("201");
        IExtensions extensions = PbxModel.Instance().getExtensions();
        int ext = extensions.indexOf(extensions.getByNumber("201"));
        Integer trafficClass = extensions.get(ext).getExtensionTrafficClassIdx();

        // A name that matches no traffic class must leave the index unchanged rather than clearing
        // it.
        controller.extensionTrafficClassChangeRequest(ext, "Nieznana");
        // A second add refreshes the view, whose list must then match the model's size.
        controller.extensionAddRequest("202");

        assertEquals(trafficClass, extensions.get(ext).getExtensionTrafficClassIdx());
        assertEquals(extensions.size(), view.extensions.size());
    }
}
