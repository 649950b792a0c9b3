/*
 * Runs in one of two modes, chosen by a boolean intent extra. Camera mode starts the capture app
 * at once and never sets a layout. Grid mode builds its views in code, lists the device's pictures
 * and can put a camera cell first. A tap on a picture goes through onImageClick, which either
 * returns at once in single mode or toggles the picture in the selected list. Every exit that
 * carries pictures ends in returnItems. The camera path, from either mode, comes back through
 * onActivityResult, which writes the returned bitmap to a cache file before returning it.
 */
package com.app.imagepicker.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.imagepicker.ImagePicker;
import com.app.imagepicker.model.ImageItem;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Picks pictures from the device's images (MediaStore), or takes one with the camera when started
 * with the extra "TAKE". Answers ImagePicker.RESULT_CODE_ITEMS with the picked ImageItems in
 * ImagePicker.EXTRA_RESULT_ITEMS.
 */
public class ImageGridActivity extends AppCompatActivity {

    public static final String EXTRAS_TAKE_PICKERS = "TAKE";
    private static final int REQUEST_CAMERA = 1;
    /**
     * Three columns. This also divides the screen width to give each cell's side.
     */
    private static final int SPAN = 3;

    private final ArrayList<ImageItem> images = new ArrayList<>();
    /**
     * The pictures picked in multi mode, in tap order. Equality is by path, so a picture is
     * matched even when its ImageItem is a different object.
     */
    private final ArrayList<ImageItem> selected = new ArrayList<>();
    private boolean takeMode;
    private boolean showCamera;
    private Button btnOk;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        takeMode = getIntent().getBooleanExtra(EXTRAS_TAKE_PICKERS, false);
        if (takeMode) {
            // After a re-creation the capture app has already been started, so it is not launched
            // a second time. Its result still arrives in onActivityResult.
            if (savedInstanceState == null) {
                takePicture();
            }
            // Camera mode never builds the layout, so btnOk and adapter stay null. Nothing on this
            // path may touch them.
            return;
        }
        // Read once here. getItemCount and onBindViewHolder both use this copy, so changing the
        // shared setting while the grid is open cannot shift cell positions.
        showCamera = ImagePicker.getInstance().isShowCamera();
        setContentView(createContentView());
        // Must come after createContentView, because loadImages calls notifyDataSetChanged on the
        // adapter created there.
        loadImages();
        updateOkButton();
    }

    private View createContentView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(this);
        title.setText("图片");
        title.setTextSize(18);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        btnOk = new Button(this);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is returned while the selection is empty. The list is copied before it
                // is handed to returnItems.
                if (!selected.isEmpty()) {
                    returnItems(new ArrayList<>(selected));
                }
            }
        });
        bar.addView(btnOk);
        root.addView(bar);

        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, SPAN));
        adapter = new GridAdapter();
        recyclerView.setAdapter(adapter);
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    /** Newest first. */
    private void loadImages() {
        // Cleared first so that a repeat call does not add duplicate entries.
        images.clear();
        // Only the file-path column is asked for, newest first by DATE_ADDED. A null cursor leaves
        // the list empty, so the grid shows at most the camera cell.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Rows with no path, or whose file is gone, are skipped. Every kept path can
                    // then be given to Glide and to the caller.
                    if (path != null && new File(path).exists()) {
                        images.add(item(path));
                    }
                }
            } finally {
                cursor.close();
            }
        }
        // Refreshes the grid after the list has been filled.
        adapter.notifyDataSetChanged();
    }

    private void onImageClick(ImageItem image) {
        ImagePicker picker = ImagePicker.getInstance();
        // In single mode the tapped picture is returned alone at once. The selection list and the
        // limit are never used.
        if (!picker.isMultiMode()) {
            ArrayList<ImageItem> list = new ArrayList<>();
            list.add(image);
            returnItems(list);
            return;
        }
        // A tap on a picked picture unpicks it. At the limit a new pick is silently ignored: with
        // a limit of 9 and 9 picked, a tenth tap changes nothing.
        if (selected.contains(image)) {
            selected.remove(image);
        } else if (selected.size() < picker.getSelectLimit()) {
            selected.add(image);
        }
        updateOkButton();
        // The whole grid is refreshed so that every visible cell redraws its tint, not just the
        // tapped one.
        adapter.notifyDataSetChanged();
    }

    private void updateOkButton() {
        ImagePicker picker = ImagePicker.getInstance();
        // The button is hidden in single mode, because taps return directly there.
        btnOk.setVisibility(picker.isMultiMode() ? View.VISIBLE : View.GONE);
        // Shows the picked count over the limit, for example (3/9).
        btnOk.setText("完成(" + selected.size() + "/" + picker.getSelectLimit() + ")");
        // The button is enabled only when at least one picture is picked.
        btnOk.setEnabled(!selected.isEmpty());
    }

    private void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Starting the intent with no app to handle it would throw. Instead, camera mode finishes
        // with no result set, which the caller sees as cancelled, and grid mode ignores the tap.
        if (intent.resolveActivity(getPackageManager()) == null) {
            // No camera app on the device.
            if (takeMode) {
                finish();
            }
            return;
        }
        // No output file is passed to the capture app, so it answers with a small bitmap in the
        // "data" extra. That bitmap is what onActivityResult saves.
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // A cancel, a missing intent or missing extras all give a null bitmap. The cast relies on
        // the "data" extra holding a Bitmap.
        Bitmap bitmap = resultCode == RESULT_OK && data != null && data.getExtras() != null
                ? (Bitmap) data.getExtras().get("data") : null;
        String path = bitmap == null ? null : saveBitmap(bitmap);
        if (path != null) {
            ArrayList<ImageItem> list = new ArrayList<>();
            list.add(item(path));
            returnItems(list);
        } else if (takeMode) {
            finish();
        }
    }

    /** The camera's picture as a JPEG in the app's cache folder; null when it can't be written. */
    private String saveBitmap(Bitmap bitmap) {
        // Uses the external cache when there is one and the internal cache when
        // getExternalCacheDir returns null.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // Try-with-resources closes the stream on both paths. Only an IOException from opening or
        // closing it leads to null.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * All successful exits come here. The list is put under EXTRA_RESULT_ITEMS, the result is set
     * to RESULT_CODE_ITEMS, and the screen closes.
     */
    private void returnItems(ArrayList<ImageItem> items) {
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
        setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        finish();
    }

    private static ImageItem item(String path) {
        ImageItem item = new ImageItem();
        item.path = path;
        return item;
    }

    private class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            // One extra position for the camera cell: 20 pictures with the camera shown give 21
            // cells.
            return images.size() + (showCamera ? 1 : 0);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Makes square cells one third of the screen width wide. On a screen 1080 px wide,
            // each cell is 360 × 360.
            int size = parent.getResources().getDisplayMetrics().widthPixels / SPAN;
            FrameLayout cell = new FrameLayout(parent.getContext());
            cell.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            cell.setPadding(2, 2, 2, 2);
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            TextView label = new TextView(parent.getContext());
            label.setGravity(Gravity.CENTER);
            cell.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // RecyclerView.ViewHolder is abstract, hence the empty subclass. onBindViewHolder
            // reaches the children by index, so the image must stay at 0 and the label at 1.
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            FrameLayout cell = (FrameLayout) holder.itemView;
            ImageView imageView = (ImageView) cell.getChildAt(0);
            TextView label = (TextView) cell.getChildAt(1);
            // Position 0 is the camera cell only when showCamera is set. The old image is cleared
            // so that a recycled picture cell does not keep its picture.
            if (showCamera && position == 0) {
                imageView.setImageDrawable(null);
                imageView.setBackgroundColor(Color.DKGRAY);
                label.setText("拍照");
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        takePicture();
                    }
                });
                return;
            }
            // Removes the camera offset. With the camera shown, position 1 maps to images[0];
            // without it, position 0 does.
            final ImageItem image = images.get(position - (showCamera ? 1 : 0));
            // Clears a camera label that a recycled cell may still carry.
            label.setText(null);
            imageView.setBackgroundColor(Color.LTGRAY);
            Glide.with(imageView).load(new File(image.path)).into(imageView);
            // Picked pictures are tinted.
            if (selected.contains(image)) {
                // The tint is cleared in the else branch because cells are reused; otherwise a
                // recycled cell would keep the tint of the picture it showed before.
                imageView.setColorFilter(0x66000000);
            } else {
                imageView.clearColorFilter();
            }
            // The listener is set again on every bind, so a reused cell always acts on the picture
            // it currently shows.
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onImageClick(image);
                }
            });
        }
    }
}
