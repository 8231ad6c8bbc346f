/*
 * Declares a GSM trunk's settings as getter/setter pairs, with numbers set one index at a time but
 * read back as a whole array. Lines are reached either as the IGsmLines collection or singly by
 * location string.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.gsm;

public interface IGsm {
	public Boolean isRestartPbx() ;
	public Boolean isEndFreeMins() ;
	public Integer getCoLineGsmIdx();
	public String[] cloneNumbers();

	public Boolean isFlashSms();
	
	public void setRestartPbx(Boolean restartPbx);
	public void setEndFreeMins(Boolean endFreeMins);
	public void setCoLineGsmIdx(Integer coLineGsmIdx);
	public void setNumber(int index, String number);
	public void setFlashSms(Boolean flashSms);
	public IGsmLines getGsmLines();
	public Integer getCoLineGsmIO_id();
	public void setCoLineGsmIO_id(Integer coLineGsmIO_id);
	public IGsmLine getByLocation(String location);
}
