// Stand-in for ksoap2-android (not the real library): a small SOAP 1.1 client.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** .NET style: the parameters are written in the method's namespace. */
    public boolean dotNet;
    private SoapObject bodyOut;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    public void write(XmlSerializer s) throws IOException {
        s.setPrefix("v", ENV);
        s.startTag(ENV, "Envelope").startTag(ENV, "Body");
        if (dotNet) {
            s.setPrefix("", bodyOut.namespace);
        }
        s.startTag(bodyOut.namespace, bodyOut.name);
        String ns = dotNet ? bodyOut.namespace : "";
        for (int i = 0; i < bodyOut.names.size(); i++) {
            String n = bodyOut.names.get(i);
            s.startTag(ns, n).text(String.valueOf(bodyOut.values.get(i))).endTag(ns, n);
        }
        s.endTag(bodyOut.namespace, bodyOut.name).endTag(ENV, "Body").endTag(ENV, "Envelope");
        s.endDocument();
    }

    public void parse(XmlPullParser p) throws IOException, XmlPullParserException {
        int type;
        do {
            type = p.next();
        } while (type != XmlPullParser.END_DOCUMENT && !(type == XmlPullParser.START_TAG && "Body".equals(p.getName())));
        if (type == XmlPullParser.END_DOCUMENT || p.nextTag() != XmlPullParser.START_TAG) {
            throw new IOException("SOAP reply without a body element");
        }
        SoapObject body = (SoapObject) read(p, true);
        // A Fault reply throws IOException here, whereas ksoap2 stores a SoapFault in bodyIn.
        if ("Fault".equals(body.name)) {
            throw new IOException("SOAP fault: " + body);
        }
        bodyIn = body;
    }

    private static Object read(XmlPullParser p, boolean asObject) throws IOException, XmlPullParserException {
        SoapObject obj = new SoapObject(p.getNamespace(), p.getName());
        StringBuilder text = new StringBuilder();
        int type;
        while ((type = p.next()) != XmlPullParser.END_TAG) {
            if (type == XmlPullParser.START_TAG) {
                obj.addProperty(p.getName(), read(p, false));
                asObject = true;
            } else if (type == XmlPullParser.TEXT) {
                text.append(p.getText());
            }
        }
        // Text-only elements come back as a String here, whereas ksoap2 gives a SoapPrimitive.
        return asObject ? obj : text.toString();
    }
}
