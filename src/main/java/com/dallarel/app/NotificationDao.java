/*
 * Stores unread counts for system messages, mail, comments, fans and tour in one serialized
 * NotificationData object in the private file notification_data. Each update method loads the
 * whole object and treats a missing or unreadable file as a new NotificationData. It then changes
 * one count, writes the object back and passes the matching key and count to notifyCounts.
 */
package com.dallarel.app;

import android.content.Context;

import com.dallarel.app.data.NotificationData;
import com.dallarel.util.debug.Dbg;
import com.dallarel.util.debug.Dbg.SCOPE;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class NotificationDao {
    private static final NotificationDao instance = new NotificationDao();
    private NotificationDao() {
    }

    public static NotificationDao getInstance(){
        return instance;
    }

    /**
     * Takes parallel arrays: keys[i] names the count held in counts[i].
     */
    public void notifyCounts(String[] keys, int[] counts){

    }

    public void updateSystemMsg(int count){
        NotificationData data = loadData();
        if(data == null){
            data = new NotificationData();
        }
        data.setSystemMsg(count);
        saveData(data);

        notifyCounts(new String[]{"sysMsg"}, new int[]{count});
    }

    public void updateMailCount(int count){
        Dbg.logScoped(SCOPE.NOTIFICATION, "mail count: " + count);

        NotificationData data = loadData();
        if(data == null){
            data = new NotificationData();
        }
        data.setMail(count);
        saveData(data);

        notifyCounts(new String[]{"mail"}, new int[]{count});
    }

    public void updateCommentCount(int count){
        NotificationData data = loadData();
        if(data == null){
            data = new NotificationData();
        }
        data.setComment(count);
        saveData(data);

        notifyCounts(new String[]{"cmt"}, new int[]{count});
    }

    public void updateFansCount(int count){
        NotificationData data = loadData();
        if(data == null){
            data = new NotificationData();
        }
        data.setFans(count);
        saveData(data);

        notifyCounts(new String[]{"fans"}, new int[]{count});
    }

    /**
     * When nothing is stored, a fresh NotificationData is saved as it is; otherwise all five
     * counts are set to zero. Either way, all five keys are reported with zero.
     */
    public void resetCounts(){
        NotificationData data = loadData();
        if(data == null){
            data = new NotificationData();
        }else{
            data.setComment(0);
            data.setFans(0);
            data.setMail(0);
            data.setSystemMsg(0);
            data.setTour(0);
        }
        saveData(data);

        String[] keys = {"tour"
                , "cmt"
                , "mail"
                , "sysMsg"
                , "fans"
        };
        int[] counts = {0,0,0,0,0};

        notifyCounts(keys, counts);
    }

    /**
     * Overwrites the whole file with one serialized object. If the file cannot be opened it
     * returns without writing; stream errors are only printed.
     */
    public void saveData(NotificationData data){
        FileOutputStream fos;
        try {
            fos = DallarelApplication.getInstance().openFileOutput("notification_data", Context.MODE_MULTI_PROCESS);
            if(fos == null){
                return;
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }

        try {
            ObjectOutputStream os = new ObjectOutputStream(fos);
            os.writeObject(data);
            // Pushes the object stream's buffered bytes into fos before the finally block closes
            // fos; without it, serialized data could be lost.
            os.flush();
        } catch ( IOException e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the file does not exist, the stream is corrupt or unreadable, or the
     * stored class cannot be found. Callers read null as no saved data.
     */
    public NotificationData loadData(){
        FileInputStream fis;
        try {

            fis = DallarelApplication.getInstance().openFileInput("notification_data");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        NotificationData ret = null;
        try {
            ObjectInputStream is = new ObjectInputStream(fis);
            try {
                ret = (NotificationData) is.readObject();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                ret = null;
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

}
