/*
 * Contract for a named phone book holding descriptions and numbers as String arrays, each readable
 * and writable whole or at a single index.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.digitalphones;

public interface IPhoneBook {
    String[] getDesc();
    
    String getDesc(int _index);

    void setDesc(String[] _desc);

    void setDesc(String _desc, int _index);

    String getName();

    void setName(String _name);

    String[] getNo();

    String getNo(int _index);

    void setNo(String[] _no);

    void setNo(String _no, int _index);
}
