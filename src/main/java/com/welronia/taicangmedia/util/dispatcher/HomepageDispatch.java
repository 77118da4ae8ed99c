package com.welronia.taicangmedia.util.dispatcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.ActivityUtils;
import com.welronia.taicangmedia.activity.ContainerActivity;
import com.welronia.taicangmedia.fragment.VideoDetailFragment;

import java.util.HashMap;

/**
 * Acts only on act=shortVideoDetail, in any letter case. It opens VideoDetailFragment inside
 * ContainerActivity, passing column_id and id. Missing keys are passed as null.
 */
public enum  HomepageDispatch implements Dispatcher.OnDispatchListener {
    INSTANCE;

    @Override
    public void onDispatch(HashMap<String, String> params, Context context, Dispatcher.OnBackListener backListener) {
        if(params != null && params.containsKey("act")) {
            String act = params.get("act");
            if(act != null && act.equalsIgnoreCase("shortVideoDetail")) {
                // The Intent constructor needs a non-null context; Dispatcher supplies the top
                // activity when its caller passed none.
                Intent i = new Intent(context, ContainerActivity.class);
                i.putExtra("fragment", VideoDetailFragment.class.getCanonicalName());
                Bundle bundle = new Bundle();
                bundle.putString("column_id", params.get("column_id"));
                bundle.putString("id", params.get("id"));
                i.putExtra("bundle", bundle);
                ActivityUtils.startActivity(i);
            }
        }
    }
}
