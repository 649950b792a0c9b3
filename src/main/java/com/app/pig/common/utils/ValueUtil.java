/*
 * Gathers static helpers for the UI layer: share paths for the mini-program, time checks and
 * formatting, dp and px conversion, list padding read from dimension resources, spans that colour,
 * click or shrink parts of text, number and money formatting, and comma-joined image URL lists.
 * The methods keep no state and each stands alone, except that the clickable toSpanText relies on
 * OnClickableSpan to hand the clicked text back.
 */
package com.app.pig.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;

import com.app.library.widget.NoUnderLine;
import com.app.pig.R;
import com.app.pig.common.storage.enums.OrderType;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValueUtil {

    /**
     * 组装 商品详情 Url
     *
     * @param id        commodityId
     * @param orderType SINGLE/GROUP
     * @return Url
     */
    public static String getGoodsDetailShareUrl(int id, OrderType orderType) {
        // orderType is appended through its toString(); id 5 with a type that prints GROUP gives
        // "pages/mall/productDetail?id=5&type=GROUP".
        return "pages/mall/productDetail?id=" + id + "&type=" + orderType;
    }

    /**
     * 组装 商家店铺 Url
     *
     * @param id merchantId
     * @return Url
     */
    public static String getMerchantShopShareUrl(int id) {
        return "pages/mall/open/groupGoods?type=1&id=" + id;
    }

    /**
     * 比较当前时间和指定时间间隔是否超过指定时间
     *
     * @param beforeTime 指定之前的时间
     * @param s          指定的时间（毫秒数）
     * @return 已超过 true 否则 false
     */
    @SuppressLint("SimpleDateFormat")
    public static boolean isTimeOut(String beforeTime, long s) {
        String format = "yyyy-MM-dd HH:mm:ss";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
            //当前时间
            Date currentTime = new Date(new Date().getTime());
            // Now is formatted and then parsed back so that it loses its milliseconds, matching
            // the whole-second precision of beforeTime.
            String dateString = sdf.format(currentTime);

            Date now = sdf.parse(dateString);
            // beforeTime must follow yyyy-MM-dd HH:mm:ss; unparseable text is caught below and
            // returns false. A difference of 90000 ms against s = 60000 returns true, while
            // exactly 60000 returns false.
            Date before = sdf.parse(beforeTime);
            long l = now.getTime() - before.getTime();

            return l > s;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String formatDate(Date date, String format) {
        // format is a Formatter pattern, not a SimpleDateFormat one; "%tF" gives year-month-day,
        // and several conversions must reuse the single argument, as in "%1$tH:%1$tM".
        return String.format(Locale.CHINESE, format, date);
    }

    /**
     * dp转px
     *
     * @param context context
     * @param dpValue dp数值
     * @return px数值
     */
    public static int dpToPx(@android.support.annotation.NonNull Context context, @android.support.annotation.Dimension(unit = android.support.annotation.Dimension.DP) float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which rounds to 28.
        return Math.round(dpValue * scale);
    }

    /**
     * px数值转dp数值
     *
     * @param context       context
     * @param pxValue       px数值
     * @return dp数值
     */
    public static int pxToDp(@android.support.annotation.NonNull Context context, @android.support.annotation.Px int pxValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // density is a float, so the division keeps its fraction before rounding: 45 px at 3.0
        // gives 15, and 10 px at 3.0 gives 3.33, which rounds to 3.
        return Math.round(pxValue / density);
    }

    /**
     * get RCV paddingLeft
     *
     * @param context context
     * @return paddingLeft
     */
    public static int getRCVPaddingLeft(Context context) {
        // getDimension returns pixels as a float, and the cast truncates, so 12.75 becomes 12.
        return (int) context.getResources().getDimension(R.dimen.rcv_space_left);
    }

    /**
     * get RCV paddingRight
     *
     * @param context context
     * @return paddingRight
     */
    public static int getRCVPaddingRight(Context context) {
        return (int) context.getResources().getDimension(R.dimen.rcv_space_right);
    }

    /**
     * get RCV paddingTop
     *
     * @param context context
     * @return paddingTop
     */
    public static int getRCVPaddingTop(Context context) {
        return (int) context.getResources().getDimension(R.dimen.rcv_space_top);
    }

    /**
     * get RCV paddingBottom
     *
     * @param context context
     * @return paddingBottom
     */
    public static int getRCVPaddingBottom(Context context) {
        return (int) context.getResources().getDimension(R.dimen.rcv_space_bottom);
    }

    /**
     * get RCV paddingBottomBar
     *
     * @param context context
     * @return paddingBottomBar
     */
    public static int getRCVPaddingBottomBar(Context context) {
        return (int) context.getResources().getDimension(R.dimen.rcv_space_bottom_bar);
    }

    /**
     * set SpanText Color
     *
     * @param text         text
     * @param startSymbols startSymbols
     * @param endSymbols   endSymbols
     * @param color        color
     * @return SpannableStringBuilder
     */
    public static SpannableStringBuilder toSpanText(String text, char startSymbols, char endSymbols, @ColorInt int color) {
        // Null or empty text gives an empty builder with no spans.
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        Map<Integer, Integer> location = new LinkedHashMap<>();
        int start = -1;
        char[] chars = text.toCharArray();
        // Pairs each start symbol with the next end symbol; further start symbols inside an open
        // pair are ignored, and a start with no later end is dropped. For "a[bc]d" with '[' and
        // ']', the pair is (1, 4).
        for (int i = 0, length = chars.length; i < length; i++) {
            if (start == -1) {
                if (startSymbols == chars[i]) {
                    start = i;
                }
            }
            // This check runs in the same pass as the opening one, so when both symbols are the
            // same character, each occurrence opens and closes at once and gives an empty range.
            if (start != -1) {
                if (endSymbols == chars[i]) {
                    location.put(start, i);
                    start = -1;
                }
            }
        }
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        for (Map.Entry<Integer, Integer> entry : location.entrySet()) {
            // The end index is exclusive, so the start symbol is coloured but the end symbol is
            // not; for (1, 4), the span covers "[bc".
            style.setSpan(new ForegroundColorSpan(color), entry.getKey(), entry.getValue(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return style;
    }

    /**
     * Uses the same pairing as the colouring overload, but each range also becomes clickable, and
     * the styled text is set on textView directly; listener receives the range's text with the
     * start symbol included.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void toSpanText(AppCompatTextView textView, String text, char startSymbols, char endSymbols, @ColorInt int color, final OnClickableSpan.OnClickListener listener) {
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        Map<Integer, Integer> location = new LinkedHashMap<>();
        int start = -1;
        char[] chars = text.toCharArray();
        for (int i = 0, length = chars.length; i < length; i++) {
            if (start == -1) {
                if (startSymbols == chars[i]) {
                    start = i;
                }
            }
            if (start != -1) {
                if (endSymbols == chars[i]) {
                    location.put(start, i);
                    start = -1;
                }
            }
        }
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        // LinkMovementMethod is what delivers taps to the ClickableSpan; without it, clicks on the
        // ranges do nothing.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Returning false leaves each touch to the view's normal handling, which includes the
        // movement method above.
        textView.setOnTouchListener((v, event) -> false);
        for (Map.Entry<Integer, Integer> entry : location.entrySet()) {
            style.setSpan(new ForegroundColorSpan(color), entry.getKey(), entry.getValue(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置文本的点击事件
            style.setSpan(new OnClickableSpan(text, entry.getKey(), entry.getValue()) {
                @Override
                public void onClick(@android.support.annotation.NonNull View widget) {
                    if (listener == null) return;
                    String content = getClickContent();
                    listener.OnClick(content);
                }
            }, entry.getKey(), entry.getValue(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置文本的点击事件
            style.setSpan(new NoUnderLine(), entry.getKey(), entry.getValue(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//去掉下划线
        }
        textView.setHighlightColor(textView.getContext().getResources().getColor(R.color.color_text_white));
        textView.setText(style);
    }


    /**
     * start and end must satisfy 0 <= start <= end <= text length, or setSpan throws
     * IndexOutOfBoundsException.
     */
    public static SpannableStringBuilder toSpanText(String text, int start, int end, @ColorInt int color) {
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        style.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    /**
         * 数量加上计算单位
         *
     * @param num 10000 ==> 1w
     * @param dif 保留小数点位数
     * @return
     */
    public static String formatNum(long num, Integer dif) {
        String value = String.valueOf(num);
        if (num < 10000) {
            return value;
        } else {
            double v = num / 10000.0;
            if (dif != null) {
                // Formatter rounds half up in the default locale: 12345 with dif 1 gives "1.2w",
                // and 15500 with dif 0 gives "2w". Without dif, the double prints in full, so
                // 12345 gives "1.2345w".
                return String.format("%." + dif + "f", v) + "w";
            }
            return v + "w";
        }
    }

    /**
     * 是否是数字
     *
     * @param str 字符串
     */
    public static boolean isNumber(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        // The pattern allows zero digits, so an empty string counts as a number; signs, spaces and
        // decimal points do not match.
        return pattern.matcher(str).matches();
    }


    /**
     * 是否符合用户姓名规范
     * true 符合
     */
    public static boolean isCorrectUserName(String name) {
        // Accepts only the letters A–Z and a–z and characters in the range U+4E00 to U+9FA5, with
        // at least one required; name is trimmed first, so only inner spaces cause a failure.
        String regex = "^[\\u4e00-\\u9fa5a-zA-Z]+$";
        Pattern p = Pattern.compile(regex.trim());
        Matcher m = p.matcher(name.trim());
        return m.matches();
    }

    /**
     * 保留两位小数
     *
     * @param value value
     * @return s
     */
    public static String toDecimal(String value) {
        BigDecimal bigDecimal = new BigDecimal(value);
        // ROUND_DOWN truncates toward zero: "3.999" gives "3.99" and "-1.239" gives "-1.23"; text
        // that is not a number throws NumberFormatException from the constructor.
        String s = bigDecimal.setScale(2, BigDecimal.ROUND_DOWN).toString();
        if (TextUtils.isEmpty(s)) {
            s = "0.00";
        }
        return s;
    }

    /**
     * 保留两位小数
     *
     * @param value v
     * @param price p
     * @return
     */
    public static String toDecimal(double value, double price) {
        // The product is taken in double first, so 0.1 times 3 is 0.30000000000000004 and becomes
        // "0.30"; large products print in E notation, which BigDecimal still parses.
        return toDecimal(String.valueOf(value * price));
    }

    /**
     * 0 当数据为null时，0
     *
     * @param num 0.00商品数量
     * @return
     */
    public static String toZero(String num) {
        if (TextUtils.isEmpty(num)) {
            return "0";
        }
        // Only these two exact spellings collapse to "0"; "0" itself passes through, while "0.000"
        // or "00.00" are returned as given.
        if ("0.00".equals(num) || "0.0".equals(num)) {
            return "0";
        }
        return num;
    }

    /**
     * 小数点之后的字符缩小0.7比例，isBold 为 true 时加粗
     */
    public static CharSequence shrinkDecimals(String text, boolean isBold) {
        text = TextUtils.isEmpty(text) ? "0" : text;
        SpannableString style = new SpannableString(text);
        int dot;
        // Only the first dot counts: "12.50" shrinks "50" to 70 percent size, and a trailing dot
        // leaves an empty range, so nothing changes.
        if ((dot = text.indexOf(".")) != -1) {
            style.setSpan(new RelativeSizeSpan(0.7f), dot + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (isBold) {
                style.setSpan(new StyleSpan(Typeface.BOLD), dot + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return style;
    }

    /**
     * split the imgUrls
     *
     * @param imgUrls url
     * @return splitImgUrls[0]
     */
    public static String splitImgUrls(String imgUrls) {
        if (imgUrls == null) {
            return "";
        }
        // Returns the first comma-separated entry: "a,b" gives "a", and ",b" gives an empty
        // string.
        if (imgUrls.indexOf(",") == -1) {
            return imgUrls;
        }
        return imgUrls.split(",")[0];
    }

    /**
     * split the imgUrls
     *
     * @param imgUrls url
     * @return list of all urls
     */
    public static List<String> splitImgUrlList(String imgUrls) {
        if (imgUrls == null) {
            return new ArrayList<>();
        }
        // String.split drops trailing empty entries, so "a,b," gives [a, b], while an empty string
        // gives one empty entry; the result is a new modifiable list.
        String[] split = imgUrls.split(",");
        return new ArrayList<>(Arrays.asList(split));
    }

    /**
     * join the imgUrls
     *
     * @param urls list
     * @return imgUrls
     */
    public static String joinImgUrls(List<String> urls) {
        // Reverses splitImgUrlList: [a, b] becomes "a,b", and an empty list gives "".
        if (urls == null) {
            return "";
        }
        StringBuilder imgUrls = new StringBuilder();
        for (int i = 0, size = urls.size(); i < size; i++) {
            if (i != 0) {
                imgUrls.append(",");
            }
            imgUrls.append(urls.get(i));
        }
        return imgUrls.toString();
    }

    /**
     * string to integer
     *
     * @return integer number
     */
    public static int toInteger(String number) {
        // Null or empty text returns -1; any other non-numeric text throws NumberFormatException.
        if (TextUtils.isEmpty(number)) {
            return -1;
        }
        return Integer.parseInt(number);
    }

    public static String toString(String text) {
        return TextUtils.isEmpty(text) ? "" : text;
    }

    public static String toString(Editable text) {
        return TextUtils.isEmpty(text) ? "" : text.toString();
    }

    public static String toString(CharSequence text) {
        return TextUtils.isEmpty(text) ? "" : text.toString();
    }

    /**
     * 目标时间减去当前时间
     *
     * @param time 目标时间（秒）
     * @return 剩余秒数
     */
    public static long getRemainingTime(long time) {
        // Milliseconds are divided down to whole seconds before the subtraction; a target already
        // past gives a negative result.
        return time - System.currentTimeMillis() / 1000;
    }

    public static String getTime(long time) {
        // time is epoch milliseconds, shown as hour, minute and second in the device's default
        // time zone, with hours from 00 to 23.
        return new SimpleDateFormat("HH:mm:ss").format(new Date(time));
    }

    /**
     * 获取Vip费率描述
     */
    public static String getVipRatioDescribe(double ratio) {
        // ratio is a fraction printed as a double: 0.5 gives "VIP用户折扣50.0%".
        return "VIP用户折扣" + (ratio * 100) + "%";
    }

    /**
     * A ClickableSpan that remembers the whole text and its range, so that onClick can recover the
     * clicked words through getClickContent; subclasses supply onClick.
     */
    public abstract static class OnClickableSpan extends ClickableSpan {
        public String content;
        public int startIndex;
        public int endIndex;

        public OnClickableSpan(String content, int startIndex, int endIndex) {
            this.content = content;
            this.startIndex = startIndex;
            this.endIndex = endIndex;
        }

        public String getClickContent() {
            // endIndex is exclusive, so for "a[bc]d" with range (1, 4) this returns "[bc".
            return content.substring(startIndex, endIndex);
        }

        public interface OnClickListener {
            void OnClick(String content);
        }
    }
}
