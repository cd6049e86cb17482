/*
 * Static helpers for the app's screens: dp conversion and colours, BigDecimal-based arithmetic,
 * date and minute-of-day time handling, version and channel info, network checks, image loader
 * options, bitmap capture and saving, ripples, and keyboard control. dip2px, getPackageInfo and
 * haveInternet read BaseApplication.getInstance(), so the application object must exist before
 * they are called.
 */
package com.prilalor.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.prilalor.lib.BaseApplication;
import com.prilalor.lib.R;
import com.prilalor.lib.bean.PackageInfoEntity;
import com.prilalor.lib.views.TipInfoLinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 常用工具
 */
public class Utils {

    /**
     * Tag for the error logs written below.
     */
    private static final String Tag = "======== Utils ========";

    public static int dip2px(float dp) {
        // Adding 0.5 rounds to the nearest pixel before the int cast truncates. For example, 3dp
        // at density 1.5 is 4.5, plus 0.5 is 5.0, which gives 5, not 4.
        return (int) (dp * BaseApplication.getInstance().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getColor(Context context, int resId) {
        return context.getResources().getColor(resId);
    }

    /********************** 数值 **********************/

    public static double add(double a, double b) {
        // Double.toString gives the shortest decimal text, so 0.1 + 0.2 adds "0.1" and "0.2"
        // exactly and returns 0.3, not 0.30000000000000004.
        return new BigDecimal(Double.toString(a)).add(new BigDecimal(Double.toString(b))).doubleValue();
    }

    public static double mul(double a, double b) {
        // Works the same way as add. For example, 1.1 × 3 gives 3.3 rather than
        // 3.3000000000000003.
        return new BigDecimal(Double.toString(a)).multiply(new BigDecimal(Double.toString(b))).doubleValue();
    }

    /** 四舍五入保留两位小数 */
    public static double get2Double(double d) {
        // Converting back to double drops trailing zeros, so 12.5 stays 12.5. Use get2DoubleStr
        // for "12.50".
        return formatBigDecimal(d).doubleValue();
    }

    /** 两位小数的文字，如 12.5 得 "12.50" */
    public static String get2DoubleStr(double d) {
        return formatBigDecimal(d).toPlainString();
    }

    public static BigDecimal formatBigDecimal(double d) {
        // Rounds the decimal text, not the binary value. So 2.675 becomes "2.675" and rounds
        // HALF_UP to 2.68, while new BigDecimal(2.675) sits just below and would give 2.67.
        return new BigDecimal(Double.toString(d)).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /********************** 时间 **********************/

    /** "yyyy-MM-dd HH:mm:ss" 文字转成时间，无法解析时为null */
    public static Date format(String time) {
        try {
            // Uses a new formatter on each call, so no formatter state is shared between threads.
            // Null or unparsable text throws inside the try and returns null.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
        } catch (Exception e) {
            LogUtils.printLogHurley(android.util.Log.ERROR, Tag, LogUtils.getErrorMessage(e));
            return null;
        }
    }

    public static String format(long time, String pattern) {
        // time is epoch milliseconds, shown in the default time zone. An invalid pattern throws
        // IllegalArgumentException, which is not caught here.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** 距今的时间描述，如“5分钟前” */
    public static String getBeforeDateTime(long time) {
        // With minute resolution, the finest unit reported is minutes. The wording follows the
        // device locale.
        return android.text.format.DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(),
                android.text.format.DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /** "HH:mm" 转成当天的分钟数 */
    public static int getSecond(String time) {
        // Returns minutes of the day, so "09:30" gives 9*60+30 = 570. Text without ":" or with
        // non-digits throws.
        String[] hm = time.trim().split(":");
        return Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
    }

    /** 现在是当天的第几分钟 */
    public static int getCurrTime() {
        Calendar c = Calendar.getInstance();
        // Uses the same unit as getSecond, so the two results can be compared directly.
        return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
    }

    /** 从start到end（分钟数）每半小时一项，如 prefix+"09:30" */
    public static List<String> getTimeInterval(int start, int end, String prefix) {
        List<String> list = new ArrayList<String>();
        // Steps by 30 minutes and includes end when a step lands on it. For example, 540 to 600
        // gives "09:00", "09:30", "10:00". A start of 545 keeps its offset ("09:05", "09:35"), and
        // start > end gives an empty list.
        for (int t = start; t <= end; t += 30) {
            list.add(prefix + String.format(Locale.CHINA, "%02d:%02d", t / 60, t % 60));
        }
        return list;
    }

    /********************** 应用信息 **********************/

    public static PackageInfoEntity getPackageInfo() {
        Context context = BaseApplication.getInstance();
        PackageInfoEntity entity = new PackageInfoEntity();
        entity.setName(context.getPackageName());
        entity.setVersionCode(getVersionCode(context));
        entity.setVersionName(getVersion(context));
        return entity;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, this returns an empty PackageInfo, so the callers get
            // versionName null and versionCode 0 instead of an exception.
            return new PackageInfo();
        }
    }

    /** versionName，如 "1.2.0" */
    public static String getVersion(Context context) {
        return packageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        return packageInfo(context).versionCode;
    }

    /** 版本名中的数字，如 "1.2.0" 得 "120" */
    public static String getIntgerVersion(String version) {
        // Removes every non-digit, so "2.0.1-beta" gives "201" and null gives "".
        return version == null ? "" : version.replaceAll("[^0-9]", "");
    }

    /** 上报给服务端的渠道名，没有渠道时为默认渠道 */
    public static String switchChannel(String channel) {
        // Blank or whitespace-only input gives the default channel; any other value is trimmed.
        return StringUtils.isEmpty(channel) ? ChannelUtil.DEFAULT_CHANNEL : channel.trim();
    }

    /********************** 网络 **********************/

    public static boolean haveInternet() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service, or no active network, counts as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 无网络时提示并返回true */
    public static boolean checkNetworkTip(Context context) {
        if (haveInternet()) {
            return false;
        }
        // Returns true for "no network", so callers stop when it is true.
        ToastUtils.show(R.string.lib_network_unavailable);
        return true;
    }

    /** 把提示区设为“无网络”样式，刷新按钮交给listener */
    public static void initNetWorkTipInfo(TipInfoLinearLayout tip, View.OnClickListener listener) {
        tip.setTipInfo(R.string.lib_network_unavailable);
        tip.setTipRemark(R.string.lib_network_tip_remark);
        tip.setTipRefreshButtonText(R.string.lib_network_refresh);
        // Replaces any listener already on the refresh button.
        tip.getRefreshButton().setOnClickListener(listener);
    }

    /********************** 图片 **********************/

    /** 图片加载选项，resId为加载中、失败和空地址时显示的图（0为不显示） */
    public static DisplayImageOptions getDisplayImageOptions(int resId) {
        // One image serves for loading, failure and empty URI. RGB_565 uses 2 bytes per pixel
        // instead of 4 and drops transparency.
        return new DisplayImageOptions.Builder().showImageOnLoading(resId).showImageOnFail(resId)
                .showImageForEmptyUri(resId).cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /** 同上，图片显示为圆角，corner为圆角半径（dp） */
    public static DisplayImageOptions getDisplayImageOptions(int resId, int corner) {
        // Copies the base options and swaps in a rounded displayer; corner is converted from dp to
        // pixels.
        return new DisplayImageOptions.Builder().cloneFrom(getDisplayImageOptions(resId))
                .displayer(new RoundedBitmapDisplayer(dip2px(corner))).build();
    }

    public static Bitmap createViewBitmap(View view) {
        // The view must already be laid out. A width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void saveMyBitmap(String path, Bitmap bitmap) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            // JPEG at quality 90, so any transparency is lost. compress returns false on failure.
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            if (!ok) {
                throw new IOException("compress failed: " + path);
            }
        } catch (Exception e) {
            LogUtils.printLogHurley(android.util.Log.ERROR, Tag, LogUtils.getErrorMessage(e));
            // Any failure deletes the partial file, so exists() tells whether saving worked.
            // saveImageToGallery relies on this.
            new File(path).delete();
        }
    }

    /** 存到外部存储的图片目录并通知图库，返回文件，保存失败时返回null */
    public static File saveImageToGallery(Context context, Bitmap bitmap) {
        File dir = new File(Environment.getExternalStorageDirectory(), "prilalor");
        // The mkdirs result is ignored. If the folder is missing, the write throws, the file is
        // absent, and null is returned.
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        saveMyBitmap(file.getAbsolutePath(), bitmap);
        if (!file.exists()) {
            return null;
        }
        // Asks the media scanner to index the new file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file;
    }

    public static void setDrawableLeft(TextView view, int resId) {
        // 0 means no drawable, so the other three sides are cleared.
        view.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public static void setDrawableTop(Resources res, TextView view, int resId) {
        Drawable drawable = res.getDrawable(resId);
        // setCompoundDrawables needs bounds set first, or the drawable has zero size. The other
        // three sides are cleared.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        view.setCompoundDrawables(null, drawable, null, null);
    }

    /********************** 视图 **********************/

    /** 测量后的高度（未显示的视图也可用） */
    public static int getViewHeight(View view) {
        // Measures with no size limit, so the result is the view's wanted height. It can differ
        // from its laid-out height when content would wrap at a narrower width.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /** 购物车数字的放大回弹动画 */
    public static void animScaleShopping(View view) {
        // Scales from the centre, with the pivot at half of the view's own size.
        ScaleAnimation anim = new ScaleAnimation(1f, 1.4f, 1f, 1.4f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(150);
        anim.setRepeatCount(1);
        // 150 ms up to 1.4x, then one reversed repeat back to 1x, 300 ms in total.
        anim.setRepeatMode(ScaleAnimation.REVERSE);
        view.startAnimation(anim);
    }

    public static void materialRippleBlue(Context context, View view) {
        ripple(view, getColor(context, R.color.lib_ripple_blue));
    }

    public static void materialRippleGray(Context context, View view) {
        ripple(view, getColor(context, R.color.lib_ripple_gray));
    }

    public static void materialRippleaddress(Context context, View view) {
        ripple(view, getColor(context, R.color.lib_ripple_address));
    }

    /** 点击时的水波纹，保留原背景 */
    private static void ripple(View view, int color) {
        // RippleDrawable exists from API 21; below that the view is unchanged. With a null mask,
        // the ripple is clipped to the old background.
        if (view != null && Build.VERSION.SDK_INT >= 21) {
            view.setBackground(new RippleDrawable(ColorStateList.valueOf(color), view.getBackground(), null));
        }
    }

    /********************** 键盘 **********************/

    public static void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /** 收起键盘并返回上一页 */
    public static void hideKeyboardBack(EditText editText, Activity activity) {
        hideKeyboard(editText);
        // The keyboard is hidden before finishing, while the field still has its window.
        activity.finish();
    }

    /** 界面显示后弹出键盘 */
    public static void delayShowKeyboard(final View view) {
        // The 300 ms delay gives the screen time to appear before focus is requested and the
        // keyboard shown.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestFocus();
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 300);
    }
}
