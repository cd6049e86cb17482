/*
 * Title bar layout two: an image on each side and a text in the middle, each set from XML
 * attributes when the view is built. initView reads the TitleTwo styleable in two passes and
 * recycles after each one. It makes a child visible only when its attribute is present, and
 * finally colors the bar from the theme's themeTitleBg attribute. setmOnClickListener wires the
 * two side images to one listener, and the center text gets none.
 */
package com.prilalor.lib.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalor.lib.R;
import com.prilalor.lib.utils.StringUtils;

/**
 * <strong>title布局类型2</strong>
 * <br>
 * Description：左边imagview，中间textview，右边imagview，其他为relativeLayout，3个参数<br>
 *
 */
public class TitleTwoView extends RelativeLayout
{
    private ImageView ivLeft;
    private TextView  tvCenter;
    private ImageView ivRight;

    public TitleTwoView( Context context, AttributeSet attrs )
    {
        super( context, attrs );
        initView( context, attrs );
    }

    public TitleTwoView( Context context, AttributeSet attrs, int defStyleAttr )
    {
        super( context, attrs, defStyleAttr );
        initView( context, attrs );
    }

    private void initView( final Context context, AttributeSet attrs )
    {
        LayoutInflater.from( context ).inflate( R.layout.comm_title_two, this, true );
        ivLeft = (ImageView) findViewById( R.id.tv_left );
        tvCenter = (TextView) findViewById( R.id.tv_center );
        ivRight = (ImageView) findViewById( R.id.tv_right );
        TypedArray arr = context.obtainStyledAttributes( attrs, R.styleable.TitleTwo );
        Drawable leftBg = arr.getDrawable( R.styleable.TitleTwo_leftTwoBg );
        if ( leftBg != null )
        {
            ivLeft.setImageDrawable( leftBg );
            ivLeft.setBackgroundResource( R.drawable.nav_bg_selector );
            ivLeft.setVisibility( VISIBLE );
        }
        arr.recycle();
        // The first array was recycled just above and must not be read again, so a fresh one is
        // obtained for the remaining attributes.
        arr = context.obtainStyledAttributes( attrs, R.styleable.TitleTwo );
        Drawable rightBg = arr.getDrawable( R.styleable.TitleTwo_rightTwoBg );
        if ( rightBg != null )
        {
            ivRight.setImageDrawable( rightBg );
            ivRight.setBackgroundResource( R.drawable.nav_bg_selector );
            ivRight.setVisibility( VISIBLE );
        }
        // The center text is copied out before the recycle on the next line, and the String stays
        // usable afterwards, unlike the array.
        String centerText = arr.getString( R.styleable.TitleTwo_centerTwoText );
        arr.recycle();
        if ( StringUtils.isNotEmpty( centerText ) )
        {
            tvCenter.setText( centerText );
            tvCenter.setVisibility( VISIBLE );
        }
        TypedValue ty = new TypedValue();
        // If the theme has no themeTitleBg, resourceId is 0 and getColor throws
        // Resources.NotFoundException, so every theme using this view must define it.
        context.getTheme().resolveAttribute( R.attr.themeTitleBg, ty, true );
        setBackgroundColor( context.getResources().getColor( ty.resourceId ) );
    }

    public void setmOnClickListener(OnClickListener onClickListener)
    {
        ivRight.setOnClickListener(onClickListener);
        ivLeft.setOnClickListener(onClickListener);
    }

    public ImageView getIvLeft() {
        return ivLeft;
    }

    public TextView getTvCenter() {
        return tvCenter;
    }

    public ImageView getIvRight() {
        return ivRight;
    }


}
