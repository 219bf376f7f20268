package com.telvonix.sdk.official;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.official.bean.TouristInfo;
import com.telvonix.sdk.official.bean.UserInfo;
import com.telvonix.sdk.util.EncryptUtils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Input rules, toasts and the official channel's local store (saved accounts, the tourist, flags
 * and first-login marks), all kept in one SharedPreferences file.
 */
public class Utils {
    private static final String SP_NAME = "tpf_official_sp";
    private static final String KEY_USER_INFO = "USER_INFO";
    private static final String KEY_TOURIST_INFO = "TOURIST_INFO";
    private static final String KEY_FIRST_LOGIN_PREFIX = "FLAG_LOGINED_";

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern ACCOUNT_OR_PASSWORD = Pattern.compile("^[0-9A-Za-z]+$");
    // Chinese characters, parts of minority names joined by a middle dot.
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5]+([·•][\\u4e00-\\u9fa5]+)*$");
    private static final Pattern ID_CARD = Pattern.compile("^\\d{17}[0-9Xx]$");
    // ISO 7064 MOD 11-2 weights of the first 17 digits and the check character for each remainder.
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    private static final String ALPHANUMERIC = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final SecureRandom RANDOM = new SecureRandom();

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * A mainland mobile number: 11 digits starting with 1. False for null or empty.
     */
    public static boolean isChinaPhoneLegal(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * Digits and upper- or lower-case letters only; callers check the length themselves.
     */
    public static boolean isAccountOrPasswordLegal(String s) {
        return s != null && ACCOUNT_OR_PASSWORD.matcher(s).matches();
    }

    public static boolean isNameLegal(String name) {
        return name != null && name.length() >= 2 && name.length() <= 20 && NAME.matcher(name).matches();
    }

    /**
     * An 18-character mainland resident ID whose last character (a digit or X) is the ISO 7064
     * MOD 11-2 check character of the first 17 digits.
     */
    public static boolean isIdCardNumberLegal(String id) {
        if (id == null || !ID_CARD.matcher(id).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(id.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
    }

    /**
     * Keeps the first character, e.g. "张三丰" gives "张**".
     */
    public static String hideName(String name) {
        if (name == null || name.length() < 2) {
            return name;
        }
        return name.charAt(0) + stars(name.length() - 1);
    }

    /**
     * Keeps the first 3 and last 4 characters and masks the rest.
     */
    public static String hideIdNumber(String id) {
        if (id == null || id.length() <= 7) {
            return id;
        }
        return id.substring(0, 3) + stars(id.length() - 7) + id.substring(id.length() - 4);
    }

    private static String stars(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append('*');
        }
        return sb.toString();
    }

    /**
     * The game's orientation as configured by tpf_orientation, so it is known before any view
     * exists.
     */
    public static boolean isLandscape() {
        return "landscape".equals(TPFSdk.getInstance().getTpfSdkConfigParam("tpf_orientation"));
    }

    /**
     * Short toast on the application context; safe from any thread, a null message shows nothing.
     */
    public static void showToast(String msg) {
        if (msg == null) {
            return;
        }
        runOnMain(() -> Toast.makeText(TPFSdk.getInstance().getApplication(), msg, Toast.LENGTH_SHORT).show());
    }

    /**
     * Welcome toast: the icon to the left of the text in tpf_toast_layout's TextView tv.
     */
    public static void showCustomToast(Context ctx, int iconResId, String text) {
        runOnMain(() -> {
            View view = LayoutInflater.from(ctx).inflate(R.layout.tpf_toast_layout, null);
            TextView tv = view.findViewById(R.id.tv);
            tv.setText(text);
            tv.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
            Toast toast = new Toast(ctx);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.show();
        });
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    /**
     * Same hash the server is given for passwords at register and password change (32 hex
     * characters, so longer than 18 as LoginFragment expects).
     */
    public static String md5Password(String raw) {
        return EncryptUtils.encryptMD5ToString(raw);
    }

    /**
     * Tourist account: "tpf" and 9 random digits, so it never passes as a phone number.
     */
    public static String generateAccount() {
        StringBuilder sb = new StringBuilder("tpf");
        for (int i = 0; i < 9; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    /**
     * Plaintext password of 10 random letters and digits.
     */
    public static String generatePassword() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            sb.append(ALPHANUMERIC.charAt(RANDOM.nextInt(ALPHANUMERIC.length())));
        }
        return sb.toString();
    }

    private static SharedPreferences sp(Context ctx) {
        return ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Saved accounts, newest first; an empty, mutable list when none is saved.
     */
    public static List<UserInfo> getUserInfosFromSp(Context ctx) {
        List<UserInfo> list = new ArrayList<>();
        String json = sp(ctx).getString(KEY_USER_INFO, null);
        if (json == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                UserInfo userInfo = new UserInfo();
                userInfo.setAccount(item.optString("account", null));
                userInfo.setPassword(item.optString("password", ""));
                list.add(userInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    private static void saveUserInfos(Context ctx, List<UserInfo> list) {
        JSONArray array = new JSONArray();
        try {
            for (UserInfo userInfo : list) {
                JSONObject item = new JSONObject();
                item.put("account", userInfo.getAccount());
                item.put("password", userInfo.getPassword() == null ? "" : userInfo.getPassword());
                array.put(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sp(ctx).edit().putString(KEY_USER_INFO, array.toString()).apply();
    }

    private static int indexOfAccount(List<UserInfo> list, UserInfo userInfo) {
        for (int i = 0; i < list.size(); i++) {
            String account = list.get(i).getAccount();
            if (account != null && account.equals(userInfo.getAccount())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Puts the entry first; an entry already saved for the account is replaced, so a changed
     * password updates it. Null is ignored.
     */
    public static void addUserInfo2Sp(Context ctx, UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        List<UserInfo> list = getUserInfosFromSp(ctx);
        int index = indexOfAccount(list, userInfo);
        if (index >= 0) {
            list.remove(index);
        }
        list.add(0, userInfo);
        saveUserInfos(ctx, list);
    }

    public static void deleteUserInfoFromSp(Context ctx, UserInfo userInfo) {
        List<UserInfo> list = getUserInfosFromSp(ctx);
        int index = indexOfAccount(list, userInfo);
        if (index >= 0) {
            list.remove(index);
            saveUserInfos(ctx, list);
        }
    }

    /**
     * Clears only the password; the entry keeps its place.
     */
    public static void deleteUserPasswordFromSp(Context ctx, UserInfo userInfo) {
        List<UserInfo> list = getUserInfosFromSp(ctx);
        int index = indexOfAccount(list, userInfo);
        if (index >= 0) {
            list.get(index).setPassword("");
            saveUserInfos(ctx, list);
        }
    }

    public static boolean isExistFlag(Context ctx, String key) {
        return sp(ctx).contains(key);
    }

    public static void writeFlag2Sp(Context ctx, String key) {
        sp(ctx).edit().putBoolean(key, true).apply();
    }

    public static boolean readFlagFromSp(Context ctx, String key) {
        return sp(ctx).getBoolean(key, false);
    }

    /**
     * Stores false rather than removing the key, so the unchecked state is remembered.
     */
    public static void clearFlagFromSp(Context ctx, String key) {
        sp(ctx).edit().putBoolean(key, false).apply();
    }

    /**
     * Replaces the single tourist record, kept under "TOURIST_INFO" (see isExistFlag).
     */
    public static void saveTouristInfo2Sp(Context ctx, TouristInfo touristInfo) {
        JSONObject json = new JSONObject();
        try {
            json.put("account", touristInfo.getAccount());
            json.put("password", touristInfo.getPassword());
            json.put("phoneNumber", touristInfo.getPhoneNumber());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sp(ctx).edit().putString(KEY_TOURIST_INFO, json.toString()).apply();
    }

    public static TouristInfo getTouristInfoFromSp(Context ctx) {
        String json = sp(ctx).getString(KEY_TOURIST_INFO, null);
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            TouristInfo touristInfo = new TouristInfo();
            touristInfo.setAccount(object.optString("account", null));
            touristInfo.setPassword(object.optString("password", ""));
            touristInfo.setPhoneNumber(object.optString("phoneNumber", null));
            return touristInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getTouristBindPhone(Context ctx) {
        TouristInfo touristInfo = getTouristInfoFromSp(ctx);
        return touristInfo == null ? null : touristInfo.getPhoneNumber();
    }

    public static boolean isFirstLogin(String id) {
        return !sp(TPFSdk.getInstance().getApplication()).contains(KEY_FIRST_LOGIN_PREFIX + id);
    }

    public static void saveAccountFirstLogin(String id) {
        sp(TPFSdk.getInstance().getApplication()).edit().putBoolean(KEY_FIRST_LOGIN_PREFIX + id, true).apply();
    }

    public static String getAppName(Context ctx) {
        return ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()).toString();
    }

    /**
     * Draws the laid-out view into a bitmap of its size.
     */
    public static Bitmap convertView2Bitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Inserts the picture into the device's image collection; true when it was stored.
     */
    public static boolean saveImage2Gallery(Context ctx, Bitmap bitmap) {
        String title = "account_" + System.currentTimeMillis();
        return MediaStore.Images.Media.insertImage(ctx.getContentResolver(), bitmap, title, null) != null;
    }
}
