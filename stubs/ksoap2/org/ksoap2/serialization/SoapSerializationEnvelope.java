// Stand-in for kSOAP2's SoapSerializationEnvelope, which no registry here serves: writes the
// outgoing SoapObject as a SOAP 1.1 envelope and holds the answer that HttpTransportSE reads back.
package org.ksoap2.serialization;

import java.util.Map;

public class SoapSerializationEnvelope {

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    /**
     * Neither flag is read by toXml; in kSOAP2 they change the namespaces and type attributes
     * written.
     */
    public boolean dotNet;
    public boolean implicitTypes;
    public Object bodyOut;
    public Object bodyIn;

    /** Only SOAP 1.1 (version 110) is written. */
    public SoapSerializationEnvelope(int version) {
    }

    /** Types are never written on the elements, so there are no adornments to leave out. */
    public void setAddAdornments(boolean addAdornments) {
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The first child of the answer's response element, as HttpTransportSE read it. */
    public Object getResponse() {
        if (bodyIn == null) {
            throw new IllegalStateException("no response");
        }
        return bodyIn;
    }

    /** The request as SOAP 1.1 XML: one child element a property, null sent as nil. */
    public String toXml() {
        SoapObject request = (SoapObject) bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        xml.append("<v:Envelope xmlns:v=\"").append(ENV).append("\" xmlns:i=\"").append(XSI).append("\">");
        xml.append("<v:Header /><v:Body>");
        xml.append('<').append(request.getName()).append(" xmlns=\"").append(request.getNamespace()).append("\">");
        for (Map.Entry<String, Object> property : request.getProperties().entrySet()) {
            xml.append('<').append(property.getKey());
            if (property.getValue() == null) {
                xml.append(" i:nil=\"true\" />");
            } else {
                xml.append('>').append(escape(String.valueOf(property.getValue())))
                        .append("</").append(property.getKey()).append('>');
            }
        }
        xml.append("</").append(request.getName()).append("></v:Body></v:Envelope>");
        return xml.toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
