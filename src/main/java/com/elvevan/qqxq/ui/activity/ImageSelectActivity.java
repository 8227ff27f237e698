/*
 * Lets the user pick up to a given number of gallery images and returns their file paths through a
 * result callback. start checks the limit and registers a callback that turns the returned intent
 * into onSelected or onCancel. The activity builds on MediaSelectActivity, which requests the
 * permission chosen in the constructor, loads the paths through queryMedia and sends grid taps to
 * onItemClick. mSelected is shared by the tap handler, the confirm button and the adapter, whose
 * cells show each picked image's place in tap order.
 */
package com.elvevan.qqxq.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseAdapter;
import com.hjq.permissions.Permission;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks images from the device's gallery: tap to select (up to the allowed count, in tap order),
 * confirm to hand the file paths back. Leaving without confirming counts as a cancel.
 */
public final class ImageSelectActivity extends MediaSelectActivity<String> {

    private static final String INTENT_KEY_MAX_SELECT = "max_select";
    private static final String INTENT_KEY_PATHS = "paths";

    /** Columns of the image grid */
    private static final int SPAN_COUNT = 4;

    /**
     * Picks one image.
     */
    public static void start(BaseActivity activity, OnPhotoSelectListener listener) {
        // Adapts the single-picture listener to the multi-picture one with a limit of 1 and passes
        // both outcomes through unchanged.
        start(activity, 1, new OnImageSelectListener() {
            @Override
            public void onSelected(List<String> data) {
                listener.onSelected(data);
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
    }

    /**
     * Picks up to maxSelect images (at least 1).
     */
    public static void start(BaseActivity activity, int maxSelect, OnImageSelectListener listener) {
        // A zero or negative limit throws at once instead of opening a picker that could select
        // nothing.
        if (maxSelect < 1) {
            throw new IllegalArgumentException("maxSelect must be at least 1: " + maxSelect);
        }
        Intent intent = new Intent(activity, ImageSelectActivity.class);
        intent.putExtra(INTENT_KEY_MAX_SELECT, maxSelect);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            ArrayList<String> paths = data != null ? data.getStringArrayListExtra(INTENT_KEY_PATHS) : null;
            // Only a confirmed, non-empty result counts as a selection. The back button, a missing
            // intent or an empty list all end in onCancel.
            if (resultCode == Activity.RESULT_OK && paths != null && !paths.isEmpty()) {
                listener.onSelected(paths);
            } else {
                listener.onCancel();
            }
        });
    }

    private int mMaxSelect;
    /** Selected paths, in the order they were tapped */
    private final ArrayList<String> mSelected = new ArrayList<>();

    private TextView mConfirmView;

    public ImageSelectActivity() {
        // Android 13 asks for media images; earlier versions for external storage.
        super(Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES" : Permission.READ_EXTERNAL_STORAGE,
                R.string.ui_image_select_no_permission, R.string.ui_image_select_empty);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_select;
    }

    @Override
    protected void initView() {
        setTitle(R.string.ui_image_select_title);
        // The limit is clamped again here, so an intent with a missing or bad value still allows
        // one image.
        mMaxSelect = Math.max(1, getIntent().getIntExtra(INTENT_KEY_MAX_SELECT, 1));
        initGrid(R.id.hl_image_select_hint, R.id.rv_image_select_list, SPAN_COUNT, new ImageAdapter());
        mConfirmView = findViewById(R.id.tv_image_select_confirm);
        setOnClickListener(R.id.tv_image_select_confirm);
        // Shows the starting count of 0 against the limit before any tap.
        updateConfirm();
    }

    @Override
    protected List<String> queryMedia() {
        // Only the DATA column is read, and each row becomes its file path unchanged.
        return queryMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, (cursor, path) -> path);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        String path = mAdapter.getItem(position);
        // Unselecting shifts the number of every image picked after it. With [A, B, C] selected,
        // removing A makes B read 1 and C read 2, so every cell is rebound.
        if (mSelected.remove(path)) {
            mAdapter.notifyDataSetChanged();
        } else if (mMaxSelect == 1) {
            // With room for one image, tapping another one swaps the choice.
            mSelected.clear();
            mSelected.add(path);
            // The previously chosen cell changes as well, so the whole grid is refreshed.
            mAdapter.notifyDataSetChanged();
        } else if (mSelected.size() < mMaxSelect) {
            mSelected.add(path);
            // Adding to the end leaves the other numbers unchanged, so only the tapped cell is
            // rebound.
            mAdapter.notifyItemChanged(position);
        } else {
            // At the limit, a further tap only shows a toast with the limit and changes nothing.
            toast(getString(R.string.ui_image_select_max, mMaxSelect));
        }
        // Runs after every branch, so the count on the confirm button always matches mSelected.
        updateConfirm();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_image_select_confirm) {
            // Confirming with nothing picked is refused, which is why the caller never gets
            // RESULT_OK with an empty list.
            if (mSelected.isEmpty()) {
                toast(R.string.ui_image_select_none);
                return;
            }
            Intent data = new Intent();
            // Hands back a copy, so later changes to mSelected do not reach the result.
            data.putStringArrayListExtra(INTENT_KEY_PATHS, new ArrayList<>(mSelected));
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void updateConfirm() {
        mConfirmView.setText(getString(R.string.ui_image_select_confirm, mSelected.size(), mMaxSelect));
    }

    /** Images chosen (file paths) or nothing chosen */
    public interface OnPhotoSelectListener {

        void onSelected(List<String> data);

        default void onCancel() {
        }
    }

    /** Images chosen (file paths, at most the count asked for) or nothing chosen */
    public interface OnImageSelectListener {

        void onSelected(List<String> data);

        default void onCancel() {
        }
    }

    private final class ImageAdapter extends MyAdapter<String> {

        private ImageAdapter() {
            super(ImageSelectActivity.this);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

            private final ImageView mImageView;
            private final TextView mCheckView;

            ViewHolder() {
                super(R.layout.item_image_select);
                mImageView = findViewById(R.id.iv_image_select_image);
                mCheckView = findViewById(R.id.tv_image_select_check);
                // Sets the cell height to the width of one column, which keeps the cells square.
                squareCell(itemView);
            }

            @Override
            public void onBindView(int position) {
                String path = getItem(position);
                Glide.with(ImageSelectActivity.this).load(path).centerCrop().into(mImageView);
                // The index in mSelected is the tap order, and -1 means the image is not picked. A
                // picked cell shows order + 1, so the second image tapped reads 2.
                int order = mSelected.indexOf(path);
                // A new drawable is built on every bind because picked and unpicked cells differ
                // in fill and stroke, and recycled holders switch between the two.
                GradientDrawable mark = new GradientDrawable();
                mark.setShape(GradientDrawable.OVAL);
                if (order >= 0) {
                    mark.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                    mCheckView.setText(String.valueOf(order + 1));
                } else {
                    mark.setColor(Color.parseColor("#66000000"));
                    mark.setStroke(2, Color.WHITE);
                    mCheckView.setText("");
                }
                mCheckView.setBackground(mark);
            }
        }
    }
}
