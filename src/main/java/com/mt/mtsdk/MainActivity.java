/*
 * Shows a single screen whose whole content is one ImageView displaying the address_label mipmap,
 * with no layout file and no other views.
 */
package com.mt.mtsdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.velvolor.owner.R;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setImageResource(R.mipmap.address_label);
        setContentView(image);
    }

}
