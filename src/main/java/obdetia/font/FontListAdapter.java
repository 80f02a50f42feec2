/*
 * Grid adapter that lists fonts in this order: five built-in system faces, bundled .ttf assets,
 * .ttf files from the app's font directory, and one trailing entry flagged as user-added. Entries
 * live in a LinkedHashMap, and grid positions index its values in insertion order. Each cell shows
 * a preview bitmap when one exists. Otherwise it shows a text label drawn in a matching typeface.
 * A cell is highlighted when its font name equals selectedName.
 */
package obdetia.font;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.video.ActivityVideo;

import app.util.DisplayUtils;

import app.core.MainApplication;

import java.io.File;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.UUID;

public final class FontListAdapter extends BaseAdapter {
	public LayoutInflater inflater;

	/**
	 * Last holder passed to highlight as selected; unhighlighting a holder does not reset it.
	 */
	public FontViewHolder selectedHolder;

	/**
	 * Keyed by font name. Putting an existing key again replaces the item but keeps its earlier
	 * position.
	 */
	public LinkedHashMap<String, FontItem> fonts = new LinkedHashMap();

    /**
     * Used only to size cells: 6 columns on phones, 12 on tablets.
     */
    public int columnCount;

    /**
     * Compared with each font name in getView; null matches no name, so no cell is highlighted.
     */
    public String selectedName = null;

    public Activity activity;

    public FontListAdapter(Activity activity) {
        columnCount = 6;
        if (DisplayUtils.isTablet(activity)) {
            columnCount = 12;
        }
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
		// Runs last because it reads assets and resources through the activity assigned above.
		loadFonts();
	}

    /**
     * Clears and refills the map on each call, so the user-added entry is always appended in the
     * final position.
     */
    public void loadFonts() {

        fonts.clear();

        final FontItem font1 = new FontItem();
        font1.name = "Default";
        fonts.put("Default", font1);

        final FontItem font2 = new FontItem();
        font2.name = "Default_bold";
        fonts.put("Default_bold", font2);

        final FontItem font3 = new FontItem();
        font3.name = "Monospace";
        fonts.put("Monospace", font3);

        final FontItem font4 = new FontItem();
        font4.name = "Sans_Serif";
        fonts.put("Sans_Serif", font4);

        final FontItem font5 = new FontItem();
        font5.name = "Serif";
        fonts.put("Serif", font5);

        // An asset font is added only when its matching .png opens. If that file is missing, open
        // throws; the inner try has no catch, so the outer catch ends the whole asset loop and
        // later assets are skipped. A preview that fails to decode is still added with a null
        // bitmap.
        try {
            final String[] source_array = activity.getResources().getAssets().list("ttf");
            for (final String file : source_array) {
                if (file.endsWith(".ttf")) {
                    final FontItem font = new FontItem();
                    font.name = file;
                    InputStream f = null;
                    try {
                        // For example, "a.ttf" reads its preview from ttf/a.png. replace changes
                        // every ".ttf" occurrence in the name.
                        f = activity.getResources().getAssets().open("ttf/" + file.replace(".ttf", ".png"));
                        font.preview = BitmapFactory.decodeStream(f);
                        fonts.put(file, font);
                    } finally {
                        try {
                            if (f != null) {
                                f.close();
                            }
                        } catch (Exception e) { }
                    }
                }
            }
        } catch (Exception e) { }

        // Unlike assets, directory fonts need no preview. decodeFile returns null when the .png is
        // absent, and the item is still added and shown as a text cell.
        final File[] files = new File(MainApplication.getTtfDir()).listFiles();
        if (files != null) {
            for (final File file : files) {
                if (file.getName().endsWith(".ttf")) {
                    final FontItem font = new FontItem();
                    font.name = file.getName(); // 需要带后缀
                    font.preview = BitmapFactory.decodeFile(file.getAbsolutePath().replace(".ttf", ".png"));
                    // A directory file named like a bundled asset replaces that asset's entry in
                    // its existing position.
                    fonts.put(file.getName(), font);
                }
            }
        }

        final FontItem font = new FontItem();
        // A random UUID name keeps this key from colliding with a real font. getView shows the
        // gengduoziti string instead of this name.
        font.name = UUID.randomUUID().toString();
        font.userAdded = true;
        fonts.put(font.name, font);
    }


	/**
	 * Paints the background on every call, so recycled cells lose a stale highlight.
	 */
	public void highlight(FontViewHolder holder, boolean selected) {
		if (selected) {
			selectedHolder = holder;
			holder.rootView.setBackgroundColor(Color.RED);
		} else {
			holder.rootView.setBackgroundColor(-7829368);
		}
	}

	@Override
	public int getCount() {
		return fonts.size();
	}

	@Override
	public Object getItem(int position) {
		// Copies all values into an array on each call. A position at or beyond getCount throws.
		return fonts.values().toArray(new FontItem[0])[position];
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so ids cannot tell items apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FontViewHolder holder = null;

		View view;

		// A new view stores its holder as its tag, and a recycled convertView returns that holder,
		// avoiding repeated findViewById calls.
		if (convertView == null) {
			holder = new FontViewHolder();
			final View inflate = inflater.inflate(
					R.layout.item_ttf_source, null);
			view = inflate;
			holder.rootView = inflate.findViewById(R.id.rootview);
			holder.imageView = (ImageView) inflate.findViewById(R.id.imageview);
			holder.textView = (TextView) inflate.findViewById(R.id.textview);
			inflate.setTag(holder);
		} else {
			view = convertView;
			holder = (FontViewHolder) view.getTag();
		}

        // Subtracts the spacing dimension, 15 px per gap between columns and 10 px more from the
        // content width, then divides by the column count. For example, width 1080, spacing 20 and
        // 6 columns give (1080 - 20 - 75 - 10) / 6 = 975 / 6 = 162 with integer division.
        final int width = (ActivityVideo.getContentSize(activity).getWidth() - activity.getResources().getDimensionPixelOffset(R.dimen.gridviewhsp) - (columnCount - 1) * 15 - 10) / columnCount;

        final LayoutParams layoutParams = holder.rootView.getLayoutParams();
        // Only the height takes the computed size; the width wraps its content.
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = width;
        holder.rootView.setLayoutParams(layoutParams);

        final FontItem font = (FontItem) fonts.values().toArray(new FontItem[0])[position];
        holder.font = font;
        // Only one of image and text is visible. The invisible one keeps its layout space, so
        // cells keep the same size.
        if (font.preview != null) {
            holder.imageView.setVisibility(0);
            holder.textView.setVisibility(4);
            holder.imageView.setImageBitmap(font.preview);
        } else {
            holder.imageView.setVisibility(4);
            holder.textView.setVisibility(0);
            // Only the two default entries get localized labels; other names are shown as they
            // are.
            String textviewstr = font.name;
            if (font.name.equals("Default")) {
                textviewstr = activity.getResources().getString(R.string.morenziti);
                holder.textView.setTypeface(Typeface.DEFAULT);
            } else if (font.name.equals("Default_bold")) {
                textviewstr = activity.getResources().getString(R.string.heiti);
                holder.textView.setTypeface(Typeface.DEFAULT_BOLD);
            } else if (font.name.equals("Monospace")) {
                holder.textView.setTypeface(Typeface.MONOSPACE);
            } else if (font.name.equals("Sans_Serif")) {
                holder.textView.setTypeface(Typeface.SANS_SERIF);
            } else if (font.name.equals("Serif")) {
                holder.textView.setTypeface(Typeface.SERIF);
            } else {
                holder.textView.setTypeface(Typeface.DEFAULT);
            }
            // The user-added entry always shows the gengduoziti string instead of its UUID name.
            holder.textView.setText(font.userAdded ? activity.getResources().getString(R.string.gengduoziti) : textviewstr);
        }

        // Runs on every bind, so a recycled view reflects the item it now shows.
        highlight(holder, font.name.equals(selectedName));

		return view;
	}
}
