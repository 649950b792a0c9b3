/*
 * Reads the list once in onCreate and shows each picture on its own full page of a ViewPager built
 * in code. Pages are made on demand by the inline PagerAdapter and removed when the pager drops
 * them. Back never cancels: it always hands the same list back.
 */
package com.app.imagepicker.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.imagepicker.ImagePicker;
import com.app.imagepicker.model.ImageItem;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the pictures of ImagePicker.EXTRA_IMAGE_ITEMS one per page, starting at
 * EXTRA_SELECTED_IMAGE_POSITION; going back answers ImagePicker.RESULT_CODE_BACK with the same list.
 */
public class ImagePreviewActivity extends AppCompatActivity {

    private ArrayList<ImageItem> images;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The unchecked cast relies on the extra being an ArrayList of ImageItem. When the extra
        // is missing, the empty list below gives the pager no pages instead of failing.
        images = (ArrayList<ImageItem>) getIntent().getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
        if (images == null) {
            images = new ArrayList<>();
        }
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own ImageView. That is why destroyItem can cast
                // the object to View and remove it.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                Glide.with(imageView).load(new File(images.get(position).path)).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // With no position extra, the pager opens on the first picture.
        pager.setCurrentItem(getIntent().getIntExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0));
        setContentView(pager);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called. The screen always finishes with RESULT_CODE_BACK and
        // the list, even when nothing changed, so the caller can tell a return from the preview
        // apart from a cancel.
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, images);
        setResult(ImagePicker.RESULT_CODE_BACK, data);
        finish();
    }
}
