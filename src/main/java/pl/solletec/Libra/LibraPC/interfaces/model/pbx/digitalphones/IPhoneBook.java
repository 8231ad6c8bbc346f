/*
 * A named phone book holding description and number strings, each readable as a whole array or by
 * index.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.digitalphones;

public interface IPhoneBook {

    String[] getDesc();

    String getDesc(int descIdx);

    void setDesc(String desc, int index);

    String getName();

    void setName(String name);

    String[] getNo();

    String getNo(int noIdx) ;

    void setNo(String[] no);

    void setNo(String no, int index);

}
