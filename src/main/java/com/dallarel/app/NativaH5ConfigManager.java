/*
 * Keeps the list of offline H5 package configs, stored as a JSON array in a private preference
 * store, and keeps their zip packages current on disk. checkAndDownload compares incoming configs
 * by name and version with the stored list and queues downloads on a small thread pool.
 * NativeH5Downloader reports back through onDownloadComplete, which checks the MD5 and unzips into
 * the storage directory. Only after that does it record the config through saveOrUpdateConfig. The
 * in-memory list is loaded lazily by getConfigList and shared by all lookups, so
 * getOffLineDataPath and getVersionForUrl see a package as soon as it is installed.
 */
package com.dallarel.app;

import com.dallarel.app.model.GetNativeH5ConfigModel;
import com.dallarel.app.response.NativeH5Config;
import com.dallarel.config.AppConfig;
import com.dallarel.util.NativeH5Downloader;
import com.dallarel.util.io.FileUtil;
import com.tornerex.lib.service.storage.ProviderFactory;
import com.tornerex.lib.service.storage.pref.PreferenceProvider;
import com.tornerex.lib.util.GsonUtil;
import com.tornerex.lib.util.debug.Logger;
import com.tornerex.lib.util.debug.Logger.SCOPE;
import com.tornerex.lib.util.encrypt.MD5Util;
import com.tornerex.lib.util.zip.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NativaH5ConfigManager implements NativeH5Downloader.H5DownloadCallback{

    private static final NativaH5ConfigManager instance = new NativaH5ConfigManager();

    /**
     * Three core threads over an unbounded LinkedBlockingQueue. A ThreadPoolExecutor grows past
     * its core size only when the queue refuses a task, so at most three downloads run at once and
     * the rest wait in order.
     */
    private ThreadPoolExecutor executor;
    private GetNativeH5ConfigModel configModel;

    /**
     * Null means not loaded yet; filled by loadConfigs and changed in place by saveOrUpdateConfig.
     */
    private ArrayList<NativeH5Config> configs;

    private NativaH5ConfigManager(){
        executor = new ThreadPoolExecutor(3, 100, 500L,
                TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

        configModel = new GetNativeH5ConfigModel();
    }

    public static NativaH5ConfigManager getInstance(){
        return instance;
    }

    /**
     * Replaces the in-memory list with what is stored under native_h5_config. When parsing yields
     * null or an empty array the list becomes empty, so the field is never null after this runs.
     */
    public void loadConfigs(){
        PreferenceProvider preferenceProvider = ProviderFactory.getInstance()
                .getPreferenceProvider("provider_h5_config",
                                       PreferenceProvider.modePrivate);

        String jsonString = preferenceProvider.readString("native_h5_config");
        NativeH5Config[] configs = GsonUtil.fromJson(jsonString, NativeH5Config[].class);
        if (configs != null && configs.length > 0) {
            this.configs = new ArrayList<>(Arrays.asList(configs));
        } else {
            this.configs = new ArrayList<>();
        }
    }

    private void saveConfigs(String jsonString){
        PreferenceProvider preferenceProvider = ProviderFactory.getInstance()
                .getPreferenceProvider("provider_h5_config",
                                       PreferenceProvider.modePrivate);

        preferenceProvider.writeString("native_h5_config", jsonString);
    }

    /**
     * Matches by name: an existing entry is overwritten in place through copy, otherwise the
     * config is appended. The whole list is then rewritten as one JSON array, so the stored copy
     * mirrors memory. Synchronized so two concurrent calls cannot mix their list updates.
     */
    private synchronized void saveOrUpdateConfig(NativeH5Config config) {
        ArrayList<NativeH5Config> configs = getConfigList();
        boolean isFound = false;
        for (int i = 0; i < configs.size(); i++) {
            NativeH5Config c = configs.get(i);
            if (c.getName().equals(config.getName())) {
                isFound = true;
                c.copy(config);
                break;
            }
        }

        if (!isFound) {
            configs.add(config);
        }

        String jsonString = GsonUtil.toJson(configs.toArray());
        saveConfigs(jsonString);
    }

    public void refreshConfigs(){
        configModel.requestConfig();
    }

    /**
     * Compares dot-separated versions part by part. Parts that are both all digits compare
     * numerically through BigInteger, others compare as strings, and when all shared parts tie the
     * longer version is greater. Example: 1.10 vs 1.9 is positive since 10 > 9; 1.2 vs 1.2.0 gives
     * 2 - 3 = -1.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.min(pa.length, pb.length); i++) {
            int c = pa[i].matches("\\d+") && pb[i].matches("\\d+")
                    ? new BigInteger(pa[i]).compareTo(new BigInteger(pb[i]))
                    : pa[i].compareTo(pb[i]);
            if (c != 0) {
                return c;
            }
        }
        return pa.length - pb.length;
    }

    /**
     * Keeps the leading slash, so a/b/pkg.zip yields /pkg.zip, which callers append straight to
     * the storage path. A URL with no slash makes substring(-1) throw
     * StringIndexOutOfBoundsException.
     */
    final String getFileNameFromUrl(String url) {
        return url.substring(url.lastIndexOf("/"));
    }

    /**
     * Canonicalizes both paths, which resolves .. segments and symbolic links. The file must lie
     * under the base plus a separator, so a sibling such as storage2 does not match storage. Any
     * IOException counts as outside.
     */
    private static boolean isInsideStorageDir(File file) {
        try {
            String base = new File(AppConfig.getStorageDirPath()).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    public void checkAndDownload(NativeH5Config[] configs, String compareOperator){
        if (configs == null || configs.length <= 0){
            return;
        }

        for (int i=0; i<configs.length; i++){
            final NativeH5Config config = configs[i];
            NativeH5Config existedConfig = findExistingConfig(config);
            // The cache path comes from the download URL; a config whose file name would resolve
            // outside the storage directory is skipped entirely.
            File cacheFile = new File(AppConfig.getStorageDirPath()
                    + getFileNameFromUrl(config.getDownload()));
            if (!isInsideStorageDir(cacheFile)) {
                continue;
            }

            // Download when no stored config has this name or the stored version is older. An
            // equal or newer stored version triggers a download only when its zip is missing from
            // the cache.
            if (existedConfig == null || compareVersions(existedConfig.getVersion(), config.getVersion()) < 0) {
                //需要下载
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Each task builds its own downloader, and completion comes back to this
                        // manager through onDownloadComplete with the same config.
                        NativeH5Downloader downloader = new NativeH5Downloader(config);
                        downloader.setCallback(NativaH5ConfigManager.this);
                        String savePath = AppConfig.getStorageDirPath()
                                + getFileNameFromUrl(config.getDownload());
                        downloader.download(config.getDownload(), savePath);
                    }
                });
            } else if (!cacheFile.exists()) {
                //文件不存在，需要下载
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        NativeH5Downloader downloader = new NativeH5Downloader(config);
                        downloader.setCallback(NativaH5ConfigManager.this);
                        String savePath = AppConfig.getStorageDirPath()
                                + getFileNameFromUrl(config.getDownload());
                        downloader.download(config.getDownload(), savePath);
                    }
                });

            }
        }
    }

    /**
     * Linear search by name that returns the first match, or null.
     */
    private NativeH5Config findExistingConfig(NativeH5Config config) {
        NativeH5Config ret = null;
        List<NativeH5Config> configs = getConfigList();
        for (int i = 0; i < configs.size(); i++) {
            NativeH5Config c = configs.get(i);
            if (c.getName().equals(config.getName())) {
                ret = c;
                break;
            }
        }

        return ret;
    }

    /**
     * Synchronized so that concurrent first calls load only once. It returns the live field
     * itself, so callers see and share later in-place changes.
     */
    public synchronized ArrayList<NativeH5Config> getConfigList(){
        if (configs == null) {
            loadConfigs();
        }
        return configs;
    }

    /**
     * Asks each config in list order and returns the first non-null path. It returns null when no
     * config claims the URL or the list is empty.
     */
    public String getOffLineDataPath(String url) throws MalformedURLException{
        String ret = null;
        List<NativeH5Config> configs = getConfigList();
        for (int i = 0; i < configs.size(); i++) {
            ret = configs.get(i).getOffLineDataPath(url);
            if (ret != null) {
                break;
            }
        }
        return ret;
    }

    /**
     * Uses the same matching rule as getOffLineDataPath and returns the matched config's version.
     */
    public String getVersionForUrl(String url) throws MalformedURLException{
        String ret = null;
        List<NativeH5Config> configs = getConfigList();
        for (int i = 0; i < configs.size(); i++) {
            if (configs.get(i).getOffLineDataPath(url) != null) {
                ret = configs.get(i).getVersion();
                break;
            }
        }
        return ret;
    }


    @Override
    public void onDownloadComplete(String url, String fileName, NativeH5Config config) {
        //MD5验证
        String md5 = MD5Util.md5File(fileName);
        // On a checksum mismatch nothing is unzipped and the stored config keeps its older
        // version. The next checkAndDownload with the same newer config then queues it again.
        if (config.getMd5().equals(md5)) {
            //解压至相应目录
            String destDirPath = AppConfig.getStorageDirPath() + "/" + config.getPath();
            File destFilePath = new File(destDirPath);
            // Both the target directory and its _temp sibling are checked, since config.getPath()
            // decides where they land.
            if (!isInsideStorageDir(destFilePath)
                    || !isInsideStorageDir(new File(destDirPath + "_temp"))) {
                return;
            }
            // A first install unzips straight into the new directory.
            if (!destFilePath.exists()) {
                destFilePath.mkdirs();
                if (unzip(fileName, destDirPath)) {
                    saveOrUpdateConfig(config);
                }
            } else {
                //解压前，先删除已存在的文件
                String tempFilePath = AppConfig.getStorageDirPath() + "/"
                                                    + config.getPath() + "_temp";

                File tempFile = new File(tempFilePath);
                if (tempFile.exists()){
                    Logger.log(SCOPE.FRAMEWORK, "try to delete existed file " + tempFile.getAbsolutePath());
                    FileUtil.deleteRecursively(tempFile);
                }

                tempFile.mkdirs();
                if (unzip(fileName, tempFilePath)) {

                    // The old directory is deleted and the temp directory renamed into its place
                    // only after a successful unzip. The config is saved whatever the rename
                    // returns; the result is only logged.
                    FileUtil.deleteRecursively(destFilePath);

                    boolean result = tempFile.renameTo(destFilePath);
                    Logger.log(SCOPE.FRAMEWORK , "rename result " + tempFile.getAbsolutePath() + " " + result);

                    saveOrUpdateConfig(config);
                } else {
                    // A failed extraction drops the partial temp tree and leaves both the old
                    // directory and the stored config unchanged.
                    FileUtil.deleteRecursively(tempFile);
                    Logger.log(SCOPE.FRAMEWORK , "fail: try to delete file " + tempFile.getAbsolutePath());
                }

            }
        }

    }

    @Override
    public void onDownloadError(String url, Exception e) {

    }

    /**
     * Returns ZipUtils' success flag, which decides whether the config is recorded.
     */
    public boolean unzip(String zipFileString, String outPathString){

        return ZipUtils.unzip(zipFileString, outPathString);
    }


}
