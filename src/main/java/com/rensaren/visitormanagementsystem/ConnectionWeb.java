/*
 * Wraps each remote operation of a single SOAP web service as a static method that returns the
 * service's reply as a string or a boolean. Every method runs the same steps in the same order. It
 * writes the operation name into the shared static fields and rebuilds the SOAP action from it. It
 * points the address at the fixed endpoint, packs its arguments into a request body and sends it
 * synchronously over a new HTTP transport. Any exception along the way is caught, and the method
 * returns "" or false instead of throwing.
 */
package com.rensaren.visitormanagementsystem;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ConnectionWeb {

    /**
     * Namespace given to every request element, so the service receives the operation element
     * qualified by it.
     */
    static String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
    /**
     * Endpoint that every method copies into SOAP_ADDRESS before opening a transport; changing it
     * here redirects every call.
     */
    static String SOAP_ADDRESSREF = "https://service.example/WebService/RensaRen_VMS_WCF_Webservice.svc";
    static String NAMESPACE = "http://schemas.microsoft.com/2003/10/Serialization/";
    /**
     * Starts empty and is only assigned from SOAP_ADDRESSREF at the top of each method, so no
     * transport is ever built with the empty value.
     */
    static String SOAP_ADDRESS="";
    /**
     * Overwritten on every call from a literal prefix rather than from its own value, so repeated
     * calls never stack operation names onto each other.
     */
    static String SOAP_ACTION = "http://tempuri.org/IRensaRen_VMS_WCF_Webservice/";
    /**
     * Holds the operation of the most recent call; every method sets it first because SOAP_ACTION
     * and the request element are both derived from it.
     */
    static String OPERATION_NAME = "";

    /**
     * Sends a user name and password and returns the service's reply text unchanged; the caller
     * must pass the exact service operation name, since it is used as both the element name and
     * the action suffix.
     */
    public static String ValidateUser(String userName, String password, String Operation_Name) {
        // OPERATION_NAME has to be set before the next line, because the action string is
        // concatenated from it.
        OPERATION_NAME = Operation_Name;
        // Example: an operation name of "ValidateUser" yields the fixed interface prefix followed
        // directly by "ValidateUser", with no separator added.
        SOAP_ACTION = "http://tempuri.org/IRensaRen_VMS_WCF_Webservice/" + OPERATION_NAME;
        SOAP_ADDRESS=SOAP_ADDRESSREF;
        // The body element is named after the operation, so a misspelled Operation_Name reaches
        // the service as an unknown operation and ends in the "" fallback below.
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);

        // Property names become child element names and must match the service's parameter names
        // exactly; they are serialized in the order they are added.
        request.addProperty("UserName",userName);
        request.addProperty("Password", password);

        PropertyInfo unameProp = new PropertyInfo();
        unameProp.type = PropertyInfo.STRING_CLASS;

        // The envelope version constant is passed as a raw number; every method in this class uses
        // the same value.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                110);
        // Switches ksoap2 to the encoding expected by .NET services, so the parameters are read in
        // the request's namespace.
        envelope.dotNet = true;

        // The request built above becomes the SOAP body; it must be attached before call()
        // serializes the envelope.
        envelope.setOutputSoapObject(request);

        // A fresh transport is created per call, so no connection state carries over between
        // methods.
        HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);
        try {
            // Blocks until the HTTP exchange finishes and fills the envelope's response; Android
            // throws when network I/O runs on the main thread, and the catch below turns that into
            // "".
            androidHttpTransport.call(SOAP_ACTION, envelope);
            // toString() on the parsed response gives the raw reply text; a null response raises a
            // NullPointerException here, which the catch also turns into "".
            String result = envelope.getResponse().toString();
            return result;
        } catch (Exception e) {
        }
        // Reached only after an exception, so callers cannot tell a failed call from a reply that
        // was genuinely empty.
        return "";
    }

    /**
     * Sends the operation with no parameters, so the body is an empty operation element; the reply
     * text is returned as-is, or "" on any failure.
     */
    public static String GetVisitorTypeDetails(String Operation_Name) {
        OPERATION_NAME = Operation_Name;
        SOAP_ACTION = "http://tempuri.org/IRensaRen_VMS_WCF_Webservice/" + OPERATION_NAME;
        SOAP_ADDRESS=SOAP_ADDRESSREF;
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);

        PropertyInfo unameProp = new PropertyInfo();
        unameProp.type = PropertyInfo.STRING_CLASS;

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                110);
        envelope.dotNet = true;

        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            String result = envelope.getResponse().toString();
            return result;
        } catch (Exception e) {
        }
        return "";
    }


    /**
     * Requests data keyed by one user identifier and returns the reply text, or "" when the call
     * throws.
     */
    public static String VisitorListGetVisitorListForUser(String UserDetailsID, String Operation_Name) {
        OPERATION_NAME = Operation_Name;
        SOAP_ACTION = "http://tempuri.org/IRensaRen_VMS_WCF_Webservice/" + OPERATION_NAME;
        SOAP_ADDRESS=SOAP_ADDRESSREF;
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);

        // The identifier travels as a string even though it names an ID; no conversion is done on
        // the client side.
        request.addProperty("UserDetailsID",UserDetailsID);

        PropertyInfo unameProp = new PropertyInfo();
        unameProp.type = PropertyInfo.STRING_CLASS;

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                110);
        envelope.dotNet = true;

        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            String result = envelope.getResponse().toString();
            return result;
        } catch (Exception e) {
        }
        return "";
    }


    /**
     * Same request pattern as the other string methods, keyed by a single visitor identifier;
     * returns the reply text or "".
     */
    public static String GEtFullVisitorDetailsForAdminOfDailyPass(String VisitorDetailsID, String Operation_Name) {
        OPERATION_NAME = Operation_Name;
        SOAP_ACTION = "http://tempuri.org/IRensaRen_VMS_WCF_Webservice/" + OPERATION_NAME;
        SOAP_ADDRESS=SOAP_ADDRESSREF;
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);

        // Element name must match the service's parameter exactly.
        request.addProperty("VisitorDetailsID",VisitorDetailsID);

        PropertyInfo unameProp = new PropertyInfo();
        unameProp.type = PropertyInfo.STRING_CLASS;

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                110);
        envelope.dotNet = true;

        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            String result = envelope.getResponse().toString();
            return result;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Submits a visitor record and returns true only when the reply text parses as the boolean
     * true. It differs from InsertVisitorDetailsMethod by also sending ValidFrom, ValidTo and
     * VisitType between VisitOTP and createdBy.
     */
    public final static boolean InsertVisitorDetailsMethod_forpass(String UserDetailsID, String VisitorTypeMasterID, String VisitorName, String VisitorPhone, String VisitorEmail, String VisitorAddress, String VisitPurpose, String VisitTime,String VisitOTP, String ValidFrom,String ValidTo,String VisitType, String createdBy, String Operation_Name) {

        OPERATION_NAME = Operation_Name;
        SOAP_ACTION = "http://tempuri.org/IRensaRen_VMS_WCF_Webservice/" + OPERATION_NAME;
        SOAP_ADDRESS=SOAP_ADDRESSREF;
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);

        // All thirteen values are sent as strings in this fixed order; a null argument is still
        // added as a property rather than skipped.
        request.addProperty("UserDetailsID",UserDetailsID);
        request.addProperty("VisitorTypeMasterID", VisitorTypeMasterID);
        request.addProperty("VisitorName", VisitorName);
        request.addProperty("VisitorPhone", VisitorPhone);
        request.addProperty("VisitorEmail", VisitorEmail);
        request.addProperty("VisitorAddress", VisitorAddress);
        request.addProperty("VisitPurpose", VisitPurpose);
        request.addProperty("VisitTime",VisitTime);
        request.addProperty("VisitOTP", VisitOTP);
        request.addProperty("ValidFrom", ValidFrom);
        request.addProperty("ValidTo", ValidTo);
        request.addProperty("VisitType", VisitType);
        request.addProperty("createdBy", createdBy);




        PropertyInfo unameProp = new PropertyInfo();
        unameProp.type = PropertyInfo.STRING_CLASS;

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                110);
        envelope.dotNet = true;
        // With implicit types on, ksoap2 writes no xsi:type attribute on the parameter elements,
        // so the service infers each type from its own contract.
        envelope.implicitTypes = true;
        // Turning adornments off drops ksoap2's id/root bookkeeping attributes from the body;
        // every boolean-returning method sets these same two options.
        envelope.setAddAdornments(false);
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            // The cast assumes a simple-valued reply; a structured reply throws
            // ClassCastException, which is caught and yields false.
            SoapPrimitive result = (SoapPrimitive) envelope.getResponse();

            // Boolean.valueOf accepts only "true" in any letter case. For example, "True" gives
            // true, but "1", "yes" or an empty reply all give false.
            boolean bool = Boolean.valueOf(result.toString()).booleanValue();
            return bool;
        } catch (Exception e) {
        }
        // Failure value; it cannot be told apart from the service itself answering false.
        return false;
    }

    /**
     * Submits a visitor record without validity dates or a visit type, using the same boolean
     * reply handling as InsertVisitorDetailsMethod_forpass.
     */
    public final static boolean InsertVisitorDetailsMethod(String UserDetailsID, String VisitorTypeMasterID, String VisitorName, String VisitorPhone, String VisitorEmail, String VisitorAddress, String VisitPurpose, String VisitTime,String VisitOTP, String createdBy, String Operation_Name) {

        OPERATION_NAME = Operation_Name;
        SOAP_ACTION = "http://tempuri.org/IRensaRen_VMS_WCF_Webservice/" + OPERATION_NAME;
        SOAP_ADDRESS=SOAP_ADDRESSREF;
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);

        // Ten properties in this fixed order; a null argument is still sent as an element.
        request.addProperty("UserDetailsID",UserDetailsID);
        request.addProperty("VisitorTypeMasterID", VisitorTypeMasterID);
        request.addProperty("VisitorName", VisitorName);
        request.addProperty("VisitorPhone", VisitorPhone);
        request.addProperty("VisitorEmail", VisitorEmail);
        request.addProperty("VisitorAddress", VisitorAddress);
        request.addProperty("VisitPurpose", VisitPurpose);
        request.addProperty("VisitTime",VisitTime);
        request.addProperty("VisitOTP", VisitOTP);
        request.addProperty("createdBy", createdBy);




        PropertyInfo unameProp = new PropertyInfo();
        unameProp.type = PropertyInfo.STRING_CLASS;

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                110);
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        envelope.setAddAdornments(false);
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            SoapPrimitive result = (SoapPrimitive) envelope.getResponse();

            boolean bool = Boolean.valueOf(result.toString()).booleanValue();
            return bool;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Sends the favourite flag as a string together with the visitor identifier and modifier;
     * returns true only for a "true" reply.
     */
    public final static boolean UpdateIsFavourite(String IsFavourite, String VisitorsDetailsID, String ModifiedBy, String Operation_Name) {

        OPERATION_NAME = Operation_Name;
        SOAP_ACTION = "http://tempuri.org/IRensaRen_VMS_WCF_Webservice/" + OPERATION_NAME;
        SOAP_ADDRESS=SOAP_ADDRESSREF;
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);

        // The flag is passed through as text, so whatever string the caller supplies is what the
        // service receives.
        request.addProperty("IsFavourite",IsFavourite);
        request.addProperty("VisitorsDetailsID", VisitorsDetailsID);
        request.addProperty("ModifiedBy",ModifiedBy);

        PropertyInfo unameProp = new PropertyInfo();
        unameProp.type = PropertyInfo.STRING_CLASS;

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                110);
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        envelope.setAddAdornments(false);
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            SoapPrimitive result = (SoapPrimitive) envelope.getResponse();

            boolean bool = Boolean.valueOf(result.toString()).booleanValue();
            return bool;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Looks up records by society, building, date and a CheckDetailsFor selector, returning the
     * reply text or "" on any exception.
     */
    public static String VisitorsDetails_Get_ForVerification_VisitorsDetails_ForMob(String SocietyMasterID, String BuildingMasterID, String VisitDate, String CheckDetailsFor,String Operation_Name) {
        OPERATION_NAME = Operation_Name;
        SOAP_ACTION = "http://tempuri.org/IRensaRen_VMS_WCF_Webservice/" + OPERATION_NAME;
        SOAP_ADDRESS=SOAP_ADDRESSREF;
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);

        // All four filters are plain strings; the date format is whatever the caller passes, since
        // nothing here validates or formats it.
        request.addProperty("SocietyMasterID",SocietyMasterID);
        request.addProperty("BuildingMasterID",BuildingMasterID);
        request.addProperty("VisitDate",VisitDate);
        request.addProperty("CheckDetailsFor",CheckDetailsFor);

        PropertyInfo unameProp = new PropertyInfo();
        unameProp.type = PropertyInfo.STRING_CLASS;

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                110);
        envelope.dotNet = true;

        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            String result = envelope.getResponse().toString();
            return result;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Same lookup as the method above but with only the society and building identifiers, so no
     * date or selector is sent.
     */
    public static String VisitorsDetails_Get_ForVerification_VisitorsDetails_ForMob_ForSingleData(String SocietyMasterID, String BuildingMasterID, String Operation_Name) {
        OPERATION_NAME = Operation_Name;
        SOAP_ACTION = "http://tempuri.org/IRensaRen_VMS_WCF_Webservice/" + OPERATION_NAME;
        SOAP_ADDRESS=SOAP_ADDRESSREF;
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);

        request.addProperty("SocietyMasterID",SocietyMasterID);
        request.addProperty("BuildingMasterID",BuildingMasterID);


        PropertyInfo unameProp = new PropertyInfo();
        unameProp.type = PropertyInfo.STRING_CLASS;

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                110);
        envelope.dotNet = true;

        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            String result = envelope.getResponse().toString();
            return result;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Sends a visit identifier, vehicle number, entry time and modifier, and returns true only
     * when the reply parses as true.
     */
    public final static boolean   UpdateIsEntered(String VisitDetailsID, String VehicleNumber, String VisitInTime, String ModifiedBy, String Operation_Name) {

        OPERATION_NAME = Operation_Name;
        SOAP_ACTION = "http://tempuri.org/IRensaRen_VMS_WCF_Webservice/" + OPERATION_NAME;
        SOAP_ADDRESS=SOAP_ADDRESSREF;
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);


        // The entry time is forwarded as the caller's string without any formatting.
        request.addProperty("VisitDetailsID", VisitDetailsID);
        request.addProperty("VehicleNumber",VehicleNumber);
        request.addProperty("VisitInTime", VisitInTime);
        request.addProperty("ModifiedBy",ModifiedBy);

        PropertyInfo unameProp = new PropertyInfo();
        unameProp.type = PropertyInfo.STRING_CLASS;

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                110);
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        envelope.setAddAdornments(false);
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            SoapPrimitive result = (SoapPrimitive) envelope.getResponse();

            boolean bool = Boolean.valueOf(result.toString()).booleanValue();
            return bool;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Sends a visit identifier, exit time and modifier, handling the reply like UpdateIsEntered.
     */
    public final static boolean   UpdateIsExit(String VisitDetailsID, String VisitOutTime, String ModifiedBy, String Operation_Name) {

        OPERATION_NAME = Operation_Name;
        SOAP_ACTION = "http://tempuri.org/IRensaRen_VMS_WCF_Webservice/" + OPERATION_NAME;
        SOAP_ADDRESS=SOAP_ADDRESSREF;
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);


        request.addProperty("VisitDetailsID", VisitDetailsID);
        request.addProperty("VisitOutTime",VisitOutTime);
        request.addProperty("ModifiedBy", ModifiedBy);


        PropertyInfo unameProp = new PropertyInfo();
        unameProp.type = PropertyInfo.STRING_CLASS;

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                110);
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        envelope.setAddAdornments(false);
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            SoapPrimitive result = (SoapPrimitive) envelope.getResponse();

            boolean bool = Boolean.valueOf(result.toString()).booleanValue();
            return bool;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Sends a user's personal fields and reports success as a boolean, with false for both a
     * non-"true" reply and any exception.
     */
    public final static boolean UserDetails_Update_UserPersonalDetails_ForMob(String UserPersonalDetailsID, String UserDetailsID, String FirstName, String LastName, String ContactNumber, String EmailID, String AadharNumber, String Operation_Name) {

        OPERATION_NAME = Operation_Name;
        SOAP_ACTION = "http://tempuri.org/IRensaRen_VMS_WCF_Webservice/" + OPERATION_NAME;
        SOAP_ADDRESS=SOAP_ADDRESSREF;
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);

       // Seven string properties in this order; the element names, including AadharNumber, must
       // match the service's parameter names as written.
       request.addProperty("UserPersonalDetailsID",UserPersonalDetailsID);
       request.addProperty("UserDetailsID",UserDetailsID);
       request.addProperty("FirstName",FirstName);
       request.addProperty("LastName", LastName);
       request.addProperty("ContactNumber",ContactNumber);
       request.addProperty("EmailID", EmailID);
       request.addProperty("AadharNumber",AadharNumber);



        PropertyInfo unameProp = new PropertyInfo();
        unameProp.type = PropertyInfo.STRING_CLASS;

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                110);
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        envelope.setAddAdornments(false);
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            SoapPrimitive result = (SoapPrimitive) envelope.getResponse();

            boolean bool = Boolean.valueOf(result.toString()).booleanValue();
            return bool;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Sends the user identifier, new password and modifier, and returns true only for a "true"
     * reply.
     */
    public final static boolean UserDetails_Update_Password_ForMob(String UserDetailsID, String Password,  String ModifiedBy, String Operation_Name) {

        OPERATION_NAME = Operation_Name;
        SOAP_ACTION = "http://tempuri.org/IRensaRen_VMS_WCF_Webservice/" + OPERATION_NAME;
        SOAP_ADDRESS=SOAP_ADDRESSREF;
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);

        request.addProperty("UserDetailsID",UserDetailsID);
        // The password is added as a plain string property and travels in the envelope as given.
        request.addProperty("Password",Password);
        request.addProperty("ModifiedBy", ModifiedBy);



        PropertyInfo unameProp = new PropertyInfo();
        unameProp.type = PropertyInfo.STRING_CLASS;

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                110);
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        envelope.setAddAdornments(false);
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            SoapPrimitive result = (SoapPrimitive) envelope.getResponse();

            boolean bool = Boolean.valueOf(result.toString()).booleanValue();
            return bool;
        } catch (Exception e) {
        }
        return false;
    }


    /**
     * Looks up details by society identifier and a visit code, with searchfor as a further
     * selector; returns the reply text or "".
     */
    public static String VisitorsDetails_Get_Details_By_OTP_VisitorsDetails_ForMob(String SocietyMasterID, String VisitOtp,String searchfor,String Operation_Name) {
        OPERATION_NAME = Operation_Name;
        SOAP_ACTION = "http://tempuri.org/IRensaRen_VMS_WCF_Webservice/" + OPERATION_NAME;
        SOAP_ADDRESS=SOAP_ADDRESSREF;
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);

        request.addProperty("SocietyMasterID",SocietyMasterID);
        request.addProperty("VisitOtp",VisitOtp);
        request.addProperty("searchfor",searchfor);

        PropertyInfo unameProp = new PropertyInfo();
        unameProp.type = PropertyInfo.STRING_CLASS;

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                110);
        envelope.dotNet = true;

        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            String result = envelope.getResponse().toString();
            return result;
        } catch (Exception e) {
        }
        return "";
    }



    /**
     * Sends society and building identifiers and returns the reply text, or "" if anything throws.
     */
    public static String BuildingMasterID_Get_BuildingMasterID_For_Mob(String SocietyMasterID,String BuildingMasterID,String Operation_Name) {
        OPERATION_NAME = Operation_Name;
        SOAP_ACTION = "http://tempuri.org/IRensaRen_VMS_WCF_Webservice/" + OPERATION_NAME;
        SOAP_ADDRESS=SOAP_ADDRESSREF;
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);

        request.addProperty("SocietyMasterID",SocietyMasterID);
        request.addProperty("BuildingMasterID",BuildingMasterID);


        PropertyInfo unameProp = new PropertyInfo();
        unameProp.type = PropertyInfo.STRING_CLASS;

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                110);
        envelope.dotNet = true;

        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            String result = envelope.getResponse().toString();
            return result;
        } catch (Exception e) {
        }
        return "";
    }


    /**
     * Parameterless request, like GetVisitorTypeDetails; the reply text is returned unchanged.
     */
    public static String GetBuildingDetails(String Operation_Name) {
        OPERATION_NAME = Operation_Name;
        SOAP_ACTION = "http://tempuri.org/IRensaRen_VMS_WCF_Webservice/" + OPERATION_NAME;
        SOAP_ADDRESS=SOAP_ADDRESSREF;
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);



        PropertyInfo unameProp = new PropertyInfo();
        unameProp.type = PropertyInfo.STRING_CLASS;

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                110);
        envelope.dotNet = true;

        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            String result = envelope.getResponse().toString();
            return result;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Sends one user name and returns the service's reply text, leaving its interpretation to the
     * caller; "" means the call threw.
     */
    public static String CheckUserExitsOrNot_ForMob(String UserName,String Operation_Name) {
        OPERATION_NAME = Operation_Name;
        SOAP_ACTION = "http://tempuri.org/IRensaRen_VMS_WCF_Webservice/" + OPERATION_NAME;
        SOAP_ADDRESS=SOAP_ADDRESSREF;
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);

        request.addProperty("UserName",UserName);


        PropertyInfo unameProp = new PropertyInfo();
        unameProp.type = PropertyInfo.STRING_CLASS;

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                110);
        envelope.dotNet = true;

        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            String result = envelope.getResponse().toString();
            return result;
        } catch (Exception e) {
        }
        return "";
    }


    /**
     * Sends eighteen values, two of them booleans, to create a user record, and returns true only
     * when the reply parses as true.
     */
    public final static boolean InsertUserPersonalDetailsMethod(String SocietyMasterID, String BuildingMasterID, String HouseNumber, String FirstName, String LastName, String ContactNumber, String EmailID, String AdharNumber, String UserAddress, String MediaName, String UserMediaFullSizeAddress, String UserMediaThumbnailAddress, boolean IsProprietor,boolean IsStaff, String createdBy, String RoleMasterID,String Username,String Password,  String Operation_Name) {

        OPERATION_NAME = Operation_Name;
        SOAP_ACTION = "http://tempuri.org/IRensaRen_VMS_WCF_Webservice/" + OPERATION_NAME;
        SOAP_ADDRESS=SOAP_ADDRESSREF;
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);

        request.addProperty("SocietyMasterID",SocietyMasterID);
        request.addProperty("BuildingMasterID", BuildingMasterID);
        request.addProperty("HouseNumber", HouseNumber);
        request.addProperty("FirstName", FirstName);
        request.addProperty("LastName", LastName);
        request.addProperty("ContactNumber", ContactNumber);
        request.addProperty("EmailID", EmailID);
        request.addProperty("AdharNumber",AdharNumber);
        request.addProperty("UserAddress", UserAddress);
        request.addProperty("MediaName",MediaName);
        request.addProperty("UserMediaFullSizeAddress",UserMediaFullSizeAddress);
        request.addProperty("UserMediaThumbnailAddress", UserMediaThumbnailAddress);
        // Unlike every other property in this class, the two flags are added as booleans; with
        // implicit types on, they go out as element text with no type attribute.
        request.addProperty("IsProprietor",IsProprietor);
        request.addProperty("IsStaff",IsStaff);
        request.addProperty("createdBy",createdBy);
        request.addProperty("RoleMasterID", RoleMasterID);
        // This method spells the name property Username, while ValidateUser and
        // CheckUserExitsOrNot_ForMob send UserName; each must match its own operation.
        request.addProperty("Username",Username);
        request.addProperty("Password",Password);





        PropertyInfo unameProp = new PropertyInfo();
        unameProp.type = PropertyInfo.STRING_CLASS;

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                110);
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        envelope.setAddAdornments(false);
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            SoapPrimitive result = (SoapPrimitive) envelope.getResponse();

            boolean bool = Boolean.valueOf(result.toString()).booleanValue();
            return bool;
        } catch (Exception e) {
        }
        // Every failure ends here, including serialization errors from the boolean properties.
        return false;
    }

}
