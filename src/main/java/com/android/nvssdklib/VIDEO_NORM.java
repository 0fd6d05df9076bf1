package com.android.nvssdklib;

//配置视频制式的类
    public enum VIDEO_NORM {
        /**
         * Callers that use ordinal() depend on this order: PAL 0, NTSC 1, AUTO 2.
         */
        VIDEO_MODE_PAL, //PAL制
        VIDEO_MODE_NTSC,//NTSC制
        VIDEO_MODE_AUTO,//自动
    }
