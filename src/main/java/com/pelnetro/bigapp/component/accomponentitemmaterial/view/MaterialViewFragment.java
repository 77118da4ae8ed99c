/*
 * Builds a tappable entry tile. It inflates a wrapper layout with an icon and a label, fills both
 * with built-in defaults, then replaces either one with a value from the fragment's config options
 * when that value is non-empty. Tapping the tile sends a login request through the app router and
 * opens MaterialListActivity only when the router reports true.
 */
package com.pelnetro.bigapp.component.accomponentitemmaterial.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentitemmaterial.R;
import com.pelnetro.bigapp.component.accomponentitemmaterial.activity.MaterialListActivity;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.dto.CommonModuleDTO;
import com.pelnetro.common.dto.OptionsDTO;
import com.pelnetro.common.utils.EUExUtil;
import com.pelnetro.common.utils.StringUtil;

public class MaterialViewFragment extends BaseFragment<CommonModuleDTO<OptionsDTO>> {

    /**
     * Host activity captured when the view is built; the click listener and the router callback
     * use it as the context for the login call and for starting the list screen.
     */
    private Activity activity;

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_pic_wrapper,container,false);
        ImageView icon = view.findViewById(R.id.text_wrapper_icon);
        TextView name = view.findViewById(R.id.text_wrapper_name);
        name.setText("材料库");
        icon.setImageResource(R.drawable.accomponentitemmaterial_icon_1);
        // Defaults stay in place when there is no config or no options, and an empty icon or name
        // string also keeps its default.
        if( getConfigDto() != null && getConfigDto().getOptions()!=null){
            OptionsDTO optionsDTO = getConfigDto().getOptions();
            String iconStr = optionsDTO.getIcon();
            if(!StringUtil.isEmpty(iconStr)){
                // EUExUtil is initialised with the activity before the icon string is turned into
                // a drawable resource id.
                EUExUtil.init(getActivity());
                icon.setImageResource(EUExUtil.getResDrawableID(iconStr));
            }
            String nameStr = optionsDTO.getName();
            if(!StringUtil.isEmpty(nameStr)){
                name.setText(nameStr);
            }

        }
        activity = getActivity();
        view.findViewById(R.id.layout_wrapper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ACRouter.getACRouter().getmClient().invoke(activity, new ACUri("ACComponentLogin://method/login"), new RouterCallback<Boolean>() {
                    @Override
                    public void callback(RouterCallback.Result<Boolean> result) {
                        // The list screen opens only when the login call reports true; any other
                        // result leaves the user on the current screen.
                        if (result.getData()) {
                            Intent intent = new Intent(activity, MaterialListActivity.class);
                            activity.startActivity(intent);
                        }
                    }
                });

            }
        });
        return view;
    }

}
