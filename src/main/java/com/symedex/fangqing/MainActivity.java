/*
 * Hosts the Flutter UI and links it to Android services. configureFlutterEngine registers the
 * host, animations, updates and audio method channels and attaches the ring plugin.
 * handleMethodCall answers calls by method name, covering the SDK level, the app version, sharing
 * text, keeping the screen on and probing connected rings. onResume registers a display listener
 * and an observer on the two animation-scale settings, pushes the current animation state to Dart
 * and re-picks the refresh rate, and onPause unregisters both. onDestroy shuts the ring scanner
 * and audio down before super.onDestroy.
 */
package com.symedex.fangqing;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.window.SplashScreenView;

import app.ble.callback.RingBlePlugin;
import app.ble.ring.BleWorkerTask;

import app.lang.NullCheckHelper;

import channel.MethodCall;

import app.collection.EmptyListValue;
import app.collection.PairMaps;

import engine.DartMessenger;
import engine.FlutterEngine;

import io.flutter.plugin.common.MethodChannel;

import app.platform.ApkInstallHandler;
import app.platform.AudioPlayerManager;
import app.platform.ChannelCallHandler;
import app.platform.DisplayChangeListener;
import app.platform.PlatformServiceFactory;
import app.platform.ResultPoster;
import app.platform.RingScanner;
import app.platform.SplashExitListener;
import app.platform.SurfaceCallback;

import app.util.Pair;
import app.util.SafeLazy;

import java.util.List;

import reply.MethodResult;

import io.flutter.embedding.android.FlutterActivity;

/**
 * 宿主 Activity：处理 Dart 侧的方法调用，监听系统动画开关，并按屏幕选择最高刷新率。
 */
public final class MainActivity extends FlutterActivity {
    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
    }

    // ───── 戒指扫描 ─────
    public final SafeLazy probeLazy = new SafeLazy(new PlatformServiceFactory(this, 1));

    // ───── 系统动画开关 ─────
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Observer for both animation-scale settings, built with mainHandler; onResume registers it
     * and onPause unregisters it, so it only listens while the activity is resumed.
     */
    public final AnimatorObserver animatorObserver = new AnimatorObserver(this, mainHandler, 2);
    /**
     * Last animation state recorded by dispatchAnimationState; it starts null, before any state
     * has been recorded.
     */
    public Boolean animationsDisabled;
    /**
     * Stays null until configureFlutterEngine runs, and dispatchAnimationState only calls Dart
     * once it is set.
     */
    public MethodChannel animationsChannel;

    // ───── 刷新率切换 ─────
    public final SafeLazy displayManagerLazy = new SafeLazy(new PlatformServiceFactory(this, 0));
    /**
     * Registered on the DisplayManager with mainHandler in onResume and removed in onPause.
     */
    public final DisplayChangeListener displayListener = new DisplayChangeListener(this);
    /**
     * Set in configureFlutterEngine; onDestroy stops and releases it only when it is set, then
     * clears it.
     */
    public AudioPlayerManager audioPlayer;
    /**
     * Set in configureFlutterEngine; onDestroy detaches it only if it was created.
     */
    public RingBlePlugin ringPlugin;
    /**
     * Extra target for the chosen refresh rate; updateRefreshRate uses it only on API 30+ while it
     * is non-null and valid.
     */
    public Surface frameRateSurface;
    /**
     * Rate last passed to frameRateSurface, with 0 meaning none. onResume and
     * onConfigurationChanged reset it so the next updateRefreshRate call reaches setFrameRate
     * again.
     */
    public float currentFrameRate;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The orientation is requested before super.onCreate, so the request is already in place
        // when the Flutter view is created.
        applyOrientation();
        super.onCreate(savedInstanceState);
        // Activity.getSplashScreen exists only from API 31, so older versions get no
        // exit-animation listener.
        if (Build.VERSION.SDK_INT >= 31) {
            getSplashScreen().setOnExitAnimationListener(new SplashExitListener());
        }
    }

    /**
     * Registers the host's channels on the engine. app/animations is kept in animationsChannel,
     * which carries animationsDisabledChanged to Dart; the audio handler is kept in audioPlayer so
     * onDestroy can stop and release it.
     */
    @Override
    public final void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        DartMessenger messenger = flutterEngine.getDartExecutor();
        new MethodChannel(messenger, "app/host").setMethodCallHandler(new ChannelCallHandler(this, 0));
        animationsChannel = new MethodChannel(messenger, "app/animations");
        animationsChannel.setMethodCallHandler(new ChannelCallHandler(this, 1));
        new MethodChannel(messenger, "app/updates").setMethodCallHandler(new ApkInstallHandler(this));
        audioPlayer = new AudioPlayerManager(this);
        new MethodChannel(messenger, "app/audio").setMethodCallHandler(audioPlayer);
        // The ring plugin registers ring/ble and its event channel ring/ble/events.
        ringPlugin = new RingBlePlugin(this);
        ringPlugin.attach(messenger);
    }

    /** The Flutter surface hands its Surface to updateRefreshRate through SurfaceCallback kind 0. */
    @Override
    public final void onFlutterSurfaceViewCreated(SurfaceView flutterSurfaceView) {
        super.onFlutterSurfaceViewCreated(flutterSurfaceView);
        flutterSurfaceView.getHolder().addCallback(new SurfaceCallback(this, 0));
    }

    @Override
    public final void onDestroy() {
        RingScanner scanner = (RingScanner) probeLazy.getValue();
        // closed is set first, so a connectedRings call that arrives after this replies with the
        // empty list instead of submitting to the executor shut down below.
        scanner.closed = true;
        scanner.disconnectAll();
        // shutdownNow drops probe tasks that are still queued and interrupts running ones.
        scanner.executor.shutdownNow();
        AudioPlayerManager audio = audioPlayer;
        // audioPlayer is null if configureFlutterEngine never ran.
        if (audio != null) {
            audio.stopAll(false);
            audio.releaseOneShot();
        }
        audioPlayer = null;
        // As the engine detaches its plugins: the ring plugin disposes what it subscribed.
        if (ringPlugin != null) {
            ringPlugin.detach();
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        ((DisplayManager) displayManagerLazy.getValue()).unregisterDisplayListener(displayListener);
        // Both registrations made in onResume are removed here, so display and settings changes go
        // unseen while paused; onResume then rechecks both.
        getContentResolver().unregisterContentObserver(animatorObserver);
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        ((DisplayManager) displayManagerLazy.getValue()).registerDisplayListener(displayListener, mainHandler);
        // One observer serves both settings. notifyForDescendants is false, so only these two
        // exact URIs trigger it.
        getContentResolver().registerContentObserver(Settings.Global.getUriFor("animator_duration_scale"), false, animatorObserver);
        getContentResolver().registerContentObserver(Settings.Global.getUriFor("transition_animation_scale"), false, animatorObserver);
        // The state is sent right away, since a settings change made while paused was not
        // observed.
        dispatchAnimationState();
        // Zeroing the last rate makes updateRefreshRate reapply the rate to the surface even when
        // it is unchanged.
        currentFrameRate = 0.0f;
        updateRefreshRate();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change can alter the window size or the display, so orientation and
        // refresh rate are both rechecked, with the same surface-rate reset as onResume.
        applyOrientation();
        currentFrameRate = 0.0f;
        updateRefreshRate();
    }

    public static void removeSplash(SplashScreenView view) {
        view.remove();
    }

    /** 方法通道入口：按方法名分派到各项宿主能力，未知方法回 notImplemented。 */
    public static void handleMethodCall(MainActivity activity, MethodCall call, MethodResult result) throws PackageManager.NameNotFoundException {
        // Each branch replies through result once and returns; only a name that matches none of
        // them reaches notImplemented.
        if (call.method.equals("sdkInt")) {
            result.success(Build.VERSION.SDK_INT);
            return;
        }
        if (call.method.equals("connectedRings")) {
            RingScanner scanner = (RingScanner) activity.probeLazy.getValue();
            ResultPoster poster = new ResultPoster(activity, result);
            // Both early replies below send this shared empty list through poster rather than
            // through result directly.
            List empty = EmptyListValue.INSTANCE;
            if (scanner.closed) {
                poster.invoke(empty);
                return;
            }
            // BLUETOOTH_CONNECT is a runtime permission only from API 31, so older versions probe
            // without a check.
            if (Build.VERSION.SDK_INT < 31 || scanner.context.checkSelfPermission("android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED) {
                // The probe runs off the calling thread on the scanner's executor; BleWorkerTask
                // kind 6 is handed poster to reply with.
                scanner.executor.execute(new BleWorkerTask(6, scanner, poster));
                return;
            }
            Log.d("RingBleProbe", "skip probe: BLUETOOTH_CONNECT not granted");
            poster.invoke(empty);
            return;
        }
        if (call.method.equals("elapsedRealtime")) {
            // Milliseconds since boot, counting deep sleep, sent as a long.
            result.success(SystemClock.elapsedRealtime());
            return;
        }
        if (call.method.equals("shareText")) {
            String text = (String) call.argument("text");
            // Without text nothing is opened and the reply is false.
            if (text == null) {
                result.success(Boolean.FALSE);
                return;
            }
            String subject = (String) call.argument("subject");
            // A missing subject falls back to a fixed default, which also becomes the chooser
            // title.
            if (subject == null) {
                subject = "\u4e91\u5c9a\u6307\u73af\u4f69\u6234\u8bca\u65ad\u65e5\u5fd7";
            }
            try {
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.SUBJECT", subject);
                intent.putExtra("android.intent.extra.TEXT", text);
                activity.startActivity(Intent.createChooser(intent, subject));
                result.success(Boolean.TRUE);
                return;
            } catch (Throwable e) {
                result.success(Boolean.FALSE);
                return;
            }
        }
        if (call.method.equals("setKeepScreenOn")) {
            Boolean on = (Boolean) call.argument("on");
            // Only an explicit true sets the flag; false, null or a missing argument clears it.
            if (on != null && on.booleanValue()) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            result.success(Boolean.TRUE);
            return;
        }
        if (!call.method.equals("version")) {
            result.notImplemented();
            return;
        }
        // Looks up this app's own package; NameNotFoundException is left to the caller of
        // handleMethodCall.
        PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        // API 28+ gives the full long version code; older versions read the int versionCode field.
        long versionCode = Build.VERSION.SDK_INT >= 28 ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
        Pair[] entries = new Pair[2];
        entries[0] = new Pair("name", packageInfo.versionName);
        // The code is sent as text, e.g. 42 becomes "42", while versionName may be null if the
        // package sets none.
        entries[1] = new Pair("code", String.valueOf(versionCode));
        result.success(PairMaps.toMap(entries));
    }

    /**
     * Locks portrait when the smallest screen side is under 600 dp and leaves orientation free
     * otherwise. API 30+ measures the maximum window bounds: 1080x2400 px at density 2.625 gives
     * 1080 / 2.625 ≈ 411 dp, so portrait, while 2560x1600 at density 2.0 gives 800 dp, so
     * unspecified. Older versions use the configuration's smallestScreenWidthDp.
     */
    public final void applyOrientation() {
        float screenWidthDp;
        if (Build.VERSION.SDK_INT >= 30) {
            Rect bounds = getWindowManager().getMaximumWindowMetrics().getBounds();
            screenWidthDp = Math.min(bounds.width(), bounds.height())
                    / getResources().getDisplayMetrics().density;
        } else {
            screenWidthDp = getResources().getConfiguration().smallestScreenWidthDp;
        }
        int targetOrientation = screenWidthDp < 600 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        // Requests only on a change, so repeated calls from onCreate and onConfigurationChanged do
        // not request the same orientation again.
        if (getRequestedOrientation() != targetOrientation) {
            setRequestedOrientation(targetOrientation);
        }
    }

    /** 取当前宿主 [Display]：API 30+ 走 [Context.getDisplay]，低版本走 [Activity.getWindowManager] 的 `defaultDisplay`。 */
    public final Display currentDisplay() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return getDisplay();
        }
        @SuppressWarnings("deprecation")
        Display display = getWindowManager().getDefaultDisplay();
        return display;
    }

    /** 动画开关有变化时记录新值，并通知 Dart 侧 `animationsDisabledChanged`。 */
    public final void dispatchAnimationState() {
        boolean disabled = areAnimationsDisabled();
        // Comparing against the recorded value means observer callbacks that leave the outcome
        // unchanged send nothing to Dart.
        if (!NullCheckHelper.areEqual(animationsDisabled, disabled)) {
            animationsDisabled = disabled;
            MethodChannel channel = this.animationsChannel;
            if (channel != null) {
                channel.invokeMethod("animationsDisabledChanged", disabled, null);
            }
        }
    }

    /**
     * 读取 [Display.getMode] 取当前分辨率、[Display.getSupportedModes] 筛出同分辨率候选，再用
     * [java.util.stream.Stream.max] 取刷新率最高的模式合并入 [Window.getAttributes]，写回 Window
     * 与 [frameRateSurface]（若有）。
     */
    public final void updateRefreshRate() {
        Display display = currentDisplay();
        // With no display, neither the window nor the surface is changed.
        if (display == null) {
            return;
        }
        Display.Mode current = display.getMode();
        java.util.List<Display.Mode> sameResolution = new java.util.ArrayList<>();
        // Keeps only modes with the current physical width and height, so the resolution never
        // changes. For example, with 1080x2400@60, 1080x2400@120 and 720x1600@120 on a 1080x2400
        // screen, 60 and 120 remain and 120 wins.
        for (Display.Mode m : display.getSupportedModes()) {
            if (m.getPhysicalWidth() == current.getPhysicalWidth()
                    && m.getPhysicalHeight() == current.getPhysicalHeight()) {
                sameResolution.add(m);
            }
        }
        Display.Mode target = sameResolution.stream()
                .max(java.util.Comparator.comparingDouble(Display.Mode::getRefreshRate))
                .orElse(null);
        // target is null only when no supported mode matched the current resolution.
        if (target != null) {
            Window window = getWindow();
            WindowManager.LayoutParams attrs = window.getAttributes();
            // The window attributes are written only when the mode id or rate differs, so repeat
            // calls do not set identical attributes again.
            if (attrs.preferredDisplayModeId != target.getModeId()
                    || attrs.preferredRefreshRate != target.getRefreshRate()) {
                // A copy is modified and passed to setAttributes rather than editing the live
                // attributes object.
                WindowManager.LayoutParams merged = new WindowManager.LayoutParams();
                merged.copyFrom(attrs);
                merged.preferredDisplayModeId = target.getModeId();
                merged.preferredRefreshRate = target.getRefreshRate();
                window.setAttributes(merged);
            }
            Surface surface = frameRateSurface;
            // Surface.setFrameRate exists from API 30, and the surface must be present and still
            // valid.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    && surface != null && surface.isValid()) {
                float rate = target.getRefreshRate();
                if (rate != currentFrameRate) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        // From API 31, CHANGE_FRAME_RATE_ONLY_IF_SEAMLESS limits the change to
                        // seamless switches; API 30 only has the two-argument form.
                        surface.setFrameRate(rate, Surface.FRAME_RATE_COMPATIBILITY_DEFAULT, Surface.CHANGE_FRAME_RATE_ONLY_IF_SEAMLESS);
                    } else {
                        surface.setFrameRate(rate, Surface.FRAME_RATE_COMPATIBILITY_DEFAULT);
                    }
                    currentFrameRate = rate;
                }
            }
        }
    }

    /**
     * 系统动画是否被关闭：动画器被禁用，或 animator_duration_scale / transition_animation_scale
     * 任一设为 0。
     */
    public final boolean areAnimationsDisabled() {
        // A missing setting reads as 1.0, which counts as enabled.
        float duration = Settings.Global.getFloat(getContentResolver(), "animator_duration_scale", 1.0f);
        float transition = Settings.Global.getFloat(getContentResolver(), "transition_animation_scale", 1.0f);
        // areAnimatorsEnabled exists from API 26; when it reports animators off, the scale values
        // are not consulted.
        if (Build.VERSION.SDK_INT >= 26 && !ValueAnimator.areAnimatorsEnabled()) {
            return true;
        }
        // For example, duration 0.5 and transition 1.0 count as enabled, while 0 in either one
        // counts as disabled.
        return duration <= 0.0f || transition <= 0.0f;
    }
}
