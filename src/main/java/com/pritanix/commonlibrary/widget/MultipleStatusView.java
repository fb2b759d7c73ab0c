/*
 * Keeps one content area and four state pages (loading, empty, error, no network) as children of a
 * single RelativeLayout, and switches which of them is visible. Each show method gets its page
 * from the cache or inflates it from a layout id, attaches it once at index 0, records its id in
 * viewIds, then sets visibility by id. showContent instead reveals every child whose id is not
 * recorded, so children declared in XML count as content. A status code with an optional change
 * callback tracks the current page. Detaching from the window drops the state pages, stops the
 * loading animation and clears both listeners.
 */
package com.pritanix.commonlibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritanix.commonlibrary.R;

import java.util.ArrayList;
import java.util.Objects;

/**
 * @desc 正常，没有网络，网络错误，空数据，加载中
 */
public class MultipleStatusView extends RelativeLayout {

    private static final String TAG = "MultipleStatusView";

    //正常状态
    public static final int STATUS_CONTENT = 0x00;
    //加载中状态
    public static final int STATUS_LOADING = 0x01;
    //空数据状态
    public static final int STATUS_EMPTY = 0x02;
    //错误状态
    public static final int STATUS_ERROR = 0x03;
    //无网络状态
    public static final int STATUS_NO_NETWORK = 0x04;


    /**
     * Sentinel for the contentView attribute: when no content layout is given, showContent()
     * inflates nothing and only reveals the existing non-state children.
     */
    private static final int NO_ID = -1;
    /**
     * Static, so one LayoutParams object is shared by every default show call of every instance.
     */
    private static final LayoutParams MATCH_PARAMS = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

    private View contentView;
    private View emptyView;
    private View errorView;
    private View loadingView;
    private CircleView loadingAnimView;
    private View noNetworkView;

    private int emptyLayoutId;
    private int errorLayoutId;
    private int loadingLayoutId;
    private int noNetworkLayoutId;
    private int contentLayoutId;

    /**
     * Starts at -1, which matches no STATUS_ constant, so the first setViewStatus call reports a
     * change with oldStatus -1.
     */
    private int viewStatus = -1;
    /**
     * Ids of the state pages attached so far; showContentViews hides any child whose id is in this
     * list, and onDetachedFromWindow empties it.
     */
    private final ArrayList<Integer> viewIds = new ArrayList<>();
    /**
     * This listener is attached to the retry view only when the error or no-network page is first
     * added, so it must be set before the first showError or showNoNetwork call to take effect.
     */
    private OnClickListener retryClickListener;
    private ViewStatusChangeListener statusChangeListener;
    private final LayoutInflater inflater;

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each state page falls back to a library default layout when its attribute is absent; the
        // content layout falls back to NO_ID.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MultipleStatusView,
                defStyleAttr, 0);
        emptyLayoutId = typedArray.getResourceId(R.styleable.MultipleStatusView_emptyView, R.layout.layout_state_empty);

        errorLayoutId = typedArray.getResourceId(R.styleable.MultipleStatusView_errorView, R.layout.layout_state_error);

        loadingLayoutId = typedArray.getResourceId(R.styleable.MultipleStatusView_loadingView, R.layout.layout_state_loading);

        noNetworkLayoutId =typedArray.getResourceId(R.styleable.MultipleStatusView_noNetworkView, R.layout.layout_state_net_error);

        contentLayoutId =typedArray.getResourceId(R.styleable.MultipleStatusView_contentView, NO_ID);

        typedArray.recycle();

        inflater = LayoutInflater.from(getContext());
    }




    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This runs after the XML children are added, so the initial status is STATUS_CONTENT and
        // every declared child is shown; with a contentView attribute, that layout is inflated and
        // placed at index 0 here.
        showContent();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The content view is kept; only the state pages are removed, so the next show call
        // inflates fresh ones from the stored layout ids.
        removeViews(emptyView, loadingView, errorView, noNetworkView);
        emptyView = loadingView = errorView = noNetworkView = null;
        if (!viewIds.isEmpty())
            viewIds.clear();
        if (loadingAnimView != null)
            loadingAnimView.stopAnim();
        // The listeners are dropped as well, so a view that is attached again needs them set
        // again.
        if (retryClickListener != null)
            retryClickListener = null;
        if (statusChangeListener != null)
            statusChangeListener = null;

    }

    /**
     * @return 当前view状态
     */

    public int getViewStatus() {
        return viewStatus;
    }

    /**
     * 设置重试按钮点击事件
     *
     * @param l 点击监听
     */
    public void setOnRetryClickListener(OnClickListener l) {
        this.retryClickListener = l;
    }

    /**
     * 显示空数据布局（默认）
     */
    public final void showEmpty() {
        showEmpty(emptyLayoutId, MATCH_PARAMS, null, 0);
    }

    /**
     * 显示空数据布局（默认）
     *
     * @param message 要显示的提示信息
     */
    public final void showEmpty(String message) {
        showEmpty(emptyLayoutId, MATCH_PARAMS, message, 0);
    }

    /**
     * 显示空数据布局（默认）
     *
     * @param message         要显示的提示信息
     * @param background_resId 自定义的背景色
     */
    public final void showEmpty(String message, int background_resId) {
        showEmpty(emptyLayoutId, MATCH_PARAMS, message, background_resId);
    }

    /**
     * 显示空数据布局
     *
     * @param layoutId 自定义显示的布局id
     * @param params   参数
     * @param message  要显示的提示信息
     * @param background_resId 自定义的背景色
     */
    public final void showEmpty(int layoutId, ViewGroup.LayoutParams params, String message, int background_resId) {
        // layoutId and params matter only on the first call; once emptyView exists it is reused,
        // so a later call with a different layout still shows the old page.
        View emptyV = emptyView == null ? inflateView(layoutId) : emptyView;
        showEmpty(emptyV, params, message, background_resId);
    }

    /**
     * 显示空数据布局
     *
     * @param emptyV   自定义显示的空数据view
     * @param params   布局参数
     * @param message  要显示的提示信息
     * @param background_resId 自定义的背景色
     */
    public final void showEmpty(View emptyV, ViewGroup.LayoutParams params, String message, int background_resId) {
        checkNotNull(emptyV, "Empty view is null.");
        checkNotNull(params, "Layout params is null.");
        // The status changes, and the listener fires, before the page is attached or made visible.
        setViewStatus(STATUS_EMPTY);
        if (emptyView == null) {
            emptyView = emptyV;
            //记录下来view的id，内容显示的时候需要对显示的view进行一次过滤
            viewIds.add(emptyView.getId());
            // The page is added only once; later calls change only its text, background and
            // visibility.
            addView(emptyView, 0, params);
        }
        TextView tvEmpty=emptyView.findViewById(R.id.tv_empty);
        // An empty or null message keeps the text the page already shows; for example,
        // showEmpty("a") followed by showEmpty() still displays "a".
        if(!TextUtils.isEmpty(message))
            tvEmpty.setText(message);
        // 设置空页面view的背景色
        LinearLayout emptyLayout=emptyView.findViewById(R.id.empty_view);
        // A value of 0 keeps the current background, and a background set by an earlier call is
        // not reset.
        if(background_resId!=0)
            emptyLayout.setBackgroundResource(background_resId);
        showViewById(emptyView.getId());
    }

    /**
     * 显示错误布局（默认）
     *
     */
    public final void showError(String errorMsg) {
        showError(errorMsg, errorLayoutId, MATCH_PARAMS, 0);
    }
    /**
     * 显示错误布局（默认）
     *
     */
    public final void showNoNetwork(int background_resId) {
        // This routes to the error page built from errorLayoutId with STATUS_ERROR and a fixed
        // message; the page from noNetworkLayoutId is reached only through showNoNetworkLayout or
        // the layout and view overloads.
        showError("网络错误!", errorLayoutId, MATCH_PARAMS, background_resId);
    }
    /**
     * 显示错误布局（默认）
     *
     */
    public final void showError(String errorMsg, int background_resId) {
        showError(errorMsg, errorLayoutId, MATCH_PARAMS, background_resId);
    }
    /**
     * 显示错误布局（默认）
     *
     */
    public final void showNoNetwork() {
        showError("网络错误!", errorLayoutId, MATCH_PARAMS, 0);
    }

    /**
     * 显示错误布局
     *
     * @param errorMsg 错误信息提示
     * @param layoutId 错误布局id
     * @param params   布局参数
     * @param bgColor_resId 自定义的背景色
     */
    public final void showError(String errorMsg, int layoutId, ViewGroup.LayoutParams params, int bgColor_resId) {
        // As with showEmpty, an existing errorView wins over layoutId and params.
        View errorV = errorView == null ? inflateView(layoutId) : errorView;
        showError(errorMsg, errorV, params, bgColor_resId);
    }

    /**
     * 显示错误布局
     *
     * @param errorV 错误布局view
     * @param params 布局参数
     * @param bgColor_resId 自定义的背景色
     */
    public final void showError(String errorMsg, View errorV, ViewGroup.LayoutParams params, int bgColor_resId) {
        checkNotNull(errorV, "Error view is null.");
        checkNotNull(params, "Layout params is null.");
        setViewStatus(STATUS_ERROR);
        if (errorView == null) {
            errorView = errorV;
            // If the page has no view with this id, or the listener is still null at this point,
            // the retry button gets no click handler.
            View retryV=errorView.findViewById(R.id.error_retry_view);
            if(retryClickListener!= null && retryV != null)
                retryV.setOnClickListener(retryClickListener);
            viewIds.add(errorView.getId());
            addView(errorView, 0, params);
        }
        TextView tvError=errorView.findViewById(R.id.tv_error);
        // Unlike showEmpty, the text is overwritten on every call, even when errorMsg is empty or
        // null.
        tvError.setText(errorMsg);
        // 设置错误页面view的背景色
        LinearLayout errorLayout=errorView.findViewById(R.id.error_view);
        if(bgColor_resId!=0)
            errorLayout.setBackgroundResource(bgColor_resId);
        showViewById(errorView.getId());
    }


    /**
     * 显示加载中布局（默认）
     */
    public final void showLoading() {
        showLoading(loadingLayoutId, MATCH_PARAMS);
    }

    /**
     * 显示加载中布局
     *
     * @param layoutId 自定义显示的加载中布局id
     * @param params   参数
     */
    public final void showLoading(int layoutId, ViewGroup.LayoutParams params) {
        View loadingV = loadingView == null ? inflateView(layoutId) : loadingView;
        showLoading(loadingV, params);
    }

    /**
     * 显示加载中布局
     *
     * @param loadingV 自定义显示的加载中布局view
     * @param params   布局参数
     */
    public final void showLoading(View loadingV, ViewGroup.LayoutParams params) {
        checkNotNull(loadingV, "Loading view is null.");
        checkNotNull(params, "Layout params is null.");
        setViewStatus(STATUS_LOADING);
        if (loadingView == null) {
            loadingView = loadingV;
            // 加载中布局view的动画
            loadingAnimView = loadingView.findViewById(R.id.ivAnim);
            loadingAnimView.startAnim();
            viewIds.add(loadingView.getId());
            addView(loadingView, 0, params);
        }

        showViewById(loadingView.getId());
    }

    /**
     * 显示网络错误布局（默认）
     */
    public final void showNoNetworkLayout() {
        showNoNetwork(noNetworkLayoutId, MATCH_PARAMS);
    }

    /**
     * 显示网络错误布局
     *
     * @param layoutId 自定义显示的网络错误布局id
     * @param params   参数
     */
    public final void showNoNetwork(int layoutId, ViewGroup.LayoutParams params) {
        // As with showEmpty, an existing noNetworkView wins over layoutId and params.
        View noNetworkV = noNetworkView == null ? inflateView(layoutId) : noNetworkView;
        showNoNetwork(noNetworkV, params);
    }

    /**
     * 显示网络错误布局
     *
     * @param noNetworkV 自定义显示的网络错误布局view
     * @param params     布局参数
     */
    public final void showNoNetwork(View noNetworkV, ViewGroup.LayoutParams params) {
        checkNotNull(noNetworkV, "No network view is null.");
        checkNotNull(params, "Layout params is null.");
        setViewStatus(STATUS_NO_NETWORK);
        if (noNetworkView == null) {
            noNetworkView = noNetworkV;
            // Uses the same retry wiring rule as the error page, but looks the view up under
            // no_network_retry_view.
            View retryV=noNetworkView.findViewById(R.id.no_network_retry_view);
            if(retryClickListener!= null && retryV != null)
                retryV.setOnClickListener(retryClickListener);
            viewIds.add(noNetworkView.getId());
            addView(noNetworkView, 0, params);
        }
        showViewById(noNetworkView.getId());
    }

    /**
     * 显示正常内容布局（默认第一个被addView的子view）
     */
    public final void showContent() {
        setViewStatus(STATUS_CONTENT);
        // The contentView attribute layout is inflated at most once; with NO_ID, inflation is
        // skipped and the non-state children are simply revealed.
        if (contentView == null && contentLayoutId != NO_ID)
            addView(contentView = inflater.inflate(contentLayoutId,null), 0, MATCH_PARAMS);
        showContentViews();
    }

    /**
     * 显示正常内容布局
     *
     * @param layoutId 自定义显示的正常内容布局id
     * @param params   参数
     */
    public final void showContent(int layoutId, ViewGroup.LayoutParams params) {
        // A new view is inflated on every call, unlike the cached state pages.
        View contentV = inflateView(layoutId);
        showContent(contentV, params);
    }

    /**
     * 显示正常内容布局
     *
     * @param contentV 自定义显示的正常内容布局view
     * @param params   布局参数
     */
    public final void showContent(View contentV, ViewGroup.LayoutParams params) {
        checkNotNull(contentV, "Content view is null.");
        checkNotNull(params, "Layout params is null.");
        setViewStatus(STATUS_CONTENT);
        // The previous contentView, if any, is removed before its replacement is added. XML
        // children never stored in contentView stay attached, but showViewById hides them unless
        // they share the new view's id.
        removeViews(contentView);
        contentView = contentV;
        addView(contentView, 0, params);
        showViewById(contentView.getId());
    }

    /**
     * 用于解析View
     *
     * @param id to inflate
     * @return 用于显示的View(the inflated view)
     */
    private View inflateView(int id) {
        return inflater.inflate(id, null);
    }

    /**
     * 通过id显示计划显示的view，其他的都隐藏
     *
     * @param viewId 显示的view
     */
    private void showViewById(int viewId) {
        // Matching is by id, so every child whose id equals viewId becomes visible and all others,
        // content included, become GONE.
        int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            View childAt = getChildAt(i);
            childAt.setVisibility(childAt.getId() == viewId ? VISIBLE : GONE);
        }
    }

    /**
     * 设置显示内容区域
     */
    private void showContentViews() {
        int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            View childAt = getChildAt(i);
            // This is the reverse of showViewById: every child not recorded as a state page is
            // visible, including XML children and contentView.
            childAt.setVisibility(viewIds.contains(childAt.getId()) ? GONE : VISIBLE);
        }
    }

    /**
     * 检测是否为空
     */
    private void checkNotNull(Object obj, String message) {
        // Throws NullPointerException carrying the given message.
        Objects.requireNonNull(obj, message);
    }

    /**
     * 移除View
     */
    private void removeViews(View... views) {
        // Null entries are skipped. An exception from removeView is printed, and the views after
        // it in the array are not removed.
        if (views == null) {
            return;
        }
        try {
            for (View view : views) {
                if (view != null) {
                    removeView(view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public interface ViewStatusChangeListener {
        /**
         * Receives the previous and the new status codes before the new one is stored, and only
         * when they differ; the first report carries -1 as oldStatus.
         */
        void onStatusChanged(int oldStatus, int newStatus);

    }

    public void setOnViewStatusChangeListener(ViewStatusChangeListener statusChangeListener) {
        this.statusChangeListener = statusChangeListener;
    }

    private void setViewStatus(int status) {
        // Repeated calls with the same status, such as showLoading twice, fire no callback.
        if (viewStatus == status)
            return;
        if (statusChangeListener != null)
            statusChangeListener.onStatusChanged(viewStatus, status);
        viewStatus = status;
    }
}
