/*
 * Holds a flat set of CTI and CPR on/off flags. Each flag is a Boolean getter with a matching
 * setter, so a caller reads or writes any flag on its own, and no method depends on another or on
 * call order. Because the type is the Boolean wrapper, each flag can also be null, a third state
 * apart from true and false.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration;

public interface ICtiCpr {

    /**
     * Unboxing any of these getters into a primitive boolean throws NullPointerException when the
     * value is null, so test for null before using one in a condition.
     */
    Boolean getCprclip();

    Boolean getCprclipUus();

    Boolean getCpruus();

    public Boolean getCtiDM();

    public Boolean getCtiDW();

    public Boolean getCtiGSM();

    public Boolean getCtiGWW();

    public Boolean getCtiRW();

    public Boolean getCtiSMS();

    public Boolean getCtiVB();

    public Boolean getCtiVM();

    /**
     * The numbered ctic flags are separate properties; nothing here links, for example, ctic01 to
     * ctic101.
     */
    public Boolean getCtic01();

    public Boolean getCtic101();

    public Boolean getCtic02();

    public Boolean getCtic102();

    public Boolean getCtic03();

    public Boolean getCtic103();

    public Boolean getCtic04();

    public Boolean getCtic10();

    public Boolean getCtic110();

    public Boolean getCtic11();

    public Boolean getCtic12();

    public Boolean getCtic13();

    public Boolean getCtic14();

    public Boolean getCtic15();

    public Boolean getCtic115();

    public Boolean getCtic16();

    public Boolean getCtic116();

    public Boolean getCtic17();

    public Boolean getCtic18();

    public Boolean getCtic120();

    public Boolean getCtic121();

    public Boolean getCtipctiEnabled();

    public Boolean getCtiserverEnabled();

    /**
     * The setters take Boolean, so null is a legal argument alongside true and false; this
     * interface does not fix what an implementation does with it.
     */
    public void setCprclip(Boolean cprclip);

    public void setCprclipUus(Boolean cprclipUus);

    public void setCpruus(Boolean cpruus);

    public void setCtiDM(Boolean ctiDM);

    public void setCtiDW(Boolean ctiDW);

    public void setCtiGSM(Boolean ctiGSM);

    public void setCtiGWW(Boolean ctiGWW);

    public void setCtiRW(Boolean ctiRW);

    public void setCtiSMS(Boolean ctiSMS);

    public void setCtiVB(Boolean ctiVB);

    public void setCtiVM(Boolean ctiVM);

    public void setCtic01(Boolean ctic01);

    public void setCtic101(Boolean ctic101);

    public void setCtic02(Boolean ctic02);

    public void setCtic102(Boolean ctic102);

    public void setCtic03(Boolean ctic03);

    public void setCtic103(Boolean ctic103);

    public void setCtic04(Boolean ctic04);

    public void setCtic10(Boolean ctic10);

    public void setCtic110(Boolean ctic110);

    public void setCtic11(Boolean ctic11);

    public void setCtic12(Boolean ctic12);

    public void setCtic13(Boolean ctic13);

    public void setCtic14(Boolean ctic14);

    public void setCtic15(Boolean ctic15);

    public void setCtic115(Boolean ctic115);

    public void setCtic16(Boolean ctic16);

    public void setCtic116(Boolean ctic116);

    public void setCtic17(Boolean ctic17);

    public void setCtic18(Boolean ctic18);

    public void setCtic120(Boolean ctic120);

    public void setCtic121(Boolean ctic121);

    public void setCtipctiEnabled(Boolean ctipctiEnabled);

    public void setCtiserverEnabled(Boolean ctiserverEnabled);

    /**
     * The STER flag is declared apart from the rest but follows the same getter and setter
     * pattern.
     */
    public Boolean getCtiSTER();

    public void setCtiSTER(Boolean ctiSTER);

}
