/*
 * Hosts one fragment chosen at run time: the "fragment" extra names its class, the FragmentFactory
 * builds it, and the "bundle" extra becomes its arguments before it fills the content view.
 */
package com.welronia.taicangmedia.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * 承载单个页面的 Activity：extra "fragment" 为页面类名，"bundle" 为页面参数
 */
public class ContainerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After re-creation the FragmentManager restores the earlier fragment itself, so building
        // another here would stack a duplicate.
        if (savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), getIntent().getStringExtra("fragment"));
            fragment.setArguments(getIntent().getBundleExtra("bundle"));
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
