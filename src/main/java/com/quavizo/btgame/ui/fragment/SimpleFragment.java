/*
 * Edits one identity field, either the real name or the ID card number, chosen by the type
 * argument from newInstance. bindView reads that type and labels the shared text field. confirm
 * rejects empty input, and setBind sends the value for the logged-in user through bindRealInfo. On
 * success it sets result 210 and pops.
 */
package com.quavizo.btgame.ui.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.net.ApiClient;
import com.quavizo.btgame.net.DataCallback;
import com.quavizo.btgame.utils.common.ValidateUtils;
import com.quavizo.btgame.utils.ToastUtils;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.UserInfoBean;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * 姓名/身份证设置
 */
public class SimpleFragment extends BaseFragment {

    /**
     * Values stored under the "type" argument; any other value leaves the layout's default labels
     * and title.
     */
    public static  final int REAL_NAME=1;//姓名
    public static  final int ID_CARD=2;//身份证


    public static SimpleFragment newInstance(int type){
        SimpleFragment simpleFragment=new SimpleFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("type",type);
        simpleFragment.setArguments(bundle);
        return simpleFragment;
    }

    private TextView tvText;

    private EditText etText;

    private Button btnConfirm;


    /**
     * Zero until bindView reads the argument; setBind branches on it.
     */
    private int type=0;


    @OnClick(R.id.btn_confirm)
    public void confirm(){
         String inputText=etText.getText().toString().trim();

         if(TextUtils.isEmpty(inputText)){
             ToastUtils.show(etText.getHint());
             return;
         }

        setBind(inputText);

    }


    @Override
    public void bindView(Bundle savedInstanceState) {

        // The views must be found before the type branch below writes their labels.
        initViews();

        type=getArguments().getInt("type");

        if(type==REAL_NAME){
            initActionBackBarAndTitle("姓名");
            tvText.setText("姓名");
            etText.setHint("请填写真实姓名");
            etText.setInputType(InputType.TYPE_CLASS_TEXT);
        }else if(type==ID_CARD){
            initActionBackBarAndTitle("身份证号码");
            tvText.setText("身份证号码");
            etText.setHint("请填写身份证号码");
            etText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }


    private void initViews(){
        tvText = (TextView) findViewById(R.id.tv_text);
        etText = (EditText) findViewById(R.id.et_text);
        btnConfirm= (Button) findViewById(R.id.btn_confirm);

    }




    @Override
    protected String getBaseFragmentTag() {
        return "姓名/身份证设置";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_simple;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    public void setBind(String text){
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        // Without a stored user, nothing is sent and no message is shown.
        if (userInfoBean == null) {
            return;
        }

        // For any other type the map stays empty and the request is still sent.
        Map<String,String> bindMap=new TreeMap<>();
        if(type==REAL_NAME){
            // Only the name is checked locally, and it must pass ValidateUtils.isChinese; the ID
            // number goes to the server trimmed but otherwise as typed.
            if (!ValidateUtils.isChinese(text)){
                ToastUtils.show("请输入中文");
                return;
            }

            bindMap.put("sfzname",text);
        }else if(type==ID_CARD){
            bindMap.put("sfzid",text);
        }

        ApiClient.getInstance().bindRealInfo(SimpleFragment.this, userInfoBean.getUsername(), userInfoBean.getToken(), bindMap, new DataCallback() {
            @Override
            public void onData(String data) {
                // Inside this callback, type is this Gson Type local, not the fragment's type
                // field.
                Type type = new TypeToken<BaseBean>() {}.getType();
                BaseBean baseBean = new Gson().fromJson(data, type);
                if (baseBean.isStateOK()) {
                    ToastUtils.show("绑定成功");
                    // 210 tells the opener that binding succeeded before the fragment is popped.
                    setFragmentResult(210,null);
                    pop();
                } else {
                    ToastUtils.show(baseBean.getMsg());
                }
            }
        });
    }
}
