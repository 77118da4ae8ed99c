/*
 * Receives the whole URL list and an index through extras, and loads only that one entry with
 * Glide into a plain black ImageView that fills the screen; a tap finishes the activity.
 */
package com.pelnetro.bigapp.framework.frameworkphotoselector.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/** Shows one image of a list full screen; a tap closes it. */
public class ImagePreviewActivity extends Activity {

    public static void startAction(Activity activity, int index, List<String> urls) {
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        intent.putExtra("index", index);
        // Copied into an ArrayList because putStringArrayListExtra accepts only that type.
        intent.putStringArrayListExtra("urls", new ArrayList<>(urls));
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setBackgroundColor(Color.BLACK);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(image);
        // Requires the urls extra and an index inside its range; startAction always supplies both,
        // and an index outside the list would throw here.
        List<String> urls = getIntent().getStringArrayListExtra("urls");
        Glide.with(this).load(urls.get(getIntent().getIntExtra("index", 0))).into(image);
    }
}
