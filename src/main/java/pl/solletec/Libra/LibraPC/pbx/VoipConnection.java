/*
 * HTTP client for a VoIP device at a given address and port. Construction fetches a nonce from
 * get_nonce.cgi. Each queryPbx call can then sign its URL with that nonce and a response hash from
 * getResponse, which raises a counter so that successive signed requests hash different counts.
 * Responses are read fully into a byte array, and HTTP 405 and 504 become distinct exceptions.
 */
package pl.solletec.Libra.LibraPC.pbx;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.logging.Level;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;

public class VoipConnection extends BaseConnection {

	/**
	 * Count hashed into each response; set to 1 by resetNonce and raised by one per signed
	 * request.
	 */
	private int count = 1;
	/**
	 * Nonce text from the device, reused for every signed request until resetNonce runs again.
	 */
	private String nonce = null;
	private String ipAddress;
	private int port;

	/**
	 * Throws PbxOperationException if the first nonce request fails, so no instance exists without
	 * a fetched nonce.
	 */
	public VoipConnection(String ipAddress, int port) throws PbxOperationException {
		this.ipAddress = ipAddress;
		this.port = port;
		resetNonce();
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public int getPort() {
		return port;
	}

	/**
	 * Sets the count to 1 before fetching, so the first signed request after a reset hashes count
	 * 1.
	 */
	private void resetNonce() throws PbxOperationException {
		count = 1;
		this.nonce = getNonce();
		System.out.println("VoIP resetNonce: nonce=" + this.nonce);
	}

	/**
	 * MD5s the password, then MD5s those 16 raw digest bytes, the nonce's first 32 hex digits
	 * decoded to 16 bytes, and the decimal count. Returns that digest as 32 lowercase hex digits.
	 */
	private String getResponse() throws NoSuchAlgorithmException, UnsupportedEncodingException {
		MessageDigest md5password = MessageDigest.getInstance("MD5");
		md5password.reset();
		// The password comes from the application controller; characters outside ISO-8859-1 encode
		// as '?'.
		md5password.update(LibraPC.getController().getUserPass().getBytes("ISO-8859-1"));
		BigInteger bint = new BigInteger(1, md5password.digest());
		// The %032X format pads to 32 digits, so leading zero bytes are kept.
		String hexstr = String.format("%1$032X", bint).toLowerCase();

		String password = "";
		for (int i = 0; i < 32; i += 2) {
			// Each hex pair becomes one char from 0 to 255, which ISO-8859-1 encodes as exactly
			// that byte; "a3" becomes char 163.
			password += (char) ((Character.digit(hexstr.charAt(i), 16) << 4) | Character.digit(hexstr.charAt(i + 1), 16));
		}

		MessageDigest md5 = MessageDigest.getInstance("MD5");
		md5.reset();
		md5.update(password.getBytes("ISO-8859-1"));

		password = "";
		for (int i = 0; i < 32; i += 2) {
			// A nonce shorter than 32 characters throws StringIndexOutOfBoundsException here.
			password += (char) ((Character.digit(nonce.charAt(i), 16) << 4) | Character.digit(nonce.charAt(i + 1), 16));
		}
		md5.update(password.getBytes("ISO-8859-1"));
		// Hashed as decimal text, so count 1 adds the byte for '1'; the increment afterwards makes
		// the next call hash 2.
		md5.update(String.valueOf(count).getBytes("ISO-8859-1"));
		count++;

		bint = new BigInteger(1, md5.digest());
		hexstr = String.format("%1$032X", bint).toLowerCase();

		password = "";
		for (int i = 0; i < 32; i += 2) {
			password += (char) ((Character.digit(hexstr.charAt(i), 16) << 4) | Character.digit(hexstr.charAt(i + 1), 16));
		}

		return hexstr;
	}

	@Override
	protected String getNonce() throws PbxOperationException {
		try {
			String answer = "";
			String urlStr = "http://" + ipAddress + String.format(":%d/", port) + "get_nonce.cgi";
			if (LibraPC.getController().getPbxSerial() != null) {
				urlStr += "?serial=" + LibraPC.getController().getPbxSerial();
			}
			URL url = new URL(urlStr);
			PLogger.get().log(Level.INFO, "VoIP getNonce: {0}", url.toString());
			HttpURLConnection http = (HttpURLConnection) url.openConnection();
			InputStream is = http.getInputStream();

			http.connect();
			int c;
			while ((c = is.read()) != -1) {
				answer += (char) c;
			}

			is.close();
			http.disconnect();

			return answer;

		} catch (Exception ex) {
			throw new PbxOperationException(ex.getMessage());
		}
	}

	@Override
	public synchronized byte[] queryPbx(String page, String params, boolean useNonce, boolean useLevel, InternalDialog.Worker worker) throws PbxOperationException {
		try {
			String addr = "http://" + ipAddress + String.format(":%d/", port) + page;
			// In the signed form the nonce and response come first; for page "a.cgi", params "x=1"
			// and a known serial, without level, the result is
			// a.cgi?nonce=N&response=R&x=1&serial=S.
			if (useNonce) {
				addr += "?nonce=" + nonce + "&response=" + getResponse();

				if (useLevel) {
					addr += "&level=" + LibraPC.getController().getLevel();
				}
				if ((params != null) && !params.trim().isEmpty()) {
					addr += "&" + params.trim();
				}
				if (LibraPC.getController().getPbxSerial() != null) {
					addr += "&serial=" + LibraPC.getController().getPbxSerial();
				}
			} else {
				// The unsigned form opens the query string with the serial when it is known.
				if (LibraPC.getController().getPbxSerial() != null) {
					addr += "?serial=" + LibraPC.getController().getPbxSerial();
				}
				if ((params != null) && !params.trim().isEmpty()) {
					// bez numeru seryjnego parametry otwierają query string
					addr += (addr.contains("?") ? "&" : "?") + params.trim();
				}
			}
			PLogger.get().log(Level.INFO, "Voip queryPbx: {0}", addr);
			URL url = new URL(addr);
			HttpURLConnection http = (HttpURLConnection) url.openConnection();
			// Each wait is capped at 45 seconds; going over either one ends in an IOException,
			// handled below.
			http.setConnectTimeout(PbxConnection.MAX_TIMEOUT);
			http.setReadTimeout(PbxConnection.MAX_TIMEOUT);
			http.connect();

			InputStream is = http.getInputStream();
                        
                        try {
                                // Pauses 100 ms before reading and after each read of up to 2048
                                // bytes; a 10240-byte body takes at least five reads, so at least
                                // 600 ms of pauses.
                                Thread.sleep(100);
                        } catch (InterruptedException ex) {
                        }

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[2048];
			int bufsize;
			while ((bufsize = is.read(buf)) != -1) {
				bos.write(buf, 0, bufsize);
                                try {
                                        Thread.sleep(100);
                                } catch (InterruptedException ex) {
                                }
			}
			try {
				bos.close();
			} catch (IOException ex) {
			}
			is.close();
			http.disconnect();

			return bos.toByteArray();
		} catch (IOException ex) {
			// HttpURLConnection reports an error status as an IOException whose message names the
			// code; 405 maps to authentication, 504 to busy, and anything else keeps its message.
			if (ex.getMessage().startsWith("Server returned HTTP response code: 405")) {
				throw new PbxAuthenticationException();
			} else if (ex.getMessage().startsWith("Server returned HTTP response code: 504")) {
				throw new BusyAsiException();
			} else {
				throw new PbxOperationException(ex.getMessage());
			}
		} catch (Exception ex) {
			throw new PbxOperationException(ex.getMessage());
		}
	}
}
