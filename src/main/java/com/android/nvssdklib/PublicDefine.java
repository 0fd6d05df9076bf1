/*
 * Holds the integer codes exchanged between client and server: operation codes from 0x00 up to
 * 0x98 and, separately, a protocol command set from 0x01 to 0x22. The two sets overlap in value,
 * for example MOVE_UP and PROTOCOL_MOVE_UP are both 0x01, so a number only has meaning once the
 * caller knows which set it belongs to. Every field is a static int read through the class name,
 * and the class has no methods.
 */
package com.android.nvssdklib;

/**
 * 存储将要用到的公共的量
 *
 */


/*客户端与服务器之间的定义*/

public class PublicDefine {
    // 操作
    public static int REGISTER = 0X00;
    /**
     * From 0x01 to 0x10 each direction takes an odd start code followed by its stop code one
     * higher, e.g. MOVE_UP 0x01 then MOVE_UP_STOP 0x02, up to MOVE_DOWN_RIGHT 0x0F then
     * MOVE_DOWN_RIGHT_STOP 0x10.
     */
    public static int MOVE_UP = 0X001;
    public static int MOVE_UP_STOP = 0X002;
    public static int MOVE_DOWN = 0X003;
    public static int MOVE_DOWN_STOP = 0X004;
    public static int MOVE_LEFT = 0X005;
    public static int MOVE_LEFT_STOP = 0X006;
    public static int MOVE_RIGHT = 0X007;
    public static int MOVE_RIGHT_STOP = 0X008;
    public static int MOVE_UP_LEFT = 0X009;
    public static int MOVE_UP_LEFT_STOP = 0X00a;
    public static int MOVE_UP_RIGHT = 0X00b;
    public static int MOVE_UP_RIGHT_STOP = 0X00c;
    public static int MOVE_DOWN_LEFT = 0X00d;
    public static int MOVE_DOWN_LEFT_STOP = 0X00e;
    public static int MOVE_DOWN_RIGHT = 0X00f;
    public static int MOVE_DOWN_RIGHT_STOP = 0X010;

    public static int SET_LEFT_BORDER = 0X0011;
    public static int SET_RIGHT_BORDER = 0X0012;
    public static int SET_UP_BORDER = 0X0013;
    public static int SET_DOWN_BORDER = 0X0014;
    /**
     * The horizontal auto pair 0x15 and 0x16 is adjacent, but the vertical one is not: VER_AUTO
     * 0x1A and VER_AUTO_STOP 0x1E have the vertical settings 0x1B to 0x1D between them.
     */
    public static int HOR_AUTO = 0X0015;
    public static int HOR_AUTO_STOP = 0X0016;
    public static int SET_HOR_AUTO_BEGIN = 0X0017;
    public static int SET_HOR_AUTO_END = 0X0018;
    public static int SET_HOR_AUTO_SPEED = 0X0019;
    /**
     * 0X0001A is just 0x1A (26); extra zeros after the hex prefix change nothing and do not make
     * it octal.
     */
    public static int VER_AUTO = 0X0001A;
    public static int SET_VER_AUTO_BEGIN = 0X001B;
    public static int SET_VER_AUTO_END = 0X001C;
    public static int SET_VER_AUTO_SPEED = 0X001D;
    public static int VER_AUTO_STOP = 0X001E;

    /**
     * Zoom, focus and iris go back to odd start and even stop pairs, from ZOOM_BIG 0x1F through
     * IRIS_CLOSE_STOP 0x2A.
     */
    public static int ZOOM_BIG = 0X001F;
    public static int ZOOM_BIG_STOP = 0X0020;
    public static int ZOOM_SMALL = 0X0021;
    public static int ZOOM_SMALL_STOP = 0X0022;
    public static int FOCUS_FAR = 0X0023;
    public static int FOCUS_FAR_STOP = 0X0024;
    public static int FOCUS_NEAR = 0X0025;
    public static int FOCUS_NEAR_STOP = 0X0026;
    public static int IRIS_OPEN = 0X0027;
    public static int IRIS_OPEN_STOP = 0X0028;
    public static int IRIS_CLOSE = 0X0029;
    public static int IRIS_CLOSE_STOP = 0X002a;

    public static int LIGHT_ON = 0X002b;
    public static int LIGHT_OFF = 0X002c;
    public static int POWER_ON = 0X002d;
    public static int POWER_OFF = 0X002e;
    public static int RAIN_ON = 0X002f;
    public static int RAIN_OFF = 0X0030;
    public static int TALK_ON = 0X0031;
    public static int TALK_OFF = 0X0032;

    public static int DEF_ON = 0X0033;
    public static int DEF_OFF = 0X0034;

    public static int BROWSE = 0X0035;
    public static int ALARM_ANSWER = 0X0036;
    public static int STATE_ASK = 0X0037;


    /**
     * Codes 0x38 to 0x3B are left unassigned, so the set jumps from STATE_ASK 0x37 to MOVE 0x3C.
     */
    public static int MOVE = 0X003c;
    public static int MOVE_STOP = 0X003d;
    public static int CALL_VIEW = 0X003e;
    public static int SET_VIEW = 0X003f;

    public static int ET_VIEW_LIST = 0X0040;
    public static int DELETE_VIEW = 0X0041;
    //预置位巡航
    public static int SEQUENCE_BEGIN = 0X0042;
    public static int SEQUENCE_END = 0X0043;



    public static int ADD_PRESET = 0X0044;
    public static int DELETE_PRESET = 0X0045;

    public static int GET_TRACK_SEQUENCE = 0X0046;
    public static int CLEAR_SEQUENCE = 0X0047;

    public static int SET_GUARD = 0X0048;
    public static int DELETE_GUARD = 0X0049;
    public static int GET_GUARD_DELAY = 0X004a;

    public static int GET_HOR_AUTO_SPEED = 0X004b;
    public static int GET_VER_AUTO_SPEED = 0X004c;

    /**
     * After GET_VER_AUTO_SPEED 0x4C the values skip 0x4D to 0x50; the later groups likewise start
     * at 0x51, 0x65, 0x81 and 0x87, with gaps between them.
     */
    public static int Pattern_Start = 0X0051;
    public static int Pattern_Stop = 0X0052;
    public static int Run_Pattern = 0X0053;
    public static int Stop_Pattern = 0X0054;
    public static int SEQUENCE_Time= 0X0055;
    public static int Set_Guard_Time = 0X0056;

    public static int SWITCH = 0X0065;
    public static int SWITCH_MONITOR = 0X0066;
    public static int SWITCH_VIDICON = 0X0067;

    public static int SWITCH_ORDER = 0X0068;
    public static int SWITCH_ORDER_STOP = 0X0069;
    public static int SWITCH_GROUP = 0X006a;
    public static int SWITCH_GROUP_STOP = 0X006b;

    public static int Guard_Link_Present = 0x0081;
    public static int Guard_Link_AutoScan = 0x0082;
    public static int Guard_Link_Cruise = 0x0083;
    public static int Guard_Link_Pattern = 0x0084;

    public static int ABSOLUTEMARK = 0x0087;
    public static int OPPOSITEMARK = 0x0088;

    //關於鏡頭的設備的標志
    public static int DOME_PLUS = 0X0096;
    /**
     * Device type markers sit at 0x96 to 0x98, above every other value in this class, so they
     * never collide with an operation or protocol code.
     */
    public static int DOME_PELCO_D = 0X0097;
    public static int DOME_PELCO_P = 0X0098;

    //协议
    public static int PROTOCOL_MOVE_UP = 0X01;
    /**
     * Unlike the operation codes, this protocol set has one PROTOCOL_MOVE_STOP for all eight
     * directions instead of a stop code per direction.
     */
    public static int PROTOCOL_MOVE_DOWN = 0X02;
    public static int PROTOCOL_MOVE_LEFT = 0X03;
    public static int PROTOCOL_MOVE_RIGHT = 0X04;
    public static int PROTOCOL_MOVE_UP_RIGHT = 0X05;
    public static int PROTOCOL_MOVE_UP_LEFT = 0X06;
    public static int PROTOCOL_MOVE_DOWN_RIGHT = 0X07;
    public static int PROTOCOL_MOVE_DOWN_LEFT = 0X08;
    /**
     * 0x09 here equals MOVE_UP_LEFT in the operation set, so a code must be read against the right
     * set.
     */
    public static int PROTOCOL_MOVE_STOP = 0X09;

    public static int PROTOCOL_ZOOMIN = 0X0A;
    public static int PROTOCOL_ZOOMOUT = 0X0B;
    public static int PROTOCOL_IST = 0X0C;
    public static int PROTOCOL_FOCUS_ON = 0X0D;
    public static int PROTOCOL_FOCUS_OFF = 0X0E;
    public static int PROTOCOL_PTZ_FST = 0X0F;
    public static int PROTOCOL_IA_ON = 0X10;
    public static int PROTOCOL_IRIS_OPEN = 0X11;
    public static int PROTOCOL_IRIS_CLOSE = 0X12;

    public static int PROTOCOL_RAIN_ON = 0X13;
    public static int PROTOCOL_RAIN_OFF = 0X14;
    public static int PROTOCOL_LIGHT_ON = 0X15;
    public static int PROTOCOL_LIGHT_OFF = 0X16;
    public static int PROTOCOL_CRUISE_START = 0X17;
    public static int PROTOCOL_CRUISE_STOP = 0X18;
    public static int PROTOCOL_PRESET = 0X19;
    public static int PROTOCOL_START_TRACK_CRUISE = 0X1A;
    public static int PROTOCOL_STOP_TRACK_CRUISE = 0X1B;

    /**
     * Protocol values run without gaps from 0x01 to 0x22, one code per action.
     */
    public static int PROTOCOL_SET_PRESET = 0X1C;
    public static int PROTOCOL_POWER_ON = 0X1D;
    public static int PROTOCOL_POWER_OFF = 0X1E;
    public static int PROTOCOL_3D_POSITION = 0X1F;
    public static int PROTOCOL_3D_ROCKER = 0X20;
    public static int PROTOCOL_ASSISTANT_ON = 0X21;
    public static int PROTOCOL_ASSISTANT_OFF = 0X22;

}
