package com.mt.mtsdk;

import android.app.Activity;
import android.os.Bundle;

import com.velvolor.owner.R;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.mipmap.address_label);
    }

}
