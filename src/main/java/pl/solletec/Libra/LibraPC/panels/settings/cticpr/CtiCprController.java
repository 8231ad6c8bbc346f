/*
 * Moves the CTI / CPR on-off settings between the shared PBX model and the tab view.
 * updateViewRequest reads the model's ICtiCpr object, copies every flag into a CtiCprData snapshot
 * and passes that snapshot to the view. Each set...Request method writes one flag straight into
 * the model's ICtiCpr object and does not refresh the view. The snapshot is not linked to the
 * model, so changes made after it is built appear only on the next updateViewRequest.
 */
package pl.solletec.Libra.LibraPC.panels.settings.cticpr;

import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration.ICtiCpr;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;

/**
 * Kontroler zakładki CTI / CPR.
 */
public class CtiCprController {

  /**
   * Interfejs widoku kontrolera.
   */
  public interface ICtiCprView extends IPTab {
    /**
     * Metoda wywoływana do aktualizacji widoku.
     * @param data Dane zakładki.
     */
    public void updateView(CtiCprData data);
  }
  
  /**
   * Obiekt danych panelu.
   */
  public static class CtiCprData {
    /**
     * Boolean wrappers, one per flag of ICtiCpr, with no setters. Once the constructor has filled
     * them the object acts as a read-only snapshot. A null returned by the model is stored as is,
     * and a view that unboxes it would throw NullPointerException.
     */
    private Boolean CtipctiEnabled;
    private Boolean CtiserverEnabled;
    private Boolean Ctic01;
    private Boolean Ctic101;
    private Boolean Ctic02;
    private Boolean Ctic102;
    private Boolean Ctic03;
    private Boolean Ctic103;
    private Boolean Ctic04;
    private Boolean Ctic10;
    private Boolean Ctic110;
    private Boolean Ctic11;
    private Boolean Ctic12;
    private Boolean Ctic13;
    private Boolean Ctic14;
    private Boolean Ctic15;
    private Boolean Ctic115;
    private Boolean Ctic16;
    private Boolean Ctic116;
    private Boolean Ctic17;
    private Boolean Ctic18;
    private Boolean Ctic120;
    private Boolean Ctic121;
    private Boolean CtiVM;
    private Boolean CtiVB;
    private Boolean CtiGSM;
    private Boolean CtiDM;
    private Boolean CtiDW;
    private Boolean CtiRW;
    private Boolean CtiGWW;
    private Boolean CtiSMS;
    private Boolean CtiSTER;
    private Boolean Cprclip;
    private Boolean Cpruus ;
    private Boolean CprclipUus;

    /**
     * Reads each getter of ctiCpr exactly once, at construction time. Later changes to the model
     * do not reach this object. ctiCpr must not be null, or the first getter call throws
     * NullPointerException.
     */
    public CtiCprData(ICtiCpr ctiCpr) {
      CtipctiEnabled = ctiCpr.getCtipctiEnabled();
      CtiserverEnabled = ctiCpr.getCtiserverEnabled();
      Ctic01 = ctiCpr.getCtic01();
      Ctic101 = ctiCpr.getCtic101();
      Ctic02 = ctiCpr.getCtic02();
      Ctic102 = ctiCpr.getCtic102();
      Ctic03 = ctiCpr.getCtic03();
      Ctic103 = ctiCpr.getCtic103();
      Ctic04 = ctiCpr.getCtic04();
      Ctic10 = ctiCpr.getCtic10();
      Ctic110 = ctiCpr.getCtic110();
      Ctic11 = ctiCpr.getCtic11();
      Ctic12 = ctiCpr.getCtic12();
      Ctic13 = ctiCpr.getCtic13();
      Ctic14 = ctiCpr.getCtic14();
      Ctic15 = ctiCpr.getCtic15();
      Ctic115 = ctiCpr.getCtic115();
      Ctic16 = ctiCpr.getCtic16();
      Ctic116 = ctiCpr.getCtic116();
      Ctic17 = ctiCpr.getCtic17();
      Ctic18 = ctiCpr.getCtic18();
      Ctic120 = ctiCpr.getCtic120();
      Ctic121 = ctiCpr.getCtic121();
      CtiVM = ctiCpr.getCtiVM();
      CtiVB = ctiCpr.getCtiVB();
      CtiGSM = ctiCpr.getCtiGSM();
      CtiDM = ctiCpr.getCtiDM();
      CtiDW = ctiCpr.getCtiDW();
      CtiRW = ctiCpr.getCtiRW();
      CtiGWW = ctiCpr.getCtiGWW();
      CtiSMS = ctiCpr.getCtiSMS();
      CtiSTER = ctiCpr.getCtiSTER();
      Cprclip = ctiCpr.getCprclip();
      Cpruus  = ctiCpr.getCpruus ();
      CprclipUus = ctiCpr.getCprclipUus();
    }
    
    /**
     * These getters only return the values captured by the constructor and never query the model
     * again.
     */
    public Boolean getCprclip() {
      return Cprclip;
    }

    public Boolean getCprclipUus() {
      return CprclipUus;
    }

    public Boolean getCpruus() {
      return Cpruus ;
    }

    public Boolean getCtiDM() {
      return CtiDM;
    }

    public Boolean getCtiDW() {
      return CtiDW;
    }

    public Boolean getCtiGSM() {
      return CtiGSM;
    }

    public Boolean getCtiGWW() {
      return CtiGWW;
    }

    public Boolean getCtiRW() {
      return CtiRW;
    }

    public Boolean getCtiSMS() {
      return CtiSMS;
    }

    public Boolean getCtiSTER() {
      return CtiSTER;
    }

    public Boolean getCtiVB() {
      return CtiVB;
    }

    public Boolean getCtiVM() {
      return CtiVM;
    }

    public Boolean getCtic01() {
      return Ctic01;
    }

    public Boolean getCtic101() {
      return Ctic101;
    }

    public Boolean getCtic02() {
      return Ctic02;
    }

    public Boolean getCtic102() {
      return Ctic102;
    }

    public Boolean getCtic03() {
      return Ctic03;
    }

    public Boolean getCtic103() {
      return Ctic103;
    }

    public Boolean getCtic04() {
      return Ctic04;
    }

    public Boolean getCtic10() {
      return Ctic10;
    }

    public Boolean getCtic110() {
      return Ctic110;
    }

    public Boolean getCtic11() {
      return Ctic11;
    }

    public Boolean getCtic12() {
      return Ctic12;
    }

    public Boolean getCtic13() {
      return Ctic13;
    }

    public Boolean getCtic14() {
      return Ctic14;
    }

    public Boolean getCtic15() {
      return Ctic15;
    }

    public Boolean getCtic115() {
      return Ctic115;
    }

    public Boolean getCtic16() {
      return Ctic16;
    }

    public Boolean getCtic116() {
      return Ctic116;
    }

    public Boolean getCtic17() {
      return Ctic17;
    }

    public Boolean getCtic18() {
      return Ctic18;
    }

    public Boolean getCtic120() {
      return Ctic120;
    }

    public Boolean getCtic121() {
      return Ctic121;
    }

    public Boolean getCtipctiEnabled() {
      return CtipctiEnabled;
    }

    public Boolean getCtiserverEnabled() {
      return CtiserverEnabled;
    }    
  }
  
  /*
   * Implementacja kontrolera.
   */
  private final IPbxModel model = PbxModel.Instance();
  /**
   * Set once in the constructor; every snapshot built by updateViewRequest is delivered here.
   */
  private final ICtiCprView view;
  
  /**
   * Konstruktor.
   * @param view Widok zakładki.
   */
  public CtiCprController(ICtiCprView view) {
    // The constructor does not push any data, so the tab stays empty until the caller invokes
    // updateViewRequest.
    this.view = view;
  }
  
  /**
   * Metoda wywoływana do aktualizacji widoku zakładki.
   */
  public void updateViewRequest() {
    // Asks the model for its current ICtiCpr on each call, so every refresh builds a new snapshot
    // from up-to-date values.
    view.updateView(new CtiCprData(model.getCtiCpr()));
  }
  
  /**
   * Like every setter below, this writes the value into the model's ICtiCpr at once and leaves the
   * view as it is; call updateViewRequest to show the change. A null argument is passed to the
   * model unchanged.
   */
  public void setCprclipRequest(Boolean Cprclip) {
    model.getCtiCpr().setCprclip(Cprclip);
  }

  public void setCprclipUusRequest(Boolean CprclipUus) {
    model.getCtiCpr().setCprclipUus(CprclipUus);
  }

  public void setCpruusRequest(Boolean Cpruus) {
    model.getCtiCpr().setCpruus(Cpruus);
  }

  public void setCtiDMRequest(Boolean CtiDM) {
    model.getCtiCpr().setCtiDM(CtiDM);
  }

  public void setCtiDWRequest(Boolean CtiDW) {
    model.getCtiCpr().setCtiDW(CtiDW);
  }

  public void setCtiGSMRequest(Boolean CtiGSM) {
    model.getCtiCpr().setCtiGSM(CtiGSM);
  }

  public void setCtiGWWRequest(Boolean CtiGWW) {
    model.getCtiCpr().setCtiGWW(CtiGWW);
  }

  public void setCtiRWRequest(Boolean CtiRW) {
    model.getCtiCpr().setCtiRW(CtiRW);
  }

  public void setCtiSMSRequest(Boolean CtiSMS) {
    model.getCtiCpr().setCtiSMS(CtiSMS);
  }

  public void setCtiVBRequest(Boolean CtiVB) {
    model.getCtiCpr().setCtiVB(CtiVB);
  }

  public void setCtiVMRequest(Boolean CtiVM) {
    model.getCtiCpr().setCtiVM(CtiVM);
  }

  /**
   * The Ctic setters follow the same pattern: one model field per method, with no checks and no
   * dependency between flags.
   */
  public void setCtic01Request(Boolean Ctic01) {
    model.getCtiCpr().setCtic01(Ctic01);
  }

  public void setCtic101Request(Boolean Ctic101) {
    model.getCtiCpr().setCtic101(Ctic101);
  }

  public void setCtic02Request(Boolean Ctic02) {
    model.getCtiCpr().setCtic02(Ctic02);
  }

  public void setCtic102Request(Boolean Ctic102) {
    model.getCtiCpr().setCtic102(Ctic102);
  }

  public void setCtic03Request(Boolean Ctic03) {
    model.getCtiCpr().setCtic03(Ctic03);
  }

  public void setCtic103Request(Boolean Ctic103) {
    model.getCtiCpr().setCtic103(Ctic103);
  }

  public void setCtic04Request(Boolean Ctic04) {
    model.getCtiCpr().setCtic04(Ctic04);
  }

  public void setCtic10Request(Boolean Ctic10) {
    model.getCtiCpr().setCtic10(Ctic10);
  }

  public void setCtic110Request(Boolean Ctic110) {
    model.getCtiCpr().setCtic110(Ctic110);
  }

  public void setCtic11Request(Boolean Ctic11) {
    model.getCtiCpr().setCtic11(Ctic11);
  }

  public void setCtic12Request(Boolean Ctic12) {
    model.getCtiCpr().setCtic12(Ctic12);
  }

  public void setCtic13Request(Boolean Ctic13) {
    model.getCtiCpr().setCtic13(Ctic13);
  }

  public void setCtic14Request(Boolean Ctic14) {
    model.getCtiCpr().setCtic14(Ctic14);
  }

  public void setCtic15Request(Boolean Ctic15) {
    model.getCtiCpr().setCtic15(Ctic15);
  }

  public void setCtic115Request(Boolean Ctic115) {
    model.getCtiCpr().setCtic115(Ctic115);
  }

  public void setCtic16Request(Boolean Ctic16) {
    model.getCtiCpr().setCtic16(Ctic16);
  }

  public void setCtic116Request(Boolean Ctic116) {
    model.getCtiCpr().setCtic116(Ctic116);
  }

  public void setCtic17Request(Boolean Ctic17) {
    model.getCtiCpr().setCtic17(Ctic17);
  }

  public void setCtic18Request(Boolean Ctic18) {
    model.getCtiCpr().setCtic18(Ctic18);
  }

  public void setCtic120Request(Boolean Ctic120) {
    model.getCtiCpr().setCtic120(Ctic120);
  }

  public void setCtic121Request(Boolean Ctic121) {
    model.getCtiCpr().setCtic121(Ctic121);
  }

  /**
   * The two enabled switches are stored independently here; nothing in this controller links them
   * to the other flags.
   */
  public void setCtipctiEnabledRequest(Boolean CtipctiEnabled) {
    model.getCtiCpr().setCtipctiEnabled(CtipctiEnabled);
  }

  public void setCtiserverEnabledRequest(Boolean CtiserverEnabled) {
    model.getCtiCpr().setCtiserverEnabled(CtiserverEnabled);
  }

  /**
   * Placed after the enabled setters but otherwise identical to the rest: a direct write to the
   * model without a view refresh.
   */
  public void setCtiSTERRequest(Boolean CtiSTER) {
    model.getCtiCpr().setCtiSTER(CtiSTER);
  }
  
}
