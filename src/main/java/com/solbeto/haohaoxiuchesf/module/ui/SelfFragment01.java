/*
 * Shows and edits the signed-in user's profile (avatar, nickname, phone, city, grade and score)
 * and uploads the changes. onCreateView reads the User from the application, init binds the views
 * and listeners, and initData fills the fields and asks the server for grade and score, which
 * handGradeScore turns into a badge and labels. A new avatar goes through a picker dialog, the
 * camera or gallery, and a system crop activity; onActivityResult then saves the cropped bitmap to
 * a private file and sets isChangeIcon so the next upload attaches that file. Submitting asks for
 * confirmation, sends the edited fields with api_110104, and hangUpUserMsgResult parses the reply.
 * Text edits, a new avatar and a failed upload set the shared SelfActivity.isMsgChange flag to 1,
 * and confirming a submit sets it to 0.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.ViewUtil;
import com.solbeto.haohaoxiuchesf.common.view.XCRoundImageView;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.base.FragmentStackManger;
import com.solbeto.haohaoxiuchesf.module.base.UIHelper;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心页面1的碎片
 *
 */
public class SelfFragment01 extends BaseFragment implements View.OnClickListener,
        TextWatcher {

    private XCRoundImageView self01_head_icon;
    private Button bt_self_01_commit;
    private EditText et_self_user_name;
    private TextView et_self_user_phone;
    private EditText et_self_choose_city;
    private ImageView iv_grade;
    private TextView tv_grade;
    private TextView tv_point;
    private TextView tv_self01_how_to_getpoint;
    private TextView tv_self01_how_to_getlevel;
    private Bitmap icon;
    /**
     * Static, so every instance compresses avatars as PNG, which matches the ".png" suffix that
     * getIconName adds to the stored file name.
     */
    private static Bitmap.CompressFormat iconType = Bitmap.CompressFormat.PNG;
    private RelativeLayout rl_iv_self_name;
    private Context context;
    private User user;
    /**
     * Request codes for startActivityForResult, matched against requestCode in onActivityResult.
     */
    public static final int USE_CAREMA = 0;
    public static final int USE_IMGS = 1;
    public static final int USE_CROP = 2;
    public static final int GO_CITY = 3;
    public static final int GO_CARTYPE = 4;
    /**
     * Holds the image Uri between launching the camera or gallery and the crop step, so it must
     * survive until onActivityResult runs.
     */
    private Uri photoUri;
    /**
     * Set when a cropped avatar arrives, read by upUserMsgNet to decide whether to attach the
     * saved file, and cleared after a successful upload (code 101).
     */
    private boolean isChangeIcon=false;
    InputMethodManager imm;
    private String userGrade= "0";
    private String userScore = "0";
    private FragmentStackManger fms;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_self_01, container, false);
        context = getActivity();
        // The user may be null when nobody is signed in; initData then leaves every field empty,
        // and the submit button shows the login dialog instead of uploading.
        user = ((BaseApplication) context.getApplicationContext()).getUser_2();
        init(view);
        initData();
        return view;
    }

    // 初始化控件
    private void init(View view) {
        tv_self01_how_to_getlevel = (TextView) view
                .findViewById(R.id.tv_self01_how_to_getlevel);
        tv_self01_how_to_getpoint = (TextView) view
                .findViewById(R.id.tv_self01_how_to_getpoint);
        self01_head_icon = (XCRoundImageView) view
                .findViewById(R.id.iv_self01_head_icon);
        et_self_user_name = (EditText) view.findViewById(R.id.et_self_user_name);
        rl_iv_self_name = (RelativeLayout) view
                .findViewById(R.id.rl_iv_self_name);
        tv_point = (TextView) view.findViewById(R.id.tv_self_user_point);
        et_self_user_phone = (TextView) view.findViewById(R.id.et_self_user_phone);
        et_self_choose_city = (EditText) view.findViewById(R.id.et_self_choose_city);
        bt_self_01_commit = (Button) view.findViewById(R.id.bt_self_01_commit);
        iv_grade = (ImageView) view.findViewById(R.id.iv_grade_self_01);
        tv_grade = (TextView) view.findViewById(R.id.tv_grade_self01);
        //添加监听
        self01_head_icon.setOnClickListener(this);
        rl_iv_self_name.setOnClickListener(this);
        bt_self_01_commit.setOnClickListener(this);
        et_self_user_name.setOnClickListener(this);
        et_self_choose_city.setOnClickListener(this);
        tv_self01_how_to_getpoint.setOnClickListener(this);
        tv_self01_how_to_getlevel.setOnClickListener(this);
        //添加下划线
        tv_self01_how_to_getlevel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_self01_how_to_getpoint.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    private void initData() {
        imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Everything below dereferences user, so the whole block is skipped when it is null,
        // including the text watchers.
        if (user!=null) {
            // 设置段位和积分
            setPercentScore();
            //设置图标
            setIconBitMap();
            // 设置昵称
            et_self_user_name.setText(user.getNick());
            // Puts the cursor after the last character of the nickname, so typing appends to it.
            et_self_user_name.setSelection(user.getNick().length());
            // 设置电话
            et_self_user_phone.setText(user.getPhone() + "");
            // 设置选择城市
            et_self_choose_city.setText(user.getCity());
            //为编辑框添加监听
            et_self_user_name.addTextChangedListener(this);
            et_self_choose_city.addTextChangedListener(this);
        }
    }
    @Override
    public void handMsg(Message msg) {

    }
    // 点击监听
    @Override
    public void onClick(View v) {
        //定义Intent用来做页面跳转
        Intent newIntent;
        switch (v.getId()) {
            case R.id.iv_self01_head_icon:
                // 创建弹出图片来源窗口
                showSelectImg();
                break;
            case R.id.et_self_user_name:
                // 设置焦点
                et_self_user_name.requestFocus();
                break;
            case R.id.rl_iv_self_name:
                // 打开关闭键盘
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                et_self_user_name.performClick();
                break;
            case R.id.tv_self01_how_to_getpoint:
                newIntent = new Intent(context,
                        ShowWebContActivity.class);
                newIntent.putExtra("url", NetInterface.SERVER_GETSCORE);
                startActivity(newIntent);
                break;
            case R.id.tv_self01_how_to_getlevel:
                newIntent = new Intent(context,
                        ShowWebContActivity.class);
                newIntent.putExtra("url", NetInterface.SERVER_GETGRADE);
                startActivity(newIntent);
                break;
            case R.id.et_self_choose_city:
                // 更改信息页面的城市选择页面
                Intent intent = new Intent(getActivity(), CityListActivity.class);
                // The chosen city comes back in onActivityResult under GO_CITY as the "city"
                // string extra.
                startActivityForResult(intent, GO_CITY);
                break;
            case R.id.bt_self_01_commit:
                // 更改信息页面的提交按钮
                // 未登录时弹出登录对话框
                if (user == null) {
                    EngineUtil.ShowLoginDialog(context);
                    return;
                }
                // 判断姓名是否为空
                if ("".equals(et_self_user_name.getText().toString().trim())) {
                    UIHelper.showToastShort("昵称不能为空");
                    return;
                }
                // The dialog gets a title, a message and two button labels; clickLook starts the
                // upload and clickKnow does nothing.
                EngineUtil.getDialog(context, "提示", "确定要提交吗？", "  提交  ",
                        "  取消  ", new EngineUtil.CollteDialogHelper() {

                            @Override
                            public void clickLook() {
                                // The change flag is cleared before the upload starts, and it is
                                // set again if the request fails.
                                SelfActivity.isMsgChange = 0;// 将是否修改过编辑框设置为没有修改
                                upUserMsg(); // 更新用户的信息

                            }

                            @Override
                            public void clickKnow() {

                            }
                        }).show();
                break;
            default:
                break;
        }
    }

    //设置来自相册或者相机中选中的图片
    @Override
    public void onActivityResult(int requestCode, int resultCode,Intent data) {
        // Only RESULT_OK is handled, so a cancelled camera, gallery, crop or city screen changes
        // nothing.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case USE_CAREMA:
                        // The camera writes to the Uri passed as EXTRA_OUTPUT, so the image is
                        // read from photoUri and the returned intent is not used.
                        startPhotoZoom(photoUri);
                        break;
                    case USE_IMGS:
                        // For the gallery the chosen image's Uri comes back in the result intent
                        // and replaces photoUri before cropping.
                        photoUri = data.getData();
                        startPhotoZoom(photoUri);
                        break;
                    case USE_CROP:
                        //从拍照或选择图片，获取裁剪后的bitmap
                        if (data == null || data.getExtras() == null) {
                            break;
                        }
                        // The crop request set "return-data", so the cropped image comes back as a
                        // Bitmap extra under "data" rather than as a file.
                        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                        if (bitmap == null) {
                            break;
                        }
                        self01_head_icon.setImageBitmap(bitmap);
                        isChangeIcon = true;
                        SelfActivity.isMsgChange = 1;
                        // Writes the cropped image to the private file that upUserMsgNet attaches
                        // once isChangeIcon is true.
                        saveIcon(bitmap);
                        break;
                    case GO_CITY:// 城市获取
                        // Reads the string extra "city" from the result of CityListActivity,
                        // started with GO_CITY in onClick.
                        String city = data.getStringExtra("city");
                        et_self_choose_city.setText(city);
                        break;

                    default:
                        break;
                }
                default:
                    break;
        }
    }

    private void setIconBitMap() {
        // The avatar URL is the user-image server prefix followed by the user's image name, loaded
        // asynchronously through ImageLoader.
        String iconUrl = NetInterface.SERVER_IMG_user + user.getImage();
        getImageViewLoa(self01_head_icon, iconUrl);
    }
    //从网络下载头像并保存
    private void getIconFromNet() {

            String iconUrl = NetInterface.SERVER_IMG_user + user.getImage();
            if (!(iconUrl == null || "".equals(iconUrl))) {
                String target = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/hhxc/" + getIconName();
                NetInterfaceEngine.getEngine().downloadFile(iconUrl, target,
                        new NetHelper() {

                            @Override
                            public void onSuccess(String errorMsg) {
                                icon = BitmapFactory.decodeFile(errorMsg);
                                // 把图片保存到本地
                                saveIcon(icon);
                                // 将头像设置在控件上
                                self01_head_icon.setImageBitmap(icon);
                                fragmentHelper.sendEmpteyMsg(222);
                            }

                            @Override
                            public void onFail(HttpException error, String msg) {

                            }
                        });
            }
    }

    // 头像图片的名字
    private String getIconName() {
        // Example: an image name "abc" gives "abc.png". saveIcon writes this name and upUserMsgNet
        // reads it, so both calls must use the same image name.
        return user.getImage() + ".png";
    }

    private void showIcon(Bitmap icon2) {
        if (null != icon2) {
            // 使图片变成圆形
            Bitmap circleBitmap = ViewUtil.getCircleBitmap(icon2);
            self01_head_icon.setImageBitmap(circleBitmap);
        }
    }

    // 创建照片选择框
    private void showSelectImg() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Item index 0 is the camera and index 1 is the gallery; the listener treats any index
        // other than 0 as the gallery.
        final AlertDialog dialog = builder.setItems(new String[] { "相机", "相册" },
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            dialog.dismiss();
                            Intent intent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            ContentValues values = new ContentValues();
                            // Inserting an empty row into the external image store gives a new
                            // content Uri for the camera to write the photo into.
                            photoUri = getActivity().getContentResolver().insert(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    values);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                            startActivityForResult(intent, USE_CAREMA);
                        } else {
                            dialog.dismiss();
                            Intent i = new Intent(Intent.ACTION_PICK);
                            i.setDataAndType(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    "image/*");
                            startActivityForResult(i, USE_IMGS);
                        }
                    }
                }).create();
        dialog.show();
    }

    // 开始裁剪
    private void startPhotoZoom(Uri uri) {

        // Sends the picked image to a crop activity through an implicit intent; its result comes
        // back under USE_CROP.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪切
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        // A 1:1 aspect ratio, together with the 200 by 200 output size below, gives a square
        // avatar 200 pixels on each side.
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪切的图片的宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        // Asks the crop activity to return the bitmap inside the result intent; onActivityResult
        // reads it from the "data" extra.
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);

        startActivityForResult(intent, USE_CROP);
    }

    /**
     * 保存裁剪之后的图片数据
     *
     * @param bitMap
     */
    public void saveIcon(Bitmap bitMap) {
        FileOutputStream fos = null;
        try {
            // 保存在应用私有目录下：/data/data/包名/files/文件名字
            // Context.MODE_PRIVATE ：私有模式，即文件仅能被调用本文件的应用使用
            // （包括同一个应用的所有组件），同时文件内容也可随着创建的方式而进行覆写；
            fos = context.openFileOutput(getIconName(),
                    Context.MODE_PRIVATE);
            // For PNG the quality value 100 has no effect, because PNG compression is lossless.
            bitMap.compress(iconType, 100, fos);
            // 现将缓冲区的数据刷出
            fos.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The stream is closed in finally, so it is released even when compress or flush
            // throws; failures are only printed.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 上传用户信息
     */
    public void upUserMsg() {
        String uname = et_self_user_name.getText().toString().trim();
        String city = et_self_choose_city.getText().toString().trim();
        // Car, job, level and experience are not edited on this page; the stored user values are
        // sent back unchanged.
        String car = user.getCars();
        String gz = user.getJob();
        String zc = user.getLevel();
        String jl = user.getExperience();
        upUserMsgNet(uname, city, car, zc, jl,gz);
    }

    /**
     * 上传个人信息
     * @param uname
     * @param city
     * @param car
     * @param zc
     * @param jl
     * @param gz
     */
    private void upUserMsgNet(String uname, String city, String car, String zc,
                              String jl,String gz) {
        File file = null;
        // Without a new avatar the file stays null and only the text fields go to api_110104.
        if (isChangeIcon) {
            // getFileStreamPath resolves the same private file name that saveIcon wrote with
            // openFileOutput.
            file = context.getFileStreamPath(getIconName());
        }
        // The edited values are written into the user object before the request is sent, whether
        // or not the upload succeeds.
        user.setNick(uname);
        user.setCity(city);
        user.setCars(car);
        user.setJob(gz);
        user.setExperience(jl);
        // EngineUtil.changeLoadData is called once here and once in each callback below, so every
        // request gets one matching call when it ends.
        EngineUtil.changeLoadData();
        String deviceid = AppUtil.getdeviceid(context) + "";
        NetInterfaceEngine.getEngine().api_110104(user.getUid() + "",
                user.getOpenid() + "", file, uname + "", city + "", user.getHometown() + "", car + "",
                gz + "", zc + "", jl + "", deviceid, new NetHelper() {

                    @Override
                    public void onSuccess(String errorMsg) {
                        hangUpUserMsgResult(errorMsg);
                        EngineUtil.changeLoadData();
                    }

                    @Override
                    public void onFail(HttpException error, String msg) {
                        EngineUtil.changeLoadData();
                        // Sets the change flag back to 1, since clickLook cleared it before the
                        // upload started.
                        SelfActivity.isMsgChange = 1;
                        UIHelper.showToastShort("提交失败");
                        System.out.println("修改个人信息出错");
                    }
                });

    }

    /**
     * 处理上传个人信息的返回结果
     */
    protected void hangUpUserMsgResult(String errorMsg) {
        try {
            JSONObject resultJson = new JSONObject(errorMsg);
            // The code arrives as a string and is parsed to an int; a value that is not a number
            // throws NumberFormatException, which the JSONException handler does not catch.
            int code = Integer.parseInt(resultJson.getString("code"));
            String image;
            switch (code) {
                // Code 100 is a failure. The message "验证失败！" opens the openid login dialog; a
                // missing or different message only shows the failure toast.
                case 100:
                    String msg = "";
                    try {
                        // A missing "msg" key is ignored here and leaves msg empty, which gives
                        // the generic failure toast below.
                        msg = resultJson.getString("msg");
                    } catch (Exception ex) {
                    }
                    if ("".equals(msg)) {
                        UIHelper.showToastShort("提交失败");
                    } else if (msg.equals("验证失败！")) {
                        EngineUtil.ShowOpenidLoginDialog(getActivity());
                    } else {
                        UIHelper.showToastShort("提交失败");
                    }
                    break;
                // Code 101 is success: the server returns the new image name, which is stored on
                // the application's user, and isChangeIcon is cleared so later submits do not
                // upload the same file again.
                case 101:
                    image = resultJson.getString("image");
                    isChangeIcon = false;
                    ((BaseApplication) context.getApplicationContext()).getUser_2()
                            .setImage(image);
                    user.getImage();
                    // 通知主页更新头像
                    fragmentHelper.sendEmpteyMsg(10086);
                    UIHelper.showToastShort("提交成功");
                    break;
                // Any other code shows nothing and leaves isMsgChange at 0.
                default:
                    break;
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * 加载网络图片
     *
     * @param mImageView
     * @param path
     */
    public void getImageViewLoa(ImageView mImageView, String path) {
        // 展示图片，配置属性
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565) // 加载图片格式
                .build(); // 创建配置过得DisplayImageOption对象

        // 将ImageView跟链接绑定，参数：图片链接、ImageView、显示图片的配置
        ImageLoader.getInstance().displayImage(path, mImageView, options);
    }
    /**
     * 设置用户的当前分数
     */
    private void setPercentScore() {
        String uid = user.getUid() + "";
        String openid = user.getOpenid();
        String deviceid = AppUtil.getdeviceid(context);
        // Asynchronous; a failed request leaves the grade and score labels as they were.
        NetInterfaceEngine.getEngine().api_110108(uid, openid, deviceid,
                new NetHelper() {

                    @Override
                    public void onSuccess(String errorMsg) {

                        handGradeScore(errorMsg);

                    }

                    @Override
                    public void onFail(HttpException error, String msg) {

                    }
                });
    }
    /**
     * 处理段位和积分的数据
     *
     * @param errorMsg
     */
    private void handGradeScore(String errorMsg) {
        try {

            JSONObject resultJson = new JSONObject(errorMsg);
            int code = Integer.parseInt(resultJson.getString("code"));
            String grade;
            // Only code 101 updates the labels; any other code is ignored.
            switch (code) {
                case 101:
                    grade = resultJson.getString("grade");
                    String score = resultJson.getString("score");
                    // The grade is read as a letter, then the level number. For example
                    // "V15" gives gradeLV "V" and gradeNumber "15". A grade shorter than two
                    // characters throws an exception, which the JSONException
                    // handler does not catch.
                    String gradeLV = grade.substring(0, 1);
                    String gradeNumber = grade.substring(1);
                    // setGradeIcon sets the badge image; tv_grade is set again afterwards, so the
                    // label shows the number even when it falls outside every range.
                    setGradeIcon(gradeLV, gradeNumber);
                    tv_grade.setText(gradeNumber);
                    tv_point.setText(score);
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();

        }

    }

    private void setGradeIcon(String gradeLV, String gradeNumber) {
        //Integer.parseInt(str)，是将String转为int的方法，其中str是String类型的字符串。但如果str
        //为非数字的字符串类型,会出现 java.lang.NumberFormatException错误
        int gradeInt = Integer.parseInt(gradeNumber);
        //equalsIgnoreCase：判断两个String 对象是否相等,忽略大小写（Ignore Case）
        if ("v".equalsIgnoreCase(gradeLV)) {
            // This VIP image stays only when the number is outside 1 to 50. For "V15" it is set
            // first and then replaced by level_1_16, because 15 falls in the first range.
            iv_grade.setImageResource(R.drawable.level_vip_1_10);
        }
        if (gradeInt >= 1 && gradeInt <= 16) {
            iv_grade.setImageResource(R.drawable.level_1_16);
            tv_grade.setText(gradeNumber);
        } else if (gradeInt >= 17 && gradeInt <= 33) {
            iv_grade.setImageResource(R.drawable.level_17_33);
            tv_grade.setText(gradeNumber);
        } else if (gradeInt >= 33 && gradeInt <= 50) {
            iv_grade.setImageResource(R.drawable.level_34_50);
            tv_grade.setText(gradeNumber);
        }
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        boolean b1 = et_self_user_name.getText().toString()
                .equals(user.getNick());
        boolean b2 = et_self_choose_city.getText().toString()
                .equals(user.getCity());

        // The nested ternary is true unless both b1 and b2 are true, so the flag is set when
        // either field differs from the stored user value. The flag is never cleared here, even if
        // the text is typed back to its old value.
        if (b1 ? b2 ? false : true : true) {
            SelfActivity.isMsgChange = 1;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
