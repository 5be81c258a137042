/*
 * Runs a CPU cooling screen: it obtains a temperature, plays a scan animation, kills collected
 * background packages and steps the shown temperature down before switching to a finish page.
 * onCreate calls showAdOrScan. That method jumps straight to the finish page when wasShownRecently
 * holds, starts the scan at once, or hands the handler to AdManager2.show, where case 7030 starts
 * it. startScan reads sysfs temperature files on a TaskExecutor thread while a 4 s delayed message
 * ends the scan. All view work goes through the main-looper handler, whose messages chain scan
 * done, cooling ticks and cooling done. When no sysfs value is accepted, a battery broadcast
 * receiver supplies the temperature.
 */
package com.zenriza.add.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.selvitor.launcher.R;
import com.zenriza.add.ads.AdManager2;
import com.zenriza.add.ads.AdValues;
import com.zenriza.add.constant.CleanTitles;
import com.zenriza.add.base.BaseActivity;
import com.zenriza.add.cleaner.BackgroundAppCollector;
import com.zenriza.add.cleaner.MemoryCleaner;
import com.zenriza.add.cleaner.TaskExecutor;
import com.zenriza.add.utils.AppHelper;
import com.zenriza.add.utils.AppLog;
import com.zenriza.add.utils.FileUtils;
import com.zenriza.add.utils.PrefsHelper;

import java.util.List;

public class CPUActivity extends BaseActivity {
    @BindView(R.id.in)
    ImageView titlebarBack;
    @BindView(R.id.fe)
    TextView titlebarTitle;
    @BindView(R.id.im)
    LinearLayout llTitlebar;

    @BindView(R.id.hz)
    TextView cleanFinishInfo;
    @BindView(R.id.i5)
    LinearLayout adContainer;
    @BindView(R.id.ez)
    LottieAnimationView lavScanCpu;
    @BindView(R.id.f1)
    LottieAnimationView lavCoolingCpu;
    @BindView(R.id.f2)
    TextView tvCpuValue;
    @BindView(R.id.f0)
    LinearLayout llCoolingCpu;
    @BindView(R.id.hu)
    ScrollView baseCleanFinishScrollView;

    /**
     * Last text read from a sysfs file; written on the worker thread.
     */
    private String rawTempValue = "";
    /**
     * Temperature in degrees Celsius once processed; 0 or below after the sysfs loop means no file
     * gave an accepted value. It is written by the worker thread, the battery receiver and the
     * cooling ticks.
     */
    private float cpuTemp = 0;
    /**
     * Sum of the degrees subtracted by the cooling ticks, shown on the finish page.
     */
    private float coolingDelta;
    /**
     * False until the first battery broadcast, so only that first one schedules a delayed text
     * update.
     */
    private boolean receiverActive = false;

    /**
     * Ticks run while tickCount is below tickLimit: with 3, ticks 0 to 2 each lower the
     * temperature and tick 3 writes the summary and ends cooling.
     */
    private int tickCount = 0;
    private int tickLimit = 3;

    /**
     * Handler message codes; code 7030 is matched as a literal in the handler.
     */
    private final int msgUpdateTemp = 10;
    private final int msgRegisterReceiver = 20;
    private final int msgScanDone = 30;
    private final int msgCoolingDone = 40;
    private final int msgCoolingTick = 50;


    private Context context;
    /**
     * Created on the first fallback request and unregistered in onDestroy only if it was created.
     */
    private TemperatureReceiver batteryReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a3);
        AppHelper.sendBadgeDot(this, "android.intent.category.SHORTCUT_CPU", false);
        context = this;
        ButterKnife.bind(this);
        titlebarTitle.setText(getString(R.string.g5));
        // Kept hidden until the cooling done message calls showCleanFinishPage.
        baseCleanFinishScrollView.setVisibility(View.GONE);
        setFinishPage(baseCleanFinishScrollView);
        showAdOrScan();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending messages stops the delayed scan-done and tick messages from touching
        // views after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        if (batteryReceiver != null) {
            context.unregisterReceiver(batteryReceiver);
        }
    }

    @OnClick(R.id.in)
    public void onViewClicked() {
        finish();
        showInterstitial();
    }

    private void showAdOrScan() {
        // When wasShownRecently holds, scan and cooling are skipped entirely: the ad is only
        // preloaded and msgCoolingDone shows the finish page at once.
        if (wasShownRecently()) {
            AdManager2.getInstance(this).preload(AdValues.PAGES.CPU);
            handler.sendEmptyMessage(msgCoolingDone);
        } else {
            boolean isEmulator = AppHelper.isDeveloperOrEmulator(this);
            // On a developer or emulator device, or when show returns false, the scan starts
            // immediately; otherwise it waits for message 7030 on the handler passed to show.
            if (isEmulator || !AdManager2.getInstance(this).show(AdValues.PAGES.CPU, handler)) {
                AdManager2.getInstance(this).preload(AdValues.PAGES.CPU);
                startScan();
            }
        }
    }

    private void startScan() {
        lavScanCpu.setAnimation("cpu_scan.json");
        lavScanCpu.setSpeed(0.7f);
        lavScanCpu.loop(true);
        lavScanCpu.playAnimation();
        // The 4000 ms delay alone fixes the scan length; the temperature read runs in parallel and
        // may finish before or after it.
        handler.sendEmptyMessageDelayed(msgScanDone, 4000);
        readCpuTemperature();
    }

    private void readCpuTemperature() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Paths are tried in order and the first value within range ends the search;
                    // empty reads and out-of-range values move on to the next path.
                    for (String sysfsPath : CleanTitles.CPU_TEMP_PATHS) {
                        rawTempValue = FileUtils.readFileText(sysfsPath);
                        if (!TextUtils.isEmpty(rawTempValue)) {
                            // A non-numeric file throws here and ends the whole search in the
                            // catch below, which asks for the battery fallback.
                            float parsed = Float.parseFloat(rawTempValue);
                            // readings are in thousandths of a degree
                            if (parsed >= 20000 && parsed <= 50000) {
                                cpuTemp = parsed;
                                break;
                            }
                        }
                    }
                    // cpuTemp starts at 0 and is set only by an accepted value, so reaching here
                    // with 0 means every path was empty or out of range.
                    if (cpuTemp <= 0) {
                        // no usable reading, fall back to the battery temperature
                        handler.sendEmptyMessage(msgRegisterReceiver);
                    } else {
                        // Example: a file holding 38500 gives 38500 / 1000 = 38.5 °C, which
                        // roundTo then keeps to two decimals.
                        cpuTemp = cpuTemp / 1000f;
                        cpuTemp = AppHelper.roundTo(cpuTemp, 2);
                        // The worker thread never touches views; it posts to the main-looper
                        // handler instead.
                        handler.sendEmptyMessage(msgUpdateTemp);
                        AppLog.logInfo("CPU : " + cpuTemp);
                    }
                } catch (Exception e) {
                    AppLog.logException(e);
                    handler.sendEmptyMessage(msgRegisterReceiver);
                }
            }
        });
    }

    private void updateTemperatureText() {
        try {
            String unit = PrefsHelper.readString(context, "temperature_type", "C");
            if (tvCpuValue != null) {
                // The int cast truncates: 38.5 shows as "38℃". For "F" that text is replaced: 38.5
                // × 1.8 + 32 = 101.3, shown as "101" plus the R.string.h_ suffix.
                tvCpuValue.setText(String.valueOf((int) cpuTemp) + "℃");
                if (unit.equals("F")) {
                    float fahrenheit = AppHelper.roundTo((float) (cpuTemp * 1.8 + 32), 2);
                    tvCpuValue.setText(String.valueOf((int) fahrenheit) + getString(R.string.h_));
                }
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    @Override
    protected void showInterstitial() {
        // Shows the CPU page ad with null in place of the handler that showAdOrScan supplies.
        AdManager2.getInstance(getApplicationContext()).show(AdValues.PAGES.CPU, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and shows an interstitial unless the inherited
        // fromPowerDisconnect flag is set; the key event still goes on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            if (!fromPowerDisconnect) {
                showInterstitial();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Bound to the main looper, so messages from the worker thread and the receiver are handled on
     * the UI thread, where views may be changed.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgUpdateTemp:
                    updateTemperatureText();
                    break;

                case msgRegisterReceiver:
                    if (batteryReceiver == null) {
                        batteryReceiver = new TemperatureReceiver();
                    }
                    // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the
                    // current battery state to the receiver straight away.
                    context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                    break;

                case msgScanDone:
                    lavScanCpu.cancelAnimation();
                    lavScanCpu.setVisibility(View.GONE);
                    llCoolingCpu.setVisibility(View.VISIBLE);
                    lavCoolingCpu.setAnimation("cpu_clean.json");
                    lavCoolingCpu.loop(true);
                    lavCoolingCpu.playAnimation();
                    // Packages collected by BackgroundAppCollector are passed to killPackages
                    // before startCleaning runs with a null argument.
                    List<String> packagesToKill = BackgroundAppCollector.getInstance(context).getPackageNames();
                    MemoryCleaner.getInstance(context).killPackages(packagesToKill);
                    MemoryCleaner.getInstance(context).startCleaning(null);
                    // The first cooling tick comes one second after the scan ends.
                    handler.sendEmptyMessageDelayed(msgCoolingTick, 1000);
                    break;

                case msgCoolingDone:
                    lavCoolingCpu.cancelAnimation();
                    llCoolingCpu.setVisibility(View.GONE);
                    showCleanFinishPage(baseCleanFinishScrollView);
                    break;

                case msgCoolingTick:
                    // Example: drops of 1, 2 and 1 leave coolingDelta at 4.0, and tick 3 writes
                    // "CPU Cooling 4.0 ℃". In Fahrenheit it writes 4.0 × 9 / 5 = 7.2 with the
                    // R.string.h_ suffix.
                    if (tickCount < tickLimit) {
                        int drop = AppHelper.randomInt(1, 2);
                        coolingDelta = coolingDelta + drop;
                        cpuTemp = cpuTemp - drop;
                        updateTemperatureText();
                        handler.sendEmptyMessageDelayed(msgCoolingTick, 1000);
                    } else {
                        String unitSuffix = PrefsHelper.readString(context, "temperature_type", "C")
                                .equals("F") ? getString(R.string.h_) : "℃";
                        // A Fahrenheit drop is 1.8 (9 / 5) times the Celsius one.
                        cleanFinishInfo.setText("CPU Cooling " + (unitSuffix.equals("℃") ? coolingDelta : coolingDelta * 9 / 5) + " " + unitSuffix);
                        // Stores the cooling finish time in epoch milliseconds under this
                        // preference key.
                        PrefsHelper.putLong(getApplicationContext(), "sha_last_c_cpu", System.currentTimeMillis());
                        handler.sendEmptyMessage(msgCoolingDone);
                    }
                    // Incremented on the final tick too; no further tick is scheduled from that
                    // branch.
                    tickCount++;
                    break;

                // Does the same as the fallback branch of showAdOrScan: preload the CPU ad, then
                // run the scan.
                case 7030:
                    AdManager2.getInstance(CPUActivity.this).preload(AdValues.PAGES.CPU);
                    startScan();
                    break;

                default:
                    break;
            }
        }
    };

    class TemperatureReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                    // battery temperature is reported in tenths of a degree
                    cpuTemp = intent.getIntExtra("temperature", 0) / 10;
                    AppLog.logInfo("receiver temperature " + cpuTemp);
                    // The first broadcast defers the text update by 6000 ms; later broadcasts
                    // update the text at once.
                    if (!receiverActive) {
                        handler.sendEmptyMessageDelayed(msgUpdateTemp, 6000);
                    } else {
                        updateTemperatureText();
                    }
                    receiverActive = true;
                }
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }
    }
}
