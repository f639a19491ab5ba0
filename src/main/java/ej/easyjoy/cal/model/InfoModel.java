package ej.easyjoy.cal.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import ej.easyjoy.Constants;
import ej.easyjoy.cal.constant.DataShare;

import java.util.List;

/**
 * The signed-in user as the server sends it in "data" (read with Gson). The last one received
 * is kept as JSON in DataShare; the login id is kept apart under Constants.KEY_UID.
 */
public class InfoModel {
    private static final String KEY_USER = "KEY_USER";

    private String userId;
    private String nickname;
    private String headImg;
    /** Withdrawable amount in yuan. */
    private double balance;
    /** All rewards so far in yuan. */
    private double total_mount;
    private List<GetCashRecord> cashRecords;
    private List<AdCashRecord> adRecords;
    /** 1 when the user has signed in today. */
    public int hasSign;

    /** The stored user, or null when none is stored. */
    public static InfoModel getUser(Context context) {
        String json = DataShare.getStringValue(KEY_USER);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, InfoModel.class);
    }

    /** Stores the user; null removes it. */
    public static void setUser(Context context, InfoModel user) {
        DataShare.putStringValue(KEY_USER, user == null ? "" : new Gson().toJson(user));
    }

    /** The login id, "" when logged out. */
    public static String getUID() {
        return DataShare.getStringValue(Constants.KEY_UID);
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadImg() {
        return headImg;
    }

    public double getBalance() {
        return balance;
    }

    public double getTotal_mount() {
        return total_mount;
    }

    public List<GetCashRecord> getCashRecords() {
        return cashRecords;
    }

    public List<AdCashRecord> getAdRecords() {
        return adRecords;
    }
}
