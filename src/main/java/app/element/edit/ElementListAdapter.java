/*
 * List adapter that shows each element as a row with a layer label, a type, a name or thumbnail,
 * and visibility, lock and selection boxes. It works in one of two modes: multi-select keeps
 * checked rows in checkedMap keyed by position, and single-select tracks one selectedIndex.
 * getView binds a recycled or newly inflated row through an ElementViewHolder and highlights it
 * when its check box is checked. Visibility and lock toggles go to the subclass through
 * onVisibleChanged and onLockChanged. setItems, checkAll, setItemChecked and checkOnly change the
 * data but do not call notifyDataSetChanged, while selectItem does.
 */
package app.element.edit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.element.ActivityAddText;
import com.ixnelor.android.obdetia.tools.MyCheckBox;

import java.util.ArrayList;
import java.util.Collection;
import java.util.TreeMap;

import app.video.ui.VideoProject;

// 元素列表适配器
public abstract class ElementListAdapter extends BaseAdapter {
    /**
     * Holds ElementItem objects; the index in this list is the row position.
     */
    public ArrayList items = new ArrayList();

    public VideoProject loader;

    public Activity activity;

    public boolean showCheckBox = false;

    /**
     * -1 means no row is selected; it is read only in single-select mode.
     */
    public int selectedIndex = -1;

    public boolean singleSelect = true;

    public boolean locked = false;

    // 所有选中项目
    public TreeMap checkedMap = new TreeMap();

    /**
     * Holder of the most recently bound row that was checked; selectItem unchecks it. Because rows
     * are recycled, it may by then show a different element.
     */
    public ElementViewHolder lastHolder;

    public LayoutInflater inflater;

    public ElementListAdapter(Activity a, VideoProject l, boolean showCheck, boolean singl, boolean locked0) {
        this.activity = a;
        this.singleSelect = singl;
        this.loader = l;
        this.inflater = LayoutInflater.from(activity);
        this.showCheckBox = showCheck;
        this.locked = locked0;
    }

    public static void setHighlight(ElementViewHolder holder, boolean selected) {
        if (selected) {
            holder.rootView.setBackgroundColor(Color.LTGRAY);
        } else {
            // 未选中的用默认的
            holder.rootView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    // 获取所有被选项目
    public final ElementItem[] getCheckedItems() {
        Collection c = checkedMap.values();
        // Passing a zero-length array makes toArray allocate one sized to the checked count; with
        // nothing checked the result is empty.
        ElementItem[] arr = (ElementItem[]) c.toArray(new ElementItem[0]);
        return arr;
    }

    public final void setItems(ElementItem[] is) {
        items.clear();
        for (ElementItem e : is) {
            items.add(e);
        }

        // checkedMap更新为新的数据
        ElementItem[] checked = (ElementItem[]) checkedMap.values().toArray(new ElementItem[0]);
        checkedMap.clear();
        for (ElementItem c : checked) {
            int pos = items.indexOf(c);
            if (pos != -1) {
                checkedMap.put(pos, c);
            }
        }
    }

    public final void checkAll(boolean checked) {

        if (checked) {
            // Checks every row from 0 to size-1, replacing any earlier entries.
            for (int i = 0; i < items.size(); i++) {
                checkedMap.put(i, items.get(i));
            }
        } else {
            checkedMap.clear();
        }
    }

    public final void setItemChecked(int pos, boolean checked) {
        if (checked) {
            // pos must be a valid index, or items.get throws IndexOutOfBoundsException.
            checkedMap.put(pos, items.get(pos));
        } else {
            checkedMap.remove(pos);
        }
    }

    public final void checkOnly(ElementItem i) {
        // Clears all checks first; an element not in the list leaves nothing checked.
        checkedMap.clear();
        int pos = items.indexOf(i);
        if (pos != -1) {
            checkedMap.put(pos, items.get(pos));
        }
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final long getItemId(int pos) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public final Object getItem(int p) {
        return items.get(p);
    }

    @Override
    public final View getView(int pos, View convFace, ViewGroup parent) {

        final ElementViewHolder holder;

        View v;
        if (convFace == null) {
            holder = new ElementViewHolder();

            // The row is inflated with a null parent, so the layout params of the row XML root are
            // not applied.
            v = inflater.inflate(R.layout.item_element, null);


            holder.rootView = v;

            holder.indexView = ((TextView) v.findViewById(R.id.indexview));
            holder.visibleBox = ((MyCheckBox) v.findViewById(R.id.visiblebutton));
            holder.lockBox = ((MyCheckBox) v.findViewById(R.id.lockbutton));

            holder.typeView = ((TextView) v.findViewById(R.id.typeview));

            holder.nameView = ((TextView) v.findViewById(R.id.textview));
            holder.thumb = ((ImageView) v.findViewById(R.id.imageview));
            holder.checkBox = ((CheckBox) v.findViewById(R.id.filecb));

            // 是否单选
            if (singleSelect) {
                holder.visibleBox.setEnabled(false);
            }

            v.setTag(holder);

            // This overrides the line above: the visibility box is enabled only when the adapter
            // is neither locked nor single-select, and the lock box only when it is not locked.
            // Both depend only on adapter fields, so they are set once per inflated row.
            holder.visibleBox.setEnabled(!locked && !singleSelect);
            holder.lockBox.setEnabled(!locked);

        } else {
            v = convFace;
            holder = (ElementViewHolder) convFace.getTag();
        }


        // The listeners read h.element when they fire, so a recycled row reports the element it
        // currently shows.
        final ElementViewHolder h = holder;
        holder.element = (ElementItem) items.get(pos);

        // 显示隐藏状态
        holder.visibleBox.setCheckStyle(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
                onVisibleChanged(h.element, isChecked);
            }
        }, R.drawable.checkbox_show, R.drawable.checkbox_hide);

        // The visibility box reflects the element's selectable flag.
        holder.visibleBox.setChecked(holder.element.selectable);


        // 锁定状态
        holder.lockBox.setCheckStyle(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
                onLockChanged(h.element, isChecked);
            }
        }, R.drawable.locked_black, R.drawable.unlocked_black);

        holder.lockBox.setChecked(holder.element.locked);


        // The thumbnail is cleared and hidden on every bind so a recycled row does not keep an old
        // image or colour; the picture, project and colour branches show it again.
        holder.thumb.setImageBitmap(null);
        holder.thumb.setBackgroundColor(0);

        holder.thumb.setVisibility(View.INVISIBLE);

        holder.indexView.setText(ElementItem.getLabel(holder.element.type, activity));


        final ElementItem ff = holder.element;


        // reset，阴影，纹理效果会儿影响其他的view
        holder.nameView.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
        // setFlags replaces all paint flags with anti-aliasing only, which removes flags a
        // previous text style may have set.
        holder.nameView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        holder.nameView.getPaint().setShader(null);
        holder.nameView.setTextColor(Color.BLACK);


        // 文字
        if (ff instanceof TextElement) {
            holder.typeView.setText(activity.getResources().getString(R.string.wenbenlabel));

            holder.nameView.setVisibility(View.VISIBLE);
            TextElement te = (TextElement) ff;

            ActivityAddText.applyTextStyle(holder.nameView, te, te.text2, 13, true);


            // 网页
        } else if (ff instanceof WebElement) {
            holder.typeView.setText(activity.getResources().getString(R.string.weblabel));

            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(((WebElement) ff).url);

            // 前后摄像头
        } else if (ff instanceof ToggleElement) {
            holder.typeView.setText(activity.getResources().getString(R.string.cameralabel));

            holder.nameView.setVisibility(View.VISIBLE);
            // enabled picks the front-camera text; otherwise the back-camera text is shown.
            holder.nameView.setText(((ToggleElement) ff).enabled ? activity.getResources().getString(R.string.frontcamera) : activity.getResources().getString(R.string.backcamera));

            // 图片
        } else if (ff instanceof PictureElement) {
            holder.typeView.setText(activity.getResources().getString(R.string.tuxianglabel));

            holder.nameView.setText("");
            holder.nameView.setVisibility(View.INVISIBLE);

            holder.thumb.setVisibility(View.VISIBLE);


            ImageView sv = holder.thumb;
            String sColor = ff.color;
            int color = 0;
            // The bitmap is looked up from the element's text and colour. When it is null, the
            // colour is shown instead, and a colour that cannot be parsed leaves 0, which is
            // transparent.
            Bitmap bm = loader.loadBitmapUncached(ff.text, sColor);
            sv.setImageBitmap(bm);
            if (bm == null) {
                try {
                    color = Color.parseColor(sColor);
                } catch (Exception e) {
                }
                sv.setBackgroundColor(color);
            }


            // 角色
        } else if (ff instanceof VideoProject) {
            holder.typeView.setText(activity.getResources().getString(R.string.jueselabel));

            holder.nameView.setText("");
            holder.thumb.setVisibility(View.VISIBLE);
            // 名字不显示
            holder.nameView.setVisibility(View.INVISIBLE);


            // Shows the parent project's bitmap, or nothing when there is no parent.
            holder.thumb.setImageBitmap(((VideoProject) ff).getParentProject() == null ? null : ((VideoProject) ff).getParentProject().getBitmap(true));


            // 视频
        } else if (ff instanceof ColorElement) {
            holder.typeView.setText(activity.getResources().getString(R.string.shipinlabel));


            holder.nameView.setText("");
            // 名字不显示
            holder.nameView.setVisibility(View.INVISIBLE);

            holder.thumb.setVisibility(View.VISIBLE);


            ImageView sv = holder.thumb;
            String sColor = ff.color;
            int color = 0;
            // Same bitmap-or-colour fallback as the picture branch.
            Bitmap bm = loader.loadBitmapUncached(ff.text, sColor);
            sv.setImageBitmap(bm);
            if (bm == null) {
                try {
                    color = Color.parseColor(sColor);
                } catch (Exception e) {
                }
                sv.setBackgroundColor(color);
            }
        }

        // checkbox是否可见
        if (showCheckBox) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.INVISIBLE);
        }

        // Multi-select checks the row when its position is a key in checkedMap; single-select
        // checks only the row at selectedIndex.
        if (!singleSelect) {
            boolean checked = checkedMap.get(pos) == null ? false : true;


            holder.checkBox.setChecked(checked);
        } else {


            if (selectedIndex == pos) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        }
        if (holder.checkBox.isChecked()) {
            lastHolder = holder;
        }

        // The highlight follows the check box: light gray when checked, transparent otherwise.
        setHighlight(holder, holder.checkBox.isChecked());


        return v;
    }

    // 设置元素的状态（是否显示）
    public abstract void onVisibleChanged(ElementItem element, boolean isChecked);

    // 设置元素的状态（是否锁定）
    public abstract void onLockChanged(ElementItem element, boolean isChecked);

    public final void selectItem(ElementItem item) {
        // An item that is not in the list gives -1, which clears the selection.
        selectedIndex = items.indexOf(item);
        // 去掉上一个的选中
        if (lastHolder != null) {
            lastHolder.checkBox.setChecked(false);
        }

        // Rebinds the visible rows so the new selection is checked and highlighted.
        notifyDataSetChanged();
    }
}
