/*
 * Defines the base card with a fixed type and serial, plus the CardType enum that maps JSON type
 * keys to constants and tracks each type's slot index. That index is mutable state held on the
 * enum constants themselves, so it is shared by the whole program. updateCardsTypesFromJson sets
 * it from a JSON cards array, and getByPbxIdx and getJsonArray read it back. createCardInstance
 * turns a type into the matching concrete card.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.cards;

import java.util.Map;
import java.util.TreeMap;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.cards.ICard;

public abstract class Card implements ICard {

    /* static */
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
         * A type holding this value has not been given a slot index by updateCardsTypesFromJson.
         */
        public static final int EMPTY_IDX = -1;

        /**
         * This index is mutable per constant and is not reset between updates, so a type absent
         * from the latest array keeps the index it had before.
         */
        private int pbxIdx = EMPTY_IDX;
        private final String jsonKey;

        CardType(String jsonKey) {
            this.jsonKey = jsonKey;
        }

        public String getJsonKey() {
            return this.jsonKey;
        }

        public int getPbxIdx() {
            return pbxIdx;
        }

        /**
         * Sets each listed type's index to its position in the array; if a type occurs twice, its
         * later position wins. An unknown type key throws after earlier elements were already
         * applied, and a missing type key throws NullPointerException.
         */
        public static void updateCardsTypesFromJson(JSONArray cardsArray) {
            for (int i = 0; i < cardsArray.size(); i++) {
                JSONObject cardObject = (JSONObject) cardsArray.get(i);
                String type = cardObject.get("type").toString();
                CardType cardType = CardType.getByJsonKey(type);
                cardType.pbxIdx = i;
            }
        }

        /**
         * Scans the constants in declaration order and returns the first with this index.
         * Unassigned types match EMPTY_IDX, so passing -1 returns the first of them.
         */
        public static CardType getByPbxIdx(int pbxIdx) {
            for (CardType cardType : CardType.values()) {
                if (cardType.pbxIdx == pbxIdx) {
                    return cardType;
                }
            }
            throw new RuntimeException("card type not found, pbxIdx:" + pbxIdx);
        }

        public static CardType getByJsonKey(String jsonKey) {
            for (CardType cardType : CardType.values()) {
                if (cardType.jsonKey.equals(jsonKey)) {
                    return cardType;
                }
            }
            throw new RuntimeException("card type not found, jsonKey:" + jsonKey);
        }

        /**
         * Rebuilds the cards array ordered by index, with one {"type": key} object per assigned
         * type. For example, starting with no indexes set and updating from [PROC, LOC4, LOC4],
         * PROC gets 0 and LOC4 gets 2, so the output is [PROC, LOC4], which is shorter than the
         * input. If two types share an index, the later one in declaration order replaces the
         * earlier one in the map.
         */
        public static JSONArray getJsonArray() {
            TreeMap<Integer, String> sortedMap = new TreeMap<>();
            for (CardType cardType : CardType.values()) {
                if (cardType.pbxIdx != CardType.EMPTY_IDX) {
                    sortedMap.put(cardType.pbxIdx, cardType.jsonKey);
                }
            }
            JSONArray cardsArray = new JSONArray();
            for (Map.Entry<Integer, String> entry : sortedMap.entrySet()) {
                JSONObject cardObject = new JSONObject();
                cardObject.put("type", entry.getValue());
                cardsArray.add(cardObject);
            }
            return cardsArray;
        }
    }

    /* non static */
    protected final CardType CARD_TYPE;
    /**
     * Boxed from the int constructor argument; -1 is used where no serial is given, as by the
     * one-argument factory and ControllerCard.
     */
    protected final Integer SERIAL;

    public Card(CardType type, int serial) {
        CARD_TYPE = type;
        SERIAL = serial;
    }

    @Override
    public CardType getCardType() {
        return CARD_TYPE;
    }

    @Override
    public Integer getSerial() {
        return SERIAL;
    }

    /**
     * Maps each CardType constant to its concrete card class, and the PROC, UNKNOWN and NONE cards
     * are built without the serial. Every current constant has a case, so the default null is
     * reached only for a constant added without one.
     */
    public static Card createCardInstance(CardType cardType, int serial) {
        Card newCard;
        switch (cardType) {
            case LOC4:
                newCard = new AnalogExtensions4Card(serial);
                break;
            case LOC8:
                newCard = new AnalogExtensions8Card(serial);
                break;
            case DSYS2:
                newCard = new DigitalExtensions2Card(serial);
                break;
            case DSYS4:
                newCard = new DigitalExtensions4Card(serial);
                break;
            case DSYS8:
                newCard = new DigitalExtensions8Card(serial);
                break;
            case LIN2:
                newCard = new AnalogColines2Card(serial);
                break;
            case LIN4:
                newCard = new AnalogColines4Card(serial);
                break;
            case LIN6:
                newCard = new AnalogColines6Card(serial);
                break;
            case LIND4:
                newCard = new AnalogColinesD4Card(serial);
                break;
            case BRA1:
                newCard = new BraColines1Card(serial);
                break;
            case BRA2:
                newCard = new BraColines2Card(serial);
                break;
            case BRA4:
                newCard = new BraColines4Card(serial);
                break;
            case BRA6:
                newCard = new BraColines6Card(serial);
                break;
            case BRA8:
                newCard = new BraColines8Card(serial);
                break;
            case PRA1:
                newCard = new PraColines1Card(serial);
                break;
            case GSM2:
                newCard = new GsmColines2Card(serial);
                break;
            case GSM4:
                newCard = new GsmColines4Card(serial);
                break;
            case GSMH2:
                newCard = new GsmColinesH2Card(serial);
                break;
            case GSMH4:
                newCard = new GsmColinesH4Card(serial);
                break;
            case PROC:
                newCard = new ControllerCard();
                break;
            case VOIP:
                newCard = new VoIPCard(serial);
                break;
            case VOIP64:
                newCard = new VoIP64Card(serial);
                break;
            case IO:
                newCard = new IOCard(serial);
                break;
            case UNKNOWN:
                newCard = new UnknownCard();
                break;
            case NONE:
                newCard = new NoneCard();
                break;
            default:
                newCard = null;
                break;
        }
        return newCard;
    }

    public static Card createCardInstance(CardType cardType) {
        // Passes -1 as the serial for callers that have none.
        return createCardInstance(cardType, -1);
    }
}
