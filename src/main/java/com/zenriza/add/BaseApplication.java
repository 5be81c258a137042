/*
 * Sets up the app each time a process starts, but only in the main process. There it queues the
 * background app scans, starts the ad SDKs, a foreground service and the ad manager, and preloads
 * ads. Other processes of the same app also run Application.onCreate, and they skip all of this.
 */
package com.zenriza.add;

import android.app.Application;

import com.android.effic.efsdk.api.UnionSdk;
import com.selvitor.launcher.util.LogUtil;
import com.zenriza.add.ads.AdFactory;
import com.zenriza.add.ads.AdManager2;
import com.zenriza.add.ads.AdValues;
import com.zenriza.add.activity.foreground.ForegroundServiceStarter;
import com.zenriza.add.cleaner.AppListLoader;
import com.zenriza.add.cleaner.BackgroundAppCollector;
import com.zenriza.add.cleaner.TaskExecutor;
import com.zenriza.add.network.CategoryUploader;
import com.zenriza.add.utils.AppHelper;
import com.zenriza.add.utils.AppLog;
import com.google.android.gms.ads.MobileAds;

import org.litepal.LitePal;

public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // The current process name decides whether initialization runs below; if it comes back
        // null, the equality check fails and nothing is initialized.
        String processName= AppHelper.getProcessNameByPid(this,android.os.Process.myPid());
        LogUtil.log("application on create...process name:"+processName);
        // 仅在主进程中初始化
        if (getPackageName().equals(processName)){
            new CategoryUploader(BaseApplication.this).upload();
            LitePal.initialize(BaseApplication.this);
            startBackgroundInit();
            //初始化广告SDK
            initSdks();
            ForegroundServiceStarter.startForegroundService(getApplicationContext());
            AdManager2.getInstance(getApplicationContext());
            AppHelper.preloadAds(getApplicationContext());
        }
    }

    private void initSdks(){
        MobileAds.initialize(BaseApplication.this, AdValues.ADMOB_APP_ID);
        // The union SDK receives its ID and key after they pass through AdFactory.toAdKey, not the
        // raw constants, and it starts asynchronously.
        UnionSdk.initSdkAsync(getApplicationContext(), AdFactory.toAdKey(AdValues.UNION_APP_ID)
                , AdFactory.toAdKey(AdValues.UNION_APP_KEY));
        UnionSdk.initAdMob(getApplicationContext(),AdValues.ADMOB_APP_ID);
    }

    private void startBackgroundInit(){
        // Both scans run off the main thread. An exception ends the task and is only logged, so a
        // failing refresh also skips saving the installed-apps list.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    BackgroundAppCollector.getInstance(getApplicationContext()).refresh();
                    AppListLoader.getInstance(getApplicationContext()).saveInstalledApps();
                } catch (Exception e) {
                    AppLog.logException(e);
                }
            }
        });
    }
}
