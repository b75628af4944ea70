/*
 * Holds one visit-history row of six String fields parsed from a single JSON object string, each
 * read by key through JsonUtil.getStringValue with a fallback. Afterwards the getters and setters
 * only read and replace these fields, with no checks or conversions.
 */
package com.rensaren.visitormanagementsystem.model;

import com.rensaren.visitormanagementsystem.networkUtils.JsonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FullListOfAllVisitorDetails implements Serializable {

    String VisitDate = null;
    String VisitTime = null;
    String VisitInTime = null;
    String VisitOutTime = null;
    String VisitPurpose = null;
    String VisitorName = null;

    /**
     * Invalid JSON in s throws JSONException from the JSONObject constructor before any field is
     * set. The time fields pass an empty fallback, unlike the non-empty fallbacks in the other
     * models, so callers can test isEmpty() when the fallback comes back.
     */
    public FullListOfAllVisitorDetails(String s) throws JSONException {
        JSONObject jsonObject = new JSONObject(s);
        VisitorName = JsonUtil.getStringValue(jsonObject, "VisitorName", "default");
        VisitDate = JsonUtil.getStringValue(jsonObject, "VisitDate", "");
        VisitTime = JsonUtil.getStringValue(jsonObject, "VisitTime", "");
        VisitInTime = JsonUtil.getStringValue(jsonObject, "VisitInTime", "");
        VisitOutTime = JsonUtil.getStringValue(jsonObject, "VisitOutTime", "");
        VisitPurpose =  JsonUtil.getStringValue(jsonObject, "VisitPurpose", "Not Known");

    }



    public String getVisitDate() {
        return VisitDate;
    }

    public void setVisitDate(String visitDate) {
        VisitDate = visitDate;
    }

    public String getVisitTime() {
        return VisitTime;
    }

    public String getVisitorName() {
        return VisitorName;
    }

    public void setVisitorName(String value) {
        this.VisitorName = value;
    }

    /**
     * The VisitTime setter sits apart from its getter; member order in the class has no effect.
     */
    public void setVisitTime(String visitTime) {
        VisitTime = visitTime;
    }

    public String getVisitInTime() {
        return VisitInTime;
    }

    public void setVisitInTime(String visitInTime) {
        VisitInTime = visitInTime;
    }

    public String getVisitOutTime() {
        return VisitOutTime;
    }

    public void setVisitOutTime(String visitOutTime) {
        VisitOutTime = visitOutTime;
    }

    public String getVisitPurpose() {
        return VisitPurpose;
    }

    public void setVisitPurpose(String value) {
       this.VisitPurpose = value;
    }


}
