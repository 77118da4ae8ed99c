/*
 * Shows a start-up advert screen that cycles through the banners of an AppListBannerDTO, each for
 * its own stay time. Meanwhile a skip label counts down the total stay time once per second and
 * calls ADStateChangeListener.onSkip when the count runs out or the label is tapped.
 * setAppStartPageBannerDTO must be called before the view is created, because both the countdown
 * length and the banner list come from it. Tapping the image asks the listener to open the current
 * banner's link. If the listener accepts, the automatic skip is held back, a statistics event goes
 * out through the router, and the next onResume ends the countdown at once.
 */
package com.pelnetro.bigapp.component.accomponentstart.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentstart.R;
import com.pelnetro.common.interfaces.IImageloader;
import com.pelnetro.common.interfaces.ImageLoaderCreater;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.innochina.entity.dto.generalconfig.appbanner.AppBannerDTO;

import java.util.List;

/**
 * 启动广告页Fragment
 */
public class StartAdFragment extends Fragment implements View.OnClickListener {

  private static final int MSG_UPDATE_LEFT_TIME = 1;

  private TextView tvLeftTime;

  /**
   * Seconds still shown on the skip label, 2 unless setAppStartPageBannerDTO replaces it. It only
   * goes below 0 on the tick that ends the countdown.
   */
  private int leftTimeSecond = 2;

  private String url;

  private static final String KEY_LEFT_TIME = "KEY_LEFT_TIME";

  private static final String KEY_IMAGE_URL = "KEY_IMAGE_URL";

  private static final String KEY_LINK_URL = "KEY_LINK_URL";

  private static final String KEY_LINK_TYPE = "KEY_LINK_TYPE";

  private static final String KEY_ID = "KEY_ID";

  private static final String KEY_TITLE = "KEY_TITLE";

  /**
   * The banner currently on screen, replaced by showImage on every switch, so a click always
   * targets the visible banner.
   */
  private AppBannerDTO appBannerDTO;

  private AppListBannerDTO appStartPageBannerDTO;

  private ADStateChangeListener adStateChangeListener;

  /**
   * Set when the listener accepts an ad click. While it is true the countdown does not call
   * onSkip, and onResume clears it.
   */
  private boolean clickedAd = false;

  private String linkType;

  private String imageUrl;

  private String sourseId;

  private String title;

  public void setAppStartPageBannerDTO(AppListBannerDTO dto) {
    appStartPageBannerDTO = dto;
    // The countdown length becomes the banner set's total stay time, overriding the default of 2.
    leftTimeSecond = appStartPageBannerDTO.getTotalStayTime();
  }

  public ADStateChangeListener getAdStateChangeListener() {
    return adStateChangeListener;
  }

  public void setAdStateChangeListener(ADStateChangeListener adStateChangeListener) {
    this.adStateChangeListener = adStateChangeListener;
  }

  /**
   * Stores the values in the fragment arguments, which onCreate passes to initData; the banner
   * list itself still has to come from setAppStartPageBannerDTO.
   */
  public static final StartAdFragment newInstance(int leftTime, String imageUrl, String linkUrl,
      String linkType) {
    StartAdFragment startAdFragment = new StartAdFragment();
    Bundle bundle = new Bundle();
    bundle.putInt(KEY_LEFT_TIME, leftTime);
    bundle.putString(KEY_IMAGE_URL, imageUrl);
    bundle.putString(KEY_LINK_URL, linkUrl);
    bundle.putString(KEY_LINK_TYPE, linkType);
    startAdFragment.setArguments(bundle);
    return startAdFragment;
  }

  public static final StartAdFragment newInstance(int leftTime, String imageUrl, String linkUrl,
      String title, String linkType, String id) {
    StartAdFragment startAdFragment = new StartAdFragment();
    Bundle bundle = new Bundle();
    bundle.putInt(KEY_LEFT_TIME, leftTime);
    bundle.putString(KEY_IMAGE_URL, imageUrl);
    bundle.putString(KEY_LINK_URL, linkUrl);
    bundle.putString(KEY_TITLE, title);
    bundle.putString(KEY_LINK_TYPE, linkType);
    bundle.putString(KEY_ID, id);
    startAdFragment.setArguments(bundle);
    return startAdFragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initData(getArguments());
  }

  //手动实现onResume方法
  @Override
  public void onResume() {
    // Coming back after an ad click: setting the count to 0 and clearing clickedAd makes the next
    // tick show 0, drop to -1 and call onSkip, so the start screen closes on return.
    if (clickedAd) {
      mHandler.removeCallbacksAndMessages(null);
      leftTimeSecond = 0;
      clickedAd = false;
    }
    // Cancelling first keeps repeated resumes from running two countdowns side by side; the first
    // tick is sent without delay.
    mHandler.removeCallbacksAndMessages(null);
    mHandler.sendEmptyMessage(MSG_UPDATE_LEFT_TIME);
    super.onResume();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.layout_start_adv, container, false);
    tvLeftTime = view.findViewById(R.id.tv_left_time);
    // Hidden until the first countdown tick makes it visible with the current count.
    tvLeftTime.setVisibility(View.INVISIBLE);
    tvLeftTime.setOnClickListener(this);

    ImageView ivImage = view.findViewById(R.id.adv_pic);
    // Starts the banner rotation at the first entry; this reads appStartPageBannerDTO without a
    // null check, so it must already be set.
    showImage(ivImage, 0);
    ivImage.setOnClickListener(this);
    return view;
  }

  private void initData(Bundle bundle) {
  }

  private void showImage(final ImageView adImage, final int index) {
    IImageloader imageloader = ImageLoaderCreater.getInstance().getImageLoader();
    List<AppBannerDTO> list = appStartPageBannerDTO.getList();
    // Past the last banner the rotation stops and the last image stays on screen.
    if (index >= list.size()){
      return;
    }
    // Without an image loader nothing is shown, appBannerDTO is not updated and no rotation is
    // scheduled.
    if (imageloader != null) {
      final AppBannerDTO dto = list.get(index);
      appBannerDTO = dto;
      imageloader.displayImage(dto.getImgUrl(), adImage);
      // Stay time is in seconds, so a stay time of 3 schedules the next banner 3000 ms later; each
      // banner keeps its own delay.
      adImage.postDelayed(new Runnable() {
        @Override
        public void run() {
          // A finishing activity ends the rotation. Any exception from this check, such as one
          // from a null activity, is ignored and the next banner is still shown.
          try{
            if(getActivity().isFinishing())
              return;
          }catch (Exception e){}

          showImage(adImage, index + 1);
        }
      }, dto.getStayTime() * 1000);
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.tv_left_time) {
      if (adStateChangeListener != null) {
        adStateChangeListener.onSkip();
      }
    } else if (id == R.id.adv_pic) {
      // Only a shown banner with a link reacts to clicks.
      if (appBannerDTO != null && !TextUtils.isEmpty(appBannerDTO.getLinkUrl())) {
        if (adStateChangeListener != null) {
          // The listener's return value decides whether the click counts as handled; only then is
          // the automatic skip suppressed and the statistics event sent.
          clickedAd = adStateChangeListener.onClickAd(v, appBannerDTO.getLinkUrl(),
              appBannerDTO.getTitle(), "" + appBannerDTO.getAppLinkType());
          if(clickedAd) {
            {//统计开始

              sourseId = appBannerDTO.getId();
              title = appBannerDTO.getTitle();
              JsonObject jsonObject = new JsonObject();
              jsonObject.addProperty("resourceId", sourseId);
              jsonObject.addProperty("resourceName", title);

              // The banner id and title go as JSON into a router URI for the statistics component,
              // and the router's result is ignored.
              String urlHelp = "ACComponentItemStatistics://method/setEvent?eventId=LAUNCH_PAGE_ADS&extraParamsJsonStr="
                  + GsonUtil.getJsonStr(jsonObject);
              ACRouter.getACRouter().getmClient().invoke(getActivity(), new ACUri(urlHelp),
                  new RouterCallback() {
                    @Override
                    public void callback(Result callbackResult) {

                    }
                  });
              }//统计开始
            }
        }
      }
    }
  }

  private static final int TIME_INTERVAL = 1000;

  /**
   * Created with the looper of the thread that builds the fragment, so ticks run on that thread
   * and can update the views.
   */
  private Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case MSG_UPDATE_LEFT_TIME:
          tvLeftTime.setVisibility(View.VISIBLE);
          String s;
          // A count of 2 shows 2, 1 and 0 on three ticks one second apart; on the third tick it
          // drops to -1 and onSkip fires, about two seconds after the first tick.
          if(leftTimeSecond>=0) {
            s = String.format(getString(R.string.skip_tips), leftTimeSecond);
            tvLeftTime.setText(s);
          }
          leftTimeSecond--;
          if (leftTimeSecond < 0) {
            // After an accepted ad click the countdown stops without skipping; onResume restarts
            // it.
            if (adStateChangeListener != null && !clickedAd) {
              adStateChangeListener.onSkip();
            }
          } else {
            sendEmptyMessageDelayed(MSG_UPDATE_LEFT_TIME, TIME_INTERVAL);
          }
          break;
        default:
          break;
      }
    }
  };

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Drops pending ticks so none reaches the views or the listener after destruction.
    mHandler.removeMessages(MSG_UPDATE_LEFT_TIME);
  }

  /**
   * Implemented by the host screen: onClickAd returns true when it has taken the click, and onSkip
   * leaves the advert.
   */
  public interface ADStateChangeListener {
    boolean onClickAd(View v, String linkUrl, String title,String linkType);

    void onSkip();
  }
}
