package com.valvania.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;

import com.valvania.entity.cls_Channel;
import com.valvania.entity.cls_ChannelGroup;
import com.valvania.entity.cls_Channel_Host;
import com.valvania.entity.cls_Config;
import com.valvania.entity.cls_Group;
import com.valvania.entity.cls_Host;
import com.valvania.entity.cls_LocalSet;
import com.valvania.entity.cls_Transport;
import com.valvania.entity.cls_User;
import com.valvania.entityDAO.cls_ChannelDAO;
import com.valvania.entityDAO.cls_ChannelGroupDAO;
import com.valvania.entityDAO.cls_ConfigDAO;
import com.valvania.entityDAO.cls_GroupDAO;
import com.valvania.entityDAO.cls_HostDAO;
import com.valvania.entityDAO.cls_LocalSetDAO;
import com.valvania.entityDAO.cls_TransportDAO;
import com.valvania.entityDAO.cls_UserDAO;
import com.valvania.entityDAO.cls_ViewDAO;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 存储查询数据类的类，该类是一个接口类，它给所有对数据库的操作提供了方法
 * 它的存在是一个中介，把服务器端的内容与数据库端内容分割开来
 * 在程序中所有的功能有关数据库的操作都要用该类中的方法
 *
 */
public class DBAccess {
    //我们这个工程中只会有一个类以DBAccess类的实例存在
    private SQLiteDatabase m_MyDB = null;
    /**
     * Built from the system data directory, giving a path like /data/data/com.valvania.view/,
     * the app's private folder.
     */
    private final String DATABASE_PATH = Environment.getDataDirectory().getAbsolutePath() + "/data/com.valvania.view/";
    private final String DATABASE_FILENAME = "EasyMobil.db";

    private static DBAccess dbAccess = null;

    /**
     * Lazy singleton without synchronization, so two threads calling at once could each create an
     * instance and open the database twice.
     */
    public static DBAccess GetInstance() {
        if (DBAccess.dbAccess == null) {
            DBAccess.dbAccess = new DBAccess();
        }
        return DBAccess.dbAccess;
    }

    /*各个表的实体*/
    private cls_ChannelDAO m_ChannelDAO;
    private cls_ChannelGroupDAO m_ChannelGroupDAO;
    private cls_ConfigDAO m_ConfigDAO;
    private cls_GroupDAO m_GroupDAO;
    private cls_HostDAO m_HostDAO;
    private cls_LocalSetDAO m_LocalSetDAO;
    private cls_TransportDAO m_TransportDAO;
    private cls_UserDAO m_UserDAO;
    private cls_ViewDAO m_ViewDAO;

    /*自建构造函数，用于建立有关联的数据库对象*/
    private DBAccess() {
        // The result of open() is ignored; when opening fails, m_MyDB stays null and the DAO
        // fields stay unset.
        open();
    }

    /**
     * 打开数据，如果有问题返回否
     */
    private boolean open() {
        String dbPath = new StringBuilder().append(DATABASE_PATH).append(DATABASE_FILENAME).toString();
        boolean result = false;
        try {
            // Creates the file if it does not exist; a failure is reported only through the false
            // return value.
            m_MyDB = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
        } catch (SQLiteException e) {
            return result;
        }
        //初始化所有各个实体
        initEntity();
        result = true;
        return result;
    }

    public boolean DBIsOpen() {
        // Throws NullPointerException rather than returning false if the database never opened.
        return m_MyDB.isOpen();
    }

    //建立各个实体
    private void initEntity() {
        this.m_ChannelDAO = new cls_ChannelDAO(this.m_MyDB);
        this.m_ChannelGroupDAO = new cls_ChannelGroupDAO(this.m_MyDB);
        this.m_ConfigDAO = new cls_ConfigDAO(this.m_MyDB);
        this.m_GroupDAO = new cls_GroupDAO(this.m_MyDB);
        this.m_HostDAO = new cls_HostDAO(this.m_MyDB);
        this.m_TransportDAO = new cls_TransportDAO(this.m_MyDB);
        this.m_UserDAO = new cls_UserDAO(this.m_MyDB);
        this.m_ViewDAO = new cls_ViewDAO(this.m_MyDB);
        this.m_LocalSetDAO = new cls_LocalSetDAO(this.m_MyDB);
    }

    /*下面是实体的方法*/
    /**
     * @function 判断主机是否存在
     * @param _strHostName 主机名
     * @return 如果存在返回true，否则返回false
     */
    public boolean IsHostExist(String _strHostName) {
        return this.m_HostDAO.IsHostNameExist(_strHostName);
    }

    /**
     * @function 设备的IP地址是否存在
     * @param _strDeviceIP 设备的IP地址
     * @param _iDevicePort 设备的端口
     * @return 如果存在返回true，否则返回false
     */
    public boolean IsDeviceIPExist(String _strDeviceIP, int _iDevicePort) {
        return this.m_HostDAO.IsDeviceIPExist(_strDeviceIP, _iDevicePort);
    }

    /**
     * @function 设备的ID是否存在
     * @param _strDeviceID 设备的ID号
     * @return 如果存在返回true，否则反之
     */
    public boolean IsDeviceIDExist(String _strDeviceID) {
        return this.m_HostDAO.IsDeviceIDExist(_strDeviceID);
    }

    /**
     * @function 根据主机名执行查询，把结果返回到一个cls_Host的实例中
     * @param _strHostName 主机名
     * @param _clsHost 存储查询结果的实体
     * @return 操作成功与否
     */
    public boolean GetHostInfoByName(String _strHostName, cls_Host _clsHost) {
        return this.m_HostDAO.GetHost(_strHostName, _clsHost);
    }

    /**
     * @function 根据主机ID来查询，把结果返回到一个cls_Host的实例中
     * @param _iHostID 主机Id
     * @param _clsHost 存储查询结果的实体
     * @return 操作是否成功
     */
    public boolean GetHostInfoByID(int _iHostID, cls_Host _clsHost) {
        return this.m_HostDAO.GetHost(_iHostID, _clsHost);
    }

    /**
     * @function 取得所有的主机
     * @param _arrHost 返回数据的动态数组
     * @return 操作是否成功
     */
    public boolean GetAllHostInfo(ArrayList<cls_Host> _arrHost) {
        boolean result = false;
        // A null list returns false before the DAO is called; an empty list is passed on for the
        // DAO to fill.
        if (_arrHost == null) {
            return result;
        }
        return this.m_HostDAO.GetAllHost(_arrHost);
    }

    /**
     * @function 新建一个主机
     * @param _clsHost 主机信息
     * @return 操作是否成功
     */
    public boolean AddHostInfo(cls_Host _clsHost) {
        boolean result = false;
        // The insert runs only when the name count is 0; a duplicate host name returns false
        // without writing anything.
        if (this.m_HostDAO.IsExist(_clsHost.getHostName().toString()) == 0) {
            return this.m_HostDAO.InsertHost(_clsHost);
        }
        return result;
    }

    /**
     * @function 根据参数修改主机信息
     * @param _clsHost 主机信息
     * @return 操作是否成功
     */
    public boolean ModifyHostInfo(cls_Host _clsHost) {
        return this.m_HostDAO.UpdateHost(_clsHost);
    }

    /**
     * @function 根据主机名删除一个主机信息
     * @param _strHostName 主机名
     * @return 操作是否成功
     */
    public boolean DeleteHostInfo(String _strHostName) {
        return this.m_HostDAO.DeleteHost(_strHostName);
    }

    /**
     * @function 根据通道ID返回一个通道信息
     * @param _iChannelID 通道信息
     * @param _clsChannel 存储返回结果
     * @return 操作结果是否成功
     */
    public boolean GetChannelByChannelID(int _iChannelID, cls_Channel _clsChannel) {
        return this.m_ChannelDAO.GetChannelByID(_iChannelID, _clsChannel);
    }

    /**
     * @function 根据HostID来获得一个通道
     * @param _iHostID 主机ID号
     * @param _clsChannel 存储返回结果
     * @return 操作是否成功
     */
    public boolean GetChannelByHostID(int _iHostID, cls_Channel _clsChannel) {
        return this.m_ChannelDAO.GetChannelByHostID(_iHostID, _clsChannel);
    }

    /**
     * @function 根据HostID来获取该主机对应的所有的通道
     * @param _iHostID HostID号
     * @param _arrChannel 存储的是查询返回的结果动态数组指针
     * @return 操作是否成功
     */
    public boolean GetAllChannelByHostID(int _iHostID, ArrayList<cls_Channel> _arrChannel) {
        return this.m_ChannelDAO.GetAllChannelByHostID(_iHostID, _arrChannel);
    }

    /**
     * @function 获得所有的通道信息
     * @param _arrChannel 存储的是查询返回的结果动态数组
     * @return 操作是否成功
     */
    public boolean GetAllChannel(ArrayList<cls_Channel> _arrChannel) {
        return this.m_ChannelDAO.GetAllChannel(_arrChannel);
    }

    /**
     * @function 修改通道相关信息
     * @param _clsChannel 存储的是需要更新的内容
     * @return 操作是否成功
     */
    public boolean ModifyChannel(cls_Channel _clsChannel) {
        return this.m_ChannelDAO.UpdateChannel(_clsChannel);
    }

    /**
     * @function 判断指定主机下的通道名是否存在
     * @param _strChannelName 通道名
     * @param _iHostID 主机ID
     * @return 如果存在返回true，否则返回false
     */
    public boolean IsChannelExist(String _strChannelName, int _iHostID) {
        return this.m_ChannelDAO.IsExist(_strChannelName, _iHostID);
    }

    /**
     * @function 添加一个通道信息到数据库中
     * @param _clsChannel 存储通道的信息
     * @return 操作是否成功
     */
    public boolean AddChannel(cls_Channel _clsChannel) {
        return this.m_ChannelDAO.InsertChannel(_clsChannel);
    }

    //获得用户信息

    /**
     * @function 得到用户信息
     * @param _clsUser 用户信息类
     * @return 操作是否成功
     */
    public boolean GetUserInfo(cls_User _clsUser) {
        return this.m_UserDAO.GetUserInfo(_clsUser);
    }

    /**
     * @function 查找登录用户信息
     * @param _clsLocalSet 登录用户信息
     * @return 查找结果
     */
    public boolean SearchLoclSet(cls_LocalSet _clsLocalSet) {
        return this.m_LocalSetDAO.SearchLoclSet(_clsLocalSet);
    }

    /**
     * @function 更新本地设置信息
     * @param _clsLocalSet 需要保存的本地设置
     * @return 操作是否成功
     */
    public boolean UpdateLocalSetInfo(cls_LocalSet _clsLocalSet) {
        return this.m_LocalSetDAO.UpdateLocalSetInfo(_clsLocalSet);
    }

    /**
     * @function 设置用户信息
     * @param _clsUser 用户信息值
     * @return 操作是否成功
     */
    public boolean SetUserInfo(cls_User _clsUser) {
        return this.m_UserDAO.UpdateUserInfo(_clsUser);
    }

    /**
     * @function 改变注册为非第一次
     * @return 操作是否成功
     */
    public boolean ChangtoNotFirstLogin() {
        return this.m_UserDAO.ChangeToNotFirstLogin();
    }

    /**
     * @function 设置本地相关的信息，都是0，1的位值
     * @param _iRemember 是否记住密码的标志位
     * @param _iDormant 是否开启休眠的标志位
     * @param _isAutoLogin 是否自动登陆的标志位
     * @param _streamType 视频串流类型
     * @param splitScreen 分屏模式
     * @return 操作是否成功
     */
    public boolean LocalSetInfo(int _iRemember, int _iDormant, int _isAutoLogin, int _streamType, int splitScreen) {
        cls_LocalSet _clsLocalSet = new cls_LocalSet();
        _clsLocalSet.setiRemember(_iRemember);
        _clsLocalSet.setiDormant(_iDormant);
        _clsLocalSet.setiAutoLogin(_isAutoLogin);
        _clsLocalSet.setiStreamType(_streamType);
        _clsLocalSet.setSplitScreen(splitScreen);
        return this.m_LocalSetDAO.UpdateLocalSetInfo(_clsLocalSet);
    }

    // 获取配置（非本地）信息

    /**
     * @function 获取配置非本地的信息
     * @param _clsConfig 存储提取出来的信息
     * @return 操作是否成功
     */
    public boolean GetConfigInfo(cls_Config _clsConfig) {
        return this.m_ConfigDAO.GetConfig(_clsConfig);
    }

    /**
     * @function 修改配置信息
     * @param _clsConfig 配置信息
     * @return 操作是否成功
     */
    public boolean ModifyConfig(cls_Config _clsConfig) {
        return this.m_ConfigDAO.UpdateConfig(_clsConfig);
    }

    /**
     * @function 根据父groupid获取组信息
     * @param _iParentID 父ID
     * @param _arrGroup 存储的数据
     * @return 操作的结果
     */
    public boolean GetGroupInfoByParent(int _iParentID, ArrayList<cls_Group> _arrGroup) {
        return this.m_GroupDAO.GetGroupByParentID(_iParentID, _arrGroup);
    }

    /**
     * @function 获取所有组信息
     * @param _arrGroup 存储结果
     * @return 操作是否成功
     */
    public boolean GetAllGroup(ArrayList<cls_Group> _arrGroup) {
        return this.m_GroupDAO.GetAllGroup(_arrGroup);
    }

    /**
     * @function 添加一个组到数据库中
     * @param _clsGroup 新组的信息
     * @return 操作是否成功
     */
    public boolean AddGroup(cls_Group _clsGroup) {
        return this.m_GroupDAO.InsertGroup(_clsGroup);
    }

    /**
     * @function 修改一个组的信息
     * @param _clsGroup 存储用户要变成的信息
     * @return 操作是否成功
     */
    public boolean ModifyGroupInfo(cls_Group _clsGroup) {
        return this.m_GroupDAO.UpdateGroup(_clsGroup);
    }

    /**
     * @function 根据GrupID删除组的一条信息
     * @param _iGroupID 需要删除信息的组的ID
     * @return 操作是否成功
     */
    public boolean DeleteGroupByGroupID(int _iGroupID) {
        return this.m_GroupDAO.DeleteGroup(_iGroupID);
    }

    /**
     * @function 查询组名是否存在
     * @param _strGroupName 组名
     * @return 操作结果
     */
    public boolean GroupNameIsExist(String _strGroupName) {
        return this.m_GroupDAO.GroupNameIsExist(_strGroupName);
    }

    /**
     * @function 根据groupID取得该组中心的所有通道对象
     * @param _iGroupID groupID
     * @param _arrChannel 存储数据的实体
     * @return 组中至少有一个通道时返回true
     */
    public boolean GetAllChannelOfGroup(int _iGroupID, ArrayList<cls_Channel> _arrChannel) {
        boolean result = false;
        // Reads the channel-group link rows first and then loads each channel by its ID.
        ArrayList<cls_ChannelGroup> arrChannelGroup = this.m_ChannelGroupDAO.GetChannelGroup(_iGroupID);
        if (arrChannelGroup != null) {
            Iterator<cls_ChannelGroup> _itr = arrChannelGroup.iterator();
            while (_itr.hasNext()) {
                // A link whose channel is not found adds nothing.
                cls_Channel TempChannel = new cls_Channel();
                if (this.m_ChannelDAO.GetChannelByID(_itr.next().getChannelID() ,TempChannel)) {
                    _arrChannel.add(TempChannel);
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * @function 给组中心添加一个通道的内容
     * @param _iChannelID 添加的通道的ID
     * @param _iGroupID 添加这个通道的GroupID
     * @return 操作是否成功
     */
    public boolean AddOneChannel(int _iChannelID, int _iGroupID) {
        return this.m_ChannelGroupDAO.InsertChannelGroup(_iGroupID, _iChannelID);
    }

    /**
     * @function 查询这个通道是否已经被添加
     * @param _iChannelID 查询通道的ID
     * @param _iGroupID 查询通道所在的groupID
     * @return 返回值是COUNT（*）值
     */
    public int SelectOneChannel(int _iChannelID, int _iGroupID) {
        return this.m_ChannelGroupDAO.SelectChannelGroup(_iGroupID, _iChannelID);
    }

    /**
     * @function 添加通道的集合到指定的组中
     * @param _arrChannelID 通道ID数组
     * @param _iGroupID 添加到的组ID
     * @return 操作是否成功
     */
    public boolean AddChannels(int[] _arrChannelID, int _iGroupID) {
        boolean bflag = true;
        // Stops at the first failed insert; the rows already inserted stay, so a false result can
        // leave the group partly updated. An empty array returns true.
        for (int i = 0; i < _arrChannelID.length; i++) {
            // The DAO takes the group ID first and the channel ID second, the reverse of this
            // method's parameter order.
            bflag = this.m_ChannelGroupDAO.InsertChannelGroup(_iGroupID, _arrChannelID[i]);
            if (!bflag) {
                return false;
            }
        }
        return bflag;
    }

    /**
     * @function 删除指定组的通道
     * @param _iChannelID 选中的通道ID号
     * @param _iGroupID 选中的组ID号
     * @return 操作是否成功
     */
    public boolean DeleteOneChannel(int _iChannelID, int _iGroupID) {
        return this.m_ChannelGroupDAO.DeleteGroup(_iGroupID, _iChannelID);
    }

    /**
     * @function 获得通道与主机对应的信息
     * @param _arrChannelToHost 存储查询结果
     * @return 操作是否成功
     */
    public boolean GetChannelToHost(ArrayList<cls_Channel_Host> _arrChannelToHost) {
        return this.m_ViewDAO.GetChannelToHost(_arrChannelToHost);
    }

    // 获取普通命令配置
    public boolean GetCommendSetting(cls_Transport _clsTransport) {
        // Transport rows are picked by fixed IDs: 1 for commands, 2 for mode 1 and 3 for mode 2.
        return this.m_TransportDAO.GetTransportInfo(1, _clsTransport);

    }

    /**
     * @function 获得取流
     * @param _clsTransport 存储配置信息
     * @return 操作是否成功
     */
    public boolean GetMode1Setting(cls_Transport _clsTransport) {
        return this.m_TransportDAO.GetTransportInfo(2, _clsTransport);
    }

    /**
     * @function 配置取流
     * @param _clsTransport 配置信息
     * @return 操作是否成功
     */
    public boolean SetMode1Setting(cls_Transport _clsTransport) {
        // Same update as SetMode2Setting; which row changes depends on the contents of
        // _clsTransport, not on which method is called.
        return this.m_TransportDAO.UpdateTransportInfo(_clsTransport);
    }

    public boolean GetMode2Setting(cls_Transport _clsTransport) {
        return this.m_TransportDAO.GetTransportInfo(3, _clsTransport);
    }

    /**
     * @function 设置mode2setting
     * @param _clsTransport, 里面存放问配置需要的信息
     * @return 是否成功
     */
    public boolean SetMode2Setting(cls_Transport _clsTransport) {
        return this.m_TransportDAO.UpdateTransportInfo(_clsTransport);
    }

    /**
     * @function 关闭数据库
     */
    public void close() {
        // The singleton keeps its closed connection; later GetInstance calls return it and do not
        // reopen the database.
        this.m_MyDB.close();
    }

}
