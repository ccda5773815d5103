// Stand-in for ksoap2-android (not the real library): a small SOAP 1.1 client.
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** The element inside the reply's Body, once a call has succeeded. */
    public Object bodyIn;

    public SoapEnvelope(int version) {
    }
}
