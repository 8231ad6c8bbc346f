/*
 * One call-through entry: a number and the Integer index of its coline bunch.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline;

public interface ICallThroughEntry {

    String getNumber();

    void setNumber(String _number);

    Integer getBunchIdx();

    void setBunchIdx(Integer _bunch);
}
