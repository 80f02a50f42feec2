/*
 * Backs a selectable list of foreground effects: each row shows an effect's name and demo bitmap
 * plus a check box that is ticked only for the effect held as the selection. setCheckState records
 * a new selection and unticks the last box bound as checked; the new row is ticked the next time
 * getView binds it. init replaces the empty default list with the caller's list.
 */
package com.ixnelor.android.obdetia.effect;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelor.android.obdetia.R;

import java.util.ArrayList;
import java.util.List;

public class ForegroundEffectAdapter extends BaseAdapter {
    private List<IForegroundEffect> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private IForegroundEffect mEffect;
    /**
     * Box of the most recently bound selected row; public, so other code can read or replace it.
     */
    public CheckBox mLastCheckBox;

    public ForegroundEffectAdapter(Activity activity) {
        mInflater = LayoutInflater.from(activity);
    }

    public void init(List<IForegroundEffect> list) {
        mData = list;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports the same id, 0.
        return 0;
    }

    public IForegroundEffect getSelected() {
        return mEffect;
    }

    public void setCheckState(IForegroundEffect effect) {
        mEffect = effect;
        if (null != mLastCheckBox) {
            mLastCheckBox.setChecked(false);
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View view1;
        ForegroundEffectHolder holder = null;
        // A new row view is inflated and its child views cached in a holder tag; a recycled view
        // reuses that holder, so every field must be reset below.
        if (view == null) {
            holder = new ForegroundEffectHolder();
            view1 = mInflater.inflate(R.layout.item_feffect_select, null);
            holder.mImageView = (ImageView) view1.findViewById(R.id.imageview);
            holder.mFileName = (TextView) view1.findViewById(R.id.nameview);
            holder.mCheckBox = (CheckBox) view1.findViewById(R.id.filecb);
            view1.setTag(holder);
        } else {
            view1 = view;
            holder = (ForegroundEffectHolder) view1.getTag();
        }
        holder.mEffect = mData.get(i);
        String name = holder.mEffect.getName();
        holder.mFileName.setText(name);

        // Compared by reference, so the selection must be the very object held in the list for its
        // box to be ticked.
        if (mEffect == holder.mEffect) {
            holder.mCheckBox.setChecked(true);
            mLastCheckBox = holder.mCheckBox;
        } else {
            holder.mCheckBox.setChecked(false);
        }
        holder.mImageView.setImageBitmap(holder.mEffect.getDemo());

        return view1;
    }
}
