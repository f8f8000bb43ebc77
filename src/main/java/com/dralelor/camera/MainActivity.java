/*
 * Home screen that hosts one native express ad, three buttons that open other activities, a
 * privacy policy dialog and analytics session hooks. onCreate wires the buttons and then calls
 * loadAd, which builds a NativeExpressAD with this activity as its listener. The SDK then calls
 * onADLoaded, which swaps the previous ad view out of adContainer and renders the new one. For
 * video ads it also attaches mediaListener, whose onVideoCached renders the same view again. The
 * adView field is shared by onADLoaded, mediaListener and onDestroy, so it always points at the ad
 * view currently in the container, or null before the first load.
 */
package com.dralelor.camera;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.rmobile.camera.pip.R;
import com.umeng.analytics.MobclickAgent;

import privacy.policy.ui.dialog.PrivacyPolicyDialog;

import java.util.List;

/**
 * Receives every ad SDK callback; only onADLoaded changes state, and the others only log.
 */
public class MainActivity extends BaseActivity implements NativeExpressAD.NativeExpressADListener {
    private ViewGroup adContainer;
    private String logTag = "Main_AD";
    private NativeExpressAD nativeExpressAD;
    /**
     * Replaced on each onADLoaded and destroyed in onDestroy; onVideoCached reads it instead of
     * its own parameter.
     */
    private NativeExpressADView adView;

    private Bitmap bitmap;

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        Log.i(logTag, "onADLoaded: " + adList.size());
        // The old view is destroyed and detached before the new one arrives, so the container
        // holds at most one ad view at a time.
        if (adView != null) {
            adView.destroy();
            adContainer.removeView(adView);
        }
        // Only the first view of the list is used; an empty list would throw
        // IndexOutOfBoundsException here.
        adView = adList.get(0);
        // 2 = video ad pattern
        if (adView.getBoundData().getAdPatternType() == 2) {
            // The listener is attached before render so that the video callbacks of this render
            // reach mediaListener.
            adView.setMediaListener(mediaListener);
        }
        adView.render();
        // The view is attached right after render starts, so onVideoCached normally finds it
        // already parented and only renders again.
        adContainer.addView(adView);
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        Log.i(logTag, "onRenderSuccess");
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        Log.i(logTag, "onRenderFail");
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        Log.i(logTag, "onADExposure");
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        Log.i(logTag, "onADClicked");
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        Log.i(logTag, "onADClosed");
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        Log.i(logTag, "onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {
        Log.i(logTag, "onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView adView) {
        Log.i(logTag, "onADCloseOverlay");
    }

    @Override
    public void onNoAD(AdError adError) {
        // Unlike the other callbacks, this one logs under its own tag, so it won't show up when
        // filtering by logTag.
        Log.i("AD_DEMO", String.format("onADError, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
    }

    /**
     * Its methods only log, except onVideoCached; they are called only for views with pattern type
     * 2, because onADLoaded attaches it only then.
     */
    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView adView) {
            Log.i(logTag, "onVideoInit: "
                    + describeVideoPlayer(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoLoading(NativeExpressADView adView) {
            Log.i(logTag, "onVideoLoading");
        }

        @Override
        public void onVideoReady(NativeExpressADView adView, long l) {
            Log.i(logTag, "onVideoReady");
        }

        @Override
        public void onVideoStart(NativeExpressADView adView) {
            Log.i(logTag, "onVideoStart: "
                    + describeVideoPlayer(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoPause(NativeExpressADView adView) {
            Log.i(logTag, "onVideoPause: "
                    + describeVideoPlayer(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoComplete(NativeExpressADView adView) {
            Log.i(logTag, "onVideoComplete: "
                    + describeVideoPlayer(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoError(NativeExpressADView adView, AdError adError) {
            Log.i(logTag, "onVideoError");
        }


        @Override
        public void onVideoPageOpen(NativeExpressADView adView) {
            Log.i(logTag, "onVideoPageOpen");
        }

        @Override
        public void onVideoPageClose(NativeExpressADView adView) {
            Log.i(logTag, "onVideoPageClose");
        }

        @Override
        public void onVideoCached(NativeExpressADView adView) {
            Log.i(logTag, "onVideoCached");
            // This acts on the activity's current ad view, not on the view passed to the callback.
            // onADLoaded has usually added it already; it is added only when it has no parent yet.
            if (MainActivity.this.adView != null) {
                if (MainActivity.this.adView.getParent() == null) {
                    adContainer.addView(MainActivity.this.adView);
                }
                MainActivity.this.adView.render();
            }
        }

    };

    /**
     * Formats the player's state, duration and position as one brace-wrapped string; with a null
     * player it returns null, and the log line then shows "null".
     */
    private String describeVideoPlayer(AdData.VideoPlayer player) {
        if (player != null) {
            return "{"
                    + "state:" + player.getVideoState()
                    + ",duration:" + player.getDuration()
                    + ",position:" + player.getCurrentPosition()
                    + "}";
        }
        return null;
    }


    /**
     * Only a NumberFormatException is caught; any other exception from building or loading the ad
     * propagates out of onCreate.
     */
    private void loadAd() {
        // 1.初始化NativeExpressAD
        try {
            nativeExpressAD = new NativeExpressAD(MainActivity.this, new ADSize(-1, -2),
                    "YOUR_APP_ID", "YOUR_POS_ID", this);
            // The video options are set before loadAD so that they apply to the ads loaded by that
            // call.
            nativeExpressAD.setVideoOption(new VideoOption.Builder()
                    .setAutoPlayPolicy(0)
                    .setAutoPlayMuted(true)                               // 自动播放时设置是否是静音播放，true是静音，false不是静音
                    .build());
            nativeExpressAD.setVideoPlayPolicy(1);

            // 2.加载广告
            nativeExpressAD.loadAD(1);
        } catch (NumberFormatException exception) {
            Log.w(logTag, "ad size invalid.");
            Toast.makeText(this, "请输入合法的宽高数值", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Every call opens the same private preferences file, so writes made here are seen by
     * showPolicy and by its dialog listener.
     */
    public SharedPreferences getPolicyPreferences() {
        return getSharedPreferences("netKhirrPolicies", Context.MODE_PRIVATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // adContainer must be assigned before loadAd runs, because onADLoaded adds views to it.
        adContainer = findViewById(R.id.view_container);
        findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, Camera2Activity.class));
            }
        });
        findViewById(R.id.galery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, GaleryActivity.class));
            }
        });
       findViewById(R.id.tv_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, ShowAllImage.class));
            }
        });
        // loadAd goes before showPolicy, so the ad request starts whether or not the policy dialog
        // appears.
        loadAd();
        // With false, the dialog appears only while the "policy" flag is still unset, which is in
        // practice the first launch.
        showPolicy(false);
        findViewById(R.id.tv_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This writes a different key from the one showPolicy reads; what forces the
                // dialog open is the true argument passed next.
                getPolicyPreferences().edit().putBoolean("netKhirrPoliciesAccepted",false).commit();
                showPolicy(true);
            }
        });
    }
    @Override
    protected void onDestroy() {
        // Recycling is wrapped so that any exception is only printed, and the ad view is still
        // destroyed afterwards.
        try {
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This frees the current ad view; views replaced earlier were already destroyed in
        // onADLoaded.
        if (adView != null) {
            adView.destroy();
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics agent's onResume and onPause are called in pairs with the activity
        // lifecycle so that page sessions are timed.
        MobclickAgent.onResume(this);
    }

    // 将 Activity 的 onPause 函数添加如下代码
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

      public void showPolicy(boolean is_first) {
        // The dialog is skipped only when "policy" is true and is_first is false. Example: policy
        // true, is_first true → shown; policy false, is_first false → shown.
        if (getPolicyPreferences().getBoolean("policy", false) &&! is_first) {
        } else {
            // Both link arguments are the same URL.
            PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(MainActivity.this, "https://docs.example/privacy-policy", "https://docs.example/privacy-policy");
            String text1 = "我们收集您提供给我们的部分或全部信息， 以及您使用网站和应用程序的数据， 但我们将主要使用收集的数据为您提供满意的服务， 并提高您的使用体验。\n";
            String text2 = "当您通过移动设备访问服务时，我们可能会自动收集某些信息，包括但不限于您使用的移动设备类型，移动设备唯一ID，移动设备的IP地址，移动设备操作系统，您使用的移动互联网浏览器的类型，唯一的设备标识符和其他诊断数据（“使用数据”）。\n";
            String text3 = "我们已经实施了合理的安全措施，以保障收集信息的机密性、安全性和完整性，并防止未经授权的访问和使用违反本隐私政策的信息。。\n";
            String text4 = "关于数据使用的所有详细信息，请参见我们的隐私政策以及下面的所有服务条款链接";
            // The four paragraphs are added in order, and they appear in the dialog in that order.
            dialog.addContent(text1);dialog.addContent(text2);dialog.addContent(text3);dialog.addContent(text4);
            dialog.setListener(new PrivacyPolicyDialog.PolicyListener() {
                @Override
                public void onAccept(boolean z) {
                    // Accepting and cancelling both store true, so after either choice the dialog
                    // no longer opens by itself at launch.
                    getPolicyPreferences().edit().putBoolean("policy", true).commit();
                }

                @Override
                public void onCancel() {
                    getPolicyPreferences().edit().putBoolean("policy", true).commit();
                }
            });
            dialog.show();
        }
    }
}
