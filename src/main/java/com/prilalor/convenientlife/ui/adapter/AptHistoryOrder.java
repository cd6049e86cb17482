/*
 * Lists past orders with the same state-driven placeholder scheme as the coupon list: while not
 * SUCCESS, a single loading, empty or error view fills the list. Each order row nests a
 * non-scrolling AptOrderInfo list of its detail lines and shows staff and shop details or a cancel
 * mark depending on the order state. In edit mode a checkbox per row writes the selection into the
 * entity; tapping a row opens OrderInfoActivity for that order's id. Row positions travel to both
 * listeners through view tags.
 */
package com.prilalor.convenientlife.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilalor.R;
import com.prilalor.convenientlife.bean.OrderHistoryEntity;
import com.prilalor.convenientlife.ui.activity.OrderInfoActivity;
import com.prilalor.lib.base.AptPullToBaseAdapter;
import com.prilalor.lib.common.Constant;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.CircleImageView;
import com.prilalor.lib.views.LoadingLinearLayout;
import com.prilalor.lib.views.TipInfoLinearLayout;
import com.prilalor.lib.views.VCustomDialog;
import com.prilalor.lib.views.VNoScrollListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 历史订单列表适配器
 */
public class AptHistoryOrder extends AptPullToBaseAdapter<OrderHistoryEntity> {

    /**
     * DEFAULT is rendered like LOADING, so the spinner shows until setDataState is called.
     */
    private Constant.DataState dataState = Constant.DataState.DEFAULT;
    private LoadingLinearLayout loadingLinearLayout;
    private VCustomDialog mVDialog;
    /**
     * While true, every row shows a checkbox bound to the entity's selected flag.
     */
    private boolean isEdit=false;

    public AptHistoryOrder(Context ctx, List<OrderHistoryEntity> data) {
        super(ctx, data);
        init();
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Rebinds all rows so that checkboxes appear or disappear at once.
     */
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    @Override
    public void setDataState(Constant.DataState state) {
        dataState = state;
        notifyDataSetChanged();
    }

    @Override
    public Constant.DataState getDataState() {
        return dataState;
    }

    @Override
    public int getItemCount() {
        // For example, SUCCESS with 4 orders gives 4 rows; every other case gives 1 slot for the
        // placeholder.
        return (dataState == Constant.DataState.SUCCESS && getDataCount() > 0) ? getDataCount() : 1;
    }

    private void init() {
        // One loading view per adapter, padded 150 dp from the top, is returned for every LOADING
        // or DEFAULT bind.
        loadingLinearLayout = new LoadingLinearLayout(context);
        loadingLinearLayout.setPadding(0, Utils.dip2px(150), 0, 0);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {

        // The shared spinner is hidden first and shown again only in the LOADING/DEFAULT branch.
        loadingLinearLayout.hide();
        View view;

        if (dataState == Constant.DataState.NULL) {
            // The empty state uses the page_dd_wu image with the order no-data title and hint.
            TipInfoLinearLayout layout = new TipInfoLinearLayout(mContext, R.drawable.page_dd_wu, R.string.order_nodata_tip, R.string.order_nodata_tip_info, 0);
            view = layout;
            ImageView tipImageView = layout.getTipImageView();
            tipImageView.setPadding(tipImageView.getPaddingLeft(), (int) res.getDimension(R.dimen.d_1),
                    tipImageView.getPaddingRight(), tipImageView.getPaddingBottom());
            layout.setBackgroundColor(res.getColor(R.color.c_eff4f7));
        } else if (dataState == Constant.DataState.LOADING || dataState == Constant.DataState.DEFAULT) {
            loadingLinearLayout.show();
            view = loadingLinearLayout;
        } else if (dataState == Constant.DataState.ERROR) {
            TipInfoLinearLayout layout = new TipInfoLinearLayout(mContext, R.drawable.page_nodd, R.string.comm_network_toast_tip, R.string.comm_dropdown_tip_info, 0);
            view = layout;
            ImageView tipImageView = layout.getTipImageView();
            tipImageView.setPadding(tipImageView.getPaddingLeft(), (int) res.getDimension(R.dimen.d_1),
                    tipImageView.getPaddingRight(), tipImageView.getPaddingBottom());
            layout.setBackgroundColor(res.getColor(R.color.c_eff4f7));
        } else {
            ViewHolder viewHolder;
            // Placeholders carry no ViewHolder tag, so they are never reused as order rows; a
            // fresh item_history_order row is inflated instead.
            if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ViewHolder)) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_history_order, null);
                viewHolder.mVNoScrollListView = (VNoScrollListView) convertView.findViewById(R.id.lvOrder);
                viewHolder.cb_check_info = (CheckBox) convertView.findViewById(R.id.cb_check_info);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                viewHolder.tvComeTime = (TextView) convertView.findViewById(R.id.tvComeTime);
                viewHolder.tvAmount = (TextView) convertView.findViewById(R.id.tvAmount);
                viewHolder.ivPeopleCover = (CircleImageView) convertView.findViewById(R.id.ivPeopleCover);
                viewHolder.tvStaffName = (TextView) convertView.findViewById(R.id.tvStaffName);
                viewHolder.tvShopName = (TextView) convertView.findViewById(R.id.tvShopName);
                viewHolder.llOrderServicePeople = convertView.findViewById(R.id.llOrderServicePeople);
                viewHolder.tvOrderStatCancel = convertView.findViewById(R.id.tvOrderStatCancel);
                viewHolder.vLineThree = convertView.findViewById(R.id.vLineThree);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            OrderHistoryEntity orderHistoryEntity = getByPosition(position);
            // A new AptOrderInfo is set on every bind, built from this order's detail list and its
            // id.
            viewHolder.mVNoScrollListView.setAdapter(new AptOrderInfo(context, orderHistoryEntity.getDetailList(), orderHistoryEntity.getId()));
            viewHolder.tvName.setText(orderHistoryEntity.getName());
            viewHolder.tvComeTime.setText(orderHistoryEntity.getComeTime());
            viewHolder.tvAmount.setText(orderHistoryEntity.getAmount() + "");
            //状态大于3时显示服务人员信息，状态为7时显示取消标识
            if (orderHistoryEntity.getState() > 3) {
                // In the cancelled state (7), the service-person block and its divider are hidden
                // and the cancel mark is shown; the other states above 3 do the reverse and fill
                // in staff and shop names.
                if (orderHistoryEntity.getState() == 7) {
                    viewHolder.llOrderServicePeople.setVisibility(View.GONE);
                    viewHolder.vLineThree.setVisibility(View.GONE);
                    viewHolder.tvOrderStatCancel.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.llOrderServicePeople.setVisibility(View.VISIBLE);
                    viewHolder.vLineThree.setVisibility(View.VISIBLE);
                    viewHolder.tvOrderStatCancel.setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage(APIUtils.imgPrefix, viewHolder.ivPeopleCover, Utils.getDisplayImageOptions(0));
                    viewHolder.tvStaffName.setText(orderHistoryEntity.getStaffName());
                    viewHolder.tvShopName.setText(orderHistoryEntity.getShopName());
                }
            } else {
                // At state 3 or below, only the service-person block and divider are hidden.
                viewHolder.vLineThree.setVisibility(View.GONE);
                viewHolder.llOrderServicePeople.setVisibility(View.GONE);
            }
            // The checkbox mirrors the entity's selected flag only in edit mode; outside it, the
            // box is simply hidden.
            if(isEdit){
                viewHolder.cb_check_info.setVisibility(View.VISIBLE);
                if(orderHistoryEntity.isSelected()){
                    viewHolder.cb_check_info.setChecked(true);
                }else {
                    viewHolder.cb_check_info.setChecked(false);
                }
            }else {
                viewHolder.cb_check_info.setVisibility(View.GONE);
            }
            // The position tag is what mOnCheckedChangeListener parses to find the entity.
            viewHolder.cb_check_info.setTag(position);
            viewHolder.cb_check_info.setOnCheckedChangeListener(mOnCheckedChangeListener);
            // The position tag on the row is read by mOnClickListener to open the right order.
            convertView.setTag(position);
            convertView.setOnClickListener(mOnClickListener);
            view = convertView;
        }
        return view;

    }
    /**
     * Writes the new checked state into the entity at the tagged position, then rebinds the list
     * so the rows reflect the stored selection.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener=new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int position=Integer.parseInt(buttonView.getTag().toString());
            OrderHistoryEntity orderHistoryEntity=getByPosition(position);
            orderHistoryEntity.setSelected(isChecked);
            notifyDataSetChanged();
        }
    };
    /**
     * 点击事件
     */
    private View.OnClickListener mOnClickListener=new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // The tag is parsed back to a position, and the order's id is sent under the "orderId"
            // extra to OrderInfoActivity, started from the adapter's context.
            int position=Integer.parseInt(v.getTag().toString());
            OrderHistoryEntity orderHistoryEntity=getByPosition(position);
            Intent intent =new Intent(context, OrderInfoActivity.class);
            intent.putExtra("orderId",orderHistoryEntity.getId());
            context.startActivity(intent);
        }
    };
    /**
     * The last three views are held as plain View because only their visibility is changed.
     */
    class ViewHolder {
        private VNoScrollListView mVNoScrollListView;
        private CheckBox cb_check_info;
        private TextView tvName;
        private TextView tvComeTime;
        private TextView tvAmount;
        private CircleImageView ivPeopleCover;
        private TextView tvStaffName;
        private TextView tvShopName;
        private View llOrderServicePeople;
        private View tvOrderStatCancel;
        private View vLineThree;
    }
}
