/*
 * Talks to the PBX over HTTP. It builds request URLs from the controller's address, port, access
 * level, optional serial and extra parameters, and signs nonce-protected requests with a digest
 * from getResponse. updatePbx posts a JSON string, compressed and encrypted, behind a length
 * header; queryPbx fetches raw bytes with a GET; uploadFile streams a file as a multipart body and
 * reports progress. The signed methods share the inherited nonce and count: each getResponse call
 * uses up one counter value, and an HTTP 405 leads to resetNonce and one more attempt before
 * authentication is reported as failed. The public request methods are synchronized, so only one
 * request at a time on a connection uses the counter and nonce.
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
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.logging.Level;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.pbx.PbxAuthenticationException;
import pl.solletec.Libra.LibraPC.pbx.PbxConnection;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;
import pl.solletec.Libra.LibraPC.toolbox.IntToolbox;
import pl.solletec.Libra.LibraPC.toolbox.Lz77Toolbox;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

public class TcpPbxConnection extends PbxConnection {

    public TcpPbxConnection()  throws PbxOperationException 
    {
        // Sets up the inherited nonce state before any request is signed; a failure in this step
        // surfaces as the constructor's PbxOperationException.
        resetNonce();
    }

    // MD5 over the raw MD5 of the user password, the raw nonce bytes and the request counter
    private String getResponse() throws NoSuchAlgorithmException, UnsupportedEncodingException
    {
        MessageDigest md5password = MessageDigest.getInstance("MD5");
        md5password.reset();
        md5password.update(LibraPC.getController().getUserPass().getBytes("ISO-8859-1"));
        // Signum 1 makes BigInteger read the digest as unsigned. The %032X format then restores
        // the leading zeros BigInteger drops: a digest starting 0x0f gives "0f..." rather than
        // "f...".
        BigInteger bint = new BigInteger(1, md5password.digest());
        String hexstr = String.format("%1$032X", bint).toLowerCase();
        String password = "";
        // Turns each pair of hex digits back into one char from 0 to 255. For example "a1" gives
        // (10 << 4) | 1 = 161, so the ISO-8859-1 encoding below yields the raw 16 digest bytes.
        for (int i = 0; i < 32; i += 2) {
            password += String.valueOf(
                (char)((Character.digit(hexstr.charAt(i), 16) << 4)
                |Character.digit(hexstr.charAt(i+1), 16)));
        }
        
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.reset();
        md5.update(password.getBytes("ISO-8859-1"));
        password = "";
        // Decodes the first 32 hex characters of the nonce into 16 raw bytes in the same way; a
        // nonce shorter than 32 characters makes charAt throw here.
        for (int i = 0; i < 32; i += 2) {
            password += String.valueOf(
                (char)((Character.digit(nonce.charAt(i), 16) << 4)
                    |Character.digit(nonce.charAt(i+1), 16)));
        }
        md5.update(password.getBytes("ISO-8859-1"));
        // The counter is hashed as decimal text, so 7 contributes the single byte of "7". It is
        // then advanced, so each signed request uses a new value.
        md5.update(String.valueOf(count).getBytes("ISO-8859-1"));
        count++;

        bint = new BigInteger(1, md5.digest());
        hexstr = String.format("%1$032X", bint).toLowerCase();
        password = "";
        for (int i = 0; i < 32; i += 2) {
            password += String.valueOf(
                (char)((Character.digit(hexstr.charAt(i), 16) << 4)
                    |Character.digit(hexstr.charAt(i+1), 16)));
        }

        // The result is the lowercase 32-digit hex form of the final digest, and it is what goes
        // into the response URL parameter.
        return hexstr;
    }

    @Override
    public synchronized String updatePbx(String page, String paramStr, String jsonStr) throws PbxOperationException
    {
        // There are at most two passes. A 405 on the first resets the nonce and retries, a 405 on
        // the second becomes PbxAuthenticationException, and any other failure throws at once.
        for (int i = 0; i < 2; ++i)
        {
            try {	
                byte[] uncompressedData = jsonStr.getBytes("UTF-8");
                // The header carries the uncompressed UTF-8 length, and the compressed and
                // encrypted bytes follow it in the request body.
                byte[] headerData = IntToolbox.intToByteArray(uncompressedData.length);
                System.out.println("size uncompressed: " + uncompressedData.length);
                byte[] compressedData = LibraPC.getController().compressAndEncrypt(uncompressedData);
                System.out.println("size compressed: "+ compressedData.length);

                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bos.write(headerData, 0, headerData.length);
                bos.write(compressedData, 0, compressedData.length);
                bos.close();
                byte[] dataToSend = bos.toByteArray();

                // getResponse runs while the URL is built, so the counter advances on every pass,
                // including the retry after a nonce reset.
                String urlStr = "http://" + LibraPC.getController().getPbxAddress() +
                        String.format(":%d/",LibraPC.getController().getPbxPort()) + page + "?level=" + LibraPC.getController().getLevel() + 
                            "&nonce=" + nonce + "&response=" + getResponse();

                if (LibraPC.getController().getPbxSerial() != null) {
                    urlStr += "&pbx=LIBRA&serial=" + LibraPC.getController().getPbxSerial();
                }

                if (!StringToolbox.isEmptyOrNull(paramStr)) {
                    // paramStr is appended as given, without trimming or encoding, so it must
                    // already be a query fragment such as "a=1&b=2".
                    urlStr += "&" + paramStr;
                }

                PLogger.get().log(Level.INFO, "updatePbx: {0}", urlStr);
                URL url = new URL(urlStr);
        
                URLConnection conn = url.openConnection();
                conn.setRequestProperty("Content-Type", "application/octet-stream");
                conn.setDoOutput(true);
                // Both connecting and reading wait up to 45 seconds before an IOException ends the
                // call.
                conn.setConnectTimeout(45000);
                conn.setReadTimeout(45000);

                OutputStream os = conn.getOutputStream();
                os.write(dataToSend);
                os.close();
            
                // Reply lines are decoded with the platform default charset and joined without
                // separators, so the reply's line breaks do not reach the caller.
                BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		String jsonRespStr = "";
                String line;
		while((line = rd.readLine()) != null)
                    jsonRespStr += line;
                rd.close();
                
                PLogger.get().log(Level.INFO, "jsonRespStr: {0}", jsonRespStr);
        
                return jsonRespStr;
            }
            catch(IOException ex)
            {
                // A 405 is recognised only by the text of the IOException message that the HTTP
                // connection produces for error statuses.
                if (ex.getMessage().startsWith("Server returned HTTP response code: 405")) {
                    if (i < 1)
                        resetNonce();
                    else
                        throw new PbxAuthenticationException();
                }
                else {
                    PLogger.get().log(Level.SEVERE, "PbxConnection:updateConfig:IOException.getMessage(): {0}", ex.getMessage());
                    throw new PbxOperationException(ex.getMessage());
                }
            }
            catch (NoSuchAlgorithmException | Lz77Toolbox.DataCorruptedException ex) {
                PLogger.get().log(Level.SEVERE, "PbxConnection:updateConfig:Exception.getMessage(): {0}", ex.getMessage());
                throw new PbxOperationException(ex.getMessage());
            }
        
        }
        return "";
    }

    @Override
    protected String getNonce() throws PbxOperationException
    {
        // Sends an unsigned GET to get_nonce.cgi. Each byte read becomes the char with the same
        // value, matching ISO-8859-1, and the text is returned untrimmed.
        try {
            String answer = "";
            String urlStr = "http://" + LibraPC.getController().getPbxAddress() +
                    String.format(":%d/",LibraPC.getController().getPbxPort()) + "get_nonce.cgi";
            if (LibraPC.getController().getPbxSerial() != null) {
                urlStr += "?pbx=LIBRA&serial=" + LibraPC.getController().getPbxSerial();
            }
            URL url = new URL(urlStr);
            PLogger.get().log(Level.INFO, "getNonce: {0}", url.toString());
            HttpURLConnection http = (HttpURLConnection) url.openConnection();
            InputStream is = http.getInputStream();
            http.connect();
            int byteRead = -1;
            while((byteRead = is.read()) != -1)
                answer += (char)byteRead;
            is.close();
            http.disconnect();
            return answer;
        }
        catch(IOException ex)
        {
            throw new PbxOperationException(ex.getMessage());
        }
    }

    @Override
    public synchronized byte[] queryPbx(String page, String params, boolean useNonce, boolean useLevel, InternalDialog.Worker worker) throws PbxOperationException {
        // The 405 rule is the same as in updatePbx. A 504 sets i to 0, and the loop's ++i makes
        // the next pass count as the second, so busy replies are retried without limit while a
        // later 405 throws PbxAuthenticationException at once.
        for (int i = 0; i < 2; ++i)
        {
            try {
                String addr = "http://" + LibraPC.getController().getPbxAddress() +
                        String.format(":%d/",LibraPC.getController().getPbxPort()) + page;
                // With a nonce, the query is nonce and response, then level, params and serial;
                // useLevel matters only in this branch.
                if (useNonce) {
                    addr += "?nonce=" + nonce + "&response=" + getResponse();
                    if (useLevel)
                        addr += "&level=" + LibraPC.getController().getLevel();
                    if ( (params != null) && (!params.trim().isEmpty()) )
                        addr += "&" + params.trim();
                    if (LibraPC.getController().getPbxSerial() != null) {
                        addr += "&pbx=LIBRA&serial=" + LibraPC.getController().getPbxSerial();
                    }
                }
                else {
                    // Without a nonce, the serial comes first and params join with ? or &
                    // depending on whether a query already exists. For example, page "x.cgi" with
                    // no serial and params " a=1 " gives "x.cgi?a=1".
                    if (LibraPC.getController().getPbxSerial() != null) {
                        addr += "?pbx=LIBRA&serial=" + LibraPC.getController().getPbxSerial();
                    }
                    if ( (params != null) && (!params.trim().isEmpty()) )
                        addr += (addr.contains("?") ? "&" : "?") + params.trim();
                }

                PLogger.get().log(Level.INFO, "queryPbx: {0}", addr);

                URL url = new URL(addr);
                HttpURLConnection http = (HttpURLConnection) url.openConnection();
                http.connect();
                
                InputStream is = http.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // The body is copied in 4096-byte blocks into memory, so the whole reply is held
                // in the returned array.
                byte[] buf = new byte[4096];
                int byteRead = -1;
                while((byteRead = is.read(buf)) != -1)
                    bos.write(buf, 0, byteRead);
                
                try {bos.close(); }
		catch(IOException e) { }
		is.close();
		http.disconnect();
		return bos.toByteArray();
            }
            catch(IOException ex)
            {
                if (ex.getMessage().startsWith("Server returned HTTP response code: 405")) {
                    if (i < 1)
                        resetNonce();
                    else
                        throw new PbxAuthenticationException();
                } else if(ex.getMessage().startsWith("Server returned HTTP response code: 504")) {
                    System.out.println("ASI is busy: " + ex.getMessage());
                    i = 0;
                } else
                    throw new PbxOperationException(ex.getMessage());
            }
            catch (NoSuchAlgorithmException ex)
            {
                throw new PbxOperationException(ex.getMessage());
            }
        }
		return null;
    }

    @Override
    public synchronized PbxResponse uploadFile(String page, String params, File file, InternalDialog.Worker worker) throws PbxOperationException {
        try {
            String urlStr;
            URL url;
            // A failure while building the URL, including digest or encoding errors, is rethrown
            // as a MalformedURLException with no message, and the outer catch turns it into
            // PbxOperationException.
            try {
                urlStr = "http://" + LibraPC.getController().getPbxAddress() +
                        String.format(":%d/",LibraPC.getController().getPbxPort()) + page;
                urlStr += "?level=" + LibraPC.getController().getLevel() +
                            "&nonce=" + nonce + "&response=" + getResponse();
                if (LibraPC.getController().getPbxSerial() != null) {
                    urlStr += "&pbx=LIBRA&serial=" + LibraPC.getController().getPbxSerial();
                }
                // Params are trimmed first; a string that is blank after trimming adds nothing to
                // the URL.
                if (params != null) {
                    params = params.trim();
                    if (!params.isEmpty())
                        urlStr += "&" + params;
                }
                url = new URL(urlStr);
            }
            catch(UnsupportedEncodingException | MalformedURLException | NoSuchAlgorithmException ex) {
                throw new MalformedURLException();
            }

            PLogger.get().log(Level.INFO, "Uploading {0} to {1}", new Object[]{file.getAbsolutePath(), urlStr});

            String boundary = "--------111210135408454";
            // The part header names the form field after the file's name and uses file.toString(),
            // the path as given, as the filename.
            String header = boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getName() + "\"; filename=\"" + file.toString() + "\"\r\nContent-Type: pbx\r\n\r\n";
            String footer = "\r\n" + boundary;

            double fileLen = file.length();

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Fixed-length streaming needs the exact body size: header, file and footer lengths
            // summed. The header and footer are encoded with the platform default charset both
            // here and when written below, so the counts agree.
            conn.setFixedLengthStreamingMode((int)(header.getBytes().length + fileLen + footer.getBytes().length));
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            conn.setRequestProperty("Content-Length", String.valueOf(file.length()));
            conn.setRequestProperty("Connection", "close");
            conn.setDoOutput(true);
            conn.setUseCaches(false);

            OutputStream os = conn.getOutputStream();
            os.write(header.getBytes());

            FileInputStream fis = new FileInputStream(file);
            byte[] chunk = new byte[4096];
            int bytesReaded = 0;
            double writeLen = 0;
            // Progress is based on bytes sent. For a 10000-byte file, the first 4096-byte chunk
            // reports 40 (40.96 truncated), the next 81, then 100. An empty file reads -1 at once
            // and reports nothing.
            do {
                bytesReaded = fis.read(chunk, 0, chunk.length);
                if (bytesReaded > 0) {
                    os.write(chunk, 0, bytesReaded);
                    if(worker != null) {
                        writeLen += bytesReaded;
                        double percents = writeLen * 100 / fileLen;
                        worker.updateProgress((int)percents);
                    }
                    os.flush();
                }
            } while (bytesReaded > 0);
            
            os.write(footer.getBytes());

            os.close();
            fis.close();

            BufferedReader in = null;
            String html = null;
            // Error statuses 403, 415, 500 and 503 come back as a PbxResponse with an empty
            // message instead of an exception; html is normally still null then, because opening
            // the stream fails. Any other IOException here falls through to the status query
            // below.
            try {
                in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;
                while((line = in.readLine()) != null)
                    html = (html == null) ? line : html + line;
            }
            catch (IOException ex) {
                if (ex.getMessage().contains("response code: 403")) //forbidden
                    return new PbxResponse(403, "", html);
                else if (ex.getMessage().contains("response code: 415")) //unsupported format
                    return new PbxResponse(415, "", html);
                else if (ex.getMessage().contains("response code: 500")) //internal server error
                    return new PbxResponse(500, "", html);
                else if (ex.getMessage().contains("response code: 503")) //service unavailable
                    return new PbxResponse(503, "", html);
            }
            finally {
                // The reader is closed on every path, including the early error returns from the
                // catch block.
                if (in != null)
                    in.close();
            }
            
            // This point is reached after a successful read or an unmatched error; the status and
            // message come from the exchange that has already finished.
            int responseCode = conn.getResponseCode();
            String responseMsg = conn.getResponseMessage();
            
            conn.disconnect();
            
            return new PbxResponse(responseCode, responseMsg, html);
        }
        catch(IOException ex) {
            throw new PbxOperationException(ex.getMessage());
        }
    }
}
