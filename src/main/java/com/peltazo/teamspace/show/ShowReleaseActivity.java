/*
 * Release screen for a show. It receives the music id, the selected images and the source draft id
 * from the editor, previews the first image, and lets the user pick a label and fans through
 * results from LabelActivity and FansActivity. The title bar's send button hands off to
 * ReleaseSubmitClickListener, which reads messageEdit, selectedPhotos and the release fields
 * straight from this activity. onSubmitResult takes the server reply, and on code 100 it deletes
 * the source draft and closes the screen.
 */
package com.peltazo.teamspace.show;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.cache.ShowDraftDao;
import com.peltazo.teamspace.customview.TitleBar;
import com.peltazo.teamspace.dialog.TextDialog;
import com.peltazo.teamspace.dynamic.FansActivity;
import com.peltazo.teamspace.dynamic.LabelActivity;
import com.peltazo.teamspace.dynamic.model.Album;
import com.peltazo.teamspace.dynamic.model.FanUser;
import com.peltazo.teamspace.dynamic.model.ImageItem;
import com.peltazo.teamspace.model.NoticeParser;
import com.peltazo.teamspace.util.ImageLoaderHelper;
import com.peltazo.teamspace.util.SessionUtils;

import java.util.ArrayList;

/**
 * Show发布界面
 * <ul>
 * <li>发表Show</li>
 * <li>设置标签</li>
 * <li>设置粉丝</li>
 * </ul>
 */
public class ShowReleaseActivity extends BaseActivity implements View.OnClickListener {

    /** Release parameters */
    String messageText, labelId, fansIds, musicId;
    /**
     * draftTimeId names the source draft to delete after a successful release; when it is empty,
     * no draft is deleted.
     */
    private String fansNames, labelName, draftTimeId;

    /**
     * Package-visible because ReleaseCheckCallback puts the fan warning here and
     * ReleaseWarningDismissCallback dismisses it.
     */
    TextDialog dialog;

    /** UI Widgets */
    private TitleBar titleBar;
    /**
     * Read by ReleaseSubmitClickListener at send time, not on each edit.
     */
    EditText messageEdit;
    private View labelLayout, fansLayout;
    private TextView labelText, fansText;
    private DisplayImageOptions displayOptions;
    private ImageView picView;
    private ImageLoader imageLoader;

    /** Selected fans and photos */
    private ArrayList<FanUser> selectedFans = new ArrayList<FanUser>();
    /**
     * onCreate replaces this with the list passed by the editor; submitRelease reads paths,
     * positions and texts from it.
     */
    ArrayList<ImageItem> selectedPhotos = new ArrayList<ImageItem>();

    /** Lifecycle callbacks */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_show);
        // These keys match the extras that EditNextClickListener puts.
        musicId = getIntent().getStringExtra("strMusicId");
        selectedPhotos = (ArrayList<ImageItem>) getIntent().getSerializableExtra("extra_select_bitmap");
        draftTimeId = getIntent().getStringExtra("dbCurrentTimeId");
        // initViews reads selectedPhotos, so the extras must be read first; bindClickListeners
        // needs the layouts that initViews finds.
        initViews();
        bindClickListeners();
    }

    /** Methods about widget initialization */
    private void bindClickListeners() {
        labelLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
    }

    /**
     * Private Helper methods
     */
    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.layout_title_bar);
        // Only the left and right title bar actions are set here; the right one runs the release.
        titleBar.setup("分享", 0, null, "返回", new ReleaseCloseListener(this), null, null, 0, null, "发送",
            new ReleaseSubmitClickListener(this));
        messageEdit = (EditText) findViewById(R.id.etMessage);
        labelLayout = findViewById(R.id.layoutLabel);
        fansLayout = findViewById(R.id.layoutFans);
        labelText = (TextView) findViewById(R.id.tvLabel);
        fansText = (TextView) findViewById(R.id.tvFans);
        picView = (ImageView) findViewById(R.id.ivPic);
        imageLoader = ImageLoaderHelper.getImageLoader();
        displayOptions = ImageLoaderHelper.getDisplayOptions();
        imageLoader.displayImage("file://" + selectedPhotos.get(0).path, picView, displayOptions);
    }

    /** Interface methods OnClickListener implemented */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.layoutLabel:
            Intent intent2 = new Intent(this, LabelActivity.class);
            // Request codes 2007 and 2008 are matched in onActivityResult.
            startActivityForResult(intent2, 2007);
            break;
        case R.id.layoutFans:
            Intent intent3 = new Intent(this, FansActivity.class);
            // The current selection goes along under extra_select_fans.
            intent3.putExtra("extra_select_fans", selectedFans);
            startActivityForResult(intent3, 2008);
            break;
        default:
            break;
        }
    }

    /** Lifecycle callbacks */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick keeps the previous label and fans unchanged.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
        case 2007:
            Album album = (Album) data.getSerializableExtra("extra_label");
            labelName = album.getName();
            // The label id sent with the release comes from the album's count value, and the shown
            // text from its name.
            labelId = String.valueOf(album.getCount());
            labelText.setText(labelName);
            break;
        case 2008:
            // The returned list fully replaces the old selection, and both the names shown and the
            // ids sent are rebuilt from it.
            selectedFans = (ArrayList<FanUser>) data.getSerializableExtra("extra_favoritebeans");
            fansNames = "";
            fansIds = "";
            for (int i = 0; i < selectedFans.size(); i++) {
                fansNames += selectedFans.get(i).getName() + ",";
                fansIds += selectedFans.get(i).getId() + ",";
            }
            // Trims the trailing comma; for example, ids 7 and 9 give "7,9".
            if (!TextUtils.isEmpty(fansIds) && fansIds.length() > 1) {
                fansIds = fansIds.substring(0, fansIds.length() - 1);
            }
            if (!TextUtils.isEmpty(fansNames) && fansNames.length() > 1) {
                fansNames = fansNames.substring(0, fansNames.length() - 1);
                fansText.setText(fansNames);
            }
            // An empty result leaves fansIds as an empty string and brings back the placeholder
            // text.
            if (selectedFans.size() == 0) {
                fansText.setText("提醒谁看");
            }
            break;
        default:
            break;
        }
    }

    /** Lifecycle callbacks */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /** Handles the result of the release request */
    public void onSubmitResult(NoticeParser noticeParser) {
        // A null reply or any code other than 100 leaves the screen open and shows nothing.
        if (noticeParser != null) {
            if (100 == noticeParser.code) {// success
                Toast.makeText(this, noticeParser.message, Toast.LENGTH_SHORT).show();
                // The draft is removed only after a successful release, keyed by the same user id
                // and version name used when it was saved.
                if (!TextUtils.isEmpty(draftTimeId)) {
                    SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences(
                        "SP_LOGIN_SP", Context.MODE_PRIVATE);
                    int userId = preferences.getInt("SP_LOGIN_USERID", 0);
                    String versionName = SessionUtils.getVersionName(this);
                    new ShowDraftDao(this).deleteDraft(draftTimeId, String.valueOf(userId), versionName);
                }
                finish();
            }
        }
    }
}
