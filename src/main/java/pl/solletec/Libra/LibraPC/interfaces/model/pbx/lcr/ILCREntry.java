/*
 * Contract for one LCR table entry linking an incoming number to an outgoing number and co-line
 * bunch id, plus an alternative outgoing number and bunch id.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.lcr;

public interface ILCREntry {

    public Integer getCoLinesBunch_idOut();

    public Integer getCoLinesBunch_idOutAlter();

    public String getNumberIn();

    public String getNumberOut();

    public String getNumberOutAlter();

    public void setCoLinesBunch_idOut(Integer coLinesBunch_idOut);

    public void setCoLinesBunch_idOutAlter(Integer coLinesBunch_idOutAlter);

    public void setNumberIn(String numberIn);

    public void setNumberOut(String numberOut);

    public void setNumberOutAlter(String numberOutAlter);
}
