/*
 * Renders a pull-to-refresh coupon list in which each position shows one of two things: a status
 * placeholder (loading, empty or network error), or a coupon row. Which one depends on the data
 * state set from outside. While the state is not SUCCESS, the list reports a single item and
 * getItemView returns the matching placeholder. In SUCCESS, each coupon row shows its amount, its
 * spending limit, its allowed shop types and its validity period. The coupon type picks the row's
 * background and text colour, and isSelect decides whether the state image is clickable. The
 * static addflag lets the first row animate once after addNewView(true).
 */
package com.prilalor.convenientlife.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prilalor.R;
import com.prilalor.convenientlife.bean.CouponEntity;
import com.prilalor.lib.base.AptPullToBaseAdapter;
import com.prilalor.lib.common.Constant;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.LoadingLinearLayout;
import com.prilalor.lib.views.TipInfoLinearLayout;
import com.prilalor.lib.views.VCustomDialog;

import java.util.List;

public class AptCoupon extends AptPullToBaseAdapter<CouponEntity>{

    private LoadingLinearLayout loadingLinearLayout;
    /**
     * Starts as DEFAULT, which getItemView treats like LOADING, so the spinner shows until
     * setDataState is called.
     */
    private Constant.DataState dataState=Constant.DataState.DEFAULT;
    private View.OnClickListener onClickListener;
    /**
     * The two-argument constructor keeps this true, which makes the state image a click target;
     * only the three-argument constructor can turn it off.
     */
    private boolean isSelect=true;
    private VCustomDialog mVDialog;

    public AptCoupon(Context ctx, List<CouponEntity> data) {
        super(ctx, data);
        init();
    }

    public AptCoupon(Context ctx, List<CouponEntity> data,boolean isSelect) {
        super(ctx, data);
        this.isSelect=isSelect;
        init();
    }

    /**
     * 设置界面状态
     */
    @Override
    public void setDataState(Constant.DataState state) {
        dataState = state;
        notifyDataSetChanged();
    }

    /**
     * A single loading view is created per adapter and returned as the row for every LOADING or
     * DEFAULT bind, pushed 150 dp down from the top.
     */
    private void init() {
        loadingLinearLayout = new LoadingLinearLayout(context);
        loadingLinearLayout.setPadding(0, Utils.dip2px(150), 0, 0);
    }

    @Override
    public Constant.DataState getDataState() {
        return dataState;
    }

    @Override
    public int getItemCount() {
        // One slot is reserved for the placeholder whenever there is nothing to list. For example,
        // SUCCESS with 3 coupons gives 3 rows, while LOADING, ERROR, NULL, or SUCCESS with 0
        // coupons each give 1.
        return (dataState == Constant.DataState.SUCCESS && getDataCount() > 0) ? getDataCount() : 1;
    }

    public void setAdpOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // The shared loading view is hidden on every bind and shown again only in the
        // LOADING/DEFAULT branch, so it does not stay visible once the state changes.
        loadingLinearLayout.hide();
        View view;
        if (dataState == Constant.DataState.NULL) {
            // The empty state shows only the coupon_no_data text with no image resource (0); that
            // text is tinted with theme_main_text.
            TipInfoLinearLayout layout = new TipInfoLinearLayout(mContext, 0, R.string.coupon_no_data, 0, 0);
            view = layout;
            ColorStateList whiteColor = context.getResources().getColorStateList(R.color.theme_main_text);
            layout.getTipInfoTextView().setTextColor(whiteColor);
            ImageView tipImageView = layout.getTipImageView();
            tipImageView.setPadding(tipImageView.getPaddingLeft(), (int) res.getDimension(R.dimen.d_1),
                    tipImageView.getPaddingRight(), tipImageView.getPaddingBottom());
            layout.setBackgroundColor(res.getColor(R.color.c_eff4f7));
        } else if(dataState == Constant.DataState.LOADING || dataState == Constant.DataState.DEFAULT) {
            loadingLinearLayout.show();
            view=loadingLinearLayout;
        } else if (dataState == Constant.DataState.ERROR) {
            // The error state uses the page_nodd image with the network tip and pull-down hint
            // strings.
            TipInfoLinearLayout layout = new TipInfoLinearLayout(mContext, R.drawable.page_nodd, R.string.comm_network_toast_tip, R.string.comm_dropdown_tip_info, 0);
            view = layout;
            ImageView tipImageView = layout.getTipImageView();
            tipImageView.setPadding(tipImageView.getPaddingLeft(), (int) res.getDimension(R.dimen.d_1),
                    tipImageView.getPaddingRight(), tipImageView.getPaddingBottom());
            layout.setBackgroundColor(res.getColor(R.color.c_eff4f7));
        } else {
            ViewHolder viewHolder;
            // Placeholder views carry no ViewHolder tag, so a recycled placeholder fails this
            // check and a fresh item_coupon row is inflated instead.
            if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ViewHolder)) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            CouponEntity couponEntity = getByPosition(position);
            viewHolder.tvPrice.setText("" + couponEntity.getAmount());
            // coupon_name_tip is filled with the consume limit first and the amount second, each
            // turned into a string by concatenation.
            viewHolder.tvName.setText(String.format(res.getString(R.string.coupon_name_tip), "" + couponEntity.getConsumeLimit(), "" + couponEntity.getAmount()));
            viewHolder.tvUseState.setText(getUserState(couponEntity.getShopTypeIds()));
            viewHolder.tvTime.setText(couponEntity.getStartTime() + " " + res.getString(R.string.coupon_lbl_one) + " " + couponEntity.getEndTime());
            // The tip colour is the default for coupons that are not highlighted; the branches
            // below switch it to theme_main_color for types 1 and 4.
            int selectDrawableId = R.color.theme_main_text_tip;
            // Without selection: types 1 and 4 get youhuiquan_keshiyong, 2 gets
            // youhuiquan_bushiyong, 5 gets youhuiquan_yishiyong and 6 gets youhuiquan_yiguoqi. Any
            // other type sets no background, so the image keeps whatever it had before.
            if (!isSelect) {
                if (couponEntity.getType() == 1) {
                    viewHolder.ivStateBg.setBackgroundResource(R.drawable.youhuiquan_keshiyong);
                    selectDrawableId = R.color.theme_main_color;
                } else if (couponEntity.getType() == 2) {
                    viewHolder.ivStateBg.setBackgroundResource(R.drawable.youhuiquan_bushiyong);
                } else if (couponEntity.getType() == 4) {
                    viewHolder.ivStateBg.setBackgroundResource(R.drawable.youhuiquan_keshiyong);
                    selectDrawableId = R.color.theme_main_color;
                } else if (couponEntity.getType() == 5) {
                    viewHolder.ivStateBg.setBackgroundResource(R.drawable.youhuiquan_yishiyong);
                } else if (couponEntity.getType() == 6) {
                    viewHolder.ivStateBg.setBackgroundResource(R.drawable.youhuiquan_yiguoqi);
                }
            } else {
                // The position is stored on the image so that the listener passed to
                // setAdpOnClickListener can tell which coupon was tapped. In this mode, type 5 is
                // grouped with type 2 onto youhuiquan_bushiyong.
                viewHolder.ivStateBg.setTag(position);
                viewHolder.ivStateBg.setOnClickListener(onClickListener);
                if (couponEntity.getType() == 4 || couponEntity.getType() == 1) {
                    viewHolder.ivStateBg.setBackgroundResource(R.drawable.youhuiquan_keshiyong);
                    selectDrawableId = R.color.theme_main_color;
                } else if (couponEntity.getType() == 5 || couponEntity.getType() == 2) {
                    viewHolder.ivStateBg.setBackgroundResource(R.drawable.youhuiquan_bushiyong);
                } else if (couponEntity.getType() == 6) {
                    viewHolder.ivStateBg.setBackgroundResource(R.drawable.youhuiquan_yiguoqi);
                }
            }
            // The same colour goes to unit, price, name and use-state text; the time text keeps
            // its layout colour.
            viewHolder.tvUnit.setTextColor(res.getColor(selectDrawableId));
            viewHolder.tvPrice.setTextColor(res.getColor(selectDrawableId));
            viewHolder.tvName.setTextColor(res.getColor(selectDrawableId));
            viewHolder.tvUseState.setTextColor(res.getColor(selectDrawableId));
            // The animation runs once because addflag is cleared before it starts: a fade from 0.1
            // to full opacity over 800 ms, combined with a 700 ms scale from zero that grows out
            // of the bottom centre of the row.
            if (position == 0 && addflag) {
                addflag = false;
                AnimationSet animationSet = new AnimationSet(true);
                AlphaAnimation aa = new AlphaAnimation(0.1f, 1.0f);
                aa.setDuration(800);
                ScaleAnimation scaleAnim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
                scaleAnim.setDuration(700);
                animationSet.addAnimation(aa);
                animationSet.addAnimation(scaleAnim);
                convertView.startAnimation(animationSet);
            }
            view = convertView;
        }
        return view;
    }

    /**
     * Splits the comma list, trims each id and maps 1, 2 and 3 to shop-type labels, each followed
     * by "、"; unknown ids are skipped. If any label matched, the trailing separator is dropped and
     * coupon_use_state is appended. For example, "1, 3,9" gives label1、label3 followed by the
     * use-state text, while "9" gives "".
     */
    private String getUserState(String shopTypeIds) {
        String shopType[] = shopTypeIds.split(",");
        int shopTypeLength = shopType.length;
        String lbl = "";
        for (int i = 0; i < shopTypeLength; i++) {
            String shopTypeValue = shopType[i];
            if ("1".equals(shopTypeValue.trim())) {
                lbl += res.getString(R.string.coupon_shoptype_shangchao) + "、";
            } else if ("2".equals(shopTypeValue.trim())) {
                lbl += res.getString(R.string.coupon_shoptype_xianhua) + "、";
            } else if ("3".equals(shopTypeValue.trim())) {
                lbl += res.getString(R.string.coupon_shoptype_dangao) + "、";
            }
        }
        if(lbl.length()>0){
            // The separator is a single character, so cutting one character removes exactly the
            // last "、".
            lbl = lbl.substring(0, lbl.length() - 1) +res.getString( R.string.coupon_use_state);
        }
        return lbl;
    }

    class ViewHolder {
        @Bind(R.id.tvUnit)
        TextView tvUnit;

        @Bind(R.id.ivStateBg)
        ImageView ivStateBg;

        @Bind(R.id.tvPrice)
        TextView tvPrice;

        @Bind(R.id.tvName)
        TextView tvName;

        @Bind(R.id.tvUseState)
        TextView tvUseState;

        @Bind(R.id.tvTime)
        TextView tvTime;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Being static, this flag is shared by every AptCoupon instance, and addNewView on any adapter
     * sets it for all of them.
     */
    public static boolean addflag = false;//是否添加新的View

    public void addNewView(boolean flag) {
        AptCoupon.addflag = flag;
    }
}
