/*
 * Shows one news or blog post: it reads the post model from the launching intent, fills the
 * header, share fields and ad panel, then asks DetailPresenter for the full body and renders it in
 * a WebView. Presenter callbacks switch between the web view and a tappable error text, and a
 * collect toggle flips the model's favorite flag on success and posts a CollectionEvent. Login and
 * logout events arriving on the main thread restyle the ad panel. microBlogModel, set in
 * initParams, is shared state read by every click handler and presenter callback.
 */
package com.solvator.fxtoutiao.journalism.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.event.CollectionEvent;
import com.solvator.fxtoutiao.journalism.model.CollectionModel;
import com.solvator.fxtoutiao.journalism.model.MicroBlogModel;
import com.solvator.fxtoutiao.journalism.presenter.DetailPresenter;
import com.solvator.fxtoutiao.util.MarketUtil;
import com.solvator.fxtoutiao.widget.AdvertisView;
import com.solvator.fxtoutiao.widget.WebBottomView;
import com.solvator.fxtoutiao.widget.webview.CustomWebClient;
import com.solvator.fxtoutiao.widget.webview.ScrollWebView;
import com.solvator.fxtoutiao.widget.webview.WebChromeClient;
import com.solvator.fxtoutiaobase.BaseCore;
import com.solvator.fxtoutiaobase.annotation.BindView;
import com.solvator.fxtoutiaobase.base.BaseActivity;
import com.solvator.fxtoutiaobase.user.UserManager;
import com.solvator.fxtoutiaobase.user.activity.LoginActivity;
import com.solvator.fxtoutiaobase.user.activity.RegisterActivity;
import com.solvator.fxtoutiaobase.user.event.LoginEvent;
import com.solvator.fxtoutiaobase.user.event.LoginoutEvent;
import com.solvator.fxtoutiaobase.util.ToastUtil;
import com.solvator.networklibrary.util.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class JournalismContentActivity extends BaseActivity<DetailPresenter> implements DetailPresenter.DetailView {

    /**
     * Intent extra keys; startActivity writes them and initParams reads them back, so both sides
     * must use these same constants.
     */
    private static final String MICMODEL = "microBlogModel";
    private static final String S_SHOW = "s_show";

    @BindView(id = R.id.webview)
    private ScrollWebView webview;

    @BindView(id = R.id.progress)
    private ProgressBar progress;

    @BindView(id = R.id.error_text, onclick = true)
    private TextView errorText;

    @BindView(id = R.id.bottom_view)
    private WebBottomView bottomView;

    @BindView(id = R.id.time)
    private TextView time;

    @BindView(id = R.id.title)
    private TextView title;

    @BindView(id = R.id.advertisview)
    private AdvertisView advertisView;

    /**
     * Read from the intent in initParams and dereferenced by the collect, retry and presenter
     * callbacks, so it must be set before any of them runs.
     */
    private MicroBlogModel microBlogModel;
    /**
     * Share fields start empty and are filled in initParams; imgUrl keeps its empty default for
     * short blogs and for long blogs without an image.
     */
    private String shareTitle = "";
    private String shareUrl = "";
    private String description = "";
    private String imgUrl = "";
    private String htmlBody;
    /**
     * Comes from the S_SHOW extra, defaulting to true when absent; false hides the collect button.
     */
    private boolean isShowCollection;

    public static void startActivity(Context context, MicroBlogModel model, boolean isShowCollection) {
        Intent intent = new Intent();
        intent.setClass(context, JournalismContentActivity.class);
        // The model travels as a Parcelable extra and is read back with getParcelableExtra.
        intent.putExtra(MICMODEL, model);
        intent.putExtra(S_SHOW, isShowCollection);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_journalism_content_layout;
    }

    @Override
    protected void initWidget() {
        removeTitle();

        webview.setLayerType(View.LAYER_TYPE_NONE, null);
        WebSettings webSettings = webview.getSettings();

        // The chrome client receives the progress bar so page-load progress can be shown while the
        // body renders.
        webview.setWebChromeClient(new WebChromeClient(progress));
        // Single-column layout with the wide viewport off keeps the injected HTML fitted to the
        // screen width.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(false);
        webview.setWebViewClient(new CustomWebClient());

        bottomView.setImgBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        bottomView.setImgCollectionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a logged-in user can toggle; the presenter answers through
                // collectionSuccess or collectionFailure.
                if (UserManager.getInstance().isLogin()) {
                    mPresenter.collect(microBlogModel.getMBlog().getId());
                } else {
                    // Resets the button to the model's stored favorite state before sending the
                    // user to log in, so it does not show a change that never happened.
                    bottomView.setCollection(microBlogModel.isFavorites());
                    LoginActivity.startActivity(JournalismContentActivity.this);
                }
            }
        });

        bottomView.setImgShareListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the share fields prepared in initParams; before that they are empty
                // strings.
                mShareManager.shareWebPage(shareTitle, description, imgUrl, shareUrl);
            }
        });
    }

    @Override
    protected void initParams() {
        microBlogModel = getIntent().getParcelableExtra(MICMODEL);
        isShowCollection = getIntent().getBooleanExtra(S_SHOW, true);
        // The long title may carry highlight span markup; both the opening and closing tags are
        // stripped so only plain text is shown and shared.
        description = microBlogModel.getMBlog().getLongBlogTitleBiz().replaceAll("<span class=\"highlight\">", "").replaceAll("</span>", "");
        title.setText(description);
        time.setText(microBlogModel.getMBlog().getCreateDate());
        bottomView.setCollection(microBlogModel.isFavorites());

        microBlogModel.getMicroBlog().getLongBlogId();
        long id = microBlogModel.getMicroBlog().getId();

        String blogTime = getBlogTime(microBlogModel);

        // A positive long-blog id selects the long path: with blogTime YYMMDD, id 42 and vCode 7
        // the link ends in social/long/YYMMDD_42?vcode=7, and with vCode 0 the query part is left
        // off.
        if (microBlogModel.getMicroBlog().getLongBlogId() > 0) {
            shareUrl = BaseCore.helper().getUploadHost() + "social/long/"
                    + blogTime + "_" + id
                    + (UserManager.getInstance().getvCode() > 0 ? "?vcode="
                    + UserManager.getInstance().getvCode() : "");

            String imageUrl = microBlogModel.getMicroBlog().getLongBlogImg();
            if (!TextUtils.isEmpty(imageUrl)) {
                imgUrl = imageUrl;
            }
            shareTitle = microBlogModel.getMicroBlog().getLongBlogTitle();
        } else {
            shareUrl = BaseCore.helper().getUploadHost() + "social/short/"
                    + blogTime + "_" + id
                    + (UserManager.getInstance().getvCode() > 0 ? "?vcode="
                    + UserManager.getInstance().getvCode() : "");
            // For short blogs description becomes the blog body after the header has already been
            // set, so the header keeps the cleaned long title while sharing and statistics use the
            // body.
            description = microBlogModel.getMicroBlog().getBlogBody();
            shareTitle = getString(R.string.share_who_blog,
                    microBlogModel.getMicroBlog().getUserDisplayName());
        }

        if (!isShowCollection) {
            bottomView.setImgCollectionVisiable(View.GONE);
        }

        //设置advertisView的样式
        setAdvertisStyle();
        // A logged-in user is sent to another app by package name; otherwise the button opens
        // registration.
        advertisView.setTvButtonOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    MarketUtil.openApp("com.solvator.followme", JournalismContentActivity.this);
                } else {
                    RegisterActivity.startActivity(JournalismContentActivity.this);
                }
            }
        });

        // Starts the body load; the result arrives in loadContentSuccess or loadContentFailure.
        mPresenter.loadContent(microBlogModel.getMBlog().getId());

    }
    /**
     * Two styles: logged-in users get the orange open button with the bottom line shown, guests
     * get the blue look button, no bottom line and a register prompt as top text.
     */
    private void setAdvertisStyle(){
        if (UserManager.getInstance().isLogin()){
            advertisView.setTvButtonTextAndColor(getResources().getString(R.string.advertis_open),R.drawable.shape_advertis_button_orange);
            advertisView.setTvTopTextColor(getResources().getColor(R.color.advertis_text_color));
            advertisView.setTvBotVisiable(View.VISIBLE);
        }else{
            advertisView.setTvButtonTextAndColor(getResources().getString(R.string.advertis_look),R.drawable.shape_advertis_button_blue);
            advertisView.setTvBotVisiable(View.GONE);
            advertisView.setTvTopTextColor(getResources().getColor(R.color.main_color_orange));
            advertisView.setTvTopText(getResources().getString(R.string.advertis_register));
        }
    }
    /**
     * 获取微博时间
     *
     * @param microBlogModel
     * @return String
     */
    private String getBlogTime(MicroBlogModel microBlogModel) {
        // Separators are removed, and a result longer than 8 characters is cut to indices 2 to 7:
        // YYYY-MM-DD hh:mm becomes YYYYMMDD hh:mm and then YYMMDD, while an 8-character result is
        // returned whole.
        String blogTime = microBlogModel.getMicroBlog().getCreateDate()
                .replace("-", "").replace("/", "");

        if (blogTime.length() > 8) {
            blogTime = blogTime.substring(2, 8);
        }
        return blogTime;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Tapping the error text retries the load and shows the web view again until a new result
        // arrives.
        if (v == errorText) {
            mPresenter.loadContent(microBlogModel.getMBlog().getId());
            errorText.setVisibility(View.GONE);
            webview.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadContentSuccess(MicroBlogModel model) {
        try {
            // The body is wrapped in a full-width body tag whose styles force long words and URLs
            // to break instead of widening the page.
            htmlBody = "<body width=\"" + "100%"
                    + "\" style=\"word-wrap:break-word; "
                    + "font-family:Arial;"
                    + "word-break:break-all;"
                    + "word-wrap:break-word;"
                    + "\">" + model.getMBlog().getLongBlogBody()
                    + "</body>";
            // Embedded flash players are swapped for iframe players before the HTML reaches the
            // WebView.
            htmlBody = parseYouKuAddress(htmlBody);
            Logger.e(htmlBody);
        } catch (Exception e) {
            Logger.log(e.toString());
        }
        // Loads the markup as UTF-8 text/html with an empty base URL and history URL.
        webview.loadDataWithBaseURL("", htmlBody, "text/html", "UTF-8", "");

        errorText.setVisibility(View.GONE);
        webview.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadContentFailure(Throwable e) {
        errorText.setVisibility(View.VISIBLE);
        webview.setVisibility(View.GONE);
    }

    @Override
    public void collectionSuccess(CollectionModel model) {
        // The toast is chosen from the state before the flip: not favorited means this call added
        // it.
        if (!microBlogModel.isFavorites()) {
            ToastUtil.showLongToast(JournalismContentActivity.this, getResources().getString(R.string.collection_success));
        } else {
            ToastUtil.showLongToast(JournalismContentActivity.this, getResources().getString(R.string.cancle_collection_success));
        }
        // The flag is flipped only after the server confirms, then broadcast with the blog id so
        // other screens can update their copy.
        microBlogModel.setIsFavorites(!microBlogModel.isFavorites());
        EventBus.getDefault().post(new CollectionEvent(microBlogModel.getMBlog().getId(), microBlogModel.isFavorites()));
    }

    @Override
    public void collectionFailure(Throwable e) {
        // Puts the button back to the unchanged model state; the toast names the action that
        // failed.
        bottomView.setCollection(microBlogModel.isFavorites());
        if (microBlogModel.isFavorites()) {
            ToastUtil.showLongToast(JournalismContentActivity.this, getResources().getString(R.string.cancle_collection_failure));
        } else {
            ToastUtil.showLongToast(JournalismContentActivity.this, getResources().getString(R.string.collection_failure));
        }
    }

    /**
     * 解析优酷视频网页地址
     */
    private static String parseYouKuAddress(String html) {
        Logger.e("- origin body = " + html);
        // Jsoup is used only to locate embed elements; the replacement runs on the raw string.
        Element doc = Jsoup.parse(html, "utf-8");
        Elements elements = doc.getElementsByTag("embed");
        if (elements != null) {
            try {
                for (Element element : elements) {
                    String temp = element.outerHtml();
                    // Turns the serialized tag into its self-closing form, for example embed with
                    // attributes becomes <embed .../>, so only embeds written that way in the
                    // source string are replaced.
                    String needReplaceString = "<" + temp.substring(1, temp.length() - 1) + "/>";
                    String swfUrl = element.attr("src");
                    Logger.e("swfUrl:" + swfUrl);//http://player.youku.com/player.php/sid/XNzg3NTI5MTEy/v.swf
                    // Drops the last path segment and keeps the one before it, so a src ending in
                    // /sid/ABC/v.swf gives ABC as the video id.
                    String host = swfUrl.substring(0, swfUrl.lastIndexOf("/"));
                    host = host.substring(host.lastIndexOf("/") + 1);
                    String needReplacedString = "<iframe height=200 width=100% src=\"http://player.youku.com/embed/" + host
                            + "\" frameborder=0 allowfullscreen></iframe>";
                    Logger.e("needReplaceString = " + needReplaceString);
                    Logger.e("needReplacedString = " + needReplacedString);
                    // Any exception stops the loop but keeps replacements already made, and the
                    // string is returned as it stands.
                    html = html.replace(needReplaceString, needReplacedString);
                    Logger.e("originBody = " + html);
                }
            } catch (Exception e) {
                Logger.log(e.toString());
            }
        }
        return html;
    }

    @Override
    protected boolean isRegisterEvenBus() {
        return true;
    }

    @Override
    protected boolean isNeedShare() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CollectionEvent event) {

    }

    /**
     * Login and logout both rerun setAdvertisStyle so the ad panel matches the new login state
     * without reopening the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent loginEventEvent) {
        setAdvertisStyle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginoutEvent loginoutEvent) {
        setAdvertisStyle();
    }

    @Override
    protected String getStatisticsTitle() {
        // Uses description, which is the cleaned long title or, for short blogs, the blog body.
        return String.format("外汇头条/要闻/%1$s", description);
    }
}
