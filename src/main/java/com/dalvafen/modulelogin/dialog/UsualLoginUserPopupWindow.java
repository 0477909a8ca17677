/*
 * Drop-down list of previously used login accounts, shown as a full-width popup under an anchor
 * view. The constructor sets up the window, creates the adapter and binds it to the list, in that
 * order, so the adapter exists before initView attaches it. Callers fill the list with
 * setItemData, react to item actions through setItemListener, and call show with the anchor. The
 * popup then fills the space from just below the anchor's parent row down to the bottom of
 * parentView.
 */
package com.dalvafen.modulelogin.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalvafen.http.pojo.user.UsualLoginUserInfo;
import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.adapter.UsualLoginUserAdapter;
import com.bravora.commonutils.decoration.DefaultItemDecoration;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.weight.JARecyclerView;

import java.util.List;

public class UsualLoginUserPopupWindow extends PopupWindow {


    private Context context;
    private View rootView;
    private View parentView;
    private JARecyclerView recyclerView;
    private UsualLoginUserAdapter adapter;


    public UsualLoginUserPopupWindow(Context context, View parentView) {
        this.context = context;
        this.parentView = parentView;
        initWindow();
        initData();
        initView();
    }

    private void initWindow() {
        // A background drawable is set so that, together with the focusable and outside-touchable
        // flags, a touch outside the popup dismisses it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);

        rootView = LayoutInflater.from(context).inflate(R.layout.login_popup_usual_user_layout, null);
        setContentView(rootView);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initData() {
        adapter = new UsualLoginUserAdapter(context);
    }

    private void initView() {
        recyclerView = rootView.findViewById(R.id.ja_recycler_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DefaultItemDecoration(context,
                R.dimen.common_utils_default_divider_height, R.color.src_line_c9));
        recyclerView.setAdapter(adapter);
    }


    public void setItemData(List<UsualLoginUserInfo> data) {
        adapter.setData(data);
    }


    public UsualLoginUserInfo removeItemData(UsualLoginUserInfo info) {
        return adapter.removeData(info);
    }


    public void setItemListener(UsualLoginUserAdapter.OnItemOperationListener listener) {
        adapter.setOnItemOperationListener(listener);
    }


    public void show(View view) {

        int anchorViewHeight = view.getHeight();
        // This is half of the gap between the anchor's height and its parent's height. For a
        // parent 120 px tall and an anchor 80 px tall it is 20 px, which reaches the parent's
        // bottom edge when the anchor is centred in the parent.
        int showPopHeight = (int)((((ViewGroup) view.getParent()).getHeight() - anchorViewHeight) / 2f);
        int parentViewHeight = parentView.getHeight();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect anchorViewRect = new Rect();
            view.getGlobalVisibleRect(anchorViewRect);

            // The popup's top is the anchor's bottom on screen, plus that offset, plus 1 dp, so it
            // starts just below the parent row.
            int startY = (int) (anchorViewRect.bottom + showPopHeight + DisplayUtil.dip2px(context, 1));
            // The height is parentView's height minus startY, a screen coordinate. It matches the
            // space left in parentView when parentView starts at the top of the screen.
            setHeight(parentViewHeight - startY);
            showAtLocation(view, Gravity.NO_GRAVITY, 0, startY);

        } else {
            // Older releases take the anchor's top on screen and add its height to reach the same
            // bottom edge.
            int[] location = new int[2];
            view.getLocationOnScreen(location);

            int startY = (int) (location[1] + view.getHeight() + showPopHeight + DisplayUtil.dip2px(context, 1));
            setHeight(parentViewHeight - startY);
            showAtLocation(view, Gravity.NO_GRAVITY, 0, startY);
        }
    }


}
