package ru.fenroria.news.lib.core;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.FirebaseApp;

import ru.fenroria.news.lib.news.data.migration.RugionMigrationWorker;

import unnamed.AnalyticsTracker;
import unnamed.AppComponent;
import unnamed.AppConfig;
import unnamed.AppConfigHolder;
import unnamed.AuthPushCoordinator;
import unnamed.FlurryAnalytics;
import unnamed.ImageCacheManager;
import unnamed.MigrationStorage;
import unnamed.PushManager;

/**
 * The application base: builds the app's object graph once and hands it to the screens, widgets and workers.
 * Written in Java so that one class offers the accessors in every form its callers use.
 */
public abstract class CoreApp extends Application implements AppConfigHolder, Configuration.Provider {

    protected boolean animationsEnabled = true;

    private AppComponent component;

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        component = new AppComponent(this);
        AnalyticsTracker.INSTANCE.init(this, new FlurryAnalytics());
        moveLegacyFavorites();
        new AuthPushCoordinator(component.getJobScheduler(), component.getUiScheduler(), component.getAuthFacade(),
                component.getPushManager()).execute().subscribe((signedIn, error) -> { });
    }

    /**
     * While the favourites of the app's older version are not moved, each start tries once more.
     */
    private void moveLegacyFavorites() {
        MigrationStorage migrationStorage = component.getMigrationStorage();
        if (migrationStorage.isMigrated()) {
            return;
        }
        migrationStorage.addAttempt();
        Data region = new Data.Builder()
                .putInt(RugionMigrationWorker.REGION, component.getPreferences().getCurrentRegionId()).build();
        WorkManager.getInstance(this)
                .enqueue(new OneTimeWorkRequest.Builder(RugionMigrationWorker.class).setInputData(region).build());
    }

    /**
     * WorkManager's default settings, for a host that starts it on first use instead of from the manifest's provider.
     */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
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
