// Stand-in for kSOAP2's SoapPrimitive, which no registry here serves: the text of a simple
// element of the answer.
package org.ksoap2.serialization;

public class SoapPrimitive {

    private final String value;

    /**
     * Takes only the text; kSOAP2's constructor also takes namespace and name.
     */
    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
