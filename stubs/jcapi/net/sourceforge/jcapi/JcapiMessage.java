/*
 * Stand-in for jcapi's CAPI message (net.sourceforge.jcapi), which is served nowhere: a CAPI 2.0
 * message (command/subcommand type, message number, named parameters, B3 data) as the
 * launcher builds and reads it. Only the members the launcher calls.
 */
package net.sourceforge.jcapi;

import java.util.HashMap;
import java.util.Map;

public class JcapiMessage {

    private final int appID;
    private final int type;
    private final int messageID;
    private final Map<String, Object> values = new HashMap<String, Object>();
    private byte[] b3Data = new byte[0];

    JcapiMessage(int appID, int type, int messageID) {
        this.appID = appID;
        this.type = type;
        this.messageID = messageID;
    }

    int getAppID() {
        return appID;
    }

    public int getType() {
        return type;
    }

    public int getMessageID() {
        return messageID;
    }

    public void setDwordValue(String name, int value) {
        values.put(name, value);
    }

    public int getDwordValue(String name) {
        Object v = values.get(name);
        return (v == null) ? 0 : ((Number) v).intValue();
    }

    public void setWordValue(String name, int value) {
        values.put(name, (short) value);
    }

    public short getWordValue(String name) {
        Object v = values.get(name);
        return (v == null) ? 0 : ((Number) v).shortValue();
    }

    public void setStructValue(String name, byte[] value) {
        values.put(name, value.clone());
    }

    byte[] getStructValue(String name) {
        Object v = values.get(name);
        return (v == null) ? new byte[0] : (byte[]) v;
    }

    public void setB3Data(byte[] data) {
        b3Data = data.clone();
    }

    public byte[] getB3Data() {
        return b3Data.clone();
    }
}
