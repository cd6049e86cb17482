/*
 * Backs a pull-to-refresh list of messages, and each call to getItemView returns either one
 * placeholder row or a message row, based on the data state the caller sets. Unless the state is
 * SUCCESS with data, getItemCount reports one row. That row shows a loading view, an empty tip or
 * a network error tip. Message rows get a title and icon from the message type, with the icon
 * chosen by comparing each message id to infoId. Taps go to a listener supplied from outside, with
 * the row position as the view's tag.
 */
package com.prilalor.convenientlife.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalor.R;
import com.prilalor.convenientlife.bean.InformationEntity;
import com.prilalor.lib.base.AptPullToBaseAdapter;
import com.prilalor.lib.common.Constant;
import com.prilalor.lib.utils.StringUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.LoadingLinearLayout;
import com.prilalor.lib.views.MTextView;
import com.prilalor.lib.views.TipInfoLinearLayout;
import com.prilalor.lib.views.VCustomDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 消息列表适配器
 */
public class InformationListAdapter extends AptPullToBaseAdapter<InformationEntity> {
    private Context context;
    private VCustomDialog mVDialog;
    /**
     * Starts at DEFAULT, which getItemView treats like LOADING, so a new adapter shows the loading
     * view until setDataState is called.
     */
    private Constant.DataState dataState = Constant.DataState.DEFAULT;
    /**
     * A single loading view built in init and reused on every call; getItemView hides it first and
     * shows it again only in the loading branch.
     */
    private LoadingLinearLayout loadingLinearLayout;
    /**
     * Shared by every row's menu and select areas; until setAdpOnClickListener is called, rows are
     * given a null listener.
     */
    private View.OnClickListener adpOnClickListener = null;
    /**
     * Threshold id: messages with a greater id get the first drawable of each icon pair in
     * getItemView, the rest get the second.
     */
    private int infoId;
    private int phoneClickIndex;

    public int getInfoId() { return infoId; }

    public void setInfoId(int infoId) { this.infoId = infoId; }

    public InformationListAdapter(Context context, List<InformationEntity> dataList) {
        super(context, dataList);
        this.context = context;
        init();
    }

    @Override
    public void setDataState(Constant.DataState dataState) {
        // Redraws at once so the row count and the placeholder follow the new state.
        this.dataState = dataState;
        notifyDataSetChanged();
    }

    public void setAdpOnClickListener(View.OnClickListener adpOnClickListener) {
        this.adpOnClickListener = adpOnClickListener;
    }

    @Override
    public Constant.DataState getDataState() {
        return dataState;
    }

    @Override
    public int getItemCount() {
        // Example: SUCCESS with 5 messages gives 5; SUCCESS with 0, or any other state, gives 1,
        // the single row that holds the tip or the loading view.
        return (dataState == Constant.DataState.SUCCESS && getDataCount() > 0) ? getDataCount() : 1;
    }

    private void init() {
        loadingLinearLayout = new LoadingLinearLayout(context);
        // A top padding of 150 dp, converted by Utils.dip2px, pushes the loading indicator down
        // the screen.
        loadingLinearLayout.setPadding(0, Utils.dip2px(150), 0, 0);
        loadingLinearLayout.setBackgroundColor(res.getColor(R.color.theme_main_bg));
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        loadingLinearLayout.hide();
        View resultView = null;

        // An empty SUCCESS list is shown the same way as NULL, with the no-news tip.
        if (dataState == Constant.DataState.NULL || (dataState == Constant.DataState.SUCCESS && getDataCount() == 0)) {
            TipInfoLinearLayout tipInfoLinearLayout = new TipInfoLinearLayout(mContext, R.drawable.page_nonews, R.string.info_is_null, 0, 0);
            ImageView imageView = tipInfoLinearLayout.getTipImageView();
            imageView.setPadding(imageView.getPaddingLeft(), (int) res.getDimension(R.dimen.d_1), imageView.getPaddingRight(), imageView.getPaddingBottom());
            tipInfoLinearLayout.setBackgroundColor(res.getColor(R.color.theme_main_bg));
            resultView = tipInfoLinearLayout;
        } else if (dataState == Constant.DataState.LOADING || dataState == Constant.DataState.DEFAULT) {
            loadingLinearLayout.show();
            resultView = loadingLinearLayout;
        } else if (dataState == Constant.DataState.ERROR) {
            // Unlike the empty tip, the error tip also passes a second string resource.
            TipInfoLinearLayout tipInfoLinearLayout = new TipInfoLinearLayout(mContext, R.drawable.page_nodd, R.string.comm_network_toast_tip, R.string.comm_dropdown_tip_info, 0);
            ImageView imageView = tipInfoLinearLayout.getTipImageView();
            imageView.setPadding(imageView.getPaddingLeft(), (int) res.getDimension(R.dimen.d_1), imageView.getPaddingRight(), imageView.getPaddingBottom());
            tipInfoLinearLayout.setBackgroundColor(res.getColor(R.color.theme_main_bg));
            resultView = tipInfoLinearLayout;
        } else {
            ViewHolder viewHolder = null;
            // A recycled view is reused only if it carries a ViewHolder tag, because the
            // placeholder views from the other branches can come back as convertView without one.
            if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ViewHolder)) {
                viewHolder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.adp_information_item, null);
                viewHolder.cbCheckInfo = (CheckBox) convertView.findViewById(R.id.cb_check_info);
                viewHolder.tvInfoTitle = (TextView) convertView.findViewById(R.id.tv_info_title);
                viewHolder.tvInfoIntroduction = (MTextView) convertView.findViewById(R.id.tv_info_introduction);
                viewHolder.tvInfoDate = (TextView) convertView.findViewById(R.id.tv_info_date);
                viewHolder.rlSelectInfo = (RelativeLayout) convertView.findViewById(R.id.rl_select_info);
                viewHolder.ivInfoIco = (ImageView) convertView.findViewById(R.id.iv_info_ico);
                viewHolder.llMenu = (LinearLayout) convertView.findViewById(R.id.llMenu);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            InformationEntity informationEntity = getByPosition(position);
            String type = informationEntity.getType();
            // A null or blank type skips all text and icon binding; a non-blank type other than 1,
            // 2 or 3 still sets date and content but no title or icon.
            if (type != null && !type.trim().equals("")) {
                if (type.trim().equals("3")) {//系统消息
                    viewHolder.tvInfoTitle.setText(mContext.getResources().getString(R.string.system_message));
                    // Example: with infoId 10, a message with id 12 gets the first drawable and
                    // one with id 10 gets the second.
                    if(getInfoId() <  informationEntity.getId()) {
                        viewHolder.ivInfoIco.setBackgroundResource(R.drawable.news_xitong_weidu);
                    }else {
                        viewHolder.ivInfoIco.setBackgroundResource(R.drawable.news_xitong);
                    }
                } else if (type.trim().equals("1")) {//订单消息
                    viewHolder.tvInfoTitle.setText(mContext.getResources().getString(R.string.order_message));
                    if(getInfoId() <  informationEntity.getId()) {
                        viewHolder.ivInfoIco.setBackgroundResource(R.drawable.news_order_weidu);
                    }else {
                        viewHolder.ivInfoIco.setBackgroundResource(R.drawable.news_order);
                    }
                } else if (type.trim().equals("2")) {//活动消息
                    viewHolder.tvInfoTitle.setText(mContext.getResources().getString(R.string.activity_message));
                    if(getInfoId() <  informationEntity.getId()) {
                        viewHolder.ivInfoIco.setBackgroundResource(R.drawable.info_news_activity_weidu);
                    }else {
                        viewHolder.ivInfoIco.setBackgroundResource(R.drawable.info_news_activity);
                    }
                }
                // sendTime is taken as milliseconds since the epoch and shown as year-month-day
                // hour:minute in the default time zone.
                Date newsDate = new Date(informationEntity.getSendTime());
                SimpleDateFormat sDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
                viewHolder.tvInfoDate.setText(sDateFormat.format(newsDate));
                viewHolder.tvInfoIntroduction.setMText(StringUtils.toNewline(informationEntity.getContent()));
                viewHolder.tvInfoIntroduction.setTextColor(mContext.getResources().getColor(R.color.c_b5b8be));
            }

            // Positions are stored as tags so the one shared listener can tell which row and which
            // area was tapped.
            viewHolder.llMenu.setTag(position);
            viewHolder.llMenu.setOnClickListener(adpOnClickListener);
            viewHolder.rlSelectInfo.setTag(position);
            viewHolder.rlSelectInfo.setOnClickListener(adpOnClickListener);

            resultView = convertView;
        }

        return resultView;
    }

    class ViewHolder {
        private CheckBox cbCheckInfo;
        private TextView tvInfoTitle;
        private MTextView tvInfoIntroduction;
        private TextView tvInfoDate;
        private RelativeLayout rlSelectInfo;
        private ImageView ivInfoIco;
        private LinearLayout llMenu;
    }
}
