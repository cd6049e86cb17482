/*
 * Plays a looping image banner on a Gallery. For more than one URL, the adapter wraps the list
 * with a copy of the last image in front and a copy of the first at the end. Whenever the
 * selection lands on a copy, mHandler jumps without animation to the matching real image, so
 * scrolling seems endless. A Timer from setTimerStart advances one image every five seconds
 * through mHandler, and each selection of a real image restarts it. Listeners set with
 * setOnItemSelectedListenerOther get positions counted from the first real image.
 */
package com.prilalor.convenientlife.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Timer;
import java.util.TimerTask;

public class AdGalleryImageViews extends Gallery {

    /**
     * Seconds between automatic steps, used both as the first delay and as the period.
     */
    private final int SHOWTIME = 5;//播放时间
    private boolean mIsOnScrollBoolean;
    /**
     * Item count of the current adapter including both wrap copies, set in the ImageAdapter
     * constructor; 1 means a single image with no copies and no timer.
     */
    private int mImageSizeInt;
    /**
     * Last selected adapter position; 1 is the first real image when copies are present.
     */
    private int mSelectIndexInt = 1;
    private Timer mTimer;
    private DisplayImageOptions mDisplayImageOptions;
    private OnItemSelectedListener mOnItemSelectedListener;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Example with images a, b, c wrapped as c a b c a (size 5): position 0 jumps to 3,
            // the real c; position 4 jumps to 1, the real a; any other position steps right as a
            // D-pad press would.
            if (mSelectIndexInt == 0) {
                setSelection(mImageSizeInt - 2, false);
            } else if (mSelectIndexInt == mImageSizeInt - 1) {
                setSelection(1, false);
            } else {
                onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
            }
        }
    };

    public AdGalleryImageViews(Context context) {
        super(context);
    }

    public AdGalleryImageViews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdGalleryImageViews(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnItemSelectedListenerOther(OnItemSelectedListener pOnItemSelectedListener) {
        mOnItemSelectedListener = pOnItemSelectedListener;
    }

    /**
     * 设置图片
     *
     * @param pContext
     * @param pImageUrls
     */
    public void setImageAdapter(Context pContext, String[] pImageUrls) {
        setFadingEdgeLength(0);
        setAdapter(new ImageAdapter(pContext, pImageUrls));
        // mImageSizeInt was just set by the ImageAdapter constructor, so this sees the new count:
        // a single image starts at 0, a wrapped list at its first real image.
        if (mImageSizeInt == 1) {
            mSelectIndexInt = 0;
        } else {
            mSelectIndexInt = 1;
        }
        setSelection(mSelectIndexInt);
        // This listener takes the regular slot to handle the wrap jumps and the timer, so outside
        // listeners go through setOnItemSelectedListenerOther.
        setOnItemSelectedListener(new AdOnItemSelectedListener());
    }

    /**
     * 设置参数
     *
     * @param pDisplayImageOptions
     */
    public void setDisplayImageOptions(DisplayImageOptions pDisplayImageOptions) {
        mDisplayImageOptions = pDisplayImageOptions;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // A fling of any speed becomes exactly one D-pad step, so the banner moves one image per
        // fling; returning true consumes the gesture.
        int kEvent;
        if (isScrollingLeft(e1, e2)) { // Check if scrolling left
            kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
        } else { // Otherwise scrolling right
            kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
        }
        onKeyDown(kEvent, null);
        return true;
    }

    private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
        // True when the gesture ends to the right of where it started, which onFling turns into a
        // step to the previous image.
        return e2.getX() > e1.getX();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        mIsOnScrollBoolean = true;
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    /**
     * 停止计时器
     */
    public void setTimerCancel() {
        if (mTimer != null) {
            // A cancelled Timer cannot schedule again, so the reference is cleared and
            // setTimerStart builds a new one.
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 开始计时器
     */
    public void setTimerStart() {
        // Cancelling first means repeated calls leave only the newest timer running.
        setTimerCancel();
        if (mImageSizeInt != 1) {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // Runs on the timer thread; it only posts to mHandler, which updates the index
                    // on the UI thread and changes the selection.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The bumped index only steers mHandler's branch, while the move
                            // itself is the key step. With size 5 and index 3, the index becomes
                            // 4, the last position, and is reset to 1. mHandler then steps right
                            // onto position 4, and onItemSelected jumps back to 1 after its delay.
                            if (mSelectIndexInt != mImageSizeInt - 1) {
                                mSelectIndexInt = mSelectIndexInt + 1;
                                if (mSelectIndexInt == mImageSizeInt - 1) {
                                    mSelectIndexInt = 1;
                                }
                            }
                            mHandler.sendEmptyMessage(0);
                        }
                    });
                }
            }, SHOWTIME * 1000, SHOWTIME * 1000);
        }
    }

    private class ImageAdapter extends BaseAdapter {
        private Context mContext;
        private String[] mImageUrls;

        public ImageAdapter(Context pContext, String[] pImageUrls) {
            mContext = pContext;
            // For n > 1 URLs, the array holds n + 2 entries: index 0 is the last URL, 1 to n the
            // originals and n + 1 the first URL; for example [a, b] becomes [b, a, b, a].
            int len = pImageUrls.length;

            if (len > 1) {
                mImageSizeInt = len + 2;
                mImageUrls = new String[mImageSizeInt];
                mImageUrls[0] = pImageUrls[len - 1];

                for (int i = 0; i < len; i++) {
                    mImageUrls[i + 1] = pImageUrls[i];
                }

                mImageUrls[len + 1] = pImageUrls[0];
            } else {
                // Zero or one URL is copied as it stands, with no wrap copies.
                mImageSizeInt = len;
                mImageUrls = new String[mImageSizeInt];
                for (int i = 0; i < len; i++) {
                    mImageUrls[i] = pImageUrls[i];
                }
            }
        }

        @Override
        public int getCount() {
            return mImageUrls.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the padded position, not the URL.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = new ImageView(mContext);
            // Tagged with the padded position, so tags 0 and mImageSizeInt - 1 mark the wrap
            // copies.
            imageView.setTag(position);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(mImageUrls[position],
                    imageView, mDisplayImageOptions);
            imageView.setLayoutParams(new Gallery.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            return imageView;
        }
    }

    private class AdOnItemSelectedListener implements OnItemSelectedListener {

        @Override
        public void onItemSelected(final AdapterView<?> parent, View view,
                                   int pPosition, long id) {
            // Recorded first so that mHandler and the timer see where the gallery landed.
            mSelectIndexInt = pPosition;

            // Landing on a wrap copy schedules the jump from a short-lived thread after 300 ms,
            // and the timer is left untouched here.
            if (mImageSizeInt > 1 && ((pPosition == 0) || (pPosition == mImageSizeInt - 1))) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(300);
                            mHandler.sendEmptyMessage(0);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } else {
                // Each selection of a real image restarts the five-second countdown from now.
                setTimerStart();
            }

            if (mOnItemSelectedListener != null && pPosition != 0 && pPosition != mImageSizeInt - 1) {
                // Positions shift down by one to skip the leading copy, so padded 1 is reported as
                // 0; wrap copies are not reported, and with a single image its only position, 0,
                // is not reported either.
                mOnItemSelectedListener.onItemSelected(parent, view, pPosition - 1, id);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

}
