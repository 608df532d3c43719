package ru.fenroria.news.lib.core;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.firebase.FirebaseApp;

import unnamed.AppComponent;
import unnamed.AppConfig;
import unnamed.AppConfigHolder;
import unnamed.ImageCacheManager;
import unnamed.PushManager;

/**
 * The application base: builds the app's object graph once and hands it to the screens, widgets and workers.
 * Written in Java so that one class offers the accessors in every form its callers use.
 */
public abstract class CoreApp extends Application implements AppConfigHolder {

    protected boolean animationsEnabled = true;

    private AppComponent component;

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        component = new AppComponent(this);
    }

    public Object component() {
        return component;
    }

    public AppComponent appComponent() {
        return component;
    }

    public AppComponent getAppComponent() {
        return component;
    }

    /** The app's build settings, which are also its ads configuration under the names its callers use. */
    public AppConfig getAppConfig() {
        return component.getAppConfig();
    }

    public AppConfig coreComponent() {
        return getAppConfig();
    }

    public AppConfig getCoreComponent() {
        return getAppConfig();
    }

    public AppConfig getAdsParameters() {
        return getAppConfig();
    }

    public AppConfig f() {
        return getAppConfig();
    }

    public Object getComponent() {
        return component.getWeatherComponent();
    }

    public Object getExchangeComponent() {
        return component.getExchangeComponent();
    }

    public Object commentsComponent() {
        return component;
    }

    public Object getCommentsComponent() {
        return component;
    }

    public Object getProfileComponent() {
        return component;
    }

    public PushManager pushManager() {
        return component.getPushManager();
    }

    public ImageCacheManager cacheManager() {
        return component.getCacheManager();
    }

    public boolean areAnimationsEnabled() {
        return animationsEnabled;
    }

    @Override
    public boolean isDebug() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public String getAppId() {
        return getPackageName();
    }

    /**
     * The region's project as the config names it (the feedback forms' footer).
     */
    public String getRegion() {
        return appComponent().getConfigurationStorage().getProjectTitle();
    }

    public String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public int getBuildNumber() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : (int) info.getLongVersionCode();
    }

    private PackageInfo packageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
