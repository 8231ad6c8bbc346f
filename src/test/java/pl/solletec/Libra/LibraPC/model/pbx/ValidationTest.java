/*
 * Before each test, the default LIBRA configuration is reloaded into the shared PbxModel instance.
 * Each test then changes one value and looks for the error it causes among the validation
 * messages, matching by message type and by the start of the message body. Each test also checks
 * that isValid agrees with the messages.
 */
package pl.solletec.Libra.LibraPC.model.pbx;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collection;

import org.junit.Before;
import org.junit.Test;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.model.LibraPCModel;

/**
 * The checks behind the verification list of the main window (and the refusal to send an invalid
 * configuration to the PBX).
 */
public class ValidationTest {

    private IPbxModel model;

    @Before
    public void loadDefaultConfiguration() {
        // The PBX type is held by the shared controller, so it is set before the load to keep a
        // type left by another test from carrying over.
        LibraPC.getController().setPbxType(LibraPCModel.PbxType.LIBRA);
        assertTrue(PbxModel.createFromJson(PbxModel.getJsonFromResource("/default.json"), true, false, true));
        model = PbxModel.Instance();
    }

    @Test
    public void defaultConfigurationHasNoErrors() {
        Collection<Validation.Message> messages = model.getValidationMessages();
        // An empty prefix matches every message body, so this asserts that no error exists at all;
        // the message list is the failure text.
        assertFalse(messages.toString(), hasError(messages, ""));
        assertTrue(model.isValid());
        // the default traffic scheme has no calling strategy in any work mode
        assertTrue(has(messages, Validation.Message.MessageType.MSG_WARNING, "Nie przypisano żadnej strategii"));
    }

    @Test
    public void extensionNumberThatStartsAGroupNumberIsAConflict() {
        // the default hunt group (GWW) has number 600
        assertTrue(model.createAndAddExtension("60"));
        Collection<Validation.Message> messages = model.getValidationMessages();
        // The conflict message starts with its format text followed by the clashing number
        // surrounded by spaces.
        assertTrue(messages.toString(), hasError(messages, Validation.ValidationMessages.MSG_ErrorConflict.getFormat() + " 60 "));
        assertFalse(model.isValid());
    }

    @Test
    public void invalidForwardingNumberIsAnError() {
        assertTrue(model.createAndAddExtension("100"));
        // "1a" contains a letter, so the extension's busy forwarding number is rejected; the error
        // names the extension as "100" in quotes.
        model.getExtensions().get(0).setFwdBusy("1a");
        Collection<Validation.Message> messages = model.getValidationMessages();
        assertTrue(messages.toString(), hasError(messages, Validation.ValidationMessages.MSG_ErrorExt.getFormat() + " \"100\" "
                + Validation.ValidationMessages.MSG_ErrorFwdBusy.getFormat()));
        assertFalse(model.isValid());
    }

    @Test
    public void functionNumbersWhereOneStartsTheOtherAreAConflict() {
        // The default configuration already has "*25", which starts with "*2", so the two numbers
        // conflict and the message is formatted with the shorter number first.
        model.getFuncDialNumbers().get(0).num = "*2";
        Collection<Validation.Message> messages = model.getValidationMessages();
        assertTrue(messages.toString(), hasError(messages, String.format(
                Validation.ValidationMessages.MSG_FuncDialNumbersConflict.getFormat(), "*2", "*25")));
        assertFalse(model.isValid());
    }

    @Test
    public void missingLocalVoiceMailNumberIsAnError() {
        model.getVoiceMailGlobal().setLocalAccessNumber("");
        Collection<Validation.Message> messages = model.getValidationMessages();
        assertTrue(messages.toString(), hasError(messages, Validation.ValidationMessages.MSG_ErrorVM.getFormat()));
        assertFalse(model.isValid());
    }

    private static boolean hasError(Collection<Validation.Message> messages, String start) {
        return has(messages, Validation.Message.MessageType.MSG_ERROR, start);
    }

    /**
     * Returns true at the first message that has both the given type and a body starting with
     * start; messages of the other type are never matched.
     */
    private static boolean has(Collection<Validation.Message> messages, Validation.Message.MessageType type, String start) {
        for (Validation.Message message : messages) {
            if (message.getMsgType() == type && message.getMsgBody().startsWith(start)) {
                return true;
            }
        }
        return false;
    }
}
