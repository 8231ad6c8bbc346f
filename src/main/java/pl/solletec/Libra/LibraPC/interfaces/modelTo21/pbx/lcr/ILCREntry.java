/*
 * Declares one LCR row, which holds an incoming number, an outgoing number with its bunch id, and
 * an alternate outgoing number with its own bunch id.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.lcr;

public interface  ILCREntry{
    public Integer getCoLinesBunch_idOut();
    public Integer getCoLinesBunch_idOutAlter();
    public String getNumberIn();
    public String getNumberOut();
    public String getNumberOutAlter();
    public void setCoLinesBunch_idOut(Integer coLinesBunch_idOut) ;
    public void setCoLinesBunch_idOutAlter(Integer coLinesBunch_idOutAlter) ;
    public void setNumberIn(String numberIn) ;
    public void setNumberOut(String numberOut) ;
    public void setNumberOutAlter(String numberOutAlter) ;
}
