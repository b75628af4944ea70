/*
 * Holds one visit record as a flat set of String fields, built from a single JSON object string.
 * The constructor parses the string with org.json and copies values by key into the fields through
 * JsonUtil.getStringValue, passing a fallback string for each read. After that, the getters and
 * setters only read and overwrite the fields, with no checks or conversions, so flags such as
 * IsEntred and IsExit stay text and dates stay unparsed. Every field is a String, so the whole
 * object can travel through Java serialization.
 */
package com.rensaren.visitormanagementsystem.model;

import com.rensaren.visitormanagementsystem.networkUtils.JsonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no serialVersionUID, so the JVM derives one from the class shape; adding, removing or
 * renaming a field changes it, and older serialized instances will no longer deserialize. Equality
 * is the inherited identity check, so two instances parsed from the same JSON are not equal.
 */
public class AllVisitorDetailsToSecuirtyDetails implements Serializable {
    /**
     * Field initializers run before the constructor body, so these explicit nulls matter only for
     * AllData, the one field the constructor never assigns.
     */
    String VisitDetailsID = null;
    String VisitorsDetailsID = null;
    String VisitPurpose = null;
    String VisitorTypeMasterID = null;
    String VisitorName;
    String VisitorPhone = null;
    String VisitorEmail = null;
    String VisitorAddress = null;
    String IsFavourite = null;
    String VisitDate = null;
    String VisitTime = null;
    String VisitOTP = null;
    String VisitInTime;
    String VisitOutTime = null;
    /**
     * The spelling of these names has no effect on parsing; the key literals in the constructor
     * decide which JSON values are read.
     */
    String IsEntred = null;
    String IsExit = null;
    String UserDetailsID = null;
    String VisitorType = null;
    String HouseNumber;
    String FirstName = null;
    String LastName = null;
    String ContactNumber = null;
    String EmailID = null;
    String AadharNumber = null;
    String UserAddress;
    String SocietyCode;
    String IsProprietor = null;
    String UserMediaFullSizeAddress = null;
    String IsStaff = null;
    String BuildingName = null;
    String BuldingNumber = null;
    String SocietyName = null;
    /**
     * Not filled from the JSON: it stays null until setAllData is called.
     */
    String AllData = null;
    String VehicleNumber = null;




    /**
     * Parsing happens first, so if responseString is not a JSON object, the JSONException is
     * thrown before any field is assigned and no instance is created.
     */
    public AllVisitorDetailsToSecuirtyDetails(String responseString) throws JSONException {
       JSONObject jsonObject = new JSONObject(responseString);
        // Each read names its key as a string literal, so a renamed field still reads the same
        // key, and a changed server key must be updated here by hand.
        VisitDetailsID = JsonUtil.getStringValue(jsonObject, "VisitDetailsID", "default name");
        VisitorsDetailsID = JsonUtil.getStringValue(jsonObject, "VisitorsDetailsID", "37005D5F-775C-45AF-ACDB-DB91B33FD66C");
        VisitPurpose = JsonUtil.getStringValue(jsonObject, "VisitPurpose", "Not Known");
        VisitorTypeMasterID = JsonUtil.getStringValue(jsonObject, "VisitorTypeMasterID", "C2750BD3-E810-4BBB-A8F3-4FAB66713FB3");
        VisitorName = JsonUtil.getStringValue(jsonObject, "VisitorName", "unknown");
        VisitorPhone = JsonUtil.getStringValue(jsonObject, "VisitorPhone", "0000000000");
        VisitorEmail = JsonUtil.getStringValue(jsonObject, "VisitorEmail", "default@gmail.com");
        VisitorAddress = JsonUtil.getStringValue(jsonObject, "VisitorAddress", "India");
        // IsFavourite, IsEntred, IsExit and VisitorType pass an empty fallback, while IsProprietor
        // and IsStaff pass a single space; if a fallback comes back, an isEmpty() test is true for
        // the first group and false for the second.
        IsFavourite = JsonUtil.getStringValue(jsonObject, "IsFavourite", "");
        // Dates and times are stored exactly as text; nothing here parses them, so a format change
        // on the server reaches callers unchanged.
        VisitDate = JsonUtil.getStringValue(jsonObject, "VisitDate", "2018-00-00 12:00:00.633");
        VisitTime = JsonUtil.getStringValue(jsonObject, "VisitTime", "12:00:00.633");
        VisitOTP = JsonUtil.getStringValue(jsonObject, "VisitOTP", "0000");
        VisitInTime = JsonUtil.getStringValue(jsonObject, "VisitInTime", "2018-00-00 12:00:00.633");
        VisitOutTime = JsonUtil.getStringValue(jsonObject, "VisitOutTime", "2018-00-00 12:00:00.633");
        IsEntred = JsonUtil.getStringValue(jsonObject, "IsEntred", "");
        IsExit = JsonUtil.getStringValue(jsonObject, "IsExit", "");
        UserDetailsID = JsonUtil.getStringValue(jsonObject, "UserDetailsID", "37005D5F-775C-45AF-ACDB-DB91B33FD66C");
        VisitorType = JsonUtil.getStringValue(jsonObject, "VisitorType", "");
        HouseNumber = JsonUtil.getStringValue(jsonObject, "HouseNumber", "000");
        FirstName = JsonUtil.getStringValue(jsonObject, "FirstName", " ");
        LastName = JsonUtil.getStringValue(jsonObject, "LastName", " ");
        ContactNumber = JsonUtil.getStringValue(jsonObject, "ContactNumber", "0000000000");
        EmailID = JsonUtil.getStringValue(jsonObject, "EmailID", "abc@gmail.com");
        AadharNumber = JsonUtil.getStringValue(jsonObject, "AadharNumber", "000000000000000");
        UserAddress = JsonUtil.getStringValue(jsonObject, "UserAddress", " ");
        IsProprietor = JsonUtil.getStringValue(jsonObject, "IsProprietor", " ");
        UserMediaFullSizeAddress = JsonUtil.getStringValue(jsonObject, "UserMediaThumbnailAddress", " ");
        IsStaff = JsonUtil.getStringValue(jsonObject, "IsStaff", " ");
        BuildingName = JsonUtil.getStringValue(jsonObject, "BuildingName", "default");
        BuldingNumber = JsonUtil.getStringValue(jsonObject, "BuldingNumber", "000");
        SocietyName = JsonUtil.getStringValue(jsonObject, "SocietyName", "default");
        // SocietyCode is read after SocietyName although it is declared earlier; the order of
        // these reads does not matter, because each writes a different field and none depends on
        // another.
        SocietyCode = JsonUtil.getStringValue(jsonObject, "SocietyCode", "000");
        VehicleNumber = JsonUtil.getStringValue(jsonObject,"VehicleNumber","0000");

    }



    /**
     * All accessors below are plain: getters return the stored String reference and setters
     * replace it, accepting null or any text without validation.
     */
    public String getVisitDetailsID() {
        return VisitDetailsID;
    }

    public void setVisitDetailsID(String visitDetailsID) {
        VisitDetailsID = visitDetailsID;
    }

    public String getVisitorsDetailsID() {
        return VisitorsDetailsID;
    }

    public void setVisitorsDetailsID(String value) {
        this.VisitorsDetailsID = value;
    }

    public String getVisitPurpose() {
        return VisitPurpose;
    }

    public void setVisitPurpose(String value) {
        this.VisitPurpose = value;
    }

    public String getVisitorTypeMasterID() {
        return VisitorTypeMasterID;
    }

    public void setVisitorTypeMasterID(String value) {
        this.VisitorTypeMasterID = value;
    }

    public String getVisitorName() {
        return VisitorName;
    }

    public void setVisitorName(String value) {
        this.VisitorName = value;
    }

    public String getVisitorPhone() {
        return VisitorPhone;
    }

    public void setVisitorPhone(String value) {
        this.VisitorPhone = value;
    }

    public String getVisitorEmail() {
        return VisitorEmail;
    }

    public void setVisitorEmail(String value) {
        this. VisitorEmail = value;
    }

    public String getVisitorAddress() {
        return VisitorAddress;
    }

    public void setVisitorAddress(String value) {
        this.VisitorAddress = value;
    }

    public String getIsFavourite() {
        return IsFavourite;
    }

    public void setIsFavourite(String value) {
        this.IsFavourite = value;
    }

    public String getVisitDate() {
        return VisitDate;
    }

    public void setVisitDate(String value) {
        this.VisitDate = value;
    }

    public String getVisitTime() {
        return VisitTime;
    }

    public void setVisitTime(String value) {
        this.VisitTime = value;
    }

    public String getVisitOTP() {
        return VisitOTP;
    }

    public void setVisitOTP(String value) {
        this.VisitOTP = value;
    }

    /**
     * VisitInTime and VisitOutTime come from separate keys, so setting one never touches the other
     * or VisitDate.
     */
    public String getVisitInTime() {
        return VisitInTime;
    }

    public void setVisitInTime(String value) {
        this.VisitInTime = value;
    }

    public String getVisitOutTime() {
        return VisitOutTime;
    }

    public void setVisitOutTime(String value) {
        this.VisitOutTime = value;
    }

    /**
     * Returns the entry flag as text from the JSON, not a boolean, so compare it as a string.
     */
    public String getIsEntred() {
        return IsEntred;
    }

    public void setIsEntred(String value) {
        this.IsEntred = value;
    }

    public String getIsExit() {
        return IsExit;
    }

    public void setIsExit(String value) {
        this.IsExit = value;
    }

    public String getUserDetailsID() {
        return UserDetailsID;
    }

    public void setUserDetailsID(String value) {
        this.UserDetailsID = value;
    }

    public String getVisitorType() {
        return VisitorType;
    }

    public void setVisitorType(String value) {
        this.VisitorType = value;
    }

    public String getHouseNumber() {
        return HouseNumber;
    }

    public void setHouseNumber(String value) {
        this.HouseNumber = value;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String value) {
        this.FirstName = value;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String value) {
        this.LastName = value;
    }

    public String getContactNumber() {
        return ContactNumber;
    }

    public void setContactNumber(String value) {
        this.ContactNumber = value;
    }

    public String getEmailID() {
        return EmailID;
    }

    public void setEmailID(String value) {
        this.EmailID = value;
    }

    public String getAadharNumber() {
        return AadharNumber;
    }

    public void setAadharNumber(String value) {
        this.AadharNumber = value;
    }

    public String getUserAddress() {
        return UserAddress;
    }

    public void setUserAddress(String value) {
        this.UserAddress = value;
    }

    public String getIsProprietor() {
        return IsProprietor;
    }

    public void setIsProprietor(String value) {
        this.IsProprietor = value;
    }

    public String getUserMediaFullSizeAddress() {
        return UserMediaFullSizeAddress;
    }

    public void setUserMediaFullSizeAddress(String value) {
        this.UserMediaFullSizeAddress = value;
    }

    public String getIsStaff() {
        return IsStaff;
    }

    public void setIsStaff(String value) {
        this.IsStaff = value;
    }

    public String getBuildingName() {
        return BuildingName;
    }

    public void setBuildingName(String value) {
        this.BuildingName = value;
    }

    /**
     * The Bulding spelling here matches the field and the key literal read in the constructor, so
     * renaming this accessor alone leaves parsing unchanged.
     */
    public String getBuldingNumber() {
        return BuldingNumber;
    }

    public void setBuldingNumber(String value) {
        this.BuldingNumber = value;
    }

    public String getSocietyName() {
        return SocietyName;
    }

    public void setSocietyName(String value) {
        this.SocietyName = value;
    }

    public String getSocietyCode() {
        return SocietyCode;
    }

    public void setSocietyCode(String value) {
        this.SocietyCode = value;
    }

    /**
     * Returns null unless setAllData has been called, since construction never fills this field.
     */
    public String getAllData() {
        return AllData;
    }

    /**
     * The only writer of AllData; setting it does not affect any other field.
     */
    public void setAllData(String value) {
        this.AllData = value;
    }

    public String getVehicleNumber() {
        return VehicleNumber;
    }

    public void setVehicleNumber(String value) {
        this.VehicleNumber = value;
    }


}
