/*
 * Runs startup steps in a fixed order in an eager singleton. It first initialises
 * ApplicationContext so the context and device id are ready, then resets the stored
 * successfulFeedUpdates count to 0. It shows a toast when FileCache reports storage state 1,
 * refreshes NativaH5ConfigManager configs and HotQueryManager queries, and last starts the debug
 * log file.
 */
package com.dallarel.app;

import com.dallarel.app.module.search.HotQueryManager;
import com.dallarel.util.SharedPreferenceUtil;
import com.dallarel.util.ToastUtil;
import com.dallarel.util.debug.Dbg;
import com.dallarel.util.io.FileCache;

/**
 * Singleton pattern
 *
 */
public class EntryController {
    private static final EntryController instance = new EntryController();

    // Cannot construct yourself
    private EntryController() {
    }

    public static EntryController getInstance() {
        return instance;
    }

    public void onStart() {
        initApplicationContext();
        
        SharedPreferenceUtil.putInt(DallarelApplication.getInstance(), "successfulFeedUpdates", 0);

        if (FileCache.getStorageState() == 1) {
            ToastUtil.showToastRes(DallarelApplication.getInstance(), R.string.file_cache_main_sdcard_storage_not_mounted);
        }
        
        { // Refresh configs
            NativaH5ConfigManager.getInstance().refreshConfigs();
            HotQueryManager.getInstance().refreshHotQueries();
        }
        Dbg.startLogFile();
    }

    private void initApplicationContext() {
        ApplicationContext.getInstance().init();
    }
}
