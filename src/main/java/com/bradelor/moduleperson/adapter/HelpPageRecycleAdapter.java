/*
 * Turns help entries into rows for a RecyclerView. setData stores the rows, onCreateViewHolder
 * makes an empty vertical layout for each row, and onBindViewHolder fills it with one view per
 * cell after cellsForLanguage has filtered the row. Text cells become TextViews styled from the
 * cell's size, colour and bold flag, or clickable links. Image cells become ImageViews loaded
 * through Glide until setDestroy is called. The separated flag given to setData decides the row
 * padding.
 */
package com.bradelor.moduleperson.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.utils.ResFormatUtil;
import com.bravora.commonutils.odm.JAHelp;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The rows of one help entry. Each row is a list of cells shown one under the other; a cell of
 * type {@link #CELL_TEXT} names a string resource (or holds a web link), a cell of type
 * {@link #CELL_IMAGE} names a picture. Cells that carry a language are shown only for the
 * phone's language (falling back to English, then to the first one).
 */
public class HelpPageRecycleAdapter extends RecyclerView.Adapter<HelpPageRecycleAdapter.RowHolder> {

    /**
     * Any type other than CELL_IMAGE is drawn as text, so unknown types fall back to text cells.
     */
    public static final int CELL_TEXT = 0;
    public static final int CELL_IMAGE = 1;

    private static final int DEFAULT_TEXT_SIZE_SP = 14;

    private final Context mContext;
    private final List<List<JAHelp.HelpsBean.RowsBean>> mRows = new ArrayList<>();
    private boolean mSeparated;
    private boolean mDestroyed;

    public HelpPageRecycleAdapter(Context context) {
        mContext = context;
    }

    /**
     * @param rows      the entry's rows
     * @param separated true when the page draws divider lines, so each row gets more room
     */
    public void setData(List<List<JAHelp.HelpsBean.RowsBean>> rows, boolean separated) {
        mRows.clear();
        if (rows != null) {
            for (List<JAHelp.HelpsBean.RowsBean> row : rows) {
                // Null rows become empty lists so that binding never iterates null; the inner
                // lists themselves are kept, not copied.
                mRows.add(row == null ? new ArrayList<JAHelp.HelpsBean.RowsBean>() : row);
            }
        }
        mSeparated = separated;
        notifyDataSetChanged();
    }

    /**
     * The page is closing: no more pictures are loaded.
     */
    public void setDestroy() {
        mDestroyed = true;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = mContext.getResources().getDimensionPixelSize(R.dimen.common_utils_padding_left);
        // Separated rows get the full padding above and below, and other rows get half: with a
        // padding of 16 px, that is 16 px or 8 px.
        layout.setPadding(padding, mSeparated ? padding : padding / 2, padding, mSeparated ? padding : padding / 2);
        return new RowHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        LinearLayout layout = holder.layout;
        // Holders are reused, so the views of the previous row are removed before the cells are
        // added.
        layout.removeAllViews();
        for (JAHelp.HelpsBean.RowsBean cell : cellsForLanguage(mRows.get(position))) {
            if (cell.getType() == CELL_IMAGE) {
                layout.addView(createImage(cell, position));
            } else {
                layout.addView(createText(cell));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    /**
     * Keeps every cell without a language, in order, then appends a single language cell: the
     * phone's language, else English, else the first language cell. For example, with the phone
     * set to German and cells [text, image fr, image en], the result is [text, image en]. Null
     * cells are dropped.
     */
    private List<JAHelp.HelpsBean.RowsBean> cellsForLanguage(List<JAHelp.HelpsBean.RowsBean> row) {
        List<JAHelp.HelpsBean.RowsBean> common = new ArrayList<>();
        List<JAHelp.HelpsBean.RowsBean> localized = new ArrayList<>();
        for (JAHelp.HelpsBean.RowsBean cell : row) {
            if (cell == null) {
                continue;
            }
            if (TextUtils.isEmpty(cell.getLanguage())) {
                common.add(cell);
            } else {
                localized.add(cell);
            }
        }
        if (!localized.isEmpty()) {
            JAHelp.HelpsBean.RowsBean chosen = null;
            String language = Locale.getDefault().getLanguage();
            for (JAHelp.HelpsBean.RowsBean cell : localized) {
                if (language.equalsIgnoreCase(cell.getLanguage())) {
                    chosen = cell;
                    break;
                }
            }
            if (chosen == null) {
                for (JAHelp.HelpsBean.RowsBean cell : localized) {
                    if ("en".equalsIgnoreCase(cell.getLanguage())) {
                        chosen = cell;
                        break;
                    }
                }
            }
            common.add(chosen != null ? chosen : localized.get(0));
        }
        return common;
    }

    private View createText(JAHelp.HelpsBean.RowsBean cell) {
        TextView textView = new TextView(mContext);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        final String value = cell.getValue() == null ? "" : cell.getValue();
        final boolean isLink = value.startsWith("http://") || value.startsWith("https://");
        textView.setText(isLink ? value : ResFormatUtil.getResString(mContext, value));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, parseSize(cell.getTextSize()));
        Integer color = parseColor(cell.getTextColor());
        if (color != null) {
            textView.setTextColor(color);
        }
        if (cell.isBlod()) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        textView.setLineSpacing(0, 1.2f);
        // The link colour is set after the cell's own colour, so for links it always wins.
        if (isLink) {
            textView.setTextColor(mContext.getResources().getColor(R.color.src_text_c15));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(value));
                    // The viewer is started only when some app can handle the link, so a tap does
                    // nothing, rather than throwing, when no app can.
                    if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                        mContext.startActivity(intent);
                    }
                }
            });
        }
        return textView;
    }

    private View createImage(JAHelp.HelpsBean.RowsBean cell, int position) {
        ImageView imageView = new ImageView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(params);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The row's parity, 0 or 1, is passed along with the picture name.
        int resId = ResFormatUtil.getIdMipmap(mContext, cell.getValue(), position % 2);
        // After setDestroy, the picture is set directly, so Glide is no longer asked to load
        // pictures for a closing page.
        if (mDestroyed) {
            imageView.setImageResource(resId);
        } else {
            Glide.with(mContext).load(resId)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
                    .into(imageView);
        }
        return imageView;
    }

    /**
     * Returns the size in sp, or 14 for null, unparsable, zero or negative input; "16.5" gives
     * 16.5.
     */
    private static float parseSize(String size) {
        try {
            float value = Float.parseFloat(size);
            return value > 0 ? value : DEFAULT_TEXT_SIZE_SP;
        } catch (Exception e) {
            return DEFAULT_TEXT_SIZE_SP;
        }
    }

    /**
     * Returns null for empty, "0" or unparsable input, which leaves the TextView's default colour;
     * "#FF0000" gives opaque red.
     */
    private static Integer parseColor(String color) {
        if (TextUtils.isEmpty(color) || "0".equals(color)) {
            return null;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Keeps the row's layout typed so that binding can add and remove cells without a cast.
     */
    static class RowHolder extends RecyclerView.ViewHolder {
        final LinearLayout layout;

        RowHolder(LinearLayout itemView) {
            super(itemView);
            layout = itemView;
        }
    }
}
