// Stand-in for kSOAP2's PropertyInfo, which no registry here serves: only the members that
// ConnectionWeb uses.
package org.ksoap2.serialization;

public class PropertyInfo {

    public static final Class STRING_CLASS = String.class;

    public Object type;
}
