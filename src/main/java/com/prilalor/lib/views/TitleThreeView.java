/*
 * A title bar with a left text, a center text and a right image, filled from XML attributes when
 * the view is built. initView reads the TitleThree styleable, makes each child visible only when
 * it has a value, recycles the array, and sets the background from the theme's themeTitleBg color.
 * The getters expose the children afterwards.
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

public class TitleThreeView extends RelativeLayout
{

  private TextView      tvLeft;
  private TextView      tvCenter;
  private ImageView     ivRight;

  public TitleThreeView( Context context, AttributeSet attrs )
  {
    super( context, attrs );
    initView( context, attrs );
  }

  public TitleThreeView( Context context, AttributeSet attrs, int defStyleAttr )
  {
    super( context, attrs, defStyleAttr );
    initView( context, attrs );
  }

  private void initView( final Context context, AttributeSet attrs )
  {
    LayoutInflater.from( context ).inflate( R.layout.comm_title_three, this, true );
    tvLeft = (TextView) findViewById( R.id.tv_left );
    tvCenter = (TextView) findViewById( R.id.tv_center );
    ivRight = (ImageView) findViewById( R.id.tv_right );
    TypedArray arr = context.obtainStyledAttributes( attrs, R.styleable.TitleThree );
    String leftText = arr.getString( R.styleable.TitleThree_leftThreeText );
    // Only a left side that has text gets the nav_bg_selector background, so an unset left text
    // leaves the layout's own look.
    if ( StringUtils.isNotEmpty(leftText) )
    {
      tvLeft.setText( leftText );
      tvLeft.setBackgroundResource( R.drawable.nav_bg_selector );
      tvLeft.setVisibility( VISIBLE );
    }

    Drawable rightBg=arr.getDrawable(R.styleable.TitleThree_rightThreeBg);
    if ( rightBg!=null )
    {
      ivRight.setImageDrawable(rightBg);
      ivRight.setBackgroundResource( R.drawable.nav_bg_selector );
      ivRight.setVisibility( VISIBLE );
    }
    String centerText = arr.getString( R.styleable.TitleTwo_centerTwoText );
    if ( StringUtils.isNotEmpty( centerText ) )
    {
      tvCenter.setText( centerText );
      tvCenter.setVisibility(VISIBLE);
    }
    // All reads, including the center text above, happen before recycling, since the array is
    // invalid afterwards.
    arr.recycle();

    TypedValue ty = new TypedValue();
    context.getTheme().resolveAttribute( R.attr.themeTitleBg, ty, true );
    setBackgroundColor( context.getResources().getColor( ty.resourceId ) );

  }

  /**
   * Only the right image and the left text receive the listener, so clicks on the center text are
   * not routed through it.
   */
  public void setmOnClickListener(OnClickListener onClickListener)
  {
    ivRight.setOnClickListener(onClickListener);
    tvLeft.setOnClickListener(onClickListener);
  }

  public TextView getTvLeft() {
    return tvLeft;
  }

  public TextView getTvCenter() {
    return tvCenter;
  }

  public ImageView getIvRight() {
    return ivRight;
  }
}
