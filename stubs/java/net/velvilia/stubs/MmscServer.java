/*
 * Stand-in MMSC (the carrier's MMS relay, which cannot be had here). A small HTTP server on
 * localhost: a POST of an m-send-req PDU is stored and answered with an m-send-conf carrying a new
 * message id; a GET of /mms/<id> answers with the stored message as an m-retrieve-conf. For a
 * stored message it also gives the m-notification-ind a carrier would push to the recipient. A
 * POST of the recipient's m-notifyresp-ind is recorded; once it says retrieved, the message is no
 * longer offered.
 * The app reaches it through the setting net.velvilia.sms.MmsNetwork.MMSC_KEY ("mms.mmsc").
 */
package net.velvilia.stubs;

import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.NotifyRespInd;
import com.google.android.mms.pdu.PduComposer;
import com.google.android.mms.pdu.PduHeaders;
import com.google.android.mms.pdu.PduParser;
import com.google.android.mms.pdu.RetrieveConf;
import com.google.android.mms.pdu.SendReq;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;

public class MmscServer implements Runnable {

    private final Context context;
    private final ServerSocket server;
    private final Map<String, byte[]> messages = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<SendReq> received = Collections.synchronizedList(new ArrayList<>());
    private final List<NotifyRespInd> answers = Collections.synchronizedList(new ArrayList<>());
    private int nextId = 1;

    private MmscServer(Context context) throws IOException {
        this.context = context;
        server = new ServerSocket(0, 8, InetAddress.getLoopbackAddress());
    }

    public static MmscServer start(Context context) throws IOException {
        MmscServer mmsc = new MmscServer(context);
        Thread thread = new Thread(mmsc, "mmsc");
        thread.setDaemon(true);
        thread.start();
        return mmsc;
    }

    public String getUrl() {
        return "http://localhost:" + server.getLocalPort() + "/mms";
    }

    /** The m-send-req PDUs posted so far, in order. */
    public List<SendReq> getReceived() {
        return new ArrayList<>(received);
    }

    /** The m-notifyresp-ind PDUs the recipients answered with, in order. */
    public List<NotifyRespInd> getAnswers() {
        return new ArrayList<>(answers);
    }

    public void stop() throws IOException {
        server.close();
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                handle(socket);
            } catch (IOException e) {
                // closed, or a client went away
            }
        }
    }

    private void handle(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        String requestLine = readLine(in);
        // Each connection carries one request and is then closed. The body is read only by
        // Content-Length, so a chunked request arrives here with an empty body.
        int length = 0;
        String line;
        while (!(line = readLine(in)).isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
                length = Integer.parseInt(line.substring(colon + 1).trim());
            }
        }
        byte[] body = new byte[length];
        int read = 0;
        while (read < length) {
            int n = in.read(body, read, length - read);
            if (n < 0) {
                break;
            }
            read += n;
        }
        String[] parts = requestLine.split(" ");
        byte[] answer = null;
        if (parts.length > 1 && "POST".equals(parts[0])) {
            answer = send(body);
        } else if (parts.length > 1 && "GET".equals(parts[0])) {
            String path = parts[1];
            answer = messages.get(path.substring(path.lastIndexOf('/') + 1));
        }
        OutputStream out = socket.getOutputStream();
        String status = answer == null ? "404 Not Found" : "200 OK";
        byte[] content = answer == null ? new byte[0] : answer;
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: application/vnd.wap.mms-message\r\n"
                + "Content-Length: " + content.length + "\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.ISO_8859_1));
        out.write(content);
        out.flush();
    }

    /**
     * Stores the message as the recipients will retrieve it and confirms it; records a
     * recipient's answer.
     */
    private synchronized byte[] send(byte[] pdu) {
        GenericPdu parsed = new PduParser(pdu, false).parse();
        if (parsed instanceof NotifyRespInd) {
            NotifyRespInd answer = (NotifyRespInd) parsed;
            answers.add(answer);
            if (answer.getStatus() == PduHeaders.STATUS_RETRIEVED) {
                // its transaction id is the notification's: "n" and the message id
                messages.remove(new String(answer.getTransactionId(), StandardCharsets.ISO_8859_1).substring(1));
            }
            return new byte[0];
        }
        if (!(parsed instanceof SendReq)) {
            return null;
        }
        SendReq req = (SendReq) parsed;
        received.add(req);
        String messageId = "m" + (nextId++);
        try {
            RetrieveConf conf = new RetrieveConf();
            conf.setMessageId(messageId.getBytes(StandardCharsets.ISO_8859_1));
            conf.setTransactionId(req.getTransactionId() != null ? req.getTransactionId()
                    : messageId.getBytes(StandardCharsets.ISO_8859_1));
            conf.setContentType(req.getContentType());
            conf.setDate(req.getDate() > 0 ? req.getDate() : System.currentTimeMillis() / 1000L);
            if (req.getFrom() != null) {
                conf.setFrom(req.getFrom());
            }
            if (req.getTo() != null) {
                for (EncodedStringValue to : req.getTo()) {
                    conf.addTo(to);
                }
            }
            if (req.getSubject() != null) {
                conf.setSubject(req.getSubject());
            }
            if (req.getMessageClass() != null) {
                conf.setMessageClass(req.getMessageClass());
            }
            conf.setBody(req.getBody());
            byte[] stored = new PduComposer(context, conf).make();
            if (stored == null) {
                return null;
            }
            messages.put(messageId, stored);
        } catch (com.google.android.mms.InvalidHeaderValueException e) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(PduHeaders.MESSAGE_TYPE);
        out.write(PduHeaders.MESSAGE_TYPE_SEND_CONF);
        out.write(PduHeaders.TRANSACTION_ID);
        writeText(out, req.getTransactionId() != null ? new String(req.getTransactionId(), StandardCharsets.ISO_8859_1) : messageId);
        out.write(PduHeaders.MMS_VERSION);
        out.write(0x80 | PduHeaders.CURRENT_MMS_VERSION);
        out.write(PduHeaders.RESPONSE_STATUS);
        out.write(PduHeaders.RESPONSE_STATUS_OK);
        out.write(PduHeaders.MESSAGE_ID);
        writeText(out, messageId);
        return out.toByteArray();
    }

    /**
     * The m-notification-ind for a stored message (the last one when messageId is null), as the
     * carrier pushes it; null when there is no such message.
     */
    public byte[] notificationFor(String messageId) {
        String id = messageId;
        if (id == null) {
            List<String> ids = new ArrayList<>(messages.keySet());
            id = ids.isEmpty() ? null : ids.get(ids.size() - 1);
        }
        byte[] stored = id == null ? null : messages.get(id);
        if (stored == null) {
            return null;
        }
        // Nothing is pushed from here. The caller must take this PDU and deliver it to the
        // recipient itself, where a carrier sends the m-notification-ind by WAP push.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(PduHeaders.MESSAGE_TYPE);
        out.write(PduHeaders.MESSAGE_TYPE_NOTIFICATION_IND);
        out.write(PduHeaders.TRANSACTION_ID);
        writeText(out, "n" + id);
        out.write(PduHeaders.MMS_VERSION);
        out.write(0x80 | PduHeaders.CURRENT_MMS_VERSION);
        out.write(PduHeaders.MESSAGE_CLASS);
        // The class is always personal here, even when the stored message carries another class
        // copied from the m-send-req.
        out.write(PduHeaders.MESSAGE_CLASS_PERSONAL);
        out.write(PduHeaders.MESSAGE_SIZE);
        writeLong(out, stored.length);
        out.write(PduHeaders.EXPIRY);
        ByteArrayOutputStream expiry = new ByteArrayOutputStream();
        expiry.write(PduHeaders.VALUE_RELATIVE_TOKEN);
        writeLong(expiry, 7 * 24 * 3600L);
        out.write(expiry.size());
        out.write(expiry.toByteArray(), 0, expiry.size());
        out.write(PduHeaders.CONTENT_LOCATION);
        writeText(out, getUrl() + "/" + id);
        return out.toByteArray();
    }

    private static void writeText(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        out.write(bytes, 0, bytes.length);
        out.write(0);
    }

    /** Long-integer: a short length, then the value's octets, most significant first. */
    private static void writeLong(ByteArrayOutputStream out, long value) {
        byte[] octets = new byte[8];
        int n = 0;
        long v = value;
        do {
            octets[n++] = (byte) (v & 0xff);
            v >>>= 8;
        } while (v != 0);
        out.write(n);
        for (int i = n - 1; i >= 0; i--) {
            out.write(octets[i]);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }
}
