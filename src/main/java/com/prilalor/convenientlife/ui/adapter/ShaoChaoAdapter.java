/*
 * Feeds a ListView with StoreEntity rows in one of two layouts chosen by type: type 1 is a
 * single-choice name list whose chosen row gets the selected drawable, and type 2 is a goods row
 * with picture, price and a count changed by minus and plus buttons. The selection is held as the
 * chosen entry's name, so getView highlights every row whose name matches it. setSelectedPosition
 * instead repaints the visible rows directly through the ListView given by setListView, which must
 * be set before it runs. upperIndex links the two paths: both record the highlighted row in it, so
 * the next selection can clear that row.
 */
package com.prilalor.convenientlife.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prilalor.R;
import com.prilalor.convenientlife.bean.StoreEntity;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.StringUtils;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShaoChaoAdapter extends BaseAdapter {

    private List<StoreEntity> mListData;
    private Context context;
    /**
     * Last position passed to either selection setter; it is not range-checked on the way in, so
     * getSelectedPosition screens it on the way out.
     */
    private int selectedPos = -1;
    private Drawable selectedDrawble;
    private int normalDrawbleId;
    private OnItemClickListener mOnItemClickListener;
    private float textSize;
    /**
     * Name of the selected entry; getView highlights by comparing names, not positions, so entries
     * that share a name are all highlighted.
     */
    private String selectedText = "";
    /**
     * 1 picks the selectable name layout and 2 the goods layout with count buttons; it is read
     * when rows are inflated and bound, so set it before the list is first drawn.
     */
    private int type = 1;
    /**
     * Position of the row currently painted as selected, or -1; used to reset that row's
     * background when another row is selected.
     */
    private int upperIndex = -1;
    /**
     * Must be set before setSelectedPosition is called, because that method reads this list's
     * visible children.
     */
    private ListView listView;
    private TextView tvNumber;

    /**
     * Receives row taps in type 1 only; the goods layout wires no row listener to it.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    /**
     * @param context
     * @param listData
     * @param sId drawable resource used as the background of the selected item
     */
    public ShaoChaoAdapter(Context context, List<StoreEntity> listData, int sId) {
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
     * Selects pos and repaints at once without notifyDataSetChanged, touching only the rows the
     * ListView currently shows; rows off screen pick up the change from selectedText when they are
     * next bound.
     */
    public void setSelectedPosition(final int pos) {
        // pos must be non-negative; only the upper bound is checked here.
        if (mListData == null || pos >= mListData.size()) {
            return;
        }
        selectedPos = pos;
        selectedText = mListData.get(pos).getName();

        // Repaint the newly selected row and the previously selected one in place
        int visiblePosition = listView.getFirstVisiblePosition();
        // The child index is pos minus the first visible position: with rows from 5 onward visible
        // and pos 8, the new row is child 3, and an old upperIndex of 6 is child 1, which is reset
        // to the normal color. Nothing is repainted when pos equals upperIndex or lies above the
        // first visible row, yet upperIndex still moves to pos.
        if (pos - visiblePosition >= 0 && pos != upperIndex) {

            View convertView = listView.getChildAt(pos
                    - visiblePosition);
            // getChildAt yields null for an index past the shown children, so a row below the
            // screen is skipped.
            if (convertView != null) {
                ViewHolder viewHolder = (ViewHolder) convertView.getTag();
                viewHolder.view.setBackgroundDrawable(selectedDrawble);
            }
            // The initial upperIndex of -1 always fails this test, so the first selection resets
            // nothing.
            if (upperIndex - visiblePosition >= 0) {
                convertView = listView.getChildAt(upperIndex
                        - visiblePosition);
                if (convertView != null){
                    ViewHolder viewHolder1 = (ViewHolder) convertView.getTag();
                    viewHolder1.view.setBackgroundResource(R.color.c_eff4f7);
                }
            }
        }
        upperIndex = pos;
    }

    /**
     * Copies into the existing list in place. Nothing changes while that list is null. It does not
     * notify the view, so the caller has to.
     */
    public void replaceAll(List<StoreEntity> list) {
        if (mListData != null) {
            mListData.clear();
            mListData.addAll(list);
        }
    }

    /**
     * Stores the selection for the next redraw without repainting; selectedText changes only for
     * an in-range pos, otherwise the old name keeps deciding the highlight.
     */
    public void setSelectedPositionNoNotify(int pos) {
        selectedPos = pos;
        if (mListData != null && pos < mListData.size()) {
            selectedText = mListData.get(pos).getName();
        }
    }

    /**
     * Returns -1 when there is no list or the stored position is past its end, for example after
     * replaceAll has shrunk the list.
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
        // Requires a non-null list; getCount reports 0 for a null list, so the ListView requests
        // no rows in that case.
        final StoreEntity storeEntity = mListData.get(position);
        ViewHolder viewHolder;
        // A recycled view is reused only if its tag is one of this adapter's holders; otherwise a
        // fresh row is inflated for the current type.
        if (convertView == null || convertView.getTag() == null
                || !(convertView.getTag() instanceof ViewHolder)) {
            viewHolder = new ViewHolder();
            if (type == 1) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adp_province_item, null);
                viewHolder.view = convertView.findViewById(R.id.lyMain);
                viewHolder.tvName = (TextView) convertView
                        .findViewById(R.id.tvProvinceName);
            } else if (type == 2) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adp_commodity_item, null);
                viewHolder.tvName = (TextView) convertView
                        .findViewById(R.id.tvName);
                viewHolder.ivShaoChaoIco = (ImageView) convertView
                        .findViewById(R.id.ivShaoChaoIco);
                viewHolder.tvPrice = (TextView) convertView
                        .findViewById(R.id.tvPrice);
                viewHolder.tv_number = (TextView) convertView
                        .findViewById(R.id.tv_number);
                viewHolder.iv_jian = (ImageView) convertView
                        .findViewById(R.id.iv_jian);
                viewHolder.iv_add = (ImageView) convertView
                        .findViewById(R.id.iv_add);
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Set on every call, since the holder may come from a row that showed another entry.
        viewHolder.tvName.setText(storeEntity.getName());
        if (type == 1) {
            // The listener is replaced on each bind because it captures this call's position; a
            // recycled row would otherwise report its old position.
            viewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setSelectedPosition(position);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, position);
                    }
                }
            });
            // Matching by name re-applies the highlight after recycling, and recording the
            // position lets setSelectedPosition clear this row later.
            if (selectedText != null && selectedText.equals(storeEntity.getName())) {
                viewHolder.view.setBackgroundDrawable(selectedDrawble);
                upperIndex = position;
            } else {
                viewHolder.view.setBackgroundResource(R.color.c_eff4f7);
            }
        } else {
            // The image address is the shared prefix joined with the entry's attachment path.
            ImageLoader.getInstance().displayImage(APIUtils.imgPrefix + storeEntity.getAttachmentPath(), viewHolder.ivShaoChaoIco, Utils.getDisplayImageOptions(0));
            viewHolder.tvPrice.setText(StringUtils.getHtml("¥", storeEntity.getPrice() + ""));
            // The count and minus button show only for a positive count, so a row with no count
            // starts with just the plus button.
            if (storeEntity.getCount() > 0) {
                viewHolder.tv_number.setText(String.valueOf(storeEntity.getCount()));
                viewHolder.tv_number.setVisibility(View.VISIBLE);
                viewHolder.iv_jian.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_jian.setVisibility(View.GONE);
                viewHolder.tv_number.setVisibility(View.GONE);
            }
            // The holder is stored as each button's tag so the handler reaches the sibling views
            // of its own row.
            viewHolder.iv_jian.setTag(viewHolder);
            viewHolder.iv_jian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewHolder viewHolder = (ViewHolder) v.getTag();
                    // The count lives on the entity, so it survives row recycling; from 1 a tap
                    // gives 0 and hides the number and minus button, and any count that drops
                    // below zero is clamped back to 0.
                    storeEntity.setCount(storeEntity.getCount() - 1);
                    viewHolder.tv_number.setText("" + storeEntity.getCount());
                    viewHolder.iv_add.setEnabled(true);
                    if (storeEntity.getCount() <= 0) {
                        storeEntity.setCount(0);
                        viewHolder.tv_number.setVisibility(View.GONE);
                        viewHolder.iv_jian.setVisibility(View.GONE);
                    }

                }
            });
            viewHolder.iv_add.setTag(viewHolder);
            viewHolder.iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewHolder viewHolder = (ViewHolder) v.getTag();
                    // Counts are capped at 20: at 20 a tap shows a toast and leaves the count
                    // unchanged, while below it the count rises by one and the number and minus
                    // button are shown.
                    if (storeEntity.getCount() >= 20) {
                        ToastUtils.show("商品数量不能超过20");
                    } else {
                        storeEntity.setCount(storeEntity.getCount() + 1);
                        viewHolder.tv_number.setText("" + storeEntity.getCount());
                        viewHolder.tv_number.setVisibility(View.VISIBLE);
                        viewHolder.iv_jian.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mOnItemClickListener = l;
    }

    /**
     * Caches a row's views; view is filled only for type 1 rows, and the picture, price, count and
     * button fields only for type 2 rows.
     */
    class ViewHolder {
        private View view;
        private TextView tvName;
        private ImageView ivShaoChaoIco;
        private TextView tvPrice;
        private TextView tv_number;
        private ImageView iv_jian;
        private ImageView iv_add;
    }
}
