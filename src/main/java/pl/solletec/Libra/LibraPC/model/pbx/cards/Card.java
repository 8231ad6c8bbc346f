/*
 * Defines the base for PBX card models, a fixed type and serial, together with the CardType enum.
 * CardType links each card kind to its JSON key and to its position in the PBX's card-type list.
 * That position sits in a mutable field on each constant, so it is global state shared by every
 * caller. updateCardsTypesFromJson sets it, getByPbxIdx reads it and getJsonArray rebuilds the
 * list from it. createCardInstance turns a CardType into the matching concrete card object.
 */
package pl.solletec.Libra.LibraPC.model.pbx.cards;

import java.util.Map;
import java.util.TreeMap;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.ICard;

public abstract class Card implements ICard {
    //region Variables
    protected final CardType CARD_TYPE;
    protected final Integer SERIAL;
    //endregion

    //region Card Types
    public enum CardType {
        LOC4("LOC4"),
        LOC8("LOC8"),
        DSYS2("DSYS2"),
        DSYS4("DSYS4"),
        DSYS8("DSYS8"),
        LIN2("LIN2"),
        LIN4("LIN4"),
        LIND4("LIND4"),
        LIN6("LIN6"),
        PRA1("PRA1"),
        BRA1("BRA1"),
        BRA2("BRA2"),
        BRA4("BRA4"),
        BRA6("BRA6"),
        BRA8("BRA8"),
        GSM2("GSM2"),
        GSMH2("GSMH2"),
        GSM4("GSM4"),
        GSMH4("GSMH4"),
        VOIP("VOIP"),
        VOIP64("VOIP64"),
        IO("IO"),
        PROC("PROC"),
        UNKNOWN("UNKNOWN"),
        NONE("NONE");

        /**
         * Marks a type that updateCardsTypesFromJson has not given a position; getJsonArray leaves
         * such types out.
         */
        public static final int EMPTY_IDX = -1;

        /**
         * Enum constants are singletons, so this field is shared by the whole program; it starts
         * at EMPTY_IDX.
         */
        private int pbxIdx = EMPTY_IDX;
        private final String jsonKey;

        //region Constructor
        CardType(String jsonKey) {
            this.jsonKey = jsonKey;
        }
        //endregion

        //region Get Methods
        public String getJsonKey() { return this.jsonKey; }
        public int getPbxIdx() { return this.pbxIdx; }
        //endregion

        //region Public Methods
        public static void updateCardsTypesFromJson(JSONArray cardsArray) {
            // Gives each type its position in the array, e.g. [{type:BRA2},{type:LOC4}] sets BRA2
            // to 0 and LOC4 to 1. Types absent from the array keep whatever index they had before,
            // and a repeated type ends with its last position. An unknown type string throws from
            // getByJsonKey after earlier entries are already updated, and a missing "type" key
            // fails on toString.
            for (int i = 0; i < cardsArray.size(); i++) {
                JSONObject cardObject = (JSONObject) cardsArray.get(i);
                String type = cardObject.get("type").toString();
                CardType.getByJsonKey(type).pbxIdx = i;
            }
        }

        /**
         * Returns the first constant in declaration order whose index matches. Asking for
         * EMPTY_IDX therefore yields the first unplaced type, and an index no type holds throws.
         */
        public static CardType getByPbxIdx(int pbxIdx) {
            for (CardType cardType : CardType.values()) {
                if (cardType.pbxIdx == pbxIdx)
                    return cardType;
            }
            throw new RuntimeException("card type not found, pbxIdx:" + pbxIdx);
        }

        /**
         * Uses an exact, case-sensitive match on the JSON key; an unknown key throws instead of
         * returning UNKNOWN.
         */
        public static CardType getByJsonKey(String jsonKey) {
            for (CardType cardType : CardType.values()) {
                if (cardType.jsonKey.equals(jsonKey))
                    return cardType;
            }
            throw new RuntimeException("card type not found, jsonKey:" + jsonKey);
        }

        public static JSONArray getJsonArray() {
            // Keying a TreeMap by index restores PBX order whatever the enum order, so loading
            // [BRA2, LOC4] and writing back gives BRA2 then LOC4. Unplaced types are dropped and
            // gaps between indices close up.
            TreeMap<Integer, String> sortedMap = new TreeMap<>();
            for (CardType cardType : CardType.values()) {
                if (cardType.pbxIdx != EMPTY_IDX)
                    sortedMap.put(cardType.pbxIdx, cardType.jsonKey);
            }
            JSONArray cardsArray = new JSONArray();
            for (Map.Entry<Integer, String> entry : sortedMap.entrySet()) {
                JSONObject cardObject = new JSONObject();
                cardObject.put("type", entry.getValue());
                cardsArray.add(cardObject);
            }
            return cardsArray;
        }

        /**
         * True only for the four LIN types and the four GSM types; PRA1, the BRA types and the
         * VOIP types return false.
         */
        public boolean isAnalogColineCard() {
            return (this == LIN2) || (this == LIN4) || (this == LIN6) || (this == LIND4) ||
                    (this == GSM2) || (this == GSM4) || (this == GSMH2) || (this == GSMH4);
        }
        //endregion
    }
    //endregion

    //region Constructor
    public Card(CardType type, int serial) {
        CARD_TYPE = type;
        SERIAL = serial;
    }
    //endregion

    //region Get Methods
    @Override
    public CardType getCardType() {
        return CARD_TYPE;
    }

    @Override
    public Integer getSerial() {
        return SERIAL;
    }
    //endregion

    //region Public Methods
    public static Card createCardInstance(CardType cardType, int serial) {
        // Each constant maps to one concrete class, and PROC, UNKNOWN and NONE ignore the serial.
        // A null cardType throws NullPointerException at the switch.
        switch (cardType) {
            case LOC4:
                return new AnalogExtensions4Card(serial);
            case LOC8:
                return new AnalogExtensions8Card(serial);
            case DSYS2:
                return new DigitalExtensions2Card(serial);
            case DSYS4:
                return new DigitalExtensions4Card(serial);
            case DSYS8:
                return new DigitalExtensions8Card(serial);
            case LIN2:
                return new AnalogColines2Card(serial);
            case LIN4:
                return new AnalogColines4Card(serial);
            case LIN6:
                return new AnalogColines6Card(serial);
            case LIND4:
                return new AnalogColinesD4Card(serial);
            case BRA1:
                return new Bra1Card(serial);
            case BRA2:
                return new Bra2Card(serial);
            case BRA4:
                return new Bra4Card(serial);
            case BRA6:
                return new Bra6Card(serial);
            case BRA8:
                return new Bra8Card(serial);
            case PRA1:
                return new PraColines1Card(serial);
            case GSM2:
                return new GsmColines2Card(serial);
            case GSM4:
                return new GsmColines4Card(serial);
            case GSMH2:
                return new GsmColinesH2Card(serial);
            case GSMH4:
                return new GsmColinesH4Card(serial);
            case PROC:
                return new ControllerCard();
            case VOIP:
                return new VoIPCard(serial);
            case VOIP64:
                return new VoIP64Card(serial);
            case IO:
                return new IOCard(serial);
            case UNKNOWN:
                return new UnknownCard();
            case NONE:
                return new NoneCard();
        }
        // Every current constant has a case, so control reaches here only for a constant added
        // without one.
        return null;
    }

    public static Card createCardInstance(CardType cardType) {
        // Uses -1 as the serial for callers that have none.
        return createCardInstance(cardType, -1);
    }
    //endregion

}
