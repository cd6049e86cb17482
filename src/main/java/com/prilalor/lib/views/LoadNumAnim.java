/*
 * Animates a TextView counting up to a number. getTheNumber builds the sequence of values to show.
 * A Counter posted to the view shows them one by one with two decimals, spread over Ms
 * milliseconds. CURRENT maps each view to the token of its newest Counter, so a later startAnim
 * call, or a zero value, stops the older Counter at its next step.
 */
package com.prilalor.lib.views;

import android.widget.TextView;

import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

/**
 * 数字增长动画
 */
public class LoadNumAnim {


    /**
     * 每秒数字变化的次数
     */
    private static final int COUNTPERS = 100;

    /**
     * 每个 TextView 当前有效动画的标记
     */
    private static final Map<TextView, Object> CURRENT = new WeakHashMap<TextView, Object>();


    public static void startAnim(TextView textV, double num) {
        startAnim(textV, num, 500);
    }

    /**
     * Zero skips the animation: removing the token halts any running Counter, and 0.00 is shown at
     * once.
     */
    public static void startAnim(TextView textV, double num, long Ms) {
        if (num == 0) {
            CURRENT.remove(textV);
            textV.setText(NumberFormat(num, 2));
        } else {
            Double[] nums = getTheNumber(num, (int) (Ms / 1000f * COUNTPERS));
            Counter counter = new Counter(textV, nums, Ms);

            textV.removeCallbacks(counter);
            textV.post(counter);
        }
    }


    /**
     * Adds random steps below 2 * num / count, each rounded to two decimals, until the next step
     * would pass num, then appends num itself. For num 10 and count 5 the steps average 2.
     */
    private static Double[] splitnum(double num, int count) {
        Random random = new Random();
        double numtemp = num;
        double sum = 0;
        LinkedList<Double> nums = new LinkedList<Double>();
        nums.add(Double.valueOf(0));

        while (true) {
            double nextFloat = NumberFormatFloat(random.nextDouble() * num * 2 / count, 2);
            if ((numtemp - nextFloat) >= 0) {
                sum = NumberFormatFloat(sum + nextFloat, 2);
                nums.add(sum);
                numtemp -= nextFloat;
            } else {
                nums.add(num);
                break;
            }
        }
        return nums.toArray(new Double[0]);
    }


    /**
     * 改变double 的小数点位数
     *
     * @param d
     * @param m
     * @return
     */
    public static String NumberFormat(double d, int m) {
        String str = String.format("%." + m + "f", Double.valueOf(d));
        return str;
    }

    /**
     * 改变double 的小数点位数, double 类型
     *
     * @param d
     * @param m
     * @return
     */
    public static double NumberFormatFloat(double d, int m) {
        // Locale.US guarantees a dot separator so parseDouble can read the text; NumberFormat uses
        // the default locale and may print a comma.
        String strfloat = String.format(Locale.US, "%." + m + "f", Double.valueOf(d));
        return Double.parseDouble(strfloat);
    }


    /**
     * 动画分割多少位浮动数字，实现动画效果
     * <p/>
     * 默认小数点后只取2位有效
     *
     * @param num   传入数字
     * @param count 传入数字变化的区间数量
     * @return 变化一个经历过的数字的种类
     */
    public static Double[] getTheNumber(double num, int count) {
        // Works on the value in hundredths: for 12.34, newNum is 1234 with 4 digits. Each pass
        // takes a longer leading prefix of those digits (1, 12, 123) and adds seven random values
        // between prefix * 10 + 1 and prefix * 10 + 10, scaled back down, e.g. about 1.21 to 1.30
        // for prefix 12. When the prefix equals 1234, the method adds 12.34 and returns, giving 22
        // values that climb digit by digit.
        double newNum = Math.round(num * 100);

        int length = NumberFormat(newNum, 0).length();
        LinkedList<Double> nums = new LinkedList<Double>();
        double showNum;
        int i;
        double tnum;
        for (; length > 0; length--) {
            tnum = (int) (newNum / Math.pow(10, length - 1));
            showNum = tnum * (Math.pow(10, 1)) + (Math.random() * 9 + 1);
            if (tnum == newNum) {
                nums.add(NumberFormatFloat(tnum / 100, 2));
                return nums.toArray(new Double[0]);
            }
            for (i = 0; i < 6; i++) {
                nums.add(NumberFormatFloat((tnum * (Math.pow(10, 1)) + (Math.random() * 9 + 1)) / 100, 2));
            }
            nums.add(NumberFormatFloat(showNum / 100, 2));

        }
        return nums.toArray(new Double[0]);
    }


    static class Counter implements Runnable {
        private final TextView view;
        private Double[] nums;
        private int i = 0;
        private long pertime;
        private final Object token = new Object();

        Counter(TextView view, Double[] nums, long Ms) {
            CURRENT.put(view, token);

            this.view = view;
            this.nums = nums;
            // Integer division: 500 ms over 22 values gives 22 ms per value, and run adds its 20
            // ms sleep to each step.
            this.pertime = Ms / nums.length;
        }

        public void run() {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Another Counter, or startAnim with zero, has replaced this token, so this Counter
            // stops without touching the text.
            if (CURRENT.get(view) != token) {
                view.removeCallbacks(this);
                return;
            }
            if (i > nums.length - 1) {
                view.removeCallbacks(this);
            } else {
                view.setText(LoadNumAnim.NumberFormat(nums[i++].doubleValue(), 2));
                // Dropping any pending copy first keeps a single scheduled step for this Counter.
                view.removeCallbacks(this);
                view.postDelayed(this, pertime);
            }
        }
    }
}
