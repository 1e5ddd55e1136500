/*
 * Copies the asset WXPayEntryActivity.txt byte for byte into WXPayEntryActivity.java under the
 * activity's files directory. createPackage hands off to wirteData, which opens the asset through
 * getInputStr and streams it out in 1024-byte chunks. If the asset fails to open, nothing is
 * written.
 */
package com.eltator.mobile.createpackage;

import android.app.Activity;
import android.content.res.AssetManager;

import com.eltator.mobile.log.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the WXPayEntryActivity template from the assets into the app's files directory.
 */
public class TwCreatePackage {
    private static TwCreatePackage mCreatePackage;
    private final String TAG = "TwCreatePackage";

    public TwCreatePackage(){

    }

    /**
     * Synchronized so that concurrent first calls still create a single shared instance.
     */
    public static synchronized TwCreatePackage getInstance(){
        if (mCreatePackage == null){
            mCreatePackage = new TwCreatePackage();
        }
        return mCreatePackage;
    }

    public void createPackage(Activity activity){
        wirteData(activity);
    }

    private void wirteData(Activity activity){
        //读写文件
        try (InputStream inputstr = getInputStr(activity)) {
            // getInputStr returns null when the asset can't be opened, so no output file is
            // created.
            if (inputstr == null) {
                return;
            }
            // Without append mode this truncates any earlier copy, so each call replaces it.
            OutputStream outputstr = new FileOutputStream(activity.getFilesDir()+"/WXPayEntryActivity.java");
            byte[] buffer =new byte[1024];
            int len = 0;
            // Only len bytes are written because the last read may fill less of the buffer. For
            // example, a 2500-byte asset reads 1024, 1024, then 452.
            while ((len=inputstr.read(buffer)) != -1){
                outputstr.write(buffer,0,len);
            }
            outputstr.close();
            Log.i(TAG,"写入完成！");
        } catch (FileNotFoundException e) {
            Log.i(TAG,"IO异常！");
            e.printStackTrace();
        } catch (IOException e) {
            Log.i(TAG,"IO异常！" );
            e.printStackTrace();
        }
    }

    private InputStream getInputStr(Activity activity){
        AssetManager assetManager = activity.getAssets();
        try {
            return assetManager.open("WXPayEntryActivity.txt");
        } catch (IOException e) {
            Log.i(TAG,"出异常了");
        }

        return null;
    }

    private File getOutputFile(Activity activity){
        // For example, package com.example.app gives the relative path com/example/app/wxapii/.
        String desPath = activity.getPackageName().replace(".", "/") + "/wxapii/";
        File desDir = new File(desPath);
        Log.i(TAG ,"desPath="+desPath);
        if (!desDir.exists()){
            desDir.mkdir();
        }
        File dirFile = new File("");
        Log.i(TAG,"dirFile="+dirFile.toString());
        return dirFile;
    }




}
