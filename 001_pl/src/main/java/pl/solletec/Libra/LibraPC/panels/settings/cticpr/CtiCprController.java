/*
 * Connects a settings tab to the ICtiCpr section of the PBX model obtained from
 * PbxModel.Instance(). Reading goes one way: updateViewRequest builds a CtiCprData snapshot of
 * every flag and pushes it to the view through ICtiCprView.updateView. Writing goes the other way:
 * each set...Request method forwards a single Boolean straight to the matching setter on
 * model.getCtiCpr(). The setters never refresh the view, so the view shows new model values only
 * after the next updateViewRequest call.
 */
package pl.solletec.Libra.LibraPC.panels.settings.cticpr;

import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration.ICtiCpr;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;

public class CtiCprController {

	/**
	 * Snapshot of the flags held by an ICtiCpr. Each field is assigned once in the constructor and
	 * only read afterwards, so later changes to the model do not reach an instance already handed
	 * to the view.
	 */
	public static class CtiCprData {
		/**
		 * The flags are boxed Booleans, so any of them may be null if the model getter returns
		 * null; the getters pass such a null through unchanged.
		 */
		private Boolean CtipctiEnabled;
		private Boolean CtiserverEnabled;
		private Boolean Ctic01;
		private Boolean Ctic02;
		private Boolean Ctic03;
		private Boolean Ctic04;
		private Boolean Ctic10;
		private Boolean Ctic11;
		private Boolean Ctic12;
		private Boolean Ctic13;
		private Boolean Ctic14;
		private Boolean Ctic15;
		private Boolean Ctic16;
		private Boolean Ctic17;
		private Boolean Ctic18;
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
		private Boolean Cpruus;
		private Boolean CprclipUus;

		
		
		/**
		 * Reads every getter of ctiCpr once, in declaration order; a null ctiCpr throws
		 * NullPointerException on the first read. A flag added to ICtiCpr needs a field, a line
		 * here and a getter, or the view will not see it.
		 */
		public CtiCprData(ICtiCpr ctiCpr) {
				CtipctiEnabled = ctiCpr.getCtipctiEnabled();
				CtiserverEnabled = ctiCpr.getCtiserverEnabled();
				Ctic01 = ctiCpr.getCtic01();
				Ctic02 = ctiCpr.getCtic02();
				Ctic03 = ctiCpr.getCtic03();
				Ctic04 = ctiCpr.getCtic04();
				
				Ctic10 = ctiCpr.getCtic10();
				Ctic11 = ctiCpr.getCtic11();
				Ctic12 = ctiCpr.getCtic12();
				Ctic13 = ctiCpr.getCtic13();
				Ctic14 = ctiCpr.getCtic14();
				Ctic15 = ctiCpr.getCtic15();
				Ctic16 = ctiCpr.getCtic16();
				Ctic17 = ctiCpr.getCtic17();
				Ctic18 = ctiCpr.getCtic18();

				CtiVM  = ctiCpr.getCtiVM();
				CtiVB  = ctiCpr.getCtiVB();
				CtiGSM = ctiCpr.getCtiGSM();
				CtiDM  = ctiCpr.getCtiDM();
				CtiDW  = ctiCpr.getCtiDW();
				CtiRW  = ctiCpr.getCtiRW();
				CtiGWW = ctiCpr.getCtiGWW();
				CtiSMS = ctiCpr.getCtiSMS();
				CtiSTER = ctiCpr.getCtiSTER();

				Cprclip = ctiCpr.getCprclip();
				Cpruus = ctiCpr.getCpruus();
				CprclipUus = ctiCpr.getCprclipUus();
		}



		/**
		 * Plain accessors for the copied values; each returns exactly what the constructor read,
		 * including null.
		 */
		public Boolean getCprclip() {
			return Cprclip;
		}



		public Boolean getCprclipUus() {
			return CprclipUus;
		}



		public Boolean getCpruus() {
			return Cpruus;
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



		public Boolean getCtic02() {
			return Ctic02;
		}



		public Boolean getCtic03() {
			return Ctic03;
		}



		public Boolean getCtic04() {
			return Ctic04;
		}



		public Boolean getCtic10() {
			return Ctic10;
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



		public Boolean getCtic16() {
			return Ctic16;
		}



		public Boolean getCtic17() {
			return Ctic17;
		}



		public Boolean getCtic18() {
			return Ctic18;
		}



		public Boolean getCtipctiEnabled() {
			return CtipctiEnabled;
		}



		public Boolean getCtiserverEnabled() {
			return CtiserverEnabled;
		}		
	}
	
	/**
	 * Contract for the tab that shows these flags; it extends IPTab, and updateView receives a new
	 * CtiCprData on each updateViewRequest call.
	 */
	public interface ICtiCprView extends IPTab {
		public void updateView(CtiCprData data);
	}

	/**
	 * Shared model reference taken in the constructor. The controller keeps no copy of the CtiCpr
	 * values, so every read and write goes to whatever getCtiCpr returns at that moment.
	 */
	private final IPbxModel model;

	private final ICtiCprView view;

	/**
	 * Only stores references; the view receives no data until updateViewRequest is called.
	 */
	public CtiCprController(ICtiCprView view) {
		this.model = PbxModel.Instance();
		this.view = view;
	}

	/**
	 * Takes a new snapshot on every call, so calling it after a group of set...Request calls shows
	 * all of them at once.
	 */
	public void updateViewRequest() {
		view.updateView(
				new CtiCprData(model.getCtiCpr()));
	}

	/**
	 * Each set...Request looks up getCtiCpr() again rather than caching it and passes the value on
	 * unvalidated, so a null Boolean reaches the model setter as null.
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
	public void setCtic01Request(Boolean Ctic01) {
		model.getCtiCpr().setCtic01(Ctic01);
	}
	public void setCtic02Request(Boolean Ctic02) {
		model.getCtiCpr().setCtic02(Ctic02);
	}
	public void setCtic03Request(Boolean Ctic03) {
		model.getCtiCpr().setCtic03(Ctic03);
	}
	public void setCtic04Request(Boolean Ctic04) {
		model.getCtiCpr().setCtic04(Ctic04);
	}
	public void setCtic10Request(Boolean Ctic10) {
		model.getCtiCpr().setCtic10(Ctic10);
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
	public void setCtic16Request(Boolean Ctic16) {
		model.getCtiCpr().setCtic16(Ctic16);
	}
	public void setCtic17Request(Boolean Ctic17) {
		model.getCtiCpr().setCtic17(Ctic17);
	}
	public void setCtic18Request(Boolean Ctic18) {
		model.getCtiCpr().setCtic18(Ctic18);
	}
	public void setCtipctiEnabledRequest(Boolean CtipctiEnabled) {
		model.getCtiCpr().setCtipctiEnabled(CtipctiEnabled);
	}
	public void setCtiserverEnabledRequest(Boolean CtiserverEnabled) {
		model.getCtiCpr().setCtiserverEnabled(CtiserverEnabled);
	}
	public void setCtiSTERRequest(Boolean CtiSTER) {
		model.getCtiCpr().setCtiSTER(CtiSTER);
	}

}
