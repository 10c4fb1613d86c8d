/*
 * Process-wide setup and shared state for the app. onCreate creates the NetApi client and starts
 * the Sugar ORM context, the image loader and the logger. It also configures the update plugin
 * with a parser for the server's version JSON and a checker that compares version names. A static
 * INSTANCE, set in the constructor, gives the static helpers and other code access to the
 * application. The login token, role type and registration type passed to setLoginUser are kept in
 * fields here. Package helpers read the version name, version code and manifest meta-data, and
 * fall back to an empty string, zero or null when the lookup fails.
 */
package com.zenvino;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.zenvino.base.netapi.NetApi;
import com.zenvino.utils.StringUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.orm.SugarContext;

import org.json.JSONException;
import org.json.JSONObject;
import org.lzh.framework.updatepluginlib.UpdateConfig;
import org.lzh.framework.updatepluginlib.model.Update;
import org.lzh.framework.updatepluginlib.model.UpdateChecker;
import org.lzh.framework.updatepluginlib.model.UpdateParser;

public class MainApplication extends Application {

    /**
     * 请求客户端APi封装
     */
    private NetApi api;
    private String token;
    private int roleType;
    private int registType;

    /**
     * Channel name cached by getAppChannel after its first non-empty read.
     */
    private static String appChannel;
    private static MainApplication INSTANCE;

    public MainApplication() {
        // Registers the framework-created application so that getInstance and the static helpers
        // reach it.
        INSTANCE = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        api = new NetApi(this);
        SugarContext.init(this);
        initImageLoader(this);
        // Logs under the tag "debug" at every level, showing one method line per entry and no
        // thread info.
        Logger
                .init("debug")
                .setMethodCount(1)
                .hideThreadInfo()
                .setLogLevel(LogLevel.FULL);

        UpdateConfig.getConfig()
                .url(com.zenvino.net.Http.address("https://mp.caac.gov.cn/cmsPortal/license/r3/app/andriod/latestVersion?appKey=YOUR_APP_KEY"))
                .jsonParser(new UpdateParser() {
                    @Override
                    public Update parse(String response) throws Exception {
                        Update update = new Update();
                        try {
                                JSONObject jsonObject = new JSONObject(response);
                                // If code or data is missing, getInt or getJSONObject throws a
                                // JSONException, which is caught below. The returned Update then
                                // keeps only its default fields.
                                int code = jsonObject.getInt("code");
                                if(code==200){
                                }
                                JSONObject data = jsonObject.getJSONObject("data");
                                update.setUpdateUrl("https://attachment.example/price1/1／2020-03/31188840979f49f496d00f73f6981cd2.apk");
                                update.setUpdateTime(System.currentTimeMillis());
                                update.setVersionCode(data.getInt("versionValue"));
                                update.setVersionName(data.getString("appVersion"));
                                update.setUpdateContent(data.getString("remark"));
                                update.setForced(false);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Throwable e) {
                            // any other failure yields the partially filled update
                        }


                        return update;
                    }
                });
        UpdateConfig.getConfig().updateChecker(new UpdateChecker() {
            @Override
            public boolean check(Update update) throws Exception {
                String  localVerName = MainApplication.getAppVersionName(getApplicationContext());
                String  updateVername = update.getVersionName();
                // If the local version name is empty, for example because the package lookup
                // failed, the comparison is skipped and an update is reported.
                if (StringUtils.isNotEmpty(localVerName)) {
                    // Names are compared as integers after the dots are removed. Local 2.0.4
                    // becomes 204 and server 2.1.0 becomes 210; since 204 < 210, check returns
                    // true. An equal or higher local value returns false. Segments are not padded,
                    // so 2.0.10 becomes 2010.
                    String  formatLocalVerName = localVerName.replace(".", "");
                    String  formatUpdateVername = updateVername.replace(".", "");
                    int localUpdateInt = Integer.parseInt(formatLocalVerName);
                    int formatUpdateInt = Integer.parseInt(formatUpdateVername);
                    if (localUpdateInt >= formatUpdateInt) {
                        System.out.println("-------------------------");
                        System.out.println("当前没有要更新的版本~~~");
                        System.out.println("-------------------------");
                        return false;
                    }
                }
                System.out.println("--------------哈哈哈哈哈哈-----------");
                System.out.println("当前有要更新的版本~~~");
                System.out.println("-----------哈哈哈哈哈哈--------------");
                return true;
            }

        });

    }

    public static MainApplication getInstance() {
        // Returns the instance registered by the constructor. If none exists yet, it constructs
        // one with new.
        if (INSTANCE == null) {
            INSTANCE = new MainApplication();
        }
        return INSTANCE;
    }

    public NetApi getApi() {
        return api;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Closes the Sugar context opened in onCreate.
        SugarContext.terminate();
    }

    /**
     * The login state is held only in these fields and is read back through the getters below.
     */
    public void setLoginUser(String token, int roleType, int registType) {
        this.token = token;
        this.roleType = roleType;
        this.registType = registType;
    }

    public String getToken() {
        return token;
    }

    public int getRoleType() {
        return roleType;
    }

    public int getRegistType() {
        return registType;
    }

    /**
     * Builds the shared ImageLoader configuration and passes it to ImageLoader.init. The disk
     * cache holds 50 MiB with file names made from an MD5 hash, and the memory cache takes 20% of
     * the available memory. Newest requests are served first, loader threads run below normal
     * priority, and cached images are kept at one size each.
     */
    public static void initImageLoader(Context context) {
        // This configuration tuning is custom. You can tune every option, you
        // may tune some of them,
        // or you can create default configuration by
        // ImageLoaderConfiguration.createDefault(this);
        // method.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
                context);
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
        config.memoryCacheSizePercentage(20);
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();

        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config.build());
    }

    public String getVersionName() {
        // Stays empty if the package lookup fails.
        String Version = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                    getPackageName(), PackageManager.GET_CONFIGURATIONS);
            Version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // unknown package: keep the empty name
        }
        return Version;
    }

    public int getVersionCode() {
        // Stays 0 if the package lookup fails.
        int Version = 0;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                    getPackageName(), PackageManager.GET_CONFIGURATIONS);
            Version = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // unknown package: keep code 0
        }
        return Version;
    }
    /*
		获取 渠道号
	 */
    public static String getAppChannel() {
        // A missing meta-data key leaves the cache empty, so the manifest is read again on every
        // call and null is returned.
        if (TextUtils.isEmpty(appChannel)){
            appChannel = getAppMetaData("UMENG_CHANNEL");
        }
        return appChannel;
    }


    public static String getAppMetaData(String name) {
        // A null or empty name returns null without a lookup.
        if (TextUtils.isEmpty(name))
            return null;
        String metaData = null;
        try {
            // Reads through the application instance rather than a passed context, so it depends
            // on getInstance.
            PackageManager pm = MainApplication.getInstance().getPackageManager();
            if (pm != null) {
                ApplicationInfo appInfo = pm.getApplicationInfo(
                        MainApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo != null && appInfo.metaData != null) {
                    metaData = appInfo.metaData.getString(name);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return metaData;
    }

    public static String getAppVersionName(Context context) {
        // Stays empty on lookup failure; the update checker treats an empty name as an unknown
        // local version.
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getApplicationContext()
                    .getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("", e.getMessage());
        }
        return versionName;
    }
}
