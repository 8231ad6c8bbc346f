/*
 * Contract for a named phone book holding two String arrays, desc and no. Each array is read and
 * written either whole or one entry at a time by int index.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.digitalphones;

public interface IPhoneBook {

	public String[] getDesc();

	public String getDesc(int idx);

	public void setDesc(String[] desc);

	public void setDesc(String desc, int idx);

	public String getName();

	public void setName(String name);

	public String[] getNo();

	public String getNo(int idx);

	public void setNo(String[] no);

	public void setNo(String no, int idx);
}
