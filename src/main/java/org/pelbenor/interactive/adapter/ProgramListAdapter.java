/*
 * RecyclerView adapter that lists the schedule entries in an APKResult's contentList, one row per
 * entry, showing name, start time and start date. Rows near the end of the list are coloured by
 * their distance from the last entry: the last two grey, the third from last yellow. Each row is
 * tagged with its 0-based position and given the shared focus listener. It is then handed to an
 * optional OnBindListener. contentList must be non-null whenever the list is measured or bound.
 */
package org.pelbenor.interactive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.pelbenor.interactive.R;
import org.pelbenor.interactive.entity.APKLiveScheduleVo;
import org.pelbenor.interactive.entity.APKResult;

public class ProgramListAdapter extends RecyclerView.Adapter<ProgramListAdapter.ViewHolder> {

    private Context mContext;
    private View.OnFocusChangeListener mOnFocusChangeListener;
    private APKResult mDataset;
    /**
     * Layout resource id inflated for each row; it stays 0 when the two-argument constructor is
     * used.
     */
    private int id;

    public ProgramListAdapter(Context context, APKResult dataset) {
        this.mContext = context;
        this.mDataset = dataset;
    }

    public ProgramListAdapter(Context context, APKResult dataset, int id) {
        this.mContext = context;
        this.mDataset = dataset;
        this.id=id;
    }

    public ProgramListAdapter(Context context, APKResult dataset, int id,
                              View.OnFocusChangeListener onFocusChangeListener) {
        this.mContext = context;
        this.mDataset = dataset;
        this.id=id;
        this.mOnFocusChangeListener = onFocusChangeListener;
    }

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
        // Holders are not recycled, so colours set only in the branches below never carry over to
        // other rows.
        viewHolder.setIsRecyclable(false);
        // Distance from the last entry decides colour; with 10 entries, positions 9 and 8 give 0
        // and 1 and turn grey, while position 7 gives 2 and turns yellow.
        if(mDataset.getContentList().size()-1-position<2){
            viewHolder.mTitle.setTextColor(0xff888888);
            viewHolder.mStartTime.setTextColor(0xff888888);
            viewHolder.mStartDate.setTextColor(0xff888888);
        }
        if(mDataset.getContentList().size()-1-position==2){
            viewHolder.mTitle.setTextColor(0xffffff00);
            viewHolder.mStartTime.setTextColor(0xffffff00);
            viewHolder.mStartDate.setTextColor(0xffffff00);
        }
        // Selecting the title lets a marquee ellipsize set in the layout scroll long names.
        viewHolder.mTitle.setSelected(true);
        viewHolder.mTitle.setText(mDataset.getContentList().get(position).getScheduleName());
        viewHolder.mStartTime.setText(mDataset.getContentList().get(position).getStartTime());
        viewHolder.mStartDate.setText(mDataset.getContentList().get(position).getStartDate());
        // Unlike DateListAdapter, the tag here is the 0-based position.
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnFocusChangeListener(mOnFocusChangeListener);
        if (onBindListener != null) {
            onBindListener.onBind(viewHolder.itemView, position);
        }
    }

    @Override
    public int getItemCount() {
        // Fails if contentList is null; an empty list shows no rows.
        return mDataset.getContentList().size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle;
        TextView mStartTime;
        TextView mStartDate;

        ViewHolder(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.title);
            mStartTime = itemView.findViewById(R.id.startTime);
            mStartDate = itemView.findViewById(R.id.startDate);
        }
    }

    /**
     * Replaces the dataset reference only; the caller must notify the adapter to redraw.
     */
    public void setData(APKResult data) {
        this.mDataset = data;
    }

}
