/*
 * Parses turntable JSON into the number of spins used today and the wheel's column configurations.
 * As in the sign-in payload, "uaStatus" and "config" are JSON held in strings and are parsed
 * separately. Each element of "turnTableConfigs" becomes a TurntableColumn that reads its nested
 * "columnConfig" and "awardConfig" objects. Any exception is reported, and fields from the failing
 * step onward are left unset.
 */
package com.calnorex.reward;

import app.core.util.Reporter;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TurntableInfo {

    public int oneDayUsedNum;
    public List<TurntableColumn> columns;

    public TurntableInfo(String text) {
        try {
            JSONObject o = new JSONObject(text);
            String status = o.optString("uaStatus");
            // When the status is missing, empty or the literal text "null", the parse is skipped
            // and oneDayUsedNum stays 0.
            if (!TextUtils.isEmpty(status) && !status.equals("null")) {
                oneDayUsedNum = new JSONObject(status).getInt("oneDayUsedNum");
            }
            String configString = o.optString("config");
            JSONObject config = new JSONObject(configString);
            JSONArray array = config.optJSONArray("turnTableConfigs");
            columns = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                columns.add(new TurntableColumn(array.optJSONObject(i)));
            }
        } catch (Exception e) {
            Reporter.reportError(e);
        }

    }

    public int getOneDayUsedNum() {
        return oneDayUsedNum;
    }

    public void setOneDayUsedNum(int oneDayUsedNum) {
        this.oneDayUsedNum = oneDayUsedNum;
    }

    public List<TurntableColumn> getColumns() {
        return columns;
    }

    public static class TurntableColumn {

        public String columnId;
        public double chance;
        public int awardType;
        public int awardMax;

        /**
         * If "columnConfig" or "awardConfig" is missing, optJSONObject yields null and this
         * throws. The caller's catch then ends the loop, and columns already added remain in the
         * list.
         */
        public TurntableColumn(JSONObject o) {
            JSONObject column = o.optJSONObject("columnConfig");
            columnId = column.optString("columnId");
            // optDouble yields NaN when "chance" is absent.
            chance = column.optDouble("chance");
            awardType = column.optInt("awardType");
            awardMax = column.optJSONObject("awardConfig").optInt("awardMax");
        }

        public String getColumnId() {
            return columnId;
        }

        public int getAwardMax() {
            return awardMax;
        }

        public double getChance() {
            return chance;
        }

        public int getAwardType() {
            return awardType;
        }

    }
}
