/*
 * Declares read access to an IO card's configuration. Inputs, outputs, SMS numbers and time
 * controls come back as lists of nested IOCard types, and the dialer and school rings as single
 * objects, which ties this interface to that class.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.io;

import java.util.ArrayList;

import pl.solletec.Libra.LibraPC.modelTo21.pbx.io.IOCard;

public interface IIOCard {

    public ArrayList<IOCard.AnalogInput> getAnalogInputs();
    public ArrayList<IOCard.AnalogOutput> getAnalogOutputs();
    public IOCard.Dialer getDialer();
    public ArrayList<IOCard.DigitalInput> getDigitalInputs();
    public ArrayList<IOCard.DigitalOutput> getDigitalOutputs();

    public Integer getOptions();

    public ArrayList<String> getPortModes();

    public IOCard.SchoolRings getSchoolRings();
    public ArrayList<IOCard.SMSNumber> getSmsNumbers();

    public ArrayList<IOCard.TimeControl> getTimeControls();
    /**
     * setOptions is the only setter declared, so every other value is only read through this
     * interface.
     */
    public void setOptions(Integer options);
    
    public Integer getPort8Mode();
}
