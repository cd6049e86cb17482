/*
 * Feeds a ListView with category rows, each showing the entry's first name and a hot marker, with
 * one row highlighted as selected. The selection is stored as a first name that getView matches
 * while binding. setSelectedPosition instead repaints visible rows directly through the ListView
 * from setListView, with upperIndex holding the row to clear. Besides the background, it also
 * toggles the name view's selected state, and taps hand the listener the tapped entity rather than
 * its position.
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

public class ShaoChaoClassAdapter extends BaseAdapter {

    private List<StoreClassifyEntity> mListData;
    private Context context;
    private int selectedPos = -1;
    private Drawable selectedDrawble;
    private int normalDrawbleId;
    private OnItemClickListener mOnItemClickListener;
    private float textSize;
    /**
     * First name of the selected category; getView highlights every row whose first name equals
     * it.
     */
    private String selectedText = "";
    private int type = 1;
    /**
     * Position last painted as selected, or -1 before any; setSelectedPosition resets that row
     * when the selection moves.
     */
    private int upperIndex = -1;
    private ListView listView;
    private TextView tvNumber;

    /**
     * Receives the tapped category itself, so callers need no position lookup.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, StoreClassifyEntity item);
    }


    /**
     * @param context
     * @param listData
     * @param sId drawable resource used as the background of the selected item
     */
    public ShaoChaoClassAdapter(Context context, List<StoreClassifyEntity> listData, int sId) {
        this.mListData = listData;
        this.context = context;
        this.selectedDrawble = context.getResources().getDrawable(sId);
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
     * Selects pos and repaints only the rows on screen, swapping the background and the name's
     * selected state; off-screen rows follow selectedText when next bound. listView must be set
     * first and pos must be non-negative.
     */
    public void setSelectedPosition(final int pos) {
        if (mListData == null || pos >= mListData.size()) {
            return;
        }
        selectedPos = pos;
        selectedText = mListData.get(pos).getFirstName();

        // Repaint the newly selected row and the previously selected one in place
        int visiblePosition = listView.getFirstVisiblePosition();
        // Example: with rows from 3 visible, pos 4 and upperIndex 7 give child 1 highlighted and
        // child 4 reset. Reselecting the same row, or one above the screen, repaints nothing but
        // still updates upperIndex.
        if (pos - visiblePosition >= 0 && pos != upperIndex) {

            View convertView = listView.getChildAt(pos
                    - visiblePosition);
            if (convertView != null) {
                ViewHolder viewHolder = (ViewHolder) convertView.getTag();
                viewHolder.view.setBackgroundDrawable(selectedDrawble);
                // The name view's selected state is switched together with the background, here
                // and in getView.
                viewHolder.tvName.setSelected(true);
            }
            // While upperIndex is still -1 the difference is negative, so the first selection
            // clears nothing.
            if (upperIndex - visiblePosition >= 0) {
                convertView = listView.getChildAt(upperIndex
                        - visiblePosition);
                if (convertView != null){
                    ViewHolder viewHolder1 = (ViewHolder) convertView.getTag();
                    viewHolder1.view.setBackgroundResource(R.color.c_f0f0f0);
                    viewHolder1.tvName.setSelected(false);
                }
            }
        }
        upperIndex = pos;
    }

    /**
     * Copies into the existing list in place. Nothing changes while that list is null, and no
     * notification is sent.
     */
    public void replaceAll(List<StoreClassifyEntity> list) {
        if (mListData != null) {
            mListData.clear();
            mListData.addAll(list);
        }
    }

    /**
     * Records the selection for the next redraw without touching any view; an out-of-range pos
     * leaves the previous first name in effect.
     */
    public void setSelectedPositionNoNotify(int pos) {
        selectedPos = pos;
        if (mListData != null && pos < mListData.size()) {
            selectedText = mListData.get(pos).getFirstName();
        }
    }

    /**
     * Yields -1 for a missing list or a stored position beyond its end.
     */
    public int getSelectedPosition() {
        return mListData == null || selectedPos >= mListData.size() ? -1
                : selectedPos;
    }

    @Override
    public Object getItem(int position) {
        return mListData == null ? null : mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return mListData != null ? mListData.size() : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final StoreClassifyEntity storeEntity = mListData.get(position);
        ViewHolder viewHolder;
        // Only a view tagged with this adapter's holder is reused; anything else is replaced by a
        // freshly inflated row.
        if (convertView == null || convertView.getTag() == null
                || !(convertView.getTag() instanceof ViewHolder)) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                        R.layout.adp_province_item, null);
                viewHolder.view = convertView.findViewById(R.id.lyMain);
                viewHolder.tvName = (TextView) convertView
                        .findViewById(R.id.tvProvinceName);
                viewHolder.ivShaoChaoState = (ImageView) convertView.findViewById(R.id.ivHot);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvName.setText(storeEntity.getFirstName());

            // Rebound on each call so the click reports this row's entity, not the one a recycled
            // view showed before.
            viewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setSelectedPosition(position);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, storeEntity);
                    }
                }
            });
            // Categories of type "2" show the hot marker
            if (storeEntity.getType()!=null && storeEntity.getType().toString().trim().equals("2")){
                viewHolder.ivShaoChaoState.setVisibility(View.VISIBLE);
            }else {
                viewHolder.ivShaoChaoState.setVisibility(View.GONE);
            }
            // Both branches set the background and the selected state, since a recycled row may
            // carry the other look; recording the position here lets a later setSelectedPosition
            // clear it.
            if (selectedText != null && selectedText.equals(storeEntity.getFirstName())) {
                viewHolder.view.setBackgroundDrawable(selectedDrawble);
                viewHolder.tvName.setSelected(true);
                upperIndex = position;
            } else {
                viewHolder.tvName.setSelected(false);
                viewHolder.view.setBackgroundResource(R.color.c_f0f0f0);
            }
        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mOnItemClickListener = l;
    }

    /**
     * getView fills view, tvName and ivShaoChaoState from the single row layout it inflates.
     */
    public class ViewHolder {
        private View view;
        private TextView tvName;
        private ImageView ivShaoChaoIco;
        private TextView tvPrice;
        private Button butOperation1;
        private Button butOperation2;
        private TextView tvStock;
        private TextView tvWeight;
        private TextView tvTotalSales;
        private TextView tvBid;
        private Button butOperation3;
        private Button butOperation4;
        private ImageView ivShaoChaoState;
    }
}
