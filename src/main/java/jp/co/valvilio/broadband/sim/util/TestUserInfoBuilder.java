/*
 * Builds a canned JSON string describing a SIM user's data buckets and coupons for testing, in one
 * of two shapes chosen by the static simtype constant. getTestData sends control to the L2 or IIJ
 * builder. Each builder first runs calcCalendar, which fills the instance Date fields with month
 * boundaries around the current time. It then assembles nested JSONObjects whose start, end and
 * expiration values come from those fields through getFormattedDate. The static flags and Long
 * values near the top decide which buckets and coupons appear and their amounts, and sections
 * whose flags are all off are left out.
 */
package jp.co.valvilio.broadband.sim.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * テストユーザ情報を作成するクラス
 */
@SuppressWarnings({"MismatchedReadAndWriteOfArray", "unused"})
public class TestUserInfoBuilder {
    // First instant of the current month; this and the other Date fields stay null until
    // calcCalendar runs, so each builder calls it before formatting any of them.
    private Date kongetsuFirstDateTime;

    // 23:59 on the last day of the current month; ends a valid charge credit and the current-month
    // coupon.
    private Date kongetsuLastDateTime;
    private Date raigetsuFirstDateTime;
    private Date raigetsuLastDateTime;

    // First instant of the month after next; ends the current-month credit window.
    private Date saraigetsuFirstDateTime;

    // Moment read by the latest calcCalendar call, sent as serverDateTime.
    private Date nowDateTime;

    // 上個月末
    private Date sengetsuLastDateTime;

    // 上上個月初
    private Date sensengetsuFirstDateTime;

    // 上上個月末
    private Date sensengetsuLastDateTime;

    // 上個月初
    private Date sengetsuFirstDateTime;

    // 23:59 on the last day of the month after next, expiration of the yokuYokugetsuExpire0
    // coupon.
    private Date saraigetsuLastDateTime;
    private Date sasaraigetsuFirstDateTime;
    // 23:59 on the last day three months ahead, expiration of the yokuYokugetsuExpire1 coupon.
    private Date sasaraigetsuLastDateTime;

    // ⇧ここから下にのみ値を変更すればいい
    public enum SIMTYPE {
        L2,
        IIJ,
    }

    // Fixed at compile time; getTestData compares it to pick the L2 shape or the IIJ shape, so the
    // other builder runs only after this line is edited.
    private static final SIMTYPE simtype = SIMTYPE.L2;

    // Pairs a plan code with an amount; planCode fills every planCode key, while planAmount is
    // used only as the current-month credit's totalAmount.
    public enum PLAN {
        PLAN_3GB("PL0002", 3328599654L),
        PLAN_5GB("PL0003", 5368709120L),
        PLAN_10GB("PL0004", 10737418240L),
        /**
         * Casting before multiplying keeps the product in long: 2*1024*1024*1024 is 2147483648,
         * one past the int maximum, so int arithmetic would overflow.
         */
        PLAN_SUPER_S("PL0016", (long)(2 * 1024) * 1024 * 1024),
        PLAN_BASIC("PL0001", 0L),
        /**
         * 1L << 30 is 1073741824.
         */
        PLAN_PREPAID_1("PL0005", 1L << 30),
        ;
        String planCode;
        long planAmount;
        PLAN(String planCode, long planAmount) {
            this.planCode = planCode;
            this.planAmount = planAmount;
        }
    }

    // プランの形式
    private static final PLAN plan = PLAN.PLAN_3GB;

    // 繰り越し
    private static boolean haskurikoshi = false;
    // Static initializers run in declaration order, so each default below copies the one before
    // it; all start at 0, and changing this value changes every later amount that is not set on
    // its own.
    private static Long kurikoshiZan = 0L;
    private static Long kurikoshiTotal = kurikoshiZan;

    // シェア
    private static boolean hasshare = false;
    private static Long shareZan = kurikoshiTotal;
    private static Long shareTotal = shareZan;

    // 今月分
    private static boolean hasKongetsu = false;
    private static Long kongetsuZan = shareTotal;

    // 充電分１
    private static boolean hascharge = false;
    private static Long chargeZan = kongetsuZan;
    private static Long chargeTotal = chargeZan;
    // 有効かどうか
    private static boolean chargeValid = true;

    // 充電分２
    private static boolean hascharge2 = false;
    private static Long chargeZan2 = chargeTotal;
    private static Long chargeTotal2 = chargeZan2;
    // 有効かどうか
    private static boolean chargeValid2 = false;

    /* ここから下はクーポン関連 */

    // 今月分クーポン
    private static boolean hasKongetsuExpire = false;
    private static Long kongetsuExpireZan = chargeTotal2;

    // 来月分クーポン
    private static boolean hasYokugetsuExpire = false;
    private static Long yokugetsuExpireZan = kongetsuExpireZan;

    // 来々月分クーポン
    private static boolean hasYokuYokugetsuExpire0 = false;
    private static Long yokuYokugetsuExpireZan0 = yokugetsuExpireZan;

    // 来々々月分クーポン
    private static boolean hasYokuYokugetsuExpire1 = false;
    private static Long yokuYokugetsuExpireZan1 = yokuYokugetsuExpireZan0;

    // 残りはなるべく触らないようにする

    /**
     * テストデータを取得し、返す
     * @return テストデータを返す
     */
    public String getTestData() {
        // Both builders recompute the calendar, so each call reflects the current time.
        return (simtype == SIMTYPE.L2) ? makeL2Data() : makeIIJData();
    }

    /**
     * L2 simのテストデータを作成する
     * @return L2シムデータ
     */
    @SuppressWarnings("SpellCheckingInspection")
    private String makeL2Data() {
        // Must come first, because getUserStatus formats the Date fields that this fills.
        calcCalendar();

        JSONObject root;
        try {
            root = new JSONObject();
            root.put("errorCode", "00");
            root.put("userStatus", getUserStatus());

            // The indented copy goes only to the debug log; the returned string is compact.
            Log.d("TestJson", root.toString(2));
            return root.toString();
        } catch(JSONException e) {
            // Wraps the checked JSONException so getTestData need not declare it.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * IIJ simのテストデータを作成する
     * @return IIJシムデータ
     */
    private String makeIIJData() {
        calcCalendar();

        JSONObject root;
        try {
            root = new JSONObject();
            root.put("planCode", plan.planCode);
            // serverDateTime is the moment calcCalendar read, not a month boundary.
            root.put("serverDateTime", getFormattedDate(nowDateTime));
            // Always present, as an empty array when no coupon flag is set.
            root.put("validCoupons", getValidCoupons());
            Log.d("TestJson", root.toString(2));

            return root.toString();
        } catch(JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * ユーザの状態を返す
     *
     * @return ユーザの状態
     * @throws JSONException Json解析に失敗した場合
     */
    @SuppressWarnings("SpellCheckingInspection")
    private JSONObject getUserStatus() throws JSONException{
        JSONObject userStatus = new JSONObject();
        userStatus.put("bucketUseStatus", 1);
        userStatus.put("optionCodes", "OP0002");   // 適当で値あり
        userStatus.put("planCode", plan.planCode);
        userStatus.put("stopStateFlg", 0);
        userStatus.put("serverDateTime", getFormattedDate(nowDateTime));
        // A null result leaves the key out entirely instead of writing a JSON null.
        JSONObject shareService = getShareService();
        if(shareService != null) {
            userStatus.put("shareService", shareService);
        }
        JSONArray userServices = getUserServices();
        if(userServices != null) {
            userStatus.put("userServices", userServices);
        }
        // Always the same fixed five-day history, whatever the plan, flags or computed dates.
        userStatus.put("usedAmount", getUsedAmount());
        return userStatus;
    }

    /**
     * シェア情報を返す
     *
     * @return シェア情報
     * @throws JSONException jsonを解析する場合に例外が発生する場合
     */
    @SuppressWarnings("SpellCheckingInspection")
    private JSONObject getShareService() throws JSONException {
        if (!hasshare) {
            return null;
        }
        JSONObject shareService = new JSONObject();
        shareService.put("bucketType", 3);

        JSONObject credits = new JSONObject();
        credits.put("amount", shareZan);     // 残データ容量
        credits.put("totalAmount", shareTotal);    // 総データ容量
        // The window runs from the start of the current month to the start of the next.
        credits.put("startDate", getFormattedDate(kongetsuFirstDateTime));
        credits.put("endDate", getFormattedDate(raigetsuFirstDateTime));

        shareService.put("credits", credits);
        return shareService;
    }

    /**
     * ユーザサービス情報を返す
     *
     * @return ユーザサービス情報
     * @throws JSONException jsonを解析する場合に例外が発生する場合
     */
    @SuppressWarnings("SpellCheckingInspection")
    private JSONArray getUserServices() throws JSONException {
        JSONObject kongetsuAndKurikoshiData = getKongetsuAndKurikoshiData();
        JSONObject chargeData = getChargeData();
        // Returns null when neither group exists so getUserStatus omits userServices; otherwise
        // the current/carry-over group comes before the charge group.
        if ((kongetsuAndKurikoshiData == null) && (chargeData == null)) {
            return null;
        }
        JSONArray userServices = new JSONArray();
        if (kongetsuAndKurikoshiData != null) {
            userServices.put(kongetsuAndKurikoshiData);
        }
        if (chargeData != null) {
            userServices.put(chargeData);
        }
        return userServices;
    }

    /**
     * 当月と繰越のデータを返す
     * @return 当月と繰越のデータ
     * @throws JSONException json解析に失敗したとき
     */
    @SuppressWarnings("SpellCheckingInspection")
    private JSONObject getKongetsuAndKurikoshiData() throws JSONException {
        // Either flag alone is enough; credits then holds one or two entries, current month first.
        if (!hasKongetsu && !haskurikoshi) {
            return null;
        }
        JSONObject kongetsuAndKurikoshi = new JSONObject();
        // This bucketType is the string "00", while the share and charge buckets use the integers
        // 3 and 1.
        kongetsuAndKurikoshi.put("bucketType", "00");

        JSONArray credits = new JSONArray();
        if (hasKongetsu) {
            JSONObject kongetsu = new JSONObject();
            kongetsu.put("amount", kongetsuZan);     // 残データ容量
            // The total follows the chosen PLAN rather than a separate field, and the window spans
            // two months, up to the start of the month after next.
            kongetsu.put("totalAmount", plan.planAmount);    // 総データ容量
            kongetsu.put("startDate", getFormattedDate(kongetsuFirstDateTime));
            kongetsu.put("endDate", getFormattedDate(saraigetsuFirstDateTime));
            credits.put(kongetsu);
        }
        if (haskurikoshi) {
            JSONObject kurikoshi = new JSONObject();
            kurikoshi.put("amount", kurikoshiZan);     // 残データ容量
            kurikoshi.put("totalAmount", kurikoshiTotal);    // 総データ容量
            // The carry-over credit runs from the start of the previous month to the start of the
            // next.
            kurikoshi.put("startDate", getFormattedDate(sengetsuFirstDateTime));
            kurikoshi.put("endDate", getFormattedDate(raigetsuFirstDateTime));
            credits.put(kurikoshi);
        }

        kongetsuAndKurikoshi.put("credits", credits);
        return kongetsuAndKurikoshi;
    }

    /**
     * チャージデータを返す
     * @return チャージデータ
     * @throws JSONException json解析に失敗したとき
     */
    @SuppressWarnings("SpellCheckingInspection")
    private JSONObject getChargeData() throws JSONException {
        if (!hascharge && !hascharge2) {
            return null;
        }
        JSONObject charge = new JSONObject();
        charge.put("bucketType", 1);

        JSONArray credits = new JSONArray();
        if (hascharge) {
            JSONObject charge1 = new JSONObject();
            charge1.put("amount", chargeZan);     // 残データ容量
            charge1.put("totalAmount", chargeTotal);    // 総データ容量
            // chargeValid picks the window: true gives previous-month start to current-month end,
            // which contains now; false gives the start two months back to the previous-month end,
            // already past.
            charge1.put("startDate", getFormattedDate(chargeValid ? sengetsuFirstDateTime : sensengetsuFirstDateTime));
            charge1.put("endDate", getFormattedDate(chargeValid ? kongetsuLastDateTime : sengetsuLastDateTime));
            credits.put(charge1);
        }
        if (hascharge2) {
            JSONObject charge2 = new JSONObject();
            charge2.put("amount", chargeZan2);     // 残データ容量
            charge2.put("totalAmount", chargeTotal2);    // 総データ容量
            // Same choice as the first charge, driven by chargeValid2.
            charge2.put("startDate", getFormattedDate(chargeValid2 ? sengetsuFirstDateTime : sensengetsuFirstDateTime));
            charge2.put("endDate", getFormattedDate(chargeValid2 ? kongetsuLastDateTime : sengetsuLastDateTime));
            credits.put(charge2);
        }
        charge.put("credits", credits);
        return charge;
    }

    /**
     * 使用量を返す
     * @return 使用量
     * @throws JSONException json解析に失敗したとき
     */
    @SuppressWarnings("SpellCheckingInspection")
    private JSONArray getUsedAmount() throws JSONException {
        JSONArray usedAmountArray = new JSONArray();
        JSONObject usedAmount = new JSONObject();
        usedAmount.put("amount", 19428570);
        usedAmount.put("day", 20190211);
        usedAmountArray.put(usedAmount);
        usedAmount = new JSONObject();
        usedAmount.put("amount", 61813867);
        usedAmount.put("day", 20190212);
        usedAmountArray.put(usedAmount);
        usedAmount = new JSONObject();
        usedAmount.put("amount", 83559501);
        usedAmount.put("day", 20190213);
        usedAmountArray.put(usedAmount);
        usedAmount = new JSONObject();
        usedAmount.put("amount", 110262983);
        usedAmount.put("day", 20190214);
        usedAmountArray.put(usedAmount);
        usedAmount = new JSONObject();
        usedAmount.put("amount", 5212126);
        usedAmount.put("day", 20190215);
        usedAmountArray.put(usedAmount);
        return usedAmountArray;
    }

    /**
     * クーポンをすべて取得する
     * @return クーポンの情報
     * @throws JSONException json解析に失敗したとき
     */
    private JSONArray getValidCoupons() throws JSONException {
        // Each enabled flag adds one coupon, in fixed order, expiring at the end of the current
        // month, the next, the one after, and three months ahead.
        JSONArray coupons = new JSONArray();
        if (hasKongetsuExpire) {
            JSONObject kongetsu = new JSONObject();
            kongetsu.put("coupon", kongetsuExpireZan);
            kongetsu.put("expiration", getFormattedDate(kongetsuLastDateTime));
            coupons.put(kongetsu);
        }
        if (hasYokugetsuExpire) {
            JSONObject raigetsu = new JSONObject();
            raigetsu.put("coupon", yokugetsuExpireZan);
            raigetsu.put("expiration", getFormattedDate(raigetsuLastDateTime));
            coupons.put(raigetsu);
        }
        if (hasYokuYokugetsuExpire0) {
            JSONObject saraigetsu = new JSONObject();
            saraigetsu.put("coupon", yokuYokugetsuExpireZan0);
            saraigetsu.put("expiration", getFormattedDate(saraigetsuLastDateTime));
            coupons.put(saraigetsu);
        }
        if (hasYokuYokugetsuExpire1) {
            JSONObject sasaraigetsu = new JSONObject();
            sasaraigetsu.put("coupon", yokuYokugetsuExpireZan1);
            sasaraigetsu.put("expiration", getFormattedDate(sasaraigetsuLastDateTime));
            coupons.put(sasaraigetsu);
        }
        return coupons;
    }

    /**
     * カレンダーの計算をする
     */
    @SuppressWarnings("SpellCheckingInspection")
    private void calcCalendar() {
        // 日付計算が面倒なので計算しておく
        nowDateTime = new Date();
        // cFirst walks month starts; HOUR is the 12-hour field, so AM_PM must also be AM for HOUR
        // 0 to mean midnight.
        Calendar cFirst = Calendar.getInstance();
        cFirst.setTime(nowDateTime);
        cFirst.set(Calendar.DAY_OF_MONTH, 1);
        cFirst.set(Calendar.AM_PM, Calendar.AM);
        cFirst.set(Calendar.HOUR, 0);
        cFirst.set(Calendar.MINUTE, 0);
        cFirst.set(Calendar.SECOND, 0);

        // cLast starts at the same instant and yields month ends by stepping back one minute from
        // a month start.
        Calendar cLast = Calendar.getInstance();
        cLast.setTime(nowDateTime);
        cLast.set(Calendar.DAY_OF_MONTH, 1);    // 今月の1日0:00:00を取得して、1分を引くと先月の月末になる
        cLast.set(Calendar.AM_PM, Calendar.AM);
        cLast.set(Calendar.HOUR, 0);
        cLast.set(Calendar.MINUTE, 0);
        cLast.set(Calendar.SECOND, 0);

        kongetsuFirstDateTime = cFirst.getTime();

        // With current month M, this step gives M-1 and the next gives M-2; adding 3 returns to
        // M+1, and adding 1 more gives M+2.
        cFirst.add(Calendar.MONTH, -1);
        sengetsuFirstDateTime = cFirst.getTime();

        cFirst.add(Calendar.MONTH, -1);
        sensengetsuFirstDateTime = cFirst.getTime();

        // とりあえず来月を保持
        cFirst.add(Calendar.MONTH, 3);
        raigetsuFirstDateTime = cFirst.getTime();

        // とりあえずさ来月を保持
        cFirst.add(Calendar.MONTH, 1);
        saraigetsuFirstDateTime = cFirst.getTime();

        // Example: one minute before 00:00 on the 1st of M is 23:59 on the last day of M-1.
        cLast.add(Calendar.MINUTE, -1);     // 今月の1日の1分前にすると先月末
        sengetsuLastDateTime = cLast.getTime();

        // Each end is found by restoring the 1st, adding a month, then stepping back a minute;
        // moving the month while on day 1 avoids the day clamping that adding a month to a 30th or
        // 31st would cause.
        cLast.add(Calendar.MINUTE, 1);
        cLast.add(Calendar.MONTH, 1);
        cLast.add(Calendar.MINUTE, -1);
        kongetsuLastDateTime = cLast.getTime();

        cLast.add(Calendar.MINUTE, 1);
        cLast.add(Calendar.MONTH, 1);
        cLast.add(Calendar.MINUTE, -1);
        raigetsuLastDateTime = cLast.getTime();

        cLast.add(Calendar.MINUTE, 1);
        cLast.add(Calendar.MONTH, 1);
        cLast.add(Calendar.MINUTE, -1);
        saraigetsuLastDateTime = cLast.getTime();

        cLast.add(Calendar.MINUTE, 1);
        cLast.add(Calendar.MONTH, 1);
        cLast.add(Calendar.MINUTE, -1);
        sasaraigetsuLastDateTime = cLast.getTime();

        // cLast is at 23:59 before the 1st of M+4; adding a minute gives the 1st of M+4, minus 5
        // months the 1st of M-1, and minus a minute the end of M-2.
        cLast.add(Calendar.MINUTE, 1);
        cLast.add(Calendar.MONTH, -5);
        cLast.add(Calendar.MINUTE, -1);
        sensengetsuLastDateTime = cLast.getTime();
    }

    /**
     * 日付のフォーマットをして返す
     * @param date 変換したい日付
     * @return 日付の文字列
     */
    private String getFormattedDate(Date date) {
        // Date and time are formatted separately, joined by T, and given fixed zero milliseconds
        // and a fixed +09:00 suffix.
        SimpleDateFormat ymdFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        SimpleDateFormat hmsFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(ymdFormat.format(date));
        stringBuilder.append('T');
        stringBuilder.append(hmsFormat.format(date));
        stringBuilder.append(".000+09:00");
        return stringBuilder.toString();
    }
}
