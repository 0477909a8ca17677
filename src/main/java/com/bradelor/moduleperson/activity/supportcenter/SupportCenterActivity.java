/*
 * Lets a signed-in user pick the device supplier that should serve them, then routes them into
 * that supplier's customer-service screen. The static factories set launch flags that
 * getCompanyWithId reads: it tries local caches first, otherwise asks the server which company
 * each camera id belongs to, and passes the answer to selectPage. selectPage groups devices per
 * company with genSupportCompanyList and either shows an expandable chooser or, for one company or
 * a pushed company id, calls onItemClick directly. onItemClick fetches that company's service
 * platform, and only KF5 entries lead through createKF5UserAndLogin to chat, ticket or help
 * screens; other outcomes fall back to the older help-and-feedback page. isSingleCompany,
 * goCompanyId and the loading dialog are shared across these steps and decide whether the activity
 * finishes after routing.
 */
package com.bradelor.moduleperson.activity.supportcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.activity.help.HelpAndFeedBackActivity;
import com.bradelor.moduleperson.adapter.SupportCenterExpandAdapter;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bradelor.moduleperson.pojo.CompanyGroud;
import com.bradelor.moduleperson.pojo.DeviceChild;
import com.google.gson.reflect.TypeToken;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.helpcenter.AppServiceInfo;
import com.dalvafen.http.pojo.helpcenter.SupportCenterInfo;
import com.dalvafen.modulelist.cache.helpcenter.HelpCenterInfoCache;
import com.dalvafen.modulelist.cache.helpcenter.dao.DevicesServiceDao;
import com.dalvafen.modulelist.cache.helpcenter.dao.LastServiceDao;
import com.dalvafen.modulelist.cache.helpcenter.entity.DevicesServiceEntity;
import com.dalvafen.modulelist.cache.helpcenter.entity.LastServiceEntity;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.HelpCenterUtils;
import com.kf5.sdk.im.ui.KF5ChatActivity;
import com.kf5.sdk.system.init.Kf5ActivityManager;
import com.kf5.sdk.system.init.Kf5UserLogin;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Receives row taps from SupportCenterExpandAdapter through onItemClick, the same entry point that
 * the automatic single-company and push paths call.
 */
public class SupportCenterActivity extends BaseActivity implements SupportCenterExpandAdapter.ItemClickListener {

    private static final String TAG = "SupportCenterActivity";

    /**
     * Intent extra keys read back in initData; intentOnlineService also writes EXTRA_ESEEID into
     * the extra bundle itself.
     */
    public static final String EXTRA_GO_URI = "go_uri";
    public static final String EXTRA_COMPANY_ID = "company_id";
    public static final String EXTRA_IS_MESSAGE_PUSH = "is_message_push";
    public static final String EXTRA_IS_ZENDESK_PUSH = "is_zendesk_push";
    public static final String EXTRA_IS_ON_LINE_SERVICE = "is_on_line_service";
    public static final String EXTRA_EXTRA_BUNDLE = "extra_bundle";
    public static final String EXTRA_ESEEID = "esee_id";

    /**
     * Values for EXTRA_GO_URI: goKFPage opens the ticket screen for GO_URI_TICKET, chat for
     * GO_URI_CHAT, and the general help screen for anything else, including null.
     */
    public static final String GO_URI_CHAT = "HelpCenter_Chat";
    public static final String GO_URI_TICKET = "HelpCenter_Ticket";

    /**
     * Compared with getPlatform_source(); only PLATFORM_SOURCE_KF5 leads to an in-app service
     * screen, while the Zendesk value only changes the SDK recorded in LastServiceEntity.
     */
    private static final int PLATFORM_SOURCE_KF5 = 1;
    private static final int PLATFORM_SOURCE_ZENDESK = 2;

    /**
     * Maximum age of a DevicesServiceEntity reused by the message-push path: 24 hours is
     * 86,400,000 ms.
     */
    private static final long SERVICE_INFO_EXP_TIME = TimeUnit.HOURS.toMillis(24);

    @BindView(R2.id.network_tips_tv)
    TextView mNetworkTipsTv;
    @BindView(R2.id.reload_tv)
    TextView mReloadTv;
    @BindView(R2.id.prompt_tv)
    TextView mPromptTv;
    @BindView(R2.id.expandableListView)
    ExpandableListView mExpandableListView;
    @BindView(R2.id.no_dada_ll)
    LinearLayout noDadaLl;
    /**
     * Container for the multi-company chooser or the error row; it is hidden when a single company
     * is routed straight through.
     */
    @BindView(R2.id.support_center_ll)
    LinearLayout supportCenterLl;
    @BindView(R2.id.support_content_ll)
    LinearLayout supportContentLl;

    private SupportCenterExpandAdapter mExpandAdapter;
    private boolean mFeedBack;
    private boolean isNoEseeCompany;
    /**
     * Display groups for the adapter, one CompanyGroud per company, built only when the server
     * reports two or more companies.
     */
    private List<CompanyGroud> mCompanyGrouds;
    /**
     * One inner list per company holding that company's device entries; genSupportCompanyList only
     * appends to it.
     */
    private List<List<SupportCenterInfo.DataBean.DeviceBelongListBean>> mSupportCenterList =
            new ArrayList<>();
    /**
     * Cleared only when selectPage shows the multi-company chooser; while true, routing or a
     * failed lookup also finishes this activity.
     */
    private boolean isSingleCompany = true;

    /**
     * Company for the current routing: set from the push intent, then overwritten by onItemClick
     * and used afterwards as the cache key and KF5 listener key.
     */
    private String goCompanyId = "";
    private LoadingDialog mLoadingDialog;
    private Context mContext;

    private boolean _isMessagePush = false;
    private boolean _isZendeskMsgPush = false;
    private boolean _isOnlineService = false;

    private String _userId;//从 access token 中解析出的 userId

    /**
     * eseeID may be replaced by the fallback id for online service; rawEseeId keeps the intent
     * value and is what goChatActivity puts into the chat bundle.
     */
    private String eseeID;
    private String rawEseeId;
    private String goUri;
    private Bundle mExtraBundle;

    /**
     * Country code of the configuration locale, such as CN or TW; it selects the nickname language
     * and keys both the app-service cache and the request.
     */
    private String area;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind and initView must run before initData, because cached results can reach
        // the adapter and the bound views synchronously.
        setContentView(R.layout.person_activity_support_center_v2);
        ButterKnife.bind(this);
        mContext = this;
        initView();
        initData();
    }

    /**
     * Builds a chat intent whose extra bundle carries the message text under extra_msg and the
     * send-device-info choice under is_send_device_info.
     */
    public static Intent intentOnlineService(Context context, String eseeId, String msg,
                                             boolean sendDevInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_msg", msg);
        bundle.putBoolean("is_send_device_info", sendDevInfo);
        return intentOnlineService(context, eseeId, bundle);
    }

    /**
     * Marks the launch as online service with go_uri HelpCenter_Chat, which isOnlineService
     * requires, and also stores eseeId inside extraBundle, so extraBundle must not be null.
     */
    public static Intent intentOnlineService(Context context, String eseeId, Bundle extraBundle) {
        Intent i = new Intent(context, SupportCenterActivity.class);
        i.putExtra(EXTRA_GO_URI, GO_URI_CHAT);
        i.putExtra(EXTRA_ESEEID, eseeId);
        extraBundle.putString(EXTRA_ESEEID, eseeId);
        i.putExtra(EXTRA_IS_ON_LINE_SERVICE, true);
        i.putExtra(EXTRA_EXTRA_BUNDLE, extraBundle);
        return i;
    }

    /**
     * For message-centre launches: selectPage then opens the group whose first device has this
     * company id, and getCompanyWithId may reuse the user's cached company data for up to 24
     * hours.
     */
    public static Intent intentMessagePush(Context context, String companyId, String goUri, boolean isZendeskMsg) {
        Intent i = new Intent(context, SupportCenterActivity.class);
        i.putExtra(EXTRA_GO_URI, goUri);
        i.putExtra(EXTRA_IS_MESSAGE_PUSH, true);
        i.putExtra(EXTRA_COMPANY_ID, companyId);
        i.putExtra(EXTRA_IS_ZENDESK_PUSH, isZendeskMsg);
        return i;
    }

    /**
     * Plain entry with no target page or device: all listed devices are looked up, and a chosen
     * company opens the general help screen.
     */
    public static Intent intent(Context context) {
        return intent(context, null, null);
    }

    /**
     * With a null goUri the general help screen is the target; with eseeId set, only that device's
     * company is queried.
     */
    public static Intent intent(Context context, String goUri, String eseeId) {
        Intent i = new Intent(context, SupportCenterActivity.class);
        i.putExtra(EXTRA_GO_URI, goUri);
        i.putExtra(EXTRA_ESEEID, eseeId);
        return i;
    }


    private static Intent intent(Context context, String goUri, String eseeId, boolean isMessagePush,
                                 boolean isOnLineService, boolean isZendeskMsg, Bundle extraBundle) {
        Intent i = new Intent(context, SupportCenterActivity.class);
        i.putExtra(EXTRA_GO_URI, goUri);
        i.putExtra(EXTRA_IS_MESSAGE_PUSH, isMessagePush);
        i.putExtra(EXTRA_IS_ON_LINE_SERVICE, isOnLineService);
        i.putExtra(EXTRA_ESEEID, eseeId);
        i.putExtra(EXTRA_EXTRA_BUNDLE, extraBundle);
        i.putExtra(EXTRA_IS_ZENDESK_PUSH, isZendeskMsg);
        return i;
    }

    private void initData() {
        // feedback is read only from the intent extras; when true, a chosen KF5 company opens the
        // ticket screen whatever goUri says.
        mFeedBack = getIntent().getBooleanExtra("feedback", false);
        eseeID = getIntent().getStringExtra(EXTRA_ESEEID);
        rawEseeId = eseeID;
        goUri = getIntent().getStringExtra(EXTRA_GO_URI);
        goCompanyId = getIntent().getStringExtra(EXTRA_COMPANY_ID);
        _isMessagePush = getIntent().getBooleanExtra(EXTRA_IS_MESSAGE_PUSH, false);
        _isOnlineService = getIntent().getBooleanExtra(EXTRA_IS_ON_LINE_SERVICE, false);
        _isZendeskMsgPush = getIntent().getBooleanExtra(EXTRA_IS_ZENDESK_PUSH, false);
        mExtraBundle = getIntent().getBundleExtra(EXTRA_EXTRA_BUNDLE);
        // Configuration.locale is the primary locale, so area is its country code and is fixed for
        // the life of this activity.
        area = getResources().getConfiguration().locale.getCountry();

        // Without an explicit extra bundle, the whole intent extras become the chat bundle, and
        // the new empty Bundle guarantees that mExtraBundle is never null afterwards.
        if (mExtraBundle == null) {
            mExtraBundle = getIntent().getExtras();
        }
        if (mExtraBundle == null) {
            mExtraBundle = new Bundle();
        }

        // Online service always needs a device id to query; the fallback replaces only eseeID, so
        // rawEseeId can still be empty.
        if (isOnlineService() && TextUtils.isEmpty(eseeID)) {
            eseeID = "1000000000";//若 eseeId 为空，则使用默认 id 作为 devId
        }

        getCompanyWithId();
    }

    private void initView() {
        // The back area finishes the activity; in right-to-left locales it is rotated 180 degrees
        // so it is mirrored.
        View fl = findViewById(R.id.common_title_back_fl);
        fl.setOnClickListener(v -> finish());

        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault())
                == ViewCompat.LAYOUT_DIRECTION_RTL) {
            fl.setRotation(180F);
        }
        setThemeTitle(SrcStringManager.SRC_person_Select_suppliers);
        mExpandAdapter = new SupportCenterExpandAdapter(this);
        mExpandAdapter.setItemClickListener(this);
        mExpandableListView.setAdapter(mExpandAdapter);
        mExpandableListView.setGroupIndicator(null);
        // 展开事件
        mExpandableListView.setOnGroupExpandListener(groupPosition -> {
            // On expand, the adapter's child flag is reset and every other group is collapsed, so
            // one company is open at a time before the list redraws.
            mExpandAdapter.setChlidMore(true);
            for (int i = 0; i < mExpandableListView.getCount(); i++) {
                if (i != groupPosition) {
                    mExpandableListView.collapseGroup(i);
                }
            }
            mExpandAdapter.notifyDataSetChanged();
        });
        // 关闭事件
        mExpandableListView.setOnGroupCollapseListener(groupPosition -> mExpandAdapter.setChlidMore(true));

        mPromptTv.setText(SrcStringManager.SRC_person_vendors_introduce);
        mNetworkTipsTv.setText(SrcStringManager.SRC_addDevice_network_failure);
        mReloadTv.setText(SrcStringManager.SRC_me_cloudStore_reload);
    }

    private void getCompanyWithId() {
        // A new dialog is created on every call, including reload, and onItemClick uses it without
        // a null check.
        mLoadingDialog = new LoadingDialog(SupportCenterActivity.this);

        String token = UserCache.getInstance().getAccessToken();
        // Without an access token no server lookup is possible, so the old help page opens and
        // this activity finishes.
        if (TextUtils.isEmpty(token)) {
            goOldHelpPageH5(true);
            return;
        }

        //消息中心进入，尝试从本地获取缓存结果
        if (isMessagePush()) {
            // The push cache is keyed by the user id parsed from the token and is reused only
            // while isTimeValid holds; a stale or missing entry falls through to the other
            // sources.
            DevicesServiceDao dao = DevicesServiceDao.getInstance(this);
            DevicesServiceEntity entity = dao.queryByUserId(getUserId_2());

            if (entity != null && isTimeValid(entity.getUpdateTime())) {
                SupportCenterInfo.DataBean dataBean = JAGson.getInstance().fromJson(entity.getJson(), SupportCenterInfo.DataBean.class);
                selectPage(dataBean);
                return;
            }
        }

        // For a chat launch, a company already cached for this one device skips the network and is
        // routed at once as a single-item list.
        if (isOnlineService()) {
            SupportCenterInfo.DataBean.DeviceBelongListBean cache = HelpCenterInfoCache
                    .getInstance()
                    .cache(this)
                    .getSingleDeviceCompanyInfo(eseeID);
            if (cache != null) {
                List<SupportCenterInfo.DataBean.DeviceBelongListBean> beans = new ArrayList<>();
                beans.add(cache);
                onItemClick(0, beans);
                return;
            }
        }

        String jsonIds;
        // The request body is a JSON array of device ids: either the one requested device or every
        // eligible device from getIDCollection.
        if (!TextUtils.isEmpty(eseeID)) {
            List<String> iDCollection = new ArrayList<>();
            iDCollection.add(eseeID);
            jsonIds = JAGson.getInstance().toJson(iDCollection);
        } else {
            // Cached all-device company data is reused only when its device ids match the current
            // list in size and content: cached A,B against current B,A matches, but A,B against
            // A,C or against A,B,C does not.
            List<String> iDCollection = getIDCollection();
            SupportCenterInfo.DataBean cache = HelpCenterInfoCache
                    .getInstance()
                    .cache(mContext)
                    .getAllDeviceCompanyInfo();
            if (cache != null) {
                List<SupportCenterInfo.DataBean.DeviceBelongListBean> companyList = cache.getDeviceBelongList();
                List<String> cacheIds = new ArrayList<>();
                for (SupportCenterInfo.DataBean.DeviceBelongListBean bean : companyList) {
                    cacheIds.add(bean.getEseeid());
                }
                if (iDCollection.size() == cacheIds.size() && cacheIds.containsAll(iDCollection)) {
                    selectPage(cache);
                    return;
                }
            }

            // With no eligible devices, the company list last saved by handleAppServiceResult is
            // tried; unparsable or empty JSON leaves beans null or empty and falls through to the
            // fallback id.
            if (iDCollection.isEmpty()) {
                //摄像机列表为空
                String companyMsg = UserCache.getInstance().getLastCompanyMsg();
                List<SupportCenterInfo.DataBean.DeviceBelongListBean> beans = null;
                try {
                    beans = JAGson.getInstance().fromJson(companyMsg, new TypeToken<List<SupportCenterInfo.DataBean.DeviceBelongListBean>>() {
                    }.getType());
                } catch (Exception ignore) {
                }

                if (beans != null && beans.size() > 0) {
                    onItemClick(0, beans);
                    return;
                }
                // Otherwise the query is sent for the same fixed fallback id that initData uses
                // for online service.
                iDCollection.add("1000000000");
            }
            jsonIds = JAGson.getInstance().toJson(iDCollection);
        }
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        //获取可用的客服服务器信息
        JAResultListener<Integer, SupportCenterInfo> listener =
                new JAResultListener<Integer, SupportCenterInfo>() {
                    @Override
                    public void onResultBack(Integer reCode, SupportCenterInfo res, IOException e) {
                        // The dialog is dismissed on the main thread first, whatever the outcome.
                        runOnUiThread(() -> mLoadingDialog.dismiss());
                        // A positive code and a body are required. Ack 200 caches the data under
                        // eseeID and continues in selectPage, ack 588 opens the old help page, and
                        // anything else, including a network failure, shows the error row with its
                        // reload link.
                        if (reCode > 0 && res != null) {
                            if ("200".equals(res.getAck())) {
                                HelpCenterInfoCache.getInstance()
                                        .cache(SupportCenterActivity.this.mContext)
                                        .setDeviceCompanyInfo(SupportCenterActivity.this.eseeID, res.getData());
                                selectPage(res.getData());
                            } else if ("588".equals((res.getAck()))) {
                                goOldHelpPageH5(isSingleCompany);
                            } else {
                                runOnUiThread(() -> showNoData());
                            }
                        } else {
                            runOnUiThread(() -> showNoData());
                        }
                    }
                };
        OpenAPIManager
                .getInstance()
                .getDeviceController()
                .getDeviceBelong(token, jsonIds, SupportCenterInfo.class, listener);
    }

    /**
     * Collects the eseeids of devices not flagged by isTemporaryDev, isIPDDNSDev or isTuyaDevice,
     * skipping entries without info; an exception while reading the list ends the scan and returns
     * what was collected so far, possibly nothing.
     */
    private List<String> getIDCollection() {
        List<String> iDList = new ArrayList<>();
        try {
            List<DeviceWrapper> devices = DeviceListManager.getDefault().getList();
            if (devices != null && devices.size() > 0) {
                for (DeviceWrapper wrapper : devices) {
                    if (wrapper != null && !wrapper.isTemporaryDev() && !wrapper.isIPDDNSDev() && !wrapper.isTuyaDevice()) {
                        DeviceInfo info = wrapper.getInfo();
                        if (info == null) {
                            continue;
                        }
                        iDList.add(info.getEseeid());
                    }
                }
            }
        } catch (Exception ignore) {
        }
        return iDList;
    }

    /**
     * Turns the server answer into per-company lists in mSupportCenterList and, for two or more
     * companies, display groups in mCompanyGrouds; null data or an empty device list leaves both
     * untouched.
     */
    private void genSupportCompanyList(SupportCenterInfo.DataBean data) {
        if (data == null) {
            return;
        }
        List<SupportCenterInfo.DataBean.DeviceBelongListBean> deviceBelongs = data.getDeviceBelongList();
        if (deviceBelongs == null || deviceBelongs.isEmpty()) {
            return;
        }

        // The company count from the server is stored in UserCache; onDestroy resets it to 0.
        int companyNum = data.getCompanyNum();
        UserCache.getInstance().setCompanyNum(companyNum);

        //数量少于2，可以不用执行后面的
        if (companyNum < 2) {
            // With fewer than two companies, all entries form one group and no display groups are
            // built, so selectPage takes the single-company branch.
            mSupportCenterList.add(deviceBelongs);
            return;
        }

        //每个公司对应一个处理.
        SparseArray<List<SupportCenterInfo.DataBean.DeviceBelongListBean>> supportCenterInfoMap =
                new SparseArray<>();
        // Entries are bucketed by company id, and each bean takes the nickname of the matching
        // local device when that nickname is non-null, so the children show it.
        for (SupportCenterInfo.DataBean.DeviceBelongListBean bean : deviceBelongs) {
            List<SupportCenterInfo.DataBean.DeviceBelongListBean> list = supportCenterInfoMap.get(bean.getCompany_id());
            if (list == null) {
                list = new ArrayList<>();
                supportCenterInfoMap.put(bean.getCompany_id(), list);
            }

            DeviceWrapper wrapper = DeviceListManager.getDefault().findDevice(bean.getEseeid());
            if (wrapper != null && wrapper.getInfo() != null && wrapper.getInfo().getNickname() != null) {
                bean.setDeviceName(wrapper.getInfo().getNickname());
            }
            list.add(bean);
        }

        // SparseArray keeps its keys sorted, so groups are appended in ascending company id order:
        // ids 7, -1, 3 become -1, 3, 7.
        for (int i = 0; i < supportCenterInfoMap.size(); i++) {
            mSupportCenterList.add(supportCenterInfoMap.valueAt(i));
        }

        //多个公司，展开页面
        isNoEseeCompany = true;
        // Each group is placed by its first non-null child: a company id of -1 puts the group at
        // index 0 of mCompanyGrouds, and any other id appends it at the end.
        mCompanyGrouds = new ArrayList<>();//这个列表用来显示
        //每个公司下面有对应的摄像机列表，按 公司 分组
        for (List<SupportCenterInfo.DataBean.DeviceBelongListBean> deviceBeanList : mSupportCenterList) {
            if (deviceBeanList == null) {
                continue;
            }

            // The group name comes from the last non-null entry's localized nickname, with
            // company_name as fallback.
            CompanyGroud companyGroud = new CompanyGroud();
            companyGroud.setDeviceNum(deviceBeanList.size());
            companyGroud.setCompanyList(deviceBeanList);
            List<DeviceChild> deviceChildren = new ArrayList<>();//这个列表用来显示
            //同一个公司下面有多个摄像机的显示处理
            for (SupportCenterInfo.DataBean.DeviceBelongListBean deviceInfo : deviceBeanList) {
                if (deviceInfo == null) {
                    continue;
                }
                int companyId = deviceInfo.getCompany_id();
                String nickName = getCompanyNickName(deviceInfo);
                DeviceChild deviceChild = new DeviceChild();
                deviceChild.setCompanyId(companyId);
                deviceChild.setDeviceId(deviceInfo.getEseeid());//把摄像机ID设置到 deviceId
                deviceChild.setDeviceName(deviceInfo.getDeviceName());
                if (TextUtils.isEmpty(nickName)) {
                    nickName = deviceInfo.getCompany_name();
                }
                companyGroud.setCompanyName(nickName);
                deviceChildren.add(deviceChild);
            }
            companyGroud.setChlidList(deviceChildren);

            //只看第一个非空的摄像机
            for (DeviceChild deviceChild : deviceChildren) {
                if (deviceChild == null) {
                    continue;
                }
                if (deviceChild.getCompanyId() == -1) {
                    isNoEseeCompany = false;
                    //companyId 为 -1 的分组放到最前面
                    mCompanyGrouds.add(0, companyGroud);
                } else {
                    isNoEseeCompany = true;
                }
                break;
            }
            if (isNoEseeCompany) {
                mCompanyGrouds.add(companyGroud);
            }
        }
    }

    /**
     * Reached from network callbacks and cache hits; it rebuilds the groups, then routes a push to
     * its company, shows the chooser, shows the error row or routes the only company.
     */
    private void selectPage(SupportCenterInfo.DataBean data) {
        genSupportCompanyList(data);

        // A push opens the group whose first entry's company id, as a string, equals goCompanyId,
        // so 12 matches "12"; with no match, this activity restarts without extras as a plain
        // chooser and finishes itself.
        if (isMessagePush()) {
            List<SupportCenterInfo.DataBean.DeviceBelongListBean> info = null;
            for (List<SupportCenterInfo.DataBean.DeviceBelongListBean> beans : mSupportCenterList) {
                if (goCompanyId != null &&
                        goCompanyId.equals(String.valueOf(beans.get(0).getCompany_id()))) {
                    info = beans;
                    break;
                }
            }
            if (info != null) {
                List<SupportCenterInfo.DataBean.DeviceBelongListBean> listBeans = info;
                runOnUiThread(() -> onItemClick(0, listBeans));
            } else {
                startActivity(new Intent(this, SupportCenterActivity.class));
                finish();
            }
            return;
        }

        // 默认展开第一组
        runOnUiThread(() -> {
            // Two or more companies show the chooser with the first group expanded and clear
            // isSingleCompany, so later routing keeps this activity open; one company is routed at
            // once with the chooser hidden.
            if (mSupportCenterList.size() > 1) {
                supportCenterLl.setVisibility(View.VISIBLE);
                supportContentLl.setVisibility(View.VISIBLE);
                noDadaLl.setVisibility(View.GONE);
                mExpandAdapter.setCompanyList(mCompanyGrouds);
                mExpandableListView.expandGroup(0);
                isSingleCompany = false;
            } else if (mSupportCenterList.isEmpty()) {
                showNoData();
            } else {
                isSingleCompany = true;
                supportCenterLl.setVisibility(View.GONE);
                onItemClick(0, mSupportCenterList.get(0));
            }
        });
    }

    /** Shows the error row with its reload link in place of the list. */
    private void showNoData() {
        // support_center_ll is made visible again because the single-company path hides it.
        supportCenterLl.setVisibility(View.VISIBLE);
        noDadaLl.setVisibility(View.VISIBLE);
        supportContentLl.setVisibility(View.GONE);
    }

    /**
     * Reload repeats the full lookup, including the token and cache checks.
     */
    @OnClick(R2.id.reload_tv)
    void onClickReload() {
        getCompanyWithId();
    }


    /**
     * Only the first entry is read, and each caller in this class passes a non-empty list; a null
     * first entry does nothing.
     */
    @Override
    public void onItemClick(int pos, List<SupportCenterInfo.DataBean.DeviceBelongListBean> itemInfos) {
        //客服联系
        //获取提供服务的SDK平台
        SupportCenterInfo.DataBean.DeviceBelongListBean d = itemInfos.get(0);
        if (d == null) {
            return;
        }

        // The choice is written to goCompanyId and UserCache before the platform lookup, so later
        // steps and other screens see this company.
        goCompanyId = String.valueOf(d.getCompany_id());
        UserCache.getInstance().setCompanyId(d.getCompany_id());
        UserCache.getInstance().setCompanyName(d.getCompany_name());

        String token = UserCache.getInstance().getAccessToken();
        // Called for its side effect of caching _userId from the token.
        getUserId_2();
        String nickName = getCompanyNickName(d);
        if (TextUtils.isEmpty(nickName)) {
            nickName = d.getCompany_name();
        }
        // App-service info is cached per area and company id; a cache hit skips both the dialog
        // and the request.
        AppServiceInfo cacheServiceInfo = HelpCenterInfoCache
                .getInstance()
                .cache(mContext)
                .getAppServiceInfo(area, goCompanyId);
        if (cacheServiceInfo != null) {
            handleAppServiceResult(cacheServiceInfo.getData(), nickName, itemInfos);
            return;
        }

        // mLoadingDialog exists here because initData always runs getCompanyWithId, which creates
        // it before anything else.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }

        String finalNickName = nickName;
        OpenAPIManager.getInstance()
                .getDeviceController()
                .getAppService(token, d.getCompany_id(), area, AppServiceInfo.class,
                        new JAResultListener<Integer, AppServiceInfo>() {
                            @Override
                            public void onResultBack(Integer code, AppServiceInfo result, IOException e) {
                                runOnUiThread(() -> mLoadingDialog.dismiss());
                                // Success needs a positive code, ack 200 and non-null data, and
                                // the result is cached before it is handled. Any failure shows a
                                // network-error toast and, when a single company was routed
                                // directly, closes the activity.
                                if (code > 0 && result != null && "200".equals(result.getAck()) && result.getData() != null) {
                                    HelpCenterInfoCache.getInstance()
                                            .cache(SupportCenterActivity.this)
                                            .saveAppServiceInfo(area, goCompanyId, result);
                                    handleAppServiceResult(result.getData(), finalNickName, itemInfos);
                                } else {
                                    runOnUiThread(() -> {
                                        JAToast.show(SupportCenterActivity.this, SrcStringManager.SRC_cloud_network_anomalies);
                                        if (isSingleCompany) {
                                            finish();
                                        }
                                    });
                                }
                            }
                        });
    }

    /**
     * Picks the display name by area: CN uses name_cn, TW uses name_tw and every other area uses
     * name_en. An empty pick falls back to company_name and null becomes "", so the result is
     * never null. For example, area TW with an empty name_tw and company_name X gives X.
     */
    private String getCompanyNickName(SupportCenterInfo.DataBean.DeviceBelongListBean deviceInfo) {
        SupportCenterInfo.DataBean.DeviceBelongListBean.CompanyNickName name = deviceInfo.getCompany_nickname();
        String nickName = null;//显示到界面的名称
        if (name != null) {
            if ("CN".equals(area)) {
                nickName = name.getName_cn();
            } else if ("TW".equals(area)) {
                nickName = name.getName_tw();
            } else {
                nickName = name.getName_en();
            }
        }
        if (TextUtils.isEmpty(nickName)) {
            nickName = deviceInfo.getCompany_name();
        }
        if (nickName == null) {
            nickName = "";
        }
        return nickName;
    }

    /**
     * Uses the first entry with platform_type 1 and ignores the rest; with none, the old help page
     * opens. Feedback mode opens the ticket screen directly. Otherwise the entry list is saved as
     * the last company JSON, which getCompanyWithId reads back when the device list is empty, and
     * goKFPage routes by goUri.
     */
    private void handleAppServiceResult(List<AppServiceInfo.DataBean> result,
                                        String finalNickName,
                                        List<SupportCenterInfo.DataBean.DeviceBelongListBean> itemInfos) {
        boolean isSuccess = false;
        for (AppServiceInfo.DataBean data : result) {
            if (data.getPlatform_type() != 1) {//只处理 platform_type 为 1 的
                continue;
            }
            isSuccess = true;
            if (mFeedBack) {
                runOnUiThread(() -> goTicketActivity(itemInfos, data, finalNickName));
            } else {
                String singleDevCompanyInfo = JAGson.getInstance().toJson(itemInfos);
                UserCache.getInstance().setLastCompanyMsg(singleDevCompanyInfo);
                goKFPage(itemInfos, data, finalNickName);
            }
            break;
        }

        if (!isSuccess) {
            goOldHelpPageH5(isSingleCompany);
        }
    }

    /**
     * After starting the route, records the last service for this user in LastServiceDao: KF5 and
     * Zendesk sources map to their SDK constants and any other source maps to SUPPORT_SDK_NONE,
     * together with the company id, name and service JSON. The record is written without waiting
     * for any login callback.
     */
    private void goKFPage(List<SupportCenterInfo.DataBean.DeviceBelongListBean> itemInfos,
                          AppServiceInfo.DataBean data, String finalNickName) {
        runOnUiThread(() -> {
            if (GO_URI_TICKET.equals(goUri)) {
                goTicketActivity(itemInfos, data, finalNickName);
            } else if (GO_URI_CHAT.equals(goUri)) {
                goChatActivity(itemInfos, data, finalNickName);
            } else {
                goSupportHelpCenterActivity(itemInfos, data, finalNickName);
            }
            LastServiceEntity entity = new LastServiceEntity();

            UserCache.getInstance().setCompanyNickName(finalNickName);
            if (data.getPlatform_source() == PLATFORM_SOURCE_KF5) {//KF5
                entity.setSupportSdk(LastServiceDao.SUPPORT_SDK_KF5);
            } else if (data.getPlatform_source() == PLATFORM_SOURCE_ZENDESK) {//zendesk
                entity.setSupportSdk(LastServiceDao.SUPPORT_SDK_ZENDESK);
            } else {
                entity.setSupportSdk(LastServiceDao.SUPPORT_SDK_NONE);
            }
            entity.setServiceId(goCompanyId);
            entity.setServiceName(finalNickName);
            entity.setUserId(getUserId_2());
            entity.setJson(JAGson.getInstance().toJson(data));

            LastServiceDao dao = LastServiceDao.getInstance(this);
            dao.put(entity);
        });
    }

    /**
     * Action run only after a successful KF5 login, before this activity may finish.
     */
    private interface Kf5LoginSuccess {
        void onSuccess();
    }

    private long parseLong(String s) {
        long l = 0;
        try {
            l = Long.parseLong(s);
        } catch (NumberFormatException ignore) {
        }
        return l;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }

        // The company count stored by genSupportCompanyList is cleared when the screen closes.
        UserCache.getInstance().setCompanyNum(0);
    }

    /**
     * Logs the user into KF5 with the platform's request URL, app id and org id, plus the token
     * user id, the user name and the company nickname. Without data or a platform config it
     * returns without calling back, so no screen opens.
     */
    private void createKF5UserAndLogin(AppServiceInfo.DataBean data, String companyName, Kf5LoginSuccess success) {
        if (data == null || data.getPlatform_config() == null) {
            return;
        }

        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }

        Kf5UserLogin.Kf5PlatformConfig platformConfig = new Kf5UserLogin.Kf5PlatformConfig(
                data.getPlatform_config().getReqUrl(),
                data.getPlatform_config().getAppId(),
                data.getPlatform_config().getOrgId());

        Kf5UserLogin.getInstance()
                .createAndLogin(mContext, getUserId_2(),
                        UserCache.getInstance().getUserName(),
                        companyName, platformConfig, new Kf5UserLogin.Kf5LoginCallback() {
                            @Override
                            public void onSuccess() {
                                if (mLoadingDialog != null) {
                                    mLoadingDialog.dismiss();
                                }

                                // The success action runs before the finish check; if that action
                                // already finished the activity, isFinishing prevents a second
                                // call.
                                if (success != null) {
                                    success.onSuccess();
                                }

                                if (isSingleCompany && !isFinishing()) {
                                    finish();
                                }
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                if (mLoadingDialog != null) {
                                    mLoadingDialog.dismiss();
                                }
                                // An empty failure message is replaced by the generic
                                // network-error text.
                                if (TextUtils.isEmpty(msg)) {
                                    msg = getString(SrcStringManager.SRC_cloud_network_anomalies);
                                }
                                JAToast.show(mContext, msg);
                                if (isSingleCompany) {
                                    finish();
                                }
                            }
                        });
    }

    /**
     * Only KF5 platforms open the in-app chat; any other source goes to the old help page.
     */
    private void goChatActivity(List<SupportCenterInfo.DataBean.DeviceBelongListBean> itemInfos,
                                AppServiceInfo.DataBean data, String nickName) {
        runOnUiThread(() -> {
            if (data.getPlatform_source() != PLATFORM_SOURCE_KF5) {
                goOldHelpPageH5(isSingleCompany);
                return;
            }

            createKF5UserAndLogin(data, nickName, () -> {
                // KF5 screens still open for a different company are all closed before the
                // listener is registered for goCompanyId.
                if (!TextUtils.equals(Kf5ActivityManager.getInstance().getCompanyId(), goCompanyId)) {
                    //companyId不一致，移除现有页面
                    Kf5ActivityManager.getInstance().finishAllActivity();
                }

                Kf5ActivityManager.getInstance().registerListener(mContext, goCompanyId);

                Intent i = new Intent(mContext, KF5ChatActivity.class);
                // The chat bundle is built from rawEseeId, not the fallback id, together with the
                // extra bundle from the intent.
                Bundle b = HelpCenterUtils.getInstance().jointChatDevMessage(rawEseeId, mExtraBundle);
                i.putExtras(b);
                startActivity(i);

                if (isSingleCompany) {
                    finish();
                }
            });
        });
    }

    /**
     * Opens the feedback screen after KF5 login; unlike chat, the action does not finish this
     * activity itself and leaves that to the login callback's isSingleCompany check.
     */
    private void goTicketActivity(List<SupportCenterInfo.DataBean.DeviceBelongListBean> itemInfos,
                                  AppServiceInfo.DataBean data, String nickName) {
        if (data.getPlatform_source() != PLATFORM_SOURCE_KF5) {
            goOldHelpPageH5(isSingleCompany);
            return;
        }

        createKF5UserAndLogin(data, nickName, () -> {
            if (!TextUtils.equals(Kf5ActivityManager.getInstance().getCompanyId(), goCompanyId)) {
                //companyId不一致，移除现有页面
                Kf5ActivityManager.getInstance().finishAllActivity();
            }
            Kf5ActivityManager.getInstance().registerListener(mContext, goCompanyId);

            startActivity(new Intent(mContext, HelpAndFeedBackActivity.class));
        });
    }

    /**
     * Default route for a null or unknown goUri: after KF5 login it opens CommonKefuActivity, with
     * no company check.
     */
    private void goSupportHelpCenterActivity(List<SupportCenterInfo.DataBean.DeviceBelongListBean> itemInfos,
                                             AppServiceInfo.DataBean data, String nickName) {
        if (data.getPlatform_source() != PLATFORM_SOURCE_KF5) {
            goOldHelpPageH5(isSingleCompany);

            return;
        }
        createKF5UserAndLogin(data, nickName, () -> {
            Intent i = new Intent(this, CommonKefuActivity.class);
            startActivity(i);
        });
    }

    /**
     * The parameter shadows the field, so each caller decides whether this activity finishes; the
     * bundle always sets newhelpandfeedback to false and sets feedback to true only in feedback
     * mode.
     */
    private void goOldHelpPageH5(boolean isSingleCompany) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("newhelpandfeedback", false);
        if (mFeedBack) {
            bundle.putBoolean("feedback", true);
        }

        Router.build("com.bradelor.moduleperson.activity.help.HelpAndFeedBackActivity")
                .with(bundle)
                .go(this);
        if (isSingleCompany) {
            finish();
        }
    }

    public boolean isMessagePush() {
        return _isMessagePush;
    }

    /**
     * True only when the intent flag is set and goUri is HelpCenter_Chat, which both
     * intentOnlineService overloads ensure.
     */
    public boolean isOnlineService() {
        return _isOnlineService && GO_URI_CHAT.equals(goUri);
    }

    private boolean isZendeskMessagePush() {
        return (GO_URI_CHAT.equals(goUri) && TextUtils.isEmpty(goCompanyId)) || _isZendeskMsgPush;
    }

    /**
     * Lazily takes the user id as the second '-'-separated part of the access token, so aa-123-bb
     * gives 123. A missing token, or one without '-', yields an empty string, and an empty result
     * is parsed again on the next call.
     */
    private String getUserId_2() {
        if (TextUtils.isEmpty(_userId)) {
            try {
                String userToken = UserCache.getInstance().getAccessToken();
                _userId = TextUtils.isEmpty(userToken) ? "" : userToken.split("-")[1];
            } catch (IndexOutOfBoundsException e) {
                _userId = "";
                e.printStackTrace();
            }
        }
        return _userId;
    }


    //本地数据缓存有效期 24h
    private boolean isTimeValid(long updateTime) {
        // An entry written 25 hours ago is 90,000,000 ms old, which is above 86,400,000, so it is
        // stale; an entry exactly 24 hours old still counts as valid.
        return (System.currentTimeMillis() - updateTime) <= SERVICE_INFO_EXP_TIME;
    }


    private boolean isZendesk(int supportSdk) {
        return supportSdk == LastServiceDao.SUPPORT_SDK_ZENDESK;
    }
}
