package com.ch999.jiujidetect;

import android.content.Context;

public class AppVersionsInfo {

    public Context mContext;


    public AppVersionsInfo(Context context) {
        this.mContext = context;

    }

    /**
     * Calls exactly one callback: ZhongYou_App when the bugly_app_chanel string resource equals
     * "expressoa", OA_App for any other value.
     */
    public void setListenter(AppVersionEvents appVersionEvents) {
        if (mContext == null) {
            throw new NullPointerException();
        }
        String app_chanel = mContext.getResources().getString(R.string.bugly_app_chanel);
        switch (app_chanel) {
            case "expressoa":
                appVersionEvents.ZhongYou_App();
                break;
            default:
                appVersionEvents.OA_App();
                break;
        }
    }

    public interface AppVersionEvents {
        //默认情况
        void OA_App();

        //众邮app情况
        void ZhongYou_App();

    }
}
