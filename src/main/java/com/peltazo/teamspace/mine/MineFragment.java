/*
 * Builds the "me" screen: a header filled from the static BaseActivity.loginInfo and a set of
 * rows, each opening another screen. onCreateView inflates the layout and wires views and clicks
 * in initViews. It then posts MineTaskStarter, which runs MineUserTask to fetch the fan and follow
 * counts. onResume reads loginInfo again, so changes made to it while another screen was in front
 * show up on return. The fragment is its own click listener and routes taps by view id.
 */
package com.peltazo.teamspace.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.BeforeMainActivity;
import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.customview.CustomRoundImageView;
import com.peltazo.teamspace.customview.TitleBar;
import com.peltazo.teamspace.photoshow.HeardImagePagerActivity;
import com.peltazo.teamspace.mine.result.FollowResult;
import com.peltazo.teamspace.mine.task.UserInfoTask;
import com.peltazo.teamspace.util.DialogHelper;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class MineFragment extends Fragment implements View.OnClickListener {

    /**
     * 根视图
     */
    public View rootView;

    /**
     * 头像视图
     */
    public CustomRoundImageView imHead;

    /**
     * 背景图片视图
     */
    public ImageView imHeadBg;

    /**
     * 达人视图
     */
    public ImageView imTalent;

    /**
     * 头信息父控件视图
     */
    public RelativeLayout rlHeadLayout;

    /**
     * 用户名
     */
    public TextView tvName;

    /**
     * 用户说
     */
    public TextView tvSay;

    /**
     * 粉丝数量
     */
    public TextView tvFansCount;

    /**
     * 关注数量
     */
    public TextView tvFocusCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing the container with attachToRoot false applies the container's layout parameters
        // and leaves attaching the view to the fragment manager.
        rootView = inflater.inflate(R.layout.mine_fragment_layout, container, false);

        // 初始化控件视图
        initViews();

        // Posting MineTaskStarter to the root runs it on the UI thread once the view is attached,
        // which AsyncTask.execute requires.
        rootView.findViewById(R.id.mine_fragment_root).post(new MineTaskStarter(this));
        return rootView;
    }

    @SuppressWarnings("deprecation")
    public void initViews() {
        ((TitleBar) rootView.findViewById(R.id.layout_title_bar)).setup("我", 0, null, null, null, null, null, 0, null,
                null, null);

        // 寻找控件
        tvName = (TextView) rootView.findViewById(R.id.mian_tv_name);
        tvSay = (TextView) rootView.findViewById(R.id.mian_tv_say);
        imHead = (CustomRoundImageView) rootView.findViewById(R.id.mian_iv_heard);
        imHeadBg = (ImageView) rootView.findViewById(R.id.mian_iv_heard_bg);
        imTalent = (ImageView) rootView.findViewById(R.id.mian_iv_talent);

        rlHeadLayout = (RelativeLayout) rootView.findViewById(R.id.mian_rl_heard);

        // 设置背景透明度
        int value_alpha = 150;
        // ImageView.setAlpha(int) takes 0 to 255, so 150 leaves the background about 59 percent
        // opaque (150 / 255 ≈ 0.59).
        imHeadBg.setAlpha(value_alpha);

        tvFansCount = (TextView) rootView.findViewById(R.id.mian_tv_list_fans_count);
        tvFocusCount = (TextView) rootView.findViewById(R.id.mian_tv_list_focus_count);

        // 如果有登录信息，就显示相应信息
        if (BaseActivity.loginInfo != null) {
            // With no login info, the name, description, images and badge keep whatever the layout
            // gives them.
            tvName.setText(BaseActivity.loginInfo.user.userName);
            tvSay.setText(BaseActivity.loginInfo.user.userDes);
            // Here the head uses the emoji display options, while onResume uses the default
            // options.
            MyApplication.imageLoader.displayImage(BaseActivity.loginInfo.user.userIcon, imHead,
                    MyApplication.getEmojiOptions());
            // An empty backPic falls back to the head icon, so userIcon then fills both imHead and
            // imHeadBg; a null backPic takes the else branch, because "".equals(null) is false.
            if ("".equals(BaseActivity.loginInfo.user.backPic)) {

                MyApplication.imageLoader.displayImage(BaseActivity.loginInfo.user.userIcon, imHeadBg,
                        MyApplication.getImageOptions());
            } else {
                MyApplication.imageLoader.displayImage(BaseActivity.loginInfo.user.backPic, imHeadBg,
                        MyApplication.getImageOptions());
            }

            // Only this method sets the talent badge. onResume leaves it alone, so the badge shows
            // loginInfo as it was when the view was created.
            if (BaseActivity.loginInfo.user.isTalent == true) {
                imTalent.setVisibility(View.VISIBLE);
            } else {
                imTalent.setVisibility(View.GONE);
            }
        }

        // 设置点击监听事件
        setupClicks();
    }

    /**
     * 设置监听事件
     */
    private void setupClicks() {
        ((RelativeLayout) rootView.findViewById(R.id.mian_rl_list_picktrue)).setOnClickListener(this);
        ((RelativeLayout) rootView.findViewById(R.id.mian_rl_list_liake)).setOnClickListener(this);
        ((RelativeLayout) rootView.findViewById(R.id.mian_rl_list_fans)).setOnClickListener(this);
        ((RelativeLayout) rootView.findViewById(R.id.mian_rl_list_focus)).setOnClickListener(this);
        ((RelativeLayout) rootView.findViewById(R.id.mian_rl_list_setting)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.mian_bt_edit)).setOnClickListener(this);
        // Both head images take clicks: the head opens the image pager and the background opens
        // the background dialog.
        imHead.setOnClickListener(this);
        imHeadBg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 修改背景
            case R.id.mian_iv_heard_bg:
                DialogHelper.showBackgroundDialog(this.getActivity());
                break;

            // 点击头像
            case R.id.mian_iv_heard:
                // The pager gets a one-element list holding the head URL, opened at index 0. With
                // no login info, the tap is ignored.
                if (BaseActivity.loginInfo == null) {
                    break;
                }
                Intent intent2 = new Intent(getActivity(), HeardImagePagerActivity.class);
                ArrayList<String> headAddress = new ArrayList<String>();
                headAddress.add(BaseActivity.loginInfo.user.userIcon);
                intent2.putExtra("image_urls", headAddress);
                intent2.putExtra("image_index", 0);
                getActivity().startActivity(intent2);
                break;


            // 编辑
            case R.id.mian_bt_edit:
                Intent intent = new Intent(getActivity(), PersonalInfoActivity.class);
                startActivity(intent);
                break;

            // 个人发片
            case R.id.mian_rl_list_picktrue:
                startActivity(new Intent(getActivity(), PicktrueActivity.class));
                break;

            // 个人喜欢
            case R.id.mian_rl_list_liake:
                startActivity(new Intent(getActivity(), LikeActivity.class));
                break;

            // 粉丝列表
            case R.id.mian_rl_list_fans:
                Intent intent1 = new Intent(getActivity(), FansAndFocusActivity.class);
                // The fans row and the focus row open the same FansAndFocusActivity and differ
                // only in the TO_FANS_OR_FOCUS_POINT extra, "TO_FANS_POINT" or "TO_FOCUS_POINT".
                intent1.putExtra("TO_FANS_OR_FOCUS_POINT", "TO_FANS_POINT");
                startActivity(intent1);
                break;

            // 关注列表
            case R.id.mian_rl_list_focus:
                Intent intent3 = new Intent(getActivity(), FansAndFocusActivity.class);
                intent3.putExtra("TO_FANS_OR_FOCUS_POINT", "TO_FOCUS_POINT");
                startActivity(intent3);
                break;

            // 跳转到设置界面
            case R.id.mian_rl_list_setting:
                Intent settingIntent = new Intent(getActivity(), SettingActivity.class);
                startActivity(settingIntent);
                break;

            // Any other id, including a view not wired in setupClicks, is ignored.
            default:
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the header fill from initViews, but the head uses getDefaultImageOptions and the
        // talent badge is not touched.
        if (BaseActivity.loginInfo != null) {
            tvName.setText(BaseActivity.loginInfo.user.userName);
            tvSay.setText(BaseActivity.loginInfo.user.userDes);

            MyApplication.imageLoader.displayImage(BaseActivity.loginInfo.user.userIcon, imHead,
                    MyApplication.getDefaultImageOptions());
            if ("".equals(BaseActivity.loginInfo.user.backPic)) {

                MyApplication.imageLoader.displayImage(BaseActivity.loginInfo.user.userIcon, imHeadBg,
                        MyApplication.getImageOptions());
            } else {
                MyApplication.imageLoader.displayImage(BaseActivity.loginInfo.user.backPic, imHeadBg,
                        MyApplication.getImageOptions());
            }

        }
    }

    /**
     * Fetches the logged-in user's profile in the background and writes its fansNum and
     * favoriteUserNum into the two count views.
     */
    public class MineUserTask extends AsyncTask<String, Object, FollowResult> {
        /**
         * The context must be an Activity, because the fallback branch casts it for
         * overridePendingTransition; MineTaskStarter passes getActivity().
         */
        private Context context;

        Dialog dialog;

        public MineUserTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            dialog = DialogHelper.showLoadingWithTask(context, this);
            super.onPreExecute();
        }

        @Override
        protected FollowResult doInBackground(String... params) {
            return fetchUserInfo(params);
        }

        protected FollowResult fetchUserInfo(String... params) {
            // params[0] is the user id string built by MineTaskStarter.
            return UserInfoTask.requestUserInfo(params[0]);
        }

        @Override
        protected void onPostExecute(FollowResult result) {
            showResult(result);
        }

        protected void showResult(FollowResult result) {
            // The dialog is dismissed before any branch, so it closes on every reply, a null one
            // included.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // A null result gets the network-error toast. Code 100 fills the counts. Otherwise, a
            // handleErrorCode value of 1 toasts the server message, 3 opens BeforeMainActivity,
            // and any other value opens LodingActivity with a slide-up transition.
            if (result == null) {
                DialogHelper.showToast(context, "网络请求异常", true);
            } else {
                // 连接成功
                if (100 == result.code) {
                    // String.valueOf is needed because setText with an int argument treats it as a
                    // string resource id.
                    tvFansCount.setText(String.valueOf(result.user.fansNum));
                    tvFocusCount.setText(String.valueOf(result.user.favoriteUserNum));
                }
                // 业务失败
                else if (1 == result.handleErrorCode(result.code)) {
                    DialogHelper.showToast(context, result.message, true);
                } else if (1 == result.handleErrorCode(result.code)) {
                    DialogHelper.showToast(context, result.message, true);
                }

                else if (3 == result.handleErrorCode(result.code)) {

                    Intent intent = new Intent(context, BeforeMainActivity.class);
                    intent.putExtra("TO_LODING_NATHING", "TO_LODING_NATHING");
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LodingActivity.class);
                    intent.putExtra("TO_LODING_POIN", "TO_LODING_NATHING");
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                }
                super.onPostExecute(result);
            }
        }
    }
}
