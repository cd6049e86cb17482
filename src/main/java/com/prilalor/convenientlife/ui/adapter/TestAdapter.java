/*
 * Serves a list of strings to a ListView through BaseAdapter, inflating one row layout per
 * position and reusing recycled rows tagged with a ViewHolder. getCount and getItem treat a null
 * list as empty. replaceAll refills the held list in place and does not call notifyDataSetChanged,
 * so the caller must do that to redraw. The ListView, TextView and type setters only store values
 * for other callers to read back.
 */
package com.prilalor.convenientlife.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prilalor.R;
import com.prilalor.convenientlife.bean.StoreClassifyEntity;

import java.util.List;

public class TestAdapter extends BaseAdapter{
    private OnItemClickListener mOnItemClickListener;
    private List<String> mListData;
    private Context context;
    private TextView tvNumber;
    private Drawable selectedDrawble;
    private float textSize;
    private int selectedPos = -1;
    private String selectedText = "";
    private ListView listView;
    private int normalDrawbleId;
    private int type = 1;
    private int upperIndex = 0;

    /**
     * Keeps the caller's list by reference, so replaceAll also changes the list the caller passed
     * in.
     */
    public TestAdapter(Context context, List<String> listData) {
        this.mListData = listData;
        this.context = context;
    }

    public ListView getListView() {
        return listView;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public TextView getTvNumber() {
        return tvNumber;
    }

    public void setTvNumber(TextView tvNumber) {
        this.tvNumber = tvNumber;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Does nothing while the held list is null. Otherwise it empties that list in place and
     * refills it from list, so list must not be null.
     */
    public void replaceAll(List<String> list) {
        if( mListData == null ) {
            return;
        }

        mListData.clear();
        mListData.addAll(list);
    }

    @Override
    public Object getItem(int position) {
        // A null list yields null; otherwise an out-of-range position throws from List.get.
        if(mListData == null) {
            return null;
        } else {
            return mListData.get(position);
        }
    }

    @Override
    public long getItemId(int posistion) {
        // The id is the position itself, so ids shift whenever replaceAll changes the contents.
        return posistion;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the ListView never requests a view for it.
        return mListData != null ? mListData.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Reads the list without a null check; this relies on getCount having returned a positive
        // count, which needs a non-null list.
        String item = mListData.get(position);

        // A recycled row is reused only when its tag is a ViewHolder; any other view, or no view,
        // gets a freshly inflated row.
        if(convertView != null && convertView.getTag() != null && convertView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();

            // Inflating with a null root attaches no parent, so the row is created without
            // LayoutParams generated by the ListView.
            convertView = LayoutInflater.from(context).inflate(R.layout.adp_messagelist_item, null);
            // Tagging the new row with its holder makes the reuse branch match it when the
            // ListView recycles it.
            convertView.setTag(holder);
        }

        return convertView;
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Callback type that receives the clicked view and a StoreClassifyEntity;
     * setOnItemClickListener stores one instance of it.
     */
    public interface OnItemClickListener {

        void onItemClick(View view, StoreClassifyEntity storeClassifyEntity);
    }

    /**
     * Non-static inner class, so each holder also keeps a reference to its adapter.
     */
    public class ViewHolder {
        private Button butOperation1;
        private Button butOperation2;
        private Button butOperation3;
        private Button butOperation4;
        private TextView tvName;
        private TextView tvStock;
        private TextView tvPrice;
        private TextView tvTotalSales;
        private TextView tvWeight;
        private ImageView ivShaoChaoState;
        private ImageView ivShaoChaoIco;
        private View view;
        private TextView tvBid;
    }
}
