/*
 * Supplies capacity limits for the configured exchange by combining fixed constants with limits
 * set at runtime. Hardware limits for ports, cards and racks are chosen by asking
 * LibraPC.getController() for the current PbxType on every call. The controller must therefore
 * exist before any of those getters runs, and their results follow a change of type at once.
 * License-style limits start at -1 (or 4 for the rack license) in mutable static fields and are
 * filled in through their setters. getMAX_EXTENSIONS and the PRA getters read these fields, so
 * calls made before the setters run see the initial values.
 */
package pl.solletec.Libra.LibraPC.model.pbx;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensions;
import pl.solletec.Libra.LibraPC.model.LibraPCModel.PbxType;

public final class PbxLimits {

    /**
     * The private limits come in pairs, or triples for PRA, and the getters below pick among them;
     * the PROXIMA value serves both PROXIMA and PROXIMA_PLUS unless a separate PROXIMA_PLUS
     * constant exists.
     */
    private static final int MAX_LOC_PORTS = 120;
    private static final int MAX_LOC_PORTS_PROXIMA = 28;
    private static final int MAX_LOC_PORTS_GLOBAL = 720;
    private static final int MAX_LOC_PORTS_GLOBAL_PROXIMA = 28;

    private static final int MAX_LIN_PORTS =  64;
    private static final int MAX_LIN_PORTS_PROXIMA =  14;
    private static final int MAX_LIN_PORTS_GLOBAL =  64;
    private static final int MAX_LIN_PORTS_GLOBAL_PROXIMA =  14;

    private static final int MAX_DSYS_PORTS =  32;
    private static final int MAX_DSYS_PORTS_PROXIMA =  28;
    private static final int MAX_DSYS_PORTS_GLOBAL = 128;
    private static final int MAX_DSYS_PORTS_GLOBAL_PROXIMA = 28;

    private static final int MAX_BRA_PORTS = 128;
    private static final int MAX_BRA_PORTS_PROXIMA = 16;
    private static final int MAX_BRA_PORTS_GLOBAL = 128;
    private static final int MAX_BRA_PORTS_GLOBAL_PROXIMA = 16;

    /**
     * getMAX_GSM_PORTS chooses between the PWR0 and PWR1 values from both the rack power type and
     * the rack's GSM card count, not from the power type alone.
     */
    private static final int MAX_GSM_PORTS_PWR0 = 6; // Wykluczajac PANAM4
    private static final int MAX_GSM_PORTS_PWR1 = 16; // Wykluczajac PANAM4
    private static final int MAX_GSM_PORTS_PROXIMA = 14; // Wykluczajac PANAM4

    // Tylko PANAM GSM4 lub GSMH4 (bez PANAM4)
    private static final int MAX_GSM_PORTS_ONLY_GSM_PWR0 = 12;
    private static final int MAX_GSM_PORTS_ONLY_GSM_PWR1 = 16;
    private static final int MAX_GSM_PORTS_ONLY_GSM_PROXIMA = 14;

    private static final int MAX_GSM_PORTS_GLOBAL = 16; // W calej sieci
    private static final int MAX_GSM_PORTS_GLOBAL_PROXIMA = 14; // W calej sieci

    private static final int MAX_RACKS_NUM = 6;
    private static final int MAX_RACKS_NUM_PROXIMA = 6;

    private static final int MAX_PRA_PORTS = 8;
    private static final int MAX_PRA_PORTS_PROXIMA = 2;
    /**
     * For PROXIMA, getMAX_PRA_PORTS picks this value when the rack license is 2; both per-system
     * values are 2, so that choice does not change the port result, while the global and card
     * limits do differ (1 versus 2).
     */
    private static final int MAX_PRA_PORTS_PROXIMA_PLUS = 2;

    private static final int MAX_PRA_CARDS_PROXIMA = 1;
    private static final int MAX_PRA_CARDS_PROXIMA_PLUS = 2;

    private static final int MAX_PRA_PORTS_GLOBAL = 8; // W calej sieci
    private static final int MAX_PRA_PORTS_GLOBAL_PROXIMA = 1; // W calej sieci
    private static final int MAX_PRA_PORTS_GLOBAL_PROXIMA_PLUS = 2; // W calej sieci

    private static final int MAX_IO_CARDS = 1;
    private static final int MAX_IO_CARDS_PROXIMA = 1;

    private static final int MAX_IO_CARDS_GLOBAL = 1; // W calej sieci
    private static final int MAX_IO_CARDS_GLOBAL_PROXIMA = 1; // W calej sieci

    private static final int MAX_VOIP_VOIP64_CARDS_PWR0 = 1;
    private static final int MAX_VOIP_VOIP64_CARDS_PWR1 = 2;
    private static final int MAX_VOIP_VOIP64_CARDS_PROXIMA = 4;
    private static final int MAX_VOIP_VOIP64_CARDS_GLOBAL = 6; // W calej sieci

    private static final int MAX_VOIP_VOIP64_CARDS_GLOBAL_PROXIMA = 4; // W calej sieci

    /**
     * The public limits below are the same for every pbx type and are read directly rather than
     * through getters.
     */
    public static final int PBX_EXTENSIONS_CAPACITY = 2000;
    public static final int MAX_ANY_EXTENSIONS = 1000;
    public static final int MAX_EXTENSION_GROUPS = 32;
    public static final int MAX_PICKUP_GROUPS = 32;
    public static final int MAX_TRAFFIC_CLASSES = 64;
    public static final int MAX_SERVICES_CLASSES = 64;
    public static final int MAX_CONSOLES = 128;
    public static final int MAX_EXTRA_VOICEMAIL_ENTRIES = 8;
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
    public static final int MAX_EXTERNAL_RECORDER_LOCATIONS = 10;
    public static final int MAX_PIN_EXTENSIONS = 1000;
    public static final int MAX_ACD_TABLES = 100;
    public static final int MAX_ACD_ENTRIES = 1000;
    public static final int MAX_VOIP_ENDPOINTS = 4;
    public static final int MAX_LINKING_REMOTE_SYSTEMS = 15;

    /**
     * -1 is the starting value; in this class, only MAX_ADDITIONAL_VIRTUAL_EXTENSIONS is compared
     * against -1, and the rest are returned exactly as stored.
     */
    private static int MAX_VOIP_ACCOUNTS = -1;
    private static int MAX_VOIP_CHANNELS = -1;
    private static int MAX_VOIP_PROC_CHANNELS = -1;
    private static int MAX_REC_CHANNELS = -1;
    private static int MAX_LINK_CHANNELS = -1;
    private static int MAX_T38 = -1;
    private static int MAX_VOIP_VIDEO = -1;
    /**
     * Unlike the fields around it, this starts at 4; the PRA getters switch to their larger values
     * only when it equals exactly 2, so the default keeps the smaller PROXIMA values.
     */
    private static int MAX_RACKS_LIC = 4;
    private static int MAX_WIRETAPPING = -1;
    private static int MAX_SUBSCR_EXTERNAL = -1;
    private static int MAX_ADDITIONAL_VIRTUAL_EXTENSIONS = -1;

    /**
     * Returns the fixed MAX_ANY_EXTENSIONS when no additional virtual allowance has been set.
     * Otherwise it counts the extensions that have at least one device and adds the allowance only
     * while that count stays within MAX_ANY_EXTENSIONS. For example, an allowance of 200 with 950
     * such extensions gives 1200, with 1001 gives 1000, and an allowance of 0 gives 1000.
     */
    public static int getMAX_EXTENSIONS(IExtensions exts) {
        if (PbxLimits.getMAX_ADDITIONAL_VIRTUAL_EXTENSIONS() > -1) {
            if (exts != null) {
                // extensions with attached devices are the non-virtual ones
                int nonVirtualExtensions = 0;
                for (int i = 0 ; i < exts.size() ; i++) {
                    if (exts.get(i).getDevices().size() > 0) {
                        nonVirtualExtensions++;
                    }
                }
                // The test is strictly greater, so exactly 1000 extensions with devices still
                // counts as within the limit and receives the allowance.
                if (nonVirtualExtensions > MAX_ANY_EXTENSIONS) {
                    return MAX_ANY_EXTENSIONS;
                }
                else {
                    return MAX_ANY_EXTENSIONS + PbxLimits.getMAX_ADDITIONAL_VIRTUAL_EXTENSIONS();
                }
            }
            else {
                // When an allowance is set but no extension list is passed, the result is -1, so
                // callers must handle a negative limit.
                return -1;
            }
        }
        else {
            return MAX_ANY_EXTENSIONS;
        }
    }

    /**
     * Like the other type-dependent getters, this gives PROXIMA and PROXIMA_PLUS one shared value,
     * here 28 local ports instead of 120.
     */
    public static int getMAX_LOC_PORTS() {
        if (LibraPC.getController().getPbxType() == PbxType.PROXIMA || LibraPC.getController().getPbxType() == PbxType.PROXIMA_PLUS) {
            return MAX_LOC_PORTS_PROXIMA;
        }
        else {
            return MAX_LOC_PORTS;
        }
    }

    public static int getMAX_LOC_PORTS_GLOBAL() {
        if (LibraPC.getController().getPbxType() == PbxType.PROXIMA || LibraPC.getController().getPbxType() == PbxType.PROXIMA_PLUS) {
            return MAX_LOC_PORTS_GLOBAL_PROXIMA;
        }
        else {
            return MAX_LOC_PORTS_GLOBAL;
        }
    }

    public static int getMAX_LIN_PORTS() {
        if (LibraPC.getController().getPbxType() == PbxType.PROXIMA || LibraPC.getController().getPbxType() == PbxType.PROXIMA_PLUS) {
            return MAX_LIN_PORTS_PROXIMA;
        }
        else {
            return MAX_LIN_PORTS;
        }
    }

    public static int getMAX_LIN_PORTS_GLOBAL() {
        if (LibraPC.getController().getPbxType() == PbxType.PROXIMA || LibraPC.getController().getPbxType() == PbxType.PROXIMA_PLUS) {
            return MAX_LIN_PORTS_GLOBAL_PROXIMA;
        }
        else {
            return MAX_LIN_PORTS_GLOBAL;
        }
    }

    public static int getMAX_DSYS_PORTS() {
        if (LibraPC.getController().getPbxType() == PbxType.PROXIMA || LibraPC.getController().getPbxType() == PbxType.PROXIMA_PLUS) {
            return MAX_DSYS_PORTS_PROXIMA;
        }
        else {
            return MAX_DSYS_PORTS;
        }
    }

    public static int getMAX_DSYS_PORTS_GLOBAL() {
        if (LibraPC.getController().getPbxType() == PbxType.PROXIMA || LibraPC.getController().getPbxType() == PbxType.PROXIMA_PLUS) {
            return MAX_DSYS_PORTS_GLOBAL_PROXIMA;
        }
        else {
            return MAX_DSYS_PORTS_GLOBAL;
        }
    }

    public static int getMAX_BRA_PORTS() {
        if (LibraPC.getController().getPbxType() == PbxType.PROXIMA || LibraPC.getController().getPbxType() == PbxType.PROXIMA_PLUS) {
            return MAX_BRA_PORTS_PROXIMA;
        }
        else {
            return MAX_BRA_PORTS;
        }
    }

    public static int getMAX_BRA_PORTS_GLOBAL() {
        if (LibraPC.getController().getPbxType() == PbxType.PROXIMA || LibraPC.getController().getPbxType() == PbxType.PROXIMA_PLUS) {
            return MAX_BRA_PORTS_GLOBAL_PROXIMA;
        }
        else {
            return MAX_BRA_PORTS_GLOBAL;
        }
    }

    /**
     * Non-PROXIMA types get 16 ports only when the rack is PWR_1 and rackGsmCardCount is 0, and 6
     * otherwise; for example, a PWR_1 rack with a count of 1 gets 6, the same as any PWR_0 rack.
     */
    public static int getMAX_GSM_PORTS(Rack.PwrType rackPwrType, int rackGsmCardCount) {
        if (LibraPC.getController().getPbxType() == PbxType.PROXIMA || LibraPC.getController().getPbxType() == PbxType.PROXIMA_PLUS) {
            return MAX_GSM_PORTS_PROXIMA;
        }
        else {
            if (rackPwrType == Rack.PwrType.PWR_1 && rackGsmCardCount == 0) {
                return MAX_GSM_PORTS_PWR1;
            }
            return MAX_GSM_PORTS_PWR0;
        }
    }

    /**
     * Uses the same selection as getMAX_GSM_PORTS but with the ONLY_GSM constants: 16 for PWR_1
     * with a zero count, 12 for every other non-PROXIMA rack, and 14 for the PROXIMA types.
     */
    public static int getMAX_GSM_PORTS_ONLY_GSM(Rack.PwrType rackPwrType, int rackGsmCardCount) {
        if (LibraPC.getController().getPbxType() == PbxType.PROXIMA || LibraPC.getController().getPbxType() == PbxType.PROXIMA_PLUS) {
            return MAX_GSM_PORTS_ONLY_GSM_PROXIMA;
        }
        else {
            if (rackPwrType == Rack.PwrType.PWR_1 && rackGsmCardCount == 0) {
                return MAX_GSM_PORTS_ONLY_GSM_PWR1;
            }
            return MAX_GSM_PORTS_ONLY_GSM_PWR0;
        }
    }

    public static int getMAX_GSM_PORTS_GLOBAL() {
        if (LibraPC.getController().getPbxType() == PbxType.PROXIMA || LibraPC.getController().getPbxType() == PbxType.PROXIMA_PLUS) {
            return MAX_GSM_PORTS_GLOBAL_PROXIMA;
        }
        else {
            return MAX_GSM_PORTS_GLOBAL;
        }
    }

    /**
     * Gives six racks for every type, since both constants are 6.
     */
    public static int getMAX_RACKS_NUM() {
        if (LibraPC.getController().getPbxType() == PbxType.PROXIMA || LibraPC.getController().getPbxType() == PbxType.PROXIMA_PLUS) {
            return MAX_RACKS_NUM_PROXIMA;
        }
        else {
            return MAX_RACKS_NUM;
        }
    }

    /**
     * PROXIMA_PLUS always gets the PLUS value, plain PROXIMA gets it only when MAX_RACKS_LIC is 2,
     * and every other type gets 8.
     */
    public static int getMAX_PRA_PORTS() {
        if (LibraPC.getController().getPbxType() == PbxType.PROXIMA) {
            if(MAX_RACKS_LIC == 2) {
                return MAX_PRA_PORTS_PROXIMA_PLUS;
            }
            return MAX_PRA_PORTS_PROXIMA;
        }
        else if (LibraPC.getController().getPbxType() == PbxType.PROXIMA_PLUS) {
            return MAX_PRA_PORTS_PROXIMA_PLUS;
        }
        else {
            return MAX_PRA_PORTS;
        }
    }

    /**
     * Follows the same rule as getMAX_PRA_PORTS: a PROXIMA with MAX_RACKS_LIC of 2 is allowed 2 in
     * total like PROXIMA_PLUS, otherwise 1, and other types get 8.
     */
    public static int getMAX_PRA_PORTS_GLOBAL() {
        if (LibraPC.getController().getPbxType() == PbxType.PROXIMA) {
            if(MAX_RACKS_LIC == 2) {
                return MAX_PRA_PORTS_GLOBAL_PROXIMA_PLUS;
            }
            return MAX_PRA_PORTS_GLOBAL_PROXIMA;
        }
        else if (LibraPC.getController().getPbxType() == PbxType.PROXIMA_PLUS) {
            return MAX_PRA_PORTS_GLOBAL_PROXIMA_PLUS;
        }
        else {
            return MAX_PRA_PORTS_GLOBAL;
        }
    }

    /**
     * Unlike the port getters, this rack-license test is not limited to PROXIMA. Any type with
     * MAX_RACKS_LIC of 2 returns 2 cards, PROXIMA_PLUS returns 2 whatever the license, and
     * everything else returns 1.
     */
    public static int getMAX_PRA_CARDS_PROXIMA_PROXIMA_PLUS() {
        if(LibraPC.getController().getPbxType() == PbxType.PROXIMA_PLUS || MAX_RACKS_LIC == 2) {
            return MAX_PRA_CARDS_PROXIMA_PLUS;
        }
        return MAX_PRA_CARDS_PROXIMA;
    }

    /**
     * The IO card limit is 1 for every type, whichever branch runs.
     */
    public static int getMAX_IO_CARDS() {
        if (LibraPC.getController().getPbxType() == PbxType.PROXIMA || LibraPC.getController().getPbxType() == PbxType.PROXIMA_PLUS) {
            return MAX_IO_CARDS_PROXIMA;
        }
        else {
            return MAX_IO_CARDS;
        }
    }

    public static int getMAX_IO_CARDS_GLOBAL() {
        if (LibraPC.getController().getPbxType() == PbxType.PROXIMA || LibraPC.getController().getPbxType() == PbxType.PROXIMA_PLUS) {
            return MAX_IO_CARDS_GLOBAL_PROXIMA;
        }
        else {
            return MAX_IO_CARDS_GLOBAL;
        }
    }

    /**
     * rackGsm4CardCount plays the same role as the count in getMAX_GSM_PORTS: 2 cards for a PWR_1
     * rack with a zero count, otherwise 1, and the PROXIMA types get 4 whatever the rack.
     */
    public static int getMAX_VOIP_VOIP64_CARDS(Rack.PwrType rackPwrType, int rackGsm4CardCount) {
        if (LibraPC.getController().getPbxType() == PbxType.PROXIMA || LibraPC.getController().getPbxType() == PbxType.PROXIMA_PLUS) {
            return MAX_VOIP_VOIP64_CARDS_PROXIMA;
        }
        else {
            if (rackPwrType == Rack.PwrType.PWR_1 && rackGsm4CardCount == 0) {
                return MAX_VOIP_VOIP64_CARDS_PWR1;
            }
            return MAX_VOIP_VOIP64_CARDS_PWR0;
        }
    }

    /**
     * This is the total card limit, 4 for the PROXIMA types and 6 otherwise;
     * getMAX_VOIP_VOIP64_CARDS bounds each rack separately.
     */
    public static int getMAX_VOIP_VOIP64_CARDS_GLOBAL() {
        if (LibraPC.getController().getPbxType() == PbxType.PROXIMA || LibraPC.getController().getPbxType() == PbxType.PROXIMA_PLUS) {
            return MAX_VOIP_VOIP64_CARDS_GLOBAL_PROXIMA;
        }
        else {
            return MAX_VOIP_VOIP64_CARDS_GLOBAL;
        }
    }

    /**
     * Returns -1 until setMAX_VOIP_ACCOUNTS has been called.
     */
    public static int getMAX_VOIP_ACCOUNTS() {
        return MAX_VOIP_ACCOUNTS;
    }

    /**
     * The setters store the value as given with no range check, so a later read returns exactly
     * what the last caller set, negatives included.
     */
    public static void setMAX_VOIP_ACCOUNTS(int MAX_VOIP_ACCOUNTS) {
        PbxLimits.MAX_VOIP_ACCOUNTS = MAX_VOIP_ACCOUNTS;
    }

    public static int getMAX_VOIP_CHANNELS() {
        return MAX_VOIP_CHANNELS;
    }

    public static void setMAX_VOIP_CHANNELS(int MAX_VOIP_CHANNELS) {
        PbxLimits.MAX_VOIP_CHANNELS = MAX_VOIP_CHANNELS;
    }

    public static int getMAX_VOIP_PROC_CHANNELS() {
        return MAX_VOIP_PROC_CHANNELS;
    }

    public static void setMAX_VOIP_PROC_CHANNELS(int MAX_VOIP_PROC_CHANNELS) {
        PbxLimits.MAX_VOIP_PROC_CHANNELS = MAX_VOIP_PROC_CHANNELS;
    }

    public static int getMAX_REC_CHANNELS() {
        return MAX_REC_CHANNELS;
    }

    public static void setMAX_REC_CHANNELS(int MAX_REC_CHANNELS) {
        PbxLimits.MAX_REC_CHANNELS = MAX_REC_CHANNELS;
    }

    public static int getMAX_LINK_CHANNELS() {
        return MAX_LINK_CHANNELS;
    }

    public static void setMAX_LINK_CHANNELS(int MAX_LINK_CHANNELS) {
        PbxLimits.MAX_LINK_CHANNELS = MAX_LINK_CHANNELS;
    }

    public static int getMAX_T38() {
        return MAX_T38;
    }

    public static void setMAX_T38(int MAX_T38) {
        PbxLimits.MAX_T38 = MAX_T38;
    }

    public static int getMAX_VOIP_VIDEO() {
        return MAX_VOIP_VIDEO;
    }

    public static void setMAX_VOIP_VIDEO(int MAX_VOIP_VIDEO) {
        PbxLimits.MAX_VOIP_VIDEO = MAX_VOIP_VIDEO;
    }

    public static int getMAX_RACKS_LIC() {
        return MAX_RACKS_LIC;
    }

    /**
     * The PRA getters read this field on every call, so a change here alters what they return on
     * their next call.
     */
    public static void setMAX_RACKS_LIC(int MAX_RACKS_LIC) {
        PbxLimits.MAX_RACKS_LIC = MAX_RACKS_LIC;
    }

    public static int getMAX_WIRETAPPING() {
        return MAX_WIRETAPPING;
    }

    public static void setMAX_WIRETAPPING(int MAX_WIRETAPPING) {
        PbxLimits.MAX_WIRETAPPING = MAX_WIRETAPPING;
    }

    public static int getMAX_SUBSCR_EXTERNAL() {
        return MAX_SUBSCR_EXTERNAL;
    }

    public static void setMAX_SUBSCR_EXTERNAL(int MAX_SUBSCR_EXTERNAL) {
        PbxLimits.MAX_SUBSCR_EXTERNAL = MAX_SUBSCR_EXTERNAL;
    }

    public static int getMAX_ADDITIONAL_VIRTUAL_EXTENSIONS() {
        return MAX_ADDITIONAL_VIRTUAL_EXTENSIONS;
    }

    /**
     * Setting any value of 0 or more makes getMAX_EXTENSIONS start counting devices, and setting
     * -1 again brings back the fixed 1000.
     */
    public static void setMAX_ADDITIONAL_VIRTUAL_EXTENSIONS(int MAX_ADDITIONAL_VIRTUAL_EXTENSIONS) {
        PbxLimits.MAX_ADDITIONAL_VIRTUAL_EXTENSIONS = MAX_ADDITIONAL_VIRTUAL_EXTENSIONS;
    }




}
