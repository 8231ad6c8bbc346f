/*
 * Contract exposing an IO card's setup as ArrayLists of IOCard nested types (analog and digital
 * inputs and outputs, SMS numbers, time controls, port modes), plus a dialer, school rings and
 * options.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.io;

import java.util.ArrayList;

import pl.solletec.Libra.LibraPC.model.pbx.io.IOCard;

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

    public Integer getPort8Mode();

    public ArrayList<IOCard.TimeControl> getTimeControls();

    public void setOptions(Integer options);

}
