// Stand-in for ksoap2-android (not the real library): a small SOAP 1.1 client.
package org.ksoap2.transport;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {
    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /** POSTs the envelope's request and parses the reply into envelope.bodyIn. */
    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        XmlSerializer serializer = factory.newSerializer();
        serializer.setOutput(buffer, "UTF-8");
        envelope.write(serializer);
        byte[] request = buffer.toByteArray();

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            // This stub wraps the action in quotes, while ksoap2 sends soapAction as passed. A
            // caller that passes an action already quoted therefore sends doubled quotes here.
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            connection.setFixedLengthStreamingMode(request.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request);
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                throw new IOException("HTTP " + code);
            }
            try (InputStream reply = in) {
                XmlPullParser parser = factory.newPullParser();
                parser.setInput(reply, null);
                envelope.parse(parser);
            }
        } finally {
            connection.disconnect();
        }
    }
}
