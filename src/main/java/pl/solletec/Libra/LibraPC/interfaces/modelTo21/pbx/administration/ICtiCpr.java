/*
 * Declares a flat set of Boolean switches, each read through a getter and written through a setter
 * with the same suffix.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.administration;

public interface ICtiCpr {
	/**
	 * Every getter returns a boxed Boolean, so unboxing a result into a primitive throws
	 * NullPointerException if an implementation returns null.
	 */
	Boolean getCprclip();

	Boolean getCprclipUus();

	Boolean getCpruus();

	Boolean getCtiDM();

	Boolean getCtiDW();

	Boolean getCtiGSM();

	Boolean getCtiGWW();

	Boolean getCtiRW();

	Boolean getCtiSMS();

	Boolean getCtiSTER();
	
	Boolean getCtiVB();

	Boolean getCtiVM();

	/**
	 * The numbered switches jump from 04 to 10, so only 01 to 04 and 10 to 18 exist; code that
	 * builds names from a number range must skip 05 to 09.
	 */
	Boolean getCtic01();

	Boolean getCtic02();

	Boolean getCtic03();

	Boolean getCtic04();

	Boolean getCtic10();

	Boolean getCtic11();

	Boolean getCtic12();

	Boolean getCtic13();

	Boolean getCtic14();

	Boolean getCtic15();

	Boolean getCtic16();

	Boolean getCtic17();

	Boolean getCtic18();

	Boolean getCtipctiEnabled();

	Boolean getCtiserverEnabled();

	/**
	 * Every setter takes a boxed Boolean, so the signature admits null as well as true and false.
	 */
	void setCprclip(Boolean value);

	void setCprclipUus(Boolean value);

	void setCpruus(Boolean value);

	void setCtiDM(Boolean value);

	void setCtiDW(Boolean value);

	void setCtiGSM(Boolean value);

	void setCtiGWW(Boolean value);

	void setCtiRW(Boolean value);

	void setCtiSMS(Boolean value);

	void setCtiSTER(Boolean value);
	
	void setCtiVB(Boolean value);

	void setCtiVM(Boolean value);

	void setCtic01(Boolean value);

	void setCtic02(Boolean value);

	void setCtic03(Boolean value);

	void setCtic04(Boolean value);

	void setCtic10(Boolean value);

	void setCtic11(Boolean value);

	void setCtic12(Boolean value);

	void setCtic13(Boolean value);

	void setCtic14(Boolean value);

	void setCtic15(Boolean value);

	void setCtic16(Boolean value);

	void setCtic17(Boolean value);

	void setCtic18(Boolean value);

	void setCtipctiEnabled(Boolean value);

	void setCtiserverEnabled(Boolean value);

	
}
