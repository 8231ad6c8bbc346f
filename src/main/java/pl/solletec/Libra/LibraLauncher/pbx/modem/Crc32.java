/*
 * Bitwise reflected CRC-32 with polynomial 0xEDB88320, taking each byte least significant bit
 * first.
 */
package pl.solletec.Libra.LibraLauncher.pbx.modem;

/**
 * Obliczanie sumy kontrolnej CRC32
 */
public class Crc32 {

	public static final int CRC32_INIT = -1;

	public static final int CRC32_POLY = 0xEDB88320;

	/**
	 * Starts from all ones and compares with no final inversion, so an empty buffer compares -1
	 * itself.
	 */
	public static boolean isCrcOk(byte buffer[], int expected) {
		int m_lastCrc32 = CRC32_INIT;
		for (int i=0; i<buffer.length; i++)
			m_lastCrc32 = calculateCrc32(m_lastCrc32, buffer[i]);
		return (m_lastCrc32 == expected);
	}

	public static int calculateCrc32(int crc32, byte bbyte) {
		crc32 ^= bbyte & 0xff;
		for (int i = 0; i < 8; i++) {
			if ((crc32 & 1) != 0) {
				crc32 >>>= 1;
				crc32 ^= CRC32_POLY;
			} else
			crc32 >>>= 1;
		}
		return crc32;
	}
}
