/*
 * Sets up the customer support chat libraries. initZendeskSdk reads the platform settings and the
 * cached user, builds a device list and initialises ZendeskApp. It also wires ZendeskApp's
 * read-state queries to a local request table, keyed by a user id cut from the access token. The
 * Kf5 setup methods plug local DAOs into Kf5ExtSQLManager, and refreshChatExtMessage loads the
 * chat prompt config from the database cache and then from the server, saving it through
 * saveChatExtMessage and ChatExtMessage.setDef. A single shared instance holds the access token,
 * the refresh-in-progress flag and the set of companies refreshed in this process, so every caller
 * sees the same state; options are built with Config.with(context), the ParamBuilder setters and
 * config().
 */
package com.bradelor.moduleperson.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.api.base.BaseUserController;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.helpcenter.AppServiceInfo;
import com.dalvafen.http.pojo.helpcenter.CustomerServiceConfig;
import com.dalvafen.http.pojo.helpcenter.SupportCenterInfo;
import com.dalvafen.modulelist.cache.helpcenter.HelpCenterInfoCache;
import com.dalvafen.modulelist.cache.helpcenter.dao.CustomerServiceConfigDao;
import com.dalvafen.modulelist.cache.helpcenter.dao.Kf5IMMessageAnswerVoteDao;
import com.dalvafen.modulelist.cache.helpcenter.dao.Kf5IMMessageDeviceReceiveHelloDao;
import com.dalvafen.modulelist.cache.helpcenter.dao.ZendeskRequestDao;
import com.dalvafen.modulelist.cache.helpcenter.entity.Kf5IMMessageAnswerVoteEntity;
import com.dalvafen.modulelist.cache.helpcenter.entity.ServiceConfigEntity;
import com.dalvafen.modulelist.cache.helpcenter.entity.ZendeskRequestEntity;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.ixromex.zendeskmodel.ZendeskApp;
import com.ixromex.zendeskmodel.bean.ZendeskLastRequest;
import com.ixromex.zendeskmodel.helper.ZendeskInfoHelper;
import com.ixromex.zendeskmodel.listener.QueryDatabaseCallback;
import com.ixromex.zendeskmodel.util.Utils;
import com.kf5.sdk.im.entity.ChatExtMessage;
import com.kf5.sdk.im.entity.Kf5ModuleIMMessageAnswerVoteEntity;
import com.kf5.sdk.system.init.Kf5ExtSQLManager;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.utils.Opt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Eagerly created singleton; every field below is shared by all callers of getInstance().
 */
public class HelpCenterHelper {
    private static HelpCenterHelper instance = new HelpCenterHelper();

    /**
     * Last token passed to initZendeskSdk, initKf5DBInterface or initChatExtMessageInterface;
     * getUserId derives the user id from it on every call, so a later init changes the id used by
     * the callbacks registered earlier.
     */
    private String accessToken;
    /**
     * Holds the id last computed by getUserId; it is overwritten on each call.
     */
    private String _userId;
    /**
     * Lets only one refreshChatExtMessage run proceed at a time; it is reset when a run answers
     * from cache and skips the server, or when the server response has been handled.
     */
    private boolean chatConfigRefreshing = false;
    private Gson mGson = new Gson();
    /**
     * Company ids whose config was saved by saveChatExtMessage in this process; entries are only
     * added, never removed, and the same id may appear more than once.
     */
    private List<String> companyChatExtMessageList = new ArrayList<>();

    public static HelpCenterHelper getInstance() {
        return instance;
    }

    /**
     * Private, so the eager instance above is the only one.
     */
    private HelpCenterHelper() {

    }

    /**
     * <p>初始化Zendesk SDK</p>
     *
     * @param config 配置参数
     * @return 是否初始化成功
     */
    public boolean initZendeskSdk(Config config) {
        // appServiceInfo must have been set on the builder, since its platform config is read
        // straight away.
        ParamBuilder param = config.builder;
        AppServiceInfo.Config baseConfig = param.appServiceInfo.getPlatform_config();
        // Without platform settings, false is returned before any SDK state or the token field is
        // touched.
        if (baseConfig == null) {
            return false;
        }
        // The application context is captured by the database callbacks registered below, which
        // outlive this call.
        Context appContext = param.mContext.getApplicationContext();
        UserCache instance = UserCache.getInstance();
        accessToken = instance.getAccessToken();

        // 检查是否切换公司，关闭当前会话
        if (param.isMessagePush && ZendeskApp.getInstance() != null) {
            // On the push path, a chat already running for another company is ended, its push
            // unregistered and its screens closed before re-initialising; a null stored company id
            // means there is nothing to close.
            if (ZendeskInfoHelper.getInstance().getCompanyId() != null && !ZendeskInfoHelper.getInstance().getCompanyId().equals(param.companyId)) {
                ZendeskApp.getInstance().endChatAndUnregisterPush();
                ZendeskApp.getInstance().finishAllActivity();
            }
        }

        // 用户信息
        boolean isEmail = Utils.isEmail(instance.getUserName());
        // The username doubles as the email only when it parses as an email address; otherwise the
        // email is sent as an empty string.
        String name = instance.getUserName();
        String email = isEmail ? instance.getUserName() : "";
        // 设备
        List<String> deviceList = new ArrayList<>();
        // The device list depends on the entry path. Online service or push lists at most the one
        // device eseeId, named 'null' if it is not in the local list. Single-company mode lists
        // local devices not in filteredIds; otherwise every device in param.devices is listed.
        // Each entry is 'nickname id', e.g. 'Door 12345'.
        if (param.isOnlineService || param.isMessagePush) {
            if (!TextUtils.isEmpty(param.eseeId)) {
                DeviceWrapper device = DeviceListManager.getDefault().findDevice(param.eseeId);
                deviceList.add((device == null ? "null" : device.getNickname()) + " " + param.eseeId);
            }
        } else {
            if (param.isSingleCompany) {
                deviceList.addAll(getUncreditedDevices(param.filteredIds));
            } else {
                // devices must be set for this path, since it is iterated directly.
                for (SupportCenterInfo.DataBean.DeviceBelongListBean bean : param.devices) {
                    deviceList.add(bean.getDeviceName() + " " + bean.getEseeid());
                }
            }
        }
        // 填充配置文件
        String requestUrl = baseConfig.getReqUrl();
        String appOauthKey = baseConfig.getOauthClientId();
        String appId = baseConfig.getAppId();
        String accountKey = baseConfig.getChatAccountKey();

        // chatAppId stays null when there is no per-app id map or no entry for this app's bundle
        // key; it is passed to ZendeskApp.init either way.
        String chatAppId = null;
        if (baseConfig.getChatAppIdList() != null) chatAppId = (String) baseConfig.getChatAppIdList().get(VRCamOpenApi.REAL_APP_BUNDLE);

        // All four settings must be non-empty, or nothing is initialised and false is returned,
        // even though a company switch above may already have ended the previous chat.
        if (!TextUtils.isEmpty(requestUrl) && !TextUtils.isEmpty(appOauthKey) && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(accountKey)) {
            // 定制配置项
            AppServiceInfo.CustomField fieldInfo = baseConfig.getCustomField();
            // Custom field ids arrive as strings and parseLong turns null, empty or non-numeric
            // text into 0, e.g. '36001' gives 36001 and '' gives 0; getCustomField must not return
            // null here.
            final long mUserName = parseLong(fieldInfo.getUsername());
            final long mContactType = parseLong(fieldInfo.getContactType());
            final long mContact = parseLong(fieldInfo.getContact());
            final long mDeviceId = parseLong(fieldInfo.getDeviceId());
            final long mIssueType = parseLong(fieldInfo.getIssueType());
            final long mTicketFormId = parseLong(fieldInfo.getTicketFormId());
            final long mSaleChannel = parseLong(fieldInfo.getSaleChannel());
            final long mProductType = parseLong(fieldInfo.getProductType());
            final long mOrderId = parseLong(fieldInfo.getOrderId());
            // The getInstance calls below act on ZendeskApp after init has run with these
            // settings.
            ZendeskApp.init(appContext,
                    requestUrl,
                    appId,
                    appOauthKey,
                    accountKey,
                    chatAppId);
            // Request read-state is stored locally per user: every callback scopes rows by
            // getUserId(), which is recomputed from the current accessToken field on each call, so
            // rows follow whichever token was set last.
            ZendeskApp.initQueryDatabaseCallback(new QueryDatabaseCallback() {
                @Override
                public List<ZendeskLastRequest> queryRequestList() {
                    // Each stored row becomes the SDK's record of request id, last comment id and
                    // read time.
                    List<ZendeskRequestEntity> list = ZendeskRequestDao.getInstance(appContext).getAll(getUserId());
                    List<ZendeskLastRequest> newList = new ArrayList<>();
                    for (ZendeskRequestEntity t : list) {
                        ZendeskLastRequest entity = ZendeskLastRequest.of(t.getRequestId(), t.getLastCommentId(), t.getReadTime());
                        newList.add(entity);
                    }
                    return newList;
                }

                @Override
                public void putHasRead(ZendeskLastRequest entity) {
                    // Copies the SDK record into a row tagged with the current user id, then
                    // stores it through the DAO.
                    ZendeskRequestEntity t = new ZendeskRequestEntity();
                    t.setUserId(getUserId());
                    t.setRequestId(entity.getRequestId());
                    t.setLastCommentId(entity.getLastCommentId());
                    t.setReadTime(entity.getReadTime());
                    ZendeskRequestDao.getInstance(appContext).put(t);
                }

                @Override
                public void putHasRead(List<ZendeskLastRequest> list) {
                    List<ZendeskRequestEntity> newList = new ArrayList<>();
                    // The user id is computed once for the batch, so all rows in one call carry
                    // the same id.
                    String userId = getUserId();
                    for (ZendeskLastRequest entity : list) {
                        ZendeskRequestEntity t = new ZendeskRequestEntity();
                        t.setUserId(userId);
                        t.setRequestId(entity.getRequestId());
                        t.setLastCommentId(entity.getLastCommentId());
                        t.setReadTime(entity.getReadTime());
                        newList.add(t);
                    }
                    ZendeskRequestDao.getInstance(appContext).put(newList);
                }
            });
            // Identifies the user to the chat service with the access token and the platform chat
            // secret.
            ZendeskApp.getInstance().setJwtIdentity(accessToken, baseConfig.getChatSecret());
            // 初始化关联沟通信息并注册推送
            ZendeskApp.getInstance().registerZendeskPlush(accessToken);
            ZendeskApp.getInstance().registerChatPush(FirebaseInstanceId.getInstance().getToken());
            // clearInfo runs first so values from an earlier company or user do not carry over;
            // the phone is always sent empty. The CustomField constructor takes the ids in its own
            // order (issue type, device id, username, and so on), which differs from the parsing
            // order above.
            ZendeskInfoHelper.getInstance()
                    .clearInfo()
                    .setCompanyName(param.companyName)
                    .setEmail(email)
                    .setPhone("")
                    .setUserName(name)
                    .setDevices(deviceList)
                    .setAccessToken(accessToken)
                    .setAppBaseUrl(VRCamOpenApi.getHostName())
                    .setCompanyId(param.companyId)
                    .setCustomField(new ZendeskInfoHelper.CustomField(
                            mIssueType,
                            mDeviceId,
                            mUserName,
                            mContactType,
                            mContact,
                            mTicketFormId,
                            mOrderId,
                            mProductType,
                            mSaleChannel));
            return true;
        }
        return false;
    }

    /**
     * Stores the token, then registers both Kf5 database interfaces on every call.
     */
    public void initKf5DBInterface(Context context, String accessToken) {
        this.accessToken = accessToken;
        // IM 问题DB交互实现
        initKf5IMMessageAnswerDB(context);
        // IM 设备接收打招呼DB交互实现
        initKf5IMMessageDeviceQuestionReceiveDB(context);
    }

    /**
     * 初始化 Kf5 的设备接收打招呼创建的option数据的数据库操作接口实现
     */
    private void initKf5IMMessageDeviceQuestionReceiveDB(Context context) {
        // The DAO is fetched once and captured; each Kf5 call is passed straight through with the
        // same arguments.
        final Kf5IMMessageDeviceReceiveHelloDao deviceReceiveHelloDao = Kf5IMMessageDeviceReceiveHelloDao.getInstance(context);
        Kf5ExtSQLManager.getInstance().setDevReceiveHelloDB(new Kf5ExtSQLManager.Kf5DeviceQuestionReceiveHelloDBInterface() {
            @Override
            public void insert(long kf5UserId, long msgId) {
                deviceReceiveHelloDao.insert(kf5UserId, msgId);
            }

            @Override
            public List<Long> queryAllMessageId(long kf5UserId) {
                return deviceReceiveHelloDao.queryAllMessageId(kf5UserId);
            }

            @Override
            public boolean isDeviceReceive(long kf5UserId, long deviceId) {
                return deviceReceiveHelloDao.isDeviceQuestionReceive(kf5UserId, deviceId);
            }
        });
    }

    private void initKf5IMMessageAnswerDB(Context context) {
        // The DAO is fetched once and captured; rows are converted between the DAO entity and the
        // Kf5 module entity, which carry the same six fields.
        final Kf5IMMessageAnswerVoteDao voteDao = Kf5IMMessageAnswerVoteDao.getInstance(context);
        Kf5ExtSQLManager.getInstance().setAnswerDB(new Kf5ExtSQLManager.Kf5IMMessageAnswerDBInterface() {
            @Override
            public List<Kf5ModuleIMMessageAnswerVoteEntity> getAll(long kf5UserId) {
                List<Kf5IMMessageAnswerVoteEntity> list = voteDao.getAll(kf5UserId);
                List<Kf5ModuleIMMessageAnswerVoteEntity> newList = new ArrayList<>();
                for (Kf5IMMessageAnswerVoteEntity tt : list) {
                    newList.add(toModuleEntity(tt));
                }
                return newList;
            }

            @Override
            public Kf5ModuleIMMessageAnswerVoteEntity queryByAnswerId(long kf5UserId, long answerId) {
                // Yields null when no vote is stored for this answer, since toModuleEntity maps
                // null to null.
                return toModuleEntity(
                        voteDao.queryByAnswerId(kf5UserId, answerId)
                );
            }

            @Override
            public void put(Kf5ModuleIMMessageAnswerVoteEntity entity) {
                voteDao.put(toEntity(entity));
            }

            @Override
            public void updateVote(long kf5UserId, long answerId, int voteType) {
                // Works as an upsert: an existing row keeps its question data and only the vote
                // type changes, while a new row gets just the user and answer ids, leaving the
                // question id and text unset.
                Kf5IMMessageAnswerVoteEntity t = voteDao.queryByAnswerId(kf5UserId, answerId);
                if (t == null) {
                    t = new Kf5IMMessageAnswerVoteEntity();
                    t.setAnswerId(answerId);
                    t.setKf5UserId(kf5UserId);
                }
                t.setVoteType(voteType);
                voteDao.put(t);
            }

            private Kf5ModuleIMMessageAnswerVoteEntity toModuleEntity(Kf5IMMessageAnswerVoteEntity t) {
                if (t == null) return null;
                Kf5ModuleIMMessageAnswerVoteEntity entity = new Kf5ModuleIMMessageAnswerVoteEntity();
                entity.set_id(t.get_id());
                entity.setKf5UserId(t.getKf5UserId());
                entity.setAnswerId(t.getAnswerId());
                entity.setQuestionId(t.getQuestionId());
                entity.setQuestionMessage(t.getQuestionMessage());
                entity.setVoteType(t.getVoteType());
                return entity;
            }

            // Unlike toModuleEntity, this expects a non-null entity.
            private Kf5IMMessageAnswerVoteEntity toEntity(Kf5ModuleIMMessageAnswerVoteEntity t) {
                Kf5IMMessageAnswerVoteEntity entity = new Kf5IMMessageAnswerVoteEntity();
                entity.set_id(t.get_id());
                entity.setKf5UserId(t.getKf5UserId());
                entity.setAnswerId(t.getAnswerId());
                entity.setQuestionId(t.getQuestionId());
                entity.setQuestionMessage(t.getQuestionMessage());
                entity.setVoteType(t.getVoteType());
                return entity;
            }
        });
    }

    /**
     * <p>初始化Kf5配置信息</p>
     *
     * @param accessToken accessToken
     */
    public void initChatExtMessageInterface(Context context, String accessToken, String companyId, String eseeId) {
        this.accessToken = accessToken;
        // Each config request from Kf5ExtSQLManager runs refreshChatExtMessage with the company
        // and device captured here, adapting the module's completion callback to IComplete.
        Kf5ExtSQLManager.getInstance().setChatExtMessageDB(complete -> refreshChatExtMessage(context, accessToken, companyId, eseeId, complete::onComplete));
    }

    /**
     * <p>刷新客服配置信息</p>
     *
     * @param context     context
     * @param accessToken accessToken
     * @param companyId   companyId
     * @param eseeId      eseeId
     * @param callback    是否更新成功
     */
    public void refreshChatExtMessage(Context context, String accessToken, String companyId, String eseeId, IComplete<Boolean> callback) {
        // While another refresh runs, this call returns at once and its callback is never invoked.
        if (chatConfigRefreshing) {
            return;
        }
        chatConfigRefreshing = true;
        // Cache rows and the server request are keyed by the locale's country code, e.g. 'US', so
        // a locale change reads a different row.
        Locale locale = context.getResources().getConfiguration().locale;
        String country = locale.getCountry();
        // 先从数据库读取缓存的配置
        boolean complete = readChatExtMessageFromDB(context, companyId, eseeId, country);

        // 如果缓存存在，直接回调接口
        if (complete && callback != null) {
            // A cached config answers the callback with true right away, even when a server
            // refresh follows.
            chatConfigRefreshing = false;
            callback.onComplete(true);
        }

        // The server is skipped only when a cache row was read and this process already saved
        // config for the company, so the first call per company after start always refetches, even
        // with a cached row.
        if (complete && companyChatExtMessageList.contains(companyId)) {
            chatConfigRefreshing = false;
            return;
        }

        BaseUserController userController = OpenAPIManager.getInstance().getUserController();
        // The listener may fire after this method returns; until it does the flag stays true and
        // blocks further refreshes.
        userController.getCustomerServiceConfig(accessToken, companyId, country, CustomerServiceConfig.class, new JAResultListener<Integer, CustomerServiceConfig>() {
            @Override
            public void onResultBack(Integer reqCode, CustomerServiceConfig customerServiceConfig, IOException e) {
                try {
                    // A null response, or missing data in it, throws here and is handled by the
                    // catch below as a failed refresh.
                    CustomerServiceConfig.Data.Yc ycInfo = customerServiceConfig.getData().getYc();
                    dealKf5Config(ycInfo, companyId, eseeId);
                    // 存在缓存，则说明已经回调过接口
                    if (!complete) {
                        Opt.ofNullable(callback).ifPresent(call -> call.onComplete(true));
                    }
                    chatConfigRefreshing = false;
                } catch (Exception exception) {
                    // 更新失败，未回调过则回调失败
                    if (!complete) {
                        // Failure is reported only when no cached config answered; otherwise the
                        // cached values stay in effect.
                        Opt.ofNullable(callback).ifPresent(call -> call.onComplete(false));
                    }
                    chatConfigRefreshing = false;
                    exception.printStackTrace();
                }
            }

            /**
             * <p>解构YC配置信息</p>
             *
             * @param info          Yc
             * @param companyId     公司id
             * @param eseeId        eseeid
             */
            private void dealKf5Config(CustomerServiceConfig.Data.Yc info, String companyId, String eseeId) throws Exception {
                // Every section and the quick-tips menu must be present; a missing one throws out
                // of this method and the refresh counts as failed.
                CustomerServiceConfig.Data.Yc.Show show = info.getShow();
                CustomerServiceConfig.Data.Yc.Input input = info.getInput();
                CustomerServiceConfig.Data.Yc.OnOff onOff = info.getOnOff();
                CustomerServiceConfig.Data.Yc.Limit limit = info.getLimit();

                ChatExtMessage extMessage = new ChatExtMessage();
                extMessage.setCommHelloTips(show.getMenuMsgOpeningHeader());// 客服
                extMessage.setDeviceHelloTips(show.getDeviceMsgOpeningHeader());// 设备

                extMessage.setNoPlanTips(show.getMenuMsgNoAnswerHeader());// 无方案
                extMessage.setFirstRecommendTips(show.getMenuMsgRecommend1Header());// 一次推荐
                extMessage.setSecondRecommendTips(show.getMenuMsgRecommend2Header());// 二次推荐
                extMessage.setFirstFeedbackTips(show.getMenuMsgFeedback1Header());// 一次点评
                extMessage.setSecondFeedbackTips(show.getMenuMsgFeedback2Header());// 二次点评
                extMessage.setRobotTips(show.getMenuMsgOpeningFooter());// 机器人提示文案
                extMessage.setTurnToServiceSystemTips(show.getMenuMsgFinal());// 转接人工提示文案
                extMessage.setCustomerInputTips(input.getMenuSendPlaceholder());// 文本框文案内容
                extMessage.setAnswerHelloTips(show.getMenuMsgAnswerHeader());// 有知识发送的文字文案
                extMessage.setTurnToServiceKeywordList(input.getKeyword().getMenuTurnToHuman());// 手动转人工时关键词
                List<String[]> contentList = new ArrayList<>();
                List<CustomerServiceConfig.Data.Yc.Input.QuickTips.Menu> list = input.getQuickTips().getMenu();
                for (CustomerServiceConfig.Data.Yc.Input.QuickTips.Menu data : list) {
                    contentList.add(new String[]{data.getShow(), data.getSend()});
                }
                extMessage.setQuickTips(contentList);// quick tip list
                ChatExtMessage.SwitchInfo switchInfo = new ChatExtMessage.SwitchInfo();
                // The unresolved limit becomes a flag: a limit of 2 or more enables a second
                // recommendation, while 1 or 0 disables it.
                switchInfo.setRecommendAgain(limit.getMenuUnresolvedLimit() > 1 ? 1 : 0);// 是否再次推荐
                switchInfo.setRobotTips(onOff.getMenuMsgAnswerFooterStatus());// 机器人提示的开关状态
                switchInfo.setTurnToServiceType(onOff.getMenuFinalStatus());// 转人工开始状态
                switchInfo.setShareDeviceUseService(onOff.getShareDeviceTurnToHumanStatus()); // 分享设备是否用转人工
                //  如果当前聊天的设备来源于分享,且当前分享设备不能使用转人工,则意思是当前聊天的设备不能转人工
                if (onOff.getShareDeviceTurnToHumanStatus() == 1) {
                    switchInfo.setCurrentDeviceCanTurnService(true);
                } else {
                    // 如果分享设备不能转人工,则判断当前设备是否来源于分享
                    Opt.ofNullable(HelpCenterInfoCache.getInstance().cache(context).getAllDeviceCompanyInfo())
                            .ifPresentOrElse(bean -> {
                                // 判断当前设备是否来源于分享
                                switchInfo.setCurrentDeviceCanTurnService(canTurnService(bean.getDeviceBelongList(), companyId, eseeId));
                            }, () -> {
                                switchInfo.setCurrentDeviceCanTurnService(true);
                            });
                }

                extMessage.setSwitchInfo(switchInfo);
                // 存入数据库
                saveChatExtMessage(context, companyId, country, extMessage);
            }
        });
    }

    /**
     * <p>从数据库中读取上次的配置项</p>
     *
     * @return 是否存在缓存
     */
    private boolean readChatExtMessageFromDB(Context context, String companyId, String eseeId, String locale) {
        // True only when a row exists for this company and country, its JSON is non-empty and it
        // parses; any exception leaves the result false, so the caller falls back to the server.
        boolean readResult = false;
        try {
            ServiceConfigEntity entity = CustomerServiceConfigDao.getInstance(context).query(companyId, locale);
            if (entity != null && !TextUtils.isEmpty(entity.getJson())) {
                // check device info
                ChatExtMessage extMessage = mGson.fromJson(entity.getJson(), ChatExtMessage.class);
                // The stored switch info is re-evaluated for the current device, because one row
                // is shared by every device of the same company and country.
                ChatExtMessage.SwitchInfo switchInfo = extMessage.getSwitchInfo();
                // 如果共享设备可以转人工
                if (switchInfo.getShareDeviceUseService() == 1) {
                    switchInfo.setCurrentDeviceCanTurnService(true);
                } else {
                    Opt.ofNullable(HelpCenterInfoCache.getInstance().cache(context).getAllDeviceCompanyInfo())
                            .ifPresentOrElse(bean -> {
                                // 判断当前设备是否来源于分享
                                switchInfo.setCurrentDeviceCanTurnService(canTurnService(bean.getDeviceBelongList(), companyId, eseeId));
                            }, () -> {
                                switchInfo.setCurrentDeviceCanTurnService(true);
                            });
                }
                // Makes the cached config the active one until a server copy replaces it.
                ChatExtMessage.setDef(extMessage);
                readResult = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return readResult;
    }

    /**
     * <p>将Yc配置写入数据库并放入缓存</p>
     */
    private void saveChatExtMessage(Context context, String companyId, String area, ChatExtMessage extMessage) {
        CustomerServiceConfigDao configDao = CustomerServiceConfigDao.getInstance(context);
        // 设为默认信息
        ChatExtMessage.setDef(extMessage);
        // Marks the company as refreshed in this process, so later refreshes skip the server when
        // a cache row exists.
        companyChatExtMessageList.add(companyId);

        // The whole ChatExtMessage, switch info included, is stored as JSON and parsed back by
        // readChatExtMessageFromDB with the same Gson instance.
        String json = mGson.toJson(extMessage);
        Log.i("TAG", "saveChatExtMessage: ==========>> " + json);
        // The row key is the company id plus the country code (passed as area), matching the query
        // in readChatExtMessageFromDB; updateTime is the save time in milliseconds.
        ServiceConfigEntity configEntity = new ServiceConfigEntity();
        configEntity.setCompanyId(companyId);
        configEntity.setArea(area);
        configEntity.setJson(json);
        configEntity.setUpdateTime(System.currentTimeMillis());
        configDao.put(configEntity);
    }

    /**
     * <p>回调接口</p>
     *
     * @param <T> 回调数据
     */
    public interface IComplete<T> {
        void onComplete(T result);
    }

    /**
     * <p>解析Company名称</p>
     *
     * @param context 上下文
     * @param bean    DeviceBelongListBean
     * @return Company名称
     */
    public String getCompanyNickName(Context context, SupportCenterInfo.DataBean.DeviceBelongListBean bean) {
        // The nickname is chosen by country code: CN and TW get their own names and any other
        // country gets the English one. An empty or missing nickname falls back to company_name,
        // and a missing name to an empty string, so the result is never null.
        Locale locale = context.getResources().getConfiguration().locale;
        String country = locale.getCountry();
        String result = null;
        SupportCenterInfo.DataBean.DeviceBelongListBean.CompanyNickName nickName = bean.getCompany_nickname();
        if (nickName != null) {
            if ("CN".equals(country)) {
                result = nickName.getName_cn();
            } else if ("TW".equals(country)) {
                result = nickName.getName_tw();
            } else {
                result = nickName.getName_en();
            }
        }
        if (TextUtils.isEmpty(result)) {
            result = bean.getCompany_name();
        }
        return result == null ? "" : result;
    }

    /**
     * <p>判断是否是自有设备</p>
     *
     * @param deviceBelongList 设备归属信息
     * @return 是否是自有设备
     */
    public boolean canTurnService(
            List<SupportCenterInfo.DataBean.DeviceBelongListBean> deviceBelongList,
            String companyId,
            String eseeId
    ) {
        // Decides whether the chat may go to a human agent; with no device id the answer is true.
        if (TextUtils.isEmpty(eseeId)) {
            return true;
        } else {
            DeviceWrapper currentDevice = DeviceListManager.getDefault().findDevice(eseeId);
            // A device in the local list that is not shared is owned, so the answer is true.
            if (currentDevice != null && !currentDevice.isFromShare()) {
                return true;
            } else {
                // For a shared or unknown device, the answer is true if any device of the same
                // company is owned, e.g. a shared device of company 7 still qualifies when another
                // unshared company-7 device is in the local list. companyId must be a decimal
                // integer string.
                DeviceBelongHelper helper = new DeviceBelongHelper(deviceBelongList);
                List<SupportCenterInfo.DataBean.DeviceBelongListBean> companyAll = helper.getCompanyAll(Integer.parseInt(companyId));
                for (SupportCenterInfo.DataBean.DeviceBelongListBean t : companyAll) {
                    DeviceWrapper device = DeviceListManager.getDefault().findDevice(t.getEseeid());
                    if (device != null && !device.isFromShare()) {
                        return true;
                    }
                }
            }
        }
        // Returned when no owned device of that company is found, including when the company has
        // no devices listed.
        return false;
    }

    /**
     * Lists local devices as 'nickname id' entries, skipping those flagged by isTemporaryDev,
     * isIPDDNSDev or isTuyaDevice and any id in filteredIds; any exception returns the entries
     * gathered so far.
     */
    private List<String> getUncreditedDevices(List<String> filteredIds) {
        List<String> arrayList = new ArrayList<>();
        try {
            List<DeviceWrapper> devices = DeviceListManager.getDefault().getList();
            if (devices != null && devices.size() > 0) {
                for (DeviceWrapper deviceWrapper : devices) {
                    if (deviceWrapper != null && !deviceWrapper.isTemporaryDev() && !deviceWrapper.isIPDDNSDev() && !deviceWrapper.isTuyaDevice()) {
                        DeviceInfo info = deviceWrapper.getInfo();
                        if (info != null && !filteredIds.contains(info.getEseeid())) {
                            arrayList.add(info.getNickname() + " " + info.getEseeid());
                        }
                    }
                }
            }
        } catch (Exception e) {
            return arrayList;
        }
        return arrayList;
    }

    /**
     * Returns 0 for null, empty or non-numeric text, and for values outside the long range, e.g.
     * 'abc' gives 0.
     */
    private long parseLong(String field) {
        try {
            return Long.parseLong(field);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private String getUserId() {
        try {
            // Takes the second '-'-separated part of the token, e.g. 'a-42-b' gives '42'. An empty
            // token gives '', and a token with no '-' makes the index throw, which also gives ''.
            _userId = TextUtils.isEmpty(accessToken) ? "" : accessToken.split("-")[1];
        } catch (IndexOutOfBoundsException e) {
            _userId = "";
            e.printStackTrace();
        }
        return _userId;
    }

    //******************* 参数配置 ********************//

    public static class ParamBuilder {
        /**
         * Only its application context is used, by initZendeskSdk.
         */
        private Context mContext;
        private String eseeId;
        private String companyId;
        private String companyName;
        private List<SupportCenterInfo.DataBean.DeviceBelongListBean> devices;
        private AppServiceInfo.DataBean appServiceInfo;
        private boolean isMessagePush;
        private boolean isOnlineService;
        private boolean isSingleCompany;
        /**
         * 不需要处理的设备ID
         */
        private List<String> filteredIds = new ArrayList<>();

        /**
         * Private, so builders come only from Config.with.
         */
        private ParamBuilder(Context mContext) {
            this.mContext = mContext;
        }

        /**
         * <p>设备</p>
         */
        public ParamBuilder setDevices(List<SupportCenterInfo.DataBean.DeviceBelongListBean> devices) {
            // Read only when online service and message push are both off and single-company mode
            // is off.
            this.devices = devices;
            return this;
        }

        /**
         * Company名称
         */
        public ParamBuilder setCompanyName(String companyName) {
            this.companyName = companyName;
            return this;
        }

        /**
         * 公司id
         */
        public ParamBuilder setCompanyId(String companyId) {
            this.companyId = companyId;
            return this;
        }

        /**
         * AppServiceInfo
         */
        public ParamBuilder setAppServiceInfo(AppServiceInfo.DataBean appServiceInfo) {
            this.appServiceInfo = appServiceInfo;
            return this;
        }

        /**
         * 设置当前的设备id
         */
        public ParamBuilder setEseeId(String eseeId) {
            // Used for the device list only on the online-service or push paths.
            this.eseeId = eseeId;
            return this;
        }

        /**
         * <p>消息推送</p>
         */
        public ParamBuilder setMessagePush(boolean messagePush) {
            // Also enables closing a chat that is open for a different company in initZendeskSdk.
            isMessagePush = messagePush;
            return this;
        }

        /**
         * 在线客服
         */
        public ParamBuilder setOnlineService(boolean onlineService) {
            isOnlineService = onlineService;
            return this;
        }

        /**
         * <p>通过单公司支持渠道进入</p>
         */
        public ParamBuilder setSingleCompany(boolean singleCompany) {
            // Switches the device list to local devices minus filteredIds when online service and
            // push are off.
            isSingleCompany = singleCompany;
            return this;
        }

        public ParamBuilder setFilteredIds(List<String> filteredIds) {
            // A null list here makes getUncreditedDevices fail on its first eligible device and
            // return no devices.
            this.filteredIds = filteredIds;
            return this;
        }

        /**
         * Wraps this builder without copying it, so setter calls made afterwards still affect the
         * Config.
         */
        public Config config() {
            return new Config(this);
        }
    }

    /**
     * Holds one ParamBuilder, whose fields initZendeskSdk reads directly.
     */
    public static class Config {
        private final ParamBuilder builder;

        public static ParamBuilder with(Context mContext) {
            return new ParamBuilder(mContext);
        }

        private Config(ParamBuilder param) {
            builder = param;
        }

        /**
         * Returns the Config itself, so config() can end a chain on either the builder or the
         * Config.
         */
        public Config config() {
            return this;
        }
    }
}
