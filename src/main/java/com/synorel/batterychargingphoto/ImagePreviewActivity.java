package com.synorel.batterychargingphoto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import unnamed.AppState;
import unnamed.BaseActivity;

/**
 * Shows one saved image (the "img_path" extra from MyImagesActivity) and hands it on to
 * Setting_Wave_Activity the way the editor hands on a new image, so saving there makes it active.
 */
public class ImagePreviewActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);

        final String imagePath = getIntent().getStringExtra("img_path");
        ImageView previewImage = findViewById(R.id.preview_image);
        Glide.with(this).load(imagePath).into(previewImage);

        findViewById(R.id.use_image_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 0 is the editor's mode, so Setting_Wave_Activity handles this path as a new
                // image.
                AppState.imagePath = imagePath;
                AppState.mode = 0;
                startActivity(new Intent(ImagePreviewActivity.this, Setting_Wave_Activity.class));
                // Finished, so going back from the wave settings skips this preview.
                finish();
            }
        });
    }
}
