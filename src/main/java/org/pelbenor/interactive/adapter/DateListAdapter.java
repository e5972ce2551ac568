/*
 * RecyclerView adapter that shows a fixed list of seven weekday labels, Monday to Sunday, in the
 * layout whose resource id is passed in. Each row gets its label from its position. It is tagged
 * with its 1-based day number and given the shared focus listener. It is then passed to an
 * optional OnBindListener so callers can adjust it further. The APKResult dataset is stored and
 * replaceable but does not affect what rows show.
 */
package org.pelbenor.interactive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.pelbenor.interactive.R;
import org.pelbenor.interactive.entity.APKResult;

public class DateListAdapter extends RecyclerView.Adapter<DateListAdapter.ViewHolder> {

    private Context mContext;
    private View.OnFocusChangeListener mOnFocusChangeListener;
    private APKResult mDataset;
    /**
     * Layout resource inflated for every row; the two-argument constructor leaves it at 0, so that
     * constructor only works if id is set some other way.
     */
    private int id;

    public DateListAdapter(Context context, APKResult dataset) {
        this.mContext = context;
        this.mDataset = dataset;
    }

    public DateListAdapter(Context context, APKResult dataset, int id) {
        this.mContext = context;
        this.mDataset = dataset;
        this.id=id;
    }

    public DateListAdapter(Context context, APKResult dataset, int id,
                           View.OnFocusChangeListener onFocusChangeListener) {
        this.mContext = context;
        this.mDataset = dataset;
        this.id=id;
        this.mOnFocusChangeListener = onFocusChangeListener;
    }

    /**
     * Hook run after a row is bound, receiving the row view and its 1-based day number.
     */
    public interface OnBindListener {
        void onBind(View view, int position);
    }

    private OnBindListener onBindListener;

    public void setOnBindListener(OnBindListener listener) {
        this.onBindListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater
                .from(mContext)
                .inflate(id, viewGroup, false);
        return new ViewHolder(view);
    }

    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Bound holders are kept out of the recycling pool, so each row keeps the text and
        // listeners set here.
        viewHolder.setIsRecyclable(false);
        // Positions 0 to 6 become day numbers 1 to 7; for example, position 4 gives 5 and the
        // Friday label.
        int num = position + 1;
        switch (num) {
            case 1:
                viewHolder.mDate.setText("星期一");
                break;
            case 2:
                viewHolder.mDate.setText("星期二");
                break;
            case 3:
                viewHolder.mDate.setText("星期三");
                break;
            case 4:
                viewHolder.mDate.setText("星期四");
                break;
            case 5:
                viewHolder.mDate.setText("星期五");
                break;
            case 6:
                viewHolder.mDate.setText("星期六");
                break;
            case 7:
                viewHolder.mDate.setText("星期日");
                break;
        }
        // The tag holds the 1-based day number, so focus handlers can read the day from the view.
        viewHolder.itemView.setTag(num);
        viewHolder.itemView.setOnFocusChangeListener(mOnFocusChangeListener);
        if (onBindListener != null) {
            onBindListener.onBind(viewHolder.itemView, num);
        }
    }

    @Override
    public int getItemCount() {
        // one entry per day of the week
        return 7;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mDate;

        ViewHolder(View itemView) {
            super(itemView);
            mDate = itemView.findViewById(R.id.date);
        }
    }

    public void setData(APKResult data) {
        this.mDataset = data;
    }
}
