/*
 * Stores one string per chat session in a file under the current account's directory and reads it
 * back as a list of IMData. Saving passes the string through Des.encryptToHex and overwrites the
 * file. Loading passes the file's text through Des.decryptFromHex and parses the result as a JSON
 * array. A single lazily created instance serves all callers, and failures return false or an
 * empty list instead of throwing.
 */
package com.dallarel.app.module.im.cache;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.dallarel.app.bean.im.IMData;
import com.dallarel.app.module.im.security.Des;
import com.dallarel.config.AccountConfig;
import com.dallarel.util.io.FileUtil;
import com.tornerex.lib.util.GsonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChatDiskCache implements IChatCache<List<IMData>,String> {
    private static ChatDiskCache instance;
    
    public boolean save(String sessionId,String aesKey){
       return writeChat(sessionId,aesKey);
    }

    public List<IMData> load(String sessionId){
        return readChats(sessionId);
    }

    public static ChatDiskCache getInstance() {
        if(instance == null) {
            instance = new ChatDiskCache();
        }
        return instance;
    }

    private ChatDiskCache() {
    }
    
    /**
     * write chat session
     * @param sessionId
     * @param aesKey
     */
    public boolean writeChat(String sessionId, String aesKey) {
        boolean isSuccess = false;
        // A null or empty session id or key writes nothing and returns false.
        if(!TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(aesKey)) {
            File f = new File(FileUtil.createCacheFilePath(FileUtil.getInternalFilesDir(), currentChatDirSuffix(), ".dat", "chat" + sessionId));
            if(!f.exists()) {
                try {
                    // If creation fails, the write is still attempted. FileOutputStream creates a
                    // missing file itself when its directory exists.
                    f.createNewFile();
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }

            isSuccess = writeFile(aesKey, f);
        }

        return isSuccess;
    }

    /**
     * read chat session
     * @param sessionId
     */
    public List<IMData> readChats(String sessionId) {
        List<IMData> ret = new ArrayList<>();

        if(!TextUtils.isEmpty(sessionId)) {
            // Looks in the internal files dir plus "/<accountId>/chat" for "chat<sessionId>.dat".
            // These are the same suffix, prefix and extension that writeChat passes to
            // createCacheFilePath.
            File chatFile = FileUtil.findExistingFile(directory(), fileName(sessionId));
            
            if(chatFile != null) {
                ret = readFile(ret, chatFile);
            }
        }

        return ret;
    }

    @NonNull
    private String fileName(String sessionId) {
        return "chat" + sessionId + ".dat";
    }

    @NonNull
    private String directory() {
        // The path depends on AccountConfig.getAccountId(). If that returns a different id, files
        // written earlier are not found.
        return FileUtil.getInternalFilesDir().getPath() + currentChatDirSuffix();
    }

    @NonNull
    private String currentChatDirSuffix() {
        return File.separator + AccountConfig.getAccountId() + File.separator + "chat";
    }

    private boolean writeFile(String aesKey, File f) {
        FileOutputStream out = null;
        boolean isSuccess = false;
        try {
            // The false argument truncates the file, so each save replaces the previous content.
            out = new FileOutputStream(f, false);
            String encyptStr = Des.encryptToHex(aesKey);
            Log.i("ChatDiskCache", "encrypted:" + encyptStr);
            // Bytes are encoded with the platform default charset, which matches new
            // String(byte[]) in readFile.
            out.write(encyptStr.getBytes());
            isSuccess = true;
        } catch(IOException e) {
            e.printStackTrace();
        } catch(Exception e) {

        } finally {
            if(out != null) {
                try {
                    out.close();
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isSuccess;
    }

    private List<IMData> readFile(List<IMData> ret, File chatFile) {
        FileInputStream inputStream = null;

        try {
            inputStream = new FileInputStream(chatFile);
            // The buffer size comes from available(), which assumes one read returns the whole
            // remaining file.
            byte[] lenArr = new byte[inputStream.available()];
            inputStream.read(lenArr);
            String chatsStr = Des.decryptFromHex(new String(lenArr));
            // If decrypting or parsing throws, ret stays as the empty list passed in.
            ret = parseChats(chatsStr);
        } catch(IOException e) {
            e.printStackTrace();
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if(inputStream != null) {
                try {
                    inputStream.close();
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }

    private List<IMData> parseChats(String chatsStr) {
        IMData[] chats = GsonUtil.fromJson(chatsStr, IMData[].class);
        // Arrays.asList returns a fixed-size list backed by the array, so callers cannot add or
        // remove entries.
        return Arrays.asList(chats);
    }
}
