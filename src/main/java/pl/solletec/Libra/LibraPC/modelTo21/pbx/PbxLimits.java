/*
 * Supplies PBX hardware and table limits, choosing between two sets of port and card caps by
 * asking the LibraPC controller for the current PbxType on every call. PROXIMA and PROXIMA_PLUS
 * get the smaller caps, and every other type gets the larger ones. A few getters also weigh a
 * rack's PwrType, its GSM card count or the rack licence value. The VoIP, recording and
 * rack-licence limits sit in mutable static fields that other code sets at run time and every
 * caller then shares.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.model.LibraPCModel.PbxType;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.Rack.PwrType;

/**
 * Only static members, so all state here is shared across the whole process rather than held per
 * PBX.
 */
public final class PbxLimits {

	/**
	 * Each _PROXIMA variant replaces the plain value when the controller reports PROXIMA or
	 * PROXIMA_PLUS: for example, local ports are capped at 28 instead of 120, and globally at 28
	 * instead of 720.
	 */
	private static final int MAX_LOC_PORTS = 120;
	private static final int MAX_LOC_PORTS_PROXIMA = 28;
	private static final int MAX_LOC_PORTS_GLOBAL = 720;
	private static final int MAX_LOC_PORTS_GLOBAL_PROXIMA = 28;
	private static final int MAX_LIN_PORTS = 64;
	private static final int MAX_LIN_PORTS_PROXIMA = 14;
	private static final int MAX_LIN_PORTS_GLOBAL = 64;
	private static final int MAX_LIN_PORTS_GLOBAL_PROXIMA = 14;
	private static final int MAX_DSYS_PORTS = 32;
	private static final int MAX_DSYS_PORTS_PROXIMA = 28;
	private static final int MAX_DSYS_PORTS_GLOBAL = 128;
	private static final int MAX_DSYS_PORTS_GLOBAL_PROXIMA = 28;
	private static final int MAX_BRA_PORTS = 128;
	private static final int MAX_BRA_PORTS_PROXIMA = 16;
	private static final int MAX_BRA_PORTS_GLOBAL = 128;
	private static final int MAX_BRA_PORTS_GLOBAL_PROXIMA = 16;
	/**
	 * The PWR1 values apply only to a PWR_1 rack with a GSM card count of 0; every other
	 * non-PROXIMA case gets the PWR0 values.
	 */
	private static final int MAX_GSM_PORTS_PWR0 = 6;
	private static final int MAX_GSM_PORTS_PWR1 = 16;
	private static final int MAX_GSM_PORTS_PROXIMA = 14;
	private static final int MAX_GSM_PORTS_ONLY_GSM_PWR0 = 12;
	private static final int MAX_GSM_PORTS_ONLY_GSM_PWR1 = 16;
	private static final int MAX_GSM_PORTS_ONLY_GSM_PROXIMA = 14;
	private static final int MAX_GSM_PORTS_GLOBAL = 16;
	private static final int MAX_GSM_PORTS_GLOBAL_PROXIMA = 14;
	private static final int MAX_RACKS_NUM = 6;
	private static final int MAX_RACKS_NUM_PROXIMA = 6;
	private static final int MAX_PRA_PORTS = 8;
	private static final int MAX_PRA_PORTS_PROXIMA = 2;
	/**
	 * The PROXIMA and PROXIMA_PLUS port values are both 2, so getMAX_PRA_PORTS returns 2 for
	 * either type.
	 */
	private static final int MAX_PRA_PORTS_PROXIMA_PLUS = 2;
	private static final int MAX_PRA_CARDS_PROXIMA = 1;		///< w PROXIMIE maksymalnie mozemy dodac 1 karte 2-bramkowa
	private static final int MAX_PRA_CARDS_PROXIMA_PLUS = 2;
	private static final int MAX_PRA_PORTS_GLOBAL = 8;
	private static final int MAX_PRA_PORTS_GLOBAL_PROXIMA = 1;		///< w PROXIMIE maksymalnie mozemy aktywowac bramki z 1 karty 2-bramkowej
	private static final int MAX_PRA_PORTS_GLOBAL_PROXIMA_PLUS = 2;

	/**
	 * For PROXIMA types, the per-rack getter yields 0 IO cards while the global getter yields 1.
	 */
	private static final int MAX_IO_CARDS = 1;
	private static final int MAX_IO_CARDS_PROXIMA = 0;
	private static final int MAX_IO_CARDS_GLOBAL = 1;
	private static final int MAX_IO_CARDS_GLOBAL_PROXIMA = 1;

	private static final int MAX_VOIP_VOIP64_CARDS_PWR0 = 1;
	private static final int MAX_VOIP_VOIP64_CARDS_PWR1 = 2;
	private static final int MAX_VOIP_VOIP64_CARDS_PROXIMA = 4;
	private static final int MAX_VOIP_VOIP64_CARDS_GLOBAL = 6;
	private static final int MAX_VOIP_VOIP64_CARDS_GLOBAL_PROXIMA = 4;
	/**
	 * These public caps are read directly rather than through the PbxType switch, so they are the
	 * same for every PBX type.
	 */
	public static final int MAX_EXTENSIONS = 1000;
	public static final int MAX_EXTENSION_GROUPS = 32;
	public static final int MAX_TRAFFIC_CLASSES = 64;
	public static final int MAX_SERVICES_CLASSES = 64;
	public static final int MAX_CONSOLES = 128;
	public static final int MAX_ABBREVIATED = 1000;
	public static final int MAX_LCR = 2048;
	public static final int MAX_TRAFFIC_SCHEMES = 64;
	public static final int MAX_STRATEGY_LEVELS = 600;
	public static final int MAX_LEVEL2_ITEMS = 70;
	public static final int MAX_LEVEL2_NAME_SIZE = 32;
	public static final int MAX_DSYS_BUTTON_SETS = 192;
	public static final int MAX_DSYS_PHONE_BOOKS_LOCAL = 128;
	public static final int NUM_DSYS_PHONE_BOOK_NUMS_LOCAL = 32;
	public static final int MAX_VOIP_COLINE_ACCOUNTS = 64;

	public static final int MAX_LOC_CARDS_PROXIMA = 7;
	public static final int MAX_LIN_CARDS_PROXIMA = 7;
	public static final int MAX_DSYS_CARDS_PROXIMA = 7;
	public static final int MAX_BRA_CARDS_PROXIMA = 4;
	public static final int MAX_GSM4_GSMH4_CARDS = 1;
	public static final int MAX_GSM_CARDS_PROXIMA = 7;

	public static final int MAX_MSN_DDI_TABLES = 100;
	public static final int MAX_MSN_DDI = 1000;
	public static final int MAX_EXTERNAL_RECORDER_LOCATIONS = 10;	//Power recorder
	public static final int MAX_PIN_EXTENSIONS = 1000;
	public static final int MAX_ACD_TABLES = 100;
	public static final int MAX_ACD_ENTRIES = 1000;			//Suma czlonkow grup zawartych w tablicach
	public static final int MAX_VOIP_ENDPOINTS = 4;			//Ile moze byc rejestratorow + my

	/**
	 * Each holds -1 until its setter runs, so a caller reading one before configuration gets -1
	 * instead of a real cap.
	 */
	private static int MAX_VOIP_ACCOUNTS = -1;
	private static int MAX_VOIP_CHANNELS = -1;
	private static int MAX_VOIP_PROC_CHANNELS = -1;
	private static int MAX_REC_CHANNELS = -1;
	private static int MAX_VOIP_VIDEO = -1;

	/**
	 * Starts at 4; the PRA getters compare it against exactly 2.
	 */
	private static int MAX_RACKS_LIC = 4;

	/**
	 * LibraPC.getController() must already return a controller, and it is asked for the type twice
	 * per call. For example, PROXIMA_PLUS gives 28 and any other type 120; the same pattern
	 * repeats in the getters below.
	 */
	public static int getMAX_LOC_PORTS() {
		return (LibraPC.getController().getPbxType() == PbxType.PROXIMA ||
				LibraPC.getController().getPbxType() == PbxType.PROXIMA_PLUS
		 )
				? MAX_LOC_PORTS_PROXIMA : MAX_LOC_PORTS;
	}

	public static int getMAX_LOC_PORTS_GLOBAL() {
		return (LibraPC.getController().getPbxType() == PbxType.PROXIMA ||
                LibraPC.getController().getPbxType() == PbxType.PROXIMA_PLUS)
				? MAX_LOC_PORTS_GLOBAL_PROXIMA : MAX_LOC_PORTS_GLOBAL;
	}

	public static int getMAX_LIN_PORTS() {
		return (LibraPC.getController().getPbxType() == PbxType.PROXIMA ||
                LibraPC.getController().getPbxType() == PbxType.PROXIMA_PLUS)
				? MAX_LIN_PORTS_PROXIMA : MAX_LIN_PORTS;
	}

	public static int getMAX_LIN_PORTS_GLOBAL() {
		return (LibraPC.getController().getPbxType() == PbxType.PROXIMA ||
                LibraPC.getController().getPbxType() == PbxType.PROXIMA_PLUS)
				? MAX_LIN_PORTS_GLOBAL_PROXIMA : MAX_LIN_PORTS_GLOBAL;
	}

	public static int getMAX_DSYS_PORTS() {
		return (LibraPC.getController().getPbxType() == PbxType.PROXIMA ||
                LibraPC.getController().getPbxType() == PbxType.PROXIMA_PLUS)
				? MAX_DSYS_PORTS_PROXIMA : MAX_DSYS_PORTS;
	}

	public static int getMAX_DSYS_PORTS_GLOBAL() {
		return (LibraPC.getController().getPbxType() == PbxType.PROXIMA ||
                LibraPC.getController().getPbxType() == PbxType.PROXIMA_PLUS)
				? MAX_DSYS_PORTS_GLOBAL_PROXIMA : MAX_DSYS_PORTS_GLOBAL;
	}

	public static int getMAX_BRA_PORTS() {
		return (LibraPC.getController().getPbxType() == PbxType.PROXIMA ||
		        LibraPC.getController().getPbxType() == PbxType.PROXIMA_PLUS)
				? MAX_BRA_PORTS_PROXIMA : MAX_BRA_PORTS;
	}

	public static int getMAX_BRA_PORTS_GLOBAL() {
		return (LibraPC.getController().getPbxType() == PbxType.PROXIMA ||
                LibraPC.getController().getPbxType() == PbxType.PROXIMA_PLUS)
				? MAX_BRA_PORTS_GLOBAL_PROXIMA : MAX_BRA_PORTS_GLOBAL;
	}

	/**
	 * PROXIMA types always get 14. Otherwise a PWR_1 rack with a count of 0 gets 16, while PWR_1
	 * with 1 card, or PWR_0 with 0 cards, gets 6.
	 */
	public static int getMAX_GSM_PORTS(final PwrType rackPwrType, final int rackGsmCardCount) {
		return (LibraPC.getController().getPbxType() == PbxType.PROXIMA ||
                LibraPC.getController().getPbxType() == PbxType.PROXIMA_PLUS)
				? MAX_GSM_PORTS_PROXIMA : (rackPwrType == PwrType.PWR_1 && rackGsmCardCount == 0)
				? MAX_GSM_PORTS_PWR1
				: MAX_GSM_PORTS_PWR0; // TODO - gsm4 2units
	}

	/**
	 * Same decision as getMAX_GSM_PORTS, drawn from the only-GSM values: 14, 16 or 12.
	 */
	public static int getMAX_GSM_PORTS_ONLY_GSM(final PwrType rackPwrType, final int rackGsmCardCount) {
		return (LibraPC.getController().getPbxType() == PbxType.PROXIMA ||
                LibraPC.getController().getPbxType() == PbxType.PROXIMA_PLUS)
				? MAX_GSM_PORTS_ONLY_GSM_PROXIMA : (rackPwrType == PwrType.PWR_1 && rackGsmCardCount == 0)
				? MAX_GSM_PORTS_ONLY_GSM_PWR1
				: MAX_GSM_PORTS_ONLY_GSM_PWR0; // TODO - gsm4 only gsm 2units
	}

	public static int getMAX_GSM_PORTS_GLOBAL() {
		return (LibraPC.getController().getPbxType() == PbxType.PROXIMA ||
                LibraPC.getController().getPbxType() == PbxType.PROXIMA_PLUS)
				? MAX_GSM_PORTS_GLOBAL_PROXIMA : MAX_GSM_PORTS_GLOBAL;
	}

	public static int getMAX_RACKS_NUM() {
		return (LibraPC.getController().getPbxType() == PbxType.PROXIMA ||
                LibraPC.getController().getPbxType() == PbxType.PROXIMA_PLUS)
				? MAX_RACKS_NUM_PROXIMA : MAX_RACKS_NUM;
	}

	/**
	 * Both arms of the licence test pick the same constant, so the result does not depend on
	 * MAX_RACKS_LIC: 2 for both PROXIMA types and 8 for the rest.
	 */
	public static int getMAX_PRA_PORTS() {
		if (LibraPC.getController().getPbxType() == PbxType.PROXIMA) {
			return (MAX_RACKS_LIC == 2)
			? MAX_PRA_PORTS_PROXIMA_PLUS : MAX_PRA_PORTS_PROXIMA_PLUS;
		} else if(LibraPC.getController().getPbxType() == PbxType.PROXIMA_PLUS){
            return MAX_PRA_PORTS_PROXIMA_PLUS;
        } else {
			return MAX_PRA_PORTS;
		}
	}

	/**
	 * PROXIMA gets 2 only when MAX_RACKS_LIC is exactly 2, and 1 otherwise, including at the
	 * starting value of 4. PROXIMA_PLUS gets 2 and every other type 8.
	 */
	public static int getMAX_PRA_PORTS_GLOBAL() {
		if (LibraPC.getController().getPbxType() == PbxType.PROXIMA) {
			return (MAX_RACKS_LIC == 2)
			? MAX_PRA_PORTS_GLOBAL_PROXIMA_PLUS : MAX_PRA_PORTS_GLOBAL_PROXIMA;
		} else if (LibraPC.getController().getPbxType() == PbxType.PROXIMA_PLUS) {
			return MAX_PRA_PORTS_GLOBAL_PROXIMA_PLUS;
		} else {
			return MAX_PRA_PORTS_GLOBAL;
		}
	}

	/**
	 * Returns 2 for PROXIMA_PLUS, or whenever MAX_RACKS_LIC equals 2 whatever the type, and 1
	 * otherwise. For example, PROXIMA with a licence of 4 gets 1.
	 */
	public static int getMAX_PRA_CARDS_PROXIMA_PROXIMA_PLUS() {
		return (LibraPC.getController().getPbxType() == PbxType.PROXIMA_PLUS || MAX_RACKS_LIC == 2)
        ? MAX_PRA_CARDS_PROXIMA_PLUS : MAX_PRA_CARDS_PROXIMA;
	}

	public static int getMAX_IO_CARDS() {
		return (LibraPC.getController().getPbxType() == PbxType.PROXIMA ||
                LibraPC.getController().getPbxType() == PbxType.PROXIMA_PLUS)
				? MAX_IO_CARDS_PROXIMA : MAX_IO_CARDS;
	}

	public static int getMAX_IO_CARDS_GLOBAL() {
		return (LibraPC.getController().getPbxType() == PbxType.PROXIMA ||
                LibraPC.getController().getPbxType() == PbxType.PROXIMA_PLUS)
				? MAX_IO_CARDS_GLOBAL_PROXIMA : MAX_IO_CARDS_GLOBAL;
	}

	/**
	 * PROXIMA types get 4 cards. Otherwise a PWR_1 rack with a GSM4 count of 0 allows 2, and any
	 * other combination allows 1.
	 */
	public static int getMAX_VOIP_VOIP64_CARDS(final PwrType rackPwrType, final int rackGsm4CardCount) {
		return (LibraPC.getController().getPbxType() == PbxType.PROXIMA ||
                LibraPC.getController().getPbxType() == PbxType.PROXIMA_PLUS)
				? MAX_VOIP_VOIP64_CARDS_PROXIMA
				: (rackPwrType == PwrType.PWR_1 && rackGsm4CardCount == 0)
				? MAX_VOIP_VOIP64_CARDS_PWR1
				: MAX_VOIP_VOIP64_CARDS_PWR0; // TODO - gsm4 2units
	}

	public static int getMAX_VOIP_VOIP64_CARDS_GLOBAL() {
		return (LibraPC.getController().getPbxType() == PbxType.PROXIMA ||
                LibraPC.getController().getPbxType() == PbxType.PROXIMA_PLUS)
				? MAX_VOIP_VOIP64_CARDS_GLOBAL_PROXIMA : MAX_VOIP_VOIP64_CARDS_GLOBAL;
	}

	/**
	 * Returns -1 if the setter has never been called.
	 */
	public static int getMAX_VOIP_ACCOUNTS() {
		return MAX_VOIP_ACCOUNTS;
	}

	/**
	 * Stores the value without any range check, and every later getter call sees it.
	 */
	public static void setMAX_VOIP_ACCOUNTS(final int MAX_VOIP_ACCOUNTS) {
		PbxLimits.MAX_VOIP_ACCOUNTS = MAX_VOIP_ACCOUNTS;
	}

	public static int getMAX_VOIP_CHANNELS() {
		return MAX_VOIP_CHANNELS;
	}

	public static void setMAX_VOIP_CHANNELS(final int MAX_VOIP_CHANNELS) {
		PbxLimits.MAX_VOIP_CHANNELS = MAX_VOIP_CHANNELS;
	}

	public static int getMAX_VOIP_PROC_CHANNELS() {
		return MAX_VOIP_PROC_CHANNELS;
	}

	public static void setMAX_VOIP_PROC_CHANNELS(final int MAX_VOIP_PROC_CHANNELS) {
		PbxLimits.MAX_VOIP_PROC_CHANNELS = MAX_VOIP_PROC_CHANNELS;
	}

	public static int getMAX_REC_CHANNELS() {
		return MAX_REC_CHANNELS;
	}

	public static void setMAX_REC_CHANNELS(final int MAX_REC_CHANNELS) {
		PbxLimits.MAX_REC_CHANNELS = MAX_REC_CHANNELS;
	}

	public static int getMAX_VOIP_VIDEO() {
		return MAX_VOIP_VIDEO;
	}

	public static void setMAX_VOIP_VIDEO(final int MAX_VOIP_VIDEO) {
		PbxLimits.MAX_VOIP_VIDEO = MAX_VOIP_VIDEO;
	}

	public static int getMAX_RACKS_LIC() {
		return MAX_RACKS_LIC;
	}

	/**
	 * The PRA getters read this field on each call, so a new value changes their results at once.
	 */
	public static void setMAX_RACKS_LIC(int MAX_RACKS_LIC) {
		PbxLimits.MAX_RACKS_LIC = MAX_RACKS_LIC;
	}
}
