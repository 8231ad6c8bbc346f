package pl.solletec.Libra.LibraPC.toolbox;

import java.security.SecureRandom;

/**
 * Ta klasa ma pomóc w randomizacji czego się da.
 */
public class RandomizeToolbox {

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Losowanie cyfry od 0 do 9.
     *
     * @return cyfra jako pojedynczy znak.
     */
    private static String rndDigit() {
        // SecureRandom is used so generated passwords cannot be predicted from earlier ones.
        int num = RANDOM.nextInt(10);
        Integer inum = new Integer(num);
        return inum.toString().substring(0, 1);
    }

    /**
     * Losowanie liter od 'a' do 'z'.
     *
     * @return litera jako pojedynczy znak
     */
    private static String rndChar() {
        // 97 is 'a', so the range is 'a' to 'z'.
        int num = RANDOM.nextInt(26) + 97;
        return Character.toString((char) num);
    }

    /**
     * Utworzenie defaultowego hasła dostępu do urządzeń VoIP.
     *
     * @return losowe hasło 8-znakowe.
     */
    public static String generateDefaultVoipPass() {
        // Letters and digits alternate, always in the pattern letter, digit, letter, digit.
        StringBuilder sb = new StringBuilder();
        sb.append(rndChar());
        sb.append(rndDigit());
        sb.append(rndChar());
        sb.append(rndDigit());
        sb.append(rndChar());
        sb.append(rndDigit());
        sb.append(rndChar());
        sb.append(rndDigit());
        return sb.toString();
    }

}
