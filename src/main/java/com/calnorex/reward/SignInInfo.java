/*
 * Parses a sign-in status JSON payload into the 1-based current day, whether today is already
 * signed, and a list of per-day reward entries. The outer object holds "uaStatus" and "config" as
 * strings that themselves contain JSON, so each is parsed a second time. The day list comes from
 * the array stored under the empty key inside "configs". Each day's today and claimable flags are
 * computed once at construction, so markSignedToday has to update the matching day entry directly.
 */
package com.calnorex.reward;

import app.core.util.Reporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignInInfo {

    public int currentDay;
    public boolean signedToday;
    public List<SignInDay> days;

    public SignInInfo(String text) {
        try {
            JSONObject o = new JSONObject(text);
            String status = o.optString("uaStatus");
            JSONObject s = new JSONObject(status);
            // The stored count is zero-based, and adding one aligns it with the "days" values in
            // the config; for example, a stored 2 makes day 3 the current day.
            currentDay = s.optInt("currentDay") + 1;
            signedToday = s.optBoolean("signToday");
            String textConfig = o.optString("config");
            JSONObject config = new JSONObject(textConfig);
            JSONArray array = config.optJSONObject("configs").optJSONArray("");
            days = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                days.add(new SignInDay(array.getJSONObject(i), currentDay, signedToday));
            }
        } catch (JSONException e) {
            // A parse error is reported and construction ends there, so fields after the failing
            // step keep their defaults.
            Reporter.reportError(e);
        }
    }

    public boolean isSignedToday() {
        return signedToday;
    }

    public int getCurrentDay() {
        return currentDay;
    }

    public List<SignInDay> getDays() {
        return days;
    }

    public void markSignedToday() {
        signedToday = true;
        // Indexing by currentDay - 1 requires the config array to list days in order from 1; for
        // example, currentDay 3 updates the third entry.
        SignInDay.setClaimable(days.get(currentDay - 1), true);
    }

    public static class SignInDay {

        public int day;
        public int amount;
        public boolean today;
        public boolean claimable;

        public SignInDay(JSONObject config, int currentDay, boolean signedToday) {
            this.day = config.optInt("days");
            this.amount = config.optInt("amount");
            this.today = currentDay == day;
            // With currentDay 3, day 2 is claimable, day 3 is claimable only once signed today,
            // and day 4 is not claimable.
            this.claimable = currentDay > day || (signedToday && currentDay == day);
        }

        public static boolean setClaimable(SignInDay e, boolean claimable) {
            return e.claimable = claimable;
        }

        public int getDay() {
            return day;
        }

        public int getAmount() {
            return amount;
        }

        public boolean isClaimable() {
            return claimable;
        }

        public boolean isToday() {
            return today;
        }
    }
}
