/*
 * Singleton that shows Facebook's game request dialog and only logs its outcome. The private
 * constructor calls initFacebookGR, which, when UtilCom has an activity, binds a new
 * GameRequestDialog to its own CallbackManager. onClickRequestButton sets the platform control
 * type and shows a fixed invite message. The host activity must pass activity results to the
 * public callbackManager for the callbacks to fire.
 */
package com.eltator.mobile.haiwai;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.utils.UtilCom;

import java.util.List;

/**
 * FaceBook 游戏邀请
 */
public class FaceBookGameRequestDialog {

    private String TAG="FaceBookGameRequestDialog";


    private Activity mActivity;

    private static FaceBookGameRequestDialog mInstance;

    /**
     * Public so the host activity can forward onActivityResult to it; stays null when no activity
     * existed at init.
     */
    public CallbackManager callbackManager = null;

    GameRequestDialog requestDialog;

    public static FaceBookGameRequestDialog getInstance(){
        if (mInstance==null){
            synchronized (FaceBookGameRequestDialog.class){
                if (mInstance==null){
                    mInstance=new FaceBookGameRequestDialog();
                }
            }
        }
        return mInstance;
    }

    /**
     * Init runs once with the singleton, so the dialog stays bound to the activity current at that
     * moment unless initFacebookGR is called again.
     */
    private FaceBookGameRequestDialog() {
        initFacebookGR();
    }
    
    public void initFacebookGR() {
        // With no activity, callbackManager and requestDialog stay null and onClickRequestButton
        // then fails with a NullPointerException.
        if(UtilCom.getInfo().getActivity()!=null){
            mActivity = UtilCom.getInfo().getActivity();
            callbackManager = CallbackManager.Factory.create();
            requestDialog = new GameRequestDialog(mActivity);
            requestDialog.registerCallback(callbackManager,
                    new FacebookCallback<GameRequestDialog.Result>() {
                        public void onSuccess(GameRequestDialog.Result result) {
                            // Recipient ids are only logged; nothing is stored or reported to the
                            // server.
                            final List<String> to = result.getRequestRecipients();

                            if(to!=null){
                                for(String toitem:to){
                                    Log.i(TAG,"****toitem="+toitem);
                                }
                                Log.i(TAG,"****to.tostring="+to.toString());

                            }
                        }

                        public void onCancel() {

                            Log.i(TAG,"****onCancel");

                        }

                        public void onError(FacebookException error) {
                            Log.i(TAG,"****error="+error.toString());

                        }
                    });
        }

    }


    // 发送游戏邀请
    public void onClickRequestButton() {
        // Overwrites the shared CTRL_TYPE, replacing any earlier login value, before the dialog
        // opens.
        TwPlatform.CTRL_TYPE=TwPlatform.CTRL_FACEBOOK_GAMEREQUEST;
        // No recipients are set on the content, only the fixed English message.
        GameRequestContent content = new GameRequestContent.Builder()
                .setMessage("Come play this level with me")
                .build();
        requestDialog.show(content);
    }
}
