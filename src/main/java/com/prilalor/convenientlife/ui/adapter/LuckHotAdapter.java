/*
 * Fills a list-style view from a fixed list of prize items. It shows sales progress for status 1
 * and, for status 2, either a countdown or a finished label. A Timer started in the constructor
 * advances the service time of each item still counting down every 10 ms on its own thread. It
 * then posts notifyDataSetChanged to the UI thread, so rows redraw with the new remaining time
 * until no item is counting down.
 */
package com.prilalor.convenientlife.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prilalor.R;
import com.prilalor.convenientlife.bean.IndianaluckyHotEntity;
import com.prilalor.convenientlife.ui.activity.WebViewActivity;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LuckHotAdapter extends BaseAdapter
{
    private final String Tag = "LuckHotAdapter__";
    private Context context;
    private Resources res;
    private List<IndianaluckyHotEntity> dataLists;
    /**
     * Created on every construction but scheduled only for a non-empty list; the adapter's
     * cancel() stops it.
     */
    private Timer timer ;

    public LuckHotAdapter(Context context, List<IndianaluckyHotEntity> dataLists)
    {
        this.context = context;
        this.res = context.getResources();
        this.dataLists = dataLists;
        timer= new Timer();
        if(dataLists != null && dataLists.size() > 0) {
            // task is a field initializer, which runs before this constructor body, so it already
            // exists here; the first run comes after 10 ms and then every 10 ms.
            timer.schedule(task,10,10);
        }
    }

    @Override
    public int getCount()
    {
        return dataLists == null ? 0 : dataLists.size();
    }

    @Override
    public Object getItem(int position)
    {
        return dataLists == null ? null : dataLists.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;

        // No tag check is needed because every view this adapter inflates gets a ViewHolder tag.
        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_goods_luckyhot, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        IndianaluckyHotEntity indianaluckyHotEntity = dataLists.get(position);

        // 设置封面
        ImageLoader.getInstance().displayImage(APIUtils.imgPrefix + indianaluckyHotEntity.getAttachmentPath(), viewHolder.ivCover, Utils.getDisplayImageOptions(0, 5));
        // 设置商品名称
        viewHolder.tvName.setText(indianaluckyHotEntity.getGoodsName());

        int status = indianaluckyHotEntity.getStatus();
        // Hidden first because a recycled row may still show the bar from an earlier status 1
        // item.
        viewHolder.progressBar.setVisibility(View.INVISIBLE);
        if(status == 1){
            // Clears any left drawable that the status 2 branch set on a recycled row.
            viewHolder.tvPrice.setCompoundDrawables(null, null, null, null);
            // Example: 30 sold of 100 gives the label followed by 30/100, and the bar at 30 of
            // 100.
            viewHolder.tvPrice.setText(res.getString(R.string.home_luckyHot_one_lbl) + indianaluckyHotEntity.getSalesCount() + "/" + indianaluckyHotEntity.getTotalNumber());
            viewHolder.progressBar .setVisibility(View.VISIBLE);
            viewHolder.progressBar.setMax(indianaluckyHotEntity.getTotalNumber());
            viewHolder.progressBar.setProgress(indianaluckyHotEntity.getSalesCount());
        }else if(status == 2){
            viewHolder.progressBar.setVisibility(View.INVISIBLE);
            // Example: resultTime 5000 and serviceTime 4980 give 20, so the countdown shows; two
            // timer ticks later this reaches 0 and the finished label shows instead.
            long distransearTime = indianaluckyHotEntity.getResultTime() - indianaluckyHotEntity.getServiceTime();
            if(distransearTime <= 0) {
                Utils.setDrawableLeft(viewHolder.tvPrice, R.drawable.shouye_duobaoremen);
                viewHolder.tvPrice.setText(R.string.home_indianaluckyHot_state_one);
                viewHolder.tvPrice.setCompoundDrawablePadding(Utils.dip2px(5));
            }else {
                Utils.setDrawableLeft(viewHolder.tvPrice, R.drawable.shouye_duobaoremen_jishiqi);
                viewHolder.tvPrice.setText(res.getString(R.string.home_indianaluckyHot_state_two) + Utils.format(distransearTime, "mm:ss:SS"));
                viewHolder.tvPrice.setCompoundDrawablePadding(Utils.dip2px(5));
            }


        }

        viewHolder.ivCover.setTag(position);
        viewHolder.ivCover.setOnClickListener(mOnClickListener);
        return convertView;
    }
    private View.OnClickListener mOnClickListener = new View.OnClickListener(){
        public void onClick(View v) {
            // Reads the row position from the tag set in getView; context must be an Activity or
            // the cast throws ClassCastException. The detail address ends with the item's issue
            // id.
            int position = Integer.parseInt(v.getTag().toString());
            WebViewActivity.goWebViewActivity((Activity) context, "", "", "http://1.lucky.example/details/" + dataLists.get(position).getIssueId(), true);
        }
    };

    static class ViewHolder
    {
        @Bind(R.id.ivCover)
        ImageView ivCover;
        @Bind(R.id.tvName)
        TextView tvName;
        @Bind(R.id.tvPrice)
        TextView tvPrice;
        @Bind(R.id.progressBar)
        ProgressBar progressBar;

        ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Runs on the Timer's background thread and changes serviceTime on the shared entities that
     * getView reads on the UI thread.
     */
    TimerTask task  = new TimerTask() {
        @Override
        public void run() {
            boolean isExec = false;
            int size = dataLists.size();
            for(int i = 0 ; i < size ; i++){
                    IndianaluckyHotEntity indianaluckyHotEntity = dataLists.get(i);
                    long distransearTime = indianaluckyHotEntity.getResultTime() - indianaluckyHotEntity.getServiceTime();
                    if(indianaluckyHotEntity.getStatus() == 2 && distransearTime > 0) {//夺宝中
                        // Adds 10 to match the 10 ms period, so resultTime minus serviceTime
                        // shrinks like a millisecond clock.
                        indianaluckyHotEntity.setServiceTime(indianaluckyHotEntity.getServiceTime() + 10);
                        isExec = true;
                    }
            }
            if(!isExec){
                // Inside the TimerTask this cancel() is the task's own method, so it stops only
                // this task, not the Timer; the adapter's cancel() stops both.
                cancel();
            }else{
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            }
        }
    };
    /**
     * Stops the countdown; a cancelled Timer cannot be scheduled again, and this adapter only
     * schedules in its constructor.
     */
    public void cancel(){
        task.cancel();
        timer.cancel();
    }
}
