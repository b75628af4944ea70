/*
 * Holds one saved visitor record parsed from a JSON object string, with a getter and setter pair
 * for each field. The constructor reads every field through JsonUtil.getStringValue, so a missing,
 * null or "false" value becomes a fixed default instead of an error. The class is Serializable, so
 * instances can go through Java serialization, and VisitorListForUserItems displays them.
 */
package com.rensaren.visitormanagementsystem.model;

import com.rensaren.visitormanagementsystem.networkUtils.JsonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitorListForUserDetails implements Serializable {

    /**
     * Fields are package-private and start at null until the constructor fills them. After
     * construction none is null unless a setter later stores null, since each default is non-null.
     */
    String VisitorsDetailsID = null;
    String UserDetailsID = null;
    String VisitorTypeMasterID = null;
    String VisitorName = null;
    String VisitorPhone = null;
    String VisitorEmail = null;
    String VisitorAddress;
    String IsFavourite = null;
    String VisitPurpose = null;

    /**
     * Parses json as a single object. A JSONException raised while parsing or reading a key
     * propagates to the caller, and no partly built object is returned.
     */
    public VisitorListForUserDetails(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        // Each default applies per key. For example, {"VisitorName":"A"} gives VisitorName "A"
        // with every other field at its default, and {"VisitorName":"false"} gives "unknown"
        // because the string "false" counts as absent.
        VisitorsDetailsID = JsonUtil.getStringValue(jsonObject, "VisitorsDetailsID", "default name");
        // These two defaults are fixed identifier strings, stored exactly as written when the keys
        // are absent.
        UserDetailsID = JsonUtil.getStringValue(jsonObject, "UserDetailsID", "37005D5F-775C-45AF-ACDB-DB91B33FD66C");
        VisitorTypeMasterID = JsonUtil.getStringValue(jsonObject, "VisitorTypeMasterID", "C2750BD3-E810-4BBB-A8F3-4FAB66713FB3");
        VisitorName = JsonUtil.getStringValue(jsonObject, "VisitorName", "unknown");
        VisitorPhone = JsonUtil.getStringValue(jsonObject, "VisitorPhone", "0000000000");
        VisitorEmail = JsonUtil.getStringValue(jsonObject, "VisitorEmail", "default@gmail.com");
        VisitorAddress = JsonUtil.getStringValue(jsonObject, "VisitorAddress", "India");
        // Unlike the other fields, IsFavourite defaults to an empty string, so a caller cannot
        // tell an absent key from one sent as "false".
        IsFavourite = JsonUtil.getStringValue(jsonObject, "IsFavourite", "");
        VisitPurpose = JsonUtil.getStringValue(jsonObject, "VisitPurpose", "Not Known");
    }

    public String getVisitorsDetailsID() {
        return VisitorsDetailsID;
    }

    public void setVisitorsDetailsID(String visitorsDetailsID) {
        VisitorsDetailsID = visitorsDetailsID;
    }

    public String getUserDetailsID() {
        return UserDetailsID;
    }

    public void setUserDetailsID(String userDetailsID) {
        UserDetailsID = userDetailsID;
    }

    public String getVisitorTypeMasterID() {
        return VisitorTypeMasterID;
    }

    public void setVisitorTypeMasterID(String visitorTypeMasterID) {
        VisitorTypeMasterID = visitorTypeMasterID;
    }

    public String getVisitorName() {
        return VisitorName;
    }

    public void setVisitorName(String visitorName) {
        VisitorName = visitorName;
    }

    public String getVisitorPhone() {
        return VisitorPhone;
    }

    public void setVisitorPhone(String visitorPhone) {
        VisitorPhone = visitorPhone;
    }

    public String getVisitorEmail() {
        return VisitorEmail;
    }

    public void setVisitorEmail(String visitorEmail) {
        VisitorEmail = visitorEmail;
    }

    public String getVisitorAddress() {
        return VisitorAddress;
    }

    public void setVisitorAddress(String visitorAddress) {
        VisitorAddress = visitorAddress;
    }

    public String getIsFavourite() {
        return IsFavourite;
    }

    public void setIsFavourite(String isFavourite) {
        IsFavourite = isFavourite;
    }

    public String getVisitPurpose() {
        return VisitPurpose;
    }

    public void setVisitPurpose(String visitPurpose) {
        VisitPurpose = visitPurpose;
    }
}
