/*
 * Sends requests to a PBX over HTTPS and authenticates each one with a nonce-and-digest scheme.
 * Two static methods replace the process-wide default socket factory and host name verifier of
 * HttpsURLConnection, and every connection opened here afterwards uses them. Each request builds a
 * query string carrying the nonce and a digest computed by getResponse, which advances the shared
 * request counter, so the synchronized request methods keep counter values from interleaving. On a
 * 401 or 405 the inherited nonce is reset and the request is tried once more before an
 * authentication error is raised.
 */
package pl.solletec.Libra.LibraPC.pbx.network;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.logging.Level;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.pbx.PbxAuthenticationException;
import pl.solletec.Libra.LibraPC.pbx.PbxConnection;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;
import pl.solletec.Libra.LibraPC.toolbox.IntToolbox;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

/**
 * Relies on the nonce and count fields and the resetNonce method it inherits, and reads the PBX
 * address, port, level, type, serial and password from the LibraPC controller for every request.
 */
public class SecureTcpPbxConnection extends PbxConnection {

    /**
     * Trusts only certificates held in a keystore bundled on the classpath and accepts a host only
     * when its name matches the configured PBX address.
     */
    public static void setupUnsignedCertificate() {
        PLogger.get().info("setupUnsignedCertificate()");
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            KeyStore keystore = KeyStore.getInstance(KeyStore.getDefaultType());
            // If the resource is absent the stream is null, and KeyStore.load with a null stream
            // gives an empty keystore, so no server certificate would be trusted.
            InputStream keystoreStream = TcpPbxConnection.class.getClassLoader().getResourceAsStream("mojacentrala.jks");
            keystore.load(keystoreStream, "KEYSTORE_PASSWORD".toCharArray());
            trustManagerFactory.init(keystore);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, null);
            // These defaults are static and apply to every HttpsURLConnection created later in the
            // process, not only to PBX requests.
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {

                @Override
                public boolean verify(String hostname, SSLSession session) {
                    PLogger.get().log(Level.INFO, "{0} ==? {1}", new Object[]{LibraPC.getController().getPbxAddress(), hostname});
                    // The address is read again on every handshake, and String.equals makes the
                    // match exact and case-sensitive, so an IP address in the settings will not
                    // match a host name in the URL.
                    return LibraPC.getController().getPbxAddress().equals(hostname);
                }
            });
        } catch (Exception ex) {
            // Any failure is logged and not rethrown, so callers cannot tell whether the new
            // defaults were installed.
            PLogger.get().log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Installs defaults that accept any server chain and any host name; because
     * setupUnsignedCertificate writes the same static defaults, whichever of the two runs last
     * decides how later HTTPS connections are checked.
     */
    public static void disableCertificateValidation() {
        PLogger.get().info("disableCertificateValidation()");
        // Create a trust manager that does not validate certificate chains
        TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {
                @Override
                public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }

                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }
            }
        };

        // Create all-trusting host name verifier
        HostnameVerifier hv = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return true;
            }
        };
        // Install the all-trusting trust manager
        try {
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, trustAllCerts, new SecureRandom());
            // Replaces any factory and verifier installed earlier by setupUnsignedCertificate.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(hv);
        } catch (NoSuchAlgorithmException e) {
            PLogger.get().log(Level.SEVERE, null, e);
        } catch (KeyManagementException e) {
            PLogger.get().log(Level.SEVERE, null, e);
        }
    }

    /**
     * Runs the inherited resetNonce once at construction; the request methods call it again after
     * a 401 or 405 response.
     */
    public SecureTcpPbxConnection() throws PbxOperationException {
        resetNonce();
    }

    // Digest response: MD5 over the raw MD5 of the password, the raw nonce bytes and the request counter
    private String getResponse() throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md5password = MessageDigest.getInstance("MD5");
        md5password.reset();
        // The password is encoded as ISO-8859-1, so any character outside that set becomes a
        // substitute byte before hashing.
        md5password.update(LibraPC.getController().getUserPass().getBytes("ISO-8859-1"));
        BigInteger bint = new BigInteger(1, md5password.digest()); // Convert the byte to hex format
        // The width of 32 keeps leading zeros: a digest whose first byte is 0x0a gives "0a..."
        // rather than "a...", so the pair loop below always sees 32 digits.
        String hexstr = String.format("%1$032X", bint).toLowerCase();
        String password = "";
        // Turns the 32 hex digits back into 16 chars with values 0 to 255, which ISO-8859-1
        // encodes one byte each, so the digest below hashes the raw 16-byte password digest.
        for (int i = 0; i < 32; i += 2) {
            password += (char) (Character.digit(hexstr.charAt(i), 16) << 4
                    | Character.digit(hexstr.charAt(i + 1), 16));
        }
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.reset();
        md5.update(password.getBytes("ISO-8859-1"));
        password = "";
        // The nonce must hold at least 32 hex digits, otherwise charAt throws; only its first 32
        // digits enter the digest.
        for (int i = 0; i < 32; i += 2) {
            password += (char) (Character.digit(nonce.charAt(i), 16) << 4
                    | Character.digit(nonce.charAt(i + 1), 16));
        }
        md5.update(password.getBytes("ISO-8859-1"));
        // The counter is hashed as decimal text, for example the bytes of "0" on the first call
        // after it is zero and "1" on the next, and it is incremented even if the request later
        // fails.
        md5.update(String.valueOf(count).getBytes("ISO-8859-1"));
        count++;
        bint = new BigInteger(1, md5.digest()); // Convert the byte to hex format
        hexstr = String.format("%1$032X", bint).toLowerCase();
        password = "";
        for (int i = 0; i < 32; i += 2) {
            password += (char) (Character.digit(hexstr.charAt(i), 16) << 4
                    | Character.digit(hexstr.charAt(i + 1), 16));
        }
        // Returns the final digest as 32 lowercase hex digits for the response parameter.
        return hexstr;
    }

    /**
     * Posts jsonStr as a length header plus compressed, encrypted bytes and returns the reply body
     * as text; it tries at most twice, trace: first 401 gives i 0, resetNonce, i becomes 1, a
     * second 401 throws PbxAuthenticationException.
     */
    @Override
    public synchronized String updatePbx(String page, String paramStr, String jsonStr) throws PbxOperationException {
        int i = 0;
        while (true) {
            try {
                byte[] uncompressedData = jsonStr.getBytes("UTF-8");
                // The header records the length before compression, which the receiver can use to
                // size the restored data.
                byte[] headerData = IntToolbox.intToByteArray(uncompressedData.length);
                System.out.println("size uncompressed: " + uncompressedData.length);
                byte[] compressedData = LibraPC.getController().compressAndEncrypt(uncompressedData);
                System.out.println("size compressed: " + compressedData.length);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bos.write(headerData, 0, headerData.length);
                bos.write(compressedData, 0, compressedData.length);
                bos.close();
                byte[] dataToSend = bos.toByteArray();
                // getResponse runs once per attempt, so the retry after resetNonce is signed with
                // the new nonce and the next counter value.
                String urlStr = "https://" + LibraPC.getController().getPbxAddress() + String.format(":%d/", LibraPC.getController().getPbxPort()) + page + "?level=" + LibraPC.getController().getLevel() + "&nonce=" + nonce + "&response=" + getResponse();
                if (LibraPC.getController().getPbxSerial() != null) {
                    urlStr += "&pbx=" + LibraPC.getController().getPbxType().name() + "&serial=" + LibraPC.getController().getPbxSerial();
                }
                if (!StringToolbox.isEmptyOrNull(paramStr)) {
                    // paramStr is appended as given, so the caller must supply it already
                    // URL-encoded.
                    urlStr += "&" + paramStr;
                }
                PLogger.get().log(Level.INFO, "updatePbx: {0}", urlStr);
                URL url = new URL(urlStr);
                URLConnection conn = url.openConnection();

                conn.setRequestProperty("Content-Type", "application/octet-stream");
                conn.setDoOutput(true);
                conn.setConnectTimeout(45 * 1000);
                conn.setReadTimeout(45 * 1000);
                // Writing a body with doOutput set makes HttpURLConnection send a POST instead of
                // a GET.
                OutputStream os = conn.getOutputStream();

                os.write(dataToSend);
                os.close();

                BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String jsonRespStr = "";
                String line;
                // readLine drops line breaks, so a multi-line reply is joined into one string with
                // no separators.
                while ((line = rd.readLine()) != null) {
                    jsonRespStr += line;
                }
                rd.close();
                PLogger.get().log(Level.INFO, "jsonRespStr: {0}", jsonRespStr);
                return jsonRespStr;
            } catch (IOException ex) {
                // These prefixes match the message text HttpURLConnection puts in the IOException
                // it raises for an error status.
                if (ex.getMessage().startsWith("Server returned HTTP response code: 405") || ex.getMessage().startsWith("Server returned HTTP response code: 401")) {
                    if (i < 1) {
                        resetNonce();
                    } else {
                        // Thrown from a catch clause, this escapes the method and is not caught by
                        // the Exception handler below.
                        throw new PbxAuthenticationException();
                    }
                } else {
                    PLogger.get().log(Level.SEVERE, "PbxConnection:updateConfig:IOException.getMessage(): {0}", ex.getMessage());
                    throw new PbxOperationException(ex.getMessage());
                }
                i++;
            } catch (Exception ex) {
                // Every other failure, including digest and compression errors, reaches the caller
                // as a PbxOperationException carrying only the message.
                PLogger.get().log(Level.SEVERE, "PbxConnection:updateConfig:Exception.getMessage(): {0}", ex.getMessage());
                throw new PbxOperationException(ex.getMessage());
            }
        }
    }

    /**
     * Fetches get_nonce.cgi, adding the PBX type and serial when a serial is known, and returns
     * the whole reply body.
     */
    @Override
    protected String getNonce() throws PbxOperationException {
        try {
            String answer = "";
            String urlStr = "https://" + LibraPC.getController().getPbxAddress() + String.format(":%d/", LibraPC.getController().getPbxPort()) + "get_nonce.cgi";
            if (LibraPC.getController().getPbxSerial() != null) {
                urlStr += "?pbx=" + LibraPC.getController().getPbxType().name() + "&serial=" + LibraPC.getController().getPbxSerial();
            }
            URL url = new URL(urlStr);
            PLogger.get().log(Level.INFO, "getNonce: {0}", url.toString());
            HttpsURLConnection http = (HttpsURLConnection) url.openConnection();
            // getInputStream already opens the connection, so the connect call that follows has no
            // further effect.
            InputStream is = http.getInputStream();
            http.connect();
            int byteRead = -1;
            while ((byteRead = is.read()) != -1) {
                // Each byte becomes the char of the same value, so the body is decoded as if it
                // were ISO-8859-1.
                answer += (char) byteRead;
            }
            is.close();
            http.disconnect();
            return answer;
        } catch (Exception ex) {
            throw new PbxOperationException(ex.getMessage());
        }
    }

    /**
     * Fetches a page and returns the raw reply bytes, optionally signed with the nonce and digest;
     * 401 and 405 get one retry after a nonce reset, and 504 replies are retried without limit.
     */
    @Override
    public synchronized byte[] queryPbx(String page, String params, boolean useNonce, boolean useLevel, InternalDialog.Worker worker) throws PbxOperationException {
        int i = 0;
        while (true) {
            try {
                String addr = "https://" + LibraPC.getController().getPbxAddress() + String.format(":%d/", LibraPC.getController().getPbxPort()) + page;
                // When signed, the query always starts with nonce and response; level is added
                // only in this branch, so useLevel has no effect when useNonce is false.
                if (useNonce) {
                    addr += "?nonce=" + nonce + "&response=" + getResponse();
                    if (useLevel) {
                        addr += "&level=" + LibraPC.getController().getLevel();
                    }
                    if (params != null && !params.trim().isEmpty()) {
                        addr += "&" + params.trim();
                    }
                    if (LibraPC.getController().getPbxSerial() != null) {
                        addr += "&pbx=" + LibraPC.getController().getPbxType().name() + "&serial=" + LibraPC.getController().getPbxSerial();
                    }
                } else {
                    if (LibraPC.getController().getPbxSerial() != null) {
                        addr += "?pbx=" + LibraPC.getController().getPbxType().name() + "&serial=" + LibraPC.getController().getPbxSerial();
                    }
                    if (params != null && !params.trim().isEmpty()) {
                        // Without a serial no query string exists yet, so params must open it with
                        // a question mark instead of an ampersand.
                        addr += (addr.contains("?") ? "&" : "?") + params.trim();
                    }
                }

                PLogger.get().log(Level.INFO, "queryPbx: {0}", addr);

                URL url = new URL(addr);
                // The cast holds because the address is always built with the https scheme.
                HttpsURLConnection http = (HttpsURLConnection) url.openConnection();

                http.connect();

                InputStream is = http.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();

                byte[] buf = new byte[2048];
                int byteRead = -1;
                // Reads in 2048-byte blocks until end of stream and keeps the body as raw bytes
                // with no character decoding.
                while ((byteRead = is.read(buf)) != -1) {
                    bos.write(buf, 0, byteRead);
                }

                try {
                    bos.close();
                } catch (IOException ex) {
                }
                is.close();
                http.disconnect();
                return bos.toByteArray();
            } catch (IOException ex) {
                if (ex.getMessage().startsWith("Server returned HTTP response code: 405")
                        || ex.getMessage().startsWith("Server returned HTTP response code: 401")) {
                    if (i < 1) {
                        resetNonce();
                    } else {
                        throw new PbxAuthenticationException();
                    }
                } else if (ex.getMessage().startsWith("Server returned HTTP response code: 504")) {
                    // PBX busy: keep retrying
                    i = 0;
                    // The reset above and the i++ below leave i at 1, so a 401 or 405 right after
                    // a 504 throws at once; the next try starts with no pause.
                    System.out.println("ASI is busy: " + ex.getMessage());
                } else {
                    throw new PbxOperationException(ex.getMessage());
                }
                i++;
            } catch (NoSuchAlgorithmException ex) {
                throw new PbxOperationException(ex.getMessage());
            }
        }

    }

    /**
     * Posts the file as one multipart form part while reporting progress to worker, then returns
     * the status code, status message and reply text.
     */
    @Override
    public synchronized PbxResponse uploadFile(String page, String params, File file, InternalDialog.Worker worker) throws PbxOperationException {
        try {
            String urlStr;
            URL url;
            try {
                urlStr = "https://" + LibraPC.getController().getPbxAddress() + String.format(":%d/", LibraPC.getController().getPbxPort()) + page;
                urlStr += "?level=" + LibraPC.getController().getLevel() + "&nonce=" + nonce + "&response=" + getResponse();
                if (LibraPC.getController().getPbxSerial() != null) {
                    urlStr += "&pbx=" + LibraPC.getController().getPbxType().name() + "&serial=" + LibraPC.getController().getPbxSerial();
                }

                if (params != null) {
                    params = params.trim();
                    if (!params.isEmpty()) {
                        urlStr += "&" + params;
                    }
                }

                url = new URL(urlStr);
            } catch (Exception ex) {
                // Any error while building the URL, including a failed digest, becomes an
                // IOException without a message, which the outer handler turns into
                // PbxOperationException.
                throw new MalformedURLException();
            }

            PLogger.get().log(Level.INFO, "Uploading {0} to {1}", new Object[]{file.getAbsolutePath(), urlStr});

            String boundary = "-----------------------------24464570528145";
            // The part name is the bare file name while filename carries file.toString(), which
            // includes the path as given.
            String header = "--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + file.getName()
                    + "\"; filename=\"" + file.toString() + "\"\r\nContent-Type: pbx\r\n\r\n";
            String footer = "\r\n--" + boundary + "--\r\n";

            HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();

            // The total length must equal exactly the bytes written below, and header and footer
            // are measured with the same default-charset getBytes used to write them.
            int contentLength = (int) (header.getBytes().length + file.length() + footer.getBytes().length);
            System.out.println("contentLength=" + contentLength + " file.length()=" + file.length());
            // Fixed-length streaming sends the body without buffering it whole, and the stream
            // fails if a different number of bytes is written.
            conn.setFixedLengthStreamingMode(contentLength);

            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            conn.setRequestProperty("Content-Length", String.valueOf(contentLength));
            conn.setRequestProperty("Connection", "close");
            conn.setDoOutput(true);
            conn.setUseCaches(false);

            OutputStream os = conn.getOutputStream();
            os.write(header.getBytes());
            FileInputStream fis = new FileInputStream(file);
            byte[] chunk = new byte[4096];
            int bytesReaded;
            double writeLen = 0;
            double percents;
            do {
                bytesReaded = fis.read(chunk, 0, chunk.length);
                if (bytesReaded > 0) {
                    os.write(chunk, 0, bytesReaded);
                    if (worker != null) {
                        writeLen += bytesReaded;
                        // Example: after 4096 bytes of an 8192-byte file this gives 50; an empty
                        // file reads -1 at once and never reaches this division.
                        percents = (writeLen * 100) / file.length();
                        worker.updateProgress((int) percents);
                    }
                    os.flush();
                }
            } while (bytesReaded > 0);
            os.write(footer.getBytes());
            os.close();
            fis.close();
            BufferedReader in = null;
            String html = null;
            try {
                in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;
                while ((line = in.readLine()) != null) {
                    // Lines are joined with no separators, and html stays null when the reply has
                    // no lines.
                    html = html == null ? line : html + line;
                }
            } catch (IOException ex) {
                // Only these four statuses are mapped here, and html is whatever was read before
                // the failure, usually null; any other IOException while reading falls through to
                // the status lookup below.
                if ( 0 <= ex.getMessage().indexOf( "response code: 403" ))
                {
                    return new PbxResponse( 403, "", html );
                }
                else if ( 0 <= ex.getMessage().indexOf( "response code: 415" ))
                {
                    return new PbxResponse( 415, "", html );
                }
                else if ( 0 <= ex.getMessage().indexOf( "response code: 500" ))
                {
                    return new PbxResponse( 500, "", html );
                }
                else if ( 0 <= ex.getMessage().indexOf( "response code: 503" ))
                {
                    return new PbxResponse( 503, "", html );
                }

            } finally {
                if (in != null) {
                    in.close();
                }
            }
            // The status and message come from the already finished exchange, so no new request is
            // sent.
            int responseCode = conn.getResponseCode();
            String responseMsg = conn.getResponseMessage();
            if (conn != null) {
                conn.disconnect();
            }
            return new PbxResponse(responseCode, responseMsg, html);

        } catch (IOException ex) {
            throw new PbxOperationException(ex.getMessage());
        }
    }
}
